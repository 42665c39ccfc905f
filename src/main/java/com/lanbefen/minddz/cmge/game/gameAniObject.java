/*
 * Plays the vibration, sound and sprite animations for the named card effects on one shared
 * animation layer inside global.playLayer. Each effect method gets that layer from getParent, adds
 * sprites positioned from config.winSize, and runs a cocos2d action sequence on them. Every
 * sequence ends with a CCCallFuncN to rocketOver on global.aObject, which removes the sprite that
 * finished. getParent creates the layer on first use, so later effects reuse it.
 */
package com.lanbefen.minddz.cmge.game;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.MiscHelper;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class gameAniObject {

	/**
	 * The rocket sprite starts 60 above screen centre and its texture sprite starts 100 above;
	 * both sprites remove themselves through rocketOver when their sequences end.
	 */
	public void getRocket(){
		MiscHelper.setVibrate();
		
		global.m.playEffect(resource.anima_Rocket);
		CCSprite rocket = CCSprite.sprite("animation/Rocket1.png");
		rocket.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2+60));
		CCLayer anima = getParent();
		anima.addChild(rocket,2);
		CCAnimation animationA = CCAnimation.animation("getRocket");
		for (int i = 1; i <= 3; i++) {
			animationA.addFrame(String.format("animation/Rocket%d.png", i));
		}
		CCAnimate actionA = CCAnimate.action(1f, animationA, false);
		
		// CCSpawn runs the move and the three-frame animation together, so both last 1s. The
		// target y is height plus half the sprite height, so the rocket ends fully off the top
		// edge before it is removed.
		CCAction actionB = CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1f, CGPoint.make(config.winSize.width/2, config.winSize.height+rocket.getContentSize().height/2)),
																actionA),
											  CCCallFuncN.action(global.aObject, "rocketOver"));
		rocket.runAction(actionB);
		CCSprite huojianttf = CCSprite.sprite(resource.btnText_rocket);
		huojianttf.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2+100));
		// The text doubles in scale over 0.6s, then fades for 0.3s, so it is gone after 0.9s,
		// before the rocket leaves the screen.
		CCAction actionC = CCSequence.actions(CCScaleTo.action(0.6f, 2),
											  CCFadeOut.action(0.3f),
											  CCCallFuncN.action(global.aObject, "rocketOver"));
		huojianttf.runAction(actionC);
		anima.addChild(huojianttf,3);
		
	}
	
	/**
	 * The sender is the node that ran the action, so it must be a CCSprite. Passing true also
	 * stops that sprite's actions as it leaves its parent.
	 */
	public void rocketOver(Object sender){
		((CCSprite)sender).removeFromParentAndCleanup(true);
	}
	
	public void playEffectZhadan(){
		global.m.playEffect(resource.anima_Aircraft);
	}
	
	public void getAircraft(){
		MiscHelper.setVibrate();
		
		CCAnimation animation = CCAnimation.animation("getAircraft");
		CCLayer anima = getParent();
		CCSprite bom = CCSprite.sprite("animation/Bomb1.png");
		bom.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height));
		// Frames start at 2 because Bomb1 is already the sprite's first image.
		for (int i = 2; i <= 8; i++) {
			animation.addFrame(String.format("animation/Bomb%d.png", i));
		}
		// Starting at the top edge and moving down by half the height puts the bomb at screen
		// centre after 0.3s.
		CCMoveBy moveBy = CCMoveBy.action(0.3f, CGPoint.ccp(0, -(config.winSize.height/2)));
		CCAnimate action = CCAnimate.action(1f, animation, false);
		// CCCallFunc passes no node, so playEffectZhadan plays the sound exactly when the drop
		// ends and before the frames run.
		CCCallFunc callFunc = CCCallFunc.action(this, "playEffectZhadan");
		CCAction moveA = CCSequence.actions(moveBy,callFunc,action,
										     CCCallFuncN.action(global.aObject, "rocketOver"));
		bom.runAction(moveA);
		anima.addChild(bom);
		
		
		CCSprite feiji = CCSprite.sprite(resource.btnText_bomb);
		feiji.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2+50));
		// The 0.3s delay equals the drop time, so the text starts scaling as the bomb reaches the
		// centre.
		CCAction actionC = CCSequence.actions(CCDelayTime.action(0.3f),
											  CCScaleTo.action(0.6f, 2),
											  CCFadeOut.action(0.3f),
											  CCCallFuncN.action(global.aObject, "rocketOver"));
		feiji.runAction(actionC);
		anima.addChild(feiji);
	}
	
	
	/**
	 * Removes the finished sprite, then plays six frames over 0.7s on a new sprite at a fixed y of
	 * 337, which that sprite also removes through rocketOver.
	 */
	public void AircraftOver(Object psender){
		CCSprite theSender = (CCSprite) psender;
		theSender.removeFromParentAndCleanup(true);
		
		CCAnimation animation = CCAnimation.animation("AircraftOver");
		CCLayer anima = getParent();
		for (int i = 1; i <= 6; i++) {
			animation.addFrame(String.format("2_1_%d.png", i));
		}
		CCAnimate action = CCAnimate.action(0.7f, animation, false);
		CCAction moveB = CCSequence.actions(action,
											CCCallFuncN.action(global.aObject, "rocketOver"));
		
		CCSprite qi = CCSprite.sprite("2_1_1.png");
		qi.setPosition(CGPoint.make(config.winSize.width/2, 337));
		qi.runAction(moveB);
		anima.addChild(qi);
	}
	
	public void getPair(){
		global.m.playEffect(resource.anima_Pair);
		CCLayer anima = getParent();
		CCSprite feiji = CCSprite.sprite(resource.btnText_pair);
		// 200 of 255 leaves the text slightly see-through.
		feiji.setOpacity(200);
		feiji.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2+50));
		CCAction actionC = CCSequence.actions(CCScaleTo.action(0.6f, 2),
											  CCFadeOut.action(1.2f),
											  CCCallFuncN.action(global.aObject, "rocketOver"));
		feiji.runAction(actionC);
		// z-order -1 draws this text behind the other children of the animation layer.
		anima.addChild(feiji,-1);
	}
	
	public void getJunko(){
		
		global.m.playEffect(resource.anima_Junko);
		CCLayer anima = getParent();
		CCSprite feiji = CCSprite.sprite(resource.btnText_junko);
		feiji.setOpacity(200);
		feiji.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2+50));
		CCAction actionC = CCSequence.actions(CCScaleTo.action(0.6f, 2),
											  CCFadeOut.action(0.3f),
											  CCCallFuncN.action(global.aObject, "rocketOver"));
		feiji.runAction(actionC);
		anima.addChild(feiji);
	}
	public void getFeiJi(){
		global.m.playEffect(resource.anima_FeiJi);
		CCLayer anima = getParent();
		CCSprite feiji = CCSprite.sprite("animation/Plain.png");
		// Starting one sprite width past the right edge and ending one width past the left keeps
		// the sprite off screen at both ends of its 1.2s pass. It also drops 50 points on the way.
		feiji.setPosition(CGPoint.make(config.winSize.width+feiji.getContentSize().width, config.winSize.height/2+50));
		CCAction actionC = CCSequence.actions(CCMoveTo.action(1.2f, CGPoint.make(-feiji.getContentSize().width, config.winSize.height/2)),
											  CCCallFuncN.action(global.aObject, "rocketOver"));
		feiji.runAction(actionC);
		anima.addChild(feiji);
		
	}
	
	
	
	// Returns the animation layer of the play layer, creating it on first use
	public CCLayer getParent(){
		// The tag is also passed as z-order when the layer is added, so this lookup finds the
		// layer added below.
		CCLayer anima = (CCLayer)global.playLayer.getChild(gamePlayLayer.tagLayer_Anima);
		if (anima==null) {
			anima = CCLayer.node();
			global.playLayer.addChild(anima, gamePlayLayer.tagLayer_Anima, gamePlayLayer.tagLayer_Anima);
		}
		return anima;
	}
}
