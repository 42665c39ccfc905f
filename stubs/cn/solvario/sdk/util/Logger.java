// Stands in for the login/payment SDK's log helper.
package cn.solvario.sdk.util;

import android.util.Log;

public class Logger {

	public static void d(String msg) {
		Log.d("cmgesdk", msg);
	}
}
