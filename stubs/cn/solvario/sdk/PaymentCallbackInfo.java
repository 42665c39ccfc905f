// Stands in for the login/payment SDK's payment result, sent to the game as Message.obj.
package cn.solvario.sdk;

public class PaymentCallbackInfo {
	/** 0 paid, -1 not paid. */
	public int statusCode;
	public int consumeCode;
	public int price;

	@Override
	public String toString() {
		return "PaymentCallbackInfo[statusCode=" + statusCode + ", consumeCode=" + consumeCode + ", price=" + price + "]";
	}
}
