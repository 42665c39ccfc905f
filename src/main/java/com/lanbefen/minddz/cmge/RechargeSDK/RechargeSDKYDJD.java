/*
 * Second payment channel: showing payment does nothing, and offers are requested as request 1026
 * with type "5". The store list is pointed at the recharge layer's offer list.
 */
package com.lanbefen.minddz.cmge.RechargeSDK;

import com.lanbefen.minddz.cmge.game.storeLayer;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.shop.rechargeLayer;

public class RechargeSDKYDJD implements RechargeSDK{

	@Override
	public void showPaymentView(RechargeData data, int type) {

	}

	@Override
	public void getRechargeData(int roundcount, String sessionid) {
		Request req = new Request(1026, 1026, roundcount,
				sessionid);
		req.put_params("type", "5");
		HttpAgent.sharedHttpAgent().put_request(req);
	}

	@Override
	public void getCZRechargeData() {
		// Shares the same list object, so later changes made through either reference are seen by
		// both.
		storeLayer.datas =  rechargeLayer.recharge_datas;
	}

}
