// Stands in for the login/payment SDK's user-action report; the stand-in has no SDK server, so it only logs.
package cn.solvario.sdk;

import cn.solvario.sdk.util.Logger;

class UserActionTask implements Runnable {

	UserActionTask(SolvarioSDKManager manager) {
	}

	@Override
	public void run() {
		Logger.d("user action: start");
	}
}
