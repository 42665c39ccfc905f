/*
 * Builds a horizontal volume slider from a track, a cropped progress bar and a thumb, all attached
 * to the sender sprite; this layer only receives the touches. The tag chooses the saved preference
 * it edits: "0" is effectVol and "1" is musicVol, each a fraction from 0 to 1 that defaults to
 * 0.5. The constructor reads that fraction to place the thumb and crop the bar. isRect decides
 * whether a touch starts on the track. ccTouchesMoved turns the drag position back into a
 * fraction, saves it, applies it to SoundEngine and recrops the bar.
 */
package com.lanbefen.minddz.cmge.layer;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCControlSlider extends CCLayer {
	
	CCSprite backgroundSprite; // 背景
	CCSprite progressSprite; // 进度条
	CCSprite thumbSprite; // 滑动条
	/**
	 * Receives all three sprites. Hit testing and dragging treat its position minus half its size
	 * as its lower-left corner.
	 */
	CCSprite parentSprite;

	private static final float maxValue = 100.0f;
	private static final float minValue = 0.00f;
	private static float m_value = 50f;
	
	/**
	 * Left end and vertical centre of the track in parentSprite's coordinates.
	 */
	int startX,startY;
	String tag; // 0: 音效 1：音乐
	
	public CCControlSlider(Object sender, String bgFile, String progressFile, String thumbFile, int startX, int startY, String tag) {
		setIsTouchEnabled(true);
		this.startX = startX;this.startY = startY;this.tag = tag;
		parentSprite = (CCSprite)sender;
		backgroundSprite = CCSprite.sprite(bgFile);
		progressSprite = CCSprite.sprite(progressFile);
		thumbSprite = CCSprite.sprite(thumbFile);
		
		backgroundSprite.setAnchorPoint(0, 0.5f);
		backgroundSprite.setPosition(startX, startY);
		parentSprite.addChild(backgroundSprite);
		progressSprite.setAnchorPoint(0, 0.5f);
		progressSprite.setPosition(startX, startY);
		
		
		// Read before cropping so the texture's original origin and height are reused.
		CGRect rect = progressSprite.getTextureRect();
		
		float volume = 0;
		// Without prefs, or with any other tag, volume stays 0 and the slider starts empty.
		if (null != minddz.prefs) {
			if (tag.equals("0")) {
				volume = minddz.prefs.getFloat("effectVol",0.5f);
			} else if (tag.equals("1")) {
				volume = minddz.prefs.getFloat("musicVol",0.5f);
			}
		}
		
		CGRect rectA = backgroundSprite.getTextureRect();
		
		
		// Crops the progress bar to the saved fraction of the track width. For example, a 300-wide
		// track with volume 0.4 shows 120.
		progressSprite.setTextureRect(CGRect.make(rect.origin.x, rect.origin.y, rectA.size.width * volume, rect.size.height));
		parentSprite.addChild(progressSprite);
		
		
		
		thumbSprite.setPosition(startX + rectA.size.width * volume, startY);
		// At the ends the thumb is pulled inward by half its width so it stays on the track.
		// Otherwise its centre sits at the fraction, for example 120 along a 300-wide track for
		// 0.4.
		if(volume == 0)
			thumbSprite.setPosition(startX + thumbSprite.getContentSize().width / 2.0f, startY);	
		if(volume == 1) 
			thumbSprite.setPosition(startX + rectA.size.width * volume - thumbSprite.getContentSize().width / 2.0f, startY);	
		
		parentSprite.addChild(thumbSprite);
	}
	/**
	 * 节点区域
	 */
	public CGRect getRect(CCNode pNode) {
		// x is the position itself because the track's anchor x is 0; y drops by half the height
		// because its anchor y is 0.5.
		return CGRect.make(pNode.getPosition().x,
				pNode.getPosition().y - pNode.getContentSize().height / 2f,
				pNode.getContentSize().width, pNode.getContentSize().height);
	}

	public boolean isRect(MotionEvent event) {
		CGPoint touchBegin = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));	
		// Multiplying by config.scale brings the GL touch point into the space the sprites are
		// laid out in.
		touchBegin = CGPoint.make(touchBegin.x * config.scale.x, touchBegin.y * config.scale.y);
		
		// Starts at the track's left end and spans its width. It reaches from 10 below the track's
		// bottom edge up to its top edge.
		CGRect hitRect  = CGRect.make(parentSprite.getPosition().x - parentSprite.getContentSize().width / 2.0f + startX, 
										parentSprite.getPosition().y - parentSprite.getContentSize().height / 2.0f + startY - backgroundSprite.getContentSize().height / 2.0f - 10f,
										backgroundSprite.getContentSize().width, 
										backgroundSprite.getContentSize().height + 10f
										);
	
		return CGRect.containsPoint(hitRect,
				touchBegin);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Priority one above Integer.MIN_VALUE puts this delegate ahead of higher-numbered ones,
		// and true swallows touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				-2147483647, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Claims the touch only when it starts on the track.
		return isRect(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		
		CGPoint point = CGPoint.make(convertedLocation.x * config.scale.x, convertedLocation.y * config.scale.y);
		float start = parentSprite.getPosition().x - parentSprite.getContentSize().width / 2f ;
		// Makes x relative to parentSprite's left edge, the same space as startX.
		point.x = point.x - start;
	    // 不可低于左边界
		if (point.x <= startX + thumbSprite.getContentSize().width / 2f) {
			point.x = startX + thumbSprite.getContentSize().width / 2f;
		}
        // 不可高于右边界
		if (point.x >= backgroundSprite.getPosition().x + backgroundSprite.getContentSize().width - thumbSprite.getContentSize().width / 2f) {
			point.x = startX + backgroundSprite.getContentSize().width - thumbSprite.getContentSize().width / 2f;
		}
		thumbSprite.setPosition(CGPoint.make(point.x, startY));
		
		
		float volume = (point.x - startX) / backgroundSprite.getContentSize().width;
		
		// The clamped ends map to exactly 0 and 1. With a 300-wide track and a 20-wide thumb, the
		// raw values there would be 10/300 and 290/300.
		if(point.x - startX == thumbSprite.getContentSize().width / 2f) 
			volume = 0;
		if(point.x - startX == backgroundSprite.getContentSize().width - thumbSprite.getContentSize().width / 2f) 
			volume = 1;
		
		if (null != minddz.prefs) {
			if (tag.equals("0")) {
				// commit writes synchronously, so the read on the next line returns the value just
				// saved.
				minddz.prefs.edit().putFloat("effectVol", volume).commit();
				SoundEngine.sharedEngine().setEffectsVolume(minddz.prefs.getFloat("effectVol",0.5f));
			} else if (tag.equals("1")) {
				minddz.prefs.edit().putFloat("musicVol", volume).commit();
				SoundEngine.sharedEngine().setSoundVolume(minddz.prefs.getFloat("musicVol",0.5f));
			}
		}
		
		// "移动滑竿"
		CGRect rect = progressSprite.getTextureRect();
		CGRect rectA = backgroundSprite.getTextureRect();
		// Recrops the bar to the new fraction, the same way the constructor does.
		progressSprite.setTextureRect(CGRect.make(rect.origin.x, rect.origin.y, rectA.size.width * volume, rect.size.height));
	
		return true;
	}
}
