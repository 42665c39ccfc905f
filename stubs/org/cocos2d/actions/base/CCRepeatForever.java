// Stand-in for the cocos2d engine's endless repeat action.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs its action again from the start each time it ends, never finishing. */
public class CCRepeatForever extends CCAction {
	protected final CCIntervalAction other;

	public static CCRepeatForever action(CCIntervalAction action) {
		return new CCRepeatForever(action);
	}

	protected CCRepeatForever(CCIntervalAction action) {
		other = action;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		other.startWithTarget(aTarget);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone() && target != null) {
			// The time past the end of this cycle counts toward the next one.
			float over = other.getElapsed() - other.getDuration();
			other.startWithTarget(target);
			other.step(over);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public void stop() {
		other.stop();
		super.stop();
	}

	@Override
	public CCRepeatForever copy() {
		return new CCRepeatForever(other.copy());
	}
}
