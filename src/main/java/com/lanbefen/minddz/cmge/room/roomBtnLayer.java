/*
 * Builds the room screen's top and bottom button bars and its gold and coin readout, and routes
 * each tap to a scene change or to an overlay on the parent room layer. Items from the button list
 * get their index as tag and share btnCallback, which switches on that tag; the head icon (tag 6)
 * and the invisible top-up area (tag 7) use it too. Overlays opened here are added to the parent
 * under roomLayer's tags and lock the other buttons, which roomLayer unlocks when the back key
 * closes them. A five-second schedule keeps the money labels current through showMoney.
 */
package com.lanbefen.minddz.cmge.room;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.game.storeLayer;
import com.lanbefen.minddz.cmge.message.msgLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.rankings.CompetitionRankingLayer;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.rule.missionLayer;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.shop.vipLayer;
import com.lanbefen.minddz.cmge.user.UserInfosLayer;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.welcome.SlotMachineLayer;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class roomBtnLayer extends CCLayer {
	/**
	 * Tags of the two menus on this layer; setBtnIsEnabled finds the menus by these values.
	 */
	final int tag_menu_top = 6,tag_menu_bottom = 9;
	/**
	 * The list order fixes each item's tag (its index) and so the case it reaches in
	 * btnCallback. Reordering entries changes what each button opens.
	 */
	ArrayList<String> button = new ArrayList<String>();
	public roomBtnLayer()
	{
		button.add(resource.room_public);
		button.add(resource.btn_back);
		button.add(resource.btn_btnBgC);
		button.add(resource.room_shop);
		button.add(resource.room_member);
		button.add(resource.room_btnlist);
				
		// The same image serves as both top and bottom bar; flipping it vertically makes the top
		// copy face downward.
		CCSprite s_top = CCSprite.sprite(resource.room_top);
		s_top.setFlipY(true);
		s_top.setPosition(config.winSize.width/2,config.winSize.height - s_top.getContentSize().height/2);
		addChild(s_top, 1,1);
		
		CCSprite s_bom = CCSprite.sprite(resource.room_top);
		s_bom.setPosition(config.winSize.width/2,s_bom.getContentSize().height/2);
		addChild(s_bom, 1,2);
		
		CCSprite s_title = CCSprite.sprite(resource.room_title);
		s_title.setPosition(config.winSize.width/2,config.winSize.height - s_title.getContentSize().height/2);
		
		CCSprite s_goldBg = CCSprite.sprite(resource.btn_goldBg);
		s_goldBg.setPosition(77+s_goldBg.getContentSize().width/2,config.winSize.height - 16);
		addChild(s_goldBg, 1,1000);
		CCSprite s_giftBg = CCSprite.sprite(resource.btn_goldBg);
		// Reuses s_goldBg's width for x so the two backgrounds line up, one 30 units below the
		// other.
		s_giftBg.setPosition(77+s_goldBg.getContentSize().width/2,config.winSize.height - 46);
		addChild(s_giftBg, 1,10001);
		
		CCSprite s_gold = CCSprite.sprite(resource.game_JB);
		s_gold.setPosition(90,config.winSize.height - 16);
		addChild(s_gold, 1,4);
		
		CCSprite s_gift = CCSprite.sprite(resource.room_gift);
		s_gift.setPosition(90,config.winSize.height - 46);
		addChild(s_gift, 1,5);
		
		this.setIsKeyEnabled(true);
		CCMenuItemImage tHead_btn = CCMenuItemImage.item(resource.room_userHeader, resource.room_userHeader, this, "btnCallback");
		tHead_btn.setPosition(CGPoint.make(tHead_btn.getContentSize().width/2+10, config.winSize.height - tHead_btn.getContentSize().height/2-2));
		tHead_btn.setTag(6);
		CCSprite headImage = CCSprite.sprite(UserInfosLayer.getHeadIcon());
		tHead_btn.addChild(headImage,1,1);
		headImage.setPosition(CGPoint.make(tHead_btn.getContentSize().width/2, tHead_btn.getContentSize().height/2));
		headImage.setScale(0.62f);
		
		CCSprite s = CCSprite.sprite(resource.room_addGold);
		s.setPosition(218,s_gift.getPosition().y);
		addChild(s, 1,101);
		// invisible, enlarged touch area over the gold/gift display
		CCMenuItemImage btn_kuaichong = CCMenuItemImage.item(resource.room_addGold, resource.room_addGold, this, "btnCallback");
		// Covers the background plus two icon widths and twice its height, so the tap area is
		// larger than the visible plus icon, which is drawn separately as s.
		btn_kuaichong.setContentSize(CGSize.make(s_goldBg.getContentSize().width + s.getContentSize().width*2, s_goldBg.getContentSize().height*2));
		btn_kuaichong.setOpacity(0);
		btn_kuaichong.setPosition(s_goldBg.getPosition().x + s.getContentSize().width,config.winSize.height - 35);
		// Tag 7 sits inside pmenu, so it does not clash with the gold label that showMoney tags 7
		// directly on this layer.
		btn_kuaichong.setTag(7);
		
		CCMenu pmenu = CCMenu.menu(tHead_btn, btn_kuaichong);
		pmenu.setAnchorPoint(0, 0);
		pmenu.setPosition(0, 0);
		
		addChild(pmenu, 1, tag_menu_top);
		// Creates the money labels now, so they exist before the first scheduled refresh.
		showMoney();

		CCMenu menu = CCMenu.menu();
		menu.setPosition(0, 0);
		menu.setAnchorPoint(0, 0);
		
		addChild(menu, 1, tag_menu_bottom);
		
		// Shared bottom-row height for buttons 3 and 4 and the competition and machine buttons,
		// taken from the competition image.
		float pos_y = CCSprite.sprite(resource.room_btn_competition).getContentSize().height/2-5;
		// Layout per index: 0 top right, 1 bottom left, 2 bottom centre with a recharge caption, 3
		// and 4 in the bottom row, 5 bottom right.
		for(int i = 0;i < button.size();i++)
		{
			CCMenuItemImage tmenuItem = CCMenuItemImage.item(button.get(i), button.get(i), this, "btnCallback");
			tmenuItem.setTag(i);
			CGPoint point;
			if(i == 0)
			{
				point = CGPoint.make(config.winSize.width-5-tmenuItem.getContentSize().width/2, config.winSize.height+5-tmenuItem.getContentSize().height/2);
			}
			else if(i == 1)
			{
				point = CGPoint.make(20+tmenuItem.getContentSize().width/2, 1+tmenuItem.getContentSize().height/2);
			}
			else if(i == 2)
			{
				point = CGPoint.make(config.winSize.width / 2, tmenuItem.getContentSize().height/2);
				CCSprite btnText = CCSprite.sprite(resource.btnText_recharge);
				btnText.setPosition(tmenuItem.getContentSize().width/2,tmenuItem.getContentSize().height/2);
				tmenuItem.addChild(btnText);
			}
			else if(i < 5)
			{
				// For i = 3, x is width - 260; for i = 4, it is width - 170, so the two sit 90
				// apart.
				point = CGPoint.make(config.winSize.width - (6-i)*90+10, pos_y);
			}
			else 
			{
				point = CGPoint.make(config.winSize.width-tmenuItem.getContentSize().width/2 - 30, tmenuItem.getContentSize().height/2);
			}
			
			tmenuItem.setPosition(point);
			
			// Stores the unread flag in preferences and marks the message button (index 0) with a
			// red dot near its top-left corner.
			if(i == 0 && global.gGlobal.hasNewMessage)
			{
				minddz.prefs.edit().putBoolean("hasNewMessage", global.gGlobal.hasNewMessage).commit();
				CCSprite tmp = CCSprite.sprite(resource.room_redDrop);
				tmp.setAnchorPoint(0, 1);
				tmp.setPosition(3, tmenuItem.getContentSize().height - 10);
				tmenuItem.addChild(tmp);
			}
			menu.addChild(tmenuItem);
		}
		
		CCMenuItemImage btn_competition = CCMenuItemImage.item(resource.room_btn_competition, resource.room_btn_competition, this, "btnCompetitionCallback");
		// At 1.5/8 and 2.6/8 of the screen width, the competition and machine buttons sit left of
		// centre in the bottom row.
		btn_competition.setPosition(config.winSize.width * 1.5f / 8, pos_y);
		menu.addChild(btn_competition);
		// Pulses the competition button only while isStartedCompetition is below 2.
		if(global.gGlobal.isStartedCompetition < 2)
			showBtnAnimate(btn_competition);
		
		CCMenuItemImage btn_machine = CCMenuItemImage.item(resource.room_machine, resource.room_machine,this,"btnMachineCallback");
		btn_machine.setPosition(config.winSize.width * (1+1.6f) / 8, pos_y);
		menu.addChild(btn_machine);
		
		// Calls showMoney every 5 seconds, so changes to userdata made elsewhere appear without
		// reopening the room.
		schedule("updateMoneyShowing",5.0f);
	}
	
	/**
	 * Scales the button to 1.3 and back to 1.0, 0.8 s each way, so one pulse takes 1.6 s and
	 * repeats for as long as the action runs.
	 */
	public static void showBtnAnimate(CCMenuItemImage btn)
	{
		CCScaleTo sTo1 = CCScaleTo.action(0.8f, 1.3f);
		CCScaleTo sTo2 = CCScaleTo.action(0.8f, 1.0f);
		CCRepeatForever fo = CCRepeatForever.action(CCSequence.actions(sTo1,sTo2));
		btn.runAction(fo);
	}
	
	/**
	 * Updates existing labels in place (tag 7 money, tag 8 coin), so repeated calls do not stack
	 * new labels; the first call creates them, left-anchored at x 105 on the rows of the gold and
	 * gift icons.
	 */
	public void showMoney()
	{
		String buf = global.getNumTo10KStr(global.userdata.money);
		int goldNumSize = 20;
		if(getChild(7)!=null)
		{
			CCLabel f_gold = (CCLabel)getChild(7);
			f_gold.setString(buf);
		}
		else
		{
			CCLabel f_gold = CCLabel.makeLabel(buf, config.FONT_NAME, goldNumSize);
			this.addChild(f_gold,1,7);
			f_gold.setAnchorPoint(CGPoint.make(0, 0.5f));
			f_gold.setColor(ccColor3B.ccYELLOW);
			f_gold.setPosition(CGPoint.make(105, config.winSize.height - 16));			
		}
		
		buf = global.getNumTo10KStr(global.userdata.coin);
		if(getChild(8)!=null)
		{
			CCLabel f_yuan = (CCLabel)getChild(8);
			f_yuan.setString(buf);
		}
		else
		{
			CCLabel f_yuan = CCLabel.makeLabel(buf, config.FONT_NAME, goldNumSize);
			this.addChild(f_yuan,1,8);
			f_yuan.setAnchorPoint(CGPoint.make(0, 0.5f));
			f_yuan.setColor(ccColor3B.ccYELLOW);
			f_yuan.setPosition(CGPoint.make(105, config.winSize.height - 46));
		}
	}
	
	/**
	 * Tags 1-4 and 6 replace the whole scene; tag 0, tag 5, and tag 7 with a non-empty czString
	 * add an overlay to the parent and return instead. Expects the parent to be a roomLayer
	 * holding a roomAnewLayer under Layer_Room_TypeA.
	 */
	public void btnCallback(Object pSender) {
		
		// While the message overlay is open, every tap routed here is ignored.
		if(getParent().getChild(roomLayer.Layer_Room_Pub) != null) return;
		
		int tag = ((CCMenuItemImage)pSender).getTag();
		CCScene scene = CCScene.node();

		CCLayer layer = null;
		switch(tag)
		{
		// Opens the message overlay and disables table touches and all buttons; roomLayer's
		// back-key handler re-enables them when the overlay closes.
		case 0:
			getParent().addChild(new msgLayer(),roomLayer.Layer_Room_Pub,roomLayer.Layer_Room_Pub);
			roomAnewLayer pLayer = (roomAnewLayer)getParent().getChild(roomLayer.Layer_Room_TypeA);
			pLayer.tableView_.setIsTouchEnabled(false);
			((roomLayer)getParent()).setButtonsEnabled(false);
			return;
		case 1:
			global.m.playEffect(resource.m_game_btn);
			layer = new menuLayer();
			break;
		// Tags 2 and 3 both open the shop.
		case 2:
			global.m.playEffect(resource.m_game_btn);
			layer = new shopLayer();
			layer.setTag(minddz.layer_shop);
			break;
		case 3:
			global.m.playEffect(resource.m_game_btn);
			layer = new shopLayer();
			layer.setTag(minddz.layer_shop);
			break;
		case 4:
			global.m.playEffect(resource.m_game_btn);
			layer = new vipLayer();
			break;
		case 5:
			global.m.playEffect(resource.m_game_btn);
			getParent().addChild(new btnlistLayer(),roomLayer.Layer_Room_Btnlist,roomLayer.Layer_Room_Btnlist);
			return;
		case 6:
			global.m.playEffect(resource.m_game_btn);
			layer = new UserInfosLayer(); 
			break;
		case 7:
			global.m.playEffect(resource.m_game_btn);
			// With an empty czString the shop opens as a full scene; otherwise the quick top-up
			// store appears as an overlay, and the room table and its buttons stay locked until
			// the back key removes it.
			if(global.gGlobal.czString.equals("")){
				layer = new shopLayer();
				layer.setTag(minddz.layer_shop);
			}else{
				getParent().addChild(new storeLayer(), roomLayer.Layer_Room_quiteCZ,roomLayer.Layer_Room_quiteCZ);
				roomAnewLayer pl = (roomAnewLayer)getParent().getChild(roomLayer.Layer_Room_TypeA);
				pl.tableView_.setIsTouchEnabled(false);
				pl.setBtnIsEnabled(false);
				return;
			}
			break;
		}
		
		// Reached only by the cases that set layer and break.
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Leaves the room for menuLayer without the click sound that the other handlers play.
	 */
	public void gotoLog(Object psender)
	{
		CCScene scene = CCScene.node();
		menuLayer layer = new menuLayer();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Runs every 5 s from the constructor's schedule; the refresh does not depend on dt.
	 */
	public void updateMoneyShowing(float dt)
	{
		showMoney();
	}
	
	public void btnMissionCallback(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		CCScene scene = CCScene.node();
		missionLayer layer = new missionLayer();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void btnCompetitionCallback(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		CCScene scene = CCScene.node();
		CompetitionRankingLayer layer = new CompetitionRankingLayer();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void btnMachineCallback(Object object)
	{
		global.m.playEffect(resource.m_game_btn);
		CCScene scene = CCScene.node();
		SlotMachineLayer  layer = new SlotMachineLayer();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * Walks both menus' items and toggles each one; roomLayer.setButtonsEnabled calls this
	 * alongside roomAnewLayer's own toggle.
	 */
	public void setBtnIsEnabled(boolean isEnable){
		CCMenu pMenu = (CCMenu)this.getChild(tag_menu_top);
		for (Object obj : pMenu.getChildren())
		{
			CCMenuItemImage btn = (CCMenuItemImage)obj;
			if(null != btn){
				btn.setIsEnabled(isEnable);
			}
		}
		pMenu = (CCMenu)this.getChild(tag_menu_bottom);
		for (Object obj : pMenu.getChildren())
		{
			CCMenuItemImage btn = (CCMenuItemImage)obj;
			if(null != btn){
				btn.setIsEnabled(isEnable);
			}
		}
	}
}
