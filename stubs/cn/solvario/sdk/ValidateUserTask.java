// Stands in for the login/payment SDK's user validation; the result stays inside the SDK, so the stand-in only logs it.
package cn.solvario.sdk;

import cn.solvario.sdk.request.UserValidateRequest;
import cn.solvario.sdk.util.Logger;

class ValidateUserTask implements Runnable {

	private final UserValidateRequest request;

	ValidateUserTask(SolvarioSDKManager manager, UserValidateRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		CmgeAppService.User user = CmgeAppService.user;
		Logger.d("validate user " + (user == null ? null : user.accountId) + ", count " + request.count
				+ ": " + (user != null && CmgeAppService.loggedIn));
	}
}
