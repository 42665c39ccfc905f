/*
 * Assembles the room scene from a background, the room table layer, the button layer and a popup
 * queue, then decides whether to show reward, push and bankruptcy popups. The back key closes the
 * topmost known overlay in a fixed priority order, restoring touch and buttons where opening it
 * had disabled them, and returns to menuLayer when nothing is open. setButtonsEnabled lets child
 * layers toggle every room button at once.
 */
package com.lanbefen.minddz.cmge.room;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.layer.PushLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.rankings.RecordLayer;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class roomLayer extends CCLayer {
	/**
	 * Each value serves as both z-order and tag when a child is added, so higher values draw above
	 * lower ones and getChild finds an overlay by the same number.
	 */
	public static int Layer_Room_Bg = 1,
			Layer_Room_TypeA = 3,
			Layer_Room_Btn = 2,
			Layer_Room_Pub = 4,
			Layer_Room_Btnlist = 5,
			Layer_Room_Set = 8,
			Layer_Room_reward = 9,
			Layer_Room_Tip = 10,
			Layer_Room_Bank = 13,
			Layer_Room_Ranking = 14,
			Layer_Room_Rule = 20,
			Layer_Room_FeedBack = 21,
			Layer_Room_Mission = 22,
			Layer_Room_quiteCZ = 23,
			tag_help = 222,
			Layer_push = 233;
	
	PushLayer pushLayer;
	public roomLayer()
	{
		global.gGlobal.isInPlay = false;
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width/2,config.winSize.height/2);
		addChild(bg, Layer_Room_Bg, Layer_Room_Bg);
		{
			addChild(new roomAnewLayer(),Layer_Room_TypeA,Layer_Room_TypeA);
		}
		
		
		
		addChild(new roomBtnLayer() ,Layer_Room_Btn,Layer_Room_Btn);
		
		pushLayer = new PushLayer();
		addChild(pushLayer,Layer_push,Layer_push);
		// A new reward is queued first, then at most one push window.
		if(rewardLayer.hasNewReward()) {
			pushLayer.put(new rewardLayer());
		}
		// The plain push window is queued when pushing is allowed and nothing is unclaimed;
		// otherwise, if a reward is unclaimed and RecordLayer.isPush is still false, variant 2 is
		// queued and isPush is set so it is not queued again while the flag stays true. Both
		// branches clear canPush.
		if(global.gGlobal.canPush && !global.gGlobal.hasUnGetReward()) 
		{
			global.gGlobal.canPush = false;
			pushLayer.put(new pushWinLayer());
		}
		else if(global.gGlobal.hasUnGetReward() && !RecordLayer.isPush) {
			RecordLayer.isPush = true;
			global.gGlobal.canPush = false;
			pushLayer.put(new pushWinLayer(2));
		}
		
		removeFromParentAndCleanup(true);
		
		{
			// No bankruptcy popup appears when today's supply is nonzero and has reached
			// supplyGoldTotal, when money is at least the first value of the first money entry, or
			// when a bankruptcy layer already exists; in that case, a pending quiteBack flag shows
			// the not-enough-money toast and is cleared.
			if(global.gGlobal.todaySupplyGold != 0 && (global.gGlobal.todaySupplyGold == 0 || global.gGlobal.todaySupplyGold >= global.gGlobal.supplyGoldTotal) ||
					global.userdata.money >= global.gGlobal.money.get(0)[0] || getChild(Layer_Room_Bank) != null) {
				if(global.gGlobal.quiteBack) {
					global.gGlobal.quiteBack = false;
					minddz.toastLayerWithStr(resource.tip_Havenotmoney);
				}
			}
			else
				addChild(new bankruptLayer(),Layer_Room_Bank,Layer_Room_Bank);
		}

		this.setIsKeyEnabled(true);
		
		global.m.preloadEffectB();
	}
	
	/**
	 * Consumes every key-down, so only key-up acts.
	 */
	@Override
	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		
		boolean isKeyEnabled = true;
		// Checked in this order; each press closes one overlay.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(getChild(Layer_Room_Btnlist) != null) {
				removeChild(Layer_Room_Btnlist,true);
			} else if(getChild(Layer_Room_Set) != null) {
				removeChild(Layer_Room_Set,true);
			} else if(getChild(Layer_Room_reward) != null) {
				removeChild(Layer_Room_reward, true);
			} else if(getChild(Layer_Room_Tip) != null) {
				removeChild(Layer_Room_Tip, true);
			} else if(getChild(Layer_Room_Bank) != null) {
				removeChild(Layer_Room_Bank, true);
			} else if(getChild(Layer_Room_quiteCZ) != null) {
				// The quick top-up and message overlays locked the table and buttons when opened,
				// so closing either unlocks them; closing the message overlay also unlocks the
				// button layer.
				removeChild(Layer_Room_quiteCZ, true);
				roomAnewLayer pl = (roomAnewLayer)getChild(Layer_Room_TypeA);
				pl.tableView_.setIsTouchEnabled(true);
				pl.setBtnIsEnabled(true);
			} else if(getChild(Layer_Room_Pub) != null) {
				removeChild(Layer_Room_Pub, true);
				roomAnewLayer pLayer = (roomAnewLayer)getChild(Layer_Room_TypeA);
				pLayer.tableView_.setIsTouchEnabled(true);
				setButtonsEnabled(true);
				
			} 
			else if(getChild(tag_help) != null) {
				roomAnewLayer pLayer = (roomAnewLayer)getChild(Layer_Room_TypeA);
				if(pLayer != null) pLayer.closeCallback(null);
				// Returning false here and in the popup-queue branch leaves the key unconsumed;
				// every other path returns true.
				isKeyEnabled = false;
			}
			else if(pushLayer.isShowing()) {
				pushLayer.closeCur();
				isKeyEnabled = false;
			}
			else 
			{
					CCScene scene = CCScene.node();
					// Resets the room type before returning to the menu.
					global.gGlobal.curRoomType = 0;
					menuLayer layer = new menuLayer();
					scene.addChild(layer);
					CCDirector.sharedDirector().replaceScene(scene);
			}
		}
		return isKeyEnabled;
	}
	
	/**
	 * The null checks let this run even when either child layer is absent.
	 */
	public void setButtonsEnabled(boolean isEnable)
	{
		roomAnewLayer pLayer = (roomAnewLayer)this.getChild(Layer_Room_TypeA);
		if(pLayer != null){
			pLayer.setBtnIsEnabled(isEnable);
		}
		roomBtnLayer btnLayer = (roomBtnLayer)this.getChild(Layer_Room_Btn);
		if(btnLayer != null){
			btnLayer.setBtnIsEnabled(isEnable);
		}
	}
}
