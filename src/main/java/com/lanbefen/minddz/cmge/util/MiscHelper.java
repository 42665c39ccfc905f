/*
 * Feeds a status bar with the wifi level, mobile signal level, battery percent and clock time by
 * writing them into static fields of powerLayer. init must run first: it stores the handler and
 * context, starts signal listening through MyPhoneStateListener, fetches the wifi manager and
 * starts a thread that pushes the time every ten seconds. onResume and onPause add and remove the
 * wifi, connectivity and battery broadcast receivers and the phone listener. The class also posts
 * vibrate requests to the stored handler, drives the vibrator directly and reads the app's version
 * name and code.
 */
package com.lanbefen.minddz.cmge.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;

import com.lanbefen.minddz.cmge.layer.powerLayer;
import com.lanbefen.minddz.cmge.minddz;

public class MiscHelper {
	/**
	 * Message code that setVibrate puts in what; the handler given to init decides what to do with
	 * it.
	 */
	public final static int VIBRATE_REQUEST = 7; // 震动
	private static Handler mHandler = null;
	private static Context mContext = null; // 整个程序的上下文
	private static MyPhoneStateListener myListener = null;
	private static TelephonyManager teleManager = null; // 手机状态类
	private static WifiManager wifiManager = null; // wifi管理类
	/**
	 * Shared by the wifi RSSI, wifi state and connectivity broadcasts. A connected wifi with the
	 * radio enabled gives a wifi level of 0 to 3. A connected mobile network without wifi fixes
	 * the mobile level at 3. With neither connected, mobile is set to 0. It reads wifiManager, so
	 * init must have run.
	 */
	private static BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetInfo.isConnected()) {
				if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) // wifi连接
				{
					nativeSetWifi(obtainWifiInfo());
				} else {
					nativeSetWifi(0);
				}
			} else if (mobNetInfo != null && mobNetInfo.isConnected()) { // 只有wifi的设备没有移动网络
				nativeSetSignal(3);
			} else {
				nativeSetSignal(0);
			}
		}
	};

	private static BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) { // 判断它是否是为电量变化的Broadcast
				// Action
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// Multiplying before dividing keeps integer division from collapsing to 0; e.g.
				// level 45 of scale 50 gives 45*100/50 = 90.
				int percent = level * 100 / scale;
				nativeSetBattery(percent);
			}
		}
	};

	public static void init(Handler mhandler, Context mcontext) {
		mHandler = mhandler;
		mContext = mcontext;

		myListener = new MyPhoneStateListener();
		teleManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		teleManager.listen(myListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS); // 监听信号
		// A second listen call with the same listener replaces the first mask, so myListener gets
		// both signal strength and data connection events.
		teleManager.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
				| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE); // 信号和数据连接状态
		wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// The time thread starts here, so each call to init starts another one.
		startTimerThread();
	}

	/*
	 * 手机震动
	 */
	public static void setVibrate() {
		// The preference defaults to on when unset; the vibration itself happens wherever mHandler
		// handles VIBRATE_REQUEST.
		if (minddz.prefs.getBoolean("isVibrate", true)) {
			Message msg = mHandler.obtainMessage();
			msg.what = MiscHelper.VIBRATE_REQUEST;
			msg.sendToTarget();
		}
	}

	/*
	 * 震动，毫秒为单位
	 */
	public static void Vibrate(long milliseconds) {
		Vibrator vib = (Vibrator) minddz.app
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	public static void Vibrate(final Activity activity, long[] pattern,
			boolean isRepeat) {
		Vibrator vib = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Repeat index 1 loops the pattern from its second element; -1 plays it once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	/*
	 * 获取版本号
	 */
	public static String getVerName() {
		// Stays empty if the package lookup fails.
		String verName = "";
		try {
			verName = minddz.app.getPackageManager().getPackageInfo(
					minddz.app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MiscHelper.NameNotFoundException ver", e.getMessage());
		}
		return verName;
	}

	public static int getVerCode() {
		// Stays -1 if the lookup fails, so any positive server version code compares as newer in
		// UpdateHelper.
		int verCode = -1;
		try {
			verCode = minddz.app.getPackageManager().getPackageInfo(
					minddz.app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	public static void onResume() {
		teleManager.listen(myListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS); // 监听信号
		teleManager.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
				| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE); // 信号和数据连接状态
		// Receivers are registered here rather than in init, so they only report between onResume
		// and onPause.
		mContext.registerReceiver(rssiReceiver, new IntentFilter(
				WifiManager.RSSI_CHANGED_ACTION)); // wifi信号强度
		mContext.registerReceiver(rssiReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION)); // wifi状态
		mContext.registerReceiver(batteryChangedReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED)); // 电量
		mContext.registerReceiver(rssiReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION)); // 网络连接变化广播
	}

	public static void onPause() {
		// LISTEN_NONE stops all callbacks to myListener until onResume listens again.
		teleManager.listen(myListener, PhoneStateListener.LISTEN_NONE);
		mContext.unregisterReceiver(rssiReceiver);
		mContext.unregisterReceiver(batteryChangedReceiver);
	}

	private static void startTimerThread() {
		(new Thread(new Runnable() {
			public void run() {
				try {
					// Runs until an exception, such as an interrupt during sleep, ends it; with a
					// 10 second sleep the shown minute lags by at most that.
					while (true) {
						Time t = new Time();
						t.setToNow();
						nativeSetTime(t.hour, t.minute);
						Thread.sleep(10000);
					}
				} catch (Exception e) {
				}
			}
		})).start();
	}

	private static int obtainWifiInfo() {
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int signal_value = 0;
		// A null BSSID means no access point, so the level stays 0; otherwise the RSSI is bucketed
		// into 4 levels, 0 to 3.
		if (wifiinfo.getBSSID() != null) {
			// 根据获取到的信号强度（RSSI）将信号强度分为4格显示
			signal_value = WifiManager.calculateSignalLevel(wifiinfo.getRssi(),
					4);
		}
		return signal_value;
	}

	// 更新状态栏显示数据
	public static void nativeSetWifi(int what) {
		powerLayer.wifi = what;
	}

	/**
	 * Mobile level: 0 to 4 from MyPhoneStateListener, 3 or 0 from rssiReceiver.
	 */
	public static void nativeSetSignal(int what) {
		powerLayer.mobile = what;
	}

	public static void nativeSetBattery(int power) {
		powerLayer.battery = power;
	}

	public static void nativeSetTime(int hour, int min) {
		powerLayer.hour = hour;
		powerLayer.min = min;
	}

	/**
	 * Turns signal strength into a 0 to 4 bar count and reports it only while mobile data is
	 * connected.
	 */
	public static class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			int asu;
			int level = 0;
			if (signalStrength.isGsm()) {
				if (signalStrength.getGsmSignalStrength() != 99)
					asu = signalStrength.getGsmSignalStrength();
				else
					asu = signalStrength.getGsmSignalStrength();
			} else {
				// CDMA dBm is mapped onto the GSM ASU scale by (dBm + 113) / 2; e.g. -85 dBm gives
				// 28 / 2 = 14, which is 4 bars.
				asu = signalStrength.getCdmaDbm();
				asu += 113;
				asu /= 2;
			}
			// ASU 99 means unknown, so it shows no bars, and so does 2 or less; e.g. ASU 7 reaches
			// the >= 6 case and shows 2 bars.
			if (asu <= 2 || asu == 99)
				level = 0; // 不显示
			else if (asu >= 12)
				level = 4; // 网络4格
			else if (asu >= 9)
				level = 3; // 网络3格
			else if (asu >= 6)
				level = 2; // 网络2格
			else if (asu >= 2)
				level = 1; // 网络1格

			// Uses the teleManager set in init; without a data connection the signal shows 0 even
			// when strength is good.
			if (teleManager.getDataState() == TelephonyManager.DATA_CONNECTED) {
				nativeSetSignal(level);
			} else
				nativeSetSignal(0);
		}

		@Override
		public void onDataConnectionStateChanged(int state) {
			super.onDataConnectionStateChanged(state);
		}
	};

}
