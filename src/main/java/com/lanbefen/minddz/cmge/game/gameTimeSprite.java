/*
 * Shows a countdown clock for one seat, ticking once a second through the cocos2d scheduler until
 * it removes itself. Only the clock at position 1 plays warning sounds, vibrates and, when it runs
 * out, resets the buttons and may send a decline-to-call request.
 */
package com.lanbefen.minddz.cmge.game;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.MiscHelper;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class gameTimeSprite extends CCSprite{
	public int positionTag;
	public int type;
	public int Clock_Type_Tocall = 1;
	public int Clock_Type_ToSend = 2;
	public int duration;
	public int TotalNum;
	public CCLabel labelAtlas;
	
	
	public gameTimeSprite()
	{
		super(resource.game_clock);
	}
	public static gameTimeSprite timeSpriteWithType(int position,int type,int duration)
	{
		gameTimeSprite ptimeSprite = new gameTimeSprite();
		ptimeSprite.initWithPar(position, type, duration);
		return ptimeSprite;
	}
	public boolean initWithPar(int position,int thetype,int duration)
	{
		// The position doubles as the node tag; positions other than 0, 1 and 2 leave the sprite
		// at its default position.
		setTag(position);
		type = thetype;
		positionTag = position;
		if(position == 1){
			this.setPosition(140, 220);
		}else if(position == 0){
			this.setPosition(140, 370);
		}else if(position == 2){
			this.setPosition(config.winSize.width - 140, 370); 
		}

		labelAtlas = CCLabel.makeLabel("" + duration, config.FONT_NAME, 23.0f);
		labelAtlas.setColor(ccColor3B.ccBLACK);
		labelAtlas.setPosition(getContentSize().width /2 ,getContentSize().height /2 + 1 - 2);
		addChild(labelAtlas);

		TotalNum = 0;
		this.duration = duration;
		
		// upTime runs every second, and TotalNum counts elapsed ticks starting from 0.
		schedule("upTime",1.0f);

		return true;
	}
	
	public void upTime(float dt){
		TotalNum ++;

		String charNum = String.format("%d", duration - TotalNum);
		labelAtlas.setString(charNum);
		
		// Example with duration 15: the sound plays on ticks 10 through 15, vibration fires on
		// tick 5, and tick 15 ends the clock. With a duration of 10 or less, the vibration tick
		// never comes.
		if(TotalNum >= duration - 5){
			if(positionTag == 1){
				global.m.playEffect(resource.m_timeOver);
			}
		}

		if(TotalNum == duration)
		{	
			if(positionTag == 1){
				timeOver();
			}
			removeFromParentAndCleanup(true);
		}else if(TotalNum == duration-10){
			if(positionTag == 1){
				if(global.gGlobal.Vibration)
					MiscHelper.setVibrate();
			}
		}
	}
	
	public void timeOver(){
		((gameBtnLayer)getParent().getParent().getChild(gamemainLayer.Layer_Button)).showBtnWithType(0);
		if(type == Clock_Type_Tocall){
			global.send.noCall();
		}
	}
}
