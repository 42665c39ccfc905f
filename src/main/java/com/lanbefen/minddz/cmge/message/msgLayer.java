/*
 * Builds the message window: a background, a close button and two tabs, with the notice layer
 * (msgALayer) and the message layer (msgBLayer) stacked beneath them. Tab items tagged 5 and 6 map
 * to content layers tagged 20 and 21. showInfo shows one layer, hides the other and moves a
 * highlight sprite onto the chosen tab. Opening the message tab also clears the stored new-message
 * flag and removes its red markers, and the close callback turns the room controls back on before
 * removing the window.
 */
package com.lanbefen.minddz.cmge.message;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomAnewLayer;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class msgLayer extends CCLayer
{
	/**
	 * Tag of the red dot that marks the message tab when there are unread messages.
	 */
	private final int tag_redDrop=123;
	
	public msgLayer()
	{
		CCSprite bg = CCSprite.sprite(resource.bg_message);
		bg.setPosition(CGPoint.make(config.winSize.width / 2, config.winSize.height / 2));
		this.addChild(bg);

		CCMenu pMenuBack = CCMenu.menu();
		pMenuBack.setPosition(CGPoint.zero());
		// Tag 1 lets showInfo fetch this menu again.
		this.addChild(pMenuBack,1,1);
		
		//关闭按钮
		CCMenuItemImage close= CCMenuItemImage.item(resource.public_close, resource.public_close, this, "ReturnCallback");
		close.setPosition(CGPoint.make(config.winSize.width / 2+bg.getContentSize().width/2-close.getContentSize().width/2-10, config.winSize.height/2+bg.getContentSize().height/2-close.getContentSize().height / 2-10));
		pMenuBack.addChild(close,1);
		
		
		//标签按钮部分
		jianGe = 10;
		CCMenuItemImage topA = CCMenuItemImage.item(resource.btn_tabABg, resource.btn_tabABg, this, "showInfo");
		topA.setPosition(CGPoint.make(config.winSize.width / 2-jianGe-topA.getContentSize().width/2, bg.getContentSize().height/2+config.winSize.height/2-topA.getContentSize().height / 2-8));
		topA.setTag(5);
		CCLabel topAttf = CCLabel.makeLabel("公告", config.FONT_NAME,35);
		topAttf.setPosition(CGPoint.make(topA.getContentSize().width / 2, topA.getContentSize().height / 2));
		topA.addChild(topAttf,1);
		pMenuBack.addChild(topA,1);
		
		CCMenuItemImage topB = CCMenuItemImage.item(resource.btn_tabABg, resource.btn_tabABg, this, "showInfo");
		topB.setPosition(CGPoint.make(config.winSize.width / 2+jianGe+topB.getContentSize().width/2, bg.getContentSize().height/2+config.winSize.height/2-topB.getContentSize().height / 2-8));
		topB.setTag(6);
		
		if (global.gGlobal.hasNewMessage)
		{
			CCSprite redDrop = CCSprite.sprite(resource.room_redDrop);
			redDrop.setAnchorPoint(0.25f, 0.8f);
			redDrop.setPosition(0, topB.getContentSize().height);
			topB.addChild(redDrop, 100, tag_redDrop);
		}

		CCLabel topBttf = CCLabel.makeLabel("消息", config.FONT_NAME,35);
		topBttf.setPosition(CGPoint.make(topB.getContentSize().width / 2, topB.getContentSize().height / 2));
		topB.addChild(topBttf,1);
		pMenuBack.addChild(topB,1);
		
		// initLayer must run first, because showInfo casts the children tagged 20 and 21; the
		// notice tab starts selected.
		initLayer();
		showInfo(topA);
	}

	@Override
	public void onExit()
	{
		super.onExit();
		// Drops this layer's touch registration when it leaves the scene.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	void initLayer()
	{
		for(int i=20;i<=21 ;i++)
		{
			if(i==20)
			{
				this.addChild(new msgALayer(),i,i);
			}
			else if (i==21)
			{
				this.addChild(new msgBLayer(),i,i);
			}
		}
	}
	
	int jianGe;
	public void showInfo(Object sender)
	{
		CCMenuItemImage top=(CCMenuItemImage)sender;
		int btnTag=top==null?0:top.getTag();
		// A null sender or a non-positive tag becomes 2, which matches neither tab, so both
		// content layers are hidden.
		if(btnTag<=0)btnTag=2;
		
		global.m.playEffect(resource.m_game_btn);
		
		CCSprite selBg = CCSprite.sprite(resource.btn_tabASel);
		// Tag 10 lets later calls find the highlight and remove it from a tab that loses the
		// selection.
		selBg.setTag(10);
		
		CCMenu pMenuBack = (CCMenu)this.getChild(1);
		for(int i=5; i<=6;i++)
		{
			CCMenuItemImage btn=(CCMenuItemImage)pMenuBack.getChild(i);
			boolean visible=false;
			if(i==btnTag)
			{
				selBg.setPosition(CGPoint.make(btn.getContentSize().width / 2, btn.getContentSize().height / 2));
				if(btn.getChild(10)==null)
				{
					btn.addChild(selBg,0);
				}
				visible=true;
			}
			else
			{
				if(btn.getChild(10)!=null)
				{
					btn.removeChild(10, true);
				}
			}
			
			if(i==5)
			{
				// Tab tag plus 15 gives the content layer tag: 5 maps to 20, and 6 maps to 21.
				msgALayer clLayer=(msgALayer)this.getChild(i+15);
				clLayer.setVisible(visible);
			}
			else if (i==6)
			{
				msgBLayer clLayer=(msgBLayer)this.getChild(i+15);
				clLayer.setVisible(visible);
			}
		}
		
		if(btnTag==6 && global.gGlobal.hasNewMessage)
		{
			global.gGlobal.hasNewMessage=false;
			// Stores the cleared flag in preferences so it stays cleared.
			minddz.prefs.edit().putBoolean("hasNewMessage", global.gGlobal.hasNewMessage).commit();
			top.removeChild(tag_redDrop,true);
			// top is not null here, because btnTag 6 came from it; it is then reused for a node
			// under the parent room layer, and that node's children are removed.
			top=(CCMenuItemImage)this.getParent().getChild(roomLayer.Layer_Room_Btn).getChild(9).getChild(0);
			if(top!=null)
			{
				top.removeAllChildren(true);
			}
			
		}
	}
	
	public void ReturnCallback(Object sender)
	{
		global.m.playEffect(resource.m_game_btn);
		// Turns touch back on for the room table and the room's buttons before this window is
		// removed.
		roomAnewLayer anewLayer=(roomAnewLayer)this.getParent().getChild(roomLayer.Layer_Room_TypeA);
		anewLayer.tableView_.setIsTouchEnabled(true);
		roomLayer parentRoom=(roomLayer) this.getParent();
		if(parentRoom!=null)
		{
			parentRoom.setButtonsEnabled(true);
		}
		removeFromParentAndCleanup(true);
	}
}
