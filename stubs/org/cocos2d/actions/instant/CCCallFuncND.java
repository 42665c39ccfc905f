// Stand-in for the cocos2d engine's call-with-node-and-data action.
package org.cocos2d.actions.instant;

/** Calls the receiver's method with the node running the action and a given datum. */
public class CCCallFuncND extends CCCallFuncN {
	protected final Object data;

	public static CCCallFuncND action(Object receiver, String selector, Object data) {
		return new CCCallFuncND(receiver, selector, data);
	}

	protected CCCallFuncND(Object r, String sel, Object d) {
		super(r, sel);
		data = d;
	}

	@Override
	public void update(float t) {
		call(new Class<?>[] { Object.class, Object.class }, target, data);
	}

	@Override
	public CCCallFuncND copy() {
		return new CCCallFuncND(receiver, selector, data);
	}
}
