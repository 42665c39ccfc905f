/*
 * Builds a modal recharge menu over a dimmed screen from the static datas list, and turns a button
 * tap into a payment request. The constructor reads datas once, so later changes to the list add
 * or remove no buttons, while buy reads the list again by the button's tag. The layer becomes a
 * touch delegate when it enters the scene and stops being one in onExit.
 */
package com.lanbefen.minddz.cmge.game;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.RechargeSDK.RechargeData;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Quick-recharge popup: one button per package in datas, three to a row. A tap starts the SDK
 * payment of that package with payment type 0. It swallows all touches; the layer that opened it
 * closes it on Back.
 */
public class storeLayer extends CCLayer {
	/**
	 * Filled by the recharge strategy's getCZRechargeData from the SDK's price list.
	 */
	public static ArrayList<RechargeData> datas = new ArrayList<RechargeData>();

	public storeLayer() {
		setIsTouchEnabled(true);
		// Black at alpha 180 over the whole window dims everything behind the popup; bg is a child
		// of this layer, so it is drawn above the tint.
		CCColorLayer color = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180), config.winSize.width, config.winSize.height);
		addChild(color, 1, 1);
		CCSprite bg = CCSprite.sprite(resource.bg_message);
		bg.setPosition(CGPoint.make(config.winSize.width / 2, config.winSize.height / 2));
		color.addChild(bg, 1, 1);

		CCLabel title = CCLabel.makeLabel("快速充值", config.FONT_NAME, 40);
		// Centres the title across bg and puts its top edge 5 px below the top of bg.
		title.setPosition(CGPoint.make(bg.getContentSize().width / 2, bg.getContentSize().height - title.getContentSize().height / 2 - 5));
		bg.addChild(title);

		CCMenu menu = CCMenu.menu();
		for (int i = 0; i < datas.size(); i++) {
			RechargeData data = datas.get(i);
			CCMenuItemImage item = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "buy");
			// The tag is the index into datas that buy reads back.
			item.setTag(i);
			CCLabel price = CCLabel.makeLabel(data.price + "元", config.FONT_NAME, 28);
			price.setPosition(CGPoint.make(item.getContentSize().width / 2, item.getContentSize().height / 2));
			item.addChild(price);
			CCLabel descrip = CCLabel.makeLabel(data.descrip, config.FONT_NAME, 16);
			descrip.setColor(ccColor3B.ccYELLOW);
			// Puts the description under the button: its centre sits half its height plus 2 below
			// the item's bottom edge.
			descrip.setPosition(CGPoint.make(item.getContentSize().width / 2, -descrip.getContentSize().height / 2 - 2));
			item.addChild(descrip);
			// Three columns at 1/4, 2/4 and 3/4 of bg's width, with rows going down from 60% of
			// its height by item height plus 40; for i = 4 that is column 1 at half width and row
			// 1 at 0.6h − (itemH + 40).
			item.setPosition(CGPoint.make(bg.getContentSize().width * (i % 3 + 1) / 4,
					bg.getContentSize().height * 0.6f - (i / 3) * (item.getContentSize().height + 40)));
			menu.addChild(item);
		}
		// With the menu at the origin, the item positions set above count from bg's lower-left
		// corner.
		menu.setAnchorPoint(CGPoint.zero());
		menu.setPosition(CGPoint.zero());
		bg.addChild(menu, 1, 2);
	}

	public void buy(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		int tag = ((CCMenuItemImage) pSender).getTag();
		// datas is static and can change while the popup is open, so the range check skips a tag
		// that no longer indexes it.
		if (tag >= 0 && tag < datas.size())
			global.rechargeSDKStrategy.showPaymentView(datas.get(tag), 0);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// In cocos2d, lower priority numbers get touches first, so Integer.MIN_VALUE + 1 puts this
		// layer ahead of nearly every other delegate; true swallows the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -2147483647, true);
	}

	@Override
	public boolean ccTouchBegan(MotionEvent event) {
		return true;
	}

	@Override
	public void onExit() {
		super.onExit();
		// Without this the dispatcher keeps the layer as a delegate after it has left the scene.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
}
