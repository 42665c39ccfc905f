// Stands in for the login/payment SDK's floating assistant button: it keeps whether it is shown and where.
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class FloatViewManager {

	private static FloatViewManager instance;

	public int visibility = View.GONE;
	public int x, y;

	public static synchronized FloatViewManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatViewManager();
		}
		return instance;
	}

	public void show(Activity activity, int x, int y) {
		this.x = x;
		this.y = y;
		visibility = View.VISIBLE;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public void release() {
		visibility = View.GONE;
		instance = null;
	}
}
