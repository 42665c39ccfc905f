// Stand-in for the cocos2d engine's action manager: steps the running actions once a frame.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * Holds the actions started by CCNode.runAction. Each frame it steps those whose node is running
 * and not paused, and drops an action once it is done, after calling its stop().
 */
public class CCActionManager {
	private static final CCActionManager shared_ = new CCActionManager();

	private static class Entry {
		CCAction action;
		CCNode target;
		boolean removed;
	}

	private final ArrayList<Entry> entries_ = new ArrayList<Entry>();

	public static CCActionManager sharedManager() {
		return shared_;
	}

	public void addAction(CCAction action, CCNode target) {
		Entry e = new Entry();
		e.action = action;
		e.target = target;
		entries_.add(e);
	}

	public void removeAllActions(CCNode target) {
		for (Entry e : new ArrayList<Entry>(entries_))
			if (e.target == target) {
				e.removed = true;
				entries_.remove(e);
			}
	}

	/** Drops every action (the director ends). */
	public void removeAll() {
		for (Entry e : entries_)
			e.removed = true;
		entries_.clear();
	}

	public void update(float dt) {
		for (Entry e : new ArrayList<Entry>(entries_)) {
			if (e.removed || !e.target.isRunning() || e.target.isPaused())
				continue;
			e.action.step(dt);
			if (!e.removed && e.action.isDone()) {
				e.removed = true;
				entries_.remove(e);
				e.action.stop();
			}
		}
	}
}
