/*
 * Loads a comma-separated word list from an asset on first use and checks messages for any listed
 * word. init fills the shared static minganciList only once; later calls return at once. A failed
 * load leaves the list null, so hasMinganci retries it on the next check. A message matches when
 * it contains any entry as a substring.
 */
package com.lanbefen.minddz.cmge.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanbefen.minddz.cmge.minddz;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class TXTParse {
	public static ArrayList<String> minganciList = null;
	public final static String warnInfo = "您提交的信息中包含敏感信息，请重新编辑";

	public TXTParse() {
		init();
	}

	public static void initMinganci() {
		init();
	}

	private static boolean init() {
		boolean isChanged = true;
		if (null != minganciList) {
			return isChanged;
		}

		isChanged = false;

		try {
			Context context = minddz.app.getApplicationContext();
			AssetManager assetMgr = context.getAssets();
			InputStream in = assetMgr.open("mingan.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);

			// 读取到buffer后，我们要对内容进行进一步处理
			for (int i = 0; i < buffer.length; i++) {
				// Each byte is shifted down by its index mod 10 before GB2312 decoding; e.g. the
				// byte at index 13 has 3 subtracted.
				buffer[i] -= i % 10;
			}

			// 对混淆进行处理后我们就可以正常解析了，需要声明一个对应编码的String来接收
			// 处理完毕在转化为字符串
			String minganciStr = EncodingUtils.getString(buffer,
					"GB2312");
			String[] infos = minganciStr.split(",");
			if (null != infos) {
				minganciList = new ArrayList<String>();
				for (String info : infos) {
					// Empty pieces from adjacent or trailing commas are skipped.
					if (!info.equals("")) {
						minganciList.add(info);
					}
				}
			}

			in.close();
			isChanged = true;
		} catch (Exception e) {
			e.printStackTrace();
			minganciList = null;
		}
		return isChanged;
	}

	public static boolean isReady() {
		if (null == minganciList) {
			return false;
		}

		return true;
	}

	public static boolean hasMinganci(String message) {
		if (null == message || message.equals("")) {
			return false;
		}

		if (!isReady()) {
			if (!init()) {
				return false;
			}
		}

		for (String str : minganciList) {
			if (null != str && message.contains(str))
				return true;
		}

		return false;
	}
}
