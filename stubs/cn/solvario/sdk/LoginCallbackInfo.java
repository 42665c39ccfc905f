// Stands in for the login/payment SDK's sign-in result, sent to the game as Message.obj.
package cn.solvario.sdk;

public class LoginCallbackInfo {
	/** 0 signed in, -1 failed or cancelled, -2 signed out. */
	public int statusCode;
	public String userName;
	public int userId;
	public String timestamp;
	public String sign;
	/** Comma-separated prices of the SDK's quick-charge packages; empty when it offers none. */
	public String amounts = "";
}
