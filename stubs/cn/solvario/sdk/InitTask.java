// Stands in for the login/payment SDK's start-up task: it loads the SDK's configuration and reports the start.
package cn.solvario.sdk;

class InitTask implements Runnable {

	private final SolvarioSDKManager manager;

	InitTask(SolvarioSDKManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.init();
		manager.sendUserAction();
	}
}
