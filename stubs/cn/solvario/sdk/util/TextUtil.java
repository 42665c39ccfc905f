// Stands in for the login/payment SDK's text helper.
package cn.solvario.sdk.util;

import android.text.TextUtils;

public class TextUtil {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
