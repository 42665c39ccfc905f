// Stand-in for the cocos2d engine's parallel action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together; it lasts as long as the longest of them. */
public class CCSpawn extends CCIntervalAction {
	protected final CCFiniteTimeAction[] actions;
	private boolean[] finished;

	/**
	 * Takes the actions as one flat array, even an empty one lasting 0, unlike cocos2d, which
	 * requires a first action and nests the rest in pairs.
	 */
	public static CCSpawn actions(CCFiniteTimeAction... all) {
		return new CCSpawn(all);
	}

	protected CCSpawn(CCFiniteTimeAction[] all) {
		super(0);
		actions = all;
		for (CCFiniteTimeAction a : all)
			duration = Math.max(duration, a.getDuration());
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		finished = new boolean[actions.length];
		for (CCFiniteTimeAction a : actions)
			a.startWithTarget(aTarget);
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		for (int i = 0; i < actions.length && target != null; i++) {
			CCFiniteTimeAction a = actions[i];
			if (finished[i])
				continue;
			if (t < 1 && now < a.getDuration()) {
				a.update(now / a.getDuration());
			} else {
				finished[i] = true;
				a.update(1);
				a.stop();
			}
		}
	}

	@Override
	public void stop() {
		for (int i = 0; finished != null && i < actions.length; i++)
			if (!finished[i]) {
				finished[i] = true;
				actions[i].stop();
			}
		super.stop();
	}

	@Override
	public CCSpawn copy() {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < all.length; i++)
			all[i] = actions[i].copy();
		return new CCSpawn(all);
	}
}
