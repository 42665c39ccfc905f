/*
 * Applies the server's table messages for a three-seat card game. Each handler_cmd_ method reads
 * one JSONObject, writes the shared round state in global.gGlobal, then redraws tagged layers on
 * global.mainLayer and global.playLayer and plays effects. A round runs through table info and
 * ready, game start with 17 cards per seat, up to three bidding stages, the landlord message that
 * adds the bottom cards, pairs of play_card and play_card_succ, then game end and preready, which
 * clears the table through clearOver. handler_cmd_rebind rebuilds a reconnected round by seating
 * players and routing to the handler for the reported state. countChuPai is per instance and marks
 * the first play of each round.
 */
package com.lanbefen.minddz.cmge.game;

import com.peldevik.ddz.Card;
import com.lanbefen.minddz.cmge.cardObject;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.layer.missionBoardLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.playerModel;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gamePlayObject {
	/**
	 * Static, so it is shared by every instance. getValidatedUser(1) runs on the first game start
	 * after class load and never again.
	 */
	private  static boolean isStart = false;
	int countJiabei =0;//设置已加倍一次后
	/**
	 * Set to 0 by the landlord message and raised by the first play_card. handler_cmd_rebind
	 * raises it before replaying a play, so a reconnect never gets the 30-second first-play clock.
	 */
	int countChuPai =0;//第一次出牌后
	//房间成员信息
	public void handler_cmd_table_info(JSONObject json) throws JSONException {
		// setPlayers runs first so that players[seatid] already holds fresh ready flags when the
		// loop reads them. It swallows its own errors, so a bad players entry leaves the data from
		// before.
		setPlayers(json,false);
		JSONArray players = json.getJSONArray("players");
		int len = players.length();
		for (int i = 0; i < len; i++) {
			JSONObject value = (JSONObject) players.get(i);
			int seatid = value.getInt("seatid");
			playerModel player = global.gGlobal.players[seatid];
			int pos = global.gGlobal.getPosition(player.seatid);
			global.playLayer.upUserInfo(seatid,false);
			// A ready seat gets tip 1. For the own seat when not ready, the ready button and a
			// clock are added, and each is guarded so a repeated table_info does not add them
			// twice.
			if (player.ready == 1) {
				global.mainLayer.showTipInfo(pos, 1);
			} else {
				if (pos == global.gGlobal.m_player_self) {
					// showBtnWithType(1) and upCZ run only while the nested child at tag 1 under
					// the button layer is hidden.
					if (global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)
							.getChild(1).getChild(1).getVisible() != true) {
						((gameBtnLayer) global.mainLayer
								.getChild(gamemainLayer.Layer_Button))
								.showBtnWithType(1);
						global.mainLayer.upCZ();
					}

					// 如果自己还没有计时器就增加
					if (global.mainLayer.getLayerByTag(
							gamemainLayer.Layer_Time).getChild(
							global.gGlobal.m_player_self) == null) {
						global.mainLayer.addClock(global.gGlobal.m_player_self, 0);
					}
				}
			}
		}
		// 播放入座声音
		global.m.playEffect(resource.m_game_ruzuo);
		// The multiplier goes back to 0 after seating. Later messages set it from their "ratio"
		// field.
		global.gGlobal.ratio = 0;
	}

	// 玩家准备
	public void handler_cmd_game_ready(JSONObject json) throws JSONException {
		int seatid = json.getInt("seatid");
		// getPosition turns a server seat id into a screen position, which is then compared with
		// m_player_self, m_player_left and m_player_right.
		int pos = global.gGlobal.getPosition(seatid);
		global.mainLayer.showTipInfo(pos, 1);
		// For the own seat this removes the ready clock added by table_info or preready, since
		// clocks are tagged by position.
		if (pos == global.gGlobal.m_player_self) {
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time)
					.removeChild(pos, true);
			global.m.playEffect(resource.m_start);
		}
	}
	
	// 牌局开始
	public void handler_cmd_game_start(JSONObject json) throws JSONException {
		// The static flag limits the validation call to the first start.
		if(!isStart){
			minddz.getSolvarioSDKManager().getValidatedUser(1);
			isStart = true;
		}
		global.mainLayer.sendStart = 0;
		// 初始化数据
		global.gGlobal.win_type = -10;
		// Own hand, card layers, tips, remembered cards and pokerA are all emptied before dealing,
		// so nothing from the previous round mixes into the new hand.
		global.gGlobal.players[global.gGlobal.seatid].holeCards.clear();
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Poker).removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_PokerA).removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_PokerB).removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip).removeAllChildren(true);
		global.gGlobal.remePoker.clear();
		global.gGlobal.pokerA.clear();
		// Each hole value builds one Card, which goes into both the own holeCards and pokerA. Any
		// exception is swallowed: a missing "holes" key deals nothing, and a bad entry keeps the
		// cards read before it.
		try {
			JSONArray holes = json.getJSONArray("holes");
			for (int i = 0; i < holes.length(); i++) {
				Card card = new Card(holes.getInt(i));
				global.gGlobal.players[global.gGlobal.seatid].holeCards
						.add_card(card);
				global.gGlobal.pokerA.add(card);
			}
		} catch (Exception e) {
		}

		// The hand is sorted before doSendPoker so the deal animation lays the cards out in sorted
		// order.
		global.mainLayer.sortPoker();
		global.mainLayer.doSendPoker();
		// Only the two opponents get a shown count here. The own count follows from the dealt
		// hand.
		global.playLayer.ShowCardNum(global.gGlobal.m_player_left, 17);
		global.playLayer.ShowCardNum(global.gGlobal.m_player_right, 17);
		// The model counts are indexed by seat id 0 to 2 and start at 17. The landlord message
		// later adds 3, giving 20.
		global.gGlobal.players[0].cardNum=17;
		global.gGlobal.players[1].cardNum=17;
		global.gGlobal.players[2].cardNum=17;
		global.playLayer.upUserInfo(0); // 刷新用户信息
		global.playLayer.upUserInfo(1); // 刷新用户信息
		global.playLayer.upUserInfo(2); // 刷新用户信息
	}

	// 叫地主界面
	public void handler_cmd_preplay_one(JSONObject json) throws JSONException {
		int seatid = json.getInt("seatid");
		// Others get the seat-id tip 1. Every bidder gets a clock, and only the own seat gets bid
		// buttons.
		int pos = global.gGlobal.getPosition(seatid);
		if (pos != global.gGlobal.m_player_self) {
			global.mainLayer.showTipInfoBySeatId(seatid, 1);
		}
		global.mainLayer.addClock(pos, 0);
		if (pos == global.gGlobal.m_player_self) {
			// catchJsonInt gives 0 for a missing key, so a message without table_type takes the
			// score-bid path with getFButton(action).
			int table_type = catchJsonInt(json,"table_type");
			if (table_type == 0) {
				int action = catchJsonInt(json,"action");
				((gameBtnLayer) global.mainLayer
						.getLayerByTag(gamemainLayer.Layer_Button))
						.getFButton(action);
			} else {
				((gameBtnLayer) global.mainLayer
						.getLayerByTag(gamemainLayer.Layer_Button))
						.showBtnWithType(3);
			}
		}
	}
	
	// 收到叫地主结果
	public void handler_cmd_preplay_one_succ(JSONObject json)throws JSONException {
		// 移除计时器和叫地主等提示
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		// Removes the child tagged Layer_TipBySeatId, which is the waiting tip put up by
		// showTipInfoBySeatId in the prompt message.
		global.mainLayer.removeChild(gamemainLayer.Layer_TipBySeatId, true);
		// The multiplier comes from the message and becomes 0 if the field is absent. upBeiShu
		// redraws it.
		global.gGlobal.ratio = catchJsonInt(json,"ratio");
		global.mainLayer.upBeiShu();
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time).removeChild(pos,true);
		// 隐藏自己的按钮
		if (pos == global.gGlobal.m_player_self) {
			((gameBtnLayer) global.mainLayer.getChild(gamemainLayer.Layer_Button)).showBtnWithType(0);
		}
		// Actions not listed below only clear the clock, the tip and the buttons, with no sound or
		// tip.
		int table_type = catchJsonInt(json,"table_type");
		int action = catchJsonInt(json,"action");
		if (table_type == 0) {
			// With table type 0, actions 1 to 3 are score bids, each with its own sound and tip (9
			// to 11), and 5 means no call. Other table types only use 3 (call) and 5. A bid or a call
			// sets isLordCalled.
			if (action >= 1 && action <= 3) {
				global.gGlobal.isLordCalled = true;
			}
			if (action == 1) {
				global.m.getButtonEffect(resource.m_oneGift,global.gGlobal.players[seatid].sex);
				global.mainLayer.showTipInfo(pos, 9);
			} else if (action == 2) {
				global.m.getButtonEffect(resource.m_twoGift,global.gGlobal.players[seatid].sex);
				global.mainLayer.showTipInfo(pos, 10);
			} else if (action == 3) {
				global.m.getButtonEffect(resource.m_thrGift,global.gGlobal.players[seatid].sex);
				global.mainLayer.showTipInfo(pos, 11);
			} else if (action == 5) {
				global.mainLayer.showTipInfo(pos, 2);
				global.m.getButtonEffect(resource.m_noCall,global.gGlobal.players[seatid].sex);
			}
		} else {
			if (action == 3) {
				global.gGlobal.isLordCalled = true;
				global.m.getButtonEffect(resource.m_Call,global.gGlobal.players[seatid].sex);
				global.mainLayer.showTipInfo(pos, 3);
			} else if (action == 5) {
				global.m.getButtonEffect(resource.m_noCall,global.gGlobal.players[seatid].sex);
				global.mainLayer.showTipInfo(pos, 2);
			}
		}
	}
	
	// 抢地主界面
	public void handler_cmd_preplay_two(JSONObject json) throws JSONException {
		// Same order as preplay_one: a seat-id tip for others, then the clock. Here the own
		// buttons are type 4.
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		if (pos != global.gGlobal.m_player_self) {
			global.mainLayer.showTipInfoBySeatId(seatid, 2);
		}
		// Clears the tip this position got from the previous stage, such as its call or no-call
		// tip, before the new clock appears.
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip).removeChild(pos,true);
		global.mainLayer.addClock(pos, 0);
		// 显示自己的抢地主按钮
		if (pos == global.gGlobal.m_player_self) {
			((gameBtnLayer) global.mainLayer.getChild(gamemainLayer.Layer_Button)).showBtnWithType(4);
		}
		// Bidding hides Layer_Power and shows Layer_Dipai. handler_cmd_landlord repeats this, and
		// game_end and preready reverse it.
		global.mainLayer.getChild(gamemainLayer.Layer_Power).setVisible(false);
		global.mainLayer.getChild(gamemainLayer.Layer_Dipai).setVisible(true);

	}
	// 收到抢地主结果
	public void handler_cmd_preplay_two_succ(JSONObject json)throws JSONException {
		// Removes the waiting tip first. The multiplier, clock and buttons are then handled as in
		// preplay_one_succ.
		global.mainLayer.removeChild(gamemainLayer.Layer_TipBySeatId, true);
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		global.gGlobal.ratio = catchJsonInt(json,"ratio");
		global.mainLayer.upBeiShu();
		// 删除计时器
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time).removeChild(pos,true);
		// 隐藏自己的按钮
		if (pos == global.gGlobal.m_player_self) {
			((gameBtnLayer) global.mainLayer.getChild(gamemainLayer.Layer_Button)).showBtnWithType(0);
		}
		int action = catchJsonInt(json,"action");
		// Action 4 plays the grab effect with tip 5, and 5 plays the no-grab effect with tip 4.
		// Other values show nothing.
		if (action == 4) {
			global.m.getButtonEffect(resource.m_qiang,global.gGlobal.players[seatid].sex);
			global.mainLayer.showTipInfo(pos, 5);
		} else if (action == 5) {
			global.m.getButtonEffect(resource.m_noQiang,global.gGlobal.players[seatid].sex);
			global.mainLayer.showTipInfo(pos, 4);
		}
	}

	public void handler_cmd_preplay_three(JSONObject json) throws JSONException {
		// Third prompt: others get seat-id tip 3, the old tip for the position goes, a clock
		// starts, and the own seat gets the doubling buttons.
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		if (pos != global.gGlobal.m_player_self) {
			global.mainLayer.showTipInfoBySeatId(seatid, 3);
		}
		// 初始化数据
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip).removeChild(pos,true);
		global.mainLayer.addClock(pos, 0);
		if (pos == global.gGlobal.m_player_self) {
			((gameBtnLayer) global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)).showJiaBeiBtn(0); // 显示加倍按钮
		}
	}

	public void handler_cmd_preplay_three_succ(JSONObject json) throws JSONException {
		global.mainLayer.removeChild(gamemainLayer.Layer_TipBySeatId, true);
		int seatid = catchJsonInt(json,"seatid");
		// The "action" field is the chosen multiplier. 1 shows tip 15, 2 shows tip 13 with a
		// background effect, and 4 shows tip 14 with the same background effect.
		int ratio = catchJsonInt(json,"action");
		int pos = global.gGlobal.getPosition(seatid);
		if (ratio == 1) {
			global.m.getButtonEffect(resource.m_bujiabei,global.gGlobal.players[seatid].sex);
			global.mainLayer.showTipInfo(pos, 15);
		} else if (ratio == 2) {
			global.m.playEffect(resource.m_jiabei_bg);
			global.m.getButtonEffect(resource.m_jiabei,global.gGlobal.players[seatid].sex);
			global.mainLayer.showTipInfo(pos, 13);
		} else if (ratio == 4) {
			global.m.playEffect(resource.m_jiabei_bg);
			global.m.getButtonEffect(resource.m_jiabeisuper,global.gGlobal.players[seatid].sex);
			global.mainLayer.showTipInfo(pos, 14);
		}
		// 删除计时器
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time).removeChild(pos, true);
		// 隐藏自己的按钮
		((gameBtnLayer) global.mainLayer
				.getLayerByTag(gamemainLayer.Layer_Button))
				.showJiaBeiBtn(1);
		// The multiplier is drawn and also kept in privateRatio, which handler_cmd_rebind uses to
		// redraw it after a reconnect.
		global.playLayer.addMultiplyText(pos, ratio);
		global.gGlobal.players[seatid].privateRatio = ratio;
	}
	
	// 发送底牌
	public void handler_cmd_landlord(JSONObject json) throws JSONException {
		// Seat id from "landlord", or 0 if the field is absent.
		int seatid = catchJsonInt(json,"landlord");
		// Resetting countChuPai makes the next play_card take the 30-second first-play branch.
		countJiabei =0;
		countChuPai =0;
		global.gGlobal.landlord = seatid;
		int pos = global.gGlobal.getPosition(seatid);
		// dipai is rebuilt from "comms". Each bottom card is appended to both the landlord's
		// holeCards and dipai.
		global.gGlobal.dipai.clear();
		JSONArray comms = json.getJSONArray("comms");
		for (int i = 0; i < comms.length(); i++) {
			Card card = new Card(comms.getInt(i));
			global.gGlobal.players[seatid].holeCards.add_card(card);
			global.gGlobal.dipai.add(card);
		}
		// 设置上一局的癞子
		global.gGlobal.setPreLaizi(catchJsonInt(json, "laizi"));
		global.mainLayer.getOrbit();
		global.mainLayer.getChild(gamemainLayer.Layer_Power).setVisible(false);
		global.mainLayer.getChild(gamemainLayer.Layer_Dipai).setVisible(true);
		// 更新用户信息
		// 如果是本人
		if (pos == global.gGlobal.m_player_self) {
			global.gGlobal.pokerA.clear();
			global.gGlobal.players[seatid].holeCards
					.copy_cards(global.gGlobal.pokerA);
			global.mainLayer.getDipai();
			for (int i = 0; i < 3; i++) {
				global.gGlobal.remePoker.add(global.gGlobal.dipai.get(i)
						.getValue());
			}
			global.mainLayer.getRemePokerLayer();
		}
		// 重新开始计时
		global.mainLayer
				.getLayerByTag(gamemainLayer.Layer_Tip).removeAllChildren(true);// 移除上次结束等待提示
		global.mainLayer.addClock(pos, 0);
		global.playLayer.ShowCardNum(pos, 20);
		global.playLayer.upUserInfo(0, true); // 刷新用户信息
		global.playLayer.upUserInfo(1, true); // 刷新用户信息
		global.playLayer.upUserInfo(2, true); // 刷新用户信息
		global.gGlobal.players[seatid].cardNum+=3;
		// Unlike most fields here, "ratio" is read with getInt, so a message without it throws
		// JSONException to the caller.
		global.gGlobal.ratio = json.getInt("ratio");
		global.mainLayer.upBeiShu();
		// 春夏任务
		int card_type = catchJsonInt(json,"card_type");
		// A positive card_type shows a bonus board indexed from 0; for example card_type 1 calls
		// showBonus(0, ...). The landlord's cur_coin is replaced by the message value.
		if (card_type>0) {
			if (global.playLayer.getChild(gamePlayLayer.tagLayer_Task) != null)
				global.playLayer.removeChild(gamePlayLayer.tagLayer_Task, true);
				global.playLayer.addChild(missionBoardLayer.showBonus(card_type - 1, catchJsonInt(json,"cur_coin"), global.gGlobal.players[seatid].name), gamePlayLayer.tagLayer_Task, gamePlayLayer.tagLayer_Task);
				global.gGlobal.players[seatid].cur_coin = catchJsonInt(json,"cur_coin");
		     }
		// 显示今日任务
		int taskid = catchJsonInt(json,"taskid");
		int task_type = catchJsonInt(json,"task_type");
		// TASK_TYPE is updated on every landlord message. The task board is replaced only when the
		// type is positive, and any old board is removed first.
		missionBoardLayer.TASK_TYPE = task_type;
		if (task_type > 0) {
			if (global.mainLayer.getChild(gamemainLayer.Layer_Task) != null) {
				global.mainLayer.removeChild(gamemainLayer.Layer_Task, true);
			}
			global.gGlobal.players[global.gGlobal.seatid].taskid = taskid;
			missionBoardLayer _missionBoardLayer = missionBoardLayer
					.createWithTypeAndId(task_type, taskid);
			global.mainLayer.addChild(_missionBoardLayer, 0,
					gamemainLayer.Layer_Task);
		}
		
		// isLordCalled is set by a score bid or a call. Without one, the landlord came from a
		// random pick.
		if(!global.gGlobal.isLordCalled){
			String warning = "为了防止流局，已随机选取一名玩家做地主。";
			minddz.toastLayerWithStr(warning);
		}
		
	}

	public void handler_cmd_play_card(JSONObject json) throws JSONException {
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		// 重新开始计时
		if(countChuPai==0){//第一次出牌
			countChuPai++;
			global.mainLayer.addClock(pos, 0, 30); //第一次出牌计时30秒
			global.playLayer.setjiqirenEnable(true);
			global.mainLayer.startShowLaizi(); //开始显示癞子
		}else{
			// Under robot mode the own turn skips the clock, because the reply is scheduled
			// automatically below.
			if(pos!=global.gGlobal.m_player_self||!global.gGlobal.isRobot)
				global.mainLayer.addClock(pos, 0); //增加计时器
		}
		// 移除提示信息
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip).removeChild(
				pos, true);
		// 隐藏自己的按钮
		((gameBtnLayer)global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)).showBtnWithType(0);
		// 自己跟据上家显示出牌按钮
		if (pos == global.gGlobal.m_player_self) {
			// On the own turn the cards the player played last are cleared, the server action is
			// saved in curAction, and findTag restarts at 0.
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Pubpoker).removeAllChildren(true);
			global.gGlobal.curAction = catchJsonInt(json,"action");
			global.mainLayer.findTag = 0;
			if (!global.gGlobal.isRobot) {
				if (catchJsonInt(json,"action") == 0) {
					((gameBtnLayer) global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)).showBtnWithType(6); //自己第一次出牌的时候显示，提示，出牌
				} else if (catchJsonInt(json,"action") == 1) { //需要不出,自己提示等待用户出牌
					((gameBtnLayer) global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)).showBtnWithType(7); //否则出牌的时候显示不出
				}
			}

			// Must-follow case. lastPoker starts as the laizi-type form of _lastPoker, and its
			// first coA.nLen entries are overwritten with coA.chCard, so Hint compares against the
			// resolved previous play. Hint returns candidate plays from the own hand.
			if (catchJsonInt(json,"action") == 1) {
				ArrayList<Integer> myPokerValue = new ArrayList<Integer>();
				byte[] myPokerChar = com.lanbefen.minddz.cmge.Helper.getLaiziTypeFromCard(global.gGlobal.pokerA);
				byte[] laizi = com.lanbefen.minddz.cmge.Helper.getLaiziValue();
				byte[] lastPoker = com.lanbefen.minddz.cmge.Helper.getLaiziType(global.gGlobal._lastPoker);
				cardObject coA = com.lanbefen.minddz.cmge.Helper.getcard_Type(global.gGlobal._lastPoker);
				for (int i = 0; i < coA.nLen; i++) {
					lastPoker[i] = coA.chCard[i];
				}
				cardObject[] cObjectA = com.lanbefen.minddz.cmge.Helper.Hint(lastPoker, myPokerChar, laizi);
				try {
					// tip_value errors are printed and ignored, so a failure here does not stop
					// the hint handling below.
					global.gGlobal.findPoker.tip_value(global.gGlobal._lastPoker, myPokerValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no candidate, robot mode schedules roBotPass after 1 second, and otherwise
				// tip 7 is shown. Otherwise robot mode plays the first candidate through roBotA.
				if (cObjectA.length <= 0) { //提示找不到能出的牌
					if (global.gGlobal.isRobot)
						global.playLayer.schedule("roBotPass", 1.0f); //自动不出
					else {
						global.mainLayer.showTipInfo(pos, 7);
					}
				} else {
					if (global.gGlobal.isRobot)
						roBotA(cObjectA); //提示合适的进行出牌
					// 强制提示无法重新提示
					global.gGlobal.findPoker.getResults().clear();
				}
			}
			// Reselection is offered only to a non-robot player who still has cards selected.
			if (global.mainLayer.getSelectPoker().size() > 0) // 可重选
			{
				if (!global.gGlobal.isRobot) {
					((gameBtnLayer) global.mainLayer
							.getChild(gamemainLayer.Layer_Button))
							.updateReselect(true);
				}
			}
		} else { // 其他玩家移除之前出过的牌
			// When another seat is to play, the layer holding that seat's previous play is
			// cleared: PokerA for the left seat, PokerB for the right.
			if (pos == global.gGlobal.m_player_left) // 上家移除上家的牌
			{
				global.mainLayer
						.getLayerByTag(gamemainLayer.Layer_PokerA)
						.removeAllChildren(true);
			} else if (pos == global.gGlobal.m_player_right) // 下家移除下家的牌
			{
				global.mainLayer
						.getLayerByTag(gamemainLayer.Layer_PokerB)
						.removeAllChildren(true);
			}

		}
	}
	
	// 收到打牌结果
	public void handler_cmd_play_card_succ(JSONObject json) throws JSONException {
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		int card_type = catchJsonInt(json,"card_type");
		// In any room type other than 0, card_type 14 is treated as 16. For example,
		// selectRoomType 1 with card_type 14 becomes 16, which runs the beat-all branch below.
		card_type = global.gGlobal.selectRoomType!=0&&card_type==14?16:card_type;
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time)
				.removeChild(pos, true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip)
				.removeChild(pos, true);// 移除出牌提示
		// 显示出牌
		global.gGlobal.pushCurPoker(pos, json, card_type);
		// 其他用户的出牌;通用
		global.gGlobal.pushCurPoker(4, json, card_type);
		// 出完牌处理
		if (pos == global.gGlobal.m_player_self) {
			// The own played cards are removed by doPoker unless quiteSend is set. Robot mode
			// always removes them.
			if (!global.gGlobal.quiteSend || global.gGlobal.isRobot) {
				global.mainLayer.doPoker(pos, card_type);
			}
			if (global.gGlobal.win_type == -10) {
				if (global.mainLayer.getChild(gamemainLayer.Layer_PokerB) != null) {
					global.mainLayer.removeChild(
							gamemainLayer.Layer_PokerB, true);
				}
			}
		} else {
			// 记住其他玩家牌
			global.gGlobal.pushRemePoker(json);
			global.mainLayer.doPoker(pos, card_type);
		}
		// 重置数据
		global.gGlobal.findPoker.getResults().clear();
		global.gGlobal.ratio = catchJsonInt(json,"ratio");
		global.mainLayer.upBeiShu();
		// 设置自己出牌
		if (pos == global.gGlobal.m_player_self) {
			// 重置数据
			global.gGlobal.pushBCard.clear();
			for (int i = 0; i < global.gGlobal._myOut.size(); i++) {
				Card card = new Card(global.gGlobal._myOut.get(i));
				global.gGlobal.pushBCard.add(card);
			}
			if (!global.gGlobal.pushBCard.isEmpty())
				Card.sort_by_descending(global.gGlobal.pushBCard);
			// 矫正推出的牌与手中的牌比较
			if (global.gGlobal.pushBCard.size() > 0
					|| global.gGlobal.pushACard.size() > 0) {
				// The comparison is positional, so pushACard must be in the same descending order.
				// Example: pushACard K,K against pushBCard K,Q flags an error at index 1, and a
				// size difference flags one directly.
				boolean isError = false;
				if (global.gGlobal.pushACard.size() == global.gGlobal.pushBCard
						.size()) {
					for (int i = 0; i < global.gGlobal.pushACard.size(); i++) {
						if (global.gGlobal.pushACard.get(i).getValue() != global.gGlobal.pushBCard
								.get(i).getValue()) {
							isError = true;
							break;
						}
					}
				} else {
					isError = true; // 出牌不对自己删一次牌
				}
				// On a mismatch the local removal is undone: pushACard goes back into holeCards,
				// the server's pushBCard is removed, and pokerA, pokerTotal and the sprites are
				// rebuilt from holeCards. The hand then matches what the server accepted.
				if (isError && !global.gGlobal.isRobot) {
					global.mainLayer.doPoker(pos, card_type);
					for (int i = 0; i < global.gGlobal.pushACard.size(); i++) {
						global.gGlobal.players[global.gGlobal.seatid].holeCards
								.add_card(global.gGlobal.pushACard.get(i));
					}
					global.gGlobal.players[global.gGlobal.seatid].holeCards
							.remove(global.gGlobal.pushBCard);
					// 重新加一次牌
					global.gGlobal.pokerA.clear();
					global.gGlobal.players[global.gGlobal.seatid].holeCards
							.copy_cards(global.gGlobal.pokerA);
					global.mainLayer.sortPoker(true);
					global.mainLayer.pokerTotal = global.gGlobal.pokerA.size();
					global.mainLayer.redoAddPoker(); // 恢复手牌
				}
			}
			((gameBtnLayer) global.mainLayer
					.getLayerByTag(gamemainLayer.Layer_Button))
					.showBtnWithType(0);
		}
			
		// 剩牌不多的报警
		if (!global.gGlobal.isAlert
				&& catchJsonInt(json,"card_nums") <= 2
				&& catchJsonInt(json,"card_nums") > 0) {
			global.gGlobal.isAlert = true;
			global.m.playEffect(resource.m_game_alert);
		}
		// 更新分牌

		global.gGlobal.players[seatid].cardNum=catchJsonInt(json,"card_nums");
		global.playLayer.ShowCardNum(pos, catchJsonInt(json,"card_nums"));
		// 大于无效
		if (card_type == 16) {
			for (int i = 0; i < 3; i++) {
				if (i != seatid) {
					int thePos = global.gGlobal.getPosition(i);
					global.mainLayer.showTipInfo(thePos, 6);
					if (thePos == global.gGlobal.m_player_self) // 自己移除出过的牌
					{
						global.mainLayer.getLayerByTag(
								gamemainLayer.Layer_Pubpoker)
								.removeAllChildren(true);
					} else if (thePos == global.gGlobal.m_player_left) // 上家移除上家的牌
					{
						global.mainLayer.getLayerByTag(
								gamemainLayer.Layer_PokerA).removeAllChildren(
								true);
					} else if (thePos == global.gGlobal.m_player_right) // 下家移除下家的牌
					{
						global.mainLayer.getLayerByTag(
								gamemainLayer.Layer_PokerB).removeAllChildren(
								true);
					}
				}
			}
		}
		// 播放出牌声音
		int action = catchJsonInt(json,"action");
		// For action 0, card_type 3 voices the second card code and every other type the first.
		// For example, cards [a,b,c,d] with type 3 voice b.
		if (action == 0) // 正常出牌
		{
			if(card_type == 3 ){ //牌型为3时取第二个值, 否则取第一个值
				int codeAudio = json.getJSONArray("cards").getInt(1); 
				global.m.getPlayEffect(card_type, codeAudio,global.gGlobal.players[seatid].sex);
			}else{
				int codeAudio = json.getJSONArray("cards").getInt(0); 
				global.m.getPlayEffect(card_type,codeAudio,global.gGlobal.players[seatid].sex);
			}
		} else
			// 不出牌
			if (card_type == 0) {
			// 显示不出
			global.mainLayer.showTipInfo(pos, 6);
			// 随机播放不出的声音
			if ((int) (Math.random() * 100) % 2 == 0)
				global.m.getButtonEffect(resource.m_pass ,global.gGlobal.players[seatid].sex); //播放没有压制
			else
				global.m.getButtonEffect(resource.m_pass1 ,global.gGlobal.players[seatid].sex); //播放要不起 音效
		} else if (card_type == 1 || card_type == 3 || card_type == 9
				|| card_type == 10 || card_type == 16 || card_type == 14
				|| card_type == 13 || card_type == 15)
		{
			if(card_type == 3 ){
				int codeAudio = json.getJSONArray("cards").getInt(1); 
				global.m.getPlayEffect(card_type, codeAudio,global.gGlobal.players[seatid].sex);
			}else{
				int codeAudio = json.getJSONArray("cards").getInt(0); 
				global.m.getPlayEffect(card_type,codeAudio,global.gGlobal.players[seatid].sex);
			}
		} else {
			// 随机播放压牌声音
			if ((int) (Math.random() * 100) % 2 == 0)
				global.m.getButtonEffect(resource.m_ya0,global.gGlobal.players[seatid].sex);
			else
				global.m.getButtonEffect(resource.m_ya1,global.gGlobal.players[seatid].sex);
		}
		// After another seat plays, pushRemePoker has already stored its cards, so the
		// remembered-cards layer is redrawn.
		if (pos != global.gGlobal.m_player_self) {
			global.mainLayer.getRemePokerLayer();
		}
		// Both compare lists are emptied so the next play_card_succ compares fresh data.
		global.gGlobal.pushACard.clear();
		global.gGlobal.pushBCard.clear();
	}

	// 牌局结束
	public void handler_cmd_game_end(JSONObject json) throws JSONException {
		int win_type = catchJsonInt(json,"win_type");
		// setPlayers in result mode updates coins and roles, and fills _leftOut and _rightOut with
		// the opponents' remaining hands.
		setPlayers(json, true);
		global.gGlobal.ratio = catchJsonInt(json,"ratio");
		global.mainLayer.upBeiShu();
		global.gGlobal.win_type = win_type;
		global.gGlobal.bomb = catchJsonInt(json,"bomb");
		global.gGlobal.plane = catchJsonInt(json,"plane");
		global.gGlobal.rocket = catchJsonInt(json,"rocket");
		global.gGlobal.spring = catchJsonInt(json,"spring");
		// 排序结束牌
		ArrayList<Card> tempA = new ArrayList<Card>();
		ArrayList<Card> tempB = new ArrayList<Card>();
		// Counts are taken before the clears below. The values go through Card so
		// sort_by_descending can order them, then are written back, leaving both lists sorted
		// descending.
		int totalA = global.gGlobal._leftOut.size();
		int totalB = global.gGlobal._rightOut.size();
		for (int i = 0; i < totalA; i++) {
			Card card = new Card(global.gGlobal._leftOut.get(i));
			tempA.add(card);
		}
		for (int i = 0; i < totalB; i++) {
			Card card = new Card(global.gGlobal._rightOut.get(i));
			tempB.add(card);
		}
		if (!tempA.isEmpty())
			Card.sort_by_descending(tempA);
		if (!tempB.isEmpty())
			Card.sort_by_descending(tempB);
		// 更新数据
		global.gGlobal._leftOut.clear();
		global.gGlobal._rightOut.clear();
		for (int i = 0; i < totalA; i++) {
			global.gGlobal._leftOut.add(tempA.get(i).getValue());
		}
		for (int i = 0; i < totalB; i++) {
			global.gGlobal._rightOut.add(tempB.get(i).getValue());
		}
		// 显示其他玩家剩牌
		global.mainLayer.schedule("gameOverShowPoker", 1.0f);
		// 显示游戏结束层
		global.mainLayer.schedule("gameOver", 3.0f);
		global.playLayer.unschedule("powerTime");
		// Reverses the bidding layout: Layer_Power is shown and Layer_Dipai hidden.
		global.mainLayer.getChild(gamemainLayer.Layer_Power).setVisible(true);
		global.mainLayer.getChild(gamemainLayer.Layer_Dipai).setVisible(false);
		global.playLayer.setjiqirenEnable(false);
		global.mainLayer.upCZ();
		// task_finish is stored, and its animation is shown only when positive and isLocal is not
		// 1.
		global.gGlobal.players[global.gGlobal.seatid].task_finish = catchJsonInt(json,"task_finish");
		// 收到春夏动画
		if (catchJsonInt(json,"task_finish") > 0 && global.gGlobal.isLocal != 1) {
			if (global.playLayer.getChild(gamePlayLayer.tagLayer_Task) != null)
				global.playLayer.removeChild(gamePlayLayer.tagLayer_Task, true);
			int cur_coin = 0;
			for(int i=0;i<3;i++){
				if(global.gGlobal.players[i].role==win_type){
					cur_coin = global.gGlobal.players[i].cur_coin;
					break;
				}
			}
			global.playLayer.addChild(missionBoardLayer.showResultAlt(), gamePlayLayer.tagLayer_Task, gamePlayLayer.tagLayer_Task);
		}

		// When the player may change desk, it logs out, stops updatePlay and schedules changeTable
		// after 6 seconds.
		if(judgeChangeDesk()){
			global.send.logout();
			global.playLayer.unschedule("updatePlay");
			global.playLayer.schedule("changeTable", 6f);
		}
	
	}

	/**
	 * True when selectRoomId is above 1 and own money reaches the listed amount for the current
	 * room type and index. For example, room id 2, money 5000 and entry 3000 gives true, while
	 * room id 1 always gives false.
	 */
	public boolean judgeChangeDesk(){
		// Each entry of the money list is an Integer[]; only index 0 is compared.
		if(global.gGlobal.selectRoomId>1&&global.gGlobal.players[global.gGlobal.seatid].money
				>=global.gGlobal.getMoneyList(global.gGlobal.selectRoomType).get(global.gGlobal.getRoomIndex())[0])
		return true;
		return false;
	}
	
	// 下一局准备
	public void handler_cmd_game_preready(JSONObject json) throws JSONException {
		// 刷新数据
		global.mainLayer.unschedule("gameOver");
		// 清空数据
		clearOver();
		// 开始计时等准备
		global.mainLayer.addClock(global.gGlobal.m_player_self, 0);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)
				.getChild(1).getChild(1).getVisible();
		// 更新发牌模式
		global.mainLayer.getChild(gamemainLayer.Layer_Power).setVisible(true);
		// Like game_end, this restores the layout that bidding reversed, ready for the next deal.
		global.mainLayer.getChild(gamemainLayer.Layer_Dipai).setVisible(false);
	}
	
	public void clearOver() {
		// Brings the round back to a fresh 17-card table without leaving the game scene.
		// mainLayer's card and tip layers are emptied but kept, while optional playLayer children
		// are removed only when present.
		global.gGlobal.resetConfig(); // 重置数据
		global.mainLayer.pokerTotal = 17;
		global.playLayer.canDoRobot = true;
		global.gGlobal.laizi = 0;
		// 17 cards have 16 gaps, so the free width is split by 16. For example, width 800,
		// startPoker 40 and kongge 25 give (800 - 40 - 25 - 15) / 16 = 45.
		global.mainLayer.jiange = (int) ((config.winSize.width - global.mainLayer.startPoker - global.mainLayer.kongge - 15) / (17 - 1));
		if (global.playLayer.getChild(gamePlayLayer.tagLayer_robot) != null)
			global.playLayer.removeChild(gamePlayLayer.tagLayer_robot, true); // 隐藏机器人
		if (global.playLayer.getChild(gamePlayLayer.tagLayer_cardNum) != null)
			global.playLayer.removeChild(gamePlayLayer.tagLayer_cardNum, true); // 隐藏剩牌
		if (global.playLayer.getChild(gamePlayLayer.tagLayer_Over) != null) {
			global.playLayer.removeChild(gamePlayLayer.tagLayer_Over, true); // 隐藏牌局结束层
		}
		if (global.playLayer.getChild(gamePlayLayer.tagLayer_privateRatio) != null) {
			global.playLayer.removeChild(gamePlayLayer.tagLayer_privateRatio, true); // 隐藏私人倍数
		}
		if (global.playLayer.getChild(gamePlayLayer.tagLayer_chat) != null) {
			global.playLayer.removeChild(gamePlayLayer.tagLayer_chat, true); // 隐藏聊天层
		}
		global.mainLayer
				.getLayerByTag(gamemainLayer.Layer_Tip).removeAllChildren(true);// 移除上次结束等待提示
		global.mainLayer
				.getLayerByTag(gamemainLayer.Layer_Time)
				.removeAllChildren(true); // 移除上次时钟
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Poker)
				.removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_PokerA)
				.removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_PokerB)
				.removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Pubpoker)
				.removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_Dipai)
				.removeAllChildren(true);
		global.mainLayer.getLayerByTag(gamemainLayer.Layer_RemePoker)
				.removeAllChildren(true);
		if (global.mainLayer.getChild(gamemainLayer.Layer_Task) != null) {
			global.mainLayer.getChild(gamemainLayer.Layer_Task)
					.removeFromParentAndCleanup(true);
		}
		// After the reset, the bottom cards, multiplier and all three user panels are redrawn from
		// the cleared state.
		global.mainLayer.setDipai();
		global.mainLayer.upBeiShu();
		global.playLayer.upUserInfo(0); // 刷新用户信息
		global.playLayer.upUserInfo(1); // 刷新用户信息
		global.playLayer.upUserInfo(2); // 刷新用户信息
	}
	
	// 玩家退出
	public void handler_cmd_logout(JSONObject json) throws JSONException {
		int seatid = catchJsonInt(json,"seatid");
		// For the own seat, type 1 sets quiteBack. The scene is then replaced by a new roomLayer,
		// background music starts, the connection is closed and all three player models are reset.
		int pos = global.gGlobal.getPosition(seatid);
		if (pos == global.gGlobal.m_player_self) {
			int type = catchJsonInt(json,"type");
			// 如果是锁屏退出
			if (type == 1) {
				global.gGlobal.quiteBack = true;
			}
			// 跳转到大厅
			CCDirector pDirector = CCDirector.sharedDirector();
			CCScene pScene = CCScene.node();
			roomLayer theLayer = new roomLayer();
			pScene.addChild(theLayer);
			pDirector.replaceScene(pScene);
			global.m.PlayBgMusiz(resource.m_game_BgA);// 背景音乐
			global.tcp.disconnect();
			// 清空玩家信息
			global.gGlobal.players[0].reset();
			global.gGlobal.players[1].reset();
			global.gGlobal.players[2].reset();
		}
		// 其他人退出
		else {
			// Another seat leaving only loses its tip and user panel, and the seating sound plays.
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip)
					.removeChild(pos, true);
			global.playLayer.removeUserInfo(seatid);
			global.m.playEffect(resource.m_game_ruzuo);
		}
		// Runs for both branches, so the seat is marked empty even after the own players were
		// reset.
		global.gGlobal.players[seatid].isSit = 0;
	}
	
	//重新连接调用
	public void handler_cmd_rebind(JSONObject json) throws JSONException{
		minddz.toastLayerWithStr("您已经成功重连!");
		// cur_seat is the seat whose turn it is. Its position drives the routed handler below.
		int seatid = catchJsonInt(json,"cur_seat");
		int pos = global.gGlobal.getPosition(seatid);
		int state = catchJsonInt(json,"state");
		// Laizi is restored only for states above 2. These are the same states whose bottom cards
		// are rebuilt below.
		if(state>2){
			try{
				int preLaizi = catchJsonInt(json,"laizi");
				System.out.println("preLaizi|rebind:"+preLaizi);
				global.gGlobal.setPreLaizi(preLaizi);
			}catch(Exception e){}
		}
		// Players are seated before the hand is rebuilt, so the own seatid index is already
		// current.
		setPlayers(json,false); // 初始化数据
		
		
		// For any state but 0, the own hand is rebuilt from "holes". Zero entries are skipped, and
		// each value is also remembered in remePoker.
		if(state!=0){
			global.gGlobal.players[global.gGlobal.seatid].holeCards.clear();
			global.gGlobal.pokerA.clear();
			try{
				JSONArray holes = json.getJSONArray("holes");
				for (int i = 0; i < holes.length(); i++) {
					if(holes.getInt(i)!=0){
						Card card = new Card(holes.getInt(i));
						global.gGlobal.players[global.gGlobal.seatid].holeCards.add_card(card);
						global.gGlobal.pokerA.add(card);
						global.gGlobal.remePoker.add(holes.getInt(i));
					}
				}
			}catch(Exception e){}
		}

		// Routing: 0 to table_info, 1 to preplay_one, 2 to preplay_two, 3 to play_card, 4 to
		// game_end, 5 to preplay_three.
		if(state==0){
			handler_cmd_table_info(json);
		}else if(state==1){
			// The routed handlers read "seatid", so it is replaced with cur_seat to make them act
			// on the seat whose turn it is.
			json.remove("seatid");
			json.put("seatid", seatid);
			handler_cmd_preplay_one(json);
		}else if(state==2){
			json.remove("seatid");
			json.put("seatid", seatid);
			handler_cmd_preplay_two(json);
		}else if(state==3){
			json.remove("seatid");
			json.put("seatid", seatid);
			if(pos == global.gGlobal.m_player_self)
				global.mainLayer.pokerTotal = global.gGlobal.pokerA.size();
			
			// 其他玩家出牌记录
			try{
				// Earlier plays fill remePoker, and last_cards fills _lastPoker so the follow hint
				// in play_card compares against the play on the table.
				JSONArray outCards = json.getJSONArray("out_cards");
				for (int i = 0; i < outCards.length(); i++) {
					global.gGlobal.remePoker.add(outCards.getInt(i));
				}
			}catch(Exception e){}
			// 桌面上一次的牌
			try{
				JSONArray lastCards = json.getJSONArray("last_cards");
				for (int i = 0; i < lastCards.length(); i++) {
					global.gGlobal._lastPoker.add(lastCards.getInt(i));
				}
			}catch(Exception e){}
			// Makes countChuPai nonzero so play_card skips the first-play 30-second branch.
			countChuPai++;
			handler_cmd_play_card(json);
			global.mainLayer.getRemePokerLayer();
		}else if(state==4){
			handler_cmd_game_end(json);
		}else if(state==5){
			json.remove("seatid");
			json.put("seatid", seatid);
			handler_cmd_preplay_three(json);
		}

		// cur_seat is marked seated unless the round is already over.
		if(state!=4)
			global.gGlobal.players[seatid].isSit = 1; // 如果牌局结束就不要显示
		// Own sprites are rebuilt from pokerA after any routed handler has run, and touch is
		// re-enabled.
		if(state!=0){
			global.mainLayer.getLayerByTag(gamemainLayer.Layer_Poker).removeAllChildren(true); // 移除上次牌
			global.mainLayer.sortPoker(); // 排序
			global.mainLayer.redoAddPoker(); // 恢复手牌
			global.mainLayer.canTouch = true;
			
			
			// For states 3 to 5 the bottom cards are rebuilt from "comms". The laizi display
			// returns only in the play state when a laizi is set.
			if(state>2){

				global.gGlobal.dipai.clear();
				
				try{
				JSONArray comms = json.getJSONArray("comms");
				for (int i = 0; i < comms.length(); i++) {
					Card card = new Card(comms.getInt(i));
					global.gGlobal.dipai.add(card);
				}
				}catch(Exception e){}

				// 更新底牌

				 global.mainLayer.upDipai();

				
				if(state == 3 && global.gGlobal.hasLaizi()){
					global.mainLayer.showLaiziOver();
					global.mainLayer.upLaizDi();
				}					
			}
			// Each seat's count and multiplier are redrawn from the models. setPlayers turned a
			// privateRatio of 0 into 1.
			for (int i = 0; i < global.gGlobal.players.length; i++) {
				global.playLayer.ShowCardNum(
						global.gGlobal.getPosition(global.gGlobal.players[i].seatid),
						global.gGlobal.players[i].cardNum); 
				
				// 显示私人倍数
				int thepos = global.gGlobal.getPosition(global.gGlobal.players[i].seatid);
				int ratioType = global.gGlobal.players[i].privateRatio;

				global.playLayer.addMultiplyText(thepos, ratioType); 
			}
			// 显示每日任务
			try{
				int taskid = catchJsonInt(json,"taskid");
				int task_type = catchJsonInt(json,"task_type");
				missionBoardLayer.TASK_TYPE = task_type;
				if (task_type > 0) {							
					if (global.mainLayer.getChild(gamemainLayer.Layer_Task) != null) {
						global.mainLayer.removeChild(gamemainLayer.Layer_Task,true);
					}
					global.gGlobal.players[global.gGlobal.seatid].taskid = taskid;
					missionBoardLayer _missionBoardLayer = missionBoardLayer.createWithTypeAndId(task_type, taskid);
					global.mainLayer.addChild(_missionBoardLayer, 0, gamemainLayer.Layer_Task);
				}
			} catch(Exception e){
				
			}

		}
		// 机器人托管
		if(state==3)
			global.playLayer.setjiqirenEnable(true);
		else
			global.playLayer.setjiqirenEnable(false);
		// 刷新用户信息
		global.gGlobal.ratio = catchJsonInt(json,"ratio");
		
		global.playLayer.upUserInfo(0, true); 
		global.playLayer.upUserInfo(1, true); 
		global.playLayer.upUserInfo(2, true);
		
		global.mainLayer.upBeiShu(); 
		// The own robot flag is flipped before robotSend, so 1 becomes 0 and 0 becomes 1 in what
		// is sent.
		global.gGlobal.players[global.gGlobal.seatid].robot =  global.gGlobal.players[global.gGlobal.seatid].robot == 1?0:1;
		global.send.robotSend();
	}
	
	
	/**
	 * isOver false copies seat and profile data. isOver true copies round results and the
	 * remaining hands.
	 */
	public void setPlayers(JSONObject root,boolean isOver){
		try {
			JSONArray players = root.getJSONArray("players");
			int len = players.length();
			for (int i = 0; i < len; i++) {
				JSONObject value = players.getJSONObject(i);
				int seatid = value.getInt("seatid");
				// A seatid outside 0 to 2 throws, and the outer catch then stops the whole loop.
				playerModel player = global.gGlobal.players[seatid];
				player.cur_coin+=catchJsonInt(value,"cur_coin"); //本次获得的春夏斗
				player.task_finish= catchJsonInt(value,"task_finish"); //game开始就setplayer，当牌局有完成的任务，显示自定义的春夏斗动画
				player.back_card_type = catchJsonInt(value,"back_card_type");
				if(isOver){ //牌局结束对于每个playermodel进行赋值
					player.coin = catchJsonInt(value,"coin");
					player.cooldou = catchJsonInt(value,"cooldou");
					player.cur_money = catchJsonInt(value,"cur_money");
					player.exp = catchJsonInt(value,"exp");
					player.level = catchJsonInt(value,"level");
					player.money = catchJsonInt(value,"money");
					player.role = catchJsonInt(value,"role");
					player.seatid = catchJsonInt(value,"seatid");
					player.cardNum = catchJsonInt(value,"card_nums");
					player.uid = catchJsonInt(value,"uid");
					player.total_board = catchJsonInt(value,"total_board");
					player.pcount = catchJsonInt(value,"pcount");
					player.total_win = catchJsonInt(value,"total_win");
					player.robot =  catchJsonInt(value,"robot");
					player.vip = catchJsonInt(value,"vtime");
					// 存放结束牌
					player.holes.clear();
					// An opponent's out list is emptied when its entry is reached, then refilled
					// from its holes. The own holes go only into player.holes.
					int pos = global.gGlobal.getPosition(seatid);
					if (pos == global.gGlobal.m_player_left) {
						if (!global.gGlobal._leftOut.isEmpty()) {
							global.gGlobal._leftOut.clear();
						}
					} else if (pos == global.gGlobal.m_player_right) {
						if (!global.gGlobal._rightOut.isEmpty()) {
							global.gGlobal._rightOut.clear();
						}
					} else if (pos == global.gGlobal.m_player_self) {
						global.userdata.money = player.money;
						global.userdata.coin = player.coin;
						global.userdata.cooldou = player.cooldou;
						// history[0] holds wins and history[1] losses. For example, 30 boards with
						// 12 wins give 18.
						global.userdata.history[0] = player.total_win;
						global.userdata.history[1] =  player.total_board- player.total_win;
						global.userdata.vip = player.vip;
					}
					try{
						JSONArray holes = value.getJSONArray("holes");
						int holeCount = holes.length();
						for (int n = 0; n < holeCount ; n++) {
							Card card = new Card(holes.getInt(n));
							player.holes.add_card(card);
							if (pos == global.gGlobal.m_player_left) {
								global.gGlobal._leftOut.add(card.getValue());
							} else if (pos == global.gGlobal.m_player_right) {
								global.gGlobal._rightOut.add(card.getValue());
							}
						}				
					}catch(Exception e){}


				}else{
					//给自定义的数组赋值
					player.seatid=catchJsonInt(value,"seatid");
					player.uid=catchJsonInt(value,"uid");
					// getString throws when name, birthday or zone is missing. The outer catch
					// then skips this player and all later entries.
					player.name=value.getString("name");
					player.sex=catchJsonInt(value,"sex");
					player.avater=player.sex;
					player.birthday=value.getString("birthday");
					player.zone=value.getString("zone");
					player.level=catchJsonInt(value,"level");
					player.exp=catchJsonInt(value,"exp");
					player.money=catchJsonInt(value,"money");
					player.coin=catchJsonInt(value,"coin");
					player.total_board=catchJsonInt(value,"total_board");
					player.total_win=catchJsonInt(value,"total_win");
					player.pcount=catchJsonInt(value,"pcount");
					player.ready=catchJsonInt(value,"ready");
					player.role=catchJsonInt(value,"role");
					player.cardNum=catchJsonInt(value,"card_nums");
					player.robot=catchJsonInt(value,"robot");
					player.vip=catchJsonInt(value,"vtime");
					player.rtime=catchJsonInt(value,"rtime");
					player.taskid=catchJsonInt(value,"taskid");
					player.cur_coin=catchJsonInt(value,"cur_coin");
					player.privateRatio = catchJsonInt(value,"ratio");
					// A missing or zero multiplier becomes 1, so the default is shown as 1.
					player.privateRatio = player.privateRatio == 0?1:player.privateRatio;
					player.isSit=1;
					// Role 1 marks the landlord seat in the shared state.
					if(player.role==1){
						global.gGlobal.landlord=seatid;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public int catchJsonInt(JSONObject obj, String key){
		// Gives 0 when the key is missing or the value cannot be read as an int, so 0 and absent
		// look the same to callers.
		int catchValue = 0;
		try {
			catchValue = obj.getInt(key);
		} catch (JSONException e) {
		}
		return catchValue;
	}

	/**
	 * 机器人出牌
	 */
	public void roBotA(cardObject[] cObjectA) {
		// Raises the own sprites that match the first candidate play and lowers all others, then
		// sends through toSend. An empty array sends a pass through noSend.
		CCLayer pokerLayer = (CCLayer) global.mainLayer
				.getChild(gamemainLayer.Layer_Poker);
		if (cObjectA.length > 0) {
			gamePokerSprite gamePoker;
			// 自己的牌
			ArrayList<Integer> forLaiZiIndex = new ArrayList<Integer>();
			// Sprites are tagged 1 to 20, the largest hand size, and absent tags are skipped.
			for (int i = 20; i >= 1; i--) {
				boolean isGet = false;
				gamePoker = (gamePokerSprite) pokerLayer.getChild(i);
				if (gamePoker != null) {
					// Each sprite stops at its first matching hint slot. The laizi test comes
					// before the plain value test.
					for (int j = 0; j < cObjectA[0].nLen; j++) {
						int v = cObjectA[0].chCard[j];
						// A chosen card value above 0x40 is matched by any hand sprite whose real
						// number equals the laizi. forLaiZiIndex holds the hint slots taken, so each
						// such value claims one laizi sprite.
						if (v>0x40&&gamePoker.getRealNum() == global.gGlobal.laizi && forLaiZiIndex.contains(j) == false) { // 癞子牌每张只替换一次
							forLaiZiIndex.add(j);
							isGet = true;
							break;
						} else if (v == gamePoker.value) {
							isGet = true;
							break;
						}
					}
					if(isGet){
						gamePoker.setPosition(CGPoint.make(
								gamePoker.getPosition().x,
								global.mainLayer.startHeight
										+ global.mainLayer.jumpHeight));
					}else{
						gamePoker.setPosition(CGPoint.make(
								gamePoker.getPosition().x,
								global.mainLayer.startHeight));
					}
				}
			}
			// 重置数据
			global.gGlobal.findPoker.getResults().clear();
			// Hint results and findTag are reset so the next hint starts fresh after the robot
			// play.
			global.mainLayer.findTag = 0;
			// 出牌
			global.send.toSend();
		} else {
			// 不要
			global.send.noSend();
		}
	}
	
	//改变玩家托管信息
	public void handler_cmd_robot(JSONObject json) throws JSONException{
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		// 重新刷新玩家托管信息
		global.gGlobal.players[seatid].robot = catchJsonInt(json,"robot");
		// Only the own seat changes local state. Robot mode adds a bottom-centred button that
		// calls gameRobot, and leaving robot mode clears isRobot.
		if(pos == global.gGlobal.m_player_self){
			global.playLayer.canDoRobot = true;
			// The own count is shown from the real hand size rather than cardNum.
			global.playLayer.ShowCardNum(pos, global.gGlobal.players[seatid].holeCards.size());	
			global.playLayer.getLayerByTag(gamePlayLayer.tagLayer_robot).removeAllChildren(true);
			if(global.gGlobal.players[global.gGlobal.seatid].robot==1){
				global.gGlobal.isRobot= true;
				CCMenuItemImage robot =CCMenuItemImage.item(resource.game_robotState, resource.game_robotState, global.playLayer, "gameRobot");
				// x at half the window width and y at half the item height put it at the bottom
				// edge, centred.
				robot.setPosition(config.winSize.width/2,robot.getContentSize().height/2);
				CCMenu pMenu = CCMenu.menu(robot); 
				pMenu.setAnchorPoint(CGPoint.zero());
				pMenu.setPosition(CGPoint.zero());
				global.playLayer.getLayerByTag(gamePlayLayer.tagLayer_robot).addChild(pMenu);
			}else{
				global.gGlobal.isRobot= false;
			}
		}
		// Opponents' counts are redrawn from the model cardNum, skipping the own seat.
		for (int i = 0; i < 3; i++) {
			int thePos = global.gGlobal.getPosition(i);
			if(thePos!= global.gGlobal.m_player_self)
				global.playLayer.ShowCardNum(thePos, global.gGlobal.players[i].cardNum); 
		}
		global.playLayer.upUserInfo(0, true); 
		global.playLayer.upUserInfo(1, true); 
		global.playLayer.upUserInfo(2, true);

	}
	
	// 聊天和修改信息
	public void handler_cmd_chat(JSONObject json) throws JSONException {
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		// Messages from the own seat are ignored. Tags 0 to 13 play a voice line for the sender's
		// sex, and the text is shown when "str" is present.
		if (pos != global.gGlobal.m_player_self) {
			// 播放聊天声音
			int tag = catchJsonInt(json,"tag");
			if (tag >= 0 && tag < 14)
				global.m.getCharEffe(tag,global.gGlobal.players[seatid].sex); // 根据对方性别播放相对应的声音
			try {
				global.playLayer.ShowTalk(pos, json.getString("str"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//表情效果
	public void handler_cmd_face(JSONObject json) throws JSONException{
		int seatid = catchJsonInt(json,"seatid");
		int pos = global.gGlobal.getPosition(seatid);
		// faceid becomes 0 when absent, and the face is shown only for other seats.
		int n = catchJsonInt(json,"faceid");
		if (pos != global.gGlobal.m_player_self) {
		    global.playLayer.Showface(pos,n);
		}
	}
}
