// Stand-in for the cocos2d engine's sequence action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/**
 * Runs its actions one after another. Every action whose turn has come within one step runs in
 * that step, in order, so instant ones between others are not delayed. Stepping ends as soon as
 * a callback stops this sequence; one that takes its node off the stage does not end the step.
 */
public class CCSequence extends CCIntervalAction {
	protected final CCFiniteTimeAction[] actions;
	private int current;
	private float begin;
	private boolean running;

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[more.length + 1];
		all[0] = first;
		System.arraycopy(more, 0, all, 1, more.length);
		return new CCSequence(all);
	}

	protected CCSequence(CCFiniteTimeAction[] all) {
		super(0);
		actions = all;
		for (CCFiniteTimeAction a : all)
			duration += a.getDuration();
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		current = 0;
		begin = 0;
		running = false;
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		while (target != null && current < actions.length) {
			CCFiniteTimeAction a = actions[current];
			if (!running) {
				a.startWithTarget(target);
				running = true;
			}
			float d = a.getDuration();
			if (t < 1 && now - begin < d) {
				a.update((now - begin) / d);
				return;
			}
			a.update(1);
			running = false;
			a.stop();
			begin += d;
			current++;
		}
	}

	@Override
	public void stop() {
		if (running) {
			running = false;
			actions[current].stop();
		}
		super.stop();
	}

	@Override
	public CCSequence copy() {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < all.length; i++)
			all[i] = actions[i].copy();
		return new CCSequence(all);
	}
}
