// Stands in for the login/payment SDK's string helper.
package cn.solvario.sdk.util;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
