/*
 * Builds a help screen with two tab buttons above a framed content box; choosing a tab swaps the
 * box's scrollable picture for that tab's image. The constructor lays out the background, top bar,
 * box, tabs and a back button, then calls btnCallBack for the level tab so a page shows at once.
 * btnCallBack keeps the shared state: curPage records which tab is highlighted, and count keeps
 * the first, automatic selection silent. The back button and the hardware back key both go through
 * goBackCallBack, which replaces the running scene with a new room scene.
 */
package com.lanbefen.minddz.cmge.rule;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ruleLayer extends CCLayer {
	private static final int tag_level = 1;
	private static final int tag_question = 2;
	private static final int tag_rule = 0;
	private static final int tag_show = 10;
	/**
	 * Index into btns of the highlighted tab; it starts at 1 to match the level tab that the
	 * constructor selects.
	 */
	private int curPage = 1;
	public static int tag_content_box = 5;
	private static final int tag_scrollView = 12;
	private static int padding = 50;
	CCMenuItemImage[] btns = new CCMenuItemImage[3];
	/**
	 * Number of btnCallBack calls so far; the constructor's call is call zero and plays no sound.
	 */
	int count = 0;
	CCSprite gaoliang = CCSprite.sprite(resource.btn_tabASel);
	/**
	 * Dimmed to opacity 100 in the constructor and used as the normal image of unselected tabs,
	 * while gaoliang marks the selected one.
	 */
	CCSprite normal = CCSprite.sprite(resource.btn_tabAUnselected);
	
	public ruleLayer(){
		normal.setOpacity(100);
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width/2 , config.winSize.height/2);
		addChild(bg);

		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setFlipY(true);
		top.setPosition(config.winSize.width / 2, config.winSize.height
				- top.getContentSize().height / 2);
		addChild(top);
		
		CCSprite contentBox = CCSprite.sprite(resource.shop_contentBox);
		// Centred in the strip below the top bar, whose lower edge is at winSize.height minus the
		// bar's height.
		contentBox.setPosition(config.winSize.width/2, (config.winSize.height-top.getContentSize().height)/2);
		// The tag lets btnCallBack find the box again and replace the scroll view inside it.
		addChild(contentBox, 0, tag_content_box);
		
		int textSize = 28;

		btns[1] = CCMenuItemImage.item(resource.btn_tabABg,
				resource.btn_tabABg, this,
				"btnCallBack");
		btns[1].setNormalImage(normal);
		btns[1].setAnchorPoint(0.5f, 0);
		// With horizontal anchor 0.5, each tab's centre sits half a width plus padding/2 from the
		// screen centre, which leaves a 50-unit gap between the two tabs; the zero vertical anchor
		// rests their bottoms on the top bar.
		btns[1].setPosition(config.winSize.width/2-btns[1].getContentSize().width/2-padding/2,
				config.winSize.height - top.getContentSize().height);
		CCLabel text_level = CCLabel.makeLabel("等级", config.FONT_NAME, textSize);
		text_level.setPosition(btns[1].getContentSize().width/2,
				btns[1].getContentSize().height/2);
		btns[1].addChild(text_level);
		btns[1].setTag(tag_level);

		btns[2] = CCMenuItemImage.item(resource.btn_tabABg,
				resource.btn_tabABg, this,
				"btnCallBack");
		btns[2].setNormalImage(normal);
		btns[2].setAnchorPoint(0.5f, 0);
		btns[2].setPosition(config.winSize.width/2+btns[2].getContentSize().width/2+padding/2,
				config.winSize.height - top.getContentSize().height);
		CCLabel text_question = CCLabel.makeLabel("常见问题", config.FONT_NAME, textSize);
		text_question.setPosition(btns[2].getContentSize().width/2,
				btns[2].getContentSize().height/2);
		btns[2].addChild(text_question);
		btns[2].setTag(tag_question);

		CCMenuItemImage btn_goback = CCMenuItemImage.item(resource.btn_back,
				resource.btn_back, this, "goBackCallBack");
		btn_goback.setPosition(btn_goback.getContentSize().width / 2 + 20,
				btn_goback.getContentSize().height / 2 + 5);
		
		CCMenu menu = CCMenu.menu(btns[1], btns[2]);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);

		CCMenu menuGoBack = CCMenu.menu(btn_goback);
		menuGoBack.setAnchorPoint(0, 0);
		menuGoBack.setPosition(0, 0);
		addChild(menuGoBack);

		// set key listener
		setIsKeyEnabled(true);
		// Selects the level tab as the first page; count is 0 here, so no button sound plays.
		btnCallBack(btns[1]);  // init show
	}
	
	public void btnCallBack(Object pSender){
		if (count++>0) {
			global.m.playEffect(resource.m_game_btn);
		}
		CCSprite contentBox = (CCSprite)this.getChild(tag_content_box);
		// Removes the previous page's scroll view so the box holds only one page at a time.
		contentBox.removeChild(tag_scrollView, true);

		// The sender's tag picks the page; any other tag returns at default after the old page has
		// already been removed.
		int i = ((CCMenuItemImage)pSender).getTag();
		CCSprite show = null;
		switch (i) {
		case tag_level:
			show = CCSprite.sprite(resource.rule_level);
			break;
		case tag_question:
			show = CCSprite.sprite(resource.rule_question);
			break;
		case tag_rule:
			show = CCSprite.sprite(resource.rule_ruleCard);
			CCSprite ruleGame = CCSprite.sprite(resource.rule_ruleGame);
			ruleGame.setAnchorPoint(0, 0);
			// Placed directly above the card in the card's own coordinates, so the page's height
			// is the sum of both heights.
			ruleGame.setPosition(0, show.getContentSize().height);
			show.addChild(ruleGame);
			break;
		default:
			return;
		}
		
		float scale = 0.8f;
		// The 0.8 scale also shrinks the child, which is why the size below multiplies the child's
		// height by show's scale.
		show.setScale(scale);
		CGSize viewSize = CGSize.make(
				contentBox.getContentSize().width,
				contentBox.getContentSize().height - 10);
		CCScrollView scrollView = CCScrollView.view(viewSize);
		scrollView.bounces = true;
		scrollView.direction = 2;
		scrollView.setAnchorPoint(0, 1);
		
		// the rule page stacks its child sprite on top of the card sprite
		CGSize size = null;
		if (i==tag_rule) {
			size = CGSize.make(show.getContentSize().width*show.getScale(),
							show.getContentSize().height*show.getScale() +
							show.getChildren().get(0).getContentSize().height*show.getScale()+20);
		}else{
			// The extra 20 leaves 10 below show, which sits at y=10, and 10 above it.
			size = CGSize.make(show.getContentSize().width*show.getScale(),
					show.getContentSize().height*show.getScale()+20);
		}
		scrollView.setContentSize(size);
		scrollView.setPosition(50, 5);
		
		show.setAnchorPoint(0, 0);
		show.setPosition(0, 10);
		scrollView.addChild(show, 1, tag_show);
		// Example: with a 400-high box the view is 390 high; a 600-high content gives an offset of
		// 400-600-10 = -210 = 390-600, so the top of the page lines up with the top of the view.
		scrollView.setContentOffset(CGPoint.make(0, contentBox.getContentSize().height-scrollView.getContentSize().height-10));
		contentBox.addChild(scrollView, 1, tag_scrollView);
		
		// The old tab is reset before the new one is highlighted, so when i equals curPage the tab
		// stays highlighted.
		btns[this.curPage].setNormalImage(normal);
		btns[i].setNormalImage(gaoliang);
		this.curPage = i;
	}
	
	/**
	 * A fresh roomLayer goes into a new scene, and the director replaces the current scene with
	 * it.
	 */
	public void goBackCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		CCLayer l = new roomLayer();
		CCScene scene = CCScene.node();
		scene.addChild(l);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBackCallBack(this);
			return true;
		}
		return false;
	}
}
