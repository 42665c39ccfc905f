/*
 * Shows a popup bar of six room icons over a dimmed screen. Each tap plays a click sound and then
 * does one of three things: it adds a reward or settings layer to the parent room, replaces the
 * scene with ranking, mission or rule, or asks the Android handler to show the feedback box. Every
 * choice then removes the bar. A touch outside the bar's background also closes it.
 */
package com.lanbefen.minddz.cmge.room;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.rankings.RankingLayer;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.rule.missionLayer;
import com.lanbefen.minddz.cmge.rule.ruleLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class btnlistLayer extends CCLayer {
	/**
	 * Image paths, used for both the normal and the selected state of each item.
	 */
	ArrayList<String> button = new ArrayList<String>();
	CCSprite bg;

	public btnlistLayer() {
		button.add(resource.room_activity);
		button.add(resource.room_toplist);
		button.add(resource.room_set);
		button.add(resource.room_task);
		
		button.add(resource.room_guide);
		button.add(resource.room_feed);
		
		isTouchEnabled_ = true;
		
		CCColorLayer coLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180), config.winSize.width, config.winSize.height);
		addChild(coLayer);

		bg = CCSprite.sprite(resource.room_btnlistbg);
		// Centred 20 px left of the middle, with y set so the sprite's bottom edge sits 65 px
		// above the screen bottom.
		bg.setPosition(config.winSize.width / 2 - 20, bg.getContentSize().height / 2 + 65);
		this.addChild(bg);

		CCMenu menu = CCMenu.menu();
		menu.setPosition(bg.getContentSize().width / 2,	bg.getContentSize().height / 2);
		menu.setAnchorPoint(0, 0);

		// Each item's tag is its index in the button list, and the switch in btnCallback
		// relies on this order, so reorder both together.
		for (int i = 0; i < button.size(); i++) {
			CCMenuItemImage item = CCMenuItemImage.item(button.get(i),
					button.get(i), this, "btnCallback");
			item.setTag(i);
			menu.addChild(item);
		}
		// Items are laid out in a row 5 px apart.
		menu.alignItemsHorizontally(5.0f);	
		bg.addChild(menu, 1, 1);
	}
	public void onExit(){
		super.onExit();
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public void btnCallback(Object sender) {
		CCMenuItemImage item = (CCMenuItemImage) sender;
		global.m.playEffect(resource.m_game_btn);
		int tag = item.getTag();
		switch (tag) {
		case 0:
			// The new layer is added before removeFromParentAndCleanup, while getParent still
			// returns the room; the z-order and the tag both use Layer_Room_reward.
			getParent().addChild(new rewardLayer(), roomLayer.Layer_Room_reward, roomLayer.Layer_Room_reward);
			removeFromParentAndCleanup(true);
			break;
		case 1:
			CCScene scene = CCScene.node();
			// Replacing the scene leaves the room entirely, unlike the reward and settings cases.
			scene.addChild(new RankingLayer(), roomLayer.Layer_Room_Ranking, roomLayer.Layer_Room_Ranking);
			CCDirector.sharedDirector().replaceScene(scene);
			removeFromParentAndCleanup(true);
			break;
		case 2:
			getParent().addChild(new setLayer(), roomLayer.Layer_Room_Set, roomLayer.Layer_Room_Set);
			removeFromParentAndCleanup(true);
			break;
		case 3:
			scene = CCScene.node();
			scene.addChild(new missionLayer(), roomLayer.Layer_Room_Mission, roomLayer.Layer_Room_Mission);
			CCDirector.sharedDirector().replaceScene(scene);
			removeFromParentAndCleanup(true);
			break;
		case 4:
			scene = CCScene.node();
			scene.addChild(new ruleLayer(), roomLayer.Layer_Room_Rule, roomLayer.Layer_Room_Rule);
			CCDirector.sharedDirector().replaceScene(scene);
			removeFromParentAndCleanup(true);
			break;
		case 5:
			// Posted as a message to the Activity's handler so the Android UI shows the feedback
			// box rather than a cocos layer.
			minddz.handler.sendEmptyMessage(minddz.message_showFeedBackEditBox);
			removeFromParentAndCleanup(true);
			break;
		}
	}

	protected void registerWithTouchDispatcher() {
		// Swallowing targeted registration at near-minimum priority, matching the other popups, so
		// this bar takes touches before the room does.
		CCTouchDispatcher.sharedDispatcher()
				.addTargetedDelegate(this, -2147483647,true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// convertToGL flips the Android y axis, and the config.scale factors map the point into
		// the coordinates used by bg's bounding box.
		CGPoint tPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		tPoint = CGPoint.make(tPoint.x * config.scale.x, tPoint.y * config.scale.y);
		// Returns true either way, so a tap outside closes the bar without reaching the room
		// beneath.
		if (!bg.getBoundingBox().contains(tPoint.x, tPoint.y))
			removeFromParentAndCleanup(true);
		return true;
	}

}
