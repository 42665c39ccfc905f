/*
 * Draws and drives the local player's side of a card table: the hand, the three dipai cards, the
 * cards each seat has just played, seat tips, the turn clock, the base score and multiplier labels
 * and the gold/recharge strip, and it turns touches into card selection. Hand cards are
 * gamePokerSprite children of the Layer_Poker sublayer with tags 1 to 20 in left-to-right order; a
 * card is selected when its y is above startHeight, and it is marked as touched but not yet
 * released when its color's red is 100. Most game data lives in global.gGlobal (pokerA, dipai,
 * laizi, players, remePoker), which methods read and rewrite before redrawing sprites from it.
 * getLayerByTag finds or lazily creates one sublayer per purpose. A touch runs ccTouchesBegan,
 * then ccTouchesMoved, which darkens swept cards via changeSelectPoker, then ccTouchesEnded, which
 * raises or lowers the darkened cards via upOrDownPoker.
 */
package com.lanbefen.minddz.cmge.game;

import android.view.MotionEvent;

import com.peldevik.ddz.Card;
import com.peldevik.ddz.CardFind;
import com.lanbefen.minddz.cmge.Helper;
import com.lanbefen.minddz.cmge.cardObject;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.layer.powerLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.gameGlobal;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.playerModel;
import com.lanbefen.minddz.cmge.welcome.Num;

import java.util.ArrayList;
import java.util.LinkedList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.camera.CCOrbitCamera;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Stores itself in global.mainLayer so other classes reach it, and registers as a swallowing
 * targeted touch delegate; the layout and selection fields below are shared by every method.
 */
public class gamemainLayer extends CCLayer {

	/**
	 * Tags of child nodes; getLayerByTag uses them to find or create sublayers, and some are also
	 * passed as z order in addChild calls.
	 */
	public static int Layer_Task = 4;
	public static int Layer_Dipai = 5;
	public static int Layer_Power = 6;
	public static int Layer_RemePoker = 7;
	public static int Layer_CZ = 8;

	public static int Layer_Poker = 10;

	public static int Layer_Tip = 15;

	public static int Layer_TipBySeatId = 18;
	public static int Layer_Difen = 16;
	public static int Layer_Beishu = 17;

	public static int Layer_Result = 30;
	public static int Layer_PokerA = 35;
	public static int Layer_PokerB = 36;
	public static int Layer_Pubpoker = 40;

	public static int Layer_Button = 50;
	public static int Layer_Time = 60;
	public static int Layer_SysErr = 101;

	/**
	 * Tag of the loading overlay; getGold ignores taps while a child with this tag exists, and
	 * getGlodOver removes it.
	 */
	private final int tag_loading = 201;

	/**
	 * Set by getCZ and used by upCZ to start or stop the pulse, so it stays null until getCZ has
	 * run.
	 */
	CCMenuItemImage getGoldButton;// 领取按钮

	public gamemainLayer()
	{
		super();

		CCDirector.sharedDirector().setProjection(1);
		global.mainLayer = this;
		// Lets cocos2d call registerWithTouchDispatcher when the layer enters the stage.
		isTouchEnabled_ = true;

		this.addChild(gameBtnLayer.buttonLayerWithType());

		// These must be set before jiange is derived below, since the formula reads startPoker and
		// pokerTotal.
		jumpHeight = 20;
		startPoker = 59;
		startHeight = 103;
		pokerTotal = 17;

		canTouch = false;
		findTag = 0;
		sendStart = 0;

		setDipai();

		hasClick = 0;

		kongge = 44;
		// Horizontal step between hand cards so 17 cards span from startPoker to the width less
		// kongge and 15; an 800-wide screen gives (800 - 59 - 44 - 15) / 16 = 682 / 16 = 42 after
		// truncation.
		jiange = (int) ((config.winSize.width - startPoker - kongge - 15) / (pokerTotal - 1));

		CCLabel difenLabel = CCLabel.makeLabel("底分:", config.FONT_NAME, 28);
		difenLabel.setPosition(config.winSize.width / 2 + 20, difenLabel.getContentSize().height / 2);

		CCLabel labelAtlas = CCLabel.makeLabel(global.gGlobal.getDifen() + "", config.FONT_NAME, 28);
		labelAtlas.setColor(ccColor3B.ccYELLOW);
		labelAtlas.setAnchorPoint(0, 0.5f);
		// Anchored at its left edge just right of the caption, so longer numbers grow rightward
		// instead of overlapping it.
		labelAtlas.setPosition(CGPoint.make(difenLabel.getContentSize().width + 10, labelAtlas.getContentSize().height / 2));
		// The value label is child tag 1 of its caption; upBeiShu finds the multiplier value
		// through this same tag.
		labelAtlas.setTag(1);
		difenLabel.addChild(labelAtlas);
		this.addChild(difenLabel, 1, Layer_Difen);

		CCLabel beiShu = CCLabel.makeLabel("倍数:", config.FONT_NAME, 28);
		beiShu.setPosition(CGPoint.make(config.winSize.width / 2 - 130, beiShu.getContentSize().height / 2));

		CCLabel labelAtlasB = CCLabel.makeLabel("0", config.FONT_NAME, 28);
		labelAtlasB.setAnchorPoint(0, 0.5f);
		labelAtlasB.setPosition(CGPoint.make(beiShu.getContentSize().width + 10, labelAtlasB.getContentSize().height / 2));
		labelAtlasB.setTag(1);
		labelAtlasB.setColor(ccColor3B.ccYELLOW);
		beiShu.addChild(labelAtlasB);
		this.addChild(beiShu, 1, Layer_Beishu);

		// In local play the strip is not built; upCZ then finds neither tag 2 nor tag 6 and
		// changes nothing.
		if (global.gGlobal.isLocal != 1)
		{
			getCZ();
		}

		// Layer_Power is used as both z order and tag; showLaizi later hides this layer by that
		// tag.
		this.addChild(new powerLayer(), Layer_Power, Layer_Power);
	}

	/**
	 * Rebuilds the gold strip from scratch; removeAllChildren first keeps repeated calls from
	 * stacking copies. Children get tags 2 (games-left label), 4 (claim button), 5 (recharge
	 * button), 6 (money label) and 7 (coin icon); upCZ looks up 2 and 6 by these tags.
	 */
	public void getCZ()
	{
		CCLayer czLayer = getLayerByTag(Layer_CZ);
		czLayer.removeAllChildren(true);

		// Games still needed before the claim opens, e.g. gameNumForGold 5 and pcount 3 gives 2;
		// zero or less means claimable. Also stored in the field that getGold reads.
		leftNum = global.gGlobal.gameNumForGold - global.gGlobal.players[global.gGlobal.seatid].pcount;

		String left = "";

		if (leftNum > 0)
		{
			left = "剩" + leftNum + "局开";
		}
		else
		{
			left = "可领取";
		}

		CCLabel leftInfo = CCLabel.makeLabel(left, config.FONT_NAME, 28);
		leftInfo.setPosition(leftInfo.getContentSize().width / 2 + 10, leftInfo.getContentSize().height / 2);
		leftInfo.setTag(2);
		czLayer.addChild(leftInfo);

		getGoldButton = CCMenuItemImage.item(resource.game_bag, resource.game_bag, this, "getGold");
		// Items are chained left to right: the button's x is the label's x plus both half widths
		// plus 10.
		getGoldButton.setPosition(leftInfo.getPosition().x + leftInfo.getContentSize().width / 2 + getGoldButton.getContentSize().width / 2
				+ 10, getGoldButton.getContentSize().height / 2);
		getGoldButton.setTag(4);

		CCMenuItemImage czButton = CCMenuItemImage.item(resource.game_CZ, resource.game_CZ, this, "doCZ");
		czButton.setPosition(config.winSize.width - czButton.getContentSize().width / 2 - 20,
				czButton.getContentSize().height / 2 + 3);
		czButton.setTag(5);

		// The menu sits at the origin so the item positions above are in the strip layer's own
		// coordinates.
		CCMenu pMenu = CCMenu.menu(getGoldButton, czButton);
		pMenu.setAnchorPoint(CGPoint.zero());
		pMenu.setPosition(CGPoint.zero());
		czLayer.addChild(pMenu);

		// 钱数
		CCLabel moneyLabel = CCLabel.makeLabel(global.getNumTo10KStr(global.userdata.money), config.FONT_NAME, 28);

		moneyLabel.setTag(6);

		// Placed right to left: the money label ends 10 left of the recharge button, and the coin
		// icon ends 10 left of the label.
		moneyLabel.setPosition(czButton.getPosition().x - czButton.getContentSize().width / 2 - moneyLabel.getContentSize().width / 2
				- 10, moneyLabel.getContentSize().height / 2);
		moneyLabel.setColor(ccColor3B.ccYELLOW);
		czLayer.addChild(moneyLabel);

		CCSprite moneyIcon = CCSprite.sprite(resource.game_JB);
		moneyIcon.setPosition(moneyLabel.getPosition().x - moneyLabel.getContentSize().width / 2 - moneyIcon.getContentSize().width / 2
				- 10, moneyIcon.getContentSize().height / 2 + 4);
		moneyIcon.setTag(7);
		czLayer.addChild(moneyIcon);
	}

	/**
	 * Claim button callback. With games still needed it only shows a toast; otherwise it adds the
	 * loading overlay and queues request 1021, whose reply goes to getGlodOver. The tag_loading
	 * check keeps a second tap from queueing another request while one is pending.
	 */
	public void getGold(Object sender)
	{
		if (this.getChild(tag_loading) == null)
		{
			global.m.playEffect(resource.m_game_btn);// 声音
			if (leftNum > 0)
			{
				minddz.toastLayerWithStr("还需要玩" + leftNum + "局才可以领奖");
			}
			else
			{
				this.addChild(loading.loadingWithStr("正在领取中,", true), 2, tag_loading);

				try
				{
					// The reply handler is given as the method name string with this as target, so
					// it has to keep matching getGlodOver's name.
					Request req = new Request(1021, 1021, global.userdata.uid, global.userdata.skey, this, "getGlodOver");

					HttpAgent.sharedHttpAgent().put_request(req);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Removes the overlay first, so any reply, even null, unblocks getGold. Result 1 shows the
	 * server's description; result 0 credits the money, resets this seat's pcount, stores pnum as
	 * the new threshold and refreshes the strip; other results change nothing else.
	 */
	public void getGlodOver(Response req)
	{
		this.removeChild(tag_loading, true);

		if (req != null)
		{
			if (req.getResult() == 1)
			{
				String descrip = req.getDescription();

				minddz.toastLayerWithStr(descrip);
			}
			else if (req.getResult() == 0)
			{
				global.m.playEffect(resource.m_game_jinbims);// 声音

				// Both values are parsed through their string form, so a non-numeric value throws
				// NumberFormatException here, after the overlay is gone.
				int getMoney = Integer.valueOf(String.valueOf(req.get_data("money")));
				int pnum = Integer.valueOf(String.valueOf(req.get_data("pnum")));

				// Resetting pcount before upCZ makes the left count equal pnum, e.g. pnum 5 with
				// pcount 0 shows 5 games left.
				global.gGlobal.players[global.gGlobal.seatid].pcount = 0;
				global.gGlobal.setGameNumForGold(pnum);

				minddz.toastLayerWithStr("已成功领取" + getMoney + "金币");

				global.userdata.money += getMoney;

				upCZ();
			}
		}
	}

	/**
	 * Recharge button callback: closes the chat, user info and settings panels on the play layer
	 * if present, then opens the store layer with tagLayer_CZWin as both z order and tag.
	 */
	public void doCZ(Object sender)
	{
		global.m.playEffect(resource.m_game_btn);// 声音

		if (global.playLayer.getChild(gamePlayLayer.tagLayer_chat) != null)
		{
			global.playLayer.removeChild(gamePlayLayer.tagLayer_chat, true);
		}

		if (global.playLayer.getChild(gamePlayLayer.tagLayer_userInfo) != null)
		{
			global.playLayer.removeChild(gamePlayLayer.tagLayer_userInfo, true);
		}

		if (global.playLayer.getChild(gamePlayLayer.tagLayer_Set) != null)
		{
			global.playLayer.removeChild(gamePlayLayer.tagLayer_Set, true);
		}

		global.playLayer.addChild(new storeLayer(), gamePlayLayer.tagLayer_CZWin, gamePlayLayer.tagLayer_CZWin);

	}

	/**
	 * Written by getCZ and upCZ and read by getGold, so a tap acts on the count from the last
	 * refresh.
	 */
	private int leftNum = 0;

	/**
	 * Updates the strip in place rather than rebuilding it. While games remain the claim button's
	 * pulse is stopped; once claimable the pulse is started.
	 */
	public void upCZ()
	{
		CCLayer czLayer = getLayerByTag(Layer_CZ);

		CCLabel moneyLabel = (CCLabel) czLayer.getChild(6);

		if (moneyLabel != null)
			moneyLabel.setString(global.getNumTo10KStr(global.userdata.money));

		CCLabel leftLabel = (CCLabel) czLayer.getChild(2);

		if (leftLabel != null)
		{
			leftNum = global.gGlobal.gameNumForGold - global.gGlobal.players[global.gGlobal.seatid].pcount;

			if (leftNum > 0)
			{
				leftLabel.setString("剩" + leftNum + "局开");

				// The second argument of showAnimate is toStop, so true stops the pulse.
				showAnimate(getGoldButton, true);
			}
			else
			{
				leftLabel.setString("可领取");

				showAnimate(getGoldButton, false);
			}

		}
	}

	/**
	 * toStop true stops all actions on the button and restores scale 1.0; false runs an endless
	 * loop of 0.3 s growth to 1.1 and 0.3 s back to 1.0. A null button is skipped in both
	 * branches.
	 */
	public void showAnimate(CCMenuItemImage btn, boolean toStop)
	{
		if (toStop)
		{
			if (btn != null)
			{
				btn.stopAllActions();
				btn.setScale(1.0f);
			}
		}
		else
		{
			CCScaleTo scaleTo = CCScaleTo.action(0.3f, 1.1f);

			CCScaleTo scaleTo2 = CCScaleTo.action(0.3f, 1.0f);

			CCSequence sequence = CCSequence.actions(scaleTo, scaleTo2);

			CCRepeatForever repeatForever = CCRepeatForever.action(sequence);

			if (btn != null)
				btn.runAction(repeatForever);
		}
	}

	@Override
	public void onExit()
	{
		super.onExit();
		// Matches the registration in registerWithTouchDispatcher, so touches stop reaching this
		// layer once it leaves the stage.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public int sendPubStart;

	/**
	 * Horizontal step between played cards, used by doPoker for the centre row and both side
	 * grids.
	 */
	public int padding_x = 20;

	/**
	 * Rebuilds the hand sprites from pokerA without the deal animation: each card is placed at the
	 * 17th slot's position, then upPokerPoint spreads them out. The 20/17 total only sets a
	 * provisional jiange, since upPokerPoint recomputes it from the sprite count.
	 */
	public void redoAddPoker()
	{
		int total = 17;

		if (global.gGlobal.landlord == global.gGlobal.seatid)
		{
			total = 20;
		}

		jiange = (int) ((config.winSize.width - startPoker - kongge - 15) / (total - 1));

		// Dropping the whole Layer_Poker and letting getLayerByTag create a new one removes every
		// old sprite at once.
		if (this.getChild(Layer_Poker) != null)
		{
			this.removeChild(Layer_Poker, true);
		}

		CCLayer pokerLayer = this.getLayerByTag(Layer_Poker);
		sendStart = 0;
		// sendStart serves as the pokerA index and, once incremented, as the tag, so tags run 1 to
		// n in pokerA order.
		for (int i = 1; i <= global.gGlobal.pokerA.size(); i++)
		{
			gamePokerSprite poker = gamePokerSprite.pokerSpriteWithType(global.gGlobal.pokerA.get(sendStart).getSuit(), global.gGlobal.pokerA
					.get(sendStart).getFace(), global.gGlobal.pokerA.get(sendStart).getValue());
			pokerLayer.addChild(poker);
			poker.setPosition(CGPoint.make(startPoker + jiange * 16, startHeight));

			sendStart++;
			poker.setTag(sendStart);

		}

		upPokerPoint();
	}

	/**
	 * Starts the deal. getLayerByTag makes sure Layer_Poker exists, because sendPoker fetches it
	 * with getChild and no null check; the tiny interval makes sendPoker run about once per frame.
	 */
	public void doSendPoker()
	{

		this.getLayerByTag(Layer_Poker);

		global.m.playEffect(resource.m_sendcard);// 声音

		this.schedule("sendPoker", 0.0001f);
	}

	/**
	 * Deals one card per tick: the sprite appears at the 17th slot, moves in 0.18 s to slot
	 * sendStart, has its value recorded in remePoker and gets tag sendStart + 1. When 17 cards are
	 * out it enables touch, draws the counter panel and unschedules itself, so pokerA needs at
	 * least 17 entries.
	 */
	public void sendPoker(float dt)
	{

		if (sendStart == 17)
		{
			canTouch = true;

			getRemePokerLayer();

			unschedule("sendPoker");
		}
		else
		{
			CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);
			gamePokerSprite poker = gamePokerSprite.pokerSpriteWithType(global.gGlobal.pokerA.get(sendStart).getSuit(), global.gGlobal.pokerA
					.get(sendStart).getFace(), global.gGlobal.pokerA.get(sendStart).getValue());

			// remePoker collects every value seen so far; getRemePokerLayer subtracts these from
			// the full counts per face.
			global.gGlobal.remePoker.add(global.gGlobal.pokerA.get(sendStart).getValue());

			pokerLayer.addChild(poker);
			poker.setPosition(CGPoint.make(startPoker + jiange * 16, startHeight));

			CCMoveTo mTo = CCMoveTo.action(0.18f, CGPoint.make(startPoker + sendStart * jiange, startHeight));
			poker.runAction(mTo);
			sendStart++;
			poker.setTag(sendStart);
		}

	}

	/**
	 * Returns the child with this tag, creating an empty layer at the origin when there is none.
	 * New layers go in at z 2 for Layer_Pubpoker and Layer_RemePoker, z 3 for Layer_Tip and
	 * Layer_Dipai, and z 1 for any other tag.
	 */
	public CCLayer getLayerByTag(int tag)
	{
		CCLayer oneLayer = (CCLayer) this.getChild(tag);

		if (oneLayer == null)
		{
			oneLayer = CCLayer.node();
			oneLayer.setAnchorPoint(0, 0);
			oneLayer.setPosition(0, 0);

			if (tag == Layer_Pubpoker || tag == Layer_RemePoker)
			{
				this.addChild(oneLayer, 2, tag);
			}
			else if (tag == Layer_Tip || tag == Layer_Dipai)
			{
				this.addChild(oneLayer, 3, tag);
			}
			else
			{
				this.addChild(oneLayer, 1, tag);
			}
		}

		return oneLayer;
	}

	/**
	 * Adds three face-down placeholders (type -1) at half scale, tags 1 to 3, left, centre and
	 * right 35 apart, 33 below the top. The layer stays hidden here; showLaizi is the method in
	 * this class that shows it, and getOrbit adds the face-up cards as tags 4 to 6.
	 */
	public void setDipai()
	{
		CCLayer di = this.getLayerByTag(Layer_Dipai);
		di.setVisible(false);
		for (int i = 1; i <= 3; i++)
		{
			gamePokerSprite poker = gamePokerSprite.pokerSpriteWithType(-1, 0, 0);
			poker.setTag(i);
			poker.setScale(0.5f);
			CGPoint point;

			if (i == 1)
			{
				point = CGPoint.make(config.winSize.width / 2 - 35, config.winSize.height - 33);
			}
			else
			{
				if (i == 3)
				{
					point = CGPoint.make(config.winSize.width / 2 + 35, config.winSize.height - 33);
				}
				else
				{
					point = CGPoint.make(config.winSize.width / 2, config.winSize.height - 33);
				}
			}

			poker.setPosition(point);
			di.addChild(poker);
		}
	}

	public void sortPoker()
	{
		this.sortPoker(false);
	}

	/**
	 * Rebuilds pokerA in place: with sortLaizi, cards that isLaizi accepts go first in their
	 * current order and the rest follow sorted descending; without it, all cards are sorted
	 * descending. Null entries are dropped. Only the list changes, so callers redraw the sprites
	 * afterwards.
	 */
	public void sortPoker(boolean sortLaizi)
	{
		ArrayList<Card> tempA = new ArrayList<Card>();
		ArrayList<Card> tempB = new ArrayList<Card>();

		for (int i = 0; i < global.gGlobal.pokerA.size(); i++)
		{
			Card poker = global.gGlobal.pokerA.get(i);

			if (poker == null)
			{
				continue;
			}

			if (sortLaizi && gamePokerSprite.isLaizi(poker))
			{
				tempA.add(poker);
			}
			else
			{
				tempB.add(poker);
			}
		}

		Card.sort_by_descending(tempB);

		tempA.addAll(tempB);

		global.gGlobal.pokerA.clear();

		global.gGlobal.pokerA.addAll(tempA);

		tempA.clear();
		tempB.clear();
	}

	/**
	 * Counts taps outside the hand band; isDoubleTouch resets it after 0.2 s, and a count of 2
	 * lowers all cards.
	 */
	public int hasClick;

	/**
	 * Right margin subtracted from the usable width in every jiange formula.
	 */
	public int kongge;
	public int jiange;

	/**
	 * Redraws a 20-card hand once the dipai has joined it: pokerA is sorted, tags 1 to 20 are
	 * replaced by fresh sprites in that order, and each card whose value equals one of the three
	 * dipai values is raised by jumpHeight, so getSelectPoker reports those cards as selected.
	 * Needs 20 cards in pokerA and 3 in dipai; on an 800-wide screen jiange is 682 / 19 = 35.
	 */
	public void getDipai()
	{
		pokerTotal = 20;

		jiange = (int) ((config.winSize.width - startPoker - kongge - 15) / (pokerTotal - 1));

		CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);

		sortPoker();

		for (int i = 1; i <= 20; i++)
		{
			pokerLayer.removeChild(i, true);
			gamePokerSprite poker = gamePokerSprite.pokerSpriteWithType(global.gGlobal.pokerA.get(i - 1).getSuit(),
					global.gGlobal.pokerA.get(i - 1).getFace(), global.gGlobal.pokerA.get(i - 1).getValue());
			poker.setPosition(CGPoint.make(startPoker + (i - 1) * jiange, startHeight));
			poker.setTag(i);
			pokerLayer.addChild(poker);

			for (int k = 1; k <= 3; k++)
			{

				if (global.gGlobal.pokerA.get(i - 1).getValue() == global.gGlobal.dipai.get(k - 1).getValue())
				{
					gamePokerSprite gps = (gamePokerSprite) pokerLayer.getChild(i);
					if (gps != null)
					{
						gps.setPositionY(gps.getPosition().y + jumpHeight);
					}

				}
			}

		}
	}

	/**
	 * Clears Layer_Poker and redraws all of pokerA with tags 1 to n, lowered to startHeight,
	 * jiange apart based on pokerTotal. upPokerPoint runs first on the old sprites, and its jiange
	 * is replaced by the value computed here.
	 */
	public void reShowPai()
	{
		upPokerPoint();

		jiange = (int) ((config.winSize.width - startPoker - kongge - 15) / (pokerTotal - 1));
		CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);
		pokerLayer.removeAllChildren(true);

		for (int i = 1; i <= global.gGlobal.pokerA.size(); i++)
		{
			Card card = global.gGlobal.pokerA.get(i - 1);

			pokerLayer.removeChild(i, true);
			gamePokerSprite poker = gamePokerSprite.pokerSpriteWithType(card.getSuit(), card.getFace(), card.getValue());
			poker.setPosition(CGPoint.make(startPoker + (i - 1) * jiange, startHeight));
			poker.setTag(i);
			pokerLayer.addChild(poker);
		}
	}

	/**
	 * Reveals the dipai. Each placeholder (tags 1 to 3) turns 180 degrees and fades out while a
	 * face-up copy of the matching dipai card (tags 4 to 6, z 4 to 6) turns and fades in at the
	 * same spot. Without laizi, each face-up card then waits 1.5 s, jumps to full size in a row 60
	 * above mid-screen and 100 apart, waits 1.5 s and returns to half size at the top.
	 */
	public void getOrbit()
	{
		CCOrbitCamera orbitCamera = CCOrbitCamera.action(1.0f, 1.0f, 0, 180, 180, 0, 0);
		CCFadeTo fadeTo = CCFadeTo.action(1.0f, 0);

		CCSpawn spawn = CCSpawn.actions(orbitCamera, fadeTo);
		CCFadeTo fadeTo2 = CCFadeTo.action(1.0f, 255);
		// The same orbit action is placed in both spawns; each sprite runs its own copy so no
		// running state is shared.
		CCSpawn spawnA = CCSpawn.actions(orbitCamera, fadeTo2);

		CCLayer di = this.getLayerByTag(Layer_Dipai);
		for (int i = 1; i <= 3; i++)
		{
			CGPoint point;

			if (i == 1)
			{
				point = CGPoint.make(config.winSize.width / 2 - 35, config.winSize.height - 33);
			}
			else
			{
				if (i == 2)
				{
					point = CGPoint.make(config.winSize.width / 2, config.winSize.height - 33);
				}
				else
				{
					point = CGPoint.make(config.winSize.width / 2 + 35, config.winSize.height - 33);

				}

			}

			gamePokerSprite pokerD = gamePokerSprite.pokerSpriteWithType(global.gGlobal.dipai.get(i - 1).getSuit(), global.gGlobal.dipai.get(i - 1)
					.getFace(), global.gGlobal.dipai.get(i - 1).getValue());
			pokerD.setTag(i + 3);
			pokerD.setScale(0.5f);
			pokerD.setPosition(point);
			di.addChild(pokerD, i + 3);
		}

		for (int i = 1; i <= 3; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) di.getChild(i);
			gamePokerSprite pokerD = (gamePokerSprite) di.getChild(i + 3);

			CCDelayTime delayTime = CCDelayTime.action(1.5f);

			CCDelayTime delayTimeA = CCDelayTime.action(1.5f);

			CCScaleTo scaleTo = CCScaleTo.action(0.1f, 1.0f);

			CCScaleTo scaleToA = CCScaleTo.action(0.1f, 0.5f);

			// (i - 2) gives -1, 0 and 1; on an 800-wide screen the first card moves to x 300 and
			// then back to x 365.
			CCMoveTo moveTo = CCMoveTo.action(0.1f, CGPoint.make(config.winSize.width / 2 + (i - 2) * 100, config.winSize.height / 2 + 60));

			CCMoveTo moveToA = CCMoveTo.action(0.1f, CGPoint.make(config.winSize.width / 2 + (i - 2) * 35, config.winSize.height - 33));

			CCSpawn iSpawn = CCSpawn.actions(scaleTo, moveTo);

			CCSpawn iSpawnA = CCSpawn.actions(scaleToA, moveToA);

			poker.runAction(spawn.copy());
			pokerD.runAction(spawnA.copy());

			CCAction action = CCSequence.actions(delayTime, iSpawn, delayTimeA, iSpawnA);

			if (!global.gGlobal.hasLaizi())
			{
				pokerD.runAction(action);
			}
		}
	}

	/**
	 * With laizi, runs showLaizi after 0.1 s and powerTime is scheduled later from showLaiziOver;
	 * without it, powerTime is scheduled on the play layer every 5 s straight away.
	 */
	public void startShowLaizi()
	{
		if (global.gGlobal.hasLaizi())
		{
			this.runAction(CCSequence.actions(CCDelayTime.action(0.1f), CCCallFunc.action(this, "showLaizi")));
		}
		else
		{
			global.playLayer.schedule("powerTime", 5);
		}

	}

	/**
	 * Shows the dipai layer, hides the power layer, and animates five cards from one point: four
	 * random ones each slide 150 right and fade, each starting later than the one before; the
	 * fifth, built from preLaizi, grows to full size, holds 1 s, shrinks into the top row and
	 * calls showLaiziOver. The random cards get tags 100 to 103 so showLaiziOver can remove them.
	 */
	public void showLaizi()
	{
		CCLayer di = this.getLayerByTag(Layer_Dipai);

		unschedule("powerTime");

		// 去掉斗地主提示
		global.mainLayer.getLayerByTag(Layer_Power).setVisible(false);

		di.setVisible(true);

		gamePokerSprite pokers[] = new gamePokerSprite[5];

		CGPoint point = CGPoint.ccp(config.winSize.width / 2, config.winSize.height - 150);

		for (int i = 0; i < pokers.length; i++)
		{
			if (i == pokers.length - 1)
			{
				Card card = new Card(global.gGlobal.preLaizi);

				pokers[i] = gamePokerSprite.pokerSpriteWithType(card.getSuit(), card.getFace(), card.getValue(), global.gGlobal.preLaizi);
			}
			else
			{
				pokers[i] = gamePokerSprite.createByRandom();
			}

			pokers[i].setPosition(point);
			pokers[i].setScale(0.7f);
			// z runs from 105 for the first card down to 101 for the preLaizi card, so the
			// preLaizi card lies under the others until they fade.
			di.addChild(pokers[i], pokers.length - i + 100);

			// Delays of 0.2, 0.4, 0.6, 0.8 and 1.0 s for i from 0 to 4.
			CCDelayTime delayTime = CCDelayTime.action(0.2f + 0.2f * i);

			if (i < pokers.length - 1)
			{
				pokers[i].setTag(i + 100);
				CCMoveBy moveBy = CCMoveBy.action(0.5f, CGPoint.ccp(150, 0));
				CCFadeOut fadeOut = CCFadeOut.action(0.5f);
				CCSpawn spawn = CCSpawn.actions(moveBy, fadeOut);

				CCSequence sequence = CCSequence.actions(delayTime, spawn);

				pokers[i].runAction(sequence);
			}
			else
			{
				CCScaleTo scaleUp = CCScaleTo.action(0.3f, 1.0f);
				CCDelayTime delayTime2 = CCDelayTime.action(1.0f);
				CCScaleTo scaleTo = CCScaleTo.action(0.3f, 0.5f);

				// This end point, width / 2 + 45, is the same spot where upLaizDi places the laizi
				// card.
				CCMoveTo moveTo = CCMoveTo.action(0.3f, CGPoint.ccp(config.winSize.width / 2 + 45, config.winSize.height - 33));

				CCSpawn spawn2 = CCSpawn.actions(moveTo, scaleTo);

				CCCallFunc callFunc = CCCallFunc.action(this, "showLaiziOver");
				CCSequence sequence = CCSequence.actions(delayTime, scaleUp, delayTime2, spawn2, callFunc);

				pokers[i].runAction(sequence);
			}
		}
	}

	/**
	 * Restarts powerTime, removes the four random cards (tags 100 to 103), redraws each dipai card
	 * that isLaizi accepts with preLaizi passed in, and slides tags 4 to 6 to x = width / 2 - 45,
	 * -25 and -5 so they sit left of the preLaizi card. Then laizi is taken from preLaizi and the
	 * hand is re-sorted with laizi cards first and redrawn.
	 */
	public void showLaiziOver()
	{
		global.playLayer.schedule("powerTime", 5);

		CCLayer diLayer = this.getLayerByTag(Layer_Dipai);

		if (diLayer != null)
		{
			for (int i = 0; i < 4; i++)
			{
				diLayer.removeChild(i + 100, true);
			}

			for (int i = 1; i < 4; i++)
			{
				gamePokerSprite pokerSprite = (gamePokerSprite) diLayer.getChild(i + 3);

				if (pokerSprite != null)
				{
					if (gamePokerSprite.isLaizi(global.gGlobal.dipai.get(i - 1)))
					{
						CGPoint pos = pokerSprite.getPosition();
						// The replacement keeps the old sprite's position, tag and z, so the slide
						// below acts on the new sprite.
						diLayer.removeChild(i + 3, true);

						pokerSprite = gamePokerSprite.pokerSpriteWithType(global.gGlobal.dipai.get(i - 1).getSuit(), global.gGlobal.dipai.get(i - 1)
								.getFace(), global.gGlobal.dipai.get(i - 1).getValue(), global.gGlobal.preLaizi);

						pokerSprite.setPosition(pos);
						pokerSprite.setTag(i + 3);
						pokerSprite.setScale(0.5f);
						diLayer.addChild(pokerSprite, i + 3);
					}

					CGPoint point = CGPoint.ccp(config.winSize.width / 2 - 65 + i * 20, config.winSize.height - 33);

					CCMoveTo moveTo = CCMoveTo.action(0.1f, point);

					pokerSprite.runAction(moveTo);
				}
			}

			global.gGlobal.setLaiziByPreLaizi();

			// 排序
			sortPoker(true);
			reShowPai();
			upPokerPoint();
		}
	}

	/**
	 * When laizi is above zero, adds its card at half scale and z 10 at width / 2 + 45. It has no
	 * tag, so only upDipai's removeAllChildren clears it.
	 */
	public void upLaizDi()
	{
		CCLayer di = this.getLayerByTag(Layer_Dipai);

		if (global.gGlobal.laizi > 0)
		{
			Card card = new Card(global.gGlobal.laizi);
			gamePokerSprite poker = gamePokerSprite.pokerSpriteWithType(card.getSuit(), card.getFace(), card.getValue());
			di.addChild(poker, 10);
			poker.setScale(0.5f);
			poker.setPosition(CGPoint.ccp(config.winSize.width / 2 + 45, config.winSize.height - 33));
		}
	}

	/**
	 * Replaces the dipai sprites with face-up cards from dipai, keeping the positions of any
	 * existing tags 4 to 6; a missing one falls back to width / 2 - 35, width / 2 and width / 2 +
	 * 35 for i = 1 to 3. Every other child on the layer, placeholders included, is removed.
	 */
	public void upDipai()
	{
		CCLayer di = this.getLayerByTag(Layer_Dipai);

		CGPoint prePoint[] = new CGPoint[3];
		for (int i = 1; i <= 3; i++)
		{
			gamePokerSprite pokerD = (gamePokerSprite) di.getChild(i + 3);

			if (pokerD != null)
			{
				prePoint[i - 1] = pokerD.getPosition();
				di.removeChild(i + 3, true);
			}
			else
			{
				prePoint[i - 1] = CGPoint.make(config.winSize.width / 2 - 70 + i * 35, config.winSize.height - 33);
			}
		}

		di.removeAllChildren(true);

		for (int i = 1; i <= 3; i++)
		{

			gamePokerSprite pokerD = gamePokerSprite.pokerSpriteWithType(global.gGlobal.dipai.get(i - 1).getSuit(), global.gGlobal.dipai.get(i - 1)
					.getFace(), global.gGlobal.dipai.get(i - 1).getValue());
			pokerD.setTag(i + 3);
			pokerD.setScale(0.5f);
			pokerD.setPosition(prePoint[i - 1]);
			di.addChild(pokerD, i + 3);
		}
	}

	/**
	 * Touch points in scaled GL space; an x of 0 means there is no touch or no drag, which
	 * changeSelectPoker tests, and ccTouchesEnded resets both to zero.
	 */
	public CGPoint touchStart = CGPoint.zero();
	public CGPoint touchEnd = CGPoint.zero();
	/**
	 * Hand layout: lowered cards sit at y startHeight, raised ones at startHeight + jumpHeight,
	 * and the first card's centre is near x startPoker.
	 */
	public int jumpHeight;
	public int startPoker;
	public int startHeight;
	/**
	 * Card count behind jiange in reShowPai; getDipai sets it to 20 and doPoker subtracts the
	 * cards played.
	 */
	public int pokerTotal;

	/**
	 * False until sendPoker finishes the deal; ccTouchesBegan only selects cards when it is true.
	 */
	public boolean canTouch;

	/**
	 * 1-based index of the hint that showCanTip applies; reset to 1 past the last hint and to 0
	 * when no hint exists.
	 */
	public int findTag;

	public int sendStart;

	/**
	 * Lets the select sound play only for the first card darkened in a touch; reset when a touch
	 * begins and ends.
	 */
	public boolean canPlaySelect;

	/**
	 * Darkens (red 100) the cards covered by the current touch and whitens the others. Tags are
	 * scanned from 20 down, so theEndTag becomes the highest existing tag, the rightmost card,
	 * which is hit across its full width while the others expose only jiange pixels. Without a
	 * drag only touchStart is tested; with one, any card whose exposed strip meets the span
	 * between start and end is darkened, in either direction.
	 */
	public void changeSelectPoker()
	{

		if (touchStart.x != 0)
		{
			CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);
			if (pokerLayer != null)
			{

				int theEndTag = 0;

				for (int i = 20; i >= 1; i--)
				{

					gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);
					if (poker != null)
					{
						if (theEndTag == 0)
							theEndTag = i;

						CGSize s = poker.getContentSize();

						boolean isRect = false;

						if (touchEnd.x != 0)
						{
							// Rightward drag: pPoint.x is the card's left edge and the strip [x, x
							// + jiange] must meet [start, end]; with left edge 100, jiange 42,
							// start 120 and end 300 the card is hit since 300 >= 100 and 142 >=
							// 120.
							if (touchEnd.x >= touchStart.x)
							{
								CGPoint pPoint = CGPoint.make(poker.getPosition().x - s.width / 2, poker.getPosition().y);

								if (theEndTag == i && touchEnd.x >= pPoint.x && touchStart.x <= pPoint.x + s.width)
								{
									isRect = true;
								}

								if (touchEnd.x >= pPoint.x && pPoint.x + jiange >= touchStart.x)
								{
									isRect = true;
								}

							}
							else
							{
								// Leftward drag: pPoint.x is moved jiange right, to the strip's
								// right end, so the same overlap test runs with start and end
								// swapped.
								CGPoint pPoint = CGPoint.make(poker.getPosition().x - s.width / 2 + jiange, poker.getPosition().y);

								if (theEndTag == i && touchEnd.x <= pPoint.x - jiange + s.width && touchStart.x >= pPoint.x - jiange)
								{
									isRect = true;
								}

								if (pPoint.x >= touchEnd.x && pPoint.x - jiange <= touchStart.x)
								{
									isRect = true;
								}
							}

						}
						else
						{

							// A tap hits the exposed jiange strip, or the full card width for the
							// rightmost card.
							int otherAdd = jiange;

							if (theEndTag == i)
								otherAdd = (int) s.width;

							if (touchStart.x >= poker.getPosition().x - s.width / 2
									&& touchStart.x <= poker.getPosition().x - s.width / 2 + otherAdd)
							{
								isRect = true;
							}

						}

						if (isRect)
						{
							// Child tag 10 of a card sprite, when present, is tinted along with
							// it; the red value 100 is what upOrDownPoker reads back.
							poker.setColor(ccColor3B.ccc3(100, 100, 100));
							if (poker.getChild(10) != null)
								((CCSprite) poker.getChild(10)).setColor(ccColor3B.ccc3(100, 100, 100));

							if (!canPlaySelect)
							{
								global.m.playEffect(resource.m_game_selectpoker);// 声音
							}

							canPlaySelect = true;

						}
						else
						{
							poker.setColor(ccColor3B.ccc3(255, 255, 255));
							if (poker.getChild(10) != null)
								((CCSprite) poker.getChild(10)).setColor(ccColor3B.ccc3(255, 255, 255));
						}

					}
				}

			}

		}
	}

	/**
	 * Raises every card by jumpHeight, so getSelectPoker then reports the whole hand.
	 */
	public void upPoker()
	{
		CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);

		for (int i = 1; i <= 20; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

			if (poker != null)
			{
				poker.setPosition(CGPoint.make(poker.getPosition().x, startHeight + jumpHeight));
			}
		}
	}

	/**
	 * Lowers every card to startHeight, clearing the selection; getLayerByTag lets it run before
	 * any hand layer exists.
	 */
	public void downPoker()
	{
		CCLayer pokerLayer = this.getLayerByTag(Layer_Poker);

		for (int i = 1; i <= 20; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

			if (poker != null)
			{
				poker.setPosition(CGPoint.make(poker.getPosition().x, startHeight));
			}
		}
	}

	/**
	 * Runs when a touch ends. Values of darkened cards go to CardFind.find_straight_value; a
	 * non-empty result, or the darkened values themselves when laizi is above zero, becomes the
	 * new darkened set. Each darkened card is then whitened and toggled between raised and
	 * lowered, and isReSelect updates the buttons.
	 */
	public void upOrDownPoker()
	{
		CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);

		ArrayList<Integer> input = new ArrayList<Integer>();

		for (int i = 1; i <= 20; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

			if (poker != null && poker.getColor().r == 100)
			{
				input.add(poker.value);
			}
		}

		ArrayList<Integer> output = new ArrayList<Integer>();

		CardFind find = new CardFind();
		// When output comes back empty the darkened cards stay as touched; otherwise exactly the
		// cards with values in output are darkened.
		find.find_straight_value(input, output);

		if (global.gGlobal.laizi > 0)
		{
			output.clear();
			output.addAll(input);
		}

		if (output.size() > 0)
		{
			for (int i = 1; i <= 20; i++)
			{
				gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

				if (poker != null)
				{
					boolean isSelect = false;

					for (int j = 0; j < output.size(); j++)
					{
						if (poker.value == output.get(j))
						{
							isSelect = true;
							break;
						}
					}

					if (isSelect)
					{
						poker.setColor(ccColor3B.ccc3(100, 100, 100));
						if (poker.getChild(10) != null)
							((CCSprite) poker.getChild(10)).setColor(ccColor3B.ccc3(100, 100, 100));
					}
					else
					{
						poker.setColor(ccColor3B.ccc3(255, 255, 255));
						if (poker.getChild(10) != null)
							((CCSprite) poker.getChild(10)).setColor(ccColor3B.ccc3(255, 255, 255));
					}

				}

			}

		}

		// Toggling instead of setting means sweeping over cards that are already raised lowers
		// them.
		for (int i = 1; i <= 20; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

			if (poker == null)
				continue;

			if (poker.getColor().r == 100)
			{
				poker.setColor(ccColor3B.ccc3(255, 255, 255));
				if (poker.getChild(10) != null)
					((CCSprite) poker.getChild(10)).setColor(ccColor3B.ccc3(255, 255, 255));

				// Raised means y above startHeight, and getSelectPoker treats exactly that as the
				// current selection.
				if (poker.getPosition().y > startHeight)
				{
					poker.setPosition(CGPoint.make(poker.getPosition().x, startHeight));
				}
				else
				{
					poker.setPosition(CGPoint.make(poker.getPosition().x, startHeight + jumpHeight));
				}
			}
		}

		isReSelect();
	}

	/**
	 * Asks Helper.Hint for card groups from _lastPoker, the hand and the laizi value. With hints,
	 * it raises the hand cards matching hint findTag and lowers the rest. Without any, it shows
	 * tip 6, resets findTag, lowers the hand, calls showBtnWithType(0) and then
	 * global.send.noSend().
	 */
	public void showCanTip()
	{
		byte[] typeA = Helper.getLaiziType(global.gGlobal._lastPoker);

		byte[] typeB = Helper.getLaiziTypeFromCard(global.gGlobal.pokerA);
		byte[] laizi = Helper.getLaiziValue();

		cardObject co = Helper.getcard_Type(global.gGlobal._lastPoker);

		// The first nLen bytes of typeA are overwritten with the card bytes from getcard_Type.
		for (int i = 0; i < co.nLen; i++)
		{
			typeA[i] = co.chCard[i];
		}

		cardObject[] cObjectA = Helper.Hint(typeA, typeB, laizi);

		if (cObjectA.length > 0)
		{
			if (findTag > cObjectA.length)
			{
				findTag = 1;
			}

			CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);

			ArrayList<Integer> forLaiZiIndex = new ArrayList<Integer>();

			for (int i = 1; i <= 20; i++)
			{
				gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

				if (poker != null)
				{
					boolean isInArr = false;
					// forLaiZiIndex holds hint positions already matched, so each position claims
					// at most one sprite; a hint with two equal values raises two different
					// sprites. A byte above 0x40, the form getLaiziType gives laizi, matches any
					// card whose real number is laizi.
					for (int j = 0; j < cObjectA[findTag - 1].nLen; j++)
					{
						if (forLaiZiIndex.contains(j))
						{
							continue;
						}

						if (cObjectA[findTag - 1].chCard[j] > 0x40 && poker.getRealNum() == global.gGlobal.laizi)
						{
							forLaiZiIndex.add(j);
							isInArr = true;
						}
						else if (cObjectA[findTag - 1].chCard[j] == poker.value)
						{
							isInArr = true;
							forLaiZiIndex.add(j);
						}
						else
						{
							continue;
						}
						break;
					}
					if (isInArr == true)
					{

						// Cards already raised stay raised rather than being toggled.
						if (poker.getPosition().y <= startHeight)
						{
							poker.setPosition(CGPoint.make(poker.getPosition().x, startHeight + jumpHeight));
						}

					}
					else
					{
						poker.setPosition(CGPoint.make(poker.getPosition().x, startHeight));
					}

				}

			}

			isReSelect();

		}
		else
		{
			showTipInfo(1, 6);

			findTag = 0;
			downPoker();

			gameBtnLayer l = (gameBtnLayer) getLayerByTag(gamemainLayer.Layer_Button);

			l.showBtnWithType(0);

			global.send.noSend();

		}

	}

	/**
	 * Values of the raised cards in tag order, that is left to right; empty when none are raised.
	 */
	public ArrayList<Integer> getSelectPoker()
	{
		ArrayList<Integer> selectPoker = new ArrayList<Integer>();

		CCLayer pokerLayer = this.getLayerByTag(Layer_Poker);
		for (int i = 1; i <= 20; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);
			if (poker != null && poker.getPosition().y > startHeight)
			{
				selectPoker.add(poker.value);
			}
		}

		return selectPoker;
	}

	/**
	 * Checks the selection only while child 8 or 15 of the button layer's child 1 is visible;
	 * otherwise returns false without touching buttons. An empty selection fails; with 15 visible
	 * any recognised type (nType not 0) passes, and with 8 visible the selection must pass
	 * Helper.CompareCard against _lastPoker. A failed type check shows tip 8. The outcome shows
	 * child 11 and hides 13, or the reverse.
	 */
	public boolean canSendPoker()
	{
		boolean canShow = true;

		if (this.getChild(Layer_Button).getChild(1).getChild(8).getVisible()
				|| this.getChild(Layer_Button).getChild(1).getChild(15).getVisible())
		{
			boolean canReSelect = false;

			ArrayList<Integer> curSelectForSend = getSelectPoker();

			if (curSelectForSend.size() > 0)
			{
				canReSelect = true;
			}

			// Clears the centre seat's tip (tag 1) before a new tip may be shown.
			this.getChild(Layer_Tip).removeChild(1, true);

			if (!canReSelect)
			{
				canShow = false;
			}

			cardObject cObject = Helper.getcard_Type(curSelectForSend);

			if (canShow && this.getChild(Layer_Button).getChild(1).getChild(15).getVisible())
			{
				if (cObject.nType == 0)
				{
					canShow = false;
					showTipInfo(1, 8);
				}

			}
			else if (canShow && this.getChild(Layer_Button).getChild(1).getChild(8).getVisible())
			{
				cardObject cObjectB = Helper.getcard_Type(global.gGlobal._lastPoker);

				byte[] laizi = Helper.getLaiziValue();
				byte[] valueA = Helper.getByte(cObjectB.chCard);
				byte[] valueB = Helper.getByte(cObject.chCard);

				if (!Helper.CompareCard(valueA, valueB, laizi))
				{
					canShow = false;
					showTipInfo(1, 8);
				}

			}

			if (canShow)
			{
				this.getChild(Layer_Button).getChild(1).getChild(9 + 2).setVisible(true);
				this.getChild(Layer_Button).getChild(1).getChild(11 + 2).setVisible(false);
			}
			else
			{
				this.getChild(Layer_Button).getChild(1).getChild(9 + 2).setVisible(false);
				this.getChild(Layer_Button).getChild(1).getChild(11 + 2).setVisible(true);
			}

		}
		else
		{
			canShow = false;
		}

		return canShow;

	}

	/**
	 * Copies src into value, recoding each value whose low 4 bits equal laizi as laizi + 0x40,
	 * writes a 0 after the last entry, and puts the same code, or 0 without laizi, in laizi[0].
	 * value needs room for src.size() + 1 bytes; with laizi 5, 0x25 becomes 0x45.
	 */
	public void getLaiziType(ArrayList<Integer> src, byte[] value, byte[] laizi)
	{
		for (int i = 0; i < src.size(); i++)
		{
			int v = src.get(i);
			if ((v & 0xF) == global.gGlobal.laizi)
			{
				v = global.gGlobal.laizi + 0x40;
			}

			value[i] = (byte) v;
		}

		value[src.size()] = 0;

		if (global.gGlobal.laizi > 0)
		{
			laizi[0] = (byte) (global.gGlobal.laizi + 0x40);
		}
		else
		{
			laizi[0] = 0;
		}
	}

	/**
	 * Tells the button layer whether any card is raised, only while child 9 or 14 of its child 1
	 * is visible; the centre tip is removed in every case.
	 */
	public void isReSelect()
	{

		boolean canReSelect = false;

		ArrayList<Integer> selectPoker = getSelectPoker();
		if (selectPoker.size() > 0)
		{
			canReSelect = true;
		}

		if (this.getChild(Layer_Button).getChild(1).getChild(9).getVisible()
				|| this.getChild(Layer_Button).getChild(1).getChild(14).getVisible())
		{
			gameBtnLayer l = (gameBtnLayer) getChild(Layer_Button);
			l.updateReselect(canReSelect);
		}

		this.getLayerByTag(Layer_Tip).removeChild(1, true);
	}

	/**
	 * Orders a played set for display. Non-laizi values are appended in src order; the substitutes
	 * that getcard_Type reports for laizi positions are inserted among them. If there are no
	 * substitutes, or their count differs from the laizi count, the laizi values themselves go to
	 * the front unchanged. Otherwise the sorted substitutes are inserted before the first card
	 * whose face is not greater, and any left over are appended.
	 */
	public void sortLaizi(ArrayList<Integer> src, LinkedList<Integer> pokerList)
	{
		ArrayList<Integer> tempLaiziValue = new ArrayList<Integer>();
		for (int i = 0; i < src.size(); i++)
		{
			int val = src.get(i);
			if (gamePokerSprite.isLaizi(val))
			{
				tempLaiziValue.add(val);
			}
			else
			{
				pokerList.add(val);
			}
		}

		if (tempLaiziValue.size() > 0)
		{
			cardObject co = Helper.getcard_Type(src);

			ArrayList<Num> laiziNums = new ArrayList<Num>();

			for (int i = 0; i < co.nLen; i++)
			{
				if (co.isLaizi(i))
				{
					int val = co.chCard[i];
					laiziNums.add(new Num(val));
				}
			}

			if (laiziNums.size() == 0 || laiziNums.size() != tempLaiziValue.size())
			{
				for (int i = tempLaiziValue.size() - 1; i >= 0; i--)
				{
					pokerList.addFirst(tempLaiziValue.get(i));
				}

				if (laiziNums.size() == 0 || laiziNums.size() == tempLaiziValue.size())
				{
				}

				return;
			}

			Num.sort(laiziNums);

			// With only laizi cards played, each addFirst puts the later substitute before the
			// earlier one, reversing their sorted order.
			if (pokerList.size() == 0)
			{
				for (int i = 0; i < laiziNums.size(); i++)
				{
					pokerList.addFirst(laiziNums.get(i).num);
				}

				return;
			}

			int j = 0;

			for (int i = 0; i < laiziNums.size(); i++)
			{
				boolean hasFind = false;

				// j carries over between substitutes so each is inserted after the previous one;
				// faces 9, 8, 7 with a substitute of face 8 give 9, sub, 8, 7.
				for (j = j; j < pokerList.size(); j++)
				{
					int laiziNum = new Card(laiziNums.get(i).num).getFace();
					int num = new Card(pokerList.get(j)).getFace();
					if (num <= laiziNum)
					{
						pokerList.add(j, laiziNums.get(i).num);
						hasFind = true;
						j++;
						break;
					}
				}

				if (!hasFind)
				{
					for (int k = i; k < laiziNums.size(); k++)
					{
						pokerList.addLast(laiziNums.get(k).num);
					}

					return;
				}
			}

		}
	}

	/**
	 * Shows the cards just played by a seat: 1 is this player, 0 and 2 are the two other seats.
	 * Afterwards card_type 0 shows tip 6 for that seat, and types 16, 13 to 15, 4, 2, 9 and 10
	 * each start an effect through global.aObject.
	 */
	public void doPoker(int position, int card_type)
	{

		CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);
		CCLayer pubLayer = getLayerByTag(Layer_Pubpoker);

		if (position == 1)
		{
			// Finds hand sprites whose value is in _myOut, keeping the tags of laizi sprites apart
			// from the others, then orders the tags as sortLaizi orders values, so tempTag lists
			// sprites in display order.
			cardObject co = Helper.getcard_Type(global.gGlobal._myOut);

			ArrayList<Integer> tempLaiziTag = new ArrayList<Integer>();
			LinkedList<Integer> tempTag = new LinkedList<Integer>();

			for (int i = 1; i <= 20; i++)
			{
				gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

				if (poker != null)
				{
					for (int j = 0; j < global.gGlobal._myOut.size(); j++)
					{
						if (global.gGlobal._myOut.get(j) == poker.value)
						{
							if (poker.getRealNum() == global.gGlobal.laizi)
							{
								tempLaiziTag.add(i);
							}
							else
							{
								tempTag.add(i);
							}
							break;
						}
					}
				}
			}

			ArrayList<Num> laiziNums = null;

			if (tempLaiziTag.size() > 0)
			{
				laiziNums = new ArrayList<Num>();
				for (int i = 0; i < co.nLen; i++)
				{
					if (co.isLaizi(i))
					{
						int val = co.chCard[i];
						laiziNums.add(new Num(val));
					}
				}

				if (laiziNums.size() == 0 || laiziNums.size() != tempLaiziTag.size())
				{

					for (int i = tempLaiziTag.size() - 1; i >= 0; i--)
					{
						tempTag.addFirst(tempLaiziTag.get(i));
					}

					if (laiziNums.size() == 0 || laiziNums.size() == tempLaiziTag.size())
					{
					}

				}
				else
				{
					Num.sort(laiziNums);
					if (tempTag.size() == 0)
					{

						tempTag.addAll(tempLaiziTag);

					}
					else
					{
						int j = 0;
						for (int i = 0; i < laiziNums.size(); i++)
						{
							boolean hasFind = false;

							for (j = j; j < tempTag.size(); j++)
							{
								gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(tempTag.get(j));

								if (poker != null)
								{
									int laiziNum = new Card(laiziNums.get(i).num).getFace();

									if (poker.num <= laiziNum)
									{
										tempTag.add(j, tempLaiziTag.get(i));
										hasFind = true;
										j++;
										break;
									}
								}
							}

							if (!hasFind)
							{
								for (int k = i; k < laiziNums.size(); k++)
								{
									tempTag.addLast(tempLaiziTag.get(k));
								}

								break;
							}
						}

					}

				}

			}

			// pokerTotal drops by the number played so later jiange values use the remaining
			// count.
			pokerTotal -= global.gGlobal._myOut.size();

			// Played cards are centred at y 270, padding_x apart, index i sitting (i - half) steps
			// from the centre, plus 15 for an even count; 4 cards on an 800-wide screen land at
			// 375, 395, 415 and 435.
			int half = tempTag.size() / 2;
			int total = global.gGlobal._myOut.size();

			if (total > 0)
			{
				global.m.playEffect(resource.m_game_dopoker);// 声音
			}

			pubLayer.removeAllChildren(true);

			int ii = 0;
			if (tempTag.size() > 0)
			{
				for (int i = 0; i < total; i++)
				{
					CGPoint point;
					if (i < half)
					{
						point = CGPoint.make(config.winSize.width / 2 - (half - i) * padding_x, 270);
					}
					else
					{
						point = CGPoint.make(config.winSize.width / 2 + (i - half) * padding_x, 270);
					}

					if (total % 2 == 0)
					{
						point.x += 15;
					}

					// Each played card is drawn as a new sprite that moves from the hand card's
					// spot and shrinks to half size in 0.3 s, while the hand sprite is removed.
					gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(tempTag.get(i));

					gamePokerSprite newpoker = null;
					int pg = poker.value & 0x0F;
					if (pg != global.gGlobal.laizi || ii >= laiziNums.size())
					{
						newpoker = gamePokerSprite.pokerSpriteWithType(poker.type, poker.num, poker.value);
					}
					else
					{
						// ii walks laiziNums in step with the laizi sprites met, so each one is
						// drawn as the card it stands for; one without a substitute as itself.
						ii++;

						Card laiziCard = new Card(laiziNums.get(ii - 1).num);

						int lzChNum = laiziCard.getValue() & 0x0F;

						newpoker = gamePokerSprite.pokerSpriteWithType(laiziCard.getSuit(), laiziCard.getFace(), laiziCard.getValue(), lzChNum);
					}

					newpoker.setPosition(poker.getPosition());
					newpoker.runAction(CCSpawn.actions(CCMoveTo.action(0.3f, point), CCScaleTo.action(0.3f, 0.5f)));
					poker.removeFromParentAndCleanup(true);
					pubLayer.addChild(newpoker, i);
				}
			}

			// When win_type is -10, the right seat's played cards are removed.
			if (global.gGlobal.win_type == -10)
			{
				this.removeChild(Layer_PokerB, true);
			}

			gameBtnLayer l = (gameBtnLayer) getChild(gamemainLayer.Layer_Button);

			l.showBtnWithType(0);

			// Closes the gaps left by removed sprites; the remaining sprites keep their tags, so
			// tags can skip numbers afterwards.
			upPokerPoint();

			if (getLayerByTag(Layer_Tip).getChild(2) != null)
			{
				this.getChild(Layer_Tip).getChild(2).removeAllChildren(true);
			}

			// pokerA is rebuilt from this seat's holeCards after _myOut is removed, keeping the
			// list in step with the sprites.
			global.gGlobal.pokerA.clear();
			global.gGlobal.players[global.gGlobal.seatid].holeCards.remove_value(global.gGlobal._myOut);
			global.gGlobal.players[global.gGlobal.seatid].holeCards.copy_cards(global.gGlobal.pokerA);
		}
		else if (position == 0)
		{
			// Left seat: values are ordered by sortLaizi and laid 8 per row at half scale from x
			// startPoker + 80, rows 50 apart going down from height / 2 + 120; card 9 (i = 9) is
			// row 1, column 1.
			LinkedList<Integer> sortList = new LinkedList<Integer>();

			sortLaizi(global.gGlobal._leftOut, sortList);
			int total = sortList.size();

			CCLayer pokerA = getLayerByTag(Layer_PokerA);
			pokerA.removeAllChildren(true);

			for (int i = 0; i < total; i++)
			{

				Card card = new Card(sortList.get(i));

				gamePokerSprite newpoker = gamePokerSprite.pokerSpriteWithType(card.getSuit(), card.getFace(), card.getValue());

				newpoker.setPosition(CGPoint.make(startPoker + 80 + i % 8 * padding_x, config.winSize.height / 2 + 120 - i / 8 * 50));
				newpoker.setScale(0.5f);
				getLayerByTag(Layer_PokerA).addChild(newpoker);
			}

			if (global.gGlobal.win_type == -10)
			{
				pubLayer.removeAllChildren(true);
			}

			if (getLayerByTag(Layer_Tip).getChild(1) != null)
			{
				this.getChild(Layer_Tip).getChild(1).removeAllChildren(true);
			}
		}
		else if (position == 2)
		{
			LinkedList<Integer> sortList = new LinkedList<Integer>();

			sortLaizi(global.gGlobal._rightOut, sortList);

			int total = sortList.size();

			CCLayer pokerB = getLayerByTag(Layer_PokerB);
			pokerB.removeAllChildren(true);

			for (int i = 0; i < total; i++)
			{

				Card card = new Card(sortList.get(i));

				gamePokerSprite newpoker = gamePokerSprite.pokerSpriteWithType(card.getSuit(), card.getFace(), card.getValue());
				newpoker.setScale(0.5f);

				int pointx;

				// Right seat: a partly filled last row is pushed right by its empty slots; with 10
				// cards mod is 8 - 2 = 6, so cards 8 and 9 start 6 steps in. When the count is a
				// multiple of 8 no row is shifted.
				if (i / 8 == total / 8)
				{
					int mod = 8 - (total - total / 8 * 8);
					pointx = (int) (config.winSize.width - startPoker - 210 - 10 + padding_x * mod + i % 8 * padding_x);
				}
				else
				{
					pointx = (int) (config.winSize.width - startPoker - 210 - 10 + i % 8 * padding_x);
				}

				newpoker.setPosition(CGPoint.make(pointx, config.winSize.height / 2 + 120 - i / 8 * 50));
				getLayerByTag(Layer_PokerB).addChild(newpoker);
			}

			if (global.gGlobal.win_type == -10)
			{
				this.removeChild(Layer_PokerA, true);
			}

			if (getLayerByTag(Layer_Tip).getChild(0) != null)
			{
				this.getChild(Layer_Tip).getChild(0).removeAllChildren(true);
			}
		}

		if (card_type == 0)
		{
			showTipInfo(position, 6);
		}

		if (card_type == 16)
		{
			global.aObject.getRocket();
		}
		else if (card_type == 13 || card_type == 14 || card_type == 15)
		{
			global.aObject.getAircraft();
		}
		else if (card_type == 4)
		{
			global.aObject.getPair();
		}
		else if (card_type == 2)
		{
			global.aObject.getJunko();
		}
		else if (card_type == 9 || card_type == 10)
		{
			global.aObject.getFeiJi();
		}
	}

	/**
	 * Lays out the remaining hand sprites in tag order across the width, all lowered, with spacing
	 * capped at 80 and the row then centred. On an 800-wide screen 5 cards give 682 / 4 = 170,
	 * capped to 80, offset (682 - 320) / 2 = 181, so x runs 240, 320 and on; one card uses 80 and
	 * offset 341.
	 */
	public void upPokerPoint()
	{
		CCLayer pokerLayer = (CCLayer) this.getChild(Layer_Poker);

		ArrayList<Integer> tempTag = new ArrayList<Integer>();
		for (int i = 1; i <= 20; i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(i);

			if (poker != null)
			{
				tempTag.add(i);
			}

		}

		if (tempTag.size() == 1)
		{
			jiange = 80;
		}
		else
		{
			jiange = (int) ((config.winSize.width - startPoker - kongge - 15) / (tempTag.size() - 1));
		}

		float hasSendPosition = 0;

		if (jiange >= 80)
		{
			jiange = 80;
			hasSendPosition = (config.winSize.width - startPoker - kongge - 15 - (tempTag.size() - 1) * jiange) / 2;
		}

		for (int i = 0; i < tempTag.size(); i++)
		{
			gamePokerSprite poker = (gamePokerSprite) pokerLayer.getChild(tempTag.get(i));
			poker.setPosition(CGPoint.make(startPoker + hasSendPosition + jiange * i, startHeight));
		}
	}

	/**
	 * Scheduled callback that adds the game-over layer for win_type, then unschedules itself so it
	 * runs once.
	 */
	public void gameOver(float dt)
	{

		global.playLayer.addChild(gameoverLayer.gameoverLayerWithType(global.gGlobal.win_type), gamePlayLayer.tagLayer_Over,
				gamePlayLayer.tagLayer_Over);

		unschedule("gameOver");
	}

	@Override
	protected void registerWithTouchDispatcher()
	{
		// Lower priority values are served first, and swallowing means a touch claimed in
		// ccTouchesBegan is not passed to other delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE + 1, true);
	}

	/**
	 * Ignores touches while chat is open. The point is converted to GL and scaled by config.scale.
	 * Inside the hand band (y 33 to 175) after the deal, it starts selection and claims the touch;
	 * elsewhere it counts taps, and a second one within 0.2 s lowers all cards and turns reselect
	 * off, returning false.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{

		if (global.playLayer.getChild(gamePlayLayer.tagLayer_chat) != null)
		{
			return false;
		}

		CGPoint tPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));

		tPoint = CGPoint.make(tPoint.x * config.scale.x, tPoint.y * config.scale.y);

		touchStart = tPoint;

		canPlaySelect = false;

		if (tPoint.x >= 0 && tPoint.x <= config.winSize.width && tPoint.y <= 175 && tPoint.y >= 33 && canTouch)
		{
			changeSelectPoker();
		}
		else
		{
			hasClick++;
			this.schedule("isDoubleTouch", 0.2f);

			if (hasClick >= 2)
			{
				hasClick = 0;
				downPoker();

				// Any exception from the chained getChild lookups is swallowed here.
				try
				{
					if (this.getChild(Layer_Button).getChild(1).getChild(9).getVisible()
							|| this.getChild(Layer_Button).getChild(1).getChild(14).getVisible())
					{
						gameBtnLayer l = (gameBtnLayer) getChild(gamemainLayer.Layer_Button);
						l.updateReselect(false);
					}
				}
				catch (Exception e)
				{
				}

			}

			return false;
		}

		return true;
	}

	public void isDoubleTouch(float dt)
	{
		hasClick = 0;
		this.unschedule("isDoubleTouch");
	}

	/**
	 * Records the drag end and redraws the darkening; changeSelectPoker does nothing unless
	 * touchStart.x is nonzero.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint tPoint = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		tPoint = CGPoint.make(tPoint.x * config.scale.x, tPoint.y * config.scale.y);

		touchEnd = tPoint;

		changeSelectPoker();
		return true;
	}

	/**
	 * Zeroes both points so the next touch starts fresh, then toggles the darkened cards.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		canPlaySelect = false;
		touchEnd = CGPoint.make(0, 0);
		touchStart = CGPoint.make(0, 0);
		upOrDownPoker();
		return true;
	}

	/**
	 * Uses a 20-unit duration.
	 */
	public void addClock(int position, int type)
	{
		addClock(position, type, 20);
	}

	/**
	 * Online only: replaces the clock layer with a new one holding a timer for this position and
	 * type.
	 */
	public void addClock(int position, int type, int duration)
	{
		if (global.gGlobal.isLocal != 1)
		{
			this.removeChild(Layer_Time, true);

			CCLayer clock = getLayerByTag(Layer_Time);

			gameTimeSprite times = gameTimeSprite.timeSpriteWithType(position, type, duration);
			clock.addChild(times);
		}
	}

	/**
	 * Shows a waiting message built from three labels centred at y 260 naming the player in
	 * seatid; type 1 to 3 picks the action text and any other type leaves it empty. A seatid that
	 * indexing rejects is caught and leaves just an empty layer. gameGlobal.needPingbi swaps the
	 * name for fixed text.
	 */
	public void showTipInfoBySeatId(int seatid, int type)
	{
		CCLayer tip = getLayerByTag(Layer_TipBySeatId);
		tip.removeAllChildren(true);

		CCLayer posLayer = CCLayer.node();
		tip.addChild(posLayer, 0, seatid);

		playerModel player = null;

		try
		{
			player = global.gGlobal.players[seatid];
		}
		catch (Exception e)
		{
		}

		if (player != null)
		{
			String name = player.name;

			if (gameGlobal.needPingbi())
			{
				name = "其他玩家";
			}

			String tips = "";
			switch (type)
			{
				case 1:
					tips = "叫地主";
					break;
				case 2:
					tips = "抢地主";
					break;
				case 3:
					tips = "加倍";
					break;
			}

			CCLabel label1 = CCLabel.makeLabel("等待", config.FONT_NAME, 30);
			CCLabel label2 = CCLabel.makeLabel(name, config.FONT_NAME, 30);
			CCLabel label3 = CCLabel.makeLabel(tips, config.FONT_NAME, 30);

			float length = label1.getContentSize().width + label2.getContentSize().width + label3.getContentSize().width;
			float posY = 260;

			// Centering: label1 starts at width / 2 - length / 2, and each next label starts where
			// the previous one ends.
			label1.setPosition(config.winSize.width / 2 - length / 2 + label1.getContentSize().width / 2, posY);
			label2.setPosition(label1.getPosition().x + label1.getContentSize().width / 2 + label2.getContentSize().width / 2, posY);
			label3.setPosition(label2.getPosition().x + label2.getContentSize().width / 2 + label3.getContentSize().width / 2, posY);
			label2.setColor(ccColor3B.ccYELLOW);

			posLayer.addChild(label1);
			posLayer.addChild(label2);
			posLayer.addChild(label3);
		}
	}

	/**
	 * Replaces seat pos's tip with image word/tip_<type>.png under a layer tagged pos, which
	 * doPoker and canSendPoker use to clear it. Seat 1 is centred at y 210, or 260 for types 7 and
	 * 8; seat 0 is anchored left at (110, 370); others are anchored right at width - 110; both
	 * side tips are scaled to 0.6.
	 */
	public void showTipInfo(int pos, int type)
	{
		// 消除界面UI提示
		CCLayer tip = getLayerByTag(Layer_Tip);
		tip.removeChild(pos, true);

		CCLayer posLayer = CCLayer.node();
		tip.addChild(posLayer, 0, pos);

		CCSprite ready = CCSprite.sprite("word/tip_" + type + ".png");

		CGPoint point;
		if (pos == 1)
		{
			point = CGPoint.make(config.winSize.width / 2, 210);

			if (type == 7 || type == 8)
			{
				point = CGPoint.make(config.winSize.width / 2, 260);
			}
		}
		else
		{
			if (pos == 0)
			{
				ready.setScale(0.6f);
				ready.setAnchorPoint(0, 0.5f);
				point = CGPoint.make(110, 370);
			}
			else
			{
				ready.setScale(0.6f);
				ready.setAnchorPoint(1, 0.5f);
				point = CGPoint.make(config.winSize.width - 110, 370);
			}
		}

		ready.setPosition(point);

		posLayer.addChild(ready);
	}

	/**
	 * Writes ratio into the multiplier's value label, child tag 1 under Layer_Beishu.
	 */
	public void upBeiShu()
	{
		((CCLabel) getChild(Layer_Beishu).getChild(1)).setString(String.format("%d", global.gGlobal.ratio));
	}

	/**
	 * Shows both other seats' played cards once; card_type -1 matches none of doPoker's effect
	 * branches.
	 */
	public void gameOverShowPoker(float dt)
	{
		doPoker(0, -1);
		doPoker(2, -1);

		unschedule("gameOverShowPoker");
	}

	/**
	 * Only when this seat's rtime is 1 and online: draws one cell per face from 17 down to 3,
	 * starting at 4 (1 for faces 16 and 17) less the positive remePoker entries of that face,
	 * floored at 0. Cells use one background for nonzero and another for zero, sit at startX + (19
	 * - face) cell widths, so face 17 is 2 widths in, and carry a digit image.
	 */
	public void getRemePokerLayer()
	{
		if (global.gGlobal.players[global.gGlobal.seatid].rtime == 1 && global.gGlobal.isLocal != 1)
		{
			CCLayer remepokerLayer = this.getLayerByTag(Layer_RemePoker);
			remepokerLayer.removeAllChildren(true);

			CCSprite tipBg = CCSprite.sprite(resource.game_reme_L);

			// Centres the background over the area right of startPoker, then shifts it 255 left
			// and 50 back right.
			int startX = (int) (startPoker+(config.winSize.width-startPoker)/2 - tipBg.getContentSize().width/2-255.0);
			startX +=50;

			tipBg.setPosition(CGPoint.make(startX+18, tipBg.getContentSize().height / 2 + 43));
			remepokerLayer.addChild(tipBg);

			for (int i = 17; i >= 3; i--)
			{
				int num = 4;

				if (i >= 16)
				{
					num = 1;
				}

				for (int j = 0; j < global.gGlobal.remePoker.size(); j++)
				{
					if (global.gGlobal.remePoker.get(j) > 0)
					{
						Card card = new Card(global.gGlobal.remePoker.get(j));

						if (card.getFace() == i)
						{
							num--;
						}
					}
				}

				if (num < 0)
				{
					num = 0;
				}

				String numChar;

				if (num != 0)
				{
					numChar = resource.game_reme_A;
				}
				else
				{
					numChar = resource.game_reme_B;
				}

				CCSprite numBg = CCSprite.sprite(numChar);
				numBg.setPosition(CGPoint.make(startX + (19 - i) * numBg.getContentSize().width, numBg.getContentSize().height / 2 + 43));
				remepokerLayer.addChild(numBg);

				CCSprite labelAtlas = CCSprite.sprite(String.format("number/%d.png", num));

				labelAtlas.setPosition(CGPoint.make(numBg.getContentSize().width / 2, numBg.getContentSize().height / 4));
				numBg.addChild(labelAtlas);
			}

			CCSprite titcon = CCSprite.sprite(resource.game_reme_num);
			titcon.setAnchorPoint(CGPoint.make(0, 0.5f));

			// The two half-width terms cancel, so the title starts 7 left of startX at y 77.
			titcon.setPosition(CGPoint.make(startX + tipBg.getContentSize().width / 2 - tipBg.getContentSize().width / 2 - 7, 77));
			remepokerLayer.addChild(titcon);
		}

	}
}
