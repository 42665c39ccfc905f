// Stands in for the login/payment SDK's configuration task: it reads the analytics ids from the manifest and starts DataEye.
package cn.solvario.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

class ConfigTask implements Runnable {

	ConfigTask(SolvarioSDKManager manager) {
	}

	/** Manifest meta-data cmge_appId and cmge_channelId; when absent CmgeDataEye uses the pair it saved before. */
	@Override
	public void run() {
		Context context = SolvarioSDKManager.mContext;
		Bundle meta = null;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		CmgeDataEye.getInstance().initConfig(context, value(meta, "cmge_appId"), value(meta, "cmge_channelId"));
	}

	private static String value(Bundle meta, String key) {
		Object v = meta == null ? null : meta.get(key);
		return v == null ? null : v.toString();
	}
}
