/*
 * Contract for one payment channel: showing payment, requesting server offers, and building local
 * offers.
 */
package com.lanbefen.minddz.cmge.RechargeSDK;

public interface RechargeSDK {
		
		/**
		 * 显示支付界面
		 */
		void showPaymentView(RechargeData data, int type);
		
		void getRechargeData(int roundcount ,  String sessionid);
		
		void getCZRechargeData();
	}
