// Stand-in for the cocos2d engine's fade-to action.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Changes the target's opacity (0..255) to a given value. */
public class CCFadeTo extends CCIntervalAction {
	protected final int toOpacity;
	private int fromOpacity;

	public static CCFadeTo action(float d, int opacity) {
		return new CCFadeTo(d, opacity);
	}

	protected CCFadeTo(float d, int opacity) {
		super(d);
		toOpacity = opacity;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		fromOpacity = aTarget.getOpacity();
	}

	@Override
	public void update(float t) {
		target.setOpacity((int) (fromOpacity + (toOpacity - fromOpacity) * t));
	}

	@Override
	public CCFadeTo copy() {
		return new CCFadeTo(duration, toOpacity);
	}
}
