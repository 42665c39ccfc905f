// Stands in for the DataEye analytics SDK's entry point: it starts the cache and reports online time on pause.
package com.dataeye;

import android.app.Activity;
import android.content.Context;

import com.dataeye.cache.CacheCenter;
import com.dataeye.cache.CommonUtil;

public class DCAgent {

	/** Start of the current online session, in ms. */
	public static long lastLoginTime;

	public static void initConfig(Context context, String appId, String channelId) {
		CommonUtil.saveString(context, "DC_APPID", appId);
		CommonUtil.saveString(context, "DC_CHANNEL", channelId);
		CacheCenter.init(context).getDeviceInfo().init(context);
	}

	public static void onResume(Activity activity) {
		lastLoginTime = System.currentTimeMillis();
	}

	/** Records the session's online time and uploads the cache. */
	public static void onPause(Activity activity) {
		if (!CacheCenter.isEmptyDcSync()) {
			CacheCenter.upload(activity.getApplicationContext());
		}
	}
}
