/*
 * Draws a top-left panel with the avatar button and two balances, money and coin, each on a
 * background strip with an icon. showMoney creates the balance labels on its first call with tags
 * 7 and 8 and afterwards finds them by tag and only updates their text. A 5-second schedule
 * re-runs it so values from global.userdata stay current. Tapping the avatar replaces the scene
 * with a UserInfosLayer unless the parent's tag is minddz.Layer_Machine.
 */
package com.lanbefen.minddz.cmge.welcome;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.user.UserInfosLayer;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class HeadBox extends CCLayer {
	public static HeadBox create() {
		return new HeadBox();
	}

	public HeadBox() {

		CCSprite h_goldBgCcSprite = CCSprite.sprite(resource.btn_goldBg);
		// The two rows sit 16 and 46 points below the top edge; both strips take their x from the
		// first strip's width.
		h_goldBgCcSprite.setPosition(77
				+ h_goldBgCcSprite.getContentSize().width / 2, config.winSize.height
				- 16);
		// Tags here (1000, 10001, 4, 5) must not clash with 7 and 8, which showMoney relies on to
		// find its labels.
		this.addChild(h_goldBgCcSprite, 1, 1000);
		
		CCSprite h_yuanbaoBgCcSprite = CCSprite.sprite(resource.btn_goldBg);
		h_yuanbaoBgCcSprite.setPosition(77
				+ h_goldBgCcSprite.getContentSize().width / 2, config.winSize.height
				- 46);
		this.addChild(h_yuanbaoBgCcSprite, 1, 10001);

		CCSprite h_goldCcSprite = CCSprite.sprite(resource.game_JB);
		h_goldCcSprite.setPosition(90, config.winSize.height
				- 16);
		this.addChild(h_goldCcSprite, 1, 4);

		CCSprite h_yuanbaoCcSprite =CCSprite.sprite(resource.room_gift);
		h_yuanbaoCcSprite.setPosition(90, config.winSize.height
				- 46);
		this.addChild(h_yuanbaoCcSprite, 1, 5);

		CCMenuItemImage btnHead = CCMenuItemImage.item(resource.room_userHeader, resource.room_userHeader, this,
				"showUserInfoCallBack");
		btnHead.setPosition(CGPoint.make(btnHead.getContentSize().width / 2+10,
				config.winSize.height - btnHead.getContentSize().height / 2-2));

		// The avatar is read once at construction and, as a child of the button, moves with it;
		// the timer does not refresh it.
		CCSprite img = CCSprite.sprite(UserInfosLayer.getCurAvater());
		btnHead.addChild(img, 1, 1);

		img.setPosition(CGPoint.make(btnHead.getContentSize().width / 2,
				btnHead.getContentSize().height / 2));
		
		img.setScale(0.62f);

		CCMenu pMenu = CCMenu.menu(btnHead);
		// The menu sits at the origin so the button's position is in layer coordinates.
		pMenu.setPosition(0, 0);
		this.addChild(pMenu);

		showMoney();
		
		// Scheduled by method name, so updateMoneyShowing must keep its name and float parameter.
		this.schedule("updateMoneyShowing",5.0f);

	}
	
	public void showUserInfoCallBack(Object pSender) {
		// Does nothing when the parent layer has tag minddz.Layer_Machine.
		if(getParent().getTag()!=minddz.Layer_Machine){
			global.m.playEffect(resource.m_game_btn);
			CCLayer node = new UserInfosLayer();
			
			CCScene scene = CCScene.node();
			scene.addChild(node);
			
			// replaceScene discards the current scene, including this layer and its timer.
			CCDirector.sharedDirector().replaceScene(scene);
		}
	}
	
	public void updateMoneyShowing(float dt){
		showMoney();
	}

	public void showMoney() {
		// Reads global.userdata on every call, so it must be set before the layer is built.
		String buf = global.getNumTo10KStr(global.userdata.money);
		int goldNumSize = 20;
		// On the first call the label is missing and is created; anchor (0, 0.5) makes the text
		// grow rightward from x 105.
		if (getChild(7) != null) {
			CCLabel f_gold = (CCLabel) getChild(7);
			f_gold.setString(buf);
		} else {
			CCLabel f_gold = CCLabel.makeLabel(buf, config.FONT_NAME, goldNumSize);
			this.addChild(f_gold, 1, 7);
			f_gold.setAnchorPoint(CGPoint.make(0, 0.5f));
			f_gold.setColor(ccColor3B.ccYELLOW);
			f_gold.setPosition(CGPoint.make(105,
					config.winSize.height - 16));
		}
		buf = global.getNumTo10KStr(global.userdata.coin);
		if (getChild(8) != null) {
			CCLabel f_yuan = (CCLabel) getChild(8);
			f_yuan.setString(buf);
		} else {
			CCLabel f_yuan = CCLabel.makeLabel(buf, config.FONT_NAME, goldNumSize);
			this.addChild(f_yuan, 1, 8);
			f_yuan.setAnchorPoint(CGPoint.make(0, 0.5f));
			f_yuan.setColor(ccColor3B.ccYELLOW);
			f_yuan.setPosition(CGPoint.make(105,
					config.winSize.height - 46));
		}
	}

}
