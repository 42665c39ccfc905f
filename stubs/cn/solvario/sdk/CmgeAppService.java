// Stands in for the login/payment SDK's background service, which holds the signed-in SDK user.
package cn.solvario.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class CmgeAppService extends Service {

	public static User user;
	public static boolean loggedIn;

	public static class User {
		public String accountId;

		User(String accountId) {
			this.accountId = accountId;
		}
	}

	/** A new sign-in starts: the previous SDK user is signed out. */
	public static void init(Context context) {
		user = null;
		loggedIn = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
