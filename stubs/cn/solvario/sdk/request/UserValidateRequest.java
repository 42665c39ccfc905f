// Stands in for the login/payment SDK's user validation request.
package cn.solvario.sdk.request;

public class UserValidateRequest {
	public int count;
}
