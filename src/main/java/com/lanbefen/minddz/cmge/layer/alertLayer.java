/*
 * Builds a full-window alert: a colour layer holding the bg_alert sprite, an AdjustLayer with the
 * message, and a CCMenu of buttons. Callers create it through AlertLayerWithType or
 * AlertLayerWithToast, then add buttons with showOk, showCancle, showOkAndCancle or addShop. Those
 * methods find nodes by tag, so the scheme set in initWithType must hold: the sprite is tag 1, the
 * menu under it is tag 2, and menu items are 1 (external OK), 2 (built-in hidden OK), 3 (cancel)
 * and 4 (recharge). Cancel buttons call cancle, which resumes a stored node and removes the alert.
 */
package com.lanbefen.minddz.cmge.layer;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class alertLayer extends CCColorLayer {
	
	CCSprite layer;
	CCMenu pMenu;
	float textSize = 30;
	String textString = "";
	
	/**
	 * Set only by showOkAndCancle; when it is not null, cancle resumes its scheduler and actions.
	 */
	CCNode parent = null;
	
	protected alertLayer(ccColor4B color, float w, float h) {
		super(color, w, h);
	}
	
	/**
	 * Messages over 30 characters drop textSize to 15; shorter ones keep 30.
	 */
	public void autoAdjustTextSize() {
		if(textString.length() > 30) {
			textSize = 15f;
		}
	}

	public static alertLayer AlertLayerWithType(String infoTit) {
		return AlertLayerWithToast(infoTit, false);
	}
	
	public static alertLayer AlertLayerWithToast(String infoTit, boolean isToast) {
		// Alpha 180 of 255 dims what lies behind; a toast gets alpha 0 and is fully transparent.
		ccColor4B color = ccColor4B.ccc4(0, 0, 0, 180);
		if(isToast)
			color = ccColor4B.ccc4(0, 0, 0, 0);
		alertLayer pAlertLayer = new alertLayer(color, config.winSize.width, config.winSize.height);
		pAlertLayer.initWithType(infoTit, isToast);
		
		return pAlertLayer;
	}
	
	public void showOk() {
		// Follows tags sprite 1, menu 2 and item 2 to reveal the built-in OK button hidden in
		// initWithType.
		getChild(1).getChild(2).getChild(2).setVisible(true);
	}
	
	
	public boolean initWithType(String infoTit, boolean isToast) {
		textString = infoTit;
		autoAdjustTextSize();
		setIsTouchEnabled(true);
		
		layer = CCSprite.sprite(resource.bg_alert);
		addChild(layer, 1, 1);
		layer.setTag(1);

		layer.setPosition(CGPoint.make(config.winSize.width / 2f,
				config.winSize.height / 2f));

		// The text box is 80% of the sprite's width and half its height less 40.
		AdjustLayer textLayer = new AdjustLayer(layer.getContentSize().width * 0.8f, layer.getContentSize().height / 2f - 40f, infoTit);
		// Centres the box horizontally and lifts it 30 above the sprite's vertical centre.
		textLayer.setPosition(layer.getContentSize().width / 2f - textLayer.getContentSize().width / 2f, layer.getContentSize().height   / 2f - textLayer.getContentSize().height / 2f + 30f);
		layer.addChild(textLayer);
		
		CCMenuItemImage pItemA = CCMenuItemImage
				.item(resource.btn_btnBgC, resource.btn_btnBgC, resource.btn_btnBgC, this, "cancle");
		pItemA.setTag(2);
		CCSprite text = CCSprite.sprite(resource.btnText_ok);
		text.setPosition(CGPoint.make(pItemA.getContentSize().width / 2f, pItemA
				.getContentSize().height / 2f));
		pItemA.addChild(text);
		pItemA.setPosition(layer.getContentSize().width / 2f, pItemA
				.getContentSize().height + 10f);

		pMenu = CCMenu.menu(pItemA);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		pMenu.setTag(2);
		
		// Stays hidden until showOk() makes it visible.
		pItemA.setVisible(false);
		layer.addChild(pMenu);
		
		return true;
	}

	public void showOk(Object parent, String handler) {
		CCMenuItemImage pItem = CCMenuItemImage
				.item(resource.btn_btnBgC, resource.btn_btnBgC, (CCNode) parent , handler);
		pItem.setTag(1);
		CCSprite text = CCSprite.sprite(resource.btnText_ok);
		text.setPosition(CGPoint.make(pItem.getContentSize().width / 2f, pItem
				.getContentSize().height / 2f));
		pItem.addChild(text);
		pItem.setPosition(layer.getContentSize().width / 2f, pItem
				.getContentSize().height + 10f);
		pMenu.addChild(pItem);
	}
	
	public void showCancle() {
		CCMenuItemImage pItemA = CCMenuItemImage
				.item(resource.btn_btnBg, resource.btn_btnBg, resource.btn_btnBg, this, "cancle");
		pItemA.setTag(3);
		CCSprite text = CCSprite.sprite(resource.btnText_cancel);
		text.setPosition(CGPoint.make(pItemA.getContentSize().width / 2f, pItemA
				.getContentSize().height / 2f));
		pItemA.addChild(text);
		pItemA.setPosition(layer.getContentSize().width / 2f, pItemA
				.getContentSize().height + 10f);
		pMenu.addChild(pItemA);
	}
	
	public void showOkAndCancle(Object parent, String handler) {
		// ok	
		showOk(parent, handler);
		// The OK and cancel items both start centred; moving each 110 outward leaves them 220
		// apart.
		pMenu.getChild(1).setPosition(pMenu.getChild(1).getPosition().x - 110f, pMenu.getChild(1).getPosition().y);

		// init cancle
		showCancle();
		pMenu.getChild(3).setPosition(pMenu.getChild(3).getPosition().x + 110f, pMenu.getChild(3).getPosition().y);
		this.parent = (CCNode) parent;
	}
	
	public void cancle(Object psender) {
		global.m.playEffect(resource.m_game_btn);
		if(parent != null) {
			parent.resumeSchedulerAndActions();
		}
		removeFromParentAndCleanup(true);
	}

	public void addShop(Object parent, String handler) {
		showCancle();
		CCMenuItemImage pItemA = CCMenuItemImage
				.item(resource.btn_btnBgC, resource.btn_btnBgC, (CCNode) parent , handler);
		pItemA.setTag(4);
		CCSprite text = CCSprite.sprite(resource.btnText_recharge);
		text.setPosition(CGPoint.make(pItemA.getContentSize().width / 2f, pItemA
				.getContentSize().height / 2f));
		pItemA.addChild(text);
		pItemA.setPosition(layer.getContentSize().width / 2f, pItemA
				.getContentSize().height + 10f);
		pMenu.addChild(pItemA);
		
		// Recharge moves left and cancel right, mirroring the OK and cancel pair.
		pMenu.getChild(4).setPosition(pMenu.getChild(4).getPosition().x - 110f, pMenu.getChild(4).getPosition().y);
		pMenu.getChild(3).setPosition(pMenu.getChild(3).getPosition().x + 110f, pMenu.getChild(3).getPosition().y);
	}
	
	public void removeFromPar(Object psender) {
		removeFromParentAndCleanup(true);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				-2147483647, true);
	}

	public boolean ccTouchBegan(MotionEvent event) {
		// Claims every touch that reaches it. With swallowing on, a claimed touch is not passed to
		// delegates consulted after this one.
		return true;
	}
	
}
