// Stands in for the DataEye analytics SDK's log helper.
package com.dataeye.cache;

import android.util.Log;

public class Logger {

	public static void log(String msg) {
		Log.i("DataEye", msg);
	}

	public static void debug(String msg) {
		Log.d("DataEye", msg);
	}

	public static void error(String msg) {
		Log.e("DataEye", msg);
	}
}
