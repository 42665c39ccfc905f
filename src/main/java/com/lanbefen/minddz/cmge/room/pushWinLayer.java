/*
 * Shows a modal pop-up about the card competition over a dimmed screen: type 1 announces the event
 * with its dates, and type 2 congratulates a top-10 player. The constructor builds the backdrop
 * and the close and view-rankings buttons, then init adds the text for the type and animate pops
 * the top image in. While the layer is shown, a high-priority touch delegate swallows touches, and
 * onExit removes it. gotoReward replaces the scene with a rankings layer chosen by type.
 */
package com.lanbefen.minddz.cmge.room;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.layer.AdjustLayer;
import com.lanbefen.minddz.cmge.rankings.CompetitionRankingLayer;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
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
import org.cocos2d.types.ccColor4B;

public class pushWinLayer extends CCLayer{
	/**
	 * Shared by all instances: the text area is sized once from the first pop-up's background (90%
	 * of width, a third of height) and reused after that.
	 */
	static CGSize textSize=null;
	CCSprite top=null;
	/**
	 * Guards gotoReward so repeated taps build only one rankings scene.
	 */
	boolean isClicked=false;
	/*
	 * 提示框
	 */
	CCSprite bg;
	/*
	 * 提示类型
	 */
	int type;
	public void onExit() {
		super.onExit();
		// Removes the delegate added in registerWithTouchDispatcher when the layer leaves the
		// stage.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	/*
	 * 信息提示框
	 */
	public pushWinLayer(){
		// Defaults to the announcement pop-up.
		this(1);
	}
	/**
	 * 信息提示框，你有新的排名情况了
	 */
	public pushWinLayer(int type){
		setIsTouchEnabled(true);
		// Black at alpha 180 of 255 dims the whole screen behind the box.
		CCColorLayer color=CCColorLayer.node(ccColor4B.ccc4(0,0,0,180),config.winSize.width,config.winSize.height);
		addChild(color,1,1);
		bg=CCSprite.sprite(resource.competition_bg); 
		bg.setPosition(CGPoint.make(config.winSize.width/2,config.winSize.height/2));
		color.addChild(bg,1,1);	
		/*
		 * 关闭按钮
		 */
		CCMenuItemImage btnClose=CCMenuItemImage.item(resource.public_close,resource.public_close ,this, "close");
		btnClose.setAnchorPoint(1, 1);
		// Anchored at its top-right corner, the close button sits on the background's right edge,
		// 20 units below the top.
		btnClose.setPosition(bg.getContentSize().width,bg.getContentSize().height-20);
		/*
		 * 查看排名按钮
		 */
		CCMenuItemImage btn=CCMenuItemImage.item(resource.competition_btn,resource.competition_btn ,this, "gotoReward");
		btn.setPosition(bg.getContentSize().width/2,60);
		/*
		 * 菜单
		 */
		CCMenu pMenu=CCMenu.menu(btn,btnClose);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0,0);
		bg.addChild(pMenu);
	
			
		// init reads bg, so it must run after bg exists; type is stored only afterwards.
		init(type);
		this.type=type;
		top=CCSprite.sprite(resource.competition_top);
		top.setPosition(bg.getContentSize().width/2,bg.getContentSize().height-28);
		animate();
	}
	/**
	 * 顶部图片弹出动画
	 */
	public void animate(){
		if(top!=null){
		    top.setScale(0.1f);
		    // Grows from 0.1 to full size over 2 seconds with a bouncing ease.
		    CCScaleTo scaleTo = CCScaleTo.action(2.0f, 1.0f);
			CCEaseBounceOut easeBounceOut=CCEaseBounceOut.action(scaleTo);
			top.runAction(easeBounceOut);
			// top is attached only here, so it appears only once animate runs.
			bg.addChild(top);
		}
	}
	public void init(int type){
		if(textSize==null)
			textSize=CGSize.make(bg.getContentSize().width*0.9f, bg.getContentSize().height/3);
		
		String info="";
		switch (type) {
		case 1:
			info="       牌王大奖赛开始咯，开赛期间，只要玩家赢牌，就赠送积分，每日排在前10名的玩家，赠送丰厚大礼，每天一台ipad mini；月排名前10的，还有iphone 5s、ipad mini、小米3相送哦";
			AdjustLayer textLayer=new AdjustLayer(textSize.width,textSize.height,info);
			// Centres the text box, shifted 5 left and 15 up.
			textLayer.setPosition(bg.getContentSize().width/2-textLayer.getContentSize().width/2-5,bg.getContentSize().height/2-textLayer.getContentSize().height/2+15);
			bg.addChild(textLayer);	
			
			CCLabel time = CCLabel.makeLabel("活动时间："+global.gGlobal.competition_startTime+"--"+global.gGlobal.competition_endTime, config.FONT_NAME,25);
			time.setColor(ccColor3B.ccYELLOW);
			time.setAnchorPoint(0, 0.5f);
			time.setPosition(50,110);
			bg.addChild(time);	
			break;
		case 2:
			info="     恭喜您，在牌王大奖赛中排名前10名，可领取丰厚奖品哦，赶快来看看吧";
			AdjustLayer textLayer1=new AdjustLayer(textSize.width,textSize.height,info);
			textLayer1.setPosition(bg.getContentSize().width/2-textLayer1.getContentSize().width/2-5,bg.getContentSize().height/2-textLayer1.getContentSize().height/2+15);
			bg.addChild(textLayer1);	
			break;
		default:
			break;
		}
	}
	/*
	 * 关闭
	 */
	public void close(Object psender) {
		global.m.playEffect(resource.m_game_btn);
		removeFromParentAndCleanup(true);
	}
	/*
	 * 以最高优先级注册并吞掉所有触摸
	 */
	protected void registerWithTouchDispatcher() {
	    // A priority just above Integer.MIN_VALUE puts this delegate ahead of nearly all others,
	    // and true claims each touch it accepts.
	    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,  Integer.MIN_VALUE + 1, true);
	}

	public boolean ccTouchBegan(MotionEvent event) {
		// Accepting every touch is what keeps the layers beneath from getting input.
		return true;
	}
	public void gotoReward(Object psender){
		if(!isClicked){
			isClicked=true;
			// Type 2 opens without the click sound.
			if(type!=2)
				global.m.playEffect(resource.m_game_btn);
			CCScene   scene=CCScene.node();
			CompetitionRankingLayer layer=new CompetitionRankingLayer();
			// Type 2 builds the rankings layer with argument 4; other types keep the default layer
			// made above.
			switch(type){
			case 1:
				layer=new CompetitionRankingLayer();
				break;
			case 2:
				layer=new CompetitionRankingLayer(4);
				break;
			}
			scene.addChild(layer);
			
		    CCDirector pDirector = CCDirector.sharedDirector(); 
		    pDirector.replaceScene(scene);
		}
		
	}
}
