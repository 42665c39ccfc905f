// Stand-in for the cocos2d engine's base of actions that take no time.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Does its work once, on its first step. */
public abstract class CCInstantAction extends CCFiniteTimeAction {
	private boolean done;

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		done = false;
	}

	@Override
	public void step(float dt) {
		if (!done) {
			done = true;
			update(1);
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}

	@Override
	public abstract CCInstantAction copy();
}
