/*
 * Forwards every call to the channel chosen at construction. Type 0 selects RechargeSDKCMGE and
 * type 1 selects RechargeSDKYDJD; create() uses TYPE.
 */
package com.lanbefen.minddz.cmge.RechargeSDK;

public class RechargeSDKStrategy implements RechargeSDK  {
		RechargeSDK rechargeSDK;
		final static int TYPE = 0;
		public RechargeSDKStrategy(int type) {
			super();
			// Any other type leaves rechargeSDK null, so every forwarded call would throw
			// NullPointerException.
			switch(type){
			case 0:
				rechargeSDK = new RechargeSDKCMGE();
				break;
			case 1:
				rechargeSDK = new RechargeSDKYDJD();
				break;
			}
		}
		
		public static RechargeSDKStrategy create(){
			return new RechargeSDKStrategy(TYPE);
		}

		@Override
		public void showPaymentView(RechargeData data, int type) {
			rechargeSDK.showPaymentView(data, type);
		}

		@Override
		public void getRechargeData(int roundcount, String sessionid) {
			rechargeSDK.getRechargeData(roundcount, sessionid);
		}

		@Override
		public void getCZRechargeData() {
			rechargeSDK.getCZRechargeData();
		}
	}
