// Stands in for the login/payment SDK's background thread; the stand-in has no background work.
package cn.solvario.sdk;

class BackgroundThread extends Thread {

	BackgroundThread(SolvarioSDKManager manager) {
		super("cmgesdk-background");
	}
}
