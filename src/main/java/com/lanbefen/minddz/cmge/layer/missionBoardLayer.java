/*
 * Builds cocos2d layers that show the mission for the current round on a translucent board, and
 * slides notification banners in from the top of the screen. createWithTypeAndId picks one of two
 * mission text tables by the room type in global.gGlobal and shifts the id by a per-tier offset.
 * It then builds a board whose mission label is kept in the static m_CurrentMission, which
 * showResultAlt reads later, so a board must be built first. The static missionStr reference is
 * shared by every board and by showResult, so the latest createWithTypeAndId call decides which
 * table is indexed. showBonus, showResult and showResultAlt each format a message and hand it to
 * showNotification.
 */
package com.lanbefen.minddz.cmge.layer;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class missionBoardLayer extends CCLayer {
	public static int TASK_TYPE = 0;
	public static String[] missionStr1 = new String[]{
			"以三带一结尾获胜,倍率x4" ,				//0
			"以三带一对结尾获胜,倍率x4",				//1
			"以火箭结尾获胜,倍率x4" ,				//2
			"以对子结尾获胜,倍率x4" ,				//3
			"以单牌结尾获胜,倍率x4" ,				//4
			"以炸弹结尾获胜,倍率x4" ,				//5
			"打出三带一对并获胜,倍率x4",				//6
			"打出三带一并获胜,倍率x4",				//7
			"打出火箭并获胜,倍率x4",					//8
			"打出顺子并获胜,倍率x4",					//9
			"打出炸弹并获胜,倍率x4",					//10
			"打出对子并获胜,倍率x4",					//11
			"以连对结尾获胜,奖励2张兑换券。",			//12
			"以三带一结尾获胜,奖励2张兑换券。",		//13
			"以三带一对结尾获胜,奖励2张兑换券。" ,	//14
			"以四带二结尾获胜,奖励2张兑换券。" ,	//15
			"以四带两对结尾获胜,奖励2张兑换券。" ,	//16
			"以火箭结尾获胜,奖励2张兑换券。",		//17
			"以顺子结尾获胜,奖励2张兑换券。" ,		//18
			"以三张牌结尾获胜,奖励2张兑换券。" ,	//19
			"以飞机带单张结尾获胜,奖励2张兑换券。" ,	//20
			"以飞机带对子结尾获胜,奖励2张兑换券。" ,	//21
			"以三顺结尾获胜,奖励2张兑换券。" ,	//22
			"打出三张牌并获胜,奖励2张兑换券。" ,	//23
			"打出四带两对并获胜,奖励2张兑换券。" ,	//24
			"打出四带二并获胜,奖励2张兑换券。" ,	//25
			"打出连对并获胜,奖励4张兑换券。" ,		//26
			"以三顺结尾获胜,奖励4张兑换券。" ,		//27
			"以飞机带单张结尾获胜,奖励4张兑换券。" ,	//28
			"以飞机带对子结尾获胜,奖励4张兑换券。" ,	//29
			"以三张牌结尾获胜,奖励4张兑换券。",	   //30
			"以顺子结尾获胜,奖励4张兑换券。" ,		//31
			"以四带两对结尾获胜,奖励4张兑换券。" ,	//32
			"以四带二结尾获胜,奖励4张兑换券。" ,	//33
			"以连对结尾获胜,奖励4张兑换券。" ,		//34
			"以三顺结尾获胜,奖励20张兑换券。" ,		//35
			"以连对结尾获胜,奖励20张兑换券。" ,		//36
			"以飞机带单张结尾获胜,奖励20张兑换券。" ,	//37
			"以飞机带对子结尾获胜,奖励20张兑换券。" ,	//38
			"以四带两对结尾获胜,奖励20张兑换券。"	//39
	};
	public static String[] missionStr2 = new String[]{
		"以三带一结尾获胜,倍率x4" ,				//0
		"以三带一对结尾获胜,倍率x4",				//1
		"以火箭结尾获胜,倍率x4" ,				//2
		"以对子结尾获胜,倍率x4" ,				//3
		"以单牌结尾获胜,倍率x4" ,				//4
		"以软炸结尾获胜,倍率x4" ,				//5		
		"以炸弹结尾获胜,倍率x4" ,				//6		
		"以纯癞子炸结尾获胜,倍率x4" ,			//7		
		"打出三带一对并获胜,倍率x4",				//8
		"打出三带一并获胜,倍率x4",				//9
		"打出火箭并获胜,倍率x4",					//10
		"打出顺子并获胜,倍率x4",					//11		
		"打出软炸并获胜,倍率x4",					//12		
		"打出炸弹并获胜,倍率x4",					//13
		"打出纯癞子炸并获胜,倍率x4",				//14
		"打出对子并获胜,倍率x4",					//15
		"以连对结尾获胜,奖励2张兑换券。",			//16
		"以三带一结尾获胜,奖励2张兑换券。",		//17
		"以三带一对结尾获胜,奖励2张兑换券。" ,	//18
		"以火箭结尾获胜,奖励2张兑换券。" ,	//19
		"以顺子结尾获胜,奖励2张兑换券。" ,		//20
		"以三张牌结尾获胜,奖励2张兑换券。" ,	//21
		"以飞机带单张结尾获胜,奖励2张兑换券。" ,	//22
		"以飞机带对子结尾获胜,奖励2张兑换券。" ,	//23
		"以三顺结尾获胜,奖励2张兑换券。" ,	//24
		"打出三张牌并获胜,奖励2张兑换券。" ,	//25
		"打出连对并获胜,奖励4张兑换券。" ,		//26
		"以三顺结尾获胜,奖励4张兑换券。" ,		//27
		"以飞机带单张结尾获胜,奖励4张兑换券。" ,	//28
		"以飞机带对子结尾获胜,奖励4张兑换券。" ,	//29
		"以三张牌结尾获胜,奖励4张兑换券。",	   //30
		"以顺子结尾获胜,奖励4张兑换券。" ,		//31
		"以连对结尾获胜,奖励4张兑换券。" ,		//32
		"以三顺结尾获胜,奖励20张兑换券。" ,		//33
		"以连对结尾获胜,奖励20张兑换券。" ,		//34
		"以飞机带单张结尾获胜,奖励20张兑换券。" ,	//35
		"以飞机带对子结尾获胜,奖励20张兑换券。"	//36
};
	/**
	 * Starts on missionStr1; createWithTypeAndId reassigns it for room types 0 and 1 and keeps it
	 * otherwise.
	 */
	public static String missionStr[] = missionStr1;
	/**
	 * Indexed by showBonus's _id, so valid ids are 0 to 7 and any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String cardType[] = new String[]{
		"同花顺","火箭","三张","同花","顺子","对子","大王","小王"
	};

	/**
	 * Static, so it holds the label of the most recently built board; it is null until ResetText
	 * runs, and showResultAlt then throws NullPointerException.
	 */
	static CCLabel m_CurrentMission = null;
	
	
	
	public static CCLayer showBonus(int _id ,int bonusNum,String name){
		return showNotification(String.format("底牌%s，地主%s 奖励%d张兑换券", 
				cardType[_id],name,bonusNum));
		
	}
	

	
	/**
	 * Ids of 100 and above are reduced modulo 100 for the table lookup and report the ticket
	 * reward, while lower ids report the x4 multiplier; for example 105 reads missionStr[5] and
	 * ends with the ticket text. A who of 0 or 1 appends a role word, and any other value appends
	 * nothing.
	 */
	CCLayer showResult(int _id,int who){
		String text = null;
		if(_id <= 13){
			text = "已完成以";
			text += missionStr[_id % 100];
			text +="结尾获胜任务,";
		}else{
			text = "完成";
			text +=  missionStr[_id % 100];
			text += "任务,";
		}
		if(who == 0){
			text += "农民";
		}else if(who == 1){
			text += "地主";
		}
		if(_id>=100){
			_id -= 100;
			text += "获得兑换券+2";
		}else{
			text += "倍数x4";
		}
		
		return showNotification(text);
	}
	
	public static CCLayer showResultAlt(){
		return showNotification("已完成"+m_CurrentMission.getString());
	}
	
	
	/**
	 * Ids are 1-based within a tier, and each offset is the first table index of that tier: tier 2
	 * starts at 16 in missionStr2 and at 12 in missionStr1. For example, room type 0 with type 3
	 * and id 2 gives 28, which initLayer receives as index 27. Type 1 adds nothing, so id 1 maps
	 * to index 0.
	 */
	public static missionBoardLayer createWithTypeAndId(int _type, int _id){
		
		if(global.gGlobal.selectRoomType == 0){
			missionStr = missionStr2;
			if( _type == 2  ) 		_id += 16;
			else if( _type == 3  ) 	_id += 26;
			else if( _type == 4  ) 	_id += 33;
		}else if(global.gGlobal.selectRoomType == 1){
			missionStr = missionStr1;
			if( _type == 2  ) 		_id += 12;
			else if( _type == 3  ) 	_id += 26;
			else if( _type == 4  ) 	_id += 35;
		}
		 missionBoardLayer board = new missionBoardLayer();
		 // node() builds a separate layer that is only tested for null; the board itself comes
		 // from the constructor above.
		 if(missionBoardLayer.node()!= null){
			  try{
				  board.initLayer(_id-1);
				  return board;
			  }catch(Exception e){
				  e.printStackTrace();
			  }
		 }
		 // Reached only if the layer could not be built; it falls back to an empty board.
		 board = new missionBoardLayer();
		 return board;
	}
	
	boolean initLayer(int _id){
		ResetText(_id);
		return true;
	}
	/**
	 * Detaches the board from any parent, so the caller must add it again. It then pins the layer
	 * at y = 90 and adds the background, a title 28 points above centre and the mission label
	 * below centre. _id must index the current missionStr table.
	 */
	public void ResetText(int _id){
		
		removeFromParentAndCleanup(true);
		
		CGPoint offset = CGPoint.make(0, 28);
		setPosition(this.getPosition().x, 90);
				
		CCSprite missionBG = CCSprite.sprite(resource.game_missionBoard);
		addChild(missionBG);
		missionBG.setOpacity(128);
		missionBG.setScale(1.2f);
		missionBG.setPosition(CGPoint.make(config.winSize.width /2 , config.winSize.height/2+10));

		CCLabel title = CCLabel.makeLabel("每局任务", config.FONT_NAME, 25);
		addChild(title);
		title.setOpacity(128);
		title.setPosition(CGPoint.make(config.winSize.width /2 , config.winSize.height/2 +offset.y ));
		
		String missionText = missionStr[_id];
		m_CurrentMission = CCLabel.makeLabel(missionText, config.FONT_NAME, 22);
		addChild(m_CurrentMission);
		m_CurrentMission .setOpacity(100);
		m_CurrentMission .setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2 -10));
		
	}

	/**
	 * The banner's centre starts half its height above the top edge, so it begins off screen. It
	 * eases down for 1 second until its top edge meets the screen top, waits 4 seconds, then eases
	 * back for 1 second, about 6 seconds in all. The returned layer is never removed here, so the
	 * caller owns it.
	 */
	public static CCLayer showNotification(String message){
		CCLayer layer = CCLayer.node();
		CCSprite noticeBoard = CCSprite.sprite(resource.game_notice);
		noticeBoard.setOpacity(200);
		layer.addChild(noticeBoard);
		CCLabel	text = CCLabel.makeLabel(message, config.FONT_NAME, 20);
		noticeBoard.addChild(text);
		

		CGPoint pos = CGPoint.make(config.winSize.width/2, config.winSize.height + noticeBoard.getContentSize().height/2);		
		noticeBoard.setPosition(pos);
		// The label is a child of the sprite, so this position is in the sprite's local
		// coordinates and centres the text on the board.
		text.setPosition(CGPoint.make(noticeBoard.getContentSize().width/2, noticeBoard.getContentSize().height/2));
		noticeBoard.runAction(
				CCSequence.actions(
						CCEaseIn.action(
								CCMoveTo.action(1.0f, 
										CGPoint.make(config.winSize.width/2, config.winSize.height - noticeBoard.getContentSize().height/2)),0.2f),
						CCDelayTime.action(4.0f),
						CCEaseOut.action(CCMoveTo.action(1.0f,pos),0.2f)));
		return layer;
	}
}
