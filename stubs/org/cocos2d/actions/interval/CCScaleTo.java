// Stand-in for the cocos2d engine's scale-to action.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Scales the target on both axes to a given scale. */
public class CCScaleTo extends CCIntervalAction {
	protected final float scale;
	protected float startX, startY, endX, endY;

	public static CCScaleTo action(float d, float s) {
		return new CCScaleTo(d, s);
	}

	protected CCScaleTo(float d, float s) {
		super(d);
		scale = s;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		startX = aTarget.getScaleX();
		startY = aTarget.getScaleY();
		endX = endY = scale;
	}

	@Override
	public void update(float t) {
		target.setScaleX(startX + (endX - startX) * t);
		target.setScaleY(startY + (endY - startY) * t);
	}

	@Override
	public CCScaleTo copy() {
		return new CCScaleTo(duration, scale);
	}
}
