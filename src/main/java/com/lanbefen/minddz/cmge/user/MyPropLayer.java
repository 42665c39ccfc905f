/*
 * Shows the user's props, drawing only the card-counter item. init asks the server for the buff
 * list, and the reply arrives in getDataOver. That method removes the loading node, decides
 * whether any prop exists and how long it lasts, then builds the content. Nothing is drawn before
 * the reply, and with no connection no request is sent and the panel stays empty.
 */
package com.lanbefen.minddz.cmge.user;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.text.DecimalFormat;
import java.util.Map;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

public class MyPropLayer extends CCLayer {

	private float mWidth, mHeight;
	/**
	 * Tag of the loading node so getDataOver can remove it.
	 */
	private static final int tag_loading = 2;
	String remainingTime = "";
	CCLabel label_rtime = null;
	/**
	 * Set when the buff map is empty or cannot be read; selects the "暂无道具" label.
	 */
	boolean isNoneProp = false;
	public MyPropLayer(float w,float h) {
		mWidth = w;
		mHeight = h;
		init();
	}

	public void init() {
		setContentSize(mWidth,mHeight);
		getDataFromServer();
	}

	private void getDataFromServer() {
		if (minddz.isConnect(minddz.app)) {
			loading myLoading = loading.loadingWithStr("正在加载中,", false);
			myLoading.setPosition(-mWidth / 3.5f, -50);
			myLoading.setInterruptable(true);
			addChild(myLoading, 2, tag_loading);
			try {
				// Request 1034 carries the user's uid and skey, and its reply is routed to
				// getDataOver on this layer.
				Request req = new Request(1034,
						1034, global.userdata.uid,
						global.userdata.skey, this, "getDataOver");
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取数据返回
	 * @param req
	 */
	public void getDataOver(Response req) {
		removeChild(tag_loading, true);
		// A non-zero result only shows a toast; no content is built.
		if (req.getResult() != 0) {
			minddz.toastLayerWithStr("获取道具列表失败");
		} else {
			try {
				Map<String, String> map = req.getMap("buff");
				if(map.size()==0){
					isNoneProp = true;
				}else{
					// rtime is in seconds; a missing or non-numeric value throws into the catch,
					// which falls back to the no-props view.
					int m_time = Integer.parseInt(String.valueOf(map.get("rtime")));
					remainingTime = getRemainingTime(m_time);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				isNoneProp=true;
			}
			createPropContent();
		}
	}

	private void createPropContent() {
		if(isNoneProp){
			CCLabel title = CCLabel.makeLabel("暂无道具", config.FONT_NAME, 30);
			title.setPosition(mWidth/2, mHeight/2);
			addChild(title);
		}else{
			CCSprite icon = CCSprite.sprite(resource.shop_jipaiqi);
			icon.setAnchorPoint(0,1);
			icon.setPosition(50,mHeight-30);
			addChild(icon);
			CCLabel title = CCLabel.makeLabel("记牌器", config.FONT_NAME, 20);
			title.setAnchorPoint(0.5f, 1);
			// The title hangs below the icon's bottom centre and the remaining time below the
			// title, both as children so they move with the icon.
			title.setPosition(icon.getContentSize().width/2, 0);
			icon.addChild(title);
			
			label_rtime = CCLabel.makeLabel(remainingTime, config.FONT_NAME, 15);
			label_rtime.setPosition(title.getContentSize().width/2, -label_rtime.getContentSize().height/2);
			title.addChild(label_rtime);
		}
	}
	
	// 获取剩余时间
		public static String getRemainingTime(int m_time) {
			String ret = "剩余";
			// E.g. 97200 s gives 1 day and 10800 s left, i.e. 3.0 hours, so "剩余1天3.0小时"; exactly
			// 86400 gives "剩余1天" and 0 gives just "剩余".
			int day = m_time / (24 * 60 * 60);
			float hour = (m_time % (24 * 60 * 60)) / (3600.0f);
			// One decimal place, so 60 s (0.0167 h) passes hour > 0 yet prints "0.0小时".
			DecimalFormat df = new DecimalFormat("##0.0");
			String str_hour = df.format(hour);

			if (day > 0) {
				ret += day + "天";
			}
			if (hour > 0) {
				ret += str_hour + "小时";
			}
			return ret;
		}

}
