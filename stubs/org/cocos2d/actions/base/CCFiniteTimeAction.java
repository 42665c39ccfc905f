// Stand-in for the cocos2d engine's base of actions with a fixed duration.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration;

	public float getDuration() {
		return duration;
	}

	/** Puts the target in the state at fraction t (0..1) of the duration. */
	public void update(float t) {
	}

	@Override
	public abstract CCFiniteTimeAction copy();
}
