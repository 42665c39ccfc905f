// Stand-in for the cocos2d engine's ease-in action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Progress follows t to the power rate. */
public class CCEaseIn extends CCEaseAction {
	public static CCEaseIn action(CCIntervalAction action, float rate) {
		return new CCEaseIn(action, rate);
	}

	protected CCEaseIn(CCIntervalAction action, float rate) {
		super(action, rate);
	}

	@Override
	protected float ease(float t) {
		return (float) Math.pow(t, rate);
	}

	@Override
	public CCEaseIn copy() {
		return new CCEaseIn(other.copy(), rate);
	}
}
