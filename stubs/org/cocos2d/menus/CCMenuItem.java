// Stand-in for the cocos2d engine's menu item: calls its target's selector when activated.
package org.cocos2d.menus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

/** The selector is public void sel(Object sender), called with the item. Without a target nothing is called. */
public class CCMenuItem extends CCNode {
	protected Object targetCallback_;
	protected String selector_;
	protected boolean isEnabled_ = true;
	protected boolean isSelected_;

	protected CCMenuItem(Object target, String selector) {
		targetCallback_ = target;
		selector_ = selector;
		anchorPoint_.x = anchorPoint_.y = 0.5f;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled_ = enabled;
	}

	public boolean getIsEnabled() {
		return isEnabled_;
	}

	public boolean isSelected() {
		return isSelected_;
	}

	public void selected() {
		isSelected_ = true;
	}

	public void unselected() {
		isSelected_ = false;
	}

	public void activate() {
		if (!isEnabled_ || targetCallback_ == null || selector_ == null)
			return;
		try {
			Method m = targetCallback_.getClass().getMethod(selector_, Object.class);
			m.invoke(targetCallback_, this);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			Log.e("cocos2d", "selector " + selector_, e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			Log.e("cocos2d", "selector " + selector_, cause);
		}
	}
}
