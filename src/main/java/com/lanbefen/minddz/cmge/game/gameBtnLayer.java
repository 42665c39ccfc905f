/*
 * Builds and drives the action-button bar for a card table: a single CCMenu, added under tag 1,
 * holds image buttons that are all looked up by integer tag and all start hidden. Other code calls
 * showBtnWithType, getFButton, showJiaBeiBtn and updateReselect to reveal the set that fits the
 * current phase. Tapping a button with a selector calls doSendPoker, which dispatches on the tag
 * to a JSON request over global.tcp or a global.send call, then hides buttons and clears the
 * countdown. The parent must be a gamemainLayer, and global.playLayer and global.mainLayer must be
 * set before any tap arrives.
 */
package com.lanbefen.minddz.cmge.game;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.proto;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.json.JSONException;
import org.json.JSONObject;

public class gameBtnLayer extends CCLayer{
	/**
	 * Shared y coordinate for every button; doSendPoker and getFButton reuse it when moving the
	 * no-call button back and forth.
	 */
	public int btnHeight;
	/**
	 * Horizontal margin derived from screen width, e.g. a 1280-wide screen gives (1280 - 440 -
	 * 153) / 2 = 343.
	 */
	public int btnJG;
	/**
	 * getLayer must run before any show method, because those cast getChild(1) to CCMenu and look
	 * items up by tag.
	 */
	public static gameBtnLayer buttonLayerWithType(){
		gameBtnLayer lay = new gameBtnLayer();
		lay.getLayer();
		return lay;
	}
	public void getLayer(){
		btnHeight = 210;
		CCMenuItemImage btn;
		CCSprite txSptite;
		setTag(gamemainLayer.Layer_Button);
		
		// Cast truncates toward zero, so an odd remainder such as 687 / 2 = 343.5 becomes 343.
		btnJG = (int) ((config.winSize.width - 440 - 153)/2);
				
		
		// 确定 准备
		CCMenuItemImage btn1 = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "doSendPoker");
		btn1.setPosition(config.winSize.width / 2 , btnHeight);
		btn1.setTag(1);
		
		txSptite = CCSprite.sprite(resource.btnText_ready);
		txSptite.setPosition(CGPoint.make(btn1.getContentSize().width/2,btn1.getContentSize().height/2+2));
		btn1.addChild(txSptite);
		// Every button is created hidden; nothing appears until one of the show methods makes it
		// visible.
		btn1.setVisible(false);
		
		// 不叫
		CCMenuItemImage btn2 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		// Tags 2 and 4 share x = center - 100, and tags 3 and 5 share center + 100, so only one
		// pair should be visible at a time, which showBtnWithType modes 3 and 4 ensure.
		btn2.setPosition(config.winSize.width / 2 - 100, btnHeight);
		btn2.setTag(2);
		txSptite = CCSprite.sprite(resource.btnText_bujiao);
		txSptite.setPosition(btn2.getContentSize().width/2,btn2.getContentSize().height/2+2);
		btn2.addChild(txSptite);
		btn2.setVisible(false);
		
		// 叫地主
		CCMenuItemImage btn3 = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "doSendPoker");
		btn3.setPosition(config.winSize.width / 2 + 100, btnHeight);
		btn3.setTag(3);
		txSptite = CCSprite.sprite(resource.btnText_jiaodizhu);
		txSptite.setPosition(btn3.getContentSize().width/2,btn3.getContentSize().height/2+2);
		btn3.addChild(txSptite);
		btn3.setVisible(false);
	
		
		// 不抢
		CCMenuItemImage btn4 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		btn4.setPosition(config.winSize.width / 2 - 100, btnHeight);
		btn4.setTag(4);
		txSptite = CCSprite.sprite(resource.btnText_buqiang);
		txSptite.setPosition(btn4.getContentSize().width/2,btn4.getContentSize().height/2+2);
		btn4.addChild(txSptite);
		btn4.setVisible(false);
		
		// 抢
		CCMenuItemImage btn5 = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "doSendPoker");
		btn5.setPosition(config.winSize.width / 2 + 100, btnHeight);
		btn5.setTag(5);
		txSptite = CCSprite.sprite(resource.btnText_qiangdizhu);
		txSptite.setPosition(btn5.getContentSize().width/2,btn5.getContentSize().height/2+2);
		btn5.addChild(txSptite);
		
		btn5.setVisible(false);
		
		
		// 加倍
		CCMenuItemImage btn6 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		btn6.setPosition(config.winSize.width / 2, btnHeight);
		btn6.setTag(6);
		txSptite = CCSprite.sprite(resource.btnText_add2);
		txSptite.setPosition(btn6.getContentSize().width/2,btn6.getContentSize().height/2+2);
		btn6.addChild(txSptite);
		btn6.setVisible(false);
				
		CCMenuItemImage btn6_1 = CCMenuItemImage.item(resource.btn_btnBgC,resource.btn_btnBgC, this, "doSendPoker");
		btn6_1.setPosition(config.winSize.width / 2 + 150, btnHeight);
		// Tag 37 is the highest tag in the menu, which is why showBtnWithType scans tags 1 through
		// 37.
		btn6_1.setTag(37);
		txSptite = CCSprite.sprite(resource.btnText_add4);
		txSptite.setPosition(btn6_1.getContentSize().width/2,btn6_1.getContentSize().height/2+2);
		btn6_1.addChild(txSptite);
		btn6_1.setVisible(false);
		
		
		
		CCMenuItemImage btn7 = CCMenuItemImage.item(resource.btn_btnBg,resource.btn_btnBg, this, "doSendPoker");
		btn7.setPosition(config.winSize.width/2 - 150, btnHeight);
		btn7.setTag(7);
		txSptite = CCSprite.sprite(resource.btnText_bujiabei);
		txSptite.setPosition(btn7.getContentSize().width/2,btn7.getContentSize().height/2+2);
		btn7.addChild(txSptite);
		btn7.setVisible(false);
		
		// 不出按钮
		CCMenuItemImage btn8 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		btn8.setPosition(246, btnHeight);
		btn8.setTag(8);
		txSptite = CCSprite.sprite(resource.btnText_buchu);
		txSptite.setPosition(btn8.getContentSize().width/2,btn8.getContentSize().height/2+2);
		btn8.addChild(txSptite);
		btn8.setVisible(false);
		
		// 重选
		CCMenuItemImage btn9 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		btn9.setPosition(396, btnHeight);
		btn9.setTag(9);
		txSptite = CCSprite.sprite(resource.btnText_chongxuan);
		txSptite.setPosition(btn9.getContentSize().width/2,btn9.getContentSize().height/2+2);
		btn9.addChild(txSptite);
		btn9.setVisible(false);
		
		// 提示
		CCMenuItemImage btn10 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		btn10.setPosition(546, btnHeight);
		btn10.setTag(10);
		txSptite = CCSprite.sprite(resource.btnText_tip);
		txSptite.setPosition(btn10.getContentSize().width/2,btn10.getContentSize().height/2+2);
		btn10.addChild(txSptite);
		btn10.setVisible(false);
		
		// 出牌按钮
		CCMenuItemImage btn11 = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "doSendPoker");
		btn11.setPosition(696, btnHeight);
		btn11.setTag(11);
		txSptite = CCSprite.sprite(resource.btnText_chupai);
		txSptite.setPosition(btn11.getContentSize().width/2,btn11.getContentSize().height/2+2);
		btn11.addChild(txSptite);
		btn11.setVisible(false);
		
		// 明牌按钮
		CCMenuItemImage btn12 = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "doSendPoker");
		btn12.setPosition(920, btnHeight);
		btn12.setTag(12);
		// Drawn as a text label rather than an image sprite.
		CCLabel  txLabel = CCLabel.makeLabel("明牌", config.FONT_NAME, 30);
		txLabel.setPosition(btn12.getContentSize().width/2, btn12.getContentSize().height/2+2);
		btn12.addChild(txLabel);
		btn12.setVisible(false);
		
	
		// 出牌按钮未选牌 /btn_btnBgA
		CCMenuItemImage btn13 = CCMenuItemImage.item(resource.btn_btnBgA, resource.btn_btnBgA);
		btn13.setPosition(696, btnHeight);
		btn13.setTag(13);
		txSptite = CCSprite.sprite(resource.btnText_chupai);
		txSptite.setPosition(btn13.getContentSize().width/2,btn13.getContentSize().height/2+2);
		btn13.addChild(txSptite);
		btn13.setVisible(false);
		
		// 未选牌的重选
		CCMenuItemImage btn14 = CCMenuItemImage.item(resource.btn_btnBgA, resource.btn_btnBgA);
		btn14.setPosition(396, btnHeight);
		btn14.setTag(14);
		txSptite = CCSprite.sprite(resource.btnText_chongxuan);
		txSptite.setPosition(btn14.getContentSize().width/2,btn14.getContentSize().height/2+2);
		btn14.addChild(txSptite);
		btn14.setVisible(false);

		// 不出按钮
		CCMenuItemImage btn15 = CCMenuItemImage.item(resource.btn_btnBgA, resource.btn_btnBgA);
		btn15.setPosition(246, btnHeight);
		btn15.setTag(15);
		txSptite = CCSprite.sprite(resource.btnText_buchu);
		txSptite.setPosition(CGPoint.make(btn15.getContentSize().width/2,btn15.getContentSize().height/2));
		btn15.addChild(txSptite);
		btn15.setVisible(false);
		
	
		// Tags must stay unique within this menu, because every later lookup uses getChild(tag)
		// and returns a single item.
		CCMenu menu = CCMenu.menu(btn1,btn2,btn3,btn4,btn5,btn6,btn6_1,btn7,btn8,btn9,btn10,btn11,btn12,btn13,btn14,btn15);
		menu.setPosition(0,0);
		// Added with tag 1 at z-order 1; every other method reaches the buttons through
		// getChild(1).
		addChild(menu,1,1);
     	
		//加入 按钮  1分 2分 3分 
		
		for (int i = 0; i < 3; i++) {
			// Score buttons get tags 30 to 32; e.g. i = 2 gives tag 32, label "3分" at center +
			// 330, and doSendPoker later sends action 32 - 29 = 3.
			btn = CCMenuItemImage.item(resource.btn_btnBg,resource.btn_btnBg, this, "doSendPoker");
			CGPoint p = null;
			if(i == 0){
				p = CGPoint.make(config.winSize.width/2 - 20, btnHeight);
			}else if(i==1){
				p = CGPoint.make(config.winSize.width/2 + 165, btnHeight);
			}else{
				p = CGPoint.make(config.winSize.width/2 + 330, btnHeight);
			}
			btn.setPosition(p);
			btn.setTag(i + 30);
			CCLabel ttf = CCLabel.makeLabel(String.format("%d分", i + 1), config.FONT_NAME, 30);
			ttf.setPosition(btn.getContentSize().width/2,btn.getContentSize().height/2+2);
			btn.addChild(ttf);
			btn.setVisible(false);
			menu.addChild(btn);
		}
		//选择大小 不可点击
		for (int i = 0; i < 3; i++) {
			// Greyed copies with tags 33 to 35 at the same positions; they do call doSendPoker,
			// but no branch matches those tags, so a tap sends nothing and leaves them visible.
			btn = CCMenuItemImage.item(resource.btn_btnBgA,resource.btn_btnBgA,this,"doSendPoker");
			CGPoint p = null;
			if(i == 0){
				p = CGPoint.make(config.winSize.width/2 - 20, btnHeight);
			}else if(i==1){
				p = CGPoint.make(config.winSize.width/2 + 165, btnHeight);
			}else{
				p = CGPoint.make(config.winSize.width/2 + 330, btnHeight);
			}
			btn.setPosition(p);
			btn.setTag(i + 33);
			CCLabel ttf = CCLabel.makeLabel(String.format("%d分", i + 1), config.FONT_NAME, 30);
			ttf.setPosition(btn.getContentSize().width/2,btn.getContentSize().height/2+2);
			btn.addChild(ttf);
			btn.setVisible(false);
			menu.addChild(btn);
		}
		// 提示
		btn = CCMenuItemImage.item(resource.btn_btnBgA, resource.btn_btnBgA);
		btn.setPosition(546, btnHeight);
		btn.setTag(36);
		menu.addChild(btn);
		txSptite = CCSprite.sprite(resource.btnText_tip);
		txSptite.setPosition(CGPoint.make(btn.getContentSize().width/2,btn.getContentSize().height/2+2));
		btn.addChild(txSptite);
		btn.setVisible(false);
	}
	// 牌点发送
	public void doSendPoker(Object sender){
		// Ignores every tap while the chat layer is open on the play layer.
		if (global.playLayer.getChild(gamePlayLayer.tagLayer_chat) != null) {
			return;
		}
		CCMenuItemImage mi = (CCMenuItemImage) sender;
		int tag = mi.getTag();
		// Score buttons 30 to 35 stay visible after a tap; every other tapped button hides itself
		// first.
		if(tag >= 30 && tag<=35){
			//叫分按钮 或抢单按钮 不需要改变他的状态
		}else{
			mi.setVisible(false);
		}
		
		// A fresh object on each tap; only the branches that talk to the server directly fill it.
		JSONObject json = new JSONObject();
		
		if (tag == 1) {//准备 
			global.send.gameReady();
		}
		// 叫地主
		else if (tag == 3) {
			try { 
				json.put("cmd", proto.CLIENT_PREPLAY_ONE_REQ);
				json.put("uid", global.userdata.uid);
				json.put("action", 3);
				global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				// JSONException is only possible here if put rejects a value, so it is rethrown
				// unchecked instead of being handled.
				throw new RuntimeException(e);
			}
		} else if (tag == 30 || tag == 31 || tag == 32) {
			 try {
				 json.put("cmd", proto.CLIENT_PREPLAY_ONE_REQ);
				 json.put("uid", global.userdata.uid);
				 // Maps tag to points: 30 → 1, 31 → 2, 32 → 3.
				 json.put("action",tag - 29);
				 global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		//抢单
		else if (tag == 5) {
			 try {
				 // The grab phase uses its own command: action 4 grabs and action 5, in the tag 4
				 // branch, declines.
				 json.put("cmd", proto.CLIENT_PREPLAY_TWO_REQ);
				 json.put("uid", global.userdata.uid);
				 json.put("action", 4);
				 global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		//不抢
		else if(tag == 4){
			try { 
				json.put("cmd", proto.CLIENT_PREPLAY_TWO_REQ);
				json.put("uid", global.userdata.uid);
				json.put("action", 5);
				global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		//不叫
		else if (tag == 2) {
			global.send.noCall();
			//j将位置移回
			mi.getParent().getChild(2).setPosition(config.winSize.width/2-100, btnHeight);
			
		}
		//加倍
		else if (tag == 6) {
			// All three doubling buttons are hidden whichever one was tapped; tags 6, 37 and 7
			// send actions 2, 4 and 1.
			showJiaBeiBtn(1);
			try {
				json.put("cmd", proto.CLIENT_PREPLAY_THREE_REQ);
				json.put("uid", global.userdata.uid);
				json.put("action", 2);
				global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		else if (tag == 37) {
			showJiaBeiBtn(1);
			try {
				json.put("cmd", proto.CLIENT_PREPLAY_THREE_REQ);
				json.put("uid", global.userdata.uid);
				json.put("action", 4);
				global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		//不加倍
		else if (tag == 7) {
			showJiaBeiBtn(1);
			try {
				json.put("cmd", proto.CLIENT_PREPLAY_THREE_REQ);
				json.put("uid", global.userdata.uid);
				json.put("action", 1);
				global.tcp.sendData(json.toString());
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		//不出
		else if (tag == 8) {
			noSend();
		}
		//重选
		else if (tag == 9) { 
			((gamemainLayer)getParent()).downPoker();
			mi.getParent().getChild(9).setVisible(false);
			mi.getParent().getChild(14).setVisible(true);
			mi.getParent().getChild(11).setVisible(false);
			mi.getParent().getChild(13).setVisible(true);
			getParent().getChild(gamemainLayer.Layer_Tip).removeChild(1,true);
		}
		//提示
		else if (tag == 10) {
			// Re-shows the tip button hidden at the top of this method; bumping findTag lets
			// showCanTip step to the next candidate on each tap.
			mi.getParent().getChild(10).setVisible(true);
			global.mainLayer.findTag++ ;
			global.mainLayer.showCanTip();
		}
		//出牌
		else if(tag == 11){
			doSend();	
		}
		//隐藏
	
		if ((tag == 1 || tag==2 || tag==3 || tag==4 || tag==5 || tag==8) || (tag >= 30 && tag<= 32)) {
			showBtnWithType(0);
			
			// 移除倒计时
			global.mainLayer.getChild(gamemainLayer.Layer_Time).removeChild(1, true);
			
			
		}
	}
	/**
	 * 0 shows the three doubling buttons (tags 6, 7, 37); any other value hides them.
	 */
	public void showJiaBeiBtn(int i){
		//加倍按钮
		CCMenu menu = (CCMenu) getChild(1);
		if (i == 0) {
			menu.getChild(6).setVisible(true);
			menu.getChild(7).setVisible(true);
			menu.getChild(37).setVisible(true);
		} else {
			menu.getChild(6).setVisible(false);
			menu.getChild(7).setVisible(false);
			menu.getChild(37).setVisible(false);
		}
	}
	//显示按钮
	public void showBtnWithType(int i){
		CCMenu menu = (CCMenu) getChild(1);
		// Collects the tags to show; every other tag found in the menu is hidden in the same pass.
		ArrayList<Integer> shownTags = new ArrayList<Integer>();
		
		if (i == 1) {
			shownTags.add(1);
		} 
		else if (i == 2) {
			shownTags.add(30);shownTags.add(31);shownTags.add(32);
		}
		else if (i == 3) {
			shownTags.add(2);shownTags.add(3);
		}
		else if (i == 4) {
			shownTags.add(4);shownTags.add(5);
		}
		else if (i == 5) {
			shownTags.add(6);shownTags.add(7);shownTags.add(37);
		}
		else if (i == 6) {
			// Mode 6 shows only inert buttons (no-play 15, reselect 14, tip 36, play 13) while
			// still letting the parent accept card touches.
			shownTags.add(15);
			shownTags.add(14);
			shownTags.add(36);
			shownTags.add(13);
			((gamemainLayer)getParent()).canTouch = true;
		}
		else if (i == 7) {
			// Mode 7 adds the active no-play (8) and tip (10) buttons next to the inert reselect
			// and play buttons.
			shownTags.add(8);shownTags.add(14);shownTags.add(10);shownTags.add(13);
			((gamemainLayer)getParent()).canTouch = true;
		}
		else {
			// No item carries tag 0, so mode 0 and any unlisted mode hide every button.
			shownTags.add(0);
		}
		
		// Tags with no item, such as 16 to 29, return null and are skipped; e.g. mode 4 leaves
		// only tags 4 and 5 visible.
		for (int j = 1; j <= 37; j++) {
			CCMenuItemImage mi = (CCMenuItemImage) menu.getChild(j);
			if (mi != null) {
				boolean isIn = false;
				for (int k = 0; k < shownTags.size(); k++) {
					if (j == shownTags.get(k)) {
						isIn =true;
						break;
					}
				}
				
				if (isIn) {
					mi.setVisible(true);
				}else {
					mi.setVisible(false);
				}
			}	
			
		}
	}
	
	//叫分按钮
	public void getFButton(int i){
		// Only shows buttons and never hides any, so callers are expected to clear the bar first;
		// no-call moves to x = 246, away from the score row.
		getChild(1).getChild(2).setPosition(246, btnHeight);
		if (i == 1) {//不叫  1分 2分  3分
			getChild(1).getChild(2).setVisible(true);
			getChild(1).getChild(30).setVisible(true);
			getChild(1).getChild(31).setVisible(true);
			getChild(1).getChild(32).setVisible(true);
		}else if(i == 2){
			getChild(1).getChild(2).setVisible(true);
			getChild(1).getChild(33).setVisible(true);
			getChild(1).getChild(31).setVisible(true);
			getChild(1).getChild(32).setVisible(true);
		}else if(i ==3){
			getChild(1).getChild(2).setVisible(true);
			getChild(1).getChild(33).setVisible(true);
			getChild(1).getChild(34).setVisible(true);
			getChild(1).getChild(32).setVisible(true);
		}
	}
	
	//重选按钮更新
	public void updateReselect(boolean isbig){
		// true shows the active reselect (9) and play (11) buttons; false shows their inert copies
		// (14, 13) in the same spots.
		if (isbig) {
			getChild(1).getChild(9).setVisible(true);
			getChild(1).getChild(14).setVisible(false);
			getChild(1).getChild(11).setVisible(true);
			getChild(1).getChild(13).setVisible(false);
		}else{
			getChild(1).getChild(9).setVisible(false);
			getChild(1).getChild(14).setVisible(true);
			getChild(1).getChild(11).setVisible(false);
			getChild(1).getChild(13).setVisible(true);
		}
	}
	//不出
	public void noSend(){
		((gamemainLayer)getParent()).downPoker();
		showBtnWithType(0);
		global.send.noSend();
	}
	//出牌
	public void doSend(){
		// Sends only when the main layer accepts the selection; otherwise the play button, hidden
		// by doSendPoker, is shown again so the player can retry.
		if(global.mainLayer.canSendPoker()){
			global.send.toSend();
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time).removeChild(1,true);
			showBtnWithType(0);
		}else{
			getChild(1).getChild(11).setVisible(true);
		}
	}
}
