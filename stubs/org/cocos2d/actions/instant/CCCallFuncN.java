// Stand-in for the cocos2d engine's call-with-node action.
package org.cocos2d.actions.instant;

/** Calls the receiver's method with the node running the action. */
public class CCCallFuncN extends CCCallFunc {
	public static CCCallFuncN action(Object receiver, String selector) {
		return new CCCallFuncN(receiver, selector);
	}

	protected CCCallFuncN(Object r, String sel) {
		super(r, sel);
	}

	@Override
	public void update(float t) {
		call(new Class<?>[] { Object.class }, target);
	}

	@Override
	public CCCallFuncN copy() {
		return new CCCallFuncN(receiver, selector);
	}
}
