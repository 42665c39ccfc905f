/*
 * Runs a server-backed three-card slot machine on one cocos2d layer: the player sets a bet, starts
 * a round, may swap cards, then ends the round to collect any reward. Start sends the bet and
 * spins the first reel at once, with the other two reels scheduled later; the start, swap and end
 * replies arrive in startOver, exchangeOver and endOver. Those replies set the shared round state
 * (pokerValues, rewardType, exchangeTimes, isStarted) and the player's money, and they give each
 * reel the card it stops on. overForScroll joins finished scrolling with that state to draw the
 * reward circle, and doFindGetDataFail handles replies that never arrive, chosen by clickedBtn.
 * Button states are also kept in flags so the help page can disable every button and later restore
 * them.
 */
package com.lanbefen.minddz.cmge.welcome;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.RechargeSDK.RechargeData;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.game.storeLayer;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.alertLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SlotMachineLayer extends CCLayer {
	/**
	 * Runs when each star sprite finishes its move and removes tags 1000 up to 1000 + length - 1,
	 * the tags showRewardAnimation gives its stars, using whatever value length holds at that
	 * moment.
	 */
	public void animationOver(Object pSender) {
		for (int i = 0; i < length; i++) {
			removeChild(i + 1000, true);
		}
	}

	/**
	 * Each tag constant is also passed as the z-order when its node is added, so these values
	 * decide both lookup and drawing order.
	 */
	private final int tag_fangshe = 11;
	private final int tag_confirm_quit = 15;
	private final int tag_help = 19;
	/**
	 * Tag of the scaling light sprite built in showRewardAnimation and removed in
	 * showRewardAnimationOver.
	 */
	private final int tag_animation = 2100;
	/**
	 * Tag of the floating coin number shown by showReducesMoney and showOverEffect; only one can
	 * be found by this tag at a time.
	 */
	private final int tag_number_show = 21;
	private final int tag_leadToBuy = 23;
	/**
	 * Tag of the store overlay; ccKeyUp checks it first, so the back key closes the overlay before
	 * anything else.
	 */
	public static final int tag_kuaichong = 100;

	/**
	 * Static, so the layer built most recently replaces the animate held here.
	 */
	public static CCAnimate pearlAnimate = null;
	CCMenuItemImage btn_help; // 帮助
	/**
	 * Swaps left in this round. The swap cost is dizhu * exchangeTimes * 0.5, so with a bet of
	 * 10000 the swaps cost 15000, 10000 and 5000, matching the 150%, 100% and 50% in the hint
	 * label.
	 */
	int exchangeTimes = 3;
	/**
	 * Bets move between 10000 and 200000 in steps of 10000; startEndCallBack refuses a bet that is
	 * not a multiple of the step.
	 */
	final int DIZHU_MAX = 200000;
	final int DIZHU_MIN = 10000;
	final int DIZHU_INCREMENT = 10000;
	enum ClickedBtn {
		start,exchange,end
	};

	/**
	 * A new round can't start below this balance; ending a round that is already running is still
	 * allowed.
	 */
	private static final int MIN_MONEY = 100000;
	int dizhu = DIZHU_MIN;
	/**
	 * Indexed by rewardType through getRewardType; index 0 is the top row of the left reward box,
	 * as setRewardCircle places its circle 30 px lower for each step.
	 */
	String[] rewardString = { "火箭", "三张", "同花顺", "大王", "顺子", "同花", "对子",
			"小王", "二花", "一花" };

	CCSpriteNumber dizhuSprite = null;
	CCSprite lucky_type_sprite = null;
	CCLabel redDropTimes = null;
	int[] pokerValues = null;
	/**
	 * -1 before any reply, -2 while an end request waits for its reply, 0 or more for the reward
	 * index, and any other negative value means no win.
	 */
	int rewardType = -1;
	int rewardMoney=0;
	CCMenuItemImage[] btn_exchange = null;
	boolean isExchangeBtnEnabled = false; // 用来避免多次设置按钮，按钮自身状态导致的发灰
	boolean isBottomBtnEnabled = false; // 下注按钮的状态, 同上
	boolean isStartEndBtnEnabled = false; // 帮助页打开时开始/结束按钮的状态

	CCMenuItemImage btn_startEnd = null;
	ClickedBtn clickedBtn;
	CCMenuItemImage btn_max = null;
	CCMenuItemImage btn_reduce = null;
	CCMenuItemImage btn_add = null;
	CCMenuItemImage goback = null;
	CCSprite label_startEnd = null;

	/**
	 * One reel per card slot, each inside a shade sprite that clips it to the window of its poker
	 * box.
	 */
	ScrollingPoker[] scrollPoker = null;
	/**
	 * Slot targeted by the last swap; exchangeOver and doFindGetDataFail both read it after the
	 * reply or the timeout.
	 */
	int exchange_index = 0;

	float leftBoxHeight = 0;

	CCSprite leftBoxSprite = null;
	/**
	 * Number of star sprites in the current burst; animationOver reads it to know how many tags to
	 * remove.
	 */
	int length = 32;
	/**
	 * Set by doFindGetDataFail and cleared by the next overForScroll, which then restores buttons
	 * instead of drawing a result.
	 */
	boolean isGetDataFail = false;
	boolean isStarted = false;
	/**
	 * Counts reels that finished since the last start; isScrolling treats a start as finished once
	 * this reaches 3.
	 */
	int scrollCount = 0;
	/**
	 * init builds every node and ends in reset, so the layer starts idle with bet buttons enabled
	 * and swap buttons grey.
	 */
	public SlotMachineLayer() {
		init();
		this.setIsTouchEnabled(true);
		this.setIsKeyEnabled(true);
		this.setTag(minddz.Layer_Machine);
	}

	
	/**
	 * createBottomButton runs before the final reset, so reset finds the start label and bet
	 * buttons and sets them to their idle state.
	 */
	public void init() {
		/**
		 * 背景图
		 */
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		this.addChild(bg);
		/**
		 * 顶部
		 */
		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setPosition(config.winSize.width / 2, config.winSize.height
				- top.getContentSize().height / 2);
		this.addChild(top);
		// The top bar image is flipped vertically; the buttons added below are children of it and
		// use its local coordinates.
		top.setFlipY(true);
		CCMenuItemImage btn_kuaichong = CCMenuItemImage.item(
				resource.game_CZ, resource.game_CZ, this, "btnCZCallback");
		btn_kuaichong.setPosition(config.winSize.width * 9 / 16,
				top.getContentSize().height / 2);
		
		btn_help = CCMenuItemImage.item(resource.machine_btn_help,
				resource.machine_btn_help, this, "btnHelpCallback");
		btn_help.setPosition(
				config.winSize.width - btn_help.getContentSize().width / 2,
				top.getContentSize().height
						- btn_help.getContentSize().height / 2);
		
		CCMenu pMenu = CCMenu.menu(btn_kuaichong,btn_help);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		top.addChild(pMenu);

		/**
		 * 底部
		 */
		CCSprite bottom = CCSprite.sprite(resource.machine_bottom);
		bottom.setPosition(config.winSize.width / 2,
				bottom.getContentSize().height / 2);
		this.addChild(bottom);

		// Shows the current bet; every bet change calls setNumber on it with the same digit image
		// set.
		dizhuSprite = CCSpriteNumber.create(dizhu,
				resource.machine_number_dizhu);
		dizhuSprite.setAnchorPoint(1, 0.5f);
		dizhuSprite
				.setPosition(config.winSize.width * 2.66f / 4,
						bottom.getContentSize().height * 1.1f / 4);
		bottom.addChild(dizhuSprite);
		// 头部
		HeadBox headBox = HeadBox.create();
		headBox.setPosition(0, 0);
		// z-order 10 keeps the head box above the background and the machine frames.
		this.addChild(headBox, 10);

		/**
		 * 左边框
		 */
		leftBoxSprite = CCSprite.sprite(resource.machine_reward_info);
		leftBoxSprite.setAnchorPoint(0, 0.5f);
		leftBoxSprite.setPosition(10, config.winSize.height / 2);
		this.addChild(leftBoxSprite);
		// Cached so setRewardCircle can place its circle from the top of the box without reading
		// the sprite again.
		leftBoxHeight = leftBoxSprite.getContentSize().height;

		/**
		 * 中间框
		 */
		CCSprite contentBox = CCSprite
				.sprite(resource.machine_content_box);
		contentBox.setPosition(config.winSize.width * 9 / 16,
				config.winSize.height / 2);
		this.addChild(contentBox);
		createMiddle(contentBox);

		CGSize contentSize = contentBox.getContentSize();
		CCSprite pearl = CCSprite.sprite("machine/pearl_0.png");
		pearl.setPosition(contentSize.width/2, contentSize.height/2);
		contentBox.addChild(pearl);
		
		// Builds the three pearl frames and runs them on the pearl sprite in the centre of the
		// content box; the animate is also kept in the static field.
		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

		for (int i = 0; i < 3; i++) {
			String fileName = "machine/pearl_" + i + ".png";
			CCSpriteFrame frame = CCSprite.sprite(fileName).displayedFrame();
			frames.add(frame);
		}
		CCAnimation animation = CCAnimation.animation("pearl", 0.5f, frames,
				-1);
		pearlAnimate = CCAnimate.action(animation, true);
		pearl.runAction(pearlAnimate);
		pearlAnimate.setDelay(0.5f);
		// 底部按钮
		createBottomButton();
		createRight();
		reset();
	}

	// 中间框
	private void createMiddle(CCSprite contentBox) {
		/**
		 * poker box
		 */
		CGSize contentSize = contentBox.getContentSize();
		float padding_x = 10, padding_y = 3;
		float y = contentSize.width * 1.7f / 4;
		btn_exchange = new CCMenuItemImage[3];
		scrollPoker = new ScrollingPoker[3];
		for (int i = 0; i < 3; i++) {
			CCSprite poker_box = CCSprite
					.sprite(resource.machine_poker_box_door);
			// Slots 0, 1 and 2 sit one box width plus padding left of, at and right of the centre;
			// with a 100 px box they are at -110, 0 and +110.
			poker_box.setPosition(contentSize.width / 2 + (i - 1)
					* (poker_box.getContentSize().width + padding_x), y);
			contentBox.addChild(poker_box);

			btn_exchange[i] = CCMenuItemImage.item(
					resource.btn_btnBg,
					resource.btn_btnBg, this, "btnExchangeCallback");
			// The tag carries the slot index, which btnExchangeCallback reads to know which card
			// to swap.
			btn_exchange[i].setTag(i);
			btn_exchange[i].setPosition(
					poker_box.getPosition().x,
					poker_box.getPosition().y
							- poker_box.getContentSize().height / 2
							- padding_y
							- btn_exchange[i].getContentSize().height / 2);
			CCSprite text = CCSprite
					.sprite(resource.machine_text_exchange);
			text.setPosition(btn_exchange[i].getContentSize().width / 2,
					btn_exchange[i].getContentSize().height / 2);
			btn_exchange[i].addChild(text);

			CCShadeSprite shadeSprite = CCShadeSprite.create(resource.machine_poker_box_bg);
			// Clips the shade sprite to a band starting 0.58/8 of its height up and 6.5/8 tall;
			// the reel is created with this same size.
			CGRect rect = CGRect.make(
					CGPoint.ccp(
							0,
							shadeSprite.getContentSize().height * 0.58f / 8),
					CGSize.make(shadeSprite.getContentSize().width,
							shadeSprite.getContentSize().height * 6.5f / 8));
			shadeSprite.setTextureRect(rect);
			// The shade sprite is added to the layer, not the content box, so the box position is
			// turned into layer coordinates: add the centred box position, subtract half its size,
			// then lift by 0.21/8 of the shade height.
			CGPoint pos = CGPoint
					.ccpAdd(contentBox.getPosition(), poker_box.getPosition());
			pos = CGPoint.ccp(
					pos.x - contentBox.getContentSize().width / 2,
					pos.y - contentBox.getContentSize().height / 2);
			pos = CGPoint.ccp(pos.x, pos.y+shadeSprite.getContentSize().height*0.21f/8);

			shadeSprite.setPosition(pos);
			addChild(shadeSprite);
			// Each reel is sized to the clipped band and sits at the shade sprite's origin.
			scrollPoker[i] = ScrollingPoker.create(41, rect.size);
			scrollPoker[i].setPosition(0, 0);
			shadeSprite.addChild(scrollPoker[i]);
		}

		// One menu holds all three swap buttons so they share the content box's coordinate space.
		CCMenu pMenu = CCMenu.menu(btn_exchange);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		contentBox.addChild(pMenu);

		float fontsize = 18.0f;
		CCLabel hintCcLabel = CCLabel.makeLabel("每次换牌，依次消耗投注额150%、100%、50%的金币数", config.FONT_NAME, fontsize);
		hintCcLabel.setAnchorPoint(0, 1);
		hintCcLabel.setPosition(contentSize.width*1.5f/16, contentSize.width*1.1f/8);
		contentBox.addChild(hintCcLabel);
		CCLabel hintCcLabel2 = CCLabel.makeLabel("高于10万金币才可参加老虎机", config.FONT_NAME, fontsize);
		hintCcLabel2.setAnchorPoint(0, 1);
		hintCcLabel2.setPosition(contentSize.width*1.5f/16, contentSize.width*1.0f/11);
		contentBox.addChild(hintCcLabel2);
	}

	/**
	 * 重置
	 */
	public void reset() {
		scrollCount = 0;
		isStarted = false;
		setExchangeButtonIsEnabled(false);
		if (leftBoxSprite != null) {
			leftBoxSprite.removeAllChildren(true);
		}
		if (label_startEnd != null) {
			label_startEnd.setDisplayFrame(CCSprite.sprite(
					resource.machine_text_start).displayedFrame());
		}
		setBottomBtnEnabled(true);
	};

	// 右边
	private void createRight() {
		float padding_y = 20;
		CCSprite lucky_type = CCSprite
				.sprite(resource.machine_lucky_type);
		lucky_type
				.setPosition(config.winSize.width
						- lucky_type.getContentSize().width / 2,
						config.winSize.height / 2 + padding_y
								+ lucky_type.getContentSize().height / 2);
		this.addChild(lucky_type);
		// Placeholder suit until setLuckyType swaps in the frame chosen by the server.
		lucky_type_sprite = CCSprite.sprite("poker/type_" + Poker.type_fangkuai + ".png");
		lucky_type_sprite.setScale(1.5f);
		lucky_type_sprite.setPosition(lucky_type.getContentSize().width*1.08f / 2,
				lucky_type.getContentSize().height*0.85f / 2);
		lucky_type.addChild(lucky_type_sprite);

		CCSprite exchange = CCSprite.sprite(resource.machine_exchange);
		exchange.setPosition(
				config.winSize.width - exchange.getContentSize().width / 2,
				config.winSize.height / 2 - padding_y
						- exchange.getContentSize().height / 2);
		this.addChild(exchange);

		CCSprite redDrop = CCSprite.sprite(resource.machine_red_drop);
		redDrop.setAnchorPoint(1.2f, 1.2f);
		redDrop.setPosition(exchange.getContentSize().width,
				exchange.getContentSize().height);
		exchange.addChild(redDrop);

		// Shows the swaps left; it starts at "3" to match exchangeTimes, and setExchangeCount
		// updates both together.
		redDropTimes = CCLabel.makeLabel("3", config.FONT_NAME, 15);
		redDropTimes.setPosition(redDrop.getContentSize().width / 2,
				redDrop.getContentSize().height / 2);
		redDrop.addChild(redDropTimes);
	}

	// 底部按钮
	private void createBottomButton() {
		goback = CCMenuItemImage.item(resource.btn_back,
				resource.btn_back, this, "gobackCallBack");
		goback.setAnchorPoint(0, 0);
		goback.setPosition(10, 0);

		// 最大投注
		btn_max = CCMenuItemImage.item(resource.btn_btnBg,
				resource.btn_btnBg, this, "btnMaxCallBack");
		btn_max.setAnchorPoint(0, 0.5f);
		btn_max.setPosition(config.winSize.width * 0.5f / 4,
				btn_max.getContentSize().height / 2);
		CCSprite label_max = CCSprite.sprite(resource.machine_text_max);
		label_max.setPosition(btn_max.getContentSize().width / 2,
				btn_max.getContentSize().height / 2);
		btn_max.addChild(label_max);

		// 减少
		btn_reduce = CCMenuItemImage.item(
				resource.machine_btn_reduce,
				resource.machine_btn_reduce, this, "btnReduceCallBack");
		btn_reduce.setPosition(config.winSize.width * 1.425f / 4,
				btn_reduce.getContentSize().height / 2 + 5);

		// 增加
		btn_add = CCMenuItemImage.item(resource.machine_btn_add,
				resource.machine_btn_add, this, "btnAddCallBack");
		btn_add.setPosition(config.winSize.width * 2.925f / 4,
				btn_add.getContentSize().height / 2 + 5);

		// 开始/结束
		btn_startEnd = CCMenuItemImage.item(
				resource.btn_btnBgC, resource.btn_btnBgC, this,
				"startEndCallBack");
		btn_startEnd.setAnchorPoint(1, 0.5f);
		btn_startEnd.setPosition(config.winSize.width - 20,
				btn_startEnd.getContentSize().height / 2);
		label_startEnd = CCSprite.sprite(resource.machine_text_start);
		label_startEnd.setPosition(btn_startEnd.getContentSize().width / 2,
				btn_startEnd.getContentSize().height / 2);
		btn_startEnd.addChild(label_startEnd);

		CCMenu pMenu = CCMenu.menu(goback, btn_max, btn_reduce,
				btn_add, btn_startEnd);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		this.addChild(pMenu);
		
		global.m.resumeAllEffect();

	}

	// 暂停
	@Override
	public void pauseSchedulerAndActions() {
		super.pauseSchedulerAndActions();

		for (int i = 0; i < scrollPoker.length; i++) {
			if (scrollPoker[i] != null) {
				scrollPoker[i].pauseSchedulerAndActions();
			}

		}

		for (CCNode node : getChildren()) {
			if (node != null) {
				node.pauseSchedulerAndActions();
			}
		}
		
		global.m.pauseAllEffect();
		
	};

	// 恢复
	@Override
	public void resumeSchedulerAndActions() {
		super.resumeSchedulerAndActions();

		for (int i = 0; i < scrollPoker.length; i++) {
			if (scrollPoker[i] != null) {
				scrollPoker[i].resumeSchedulerAndActions();
			}

		}
		for (CCNode node : getChildren()) {
			if (node != null) {
				node.resumeSchedulerAndActions();
			}
		}
		
		global.m.resumeAllEffect();

	}

	/**
	 * 返回大厅
	 * 
	 * @param pSender
	 */
	public void gobackCallBack(Object pSender) {
		pauseSchedulerAndActions();
		if (isStarted) {
			global.m.playEffect(resource.m_game_btn);
			alertLayer alLayer = alertLayer
					.AlertLayerWithType("您正在抽奖中，若退出可能丧失获大奖的机会。\n确认是否退出？");
			alLayer.showOkAndCancle(this, "doConfirm");
			getParent().addChild(alLayer, 1, tag_confirm_quit);
			
		} else {
			doConfirm(null);
		}

	}

	/**
	 * Removes the confirm dialog from the parent by tag, including when it was never shown, then
	 * replaces the scene with a new room layer.
	 */
	public void doConfirm(Object pSender) {
		global.m.stopAllEffects();
		global.m.playEffect(resource.m_game_btn);
		getParent().removeChild(tag_confirm_quit, true);
		roomLayer room = new roomLayer();
		CCScene scene = CCScene.node();
		scene.addChild(room);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	// 最大投注
	public void btnMaxCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		// 最大不能大于20万, 不能大于拥有金币数
		if (global.userdata.money > DIZHU_MIN) {
			int money = global.userdata.money / DIZHU_INCREMENT
					* DIZHU_INCREMENT;
			if (money > DIZHU_MAX) {
				dizhu = DIZHU_MAX;
			} else {
				dizhu = money;
			}
			if (dizhuSprite != null) {
				dizhuSprite.setNumber(dizhu,
						resource.machine_number_dizhu);
			}
		}
	}

	// 减少
	public void btnReduceCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		if (dizhu > DIZHU_MIN) {
			dizhu = dizhu - DIZHU_INCREMENT;
			if (dizhuSprite != null) {
				dizhuSprite.setNumber(dizhu,
						resource.machine_number_dizhu);
			}
		} else {
			minddz.toastLayerWithStr("已达最低限度");
		}
	}

	// 增加
	public void btnAddCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		if (dizhu < DIZHU_MAX) {
			if (global.userdata.money < (dizhu + DIZHU_INCREMENT)) {
				minddz.toastLayerWithStr("您的金币不足，请充值");
			} else {
				dizhu = dizhu + DIZHU_INCREMENT;
				if (dizhuSprite != null) {
					dizhuSprite.setNumber(dizhu,
							resource.machine_number_dizhu);
				}
			}
		} else {
			minddz.toastLayerWithStr("已达最大上限");
		}
	}

	/**
	 * OK action of the not-enough-coins alert: removes the alert, then opens the store overlay
	 * when czString is non-empty, otherwise the recharge SDK payment view.
	 */
	public void doOK(Object pSender) {
		removeChild(tag_leadToBuy, true);
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}
		if (!global.gGlobal.czString.equals("")) {
			addChild(new storeLayer(), tag_kuaichong,tag_kuaichong);
		} else {
			global.rechargeSDKStrategy.showPaymentView(
					new RechargeData(10), 1);
		}

	}


	// 开始/结束
	public void startEndCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		if (global.userdata.money < MIN_MONEY && !isStarted) {
			alertLayer alLayer = alertLayer
					.AlertLayerWithType("您的金币不足10万无法下注，请购买金币后重新进入。 点击确认购买？");
			alLayer.showOkAndCancle(this, "doOK");
			addChild(alLayer, tag_leadToBuy, tag_leadToBuy);
		} else if (dizhu % DIZHU_INCREMENT != 0) {
			minddz.toastLayerWithStr("底注未知错误");
		} else if (isStarted) {
			// -2 marks that the end request has had no reply yet; doFindGetDataFail uses it to
			// give the round back to the player.
			rewardType = -2;
			setExchangeButtonIsEnabled(false);
			btn_startEnd.setIsEnabledGray(false);
			Request req = new Request(1050, 1050, global.userdata.uid,
					global.userdata.skey, this, "endOver");
			HttpAgent.sharedHttpAgent().put_request(req);
			// isStarted is cleared before the reply arrives. doFindGetDataFail sets it back when
			// the end request gets no response, endOver when the server refuses it.
			isStarted = false;
			clickedBtn = ClickedBtn.end;
		} else {
			// Start: reset the reels, lock the bet and start buttons, send the bet, then spin reel
			// 0 right away.
			stopScroll();
			setBottomBtnEnabled(false);
			Request req = new Request(1048, 1048, global.userdata.uid,
					global.userdata.skey, this, "startOver");
			req.put_params("bet", String.valueOf(dizhu));
			HttpAgent.sharedHttpAgent().put_request(req);
			isStarted = true;
			// clickedBtn has to be start before startScrollByIndex(0) runs, as only then are reels
			// 2 and 3 scheduled.
			clickedBtn = ClickedBtn.start;
			// Plays the start sound and floats the staked amount up from the centre.
			showReducesMoney(dizhu);

			startScrollByIndex(0);
		}

	}

	// 充值
	public void btnCZCallback(Object pSender) {
		pauseSchedulerAndActions();
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}
		if (!global.gGlobal.czString.equals("")) {
			addChild(new storeLayer(), tag_kuaichong,tag_kuaichong);
		} else {
			if (isStarted) {
				alertLayer alLayer = alertLayer
						.AlertLayerWithType("您正在抽奖中，若退出可能丧失获大奖的机会。 确认是否退出？");
				alLayer.showOkAndCancle(this, "gotoShop");
				getParent().addChild(alLayer, 1, tag_confirm_quit);
			} else {
				gotoShop(null);
			}
		}

	}

	/**
	 * Stops sound effects and replaces the whole scene with the shop, so round state on this layer
	 * is not carried over.
	 */
	public void gotoShop(Object pSender) {
		global.m.stopAllEffects();
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}
		CCScene scene = CCScene.node();
		shopLayer layer = new shopLayer();
		layer.setTag(minddz.layer_shop);
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	// 帮助
	public void btnHelpCallback(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		showHelpPage();
	}

	// 换牌
	public void btnExchangeCallback(Object pSender) {
		if (exchangeTimes == 0) {
			minddz.toastLayerWithStr("换牌次数已耗尽");
		} else {
			global.m.playEffect(resource.m_game_btn);
			// Cost falls as swaps are used: with a bet of 20000, three swaps left cost 30000 and
			// one left costs 10000.
			int reduceMoney = (int) (dizhu * (exchangeTimes * 0.5f));

			if (global.userdata.money < reduceMoney) {
				minddz.toastLayerWithStr("您的金币不足无法换牌，请充值金币后重新开始");
			} else {
				CCMenuItemImage btn = (CCMenuItemImage) pSender;
				if (btn != null) {
					exchange_index = btn.getTag();
					Request req = new Request(1049, 1049,
							global.userdata.uid, global.userdata.skey,
							this, "exchangeOver");
					req.put_params("index", String.valueOf(exchange_index));
					HttpAgent.sharedHttpAgent().put_request(req);
					clickedBtn = ClickedBtn.exchange;
					// The start/end and swap buttons stay grey until the reply or the reward
					// animation turns them back on, so a second request can't be sent meanwhile.
					btn_startEnd.setIsEnabledGray(false);
					setExchangeButtonIsEnabled(false);
					showReducesMoney(reduceMoney);
					startScrollByIndex(exchange_index);
				}
			}
		}
	}

	// 换牌请求结束
	public void exchangeOver(Response res) {
		if (res != null) {
			int result = res.getResult();
			if (result == 0) {
				try {
					rewardType = res.getInt("type");
					int pokerValue = res.getInt("new_card");
					int c_count = res.getInt("c_count");
					if (pokerValues != null) {
						pokerValues[exchange_index] = pokerValue;
					}
					setExchangeCount(c_count);
					setDesPokerByIndex(exchange_index, pokerValue);
					int cur_money = res.getInt("cur_money");
					updateMoney(cur_money);
				} catch (Exception e) {
					minddz.toastLayerWithStr("出错了");
					e.printStackTrace();
				}

			} else if (result == 300) {
				minddz.toastLayerWithStr("出错了，请重试");
			} else if (result == 301) {
				minddz.toastLayerWithStr("出错了，请重试");
			} else {
				minddz.toastLayerWithStr(res.getDescription());
			}
			if (result != 0) {
				setExchangeButtonIsEnabled(true);
				btn_startEnd.setIsEnabledGray(true);
			}
		}
	}

	/**
	 * 开始结束后，发抽奖消息, 取得数据，进行设值
	 * 
	 * @param res
	 */
	public void startOver(Response res) {
		if (res != null) {
			int result = res.getResult();
			if (result == 0) {
				try {
					int suit = res.getInt("suit");
					setLuckyType(suit);

					rewardType = res.getInt("type");
					int c_count = res.getInt("c_count");
					setExchangeCount(c_count);
					String[] pokerStr = res.getArr("result");
					// Rebuilt for every round; stopScrollByIndex and exchangeOver read these
					// values later.
					pokerValues = new int[3];
					for (int i = 0; i < pokerStr.length; i++) {
						pokerValues[i] = Integer.parseInt(pokerStr[i]);
					}
					setDesPokers(pokerValues);
					int cur_money = res.getInt("cur_money");
					updateMoney(cur_money);
					

				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					label_startEnd.setDisplayFrame(CCSprite.sprite(
							resource.machine_text_end).displayedFrame());
				}
			} else if (result == 301) {
				minddz.toastLayerWithStr("底注错误");
			} else {
				minddz.toastLayerWithStr(res.getDescription());
			}
			if (result != 0) {
				stopScroll();
				reset();
			}
		}
	}

	/**
	 * 开始后，点击结束，点击后回传消息并返回结果
	 * 
	 * @param res
	 */
	public void endOver(Response res) {

		if (res != null) {
			if (res.getResult() == 5) {
				doFindGetDataFail();
			} else if (res.getResult() == 0) {
				try {
					rewardType = res.getInt("type");
					if (rewardType >= 0) {
						int add_money = res.getInt("add_money");
						int cur_money = res.getInt("cur_money");
						updateMoney(cur_money);
						this.rewardMoney = add_money;
						showOverEffect();
					} else {
						minddz.toastLayerWithStr("很抱歉，您没有中奖，再来一次吧");
						reset();
					}
					// Stops the checkEndBtnSuc timer, if one is scheduled, so the failure path
					// does not fire after a reply.
					unschedule("checkEndBtnSuc");
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				setExchangeButtonIsEnabled(true);
				btn_startEnd.setIsEnabledGray(true);
				// The round goes on, so the button ends it again.
				isStarted = true;
				minddz.toastLayerWithStr(res.getDescription());
			}
		}

	}

	// 开始滚动
	private void startScrolling() {
		if (scrollPoker != null) {
			for (int i = 0; i < scrollPoker.length; i++) {
				if (scrollPoker[i] != null) {
					scrollPoker[i].start();
				}
			}
		}
	}

	// 停止滚动
	private void stopScroll() {
		unschedule("callToScrollPoker2");
		unschedule("callToScrollPoker3");
		if (scrollPoker != null) {
			for (ScrollingPoker poker : scrollPoker) {
				if (poker != null) {
					poker.reset();
				}
			}
		}
	}

	// 停止某个滚动
	private void stopScrollByIndex(int index) {
		if (index >= 0 && index < 3) {
			if (scrollPoker != null) {
				if (scrollPoker[index] != null && pokerValues != null) {
					scrollPoker[index].stopScrolling(pokerValues[index]);
				}
			}
		}
	}

	// 开始某个滚动
	private void startScrollByIndex(int index) {
		if (index >= 0 && index < 3) {
			if (scrollPoker != null) {
				if (scrollPoker[index] != null) {
					scrollPoker[index].start();
					global.m.playEffect(resource.m_machine_slot_run);
					if (index == 0 && clickedBtn == ClickedBtn.start) {
						schedule("callToScrollPoker2", scrollPoker[index].getDuration()+2.5f);
						schedule("callToScrollPoker3", scrollPoker[index].getDuration()*2+5.5f);
					}
				}
			}
		}
	}

	// 设置某个poker结果
	private void setDesPokerByIndex(int index, int pokerValue) {
		if (index >= 0 && index <= 3) {
			if (scrollPoker != null) {
				if (scrollPoker[index] != null) {
					scrollPoker[index].setDesPoker(pokerValue);
				}
			}
		}
	}

	// 设置三张poker的结果
	private void setDesPokers(int[] pokers) { 
		if (pokerValues != null && pokerValues.length == pokers.length) {
			for (int i = 0; i < pokers.length; i++) {
				if (scrollPoker != null) {
					if (scrollPoker[i] != null) {
						scrollPoker[i].setDesPoker(pokers[i]);
					}
				}
			}
		}
	}

	// 设置幸运花色, 返回值跟显示不一样
	private void setLuckyType(int type) {
		String fileName = "poker/type_" + (4 - type) + ".png";
		
		CCSprite sprite = CCSprite.sprite(fileName);
		lucky_type_sprite.setDisplayFrame(sprite.displayedFrame());
		
	}

	// 设置结算圈
	private void setRewardCircle(int rewardType) {
		if (leftBoxSprite != null) {
			leftBoxSprite.removeAllChildren(true);
			if (rewardType < 0) { // 没中奖
				setExchangeButtonIsEnabled(true);
				btn_startEnd.setIsEnabledGray(true);
			} else {
				CCSprite circle = CCSprite
						.sprite(resource.machine_circle);
				circle.setAnchorPoint(0, 1);
				circle.setPosition(0, leftBoxHeight - 45
						- rewardType * 30);
				leftBoxSprite.addChild(circle);

				showRewardAnimation(rewardType);
				global.m.playEffect(resource.m_machine_win);
			}
		}
	}

	// 设置换牌次数
	private void setExchangeCount(int count) {
		if (redDropTimes != null) {
			if (count <= 0) {
				count = 0;
				setExchangeButtonIsEnabled(false);
			} else if (count > 3) {
				count = 3;
			}
			exchangeTimes = count;
			redDropTimes.setString(count + "");
		}
	}
	
	/**
	 * Scheduled callback that runs the no-data path once and then cancels itself.
	 */
	public void checkEndBtnSuc(float dt){
		doFindGetDataFail();
		unschedule("checkEndBtnSuc");
	}
	/**
	 * Sets the flag read by the next overForScroll, then undoes what the pending action began: a
	 * start resets the layer, a swap stops its reel, and an end with no reply gives the round
	 * back.
	 */
	public void doFindGetDataFail() {
		isGetDataFail = true;
		minddz.toastLayerWithStr("您的网络状况不太好，请检查后再试");
		if(clickedBtn == ClickedBtn.start) {
			stopScroll();
			reset();
		}else if (clickedBtn == ClickedBtn.exchange) {
			stopScrollByIndex(exchange_index);
		}else if (clickedBtn == ClickedBtn.end) {
			if (rewardType == -2) { // 完全没接受响应
				setExchangeButtonIsEnabled(true);
				btn_startEnd.setIsEnabledGray(true);
				isStarted = true;
			}
		}
		
	}

	/**
	 * A failed swap only needs its buttons back here. Otherwise a start counts one more finished
	 * reel, and once nothing is scrolling the circle for rewardType is drawn.
	 */
	public void overForScroll() {
		if (isGetDataFail) { // 由于网络不畅导致数据没获取到
			isGetDataFail = false;
			if (clickedBtn == ClickedBtn.exchange) {
				setExchangeButtonIsEnabled(true);
				btn_startEnd.setIsEnabledGray(true);
			}
		}else{
			if (clickedBtn == ClickedBtn.start) {
				scrollCount ++;
			}
			if (!isScrolling()) {
			setRewardCircle(rewardType);
		}
		}
	}
	
	// 开始时看三张牌是否都已滚完，换牌时看是否还有牌在滚动
	public boolean isScrolling() {
		boolean bool = true;
		if (clickedBtn == ClickedBtn.start) {
			if (scrollCount >= 3 ) {
				bool = false;
			}
		}else {
			if (scrollPoker != null) {
				for (ScrollingPoker poker : scrollPoker) {
					if (poker != null && poker.isScrolling()) {
						return true;
					}
				}
			}
			bool = false;
		}
		
		return bool;
	}

	/**
	 * Each delayed start cancels its own schedule so the reel starts only once.
	 */
	public void callToScrollPoker2(float dt) { 
		startScrollByIndex(1);
		unschedule("callToScrollPoker2");
	}
	public void callToScrollPoker3(float dt) { 
		startScrollByIndex(2);
		unschedule("callToScrollPoker3");
	}

	// 设置换牌按钮是否可用
	private void setExchangeButtonIsEnabled(boolean isEnabled) {
		if (isEnabled && exchangeTimes == 0) {
			return;
		}
		if (btn_exchange != null) {
			isExchangeBtnEnabled = isEnabled;
			for (CCMenuItemImage btn : btn_exchange) {
				if (btn != null) {
					btn.setIsEnabledGray(isEnabled);
				}
			}
		}
	}

	// 设置下底按钮是否可用
	private void setBottomBtnEnabled(boolean enabled) {
		isBottomBtnEnabled = enabled;
		if (btn_add != null) {
			btn_add.setIsEnabledGray(enabled);
		}
		if (btn_reduce != null) {
			btn_reduce.setIsEnabledGray(enabled);
		}
		if (btn_max != null) {
			btn_max.setIsEnabledGray(enabled);
		}
		if (btn_startEnd != null) {
			btn_startEnd.setIsEnabledGray(enabled);
		}
	}

	// 显示消耗的金币
	private void showReducesMoney(int money) {
		global.m.playEffect(resource.m_machine_slot_start);
		
		CCSpriteNumber numberSprite = CCSpriteNumber.create(money,
				resource.machine_number_animation);
		CCSprite reduce = CCSprite.sprite(resource.machine_reduce);
		// Puts the minus sign left of the digits, using the number sprite's width field.
		reduce.setPosition(-numberSprite.width + reduce.getContentSize().width,
				numberSprite.getContentSize().height / 2);
		numberSprite.addChild(reduce);
		CCSprite textJinbi = CCSprite.sprite(resource.machine_jinbi);
		textJinbi.setPosition(
				numberSprite.getContentSize().width
						+ textJinbi.getContentSize().width / 2,
				numberSprite.getContentSize().height / 2);
		numberSprite.addChild(textJinbi);
		numberSprite.setPosition(config.winSize.width / 2
				+ numberSprite.width / 2, config.winSize.height / 2);
		this.addChild(numberSprite, tag_number_show, tag_number_show);

		float duration = 1.5f;
		CCMoveBy moveBy = CCMoveBy.action(duration, CGPoint.ccp(0, 100));
		CCFadeTo fadeOut = CCFadeTo.action(duration, 50);
		CCSpawn spawn = CCSpawn.actions(moveBy, fadeOut);
		CCCallFunc callFunc = CCCallFunc.action(this, "numberShowingOver");
		numberSprite.runAction(CCSequence.actions(spawn, callFunc));
		for (CCNode node : numberSprite.getChildren()) {
			if (node != null) {
				node.runAction(fadeOut.copy());
			}
		}

	}

	public void numberShowingOver() {
		this.removeChild(tag_number_show, true);
	}

	/**
	 * The light grows from scale 0.1 to 1.3 (0.1 * 13) in 1 s, holds 0.5 s, shrinks back, then
	 * showRewardAnimationOver removes it and re-enables the buttons. Two star bursts fly out from
	 * the centre at the same time.
	 */
	private void showRewardAnimation(int rewardType) {
		if (rewardType > -1) {
			CCSprite bg = CCSprite.sprite(resource.machine_slot_rlight);

			CCSprite textSprite = CCSprite.sprite(resource.machine_number_animation + "reward_"
					+ rewardType + ".png");
			textSprite.setPosition(bg.getContentSize().width / 2,
					bg.getContentSize().height / 2);
			bg.addChild(textSprite);

			bg.setScale(0.1f);
			CCScaleBy scaleBy = CCScaleBy.action(1, 13);
			CCCallFunc callFunc = CCCallFunc.action(this,
					"showRewardAnimationOver");
			CCIntervalAction action = scaleBy.reverse();
			CCDelayTime delayTime = CCDelayTime.action(0.5f);
			CCSequence sequence = CCSequence.actions(scaleBy, delayTime,
					action, callFunc);
			bg.runAction(sequence);
			bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
			this.addChild(bg, tag_animation, tag_animation);


			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

			for (int i = 0; i < 6; i++) {
				String fileName = "machine/word/slot_star_" + i + ".png";
				CCSpriteFrame frame = CCSprite.sprite(fileName).displayedFrame();
				frames.add(frame);
			}
			
			// 32 stars in the first pass and 64 in the second; animationOver later reads the last
			// value.
			length = 32;
			
			for (int type = 1; type < 3; type++) {
				if (type == 2) {
					length = 64;
				}
			// Stars per side of the square: 8 for 32 stars, 16 for 64.
			float sideLen = length/4;
			for (int i = 0; i < length; i++) {
				// A new generator, seeded from the nanosecond clock, is made for each star.
				Random r = new Random(System.nanoTime());
				CCSprite starSprite = CCSprite.sprite(frames.get(r.nextInt(frames.size())));
				
				// 星星沿正方形四边分布，再旋转45度
				float posX,posY;
				// Walks top, right, bottom and left sides of a square one screen width across.
				// With 32 stars, i = 4 gives x = width * 4/8, half the width, on the top edge 30
				// px above.
				if (i <= length*1.0f/4) {
					posX = config.winSize.width*i/sideLen;
					posY = config.winSize.width + 30;
				}else if(i <= length*2.0f/4){
					posY = config.winSize.width*(sideLen - (i- sideLen))/sideLen;
					posX = config.winSize.width + 30;
				}else if(i <= length*3.0f/4){
					posX = config.winSize.width*(sideLen - (i- 2*sideLen))/sideLen;
					posY = (-30);
				}else {
					posX = -30;
					posY = config.winSize.width*((i - 3*sideLen)/sideLen);
				}
				// Moves the point so the square's centre is at the origin, rotates it 45°
				// clockwise, then puts it back around the screen centre, which also accounts for
				// the screen height.
				posX = posX - config.winSize.width/2;
				posY = posY - config.winSize.width/2;
				float x = (float) (posX * Math.cos(Math.PI/4) + posY * Math.sin(Math.PI/4));
				float y =(float) (-posX * Math.sin(Math.PI/4) + posY * Math.cos(Math.PI/4));
				posX = x + config.winSize.width/2;
				posY = y + config.winSize.height/2;
				
				// Jitter of -20 to +19 px on each axis.
				posX = posX + r.nextInt(40) - 20;
				posY = posY + r.nextInt(40) - 20;
				
				CGPoint pos = CGPoint.make(posX, posY);
				CCMoveTo moveTo = CCMoveTo.action(2, pos);
				
				CCCallFuncN callFunc1 = CCCallFuncN.action(this, "animationOver");
				CCSequence sequence1 = CCSequence.actions(moveTo, callFunc1);
				// The second, denser burst starts 0.2 s after the first.
				if (type == 2) {
					CCDelayTime delayTime1 = CCDelayTime.action(0.2f);
					sequence1 = CCSequence.actions(delayTime1, sequence1);
				}
				addChild(starSprite);
				// Tags 1000 + i; both passes use tags from 1000 up, which animationOver removes by
				// number.
				starSprite.setTag(i+1000);
				starSprite.setPosition(config.winSize.width/2, config.winSize.height/2);
				starSprite.runAction(sequence1);
			}
		}
		}
	}

	/**
	 * Last step of the reward light sequence: removes it and lets the player swap or end again.
	 */
	public void showRewardAnimationOver() {
		this.removeChild(tag_animation, true);
		setExchangeButtonIsEnabled(true);
		btn_startEnd.setIsEnabledGray(true);
	}

	/**
	 * Shows the won amount with the coin text and a burst image turning once every 20 s without
	 * end; both stay until ccTouchesEnded removes them and resets.
	 */
	private void showOverEffect() {
		if (rewardType > -1) {
			global.m.playEffect(resource.m_machine_win);
			CCSpriteNumber numberSprite = CCSpriteNumber.create(rewardMoney,
					resource.machine_number_animation);
			CCSprite textJinbi = CCSprite.sprite(resource.machine_jinbi);
			textJinbi.setPosition(
					numberSprite.getContentSize().width
							+ textJinbi.getContentSize().width / 2,
					numberSprite.getContentSize().height / 2);
			numberSprite.addChild(textJinbi);
			// Centres the number and the coin text together by shifting the number half of its
			// width minus the coin text width.
			numberSprite.setPosition(config.winSize.width / 2
					+ (numberSprite.width - textJinbi.getContentSize().width)
					/ 2, config.winSize.height / 2);
			this.addChild(numberSprite, tag_number_show, tag_number_show);
			
			CCSprite fangshe = CCSprite.sprite(resource.machine_fangshe);
			CCRotateBy rotateBy = CCRotateBy.action(20, 360);
			CCRepeatForever repeatForever = CCRepeatForever.action(rotateBy);
			fangshe.setPosition(config.winSize.width/2, config.winSize.height/2);
			addChild(fangshe, tag_fangshe, tag_fangshe);
			fangshe.runAction(repeatForever);
		} 
	}

	/**
	 * Only the local balance changes; the value always comes from a server reply.
	 */
	private void updateMoney(int cur_money) {
		global.userdata.money = cur_money;
	}

	// 停用or启用全部按钮，可用于隐藏操作界面
	public void setIsEnable(boolean enabled) {
		if (btn_add != null) {
			btn_add.setIsEnabled(enabled && isBottomBtnEnabled);
		}
		if (btn_reduce != null) {
			btn_reduce.setIsEnabled(enabled && isBottomBtnEnabled);
		}
		if (btn_max != null) {
			btn_max.setIsEnabled(enabled && isBottomBtnEnabled);
		}
		if (goback != null) {
			goback.setIsEnabled(enabled);
		}
		
		if (btn_help != null) {
			btn_help.setIsEnabled(enabled);
		}
		if (btn_startEnd != null) {
			// Disabling keeps the round's state of the button, enabling gives it back, or what the
			// round set meanwhile.
			boolean roundEnabled = btn_startEnd.getIsEnabled() || isStartEndBtnEnabled;
			// With the button enabled, disabling stores true and turns it off; enabling later
			// reads true from the flag, clears it and turns it back on.
			isStartEndBtnEnabled = !enabled && roundEnabled;
			btn_startEnd.setIsEnabled(enabled && roundEnabled);
		}
		if (btn_exchange != null) {
			for (CCMenuItemImage btn : btn_exchange) {
				if (btn != null) {
					// A swap button greyed by the round stays grey; otherwise it follows the
					// argument.
					if (!isExchangeBtnEnabled) {
						btn.setIsEnabledGray(false);
					} else {
						btn.setIsEnabled(enabled);
					}

				}
			}
		}
	}

	/**
	 * Returns an empty string for -1, -2 and any index past the table.
	 */
	public String getRewardType(int rewardType) {
		if (rewardType <= rewardString.length - 1 && rewardType >= 0) {
			return rewardString[rewardType];
		} else {
			return "";
		}
	}

	/**
	 * 显示帮助界面
	 */
	private void showHelpPage() {
		if (getChild(tag_help) == null) {
			setIsEnable(false);
			CCSprite bg = CCSprite
					.sprite(resource.bg_message);
			bg.setPosition(CGPoint.make(
					config.winSize.width / 2,
					config.winSize.height / 2));
			addChild(bg, tag_help, tag_help);

			CCMenu pMenuBack = CCMenu.menu();
			pMenuBack.setPosition(CGPoint.zero());
			bg.addChild(pMenuBack, 1, 1);

			CCMenuItemImage close = CCMenuItemImage.item(
					resource.public_close,
					resource.public_close, this, "closeCallback");
			close.setPosition(CGPoint.make(bg.getContentSize().width
					- close.getContentSize().width / 2 - 10, bg
					.getContentSize().height
					- close.getContentSize().height / 2 - 10));
			pMenuBack.addChild(close, 1);
			CCSprite top = CCSprite.sprite(resource.btn_tabBSel);
			top.setPosition(bg.getContentSize().width/2, bg.getContentSize().height - top.getContentSize().height/2 - 8);
			bg.addChild(top);
			
			CCLabel label = CCLabel.makeLabel("规则说明", config.FONT_NAME, 30);
			label.setPosition(top.getContentSize().width/2, top.getContentSize().height/2);
			top.addChild(label);
			
			String[] infos = {
					"            点击“+”或“-”选择下注的筹码大小，",
					"            点最大选择最大筹码",
					"            随机换掉当前的牌，每局可换牌三次，",
					"            每次换牌消耗不同的金币，每局只产生一次结算，",
					"            点击结束产生的为最终结果。",
					"特殊牌型:",
					"二花：散牌中有两个花色和系统产生的幸运花色相同",
					"一花：散牌中有一个花色和系统产生的幸运花色相同"};
			String[] titles = {"下注:", "", "换牌:"};
			float posX = 20, posY;
			for (int i = 0; i < infos.length; i++) {
				// Rows are 40 px apart starting 80 px below the top; row 5 is the larger yellow
				// heading, and rows 0 and 2 get a yellow title drawn over their leading spaces.
				posY = bg.getContentSize().height - 80 - i * 40;
				float textSize = 25;
				if (i == 5) {
					textSize = 30;
				}
				CCLabel info = CCLabel.makeLabel(infos[i], config.FONT_NAME, textSize);
				info.setAnchorPoint(0, 0.5f);
				info.setPosition(posX, posY);
				bg.addChild(info);
				if (i == 5) {
					info.setColor(ccColor3B.ccYELLOW);
				}
				if(i == 0 || i == 2){
					CCLabel title = CCLabel.makeLabel(titles[i], config.FONT_NAME, 30);
					title.setAnchorPoint(0, 0.5f);
					title.setPosition(posX, posY);
					bg.addChild(title, 10);
					title.setColor(ccColor3B.ccYELLOW);
				}
			}


		}

	}

	public void closeCallback(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		setIsEnable(true);
		this.removeChild(tag_help, true);

	}

	/**
	 * The back key closes the topmost thing in order: store overlay, help page, confirm dialog on
	 * the parent, and otherwise goes back as the back button does.
	 */
	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.getChild(tag_kuaichong) != null) {
				removeChild(tag_kuaichong, true);
				resumeSchedulerAndActions();
				setIsEnable(true);
			} else if (this.getChild(tag_help) != null) {
				removeChild(tag_help, true);
				setIsEnable(true);
			} else if (this.getParent().getChild(tag_confirm_quit) != null) {
				getParent().removeChild(tag_confirm_quit, true);
				resumeSchedulerAndActions();
				
			}  else {
				gobackCallBack(null);
			}
		} else {
			bool = super.ccKeyUp(keyCode, event);
		}
		return bool;
	}

	/**
	 * While the win burst shows, a touch removes it and the won amount and resets for a new round,
	 * without passing the touch on.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean bool = true;
		if (getChild(tag_fangshe) != null) {
			removeChild(tag_fangshe, true);
			removeChild(tag_number_show, true);
			reset();
			bool = false;
		} else {
			bool = super.ccTouchesEnded(event);
		}
		return bool;
	};

	/**
	 * Sound effects are stopped before the node is torn down, so they don't go on playing after
	 * the scene changes.
	 */
	@Override
	public void cleanup() {
		global.m.stopAllEffects();
		super.cleanup();
	}
}
