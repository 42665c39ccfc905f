// Stand-in for the cocos2d engine's rotate-by action.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Turns the target by an angle in degrees, clockwise. */
public class CCRotateBy extends CCIntervalAction {
	protected final float angle;
	private float startAngle;

	public static CCRotateBy action(float d, float degrees) {
		return new CCRotateBy(d, degrees);
	}

	protected CCRotateBy(float d, float degrees) {
		super(d);
		angle = degrees;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		startAngle = aTarget.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(startAngle + angle * t);
	}

	@Override
	public CCRotateBy copy() {
		return new CCRotateBy(duration, angle);
	}
}
