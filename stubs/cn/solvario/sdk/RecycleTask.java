// Stands in for the login/payment SDK's clean-up task run when the game ends.
package cn.solvario.sdk;

import cn.solvario.sdk.util.Logger;

class RecycleTask implements Runnable {

	RecycleTask(SolvarioSDKManager manager) {
	}

	@Override
	public void run() {
		Logger.d("recycle");
	}
}
