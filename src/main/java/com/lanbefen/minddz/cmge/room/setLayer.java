/*
 * Shows a modal settings panel over a dimmed backdrop, with vibration and mute checkboxes, two
 * sliders and close/OK buttons. The constructor reads both flags from minddz.prefs and shows each
 * checkmark only when its flag is set. toggle flips a flag, commits it to prefs at once, and
 * updates the checkmark and sound, so closing through onNothing needs no separate save step.
 * setMusicEnable writes the same mute key from outside the layer. It stores the inverse of its
 * argument.
 */
package com.lanbefen.minddz.cmge.room;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.game.gamePlayLayer;
import com.lanbefen.minddz.cmge.layer.CCControlSlider;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.MiscHelper;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class setLayer extends CCLayer{
	/**
	 * Cached copies of the two preference flags. isMusiz true means mute mode is on, so background
	 * music is off; toggle and setMusicEnable both treat it that way.
	 */
	boolean isVibrate;
	boolean isMusiz;
	CCSprite selVibrate;
	CCSprite selMusiz;
	public setLayer(){
		// Alpha 180 of 255 darkens the scene beneath while leaving it visible.
		CCColorLayer overlay = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180), config.winSize.width, config.winSize.height);
		addChild(overlay, 0);
		setIsTouchEnabled(true);  
		
		// Defaults when the keys were never written: vibration on, mute off.
		isVibrate = minddz.prefs.getBoolean("isVibrate", true);
		isMusiz = minddz.prefs.getBoolean("isMusiz", false);
		
		CCSprite panel = CCSprite.sprite(resource.bg_alert);
		panel.setPosition(config.winSize.width/2, config.winSize.height/2);
		this.addChild(panel);
		
		CCLabel title = CCLabel.makeLabel("设置", "Arial", 40f);
		// These positions are in the panel's own coordinates, because the labels are added to
		// panel further down. For example, the title sits 30 points below the panel's top edge.
		title.setPosition(50, panel.getContentSize().height - 30);
		
		CCLabel effectsLabel = CCLabel.makeLabel("游戏音效:", "Arial", 30f);
		effectsLabel.setPosition(80, panel.getContentSize().height - 100);
		
		CCLabel musicLabel = CCLabel.makeLabel("背景音乐:", "Arial", 30f);
		musicLabel.setPosition(80, panel.getContentSize().height -150);
		
		// The text item and the checkbox next to it share a tag, so tapping either toggles the
		// same setting in toggle. Tag 1 is vibration; any other tag takes the music branch.
		CCMenuItemFont setVibrate = CCMenuItemFont.item("震动模式", this, "toggle");
		setVibrate.setPosition(180, 100);
		setVibrate.setTag(1);
		
		CCMenuItemFont setMusiz = CCMenuItemFont.item("静音模式", this, "toggle");
		setMusiz.setPosition(380, 100);
		setMusiz.setTag(2);

		CCMenuItemImage selVibrateBg = CCMenuItemImage.item(resource.public_selBg, resource.public_selBg, this, "toggle");
		selVibrateBg.setTag(1);
		selVibrateBg.setPosition(100,100);
		
		selVibrate = CCSprite.sprite(resource.public_sel);
		selVibrate.setPosition(selVibrateBg.getContentSize().width/2,selVibrateBg.getContentSize().height/2);
		selVibrateBg.addChild(selVibrate);
		// This tag is on the checkmark sprite, not on the menu item, so toggle never reads it.
		selVibrate.setTag(1);
		selVibrate.setVisible(false);
		if(isVibrate) selVibrate.setVisible(true);
		
		CCMenuItemImage selMusizBg = CCMenuItemImage.item(resource.public_selBg, resource.public_selBg, this, "toggle");
		selMusizBg.setTag(2);
		selMusizBg.setPosition(300,100);
		
		selMusiz = CCSprite.sprite(resource.public_sel);
		selMusiz.setPosition(selMusizBg.getContentSize().width/2,selMusizBg.getContentSize().height/2);
		selMusizBg.addChild(selMusiz);
		selMusiz.setTag(1);
		selMusiz.setVisible(false);
		if(isMusiz) selMusiz.setVisible(true);
		
		// All four items share one menu placed at the panel's origin, so each setPosition above is
		// an offset from the panel's lower-left corner.
		CCMenu menuB = CCMenu.menu(setVibrate,setMusiz,selVibrateBg,selMusizBg);
		menuB.setAnchorPoint(CGPoint.zero());
		menuB.setPosition(CGPoint.zero());
		panel.addChild(menuB,1,2);
				
		panel.addChild(title);
		panel.addChild(effectsLabel);
		panel.addChild(musicLabel);
		
		CCControlSlider effectsSlider= new CCControlSlider(panel, resource.public_setBg, resource.public_setRect, resource.public_setBtn,150,205, "0");
		panel.addChild(effectsSlider);
		
		CCControlSlider musicSlider= new CCControlSlider(panel, resource.public_setBg, resource.public_setRect, resource.public_setBtn,150,155, "1");
		panel.addChild(musicSlider);
		
		// Close and OK both route to onNothing, which only dismisses the layer. Any change was
		// already saved by toggle.
		CCMenuItem closeItem = CCMenuItemImage.item(resource.public_close, resource.public_close, this, "onNothing");
		closeItem.setPosition(panel.getContentSize().width-28, panel.getContentSize().height-28);
		
		CCMenuItem okItem = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "onNothing");
		CCSprite text = CCSprite.sprite(resource.btnText_ok);
		text.setPosition(CGPoint.make(okItem.getContentSize().width/2,okItem.getContentSize().height/2));
		okItem.addChild(text);
		okItem.setPosition(panel.getContentSize().width/2, 40);
		
		CCMenu menu = CCMenu.menu(closeItem, okItem);		
		menu.setAnchorPoint(0,0);
		menu.setPosition(0,0);		
		panel.addChild(menu);
	}
	
	public void onGoBack(Object sender) {
		CCDirector.sharedDirector().popScene();
	}
	
	public void onNothing(Object sender) {
		global.m.playEffect(resource.m_game_btn);
		// Detaching with cleanup stops this layer's actions and scheduled callbacks and removes
		// the panel and overlay with it.
		removeFromParentAndCleanup(true);
	}
	
	public void toggle(Object sender){
		global.m.playEffect(resource.m_game_btn);
		// The sender is the tapped menu item, so the two text items and the two checkbox
		// backgrounds each carry a tag for this branch.
		CCMenuItem item = (CCMenuItem)sender;
		int tag = item.getTag();
		if(tag == 1){
			isVibrate = !isVibrate;
			// commit() writes to storage synchronously, so the flag is persisted before the
			// checkmark changes.
			minddz.prefs.edit().putBoolean("isVibrate", isVibrate).commit();
			selVibrate.setVisible(isVibrate);
			if(isVibrate){
				// MiscHelper.setVibrate runs only when vibration has just been switched on, not
				// when it is switched off.
				MiscHelper.setVibrate();
			}
		}else{
			isMusiz = !isMusiz;
			minddz.prefs.edit().putBoolean("isMusiz", isMusiz).commit();
			selMusiz.setVisible(isMusiz);
			// Turning mute off restarts the game background track only when the parent tagged this
			// panel gamePlayLayer.tagLayer_Set. Every other case pauses background music,
			// including turning mute on.
			if(!isMusiz && (getTag() == gamePlayLayer.tagLayer_Set) )
				global.m.PlayBgMusiz(resource.m_game_BgB);
			else
				global.m.pauseBgMusiz();
		}
	}
	
	public static void setMusicEnable(boolean enable) {
		// Stores the inverse because the key records mute: setMusicEnable(true) writes
		// isMusiz=false. An already open setLayer keeps its own cached isMusiz until rebuilt.
		minddz.prefs.edit().putBoolean("isMusiz", !enable).commit();
	}

	public void menuCallback2(Object sender) {}
	
	protected void registerWithTouchDispatcher()
	{
		// Priority 1 + Integer.MIN_VALUE puts this delegate near the front of the dispatcher's
		// ascending priority order. The true flag asks it to swallow the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 1 + Integer.MIN_VALUE, true);
	}
	
	public boolean ccTouchesBegan(MotionEvent event)  
	{  
		return true;
	}  
}
