// Stands in for the DataEye analytics SDK's helpers: saved ids and values, time, and the report upload.
package com.dataeye.cache;

import android.content.Context;
import android.os.Environment;

import com.dataeye.codec.TagWriter;
import com.dataeye.data.ReportData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtil {

	public static String truncate(String s, int max) {
		return s.length() > max ? s.substring(0, max) : s;
	}

	/** Set by DCAgent.initConfig. */
	public static String getAppId(Context context) {
		return getString(context, "DC_APPID");
	}

	public static String getChannelId(Context context) {
		return getString(context, "DC_CHANNEL");
	}

	public static String getStorageDir(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Posts the report's tag encoding; true when the server answers 200. */
	public static boolean postReport(String url, ReportData data) throws IOException {
		TagWriter w = new TagWriter();
		data.writeTo(w);
		byte[] body = w.toByteArray();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/octet-stream");
			try (OutputStream os = c.getOutputStream()) {
				os.write(body);
			}
			return c.getResponseCode() == 200;
		} finally {
			c.disconnect();
		}
	}

	public static int getCurrentTime() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences("dataeye", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences("dataeye", Context.MODE_PRIVATE).getString(key, null);
	}
}
