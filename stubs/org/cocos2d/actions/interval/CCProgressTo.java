// Stand-in for the cocos2d engine's progress action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

/** Moves a progress timer's percentage to a value; a full timer starts again from 0. */
public class CCProgressTo extends CCIntervalAction {
	protected final float to;
	private float from;

	public static CCProgressTo action(float d, float percent) {
		return new CCProgressTo(d, percent);
	}

	protected CCProgressTo(float d, float percent) {
		super(d);
		to = percent;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		from = ((CCProgressTimer) aTarget).getPercentage();
		if (from == 100)
			from = 0;
	}

	@Override
	public void update(float t) {
		((CCProgressTimer) target).setPercentage(from + (to - from) * t);
	}

	@Override
	public CCProgressTo copy() {
		return new CCProgressTo(duration, to);
	}
}
