/*
 * Draws a status strip with a clock, a battery gauge and a network indicator, using static values
 * that other code writes. The constructor adds the network sprites under tags 11 to 15. onEnter
 * draws once and schedules timePower every 5 seconds to call refresh, and onExit removes that
 * schedule. refresh creates the clock label and battery sprites on its first call and only updates
 * them afterwards.
 */
package com.lanbefen.minddz.cmge.layer;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class powerLayer  extends CCLayer {
	
	/**
	 * wifi 0 means no wifi, and 1 to 3 picks the wifi sprite tagged 11 to 13; mobile is read only
	 * when wifi is 0.
	 */
	public static int wifi = 0;
	public static int mobile = 0;
	public static int battery = 0;
	public static int hour = 0;
	public static int min = 0;
	CCSprite powerSprite = null;
	CGSize powerSpriteSize;
	CCLabel labelTime = null;
	CCSprite signSprite;
	CGSize signSize;
	CCSprite noSignSprite;
	public powerLayer(){
		// Tags 11-15 must all exist, because refresh looks up every one of them by tag.
		CGPoint pointSign = CGPoint.make(config.winSize.width /2 + 30, config.winSize.height - 24);
		for(int i=0;i<3;i++){
			CCSprite wifiSprite = CCSprite.sprite(String.format("power/wifi%d.png", i+1));
			wifiSprite.setTag(i+11);
			wifiSprite.setPosition(pointSign);
			addChild(wifiSprite);
		}
		
		signSprite = CCSprite.sprite(resource.power_sign);
		// With a right-centre anchor, the uncropped sprite sits centred on pointSign, and cropping
		// from the left keeps its right edge fixed.
		signSprite.setPosition(CGPoint.make(pointSign.x+signSprite.getContentSize().width/2, pointSign.y));
		signSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		signSprite.setTag(14);
		signSize = signSprite.getContentSize();
		addChild(signSprite);
		
		noSignSprite= CCSprite.sprite(resource.power_nosign);
		noSignSprite.setTag(15);
		noSignSprite.setPosition(pointSign);
		addChild(noSignSprite);
		
		
	}
	@Override
	public void onEnter() {
		super.onEnter();
		refresh();
		schedule("timePower", 5);
	}
	@Override
	public void onExit() {
		super.onExit();
		unschedule("timePower");
	}

	public void refresh(){	
		
		
		if(labelTime == null){
			// %02d pads each field to two digits, so hour 9 and min 5 show as "09:05".
			labelTime = CCLabel.makeLabel(String.format("%02d:%02d", hour,min), "font/LED.ttf",35f);
			labelTime.setPosition(config.winSize.width /2 , config.winSize.height - 54);
			addChild(labelTime);
			
		}else{	
			labelTime.setString(String.format("%02d:%02d", hour,min));
		}
		
		if(powerSprite == null){	
			CCSprite powerBg = CCSprite.sprite(resource.power_dianchi);
			powerBg.setAnchorPoint(CGPoint.zero());
			powerBg.setPosition(config.winSize.width /2 - powerBg.getContentSize().width - 5, 
					config.winSize.height - 24 - powerBg.getContentSize().height/2);
			powerSprite = CCSprite.sprite(resource.power_dianchichild);
			// The right anchor keeps the charge bar's right end fixed as refresh crops it from the
			// left.
			powerSprite.setAnchorPoint(CGPoint.make(1f, 0.5f));
			powerSprite.setPosition(CGPoint.make(powerBg.getContentSize().width/2+16, 
					powerBg.getContentSize().height/2 ));
			powerSpriteSize = powerSprite.getContentSize();
			powerBg.addChild(powerSprite);
			addChild(powerBg);
				
		}
		// Crops the charge sprite from the left in proportion to the missing charge. For example,
		// width 40 and battery 75 give cropWidth = 10, leaving 30 shown. Values above 100 keep the
		// previous crop.
		if(battery <= 100){
			int cropWidth = (int) (powerSpriteSize.width* (100-battery)/100f);
			powerSprite.setTextureRect(CGRect.make(cropWidth, 0, powerSpriteSize.width-cropWidth, powerSpriteSize.height));
		}
		// Wifi takes precedence over mobile, and with neither set only the no-signal sprite (tag
		// 15) is shown.
		if(wifi!=0){
			for(int i=0;i<5;i++){
				if(wifi == i+1){
					getChild(i+11).setVisible(true);
				}else{
					getChild(i+11).setVisible(false);
				}
			}
		}else if(mobile!=0){
			for(int i=0;i<5;i++){
				if(i==3){
					getChild(i+11).setVisible(true);
				}else{
					getChild(i+11).setVisible(false);
				}
			}	
			if(mobile<=4){
				// Each missing bar crops 8 pixels from the left; mobile 2 gives a crop of 16, and
				// values above 4 keep the previous crop.
				int cropWidth = (4-mobile)*8;
				signSprite.setTextureRect(CGRect.make(cropWidth, 0, signSize.width-cropWidth, signSize.height));
			}
			
		}else{
			for(int i=0;i<5;i++){
				if(i==4){
					getChild(i+11).setVisible(true);
				}else{
					getChild(i+11).setVisible(false);
				}
			}

		}
		
	}
	public void timePower(float dt){
		refresh();
	}
}
