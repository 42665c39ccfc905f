/*
 * One payment channel. It stores the payment type globally, then opens the payment SDK view with
 * the offer price. It requests offers from the server as request 1026 with type "1", and fills the
 * store list from a comma-separated price string.
 */
package com.lanbefen.minddz.cmge.RechargeSDK;

import com.lanbefen.minddz.cmge.game.storeLayer;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.util.global;

public class RechargeSDKCMGE implements RechargeSDK{

	@Override
	public void showPaymentView(RechargeData data, int type) {
			minddz.paymentType = type;
			minddz.getSolvarioSDKManager().showPaymentView(1, "1", global.userdata.uid, global.userdata.name, "a", 
					data.price,		
					type, minddz.handler, 101);
	}

	@Override
	public void getRechargeData(int roundcount, String sessionid) {
		Request req = new Request(1026, 1026, roundcount,
				sessionid);
		req.put_params("type", "1");
		HttpAgent.sharedHttpAgent().put_request(req);
	}

	@Override
	public void getCZRechargeData() {
		storeLayer.datas.clear();
		// The list is cleared first, so an empty price string leaves the store with no offers.
		if (!global.gGlobal.czString.equals("")) {
			String[] strs = global.gGlobal.czString.split(",");
			if (strs == null && !global.gGlobal.czString.equals("")) {
				strs = new String[1];
				strs[0] = global.gGlobal.czString;
			}
			for (int i = 0; i < strs.length; i++) {
				// Each item must be a plain integer or parseInt throws; "2,5,10" gives three
				// price-only offers.
				int price = Integer.parseInt( strs[i]);
				RechargeData data = new RechargeData(price);
				storeLayer.datas.add(data);
			}
		}
	}
	
}
