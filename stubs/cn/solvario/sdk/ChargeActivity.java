// Stands in for the login/payment SDK's billing screen: no payment can be made here, so every order is answered unpaid.
package cn.solvario.sdk;

import android.content.Context;
import android.os.Handler;

import java.util.function.ObjIntConsumer;

public class ChargeActivity {
	/** The game's server, told of each order the billing ends (SDK account, price in yuan); none when unset. */
	public static ObjIntConsumer<String> orders;

	public static void start(Context context, int consumeCode, String productName, int productCount,
			String tradeSeq, String extInfo, int price, int gameCurrencyRatio, Handler handler, int what) {
		PaymentCallbackInfo info = new PaymentCallbackInfo();
		info.statusCode = -1;
		info.consumeCode = consumeCode;
		info.price = price;
		if (orders != null) {
			orders.accept(CmgeAppService.user.accountId, price);
		}
		handler.obtainMessage(what, info).sendToTarget();
	}
}
