// Stands in for the login/payment SDK's event dispatcher: each event runs on its own background thread.
package cn.solvario.sdk.dispatch;

public class EventDispatcher {

	private static final EventDispatcher instance = new EventDispatcher();

	public static EventDispatcher getInstance() {
		return instance;
	}

	public void dispatch(Runnable event) {
		Thread t = new Thread(event, "cmgesdk-event");
		t.setDaemon(true);
		t.start();
	}
}
