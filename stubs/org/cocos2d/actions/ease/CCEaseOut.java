// Stand-in for the cocos2d engine's ease-out action.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

/** Progress follows t to the power 1/rate. */
public class CCEaseOut extends CCEaseAction {
	public static CCEaseOut action(CCIntervalAction action, float rate) {
		return new CCEaseOut(action, rate);
	}

	protected CCEaseOut(CCIntervalAction action, float rate) {
		super(action, rate);
	}

	@Override
	protected float ease(float t) {
		return (float) Math.pow(t, 1 / rate);
	}

	@Override
	public CCEaseOut copy() {
		return new CCEaseOut(other.copy(), rate);
	}
}
