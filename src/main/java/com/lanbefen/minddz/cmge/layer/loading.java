/*
 * A modal loading overlay with an optional dim background, a blinking "please wait" label and a
 * looping progress bar. loadingWithStr builds it and starts a once-per-second timer that calls
 * stopLoading after about fifteen seconds; the caller adds it to a scene. It registers for touches
 * at a very high priority and swallows them unless interruptable is set. The back key removes it
 * at once, while stopLoading can also show the login screen and remove the parent when type is 1.
 */
package com.lanbefen.minddz.cmge.layer;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCProgressTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

public class loading extends CCLayer {
	
	public static final int TAG_LOADING = 1999;
	
	/**
	 * Seconds added from dt on each timer tick.
	 */
	float countTime = 0;
	/**
	 * With type 1, stopLoading removes the parent layer instead of only this overlay.
	 */
	public int type = 0;//1是固定登录时的操作
	
	private static final int MAX_DURATION = 15;// max time in seconds
	
	/**
	 * False by default, so touches are swallowed until a caller allows them.
	 */
	private boolean isInterruptable = false;
	
	public boolean getInterruptable() {
		return isInterruptable;
	}
	public void setInterruptable(boolean interruptable) {
		isInterruptable = interruptable;
	}
	
	public void startLoading(){
		// Resetting the count lets a restart get the full time limit again.
		countTime = 0 ;
		schedule("updateLoading", 1.0F);
	}
	public void stopLoading(){
		unschedule("updateLoading");
		if (type == 1){
			minddz.showLogin();
			this.getParent().removeFromParentAndCleanup(true);
		}
		else{
			this.removeFromParentAndCleanup(true);
		}
	}
	public void updateLoading(float dt){
		countTime += dt;
		// With dt near 1.0 the count equals 15 on the fifteenth tick, which is not over the limit,
		// so removal happens on the sixteenth, about 16 seconds in.
		if (countTime > MAX_DURATION) {
			stopLoading();
		}
	}
	/*
	 * str,display text
	 * hascolor,whether display gray background
	 */
	public void initExt(String str,boolean hascolor) {

		if (hascolor){
			// Black at alpha 180, the size of the window, so the screen behind stays visible but
			// dimmed.
			CCColorLayer coLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180),
					config.winSize.width, config.winSize.height);
			this.addChild(coLayer);
		}
		isTouchEnabled_ = true;

		CCLabel loadingLabel = CCLabel.makeLabel(str, config.FONT_NAME, 20);

		CCLabel label = CCLabel.makeLabel(" 请稍候...", config.FONT_NAME, 20);

		// The main text moves left by half the suffix width and the suffix is placed right after
		// it, so the pair is centred; a 100-wide suffix puts the text centre 50 left of the
		// middle.
		loadingLabel.setPosition(config.winSize.width / 2
				- label.getContentSize().width / 2, config.winSize.height / 2 + 28);
		label.setPosition(loadingLabel.getPosition().x
				+ loadingLabel.getContentSize().width / 2
				+ label.getContentSize().width / 2, loadingLabel.getPosition().y);

		// Fades out in 0.5 s, stays hidden 0.5 s and fades back in 0.5 s, a 1.5 s blink cycle.
		label.runAction(CCRepeatForever.action(CCSequence.actions(
				CCFadeTo.action(0.5f, 0), CCDelayTime.action(0.5f),
				CCFadeTo.action(0.5f, 255))));
		// Z order 2 keeps the text above the dim background.
		this.addChild(loadingLabel, 2);
		this.addChild(label, 2);
		
		CCSprite barframe = CCSprite.sprite(resource.room_loadTop);
		
		barframe.setPosition(config.winSize.width/2, config.winSize.height/2 - 10);
		
		CCProgressTimer m_bar = CCProgressTimer.progress(resource.room_loadBg);
		m_bar.setType(2);
		m_bar.setPosition(config.winSize.width/2, config.winSize.height/2-10);
		CCProgressTo pro = CCProgressTo.action(3, 100);
		
		m_bar.runAction(CCRepeatForever.action(pro));
		
		this.addChild(barframe);
		this.addChild(m_bar);
	}

	static public loading loadingWithStr(String str) {
		return loading.loadingWithStr(str, true);
	}
	static public loading loadingWithStr(String str,boolean hascolor) {
		// Builds the overlay and starts its timer; it shows only once the caller adds it to a
		// scene.
		loading load = new loading();
		load.initExt(str,hascolor);
		load.startLoading();
		return load;
	}

	@Override
	protected void registerWithTouchDispatcher(){
		// A priority just above Integer.MIN_VALUE puts this delegate ahead of delegates with
		// larger priorities, and true swallows every touch it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				-2147483647, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Claiming the touch blocks layers below unless interruptable is set.
		return !this.isInterruptable;
	}
	@Override 
    public boolean ccKeyUp (int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {           
        	// Removes the overlay without calling stopLoading, so the type 1 login step does not
        	// run.
        	this.removeFromParentAndCleanup(true);
        }  else {
            ret = super.ccKeyUp (keyCode, event);
        }
        return ret;
    }
}
