// Stand-in for the cocos2d engine's scheduler: named selectors called by reflection on the frame loop.
package org.cocos2d.actions;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

/**
 * Timers call public void sel(float dt) on their target, dt being the time since the last call.
 * A node's timers run only while the node is running and not paused; other targets run all the
 * time unless scheduled paused.
 */
public class CCScheduler {
	private static final CCScheduler shared_ = new CCScheduler();

	private static class Timer {
		Object target;
		String selector;
		Method method;
		float interval, elapsed;
		boolean paused, removed;
	}

	private final ArrayList<Timer> timers_ = new ArrayList<Timer>();

	public static CCScheduler sharedScheduler() {
		return shared_;
	}

	/** Scheduling a selector again only changes its interval. */
	public void schedule(String selector, Object target, float interval, boolean paused) {
		Timer t = find(selector, target);
		if (t != null) {
			t.interval = interval;
			return;
		}
		t = new Timer();
		try {
			t.method = target.getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			Log.e("cocos2d", "no selector " + selector + "(float) on " + target.getClass().getName());
			return;
		}
		t.target = target;
		t.selector = selector;
		t.interval = interval;
		t.paused = paused;
		timers_.add(t);
	}

	/** Unknown selectors are ignored. */
	public void unschedule(String selector, Object target) {
		Timer t = find(selector, target);
		if (t != null) {
			t.removed = true;
			timers_.remove(t);
		}
	}

	public void unscheduleAllSelectors(Object target) {
		for (Timer t : new ArrayList<Timer>(timers_))
			if (t.target == target)
				unschedule(t.selector, target);
	}

	/** Drops every timer (the director ends). */
	public void removeAll() {
		for (Timer t : timers_)
			t.removed = true;
		timers_.clear();
	}

	private Timer find(String selector, Object target) {
		for (Timer t : timers_)
			if (t.target == target && t.selector.equals(selector))
				return t;
		return null;
	}

	/** One frame: a timer fires once its interval has passed, so a tiny interval fires every frame. */
	public void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers_)) {
			if (t.removed || t.paused)
				continue;
			if (t.target instanceof CCNode && (!((CCNode) t.target).isRunning() || ((CCNode) t.target).isPaused()))
				continue;
			t.elapsed += dt;
			if (t.elapsed < t.interval)
				continue;
			float elapsed = t.elapsed;
			t.elapsed = 0;
			try {
				t.method.invoke(t.target, elapsed);
			} catch (IllegalAccessException e) {
				Log.e("cocos2d", "selector " + t.selector, e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				Log.e("cocos2d", "selector " + t.selector, cause);
			}
		}
	}
}
