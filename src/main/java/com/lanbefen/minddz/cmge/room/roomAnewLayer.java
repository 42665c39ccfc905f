/*
 * Shows a two-tab room picker as a cocos2d layer. Each tab (selectedId 0 or 1) loads its own room
 * lists from global.gGlobal into static fields, then builds a table view whose single cell holds
 * one button per room in two columns. Switching tabs builds a new table view and slides it in
 * while the old one slides out; animateOver removes the old one when the slide ends. Tapping a
 * room checks the player's coins and then shows a recharge alert, a bankrupt layer or a toast, or
 * swaps the running scene for the loading layer.
 */
package com.lanbefen.minddz.cmge.room;

import com.lanbefen.minddz.cmge.RechargeSDK.RechargeData;
import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.game.storeLayer;
import com.lanbefen.minddz.cmge.layer.alertLayer;
import com.lanbefen.minddz.cmge.layer.loadLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.shop.rechargeLayer;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.gameGlobal;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.extensions.scroll.CCTableViewSpriteCell;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Acts as its own table delegate and data source, so the cell contents come from elements_ and the
 * static room lists.
 */
public class roomAnewLayer extends CCLayer implements CCTableViewDelegate, CCTableViewDataSource
{
	//不同列表数据
	public static ArrayList<String> title_ = new ArrayList<String>();
	/**
	 * Tab index. Because it is static it outlives this instance, so the constructor reads it to
	 * decide whether the help button starts hidden.
	 */
	public static int selectedId = 0;
	public static ArrayList<String> host = null;// 房间服务器地址
	public static ArrayList<Integer> port = null;// 房间端口
	/**
	 * Each entry is a two-element array: index 0 is the minimum coins to enter, index 1 the
	 * maximum. A maximum of 0 or less means roomCallback applies no upper limit.
	 */
	public static ArrayList<Integer[]> money = null;// 低注所需最小最大金币数量
	public static ArrayList<Integer> diGife = null;// 底注数量列表
	public static Map<String, String> roomOnline = null;// 各个房间在线人数
	/**
	 * cellSize_ is one row of two room buttons; tableSize_ is the visible table area, about two
	 * rows high.
	 */
	private CGSize cellSize_, tableSize_;			// cell的宽高
	/**
	 * Set only when switching tabs, so the previous table can slide out; animateOver removes it.
	 */
	public CCTableView oldTableView;				//原tableview
	public CCTableView tableView_;					//当前的tableview
	/**
	 * Every CCButton made in tableCellAtIndex, kept so setBtnIsEnabled can toggle them and onExit
	 * can remove them.
	 */
	private ArrayList<CCButton> buttons_ = new ArrayList<CCButton>();
	private ArrayList<String> elements_;			//元素
	/**
	 * Coin shortfall set by roomCallback and read, then reset, by goToShop.
	 */
	private int needMoreMoney = 0;
	/**
	 * Tab buttons; each one's array index equals its tag and the selectedId value it selects.
	 */
	CCMenuItemImage[] btns = new CCMenuItemImage[2];
	CCMenuItemImage laiziHelp = null;

	/**
	 * Tag of the current table. It alternates between 0 and 1 so the new table never shares a tag
	 * with the old one, and animateOver flips it once the slide ends.
	 */
	int index = 0;
	/**
	 * True while the tables slide; buttons created in that window start unusable.
	 */
	boolean isMoving = false;
	public ArrayList<Integer> roomId = null;

	public roomAnewLayer()
	{ 	
		// Both tab buttons share chooseRoomCallback and are told apart by tag.
		btns[0] = CCMenuItemImage.item(resource.btn_room, resource.btn_room, this, "chooseRoomCallback");
		btns[0].setAnchorPoint(0.5f, 1.0f);
		btns[0].setPosition(config.winSize.width / 2 + 20 + btns[0].getContentSize().width / 2 , config.winSize.height - 3);
		btns[0].setTag(0);	
		
		CCSprite text = CCSprite.sprite(resource.btnText_laizi);
		text.setAnchorPoint(0.5f, 1.0f);
		text.setPosition(btns[0].getContentSize().width / 2, btns[0].getContentSize().height - 10);
		// The label goes in under child tag 1, which is how setBtnSelected finds it again.
		btns[0].addChild(text, 1, 1);

		btns[1] = CCMenuItemImage.item(resource.btn_room, resource.btn_room, this, "chooseRoomCallback");
		btns[1].setAnchorPoint(0.5f, 1.0f);
		// Placed one button width plus 20 to the right of btns[0], so buttons of equal width end
		// up 20 pixels apart.
		btns[1].setPosition(btns[0].getPosition().x + 20 + btns[1].getContentSize().width , config.winSize.height - 3);
		btns[1].setTag(1);		
		text = CCSprite.sprite(resource.btnText_common);
		text.setAnchorPoint(0.5f, 1.0f);
		text.setPosition(btns[1].getContentSize().width / 2, btns[1].getContentSize().height - 10);
		btns[1].addChild(text, 1, 1);
		

		laiziHelp = CCMenuItemImage.item(resource.btn_room, resource.btn_room, this, "laiziHelpCallback");
		laiziHelp.setPosition(config.winSize.width - laiziHelp.getContentSize().width / 2 - 10, 100);
		text = CCSprite.sprite(resource.btnText_laiziHelp);
		text.setPosition(laiziHelp.getContentSize().width / 2, laiziHelp.getContentSize().height / 2 + 4);
		laiziHelp.addChild(text);
		// The help button belongs to tab 0 only, so it starts hidden and disabled when built on
		// tab 1.
		if(selectedId != 0)
		{
			laiziHelp.setVisible(false);
			laiziHelp.setIsEnabled(false);
		}
		
		CCMenu pMenu = CCMenu.menu(btns[0], btns[1], laiziHelp);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		addChild(pMenu, 200);

		// firstIn is true, so the table is added directly with no slide.
		init(true);
	}
	
	/**
	 * Also called directly by goLoading, so the room buttons and the touch delegate are released
	 * before the scene is torn down.
	 */
	public void onExit()
	{
		for(CCButton btn : buttons_)
		{
			if(btn != null)
			{
				btn.removeFromParentAndCleanup(true);
			}
		}
		if(buttons_ != null)
		{
			buttons_.clear();
		}
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		super.onExit();
	}
	
	public void laiziHelpCallback(Object pSender)
	{
		if(pSender != null)
		{
			global.m.playEffect(resource.m_game_btn);
		}
		showLaiziHelp();
	}
	
	public void showLaiziHelp()
	{
		// The overlay goes onto the parent under tag_help. This check stops a second overlay while
		// one is showing, and closeCallback undoes the disabling done here.
		if(getParent() == null || getParent().getChild(roomLayer.tag_help) == null)
		{
			((roomLayer)getParent()).setButtonsEnabled(false);
			tableView_.setIsTouchEnabled(false);
			
			CCSprite bg = CCSprite.sprite(resource.bg_message);
			bg.setPosition(CGPoint.make(config.winSize.width / 2, config.winSize.height / 2));
			getParent().addChild(bg, roomLayer.tag_help, roomLayer.tag_help);
			
			CCMenu pMenuBack = CCMenu.menu();
			pMenuBack.setPosition(CGPoint.zero());
			bg.addChild(pMenuBack, 1, 1);
			CCMenuItemImage close = CCMenuItemImage.item(resource.public_close, resource.public_close, this, "closeCallback");
			close.setPosition(CGPoint.make(bg.getContentSize().width - close.getContentSize().width / 2 - 10, bg
					.getContentSize().height
					- close.getContentSize().height / 2 - 10));
			pMenuBack.addChild(close, 1);
			
            CCSprite descri = CCSprite.sprite(resource.room_laiziHelp);
            descri.setPosition(bg.getContentSize().width / 2, bg.getContentSize().height / 2);
            bg.addChild(descri);
		}
	}
	
	public void chooseRoomCallback(Object pSender)
	{
		if(pSender != null)
		{
			global.m.playEffect(resource.m_game_btn);
		}
		CCMenuItemImage btn = (CCMenuItemImage) pSender;
		if (btn != null)
		{
			int tag = btn.getTag();
			// Tapping the tab that is already selected does nothing.
			if (tag != selectedId)
			{
				selectedId = tag;
				init(false);
			}
		}
	}

	/**
	 * 初始化界面
	 * 
	 * @param firstIn
	 *            是否首次进入
	 */
	public void init(boolean firstIn)
	{
		// All lists are fetched for the same selectedId so indexes line up in tableCellAtIndex and
		// roomCallback.
		diGife = global.gGlobal.getDiGifeList(selectedId);
		money = global.gGlobal.getMoneyList(selectedId);
		port = global.gGlobal.getPortList(selectedId);
		host = global.gGlobal.getHostList(selectedId);
		roomOnline = global.gGlobal.getRoomOnlineList(selectedId);
		roomId = global.gGlobal.getRoomIdList(selectedId);
		title_ = global.gGlobal.getRoomNameList(selectedId);

		// One entry per diGife entry, so the length of the base-bet list sets how many room
		// buttons are drawn.
		elements_ = new ArrayList<String>();
		//加载按钮图片
		switch (selectedId)
		{
			case 0://癞子场
			{
				setBtnSelected(btns[0],true);
				setBtnSelected(btns[1],false);
				if(laiziHelp != null)
				{
					laiziHelp.setVisible(true);
					laiziHelp.setIsEnabled(true);
				}
			}
			break;
			case 1://普通场
			{
				setBtnSelected(btns[0],false);
				setBtnSelected(btns[1],true);
				// Tab 1 only disables the help button here; animate moves it off screen.
				if(laiziHelp != null)
				{
					laiziHelp.setIsEnabled(false);
				}
			}
			break;
		}
		
		//拉子图 背景 未选中
		for (int i = 0; i < diGife.size(); i++)
		{
			String iconName = resource.bg_roomBg;
			elements_.add(iconName);
		}
		
		//不同场馆 背景图片尺寸
		cellSize_ = CGSize.make(746, 175);
		
		tableSize_ = CGSize.make(746, 346);
		// Keeps the previous table so animate can slide it out.
		if(!firstIn)
		{
			oldTableView = tableView_;
		}
		tableView_ = CCTableView.view(this, tableSize_);
		tableView_.tDelegate = this;
		tableView_.dataSource = this;
		tableView_.setPosition(CGPoint.ccp(config.winSize.width / 2 - tableSize_.width / 2, config.winSize.height / 2 - tableSize_.height / 2));
		tableView_.setVerticalFillOrder(1);
		// The first table goes straight in with tag index (0); later ones are added inside
		// animate.
		if(firstIn)
		{
			addChild(tableView_, 1, index);
		}
		else
		{
			animate();
		}

		// reloadData runs after animate has set isMoving, so the new buttons start unusable until
		// animateOver re-enables them.
		tableView_.reloadData();
		// y = 175 * (2 - ceil(n/2)) - 5. For n=4 rooms (2 rows) that gives -5; for n=6 (3 rows),
		// -180; for n=2 (1 row), 170.
		tableView_.setContentOffset(CGPoint.make(0, cellSize_.height * (2 - (float) Math.ceil(elements_.size() / 2.0f)) - 5));
		// On tab 0 with one row or less, scrolling is locked. animateOver repeats this after a
		// slide.
		if(selectedId == 0 && diGife.size() <= 2)
		{
			tableView_.setIsScrollLock(true);
		}
	}
	
	/**
	 * Tab 0 slides the old table right and brings the new one in from the left; tab 1 goes the
	 * other way. Both tables and all buttons stay disabled until animateOver.
	 */
	public void animate()
	{
		if(tableView_ == null || oldTableView == null)
		{
			return;
		}
		isMoving = true;	
		float duration = 0.3f;
		oldTableView.setIsTouchEnabled(false);
		
		CGPoint pos = tableView_.getPosition();
		CGPoint outPos,inPos,btnPos;
		CGPoint laiziPos = laiziHelp.getPosition();
		if(selectedId == 0)
		{
			// outPos is a relative move (CCMoveBy) of one content width. inPos is an absolute
			// start one screen width to the side, and the new table moves from there back to its
			// centred pos.
			outPos = CGPoint.ccp(oldTableView.getContentSize().width, 0);
			inPos = CGPoint.ccp(pos.x - config.winSize.width, pos.y);
			// On tab 0 the help button starts one screen width left of its resting spot and moves
			// back to it. On tab 1 it moves from where it is to one screen width left.
			laiziPos = CGPoint.ccp(config.winSize.width - laiziHelp.getContentSize().width / 2 - 10 - config.winSize.width, 100);
			btnPos = CGPoint.ccp(laiziPos.x + config.winSize.width, laiziPos.y);
		}
		else
		{
			outPos = CGPoint.ccp(-oldTableView.getContentSize().width, 0);
			inPos = CGPoint.ccp(pos.x + config.winSize.width, pos.y);
			btnPos = CGPoint.ccp(laiziPos.x - config.winSize.width, laiziPos.y);
		}
		oldTableView.runAction(CCMoveBy.action(duration , outPos));

		tableView_.setIsTouchEnabled(false);
		setBtnIsEnabled(false);
		// Drops the old table's buttons; the new table's buttons are added when init calls
		// reloadData.
		buttons_.clear();
		tableView_.setTag((index + 1) % 2);
		addChild(tableView_);
		
		tableView_.setPosition(inPos);
		// animateOver is chained after the move, so cleanup runs only after the slide finishes.
		tableView_.runAction(CCSequence.actions(CCMoveTo.action(duration, pos) , CCCallFunc.action(this, "animateOver")));

		laiziHelp.setPosition(laiziPos);
		laiziHelp.runAction(CCMoveTo.action(duration, btnPos));
	}
	/**
	 * Clears isMoving, re-enables touch and buttons, removes the old table, and flips index to
	 * match the new table's tag.
	 */
	public void animateOver()
	{
		if(tableView_ == null || oldTableView == null)
		{
			return;
		}
		isMoving = false;
		tableView_.setIsTouchEnabled(true);
		setBtnIsEnabled(true);
		oldTableView.removeFromParentAndCleanup(true);
		index = (index + 1) % 2;
		if(selectedId == 0 && diGife.size() <= 2)
		{
			tableView_.setIsScrollLock(true);
		}
	}
	
	/**
	 * Position calls act on the current table, so moving this layer moves only the table.
	 */
	public void setPosition(CGPoint position)
	{
		tableView_.setPosition(position);
	}
	
	public CGPoint getPosition()
	{
		return tableView_.getPosition();
	}
	
	@Override
	public void tableCellTouched(CCTableView table, CCTableViewCell cell)
	{

	}

	/**
	 * A single cell tall enough for every row: ceil(n/2) * 175. For example, 5 rooms make 3 rows,
	 * giving a height of 525.
	 */
	@Override
	public CGSize cellSizeForTable(CCTableView table)
	{
		//每个cell大小
		return CGSize.make(tableSize_.width, (int)Math.ceil(elements_.size()/2.0f) * cellSize_.height);
	}

	/**
	 * Builds every room button into one cell, since numberOfCellsInTableView returns 1. Each
	 * button's tag is its list index, which roomCallback uses to index money and roomId. Every
	 * button gets the same rectangle, the table's on-screen area.
	 */
	@Override
	public CCTableViewCell tableCellAtIndex(CCTableView table, int idx)
	{
		CCTableViewSpriteCell cell = (CCTableViewSpriteCell) table.dequeueCell();
		if (cell == null)
		{
			cell = new CCTableViewSpriteCell();
		}

		for (int i = 0; i < elements_.size(); i++)
		{
			String name = elements_.get(i);
			
			CCButton image = CCButton.initWithPar(name, this, "roomCallback", CGRect.make(config.winSize.width / 2 - tableSize_.width / 2, config.winSize.height / 2 - tableSize_.height / 2, tableSize_.width, tableSize_.height));
			buttons_.add(image);
			if(isMoving)
			{
				image.setUsable(false);
			}
			image.setTag(i);
			cell.addChild(image);
			CGPoint position = CGPoint.zero();
			int addI = 0;
			// Even i goes in the left column and odd i in the right. y = 87.5 * (n - i + {0 or 1}
			// - addI). With n=4 (addI=1): i=0 and i=1 get 262.5, i=2 and i=3 get 87.5. With n=3
			// (addI=0): i=0 and i=1 get 262.5, and i=2 gets 87.5.
			if(elements_.size() % 2 == 0)
			{
				addI = 1;
			}
			if(i % 2 == 0)
			{
				position = CGPoint.make(image.getContentSize().width/2, cellSize_.height/2 * (elements_.size() - i + 0 - addI));
			}
			else
			{
				position = CGPoint.make(tableSize_.width - image.getContentSize().width/2, cellSize_.height/2 * (elements_.size() - i + 1 - addI));
			}
			image.setPosition(position);

			// 场馆明
			CCLabel title = CCLabel.makeLabel(title_.get(i), config.FONT_NAME, 35);
			title.setPosition(20, image.getContentSize().height - title.getContentSize().height / 2 - 12);
			title.setAnchorPoint(0, 0.5f);
			image.addChild(title);	
			//每日任务
            CCSprite everyTask =  CCSprite.sprite(resource.room_everyTask);
            everyTask.setPosition(image.getContentSize().width - everyTask.getContentSize().width / 2 -20, image.getContentSize().height- everyTask.getContentSize().height / 2 + 5);
            image.addChild(everyTask);
            // The room_pingbi sprite is added only when gameGlobal.isNeedPingbi accepts this
            // room's id.
            if(gameGlobal.isNeedPingbi(global.gGlobal.getRoomIdList(selectedId).get(i)))
            {
                CCSprite pingbi = CCSprite.sprite(resource.room_pingbi);
                pingbi.setAnchorPoint(1, 0.5f);
                pingbi.setPosition(everyTask.getPosition().x-everyTask.getContentSize().width/2 -5, everyTask.getPosition().y-5);
                image.addChild(pingbi);
            }
            //底注
			CCLabel dizu = CCLabel.makeLabel("底注:"+global.getBigNumberString(diGife.get(i)) + "金币",
					config.FONT_NAME, 25);
			dizu.setColor(ccColor3B.ccc3(145, 223, 255));
			//最小入场需要金币
			CCLabel minKeru = CCLabel.makeLabel("(" + global.getNumTo10KStr(money.get(i)[0])+"可入)",
					config.FONT_NAME, 25);
			minKeru.setColor(ccColor3B.ccYELLOW);
			dizu.setAnchorPoint(CGPoint.make(0, 0.5f));
			dizu.setPosition(20, image.getContentSize().height / 2 - 8);
			image.addChild(dizu);			
			minKeru.setAnchorPoint(0, 0.5f);
			minKeru.setPosition(20 + dizu.getContentSize().width, dizu.getPosition().y);
			image.addChild(minKeru);

			// 人数
			CCLabel renNum = CCLabel.makeLabel(roomOnline.get(String.valueOf(roomId.get(i)))+ "人激战中", config.FONT_NAME, 25);
			renNum.setColor(ccColor3B.ccYELLOW);
			renNum.setAnchorPoint(CGPoint.make(0, 0.5f));
			renNum.setPosition(20, renNum.getContentSize().height / 2 + 20);
			image.addChild(renNum);
		}

		return cell;
	}

	/**
	 * 按下场馆
	 * 检测充值界面的开启情况
	 * 账户是否足够
	 * 加入进场馆
	 * @param psender
	 */
	public void roomCallback(Object psender)
	{
		// Acts only when no tip, pub or quiteCZ layer sits on the parent, so a second tap cannot
		// stack dialogs.
		if(getParent().getChild(roomLayer.Layer_Room_Tip) == null && getParent().getChild(roomLayer.Layer_Room_Pub) == null
				&& getParent().getChild(roomLayer.Layer_Room_quiteCZ) == null)
		{
			CCButton pTarget = (CCButton) psender;
			final int tag = pTarget.getTag();
			
			global.m.playEffect(resource.m_game_btn);
			
			// The first check compares the balance with entry 0 of global.gGlobal.money, not with
			// the tapped room's own minimum.
			if (global.userdata.money < global.gGlobal.money.get(0)[0])
			{
				// In this branch a recharge alert is shown; otherwise a bankruptLayer is added
				// under Layer_Room_Bank.
				if(global.gGlobal.todaySupplyGold != 0 && (global.gGlobal.todaySupplyGold == 0 || global.gGlobal.todaySupplyGold >= global.gGlobal.supplyGoldTotal) || getParent().getChild(roomLayer.Layer_Room_Bank) != null)
				{
					final alertLayer alert = alertLayer.AlertLayerWithType("金币不足,请充值.");
					alert.showOkAndCancle(this, "goToShop");				
					this.getParent().addChild(alert,roomLayer.Layer_Room_Tip,roomLayer.Layer_Room_Tip);
				}
				else 
				{
					bankruptLayer bankrupt = new bankruptLayer();
					this.getParent().addChild(bankrupt,roomLayer.Layer_Room_Bank,roomLayer.Layer_Room_Bank);
				}
			} 
			else
			{
				// Positive only when the player is below this room's minimum. For example, a
				// minimum of 50000 with 20000 held gives 30000, which goToShop reads.
				needMoreMoney = money.get(tag)[0] - global.userdata.money;
				if (global.userdata.money < money.get(tag)[0])
				{
					
					String str = "您的金币为"+global.getBigNumberString(global.userdata.money)+",进入本场馆需要"+
								global.getBigNumberString(money.get(tag)[0])+"金币,您还需要购买"+global.getBigNumberString(needMoreMoney)+"金币,确定后进行购买,取消不扣费。客服400-555-0100 确定购买?";
					final alertLayer alert = alertLayer.AlertLayerWithType(str);
					alert.showOkAndCancle(this, "goToShop");	
					this.getParent().addChild(alert,roomLayer.Layer_Room_Tip,roomLayer.Layer_Room_Tip);

				}
				//超过场馆值 禁止进入
				else if(money.get(tag)[1] > 0 && global.userdata.money > money.get(tag)[1])
				{
					minddz.toastLayerWithStr("本场馆准入金币上限为"+global.getBigNumberString(money.get(tag)[1])+
							"，您的金币数量高出场馆上限，请选择其他场馆");
				}
				else 
				{
					goLoading(tag);
				}
			}
		}

	}

	@Override
	public int numberOfCellsInTableView(CCTableView table)
	{
		// A single cell holds all the rooms; see cellSizeForTable.
		return 1;
	}
	public void goLoading(int tag)
	{
		// Stores the chosen room id and the tab for the loading layer to read.
		global.gGlobal.selectRoomId = roomId.get(tag);
		global.gGlobal.selectRoomType = selectedId;
		CCScene sc = CCScene.node();
		loadLayer loadingLayer = new loadLayer();
		sc.addChild(loadingLayer);
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		scene.removeChild(roomLayer.Layer_Room_TypeA, true);
		scene.removeAllChildren(true);
		scene.addChild(loadingLayer);
		
		this.onExit();
	}
	
	/**
	 * 充值确定按钮
	 * 前往商店进行充值
	 */
	public void goToShop(Object pSender)
	{
		if(needMoreMoney > 0)
		{
			// Integer division: a shortfall of 30000 gives rmb 3, and the first store item priced
			// above 3 is offered.
			int rmb = needMoreMoney / 10000;
			// storeLayer items are tried first with payment mode 0, then recharge_datas with mode
			// 1. A match resets the shortfall and closes the tip alert.
			if(storeLayer.datas.size() > 0)
			{
				System.out.println("rmb:" + rmb);
				
				for(int i = 0; i < storeLayer.datas.size(); i++)
				{
					int price = storeLayer.datas.get(i).price;
					if(rmb < price)
					{
						global.rechargeSDKStrategy.showPaymentView(storeLayer.datas.get(i),0);
						needMoreMoney = 0;
						this.getParent().removeChild(roomLayer.Layer_Room_Tip, true);
						return;
					}
				}
			}		
			// With no recharge list loaded this returns without opening the shop.
			if(rechargeLayer.recharge_datas == null)
			{
				return;
			}
			for(int i = 0; i < rechargeLayer.recharge_datas.size(); i++)
			{
				RechargeData data = rechargeLayer.recharge_datas.get(i);
				if(rmb < data.price)
				{
					global.rechargeSDKStrategy.showPaymentView(data,1);
					needMoreMoney = 0;
					this.getParent().removeChild(roomLayer.Layer_Room_Tip, true);
					return;
				}
			}
		}

		// Reached when there is no shortfall or no item is priced above rmb; the whole scene is
		// replaced by the shop.
		CCScene scene = CCScene.node();
		shopLayer layer = new shopLayer();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	/**
	 * 修改button的显示
	 * @param btn
	 * @param isSelected 是否被选中
	 */
	public void setBtnSelected(CCMenuItemImage btn,boolean isSelected)
	{
		if(btn != null)
		{
			String fileName = resource.btn_room;
			if(isSelected)
			{
				fileName = resource.btn_room_selected;
			}
			// Only the normal image changes. The label, found by child tag 1, turns white when
			// selected and grey otherwise.
			btn.setNormalImage(CCSprite.sprite(fileName));
			
			CCSprite text = (CCSprite) btn.getChild(1);
			if(text != null)
			{
				if(isSelected)
				{
					text.setColor(ccColor3B.ccc3(255, 255, 255));
				}
				else
				{
					text.setColor(ccColor3B.ccc3(100, 100, 100));
				}
			}
		}
	}
	
	/**
	 * 设置是否可点击按钮
	 * @param enabled
	 */
	public void setBtnIsEnabled(boolean enabled)
	{
		// Toggles the room buttons, both tab buttons and the help button together.
		for(CCButton btn : buttons_)
		{
			if(btn != null)
			{
				btn.setUsable(enabled);
			}
		}
		for(int i = 0 ; i < btns.length ; i ++)
		{
			if(btns[i] != null)
			{
				btns[i].setIsEnabled(enabled);
			}
		}
		if(laiziHelp != null)
		{
			laiziHelp.setIsEnabled(enabled);
		}
	}
	public void closeCallback(Object pSender)
	{
		if(pSender != null)
		{
			global.m.playEffect(resource.m_game_btn);
		}
		// Reverses what showLaiziHelp disabled, then removes the overlay by tag_help.
		tableView_.setIsTouchEnabled(true);
		((roomLayer)getParent()).setButtonsEnabled(true);
		getParent().removeChild(roomLayer.tag_help, true);

	}
}
