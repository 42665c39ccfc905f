/*
 * Wraps the cocos2d SoundEngine for background music and sound effects, resolving each sound name
 * to an Android raw resource id through getResId. Playback is gated by canPlay, which treats the
 * isMusiz preference as a mute switch. getPlayEffect turns a card face and a hand-type code into a
 * voice clip name. The three preload methods load those same clips ahead of time, including the
 * numbered card_w_, card_w_dui_ and char_2_msg_w_ families. The play, effect pause/resume and stop
 * calls catch and discard exceptions, while pauseBgMusiz and the preload methods do not.
 */
package com.lanbefen.minddz.cmge.util;

import android.content.res.Resources;

import com.peldevik.ddz.Card;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;

import org.cocos2d.sound.SoundEngine;

public class musiz {
    /**
     * isMusiz is stored as a mute flag. canPlay is true when the preference is false or missing,
     * so sound is on by default.
     */
    public boolean canPlay(){
    	return !minddz.prefs.getBoolean("isMusiz", false);
    }
    
	public void PlayBgMusiz(String FileName) {// 播放背景音乐
		if(canPlay())
			try{
				// The third argument, true, is the loop flag of SoundEngine.playSound, so
				// background music repeats.
				SoundEngine.sharedEngine().playSound(minddz.app,
					this.getResId(FileName), true);//播放音乐
			}catch(Exception e){}
	}
	
	public void pauseBgMusiz() {// 暂停背景音乐
		// Pausing background music is not gated by canPlay, so it also works while sound is muted.
		SoundEngine.sharedEngine().pauseSound();
	}

	public void pauseAllEffect() {// 暂停所有的音效
		// Only runs while sound is enabled. After pausing all effects, it also stops the button
		// click effect if that effect is still running.
		if(canPlay())
			try{
				SoundEngine.sharedEngine().pauseEffect();
				if (SoundEngine.sharedEngine().isEffectRunning(
						this.getResId(resource.m_game_btn))) {
					SoundEngine.sharedEngine().stopEffect(
							this.getResId(resource.m_game_btn));
				}
			}catch(Exception e){}
	}

	public void resumeAllEffect() {// 恢复所有的音效
		if(canPlay())
			try{
				SoundEngine.sharedEngine().autoResumeEffect();
			}catch(Exception e){}
	}
	public void pauseEffect(String FileName) {//暂停指定的音效
		try{
			SoundEngine.sharedEngine().pauseEffect(this.getResId(FileName));
		}catch(Exception e){}
	}
	
	public void stopAllEffects() {//停 所有音效
		try{
			SoundEngine.sharedEngine().stopAllEffects();
		}catch(Exception e){}
	}

	public void stopEffect(String FileName) {// 停止指定的音效
		try{
			SoundEngine.sharedEngine().stopEffect(this.getResId(FileName));
		}catch(Exception e){}
	}

	public void playEffect(String FileName) {// 播放音效
		// An isPause value of 1 suppresses the effect. The two-argument form does not check
		// isPause, so callers that use it directly play even while paused.
		if (global.gGlobal.isPause != 1 && this.canPlay()) 
			this.playEffect(FileName, false);
	}
	
	public void playEffect(String FileName, boolean isLoop) {// 播放音效
			if (this.canPlay())
				try{
					SoundEngine.sharedEngine().playEffect(minddz.app, 
							this.getResId(FileName));//播放音效
				}catch(Exception e){}
	}

	public void getButtonEffect(String FileName,int sex) {//按钮音乐
		// Goes through the one-argument playEffect, so both isPause and canPlay apply.
		this.playEffect(FileName);
	}
	public void getPlayEffect(int cardType, int face,int sex) {//打牌音乐
		if (this.canPlay()){
			int fileNumber = 0;//1-15
			// The face passed in is replaced by Card.getFace before mapping. Ranks 3 to 13 keep
			// their number, 14 (A) becomes 1, 15 (the 2) becomes 2, and 16 and 17 (the jokers)
			// become 14 and 15. Example: rank 14 selects card_w_01. Any other rank leaves
			// fileNumber at 0.
			Card theCard=new Card(face);
			face = theCard.getFace();
			
			// 3-13，14，15，16（大小王）
			if (face >= 3 && face <= 13) {
				fileNumber = face;
			} else if (face == 14) {
				fileNumber = 1; // A
			} else if (face == 15) {
				fileNumber = 2; // 2(3-A-2)
			} else if (face == 16) {
				fileNumber = 14;// 小王
			} else if (face == 17) {
				fileNumber = 15;// 大王
			}
			
			String fileName=null;
			System.out.println("cardType=" + cardType);
			//1.单张.
			fileName=String.format("card_w_%02d", fileNumber);
			if (cardType == 1) {
				this.playEffect(fileName);
			} 
			//2.三带一/三带对.
			else if (cardType == 2) {
				this.playEffect(resource.m_type_3);
			}
			//3.对子.
			else if (cardType == 3) {
				// Pairs use the card_w_dui_ family, which preloadEffectC loads for numbers 1 to
				// 13.
				fileName=String.format("card_w_dui_%02d", fileNumber);
				this.playEffect(fileName);
			} 
			//4.501A.
			else if (cardType == 4) {
				fileName=resource.m_type_4;
				this.playEffect(fileName);
			} 
			//5.两对.
			else if (cardType == 5) {
				fileName=resource.m_type_2;
				this.playEffect(fileName);
			}
			//6.葫芦.
			else if (cardType == 6) {
				fileName=resource.m_type_10;
				this.playEffect(fileName);
			}
			//7.顺子.
			else if (cardType == 7) {
				fileName=resource.m_type_6;
				this.playEffect(fileName);
			} 
			//8.连对.
			else if (cardType == 8) {
				fileName=resource.m_type_7;
				this.playEffect(fileName);
				
			} 
			//9.三顺.
			else if (cardType == 9) {
				// Codes 9 and 10 share the same clip, m_feiji.
				fileName=resource.m_feiji;
				this.playEffect(fileName);
			}
			//10.飞机.
			else if (cardType == 10) {
				fileName=resource.m_feiji;
				this.playEffect(fileName);
			}
			//12.4带二.
			else if (cardType == 12) {
				fileName=resource.m_type_8;
				this.playEffect(fileName);
			} 
			//14.炸弹，15.双王
			else if (cardType == 14||cardType == 13||cardType == 15) {
				fileName=resource.m_zhadan;
				this.playEffect(fileName);
			}
			//16.同花顺.
			else if (cardType == 16) {
				fileName=resource.m_type_9;
				this.playEffect(fileName);
			}
		}
	}
	
	public void getCharEffe(int tag,int sex) {
		// The tag is appended without padding, so tag 3 gives char_2_msg_w_3. Because this uses
		// the two-argument playEffect, isPause is not checked.
		this.playEffect(
				String.format("char_2_msg_w_%d", tag), false);
	}
	
	/**
	 * Looks up name among the app's raw resources. Resources.getIdentifier returns 0 when no such
	 * resource exists, and 0 is also returned if the lookup throws, so unknown names reach
	 * SoundEngine as id 0.
	 */
	public int getResId(String name) {
		Resources res = minddz.app.getResources();
		int retInt = 0;
		try {
			retInt = res.getIdentifier(name, "raw", minddz.app
					.getPackageName());
		} catch (Exception e) {
		}
		return retInt;
	}
	
	/**
	 * Preloading is split across three methods, each calling SoundEngine.preloadEffect by resource
	 * id. This one covers the button, coin, animation, alert and success sounds.
	 */
	public void preloadEffectA() {
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_btn));// 点按钮音效
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_jinbims));// 金币翻转
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.anima_Rocket));// Rocket
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.anima_Aircraft)); // Aircraft
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.anima_Pair)); // Pair
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.anima_Junko)); // Junko
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.anima_FeiJi)); // 飞机
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_alert));// 警告
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_suc));
	}
	
	/**
	 * Covers the seating, dealing, bidding, doubling, slot machine, pass and response sounds.
	 */
	public void preloadEffectB() {
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_shibai));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_ruzuo));

		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_dopoker));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_game_selectpoker));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_Call));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_noCall));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_qiang));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_noQiang));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_feiji));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_zhadan));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_jiabei));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_jiabeisuper));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_jiabei_bg));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_bujiabei));

		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_machine_slot_run));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_machine_slot_run_stop));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_machine_slot_start));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_machine_slot_end));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_machine_win));
		// 打牌音效
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_pass));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_pass1));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_ya0));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_ya1));
		
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_sendcard));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_back));
	}
	
	public void preloadEffectC(){
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_2));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_3));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_4));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_6));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_7));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_8));
		SoundEngine.sharedEngine().preloadEffect(minddz.app,
				this.getResId(resource.m_type_9));
		
		// The loop bounds match the names built elsewhere: single-card clips 1 to 15 and pair
		// clips 1 to 13 for getPlayEffect, and chat clips 0 to 13 for getCharEffe.
		for (int i = 1; i <= 15; i++) {// card_w_
			SoundEngine.sharedEngine().preloadEffect(minddz.app,
					this.getResId(String.format("card_w_%02d", i))); // 出牌
		}
		for (int i = 1; i <= 13; i++) {// card_w_dui_
			SoundEngine.sharedEngine().preloadEffect(minddz.app,
					this.getResId(String.format("card_w_dui_%02d", i)));
		}
		for (int i = 0; i < 14; i++) {
			SoundEngine.sharedEngine().preloadEffect(minddz.app,
					this.getResId(String.format("char_2_msg_w_%d", i)));
		}
	}
	
}
