/*
 * Shows the VIP rewards screen: a table of up to five reward tiers drawn over a VIP background, a
 * back button to the room screen and a button that opens the shop. Tier data comes from
 * global.gGlobal.vipList when that list is set. Otherwise request 1037 fetches it behind a loading
 * overlay, and loadingOver parses it, sorts it and lays it out. The static vipDatas holds
 * whichever list gets drawn.
 */
package com.lanbefen.minddz.cmge.shop;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.VipRewardData;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class vipLayer extends CCLayer {
	/**
	 * Tag of the loading overlay; loadingOver uses it to remove the overlay.
	 */
	final int tag_loading = 10;
	/**
	 * Static, so every vipLayer shares it; the constructor overwrites it from the global list each
	 * time.
	 */
	static ArrayList<VipRewardData> vipDatas = null;
	CCSprite bg_vip;
	public vipLayer() {
		this.setIsKeyEnabled(true);
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		this.addChild(bg);

		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setFlipY(true);
		top.setPosition(config.winSize.width / 2, config.winSize.height
				- top.getContentSize().height / 2);
		this.addChild(top);

		CCSprite title_bg = CCSprite.sprite(resource.btn_tabABg);
		title_bg.setAnchorPoint(0.5f, 0);
		title_bg.setPosition(config.winSize.width / 2, 0);
		top.addChild(title_bg);
		
		CCSprite contentBox = CCSprite.sprite(resource.shop_contentBox);
		contentBox.setPosition(config.winSize.width / 2,
				config.winSize.height/2-20);
		// The content box is a child of bg rather than of this layer, so its position is measured
		// from bg's lower-left corner.
		bg.addChild(contentBox);
		
		// Kept as a field because layout adds every tier label to it and positions them by its
		// size.
		bg_vip = CCSprite.sprite(resource.shop_vip);
		bg_vip.setPosition(contentBox.getContentSize().width / 2,
				contentBox.getContentSize().height / 2);
		contentBox.addChild(bg_vip);
		

		
		CCLabel title = CCLabel.makeLabel("VIP", config.FONT_NAME, 35);
		title.setPosition(title_bg.getContentSize().width / 2, title_bg
				.getContentSize().height / 2);
		title_bg.addChild(title);

		CCMenuItemImage btn_goback = CCMenuItemImage.item(resource.btn_back,
				resource.btn_back, this, "goBackCallBack");
		btn_goback.setPosition(btn_goback.getContentSize().width / 2 + 20,
				btn_goback.getContentSize().height / 2 + 5);

		CCMenuItemImage btn_vip = CCMenuItemImage.item(resource.btn_btnBgC,
				resource.btn_btnBgC, this, "vipCallBack");
		btn_vip.setPosition(config.winSize.width / 2, btn_vip
				.getContentSize().height / 2);
		
		CCSprite vip_text = CCSprite.sprite(resource.btnText_vip);
		vip_text.setScale(0.8f);
		vip_text.setPosition(btn_vip
				.getContentSize().width / 2, btn_vip
				.getContentSize().height / 2);
		this.addChild(btn_vip);
		btn_vip.addChild(vip_text);
		CCMenu menu = CCMenu.menu(btn_goback, btn_vip);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		this.addChild(menu);
		
		vipDatas = global.gGlobal.vipList;
		// With no cached list, drawing waits for the server reply, and loadingOver then calls
		// layout.
		if(vipDatas == null){
			loadingData();
		}else{
			layout();
		}
	}
	/**
	 * Draws up to five fixed columns from entries 0 to 4. A null list draws nothing.
	 */
	private void layout() {
		if(vipDatas != null){
			// Rows are fractions of the background height: days at 2.9/4, money at 2.2/4, prop
			// days at 1.45/4, the recharge label at 0.8/4, and the price 30 points below that (10
			// plus the font size).
			float y_1 = bg_vip.getContentSize().height*2.2f/4;
			float y_2 = bg_vip.getContentSize().height*1.45f/4;
			float y_3 = bg_vip.getContentSize().height*0.8f/4;
			float fontSize =20;
			for(int i=0;i<5 && i<vipDatas.size();i++){
				// Columns start at 15.5/56 of the width and step by 8.75/56; for a 560-wide
				// background, column 0 sits at x 155 and column 4 at x 505.
				float x = bg_vip.getContentSize().width*(15.5f+i*8.75f)/56;
				VipRewardData data = vipDatas.get(i);
				CCLabel label_money = CCLabel.makeLabel(data.money+"金币", config.FONT_NAME, fontSize);
				bg_vip.addChild(label_money);
				label_money.setPosition(x, y_1);
				label_money.setColor(ccColor3B.ccYELLOW);
				
				
				String days = data.days+"天";
				CCLabel label_days = CCLabel.makeLabel(days, config.FONT_NAME, fontSize);
				label_days.setPosition(x,bg_vip.getContentSize().height*2.9f/4);
				label_days.setColor(ccColor3B.ccYELLOW);
				bg_vip.addChild(label_days);
				
				String propDays = "无";
				float prop_x = x;
				// With prop days, the label shifts right by 2.5 points per day plus one, and
				// columns 0 and 1 move a further 13 and 3. For example, 3 days in column 0 gives x
				// plus 10 plus 13, or x plus 23. Zero or fewer days shows the none text at x.
				if(data.propDays >0){
					propDays = "X"+data.propDays+"天";
					prop_x = x+ (data.propDays+1)*2.5f;
					if(i==0){
						prop_x += 13;
					}else if(i==1){
						prop_x += 3;
					}
				}
				CCLabel label_propDays = CCLabel.makeLabel(propDays, config.FONT_NAME, fontSize);
				
				bg_vip.addChild(label_propDays);
				label_propDays.setColor(ccColor3B.ccRED);
				label_propDays.setPosition(prop_x, y_2);
				
				
				CCLabel label_get = CCLabel.makeLabel("一次充值", config.FONT_NAME, fontSize);
				bg_vip.addChild(label_get);
				label_get.setPosition(x, y_3);
				
				CCLabel label_rmb = CCLabel.makeLabel(data.rmb+"元", config.FONT_NAME, fontSize);
				bg_vip.addChild(label_rmb);
				label_rmb.setPosition(x,y_3-10-fontSize);
			}
		}
		
	}
	/**
	 * 加载VIP奖励信息
	 */
	private void loadingData(){
		this.addChild(loading.loadingWithStr("正在加载中,", false),2,tag_loading);
		try {
			Request req = new Request(1037,
					1037, global.userdata.uid,
					global.userdata.skey, this, "loadingOver");
			req.put_params("type",String.valueOf(3));
			HttpAgent.sharedHttpAgent().put_request(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@SuppressWarnings("unchecked")
	public void loadingOver(Response res) {
		// Removes the overlay before checking the result, so it also goes away on failure.
		this.removeChild(tag_loading, true);
		if (res.getResult() == 0) {
			try {
				// vipDatas is replaced before parsing, so a bad field stops the loop and leaves
				// only the entries read so far, unsorted, for layout to draw. A non-zero result
				// leaves vipDatas unchanged.
				List<Map<String,Object>> listArr = res.getArray("list");
				vipDatas = new ArrayList<VipRewardData>();
				for (int i = 0; i < listArr.size(); i++) {
					Map<String,Object> entry = listArr.get(i);
					// Each field is parsed from its text form through String.valueOf; a missing
					// key becomes the text null, and parseInt then throws NumberFormatException.
					int money = Integer.parseInt(String.valueOf(entry.get("reward1")));
					int propDays = Integer.parseInt(String.valueOf(entry.get("reward2")));
					int rmb = Integer.parseInt(String.valueOf(entry.get("recharge")));
					int vip = Integer.parseInt(String.valueOf(entry.get("level")));
					int days = Integer.parseInt(String.valueOf(entry.get("days")));
					VipRewardData data = new VipRewardData(money, propDays, vip, rmb, days);
					vipDatas.add(data);
				}
				VipRewardData.sortByVIPLevel(vipDatas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after a failed reply too; if vipDatas is still null, layout draws nothing.
		layout();
	}
	/**
	 * Replaces this screen with a new shop screen, which opens on its recharge tab.
	 */
	public void vipCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		shopLayer shop= new shopLayer();
		CCScene scene = CCScene.node();
		scene.addChild(shop);
	    CCDirector.sharedDirector().replaceScene(scene);  
	}
	public void goBackCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		roomLayer room = new roomLayer();
		CCScene scene = CCScene.node();
		scene.addChild(room);
	    CCDirector.sharedDirector().replaceScene(scene);
	}
	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBackCallBack(this);
			return true;
		}
		return false;
	}
}
