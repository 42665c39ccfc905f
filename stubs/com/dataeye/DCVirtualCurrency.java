// Stands in for the DataEye analytics SDK's payment reports: a payment is cached in dataeye_payment for the next upload.
package com.dataeye;

import com.dataeye.cache.CacheCenter;
import com.dataeye.cache.DataStore;

public class DCVirtualCurrency {

	public static void onChargeOnlySuccess(String orderId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		CacheCenter cc = CacheCenter.getInstance();
		if (cc.isLoggedIn()) {
			DataStore.getInstance().savePayment(cc.getAccountId(), cc.getLevel(), orderId, currencyAmount, currencyType,
					virtualCurrencyAmount, paymentType);
		}
	}
}
