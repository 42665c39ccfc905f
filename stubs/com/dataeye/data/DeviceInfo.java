// Stands in for the DataEye analytics SDK's device description (a row of dataeye_device).
package com.dataeye.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dataeye.cache.CommonUtil;

import java.util.UUID;

public class DeviceInfo {

	private String appId = "";
	private String channelId = "";
	private String appVersion = "";
	private String uid = "";
	private String resolution = "";
	private String operSystem = "";
	private String brand = "";
	private int netType;
	private int actTime;
	private boolean inited;

	/** Reads the device; the uid is made once and kept, and actTime is what the last activation saved under it. */
	public void init(Context context) {
		uid = CommonUtil.getString(context, "uid");
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			CommonUtil.saveString(context, "uid", uid);
		}
		String act = CommonUtil.getString(context, uid);
		actTime = act == null ? 0 : Integer.parseInt(act);
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			appVersion = v == null ? "" : v;
		} catch (Exception e) {
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resolution = dm.widthPixels + "*" + dm.heightPixels;
		operSystem = "Android " + Build.VERSION.RELEASE;
		brand = Build.BRAND + " " + Build.MODEL;
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		netType = net == null ? -1 : net.getType();
		inited = true;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getUid() {
		return uid;
	}

	public String getResolution() {
		return resolution;
	}

	public String getOperSystem() {
		return operSystem;
	}

	public String getBrand() {
		return brand;
	}

	public int getNetType() {
		return netType;
	}

	public int getActTime() {
		return actTime;
	}

	public void setActTime(int actTime) {
		this.actTime = actTime;
	}

	/** 1 while the device's activation is not yet reported. */
	public int getActFlag() {
		return actTime == 0 ? 1 : 0;
	}

	public boolean isInited() {
		return inited;
	}
}
