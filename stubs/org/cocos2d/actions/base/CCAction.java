// Stand-in for the cocos2d engine's base of all actions.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/**
 * An action changes its target node over time. The action manager starts it, steps it every
 * frame while the target runs, and stops it once it is done.
 */
public abstract class CCAction {
	protected CCNode target;

	public void startWithTarget(CCNode aTarget) {
		target = aTarget;
	}

	/** Advances the action by dt seconds. */
	public void step(float dt) {
	}

	public boolean isDone() {
		return true;
	}

	/** Ends the action; the target is no longer touched. */
	public void stop() {
		target = null;
	}

	public CCNode getTarget() {
		return target;
	}

	/** A new action equal to this one, not started; actions inside it are copied too. */
	public abstract CCAction copy();
}
