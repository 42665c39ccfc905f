/*
 * Runs the card-table screen for three seats. It draws the background, a top bar with back, robot,
 * settings and chat buttons, three head frames and the main game layer. Every 0.01 s it polls the
 * shared tcp connection and sends each JSON packet to a global.playObject handler chosen by its
 * cmd. Overlays are children keyed by the static tag constants; getLayerByTag creates them on
 * first use, so other code reaches them through global.playLayer. Reconnect and table-change
 * polling take over from updatePlay when the link drops or a new table is wanted. Chat bubbles,
 * faces, card counts and multiplier badges are placed by screen position: 0 left, 1 self, 2 right.
 */
package com.lanbefen.minddz.cmge.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.net.GamePacket;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.menuLayer;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.room.setLayer;
import com.lanbefen.minddz.cmge.user.UserInfosLayer;
import com.lanbefen.minddz.cmge.util.gameGlobal;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.proto;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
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
import org.cocos2d.types.ccColor3B;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor stores each new instance in global.playLayer, so that field always points at the
 * most recently built table layer.
 */
public class gamePlayLayer extends CCLayer {
	/**
	 * Each tag is passed to addChild as both z-order and tag, so a larger value draws above a
	 * smaller one and every overlay can be looked up again by the same number.
	 */
	public static int tagLayer_winBg = 1;  // 背景

	public static int tagLayer_pokerBg = 3;// 游戏出牌、展示扑克牌层

	public static int tagLayer_topMenu = 5;// 游戏顶部设置界面层

	public static int tagLayer_cardNum = 7;// 手牌数显示层、明牌显示层

	public static int tagLayer_head = 9;// 玩家头像显示层

	public static int tagLayer_privateRatio = 10;// 加倍显示层

	public static int tagLayer_mainLayer = 11;// 游戏主场景层

	public static int tagLayer_chatInfo = 12;// 文字聊天层

	public static int tagLayer_chatFaceInfo = 13;// 表情聊天层

	public static int tagLayer_robot = 14;// 托管层

	public static int tagLayer_userInfo = 15;// 头像点击后个人信息显示

	public static int tagLayer_Anima = 16;// 飞机、火箭等特效显示

	public static int tagLayer_Marquee = 17;// 跑马灯

	public static int tagLayer_Task = 18;// 任务

	public static int tagLayer_Set = 23;// 设置界面

	public static int tagLayer_chat = 25;// 聊天界面

	public static int tagLayer_emotion = 27;// 表情界面

	public static int tagLayer_Over = 29;// 游戏结束界面层

	public static int tagLayer_alertInfo = 50;// 提示界面

	public static int tagLayer_CZWin = 55;// 充值界面

	/**
	 * Kept as a field so setjiqirenEnable can grey it out later; getTopBtn must run before any
	 * call to setjiqirenEnable because it is what assigns this item.
	 */
	CCMenuItemImage gameRobot;
	public int[] rollNum=new int[3];
	int countTimeLet=0;
	int countTimeRight=0;
	int countTotal=70;
	int w1=0,w2=0,w3=0;
	/**
	 * Stays null when isLocal is 1, and changeMarquee then does nothing.
	 */
	CCSprite noticeBg=null;
	/**
	 * Seat id whose info panel was opened last; showUserInfo compares it with the tapped head so a
	 * second tap on the same head closes the panel instead of rebuilding it.
	 */
	int showId = -1;
	/**
	 * gameRobot clears this after one request so repeated taps send robotSend only once; within
	 * this class only the constructor sets it back to true.
	 */
	public boolean canDoRobot;

	public gamePlayLayer() {
		// Set first, so checks such as global.playLayer.getChild(tagLayer_chat) in the button
		// callbacks already see this instance.
		global.playLayer = this;

		canDoRobot = true;

		isTouchEnabled_ = true;
		// 设置是否接受键盘响应
		setIsKeyEnabled(true);

		count_time = 0;
		countTimeMy = 0;

		// The background is centred on the screen, while the poker background below is placed at
		// half its own height so that its bottom edge sits on the screen's bottom edge.
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		addChild(bg,tagLayer_winBg,tagLayer_winBg);

		CCSprite pokerBg = CCSprite.sprite(resource.bg_pokerBg);
		pokerBg.setPosition(config.winSize.width / 2,
				pokerBg.getContentSize().height / 2f);
		addChild(pokerBg,tagLayer_pokerBg,tagLayer_pokerBg);

		// getTopBtn creates gameRobot, and getHeaderBg creates the head layer through
		// getLayerByTag, so both must run before any seat info is drawn.
		getTopBtn();
		getHeaderBg();

		// updatePlay is the normal network pump; it unschedules itself when the link is lost and
		// is rescheduled by reConnectNetDataTime after a successful rejoin.
		schedule("updatePlay", 0.01f);

		gamemainLayer mainLayer = new gamemainLayer();
		addChild(mainLayer,tagLayer_mainLayer, tagLayer_mainLayer);

		//显示跑马灯信息
		try {
			// The marquee is shown only when not in local mode. Any exception in this block is
			// caught and ignored, so the table still opens without a marquee, for example when
			// marqueeList is null.
			if (global.gGlobal.isLocal != 1 ) {
				noticeBg = CCSprite.sprite(resource.game_notice);
				noticeBg.setOpacity(200);
				// Starts with the banner's lower edge on the screen's top edge, fully off screen,
				// so the first move slides it down into view.
				noticeBg.setPosition(config.winSize.width / 2, config.winSize.height + noticeBg.getContentSize().height / 2);
				ListArr = global.gGlobal.marqueeList.getArr("marquee_list");
				
				if (ListArr.length > 0) {
					MarqueeListId = 0;
					// Splits the current entry with the limit 30 and makes one label per resulting
					// line.
					String[] strArr = global.gGlobal.autoLineString(
							String.valueOf(ListArr[MarqueeListId]), 30);
					for (int i = 0; i < strArr.length; i++) {
						CCLabel mar = CCLabel
								.makeLabel(String.valueOf(strArr[i]),
										config.FONT_NAME, 20);
						mar.setPosition(noticeBg.getContentSize().width / 2,
								noticeBg.getContentSize().height / 2
										+ (strArr.length - 1 - i) * 50 / 2);
						noticeBg.addChild(mar);
					}

					// 公告提示信息出现动画
					CCAction actionC = CCSequence.actions(CCMoveTo.action(0.3f,
							CGPoint.make(config.winSize.width / 2,
									config.winSize.height
											- noticeBg.getContentSize().height
											/ 2)), CCDelayTime.action(3.0f),
							CCMoveTo.action(
									0.3f,
									CGPoint.make(config.winSize.width / 2,
											config.winSize.height
													+ noticeBg
															.getContentSize().height
													/ 2.0f)), CCDelayTime
									.action(25.0f), CCCallFuncN.action(this,
									"changeMarquee"));
					// Added only after its labels exist, and only when the list has at least one
					// entry.
					addChild(noticeBg,tagLayer_Marquee, tagLayer_Marquee);
					noticeBg.runAction(actionC);
				}
			}
		} catch (Exception e) {

		}
	}

	String[] ListArr;
	int MarqueeListId;

	/**
	 * Advances to the next entry, wrapping to 0 after the last one (with 3 entries: 0, 1, 2, 0).
	 * It rebuilds the labels and reruns the same sequence, which again ends here, so the rotation
	 * keeps going while the banner stays in the scene.
	 */
	public void changeMarquee(Object psender) {
		if (noticeBg != null) {
			MarqueeListId++;
			if (MarqueeListId >= ListArr.length)
				MarqueeListId = 0;
			// Drops the previous entry's lines before the new ones are added on the same banner.
			noticeBg.removeAllChildren(true);
			String[] strArr = global.gGlobal.autoLineString(
					String.valueOf(ListArr[MarqueeListId]), 30);
			for (int i = 0; i < strArr.length; i++) {
				CCLabel mar = CCLabel.makeLabel(String.valueOf(strArr[i]),
						config.FONT_NAME, 20);
				mar.setPosition(noticeBg.getContentSize().width / 2,
						noticeBg.getContentSize().height / 2 + (strArr.length-1-i) * 50 / 2);
				noticeBg.addChild(mar);
			}

			CCAction actionC = CCSequence.actions(CCMoveTo.action(0.3f, CGPoint
					.make(config.winSize.width / 2, config.winSize.height
							- noticeBg.getContentSize().height / 2)), CCDelayTime.action(3.0f),
					CCMoveTo.action(0.3f, CGPoint.make(config.winSize.width / 2,
							config.winSize.height + noticeBg.getContentSize().height / 2.0f)),
					CCDelayTime.action(25.0f),
					CCCallFuncN.action(this, "changeMarquee"));
			noticeBg.runAction(actionC);
		}
	}

	@Override
	public void onExit() {
		super.onExit();

		unschedule("powerTime");
		unschedule("updatePlay");
		unschedule("changeMarquee");

		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	float count_time;
	int countTimeMy;

	/**
	 * Swaps which of the two main-layer children is visible, Dipai or Power, so repeated scheduled
	 * calls make them alternate.
	 */
	public void powerTime(float dt) {
		if(global.mainLayer.getChild(gamemainLayer.Layer_Dipai).getVisible()==true)
		{
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Dipai).setVisible(false);
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Power).setVisible(true);
		}
		else
		{
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Dipai).setVisible(true);
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Power).setVisible(false);
		}
	}

	/**
	 * Returns true to claim every touch sequence, so ccTouchesEnded is delivered to this layer.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	/**
	 * The end of any touch on the table closes an open player info panel.
	 */
	public boolean ccTouchesEnded(MotionEvent event) {
		if (getChild(tagLayer_userInfo) != null) {
			removeChild(tagLayer_userInfo, true);
		}
		return true;
	}

	/**
	 * Sends noSend once and then unschedules itself, so when scheduled it acts as a one-shot
	 * timer.
	 */
	public void roBotPass(float dt) {
		global.send.noSend();
		unschedule("roBotPass");
	}

	/**
	 * Builds the top bar. The menu is placed at the bar's origin, so the fixed x values 58, 155,
	 * 360 and 450 are measured from the bar's left edge.
	 */
	public void getTopBtn() {
		CCSprite topBg = CCSprite.sprite(resource.game_topBg);
		topBg.setPosition(config.winSize.width / 2, config.winSize.height
				- topBg.getContentSize().height / 2);
		addChild(topBg,tagLayer_topMenu,tagLayer_topMenu);

		CCMenuItemImage quiteGame = CCMenuItemImage.item(resource.game_back,
				resource.game_back, this, "quiteGame");
		quiteGame.setPosition(58, topBg.getContentSize().height / 2);

		gameRobot = CCMenuItemImage.item(resource.game_robot,
				resource.game_robot, this, "gameRobot");
		gameRobot.setPosition(155, topBg.getContentSize().height / 2);
		// The robot button starts disabled and greyed out; setjiqirenEnable is the only place in
		// this class that turns it on.
		setjiqirenEnable(false);

		CCMenuItemImage setGame = CCMenuItemImage.item(resource.game_set,
				resource.game_set, this, "setGame");
		setGame.setPosition(360, topBg.getContentSize().height / 2);

		CCMenuItemImage chatGame = CCMenuItemImage.item(resource.game_chat,
				resource.game_chat, this, "chatGame");
		// When needPingbi is true, chat is blocked by disabling the button and tinting it grey.
		if (com.lanbefen.minddz.cmge.util.gameGlobal.needPingbi()) {
			chatGame.setIsEnabled(false);
			chatGame.setColor(ccColor3B.ccc3(100, 100, 100));
		}
		chatGame.setPosition(450, topBg.getContentSize().height / 2);

		CCMenu pMenu = CCMenu.menu(quiteGame, gameRobot, setGame, chatGame);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		topBg.addChild(pMenu);
	}

	/**
	 * In local mode it returns to menuLayer, resets curRoomType and, if a guest login had
	 * succeeded, restores online mode and the saved userdata. Online, it refuses to leave while a
	 * hand is in progress and otherwise returns to roomLayer. In both cases it then sends logout,
	 * switches music and shows the float view.
	 */
	public void quiteGame(Object sender) {
		CCDirector pDirector = CCDirector.sharedDirector();
		CCScene scene = CCScene.node();
		if (global.gGlobal.isLocal == 1) {
			
			global.gGlobal.curRoomType = 0;
			
			menuLayer layer = new menuLayer();
			scene.addChild(layer);
			if (global.gGlobal.hasLogin) {// 游客登陆成功过，点返回时，要重置一下游戏局部变量
				global.gGlobal.isLocal = 0;
				global.userdata = global.userdataTemp;
			}
		} else {
			if (isPlaying()) {
				minddz.toastLayerWithStr("游戏中，不能退出");
				return;
			}

			roomLayer layer = new roomLayer();
			scene.addChild(layer);
		}
		pDirector.replaceScene(scene);

		// sender is null when this is reached through the back key in ccKeyUp, so the button sound
		// plays only for a real tap.
		if (sender != null)
			global.m.playEffect(resource.m_game_btn);
		
		global.send.logout();
		
		global.m.PlayBgMusiz(resource.m_game_BgA);
		
		minddz.handler.sendEmptyMessage(minddz.message_showFloatView);
	}

	/**
	 * A non-empty pokerA hand is taken to mean a game is in progress.
	 */
	public boolean isPlaying() {
		return !global.gGlobal.pokerA.isEmpty() && global.gGlobal.pokerA.size() > 0;
	}

	/**
	 * Swallows key-down events; the back key is handled on key-up instead.
	 */
	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * The back key first clears an edit-dialog flag if it is set. Otherwise it closes one overlay
	 * in this order: settings, user info, chat, recharge. Only when none of them is open does it
	 * leave the table through quiteGame(null).
	 */
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (minddz.isEditDialogShowing)
				minddz.isEditDialogShowing = false;
			else
			{
				if(getChild(tagLayer_Set)!=null)
				{
					removeChild(tagLayer_Set, true);
				}
				else if(getChild(tagLayer_userInfo)!=null)
				{
					removeChild(tagLayer_userInfo, true);
				}
				else if(getChild(tagLayer_chat)!=null)
				removeChild(tagLayer_chat, true);
				else if(getChild(tagLayer_CZWin)!=null)
					removeChild(tagLayer_CZWin, true);
				else
					quiteGame(null);
			}
		}
		return true;
	}

	/**
	 * Requests robot play only when no chat layer is open, a landlord has been set (landlord >= 0)
	 * and no request has been sent yet.
	 */
	public void gameRobot(Object sender) {
		if (global.playLayer.getChild(tagLayer_chat) == null
				&& global.gGlobal.landlord >= 0 && canDoRobot) {
			canDoRobot = false;
			global.m.playEffect(resource.m_game_btn);
			global.send.robotSend();
		}
	}

	/**
	 * Like chatGame, this does nothing while the chat layer is open, so only one modal overlay of
	 * this kind is added at a time.
	 */
	public void setGame(Object sender) {
		if (global.playLayer.getChild(tagLayer_chat) == null) {
			global.m.playEffect(resource.m_game_btn);
			setLayer s = new setLayer();
			addChild(s,tagLayer_Set,tagLayer_Set);
		}
	}

	public void chatGame(Object sender) {
		if (global.playLayer.getChild(tagLayer_chat) == null) {
			global.m.playEffect(resource.m_game_btn);
			gameChatLayer s = new gameChatLayer();
			addChild(s,tagLayer_chat, tagLayer_chat);
		}
	}

	/**
	 * Clears and rebuilds the three head frames, tagged 0, 1 and 2 by screen position: 0 at
	 * top-left, 1 at bottom-left (y 225) and 2 at top-right, both top frames 30 below the screen's
	 * top edge. upUserInfo and removeUserInfo look the frames up by these tags.
	 */
	public void getHeaderBg() {
		CCLayer headLayer = getLayerByTag(tagLayer_head);

		headLayer.removeAllChildren(true);

		for (int i = 0; i < 3; i++) {
			CCSprite headBg = CCSprite.sprite(resource.game_headBg);

			CGPoint point;
			if (i == 0) {
				point = CGPoint.make(headBg.getContentSize().width / 2.0f + 10,
						config.winSize.height
								- headBg.getContentSize().height / 2.0f - 10 - 20);
			} else if (i == 1) {
				point = CGPoint
						.make(headBg.getContentSize().width / 2.0f + 10, 225);
			} else {
				point = CGPoint.make(config.winSize.width - 10
						- headBg.getContentSize().width / 2.0f,
						config.winSize.height
								- headBg.getContentSize().height / 2f - 10 - 20);
			}
			headBg.setTag(i);

			headBg.setPosition(point);

			headLayer.addChild(headBg);
		}
	}

	/**
	 * Converts the seat id to a screen position and empties that frame while keeping the frame
	 * itself; getHeaderBg must already have run or the frame lookup returns null.
	 */
	public void removeUserInfo(int seatid) {
		int pos = global.gGlobal.getPosition(seatid);

		CCLayer headLayer = getLayerByTag(tagLayer_head);
		CCSprite headBg = (CCSprite) headLayer.getChild(pos);
		headBg.removeAllChildren(true);
	}

	public void upUserInfo(int seatid) {
		upUserInfo(seatid, false);
	}

	// 座位位置：0 左侧，1 自己，2 右侧
	public void upUserInfo(int seatid, boolean islandlord) {
		// Seat ids index players[], while frames are tagged by screen position, so every lookup
		// goes through getPosition.
		int pos = global.gGlobal.getPosition(seatid);

		CCLayer headLayer = getLayerByTag(tagLayer_head);

		CCSprite headBg = (CCSprite) headLayer.getChild(pos);

		headBg.removeAllChildren(true);
		String fileNameString;
		if (global.gGlobal.players[seatid].robot == 1) {
			fileNameString = resource.game_headC;
		} else if (!islandlord) {
			fileNameString = UserInfosLayer
					.getAvater(global.gGlobal.players[seatid].sex);
		} else {
			if (seatid == global.gGlobal.landlord) {
				if (global.gGlobal.players[seatid].sex == 1) 
					fileNameString = resource.game_headLandA;
				else
					fileNameString = resource.game_headLandB;
			} else {
				if (global.gGlobal.players[seatid].sex == 1) 
					fileNameString = resource.game_headA;
				else
					fileNameString = resource.game_headB;
			}
		}

		CCMenuItemImage theHead = CCMenuItemImage.item(fileNameString,
				fileNameString, this, "showUserInfo");
		theHead.setTag(seatid);
		theHead.setPosition(headBg.getContentSize().width / 2f,
				headBg.getContentSize().height / 2f);
		CCMenu pMenu = CCMenu.menu(theHead);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		headBg.addChild(pMenu);

		// In the landlord phase, heads at positions 0 and 1 are mirrored horizontally; position 2
		// keeps the image as drawn.
		if (islandlord && pos != 2) {
			CCSprite headCcSprite = CCSprite.sprite(fileNameString);
			CCSprite headCcSprite_selected = CCSprite.sprite(fileNameString);
			headCcSprite.setFlipX(true);
			headCcSprite_selected.setFlipX(true);
			theHead.setImage(headCcSprite, headCcSprite_selected);
		}

		String strName = global.gGlobal.players[seatid].name;
		// Under needPingbi, every name except the local player's own is replaced by a fixed
		// masking text.
		if (gameGlobal.needPingbi() && pos != 1) {
			strName = "防作弊屏蔽";
		}
		CCLabel name = CCShortLabel.makeLabel(strName, config.FONT_NAME, 17,
				headBg.getContentSize().width);

		// A name narrower than the frame is centred 12 above it. A wider one is left-anchored at
		// the frame's left edge for positions 0 and 1 and right-anchored at its right edge for
		// position 2, so it extends toward the middle of the screen.
		if (name.getContentSize().width < headBg.getContentSize().width) {
			name.setAnchorPoint(0.5f, 0.5f);
			name.setPosition(headBg.getContentSize().width / 2f,
					headBg.getContentSize().height + 12);
		} else {
			name.setAnchorPoint(CGPoint.make(0, 0.5f));
			if (pos == 1)
				name.setPosition(0,
						headBg.getContentSize().height + 12);
			else if (pos == 0)
				name.setPosition(0, headBg.getContentSize().height + 12);
			else if (pos == 2) {
				name.setAnchorPoint(1f, 0.5f);
				name.setPosition(headBg.getContentSize().width,
						headBg.getContentSize().height + 12);
			} 
		}

		// The name label is attached only while a hand is in progress; the head image is shown
		// either way.
		if (isPlaying())
			headBg.addChild(name);
		// Opponents' heads cannot be tapped under needPingbi, which keeps their info panel hidden.
		if (gameGlobal.needPingbi() && pos != 1) {
			theHead.setIsEnabled(false);
		}
	}
	
	public void showUserInfo(Object sender) {
		if (global.playLayer.getChild(tagLayer_chat) == null) {
			global.m.playEffect(resource.m_game_btn);
			CCMenuItemImage theHead = (CCMenuItemImage) sender;
			int tag = theHead.getTag();
	
			// 再次点击同一头像时关闭信息界面
			if (getChild(tagLayer_userInfo) != null && showId == tag) {
				// Closing removes the whole user-info layer; the next open recreates it through
				// getLayerByTag.
				removeChild(tagLayer_userInfo, true);
			}else {
				showId = tag;
				CCLayer userInfoCcLayer = getLayerByTag(tagLayer_userInfo);
				userInfoCcLayer.removeAllChildren(true);
	
				CCSprite userSprite = CCSprite.sprite(resource.bg_userInfo);
				CGPoint point = CGPoint.make(config.winSize.width / 2,
						config.winSize.height / 2);
				userSprite.setPosition(point);
				userInfoCcLayer.addChild(userSprite);
	
				String fileNameString = UserInfosLayer
						.getAvater(global.gGlobal.players[tag].sex);
				CCSprite theHeadCcSprite = CCSprite.sprite(fileNameString);
				theHeadCcSprite.setPosition(
						userSprite.getContentSize().width * 1.22f / 8f,
						userSprite.getContentSize().height * 1.1f / 2f);
				userSprite.addChild(theHeadCcSprite);
	
				int[] temp = global.gGlobal.getLevelByExp(global.gGlobal.players[tag].exp);
				String[] info = new String[6];
				info[0] = String.format("ID:%d", global.gGlobal.players[tag].uid);
				info[1] = String.format("昵称:%s", global.gGlobal.players[tag].name);
				info[2] = "金币:" + global.getBigNumberString(global.gGlobal.players[tag].money);
				info[3] = "兑换券:" + global.getBigNumberString(global.gGlobal.players[tag].coin);
				info[4] = String.format("战绩:%d胜/%d负",global.gGlobal.players[tag].total_win,
								global.gGlobal.players[tag].total_board-global.gGlobal.players[tag].total_win);
				info[5] = String.format("等级:Lv.%d(%s)",temp[0],gameGlobal.getUserLevel(temp[0]));
				
				for (int i = 0; i < 6; i++) {
					CCLabel theInfo = CCLabel.makeLabel(info[i],config.FONT_NAME, 25);
					theInfo.setColor(ccColor3B.ccYELLOW);
					theInfo.setAnchorPoint(0, 0.5f);
					theInfo.setPosition(160, userSprite.getContentSize().height- (i+1) * 40 - 3);
					userSprite.addChild(theInfo);
				}
			}
		}
	}

	/**
	 * Returns the child with this tag, creating an empty CCLayer at the origin if none exists. The
	 * cast assumes the child is a layer, so tags held by sprites, such as tagLayer_topMenu, must
	 * not be passed here.
	 */
	public CCLayer getLayerByTag(int tag) {
		CCLayer oneLayer = (CCLayer) getChild(tag);
		if (oneLayer == null) {
			oneLayer = CCLayer.node();
			oneLayer.setAnchorPoint(0, 0);
			oneLayer.setPosition(0, 0);
			addChild(oneLayer,tag, tag);
		}

		return oneLayer;
	}

	/**
	 * Takes at most one packet per tick. With no device network it stops polling, closes the
	 * socket and returns to the room. When the server closes the link it reconnects and hands
	 * polling to reConnectNetDataTime. Any other packet goes to recvData.
	 */
	public void updatePlay(float dt) {
		GamePacket response = global.tcp.get();
		if (!minddz.isConnect(minddz.app)) {
			unschedule("updatePlay");
			global.tcp.disconnect();// 断开连接
			gameoverLayer.gobackToRoom();
		} else if (response != null) {
			if (response.cmd == GamePacket.DISCONNECT_RES) {// 服务器主动断开连接
				unschedule("updatePlay");
				global.tcp.disconnect();// 断开连接
	
				reConnectNet();
				schedule("reConnectNetDataTime", 0.2f);
			} else {
				recvData(response.data);
			}
		}
	}

	/**
	 * Reconnects to the same host and port and resets count_time, which reConnectNetDataTime uses
	 * as its timeout counter.
	 */
	public void reConnectNet() {
		global.tcp.setHostPort(global.tcp.host, global.tcp.port);
		global.tcp.connect();
		count_time = 0;
	}

	/**
	 * Each call adds 0.01 to count_time, so the reconnect attempt gives up after about 5000 calls.
	 * On connect it sends a join-table request with uid, room id and skey. A join success stores
	 * zone, table and seat ids and hands polling back to updatePlay.
	 */
	public void reConnectNetDataTime(float dt) throws JSONException {
		count_time += 0.01;
		if (count_time >= 50) {
			unschedule("reConnectNetDataTime");
			minddz.toastLayerWithStr("网络中断，请检查您的网络连接");
			global.tcp.disconnect();// 断开连接
		} else {
			GamePacket response = global.tcp.get();
			if (response != null) {
				JSONObject root = new JSONObject();
				if (response.cmd == GamePacket.DISCONNECT_RES) {// 服务器主动断开连接
					minddz.toastLayerWithStr("网络中断，请检查您的网络连接");

					unschedule("reConnectNetDataTime");

					global.tcp.disconnect();// 断开连接
				} else if (response.cmd == GamePacket.CONNECT_OK_RES) {
					minddz.toastLayerWithStr("网络已重新连接成功");
					// The join request reuses the room id from before the drop, so the server can
					// place the player back at a table in the same room.
					root.put("cmd", proto.CLIENT_JOIN_TABLE_REQ);
					root.put("uid", global.userdata.uid);
					root.put("vid", global.gGlobal.selectRoomId);
					root.put("skey", global.userdata.skey);
					global.tcp.sendData(root.toString());

				} else if (GamePacket.CONNECT_ERROR_RES == response.cmd) {
					minddz.toastLayerWithStr("网络中断，请检查您的网络连接");

					unschedule("reConnectNetDataTime");

					global.tcp.disconnect();
				} else if (GamePacket.RECV_DATA_OK_RES == response.cmd) {
					JSONObject reply = new JSONObject(response.data);
					if (reply.getInt("cmd") == proto.SERVER_JOIN_TABLE_ERR_UC) {
						minddz.toastLayerWithStr("配桌失败了");
						global.tcp.disconnect();
					} else if (reply.getInt("cmd") == proto.SERVER_JOIN_TABLE_SUCC_UC) {
						global.gGlobal.sid = reply.getInt("zid");

						global.gGlobal.tid = reply.getInt("tid");

						global.gGlobal.seatid = reply.getInt("seatid");

						// sendStart is cleared on the main layer only when that layer is still
						// attached.
						if (getChild(tagLayer_mainLayer) != null) {
							global.mainLayer.sendStart = 0;
						}

						unschedule("reConnectNetDataTime");

						schedule("updatePlay", 0.01f);
					} else {
						minddz.toastLayerWithStr("网络中断，请检查您的网络连接");
						global.tcp.disconnect();
					}
				}
			}
		}
	}

	/**
	 * Parses the packet and dispatches on its cmd, for example {"cmd":4011,...} goes to
	 * handler_cmd_play_card. Unparsable data gives cmd 0, which matches no case. A handler's
	 * JSONException is printed and ignored. The return value is -1 only after a successful 4004
	 * ready handler and 0 otherwise.
	 */
	public int recvData(String data) {
		int cmd;
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(data);
			cmd = jsonObj.getInt("cmd");
		} catch (JSONException e1) {
			cmd = 0;
		}

		switch (cmd) {
		// jsonObj is non-null in every case, since a parse failure leaves cmd at 0 and no case
		// here matches 0.
		case 4003: {
			try {
				global.playObject.handler_cmd_table_info(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4004: {
			try {
				global.playObject.handler_cmd_game_ready(jsonObj);
				return -1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4005: {
			try {
				global.playObject.handler_cmd_game_start(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4006: {
			try {
				global.playObject.handler_cmd_preplay_one(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4007: {
			try {
				global.playObject.handler_cmd_preplay_one_succ(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4008: {
			try {
				global.playObject.handler_cmd_preplay_two(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		// 4110 and 4111 are the third pre-play round and its success, following the same pattern
		// as 4006 to 4009 for the first two rounds.
		case 4110:
		{
			try {
				global.playObject.handler_cmd_preplay_three(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4009: {
			try {
				global.playObject.handler_cmd_preplay_two_succ(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		
		case 4111:
		{
			try {
				global.playObject.handler_cmd_preplay_three_succ(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4010: {
			try {
				global.playObject.handler_cmd_landlord(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4011: {
			try {
				global.playObject.handler_cmd_play_card(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4012: {
			try {
				global.playObject.handler_cmd_play_card_succ(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;

		case 4014: {
			try {
				global.playObject.handler_cmd_game_end(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4015: {
			try {
				global.playObject.handler_cmd_game_preready(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4016: {
			try {
				global.playObject.handler_cmd_chat(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4017: {
			try {
				global.playObject.handler_cmd_face(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4018: {
			try {
				global.playObject.handler_cmd_logout(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4019: {
			try {
				global.playObject.handler_cmd_rebind(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		case 4020: {
			try {
				global.playObject.handler_cmd_robot(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		break;
		}

		return 0;
	}

	/**
	 * Enabled means full colour (255) and disabled means grey (100). In local mode the button is
	 * forced disabled whatever enable is.
	 */
	public void setjiqirenEnable(boolean enable) {
		gameRobot.setIsEnabled(enable);
		if (!enable) {
			gameRobot.setColor(ccColor3B.ccc3(100, 100, 100));
		} else {
			gameRobot.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		if (global.gGlobal.isLocal == 1) {
			gameRobot.setIsEnabled(false);
			gameRobot.setColor(ccColor3B.ccc3(100, 100, 100));
		}
	}

	/**
	 * Shows a text bubble for screen position n, replacing any earlier bubble there, since the
	 * scroll view is tagged n. Self is at (100, 270); left is at (100, 345) with the frame flipped
	 * vertically; right is 260 from the right edge with the frame flipped both ways.
	 */
	public void ShowTalk(int n, String str) {
		CCLayer chatLayer = getLayerByTag(tagLayer_chatInfo);

		if (chatLayer.getChild(n) != null) {
			chatLayer.removeChild(n, true);
		}

		// 显示文字聊天
		CCSprite game_frame_chat01 = CCSprite.sprite(resource.game_chatText);
		game_frame_chat01.setTag(0);
		CCScrollView sView = new CCScrollView(CGSize.make(game_frame_chat01
				.getContentSize().width, game_frame_chat01.getContentSize().height));
		sView.setTag(n);
		// The bubble ignores touches so it does not take taps meant for the table under it.
		sView.setIsTouchEnabled(false);

		sView.addChild(game_frame_chat01);
		chatLayer.addChild(sView);

		// 0 左侧，1 自己，2 右侧
		if (n != 0 && n != 2) {
			sView.setPosition(CGPoint.make(100, 270));
		} else if (n == 0) {
			sView.setPosition(CGPoint.make(100, 345));
			game_frame_chat01.setFlipY(true);
		} else if (n == 2) {
			game_frame_chat01.setFlipX(true);
			game_frame_chat01.setFlipY(true);
			sView.setPosition(CGPoint.make(config.winSize.width - 260, 345));
		}

		// Text is wrapped with the limit 6, and the lines are placed 30 apart downward from the
		// frame's top.
		String[] strArr = global.gGlobal.autoLineString(str, 6);

		for (int i = 0; i < strArr.length; i++) {
			CCLabel talk_Label = CCLabel.makeLabel(strArr[i],// 聊天字符
					config.FONT_NAME, // 字体名称
					20); // 字体大小

			talk_Label.setAnchorPoint(0, 0.5f);
			// The right-hand bubble's flipped frame gets a smaller left margin, 5 instead of 25.
			talk_Label.setPosition(n == 2 ? 5 : 25,
					game_frame_chat01.getContentSize().height - (i+1) * 30);
			talk_Label.setColor(ccColor3B.ccBLACK);

			CCAction actionB = null;
			sView.addChild(talk_Label, 1, n);

			// With more than 2 lines, every line waits 2 s and then scrolls up (lines - 1) * 20
			// over 0.8 * (lines - 1) s; with 4 lines that is 60 units over 2.4 s. Only the last
			// line's sequence ends with chatOver. With 1 or 2 lines, the last line simply waits 3
			// s before chatOver.
			if (strArr.length > 2) {
				if (i == strArr.length - 1) {
					actionB = CCSequence.actions(
							CCDelayTime.action(2.0f),
							CCMoveTo.action(0.8f * (strArr.length - 1),
									CGPoint.make(talk_Label.getPosition().x,
											talk_Label.getPosition().y + (strArr.length-1) * 20))
							, CCCallFuncND.action(this, "chatOver", n));
				} else {
					actionB = CCSequence.actions(
							CCDelayTime.action(2.0f), CCMoveTo.action(
									0.8f * (strArr.length - 1),// 时间
									CGPoint.make(talk_Label.getPosition().x,
											talk_Label.getPosition().y + (strArr.length-1) * 20)));
				}
			} else if (i == strArr.length - 1) {
				actionB = CCSequence.actions(
						CCDelayTime.action(3.0f),
						CCCallFuncND.action(this, "chatOver", n));
			}

			if (actionB != null)
				talk_Label.runAction(actionB);
		}
	}

	/**
	 * num is the position n handed over by CCCallFuncND and is parsed back from its string form.
	 * The bubble for that position is removed only if it still exists, since a newer ShowTalk may
	 * already have replaced it.
	 */
	public void chatOver(Object psender, Object num) {
		int tag = Integer.parseInt(num.toString());

		CCLayer chatLayer = getLayerByTag(tagLayer_chatInfo);
		if (chatLayer.getChild(tag) != null) {
			chatLayer.removeChild(tag, true);
		}
	}

	// 显示表情聊天
	public void Showface(int pos, int n) {
		// Face images are picked by number n. pos is the screen position, and a new face replaces
		// any earlier one at that position.
		CCSprite cl = CCSprite.sprite(String.format("face/%d.png",n));
		if (cl != null) {
			cl.setTag(pos);
			// An unknown pos leaves the face at the origin.
			CGPoint point = CGPoint.make(0, 0);
			CCLayer FaceInfo = getLayerByTag(tagLayer_chatFaceInfo);
			if (FaceInfo.getChild(pos) != null) {
				FaceInfo.removeChild(pos, true);
			}

			if (pos == 0) {
				point = CGPoint.make(140, 390);
			} else if (pos == 2) {
				point = CGPoint.make(config.winSize.width - 140, 390);
			} else if (pos == 1) {
				point = CGPoint.make(140, 220);
			}

			cl.setPosition(point);
			FaceInfo.addChild(cl);
			// Pops to 2.2x and back over 0.16 s, stays 2 s and then removes itself through
			// removeFromPar.
			cl.runAction(CCSequence.actions(CCScaleTo.action(0.08f, 2.2f),
					CCScaleTo.action(0.08f, 1.0f),
					CCDelayTime.action(2.0f),
					CCCallFuncN.action(this, "removeFromPar")));
		}
	}

	/**
	 * psender is the face sprite whose action sequence called this method.
	 */
	public void removeFromPar(Object psender) {
		((CCSprite) psender).removeFromParentAndCleanup(true);
	}

	// 显示手牌格数
	public void ShowCardNum(int position, int cardNum) {
		float f = 120f;
		if (position != 1) {
			CCLayer cardLayer = getLayerByTag(tagLayer_cardNum);
			CCSprite labelBg = (CCSprite) cardLayer.getChild(position);
			if (labelBg == null) {
				labelBg = CCSprite.sprite(resource.game_cardNum);
				labelBg
						.setPosition(position != 0 ? config.winSize.width
								- f
								: f,
										config.winSize.height - 12
										- labelBg.getContentSize().height
										/ 2.0f - 20);

				CCLabel label = CCLabel.makeLabel(String.format("%d",cardNum),
						config.FONT_NAME, 23);// poker的个数
				label.setColor(ccColor3B.ccBLACK);
				label.setTag(1);
				label.setPosition(labelBg.getContentSize().width / 2.0f,
						labelBg.getContentSize().height / 2.0f);

				labelBg.addChild(label);
				cardLayer.addChild(labelBg, 0, position);

			} else {
				CCLabel label= (CCLabel) labelBg.getChild(1);
				label.setString(String.format("%d",cardNum));
			}
		}
	}

	// 重新连接到指定牌桌服务器
	public void setDeskConnect(String ip, int port) {
		global.tcp.disconnect();
		global.tcp.setHostPort(ip, port);
		global.tcp.connect();
	}

	public void MorenDeskConnect() {
		// Picks a default host and port for the selected room type at index getRoomIndex(), and leaves
		// router mode.
		setDeskConnect(global.gGlobal.getHostList(global.gGlobal.selectRoomType).get(global.gGlobal.getRoomIndex()),
				global.gGlobal.getPortList(global.gGlobal.selectRoomType).get(global.gGlobal.getRoomIndex()));
		global.tcp.setRouter(false);
	}

	// 连接router服务器重新分配牌桌
	public void changeTable(float dt) {
		setDeskConnect(global.gGlobal.router_ip,global.gGlobal.router_port);
		global.tcp.setRouter(true);
		unschedule("changeTable");
		schedule("changeTableTime", 0.2f);
	}

	// 等待router分配房间并进入牌桌
	public void changeTableTime(float dt) throws JSONException {
		count_time += 0.01;
		if (count_time >= global.gGlobal.timeOut) {
			unschedule("changeTableTime");
			minddz.toastLayerWithStr("网络中断，请检查您的网络连接");
			global.tcp.disconnect(); // 断开连接
		} else {
			GamePacket response = global.tcp.get();
			if (response != null) {
				JSONObject root = new JSONObject();
				if (response.cmd == GamePacket.DISCONNECT_RES) {// 服务器主动断开连接
					global.tcp.disconnect(); // 断开连接
					if (global.tcp.isRouter) { // 路由服务器连不上，从默认列表里取ip
						MorenDeskConnect();
					} else {
						minddz.toastLayerWithStr("网络中断，请检查您的网络连接");
					}
				} else if (response.cmd == GamePacket.CONNECT_OK_RES) {
					if (global.tcp.isRouter) { // router模式，转入router模式
						root.put("cmd", proto.CLIENT_JOIN_ZONE_REQ);
						root.put("uid", global.userdata.uid);
						root.put("vid", global.gGlobal.selectRoomId);
						root.put("pass", "CLIENT_PASS_PLACEHOLDER");
						root.put("action", 1);
						global.tcp.sendData(root.toString());
					} else {
						root.put("cmd", proto.CLIENT_JOIN_TABLE_REQ);
						root.put("uid", global.userdata.uid);
						root.put("vid", global.gGlobal.selectRoomId);
						root.put("skey", global.userdata.skey);
						global.tcp.sendData(root.toString());
					}
				} else if (GamePacket.RECV_DATA_OK_RES == response.cmd) { // 当前界面获取房间消息后走有记录房间里
					JSONObject reply = new JSONObject(response.data);
					if (global.tcp.isRouter) {
						if (reply.getInt("cmd") == proto.SERVER_JOIN_ZONE_SUCC) {
							// The zone reply may reassign uid and room id, and these new values
							// are used in the following join-table request.
							global.userdata.uid = reply.getInt("uid");
							global.gGlobal.selectRoomId = reply.getInt("vid");
							String ip = reply.getString("host");
							int port = reply.getInt("port");
							setDeskConnect(ip, port);
							global.tcp.setRouter(false);
						} else if (reply.getInt("cmd") == proto.SERVER_JOIN_ZONE_ERR) {
							MorenDeskConnect();
						}

					} else {
						if (reply.getInt("cmd") == proto.SERVER_JOIN_TABLE_ERR_UC) {
							minddz.toastLayerWithStr("配桌失败了");
							global.tcp.disconnect();
						} else if (reply.getInt("cmd") == proto.SERVER_JOIN_TABLE_SUCC_UC) {
							// Clears the previous hand and all three player records before the new
							// table ids are stored, so no data from the old table carries over.
							global.playObject.clearOver();
							global.gGlobal.players[0].reset();
							global.gGlobal.players[1].reset();
							global.gGlobal.players[2].reset();

							global.gGlobal.sid = reply.getInt("zid");
							global.gGlobal.tid = reply.getInt("tid");
							global.gGlobal.seatid = reply.getInt("seatid");
							// A fresh gamePlayLayer replaces this scene; its constructor rebuilds
							// every layer and re-registers itself as global.playLayer.
							if (getChild(tagLayer_mainLayer) != null) {
								CCScene sc = CCScene.node();
								gamePlayLayer m_gp = new gamePlayLayer();
								sc.addChild(m_gp);
								CCDirector pDirector = CCDirector
										.sharedDirector();
								global.m.PlayBgMusiz(resource.m_game_BgB);
								pDirector.replaceScene(sc);
							}
							unschedule("changeTableTime");
						}
					}
				}
			}
		}
	}

	/**
	 * Type 1 shows nothing. Any other type replaces the badge at pos with the image
	 * game/jiabei_<type>.png, for example type 2 loads game/jiabei_2.png. Position 1 is
	 * bottom-left at y 195, 0 is top-left and 2 is top-right, both 90 below the top edge.
	 */
	public void addMultiplyText(int pos, int type) {
		if (type != 1) {
			CCLayer privateRatioLayer = getLayerByTag(tagLayer_privateRatio);

			privateRatioLayer.removeChild(pos, true);

			CCSprite ready = CCSprite.sprite("game/jiabei_" + type + ".png");
			CGPoint point;
			if (pos == 1)
				point = CGPoint.make(ready.getContentSize().width / 2f + 10,
						184 + 11);
			else if (pos == 0)
				point = CGPoint.make(ready.getContentSize().width / 2f + 10,
						config.winSize.height
								- ready.getContentSize().height / 2f - 70 - 20);
			else
				point = CGPoint.make(config.winSize.width
						- ready.getContentSize().width / 2f - 10,
						config.winSize.height
								- ready.getContentSize().height / 2f - 70 - 20);
			ready.setPosition(point);
			privateRatioLayer.addChild(ready, 0, pos);
		}
	}
}
