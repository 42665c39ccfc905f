// Stand-in for the cocos2d engine's call-a-method action.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import android.util.Log;

/** Calls the public method named by the selector on the receiver, with no arguments. */
public class CCCallFunc extends CCInstantAction {
	protected final Object receiver;
	protected final String selector;

	public static CCCallFunc action(Object receiver, String selector) {
		return new CCCallFunc(receiver, selector);
	}

	protected CCCallFunc(Object r, String sel) {
		receiver = r;
		selector = sel;
	}

	@Override
	public void update(float t) {
		call(new Class<?>[0]);
	}

	/**
	 * Finds the method by name and parameter types and calls it. A checked exception from it is
	 * logged; an unchecked one goes on to the caller.
	 */
	protected void call(Class<?>[] types, Object... args) {
		try {
			receiver.getClass().getMethod(selector, types).invoke(receiver, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			Log.e("cocos2d", "selector " + selector, cause);
		} catch (ReflectiveOperationException e) {
			Log.e("cocos2d", "selector " + selector, e);
		}
	}

	@Override
	public CCCallFunc copy() {
		return new CCCallFunc(receiver, selector);
	}
}
