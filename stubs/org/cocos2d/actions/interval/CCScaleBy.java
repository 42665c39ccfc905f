// Stand-in for the cocos2d engine's scale-by action.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Multiplies the target's scale by a factor. */
public class CCScaleBy extends CCScaleTo {
	public static CCScaleBy action(float d, float factor) {
		return new CCScaleBy(d, factor);
	}

	protected CCScaleBy(float d, float factor) {
		super(d, factor);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		endX = startX * scale;
		endY = startY * scale;
	}

	/** Scales back by the inverse factor. */
	public CCIntervalAction reverse() {
		return new CCScaleBy(duration, 1 / scale);
	}

	@Override
	public CCScaleBy copy() {
		return new CCScaleBy(duration, scale);
	}
}
