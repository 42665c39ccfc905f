// Stands in for the login/payment SDK's billing screen: no payment can be made here, so every order is answered unpaid.
package cn.solvario.sdk;

import android.content.Context;
import android.os.Handler;

public class ChargeActivity {

	public static void start(Context context, int consumeCode, String productName, int productCount,
			String tradeSeq, String extInfo, int price, int gameCurrencyRatio, Handler handler, int what) {
		PaymentCallbackInfo info = new PaymentCallbackInfo();
		info.statusCode = -1;
		info.consumeCode = consumeCode;
		info.price = price;
		handler.obtainMessage(what, info).sendToTarget();
	}
}
