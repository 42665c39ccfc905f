// Stands in for the login/payment SDK's sign-in screen: a plain dialog asking for an account name.
package cn.solvario.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.EditText;

import java.math.BigInteger;
import java.security.MessageDigest;

public class LoginActivity {

	public static void start(Context context, boolean cancelable, final Handler handler, final int what) {
		final EditText name = new EditText(context);
		name.setHint("账号");
		new AlertDialog.Builder(context).setTitle("登录").setView(name).setCancelable(cancelable)
				.setPositiveButton("登录", (d, which) -> answer(handler, what, name.getText().toString().trim()))
				.setNegativeButton("取消", (d, which) -> answer(handler, what, ""))
				.setOnCancelListener(d -> answer(handler, what, "")).show();
	}

	/** An empty name answers -1; any other name signs in with an id and a sign derived from it. */
	static void answer(Handler handler, int what, String name) {
		LoginCallbackInfo info = new LoginCallbackInfo();
		info.statusCode = -1;
		if (name.length() > 0) {
			info.statusCode = 0;
			info.userName = name;
			info.userId = (name.hashCode() & 0x7fffffff) % 900000000 + 100000000;
			info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			info.sign = md5(info.userId + info.userName + info.timestamp);
			info.amounts = "2,5,10";
			CmgeAppService.user = new CmgeAppService.User(String.valueOf(info.userId));
			CmgeAppService.loggedIn = true;
		}
		handler.obtainMessage(what, info).sendToTarget();
		if (info.statusCode == 0) {
			// The SDK's sign-in screen is an Activity of its own and reports its resume to the analytics before the
			// account signs in; this dialog has no Activity to pass.
			CmgeDataEye.getInstance().onResume(null);
			CmgeDataEye.getInstance().login();
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
