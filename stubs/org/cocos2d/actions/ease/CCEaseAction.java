// Stand-in for the cocos2d engine's base of eased actions.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs another action over the same time, with its progress bent by a time curve. */
public abstract class CCEaseAction extends CCIntervalAction {
	protected final CCIntervalAction other;
	protected final float rate;

	protected CCEaseAction(CCIntervalAction action, float r) {
		super(action.getDuration());
		other = action;
		rate = r;
	}

	/** The curve: the inner action's fraction at fraction t of the time. */
	protected abstract float ease(float t);

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public void update(float t) {
		other.update(ease(t));
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}
}
