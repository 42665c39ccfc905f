/*
 * Builds the profile panel of the user screen. It shows a column of labels read from
 * global.userdata: account, nickname, gender, gold, balance, exchange coupons, win/loss record and
 * level. It also adds a tappable nickname field and a two-box gender picker. The constructor fixes
 * the size and the two checkbox sprites, then init lays everything out, reading the pending name
 * and sex from UserInfosLayer. Tapping the nickname field hands off to the app handler through
 * getNickNameEditBox. Tapping a gender box runs chooseGender, which writes the choice back to
 * UserInfosLayer's pending sex and avatar and asks that layer to redraw its head icon.
 */
package com.lanbefen.minddz.cmge.user;

import android.os.Message;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.gameGlobal;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class BaseUserInfosLayer extends CCLayer {

	/**
	 * Copy of the pending nickname taken in init; an empty string makes the field show a prompt
	 * instead.
	 */
	public static String myNickNameString = "";
	private static final int VERTICAL_INTER = 10;
	private static final int STRING_HEIGHT = 28;
	private static final int tag_man = 1;
	private static final int tag_woman = 2;
	/**
	 * Currently ticked gender, 1 or 2; it is used both as a checkbox tag and, minus one, as an
	 * index into checkboxs.
	 */
	public static int userGender = 0; // 用户本地性别
	/**
	 * Index 0 holds the box tagged 1 and index 1 the box tagged 2, so tag - 1 always picks the
	 * matching box.
	 */
	CCMenuItemImage checkboxs[] = new CCMenuItemImage[2];
	CCSprite unselected, selected;
	/**
	 * Static, so it points at the nickname label of the most recently built panel.
	 */
	public static CCLabel my_nickNameLabel;
	/**
	 * Row pitch; it starts at 2 and gets the account label height added once in init, so rows are
	 * spaced by that height plus 2.
	 */
	private float padding_y = 2;
	/**
	 * Counts chooseGender calls so the first one, made by init to show the default, plays no
	 * sound.
	 */
	int count = 0;
	private float mWidth, mHeight;

	public BaseUserInfosLayer(float w, float h) {
		mWidth = w;
		mHeight = h;
		unselected = CCSprite.sprite(resource.public_selBg);
		selected = CCSprite.sprite(resource.public_sel);
		// init reads mWidth, mHeight and both sprites, so it must run after they are set.
		init();
	}

	public void init() {
		setContentSize(mWidth,mHeight);
		myNickNameString = UserInfosLayer.nextName; // 获得本地昵称
		userGender = UserInfosLayer.nextSex;// 获得本地性别

		// Row of the next label; each row's bottom sits at mHeight - padding_y * row -
		// VERTICAL_INTER, e.g. with padding_y 30 and mHeight 400, row 3 sits at 400 - 90 - 10 =
		// 300.
		int row = 1;

		// 我的账号
		CCLabel my_account = CCLabel.makeLabel(getMyAccount(),
				config.FONT_NAME, STRING_HEIGHT);
		// Must happen before any row is placed, since every later position uses the enlarged
		// padding_y.
		padding_y += my_account.getContentSize().height;
		my_account.setAnchorPoint(0, 0);
		my_account.setPosition(30, mHeight - padding_y * row++
				- VERTICAL_INTER);
		addChild(my_account);

		// 我的昵称
		CCLabel my_nickName = CCLabel.makeLabel("我的昵称：", config.FONT_NAME,
				STRING_HEIGHT);
		my_nickName.setAnchorPoint(0, 0);
		my_nickName.setPosition(30, mHeight - padding_y * row++
				- VERTICAL_INTER);
		addChild(my_nickName);

		// input
		CCMenuItemImage my_nickNameBg = CCMenuItemImage.item(resource.room_logInput,resource.room_logInput, this,
				"getNickNameEditBox");
		my_nickNameBg.setScale(0.8f);
		my_nickNameBg.setAnchorPoint(0, 0);
		// The field uses a fixed row 2 instead of row so it lines up with the nickname label; the
		// gender boxes below do the same with row 3.
		my_nickNameBg.setPosition(30 + my_nickName.getContentSize().width,
				mHeight - padding_y * 2 - VERTICAL_INTER);
		// getNickNameEditBox forwards this tag to the app handler, so it selects which input the
		// handler opens.
		my_nickNameBg.setTag(minddz.message_edit_username);
		my_nickNameLabel = CCLabel.makeLabel(getMyNickName(),
				config.FONT_NAME, 25);
		my_nickNameLabel.setAnchorPoint(0, 0.5f);
		my_nickNameLabel.setColor(ccColor3B.ccBLACK);
		my_nickNameLabel.setPosition(10f, my_nickNameBg.getContentSize().height/2.0f);
		my_nickNameBg.addChild(my_nickNameLabel);
		CCMenu menu = CCMenu.menu(my_nickNameBg);
		menu.setAnchorPoint(CGPoint.zero());
		menu.setPosition(CGPoint.zero());
		addChild(menu, 1, 1 + 2);
		// 我的性别
		CCLabel my_sex = CCLabel.makeLabel(getMyGender(), config.FONT_NAME,
				STRING_HEIGHT);
		my_sex.setAnchorPoint(0, 0);
		my_sex.setPosition(30, mHeight - padding_y * row++ - VERTICAL_INTER);
		addChild(my_sex);

		// Both boxes start with the unticked background; chooseGender swaps in the ticked sprite.
		checkboxs[0] = CCMenuItemImage.item(resource.public_selBg,resource.public_selBg,
				this, "chooseGender");
		checkboxs[0].setAnchorPoint(0, 0);
		checkboxs[0].setPosition(30 + my_sex.getContentSize().width,
				mHeight - padding_y * 3 - VERTICAL_INTER);
		checkboxs[0].setTag(tag_man);

		CCLabel manLabel = CCLabel.makeLabel("男", config.FONT_NAME,
				STRING_HEIGHT);
		manLabel.setAnchorPoint(0, 0);
		manLabel.setPosition(30 + my_sex.getContentSize().width
				+ checkboxs[0].getContentSize().width, mHeight - padding_y * 3
				- VERTICAL_INTER);
		addChild(manLabel);

		checkboxs[1] = CCMenuItemImage.item(resource.public_selBg,resource.public_selBg,
				this, "chooseGender");
		checkboxs[1].setAnchorPoint(0, 0);
		// The second box sits after the first box, the "男" label and a 30-pixel gap.
		checkboxs[1].setPosition(30 + my_sex.getContentSize().width
				+ manLabel.getContentSize().width
				+ checkboxs[0].getContentSize().width+30, mHeight - padding_y * 3
				- VERTICAL_INTER);
		checkboxs[1].setTag(tag_woman);

		CCMenu checkbox = CCMenu.menu(checkboxs[0], checkboxs[1]);
		checkbox.setAnchorPoint(0, 0);
		checkbox.setPosition(0, 0);
		// Next the default box is ticked by calling chooseGender on checkboxs[userGender - 1], so
		// userGender must be 1 or 2 or the index is out of range; since the tag equals userGender
		// there, that call only sets the ticked image and never reaches getParent, which is still
		// unset while the constructor runs.
		addChild(checkbox);

		// 默认设置性别
		chooseGender(checkboxs[userGender - 1]);

		CCLabel womanLabel = CCLabel.makeLabel("女", config.FONT_NAME,
				STRING_HEIGHT);
		womanLabel.setAnchorPoint(0, 0);
		// Same running x sum as the second box, plus that box's width.
		womanLabel.setPosition(30 + my_sex.getContentSize().width
				+ manLabel.getContentSize().width
				+ checkboxs[0].getContentSize().width + 30
				+ checkboxs[1].getContentSize().width, mHeight - padding_y * 3
				- VERTICAL_INTER);
		addChild(womanLabel);

		// 我的金币
		CCLabel my_money = CCLabel.makeLabel(getMyMoney(), config.FONT_NAME,
				STRING_HEIGHT);
		my_money.setAnchorPoint(0, 0);
		my_money.setPosition(30, mHeight - padding_y * row++ - VERTICAL_INTER);
		addChild(my_money);

		// 我的余额
		CCLabel my_cooldou = CCLabel.makeLabel(getMyCoolDou(),
				config.FONT_NAME, STRING_HEIGHT);
		my_cooldou.setAnchorPoint(0, 0);
		my_cooldou
				.setPosition(30, mHeight - padding_y * row++ - VERTICAL_INTER);
		addChild(my_cooldou);

		// 兑换奖券
		CCLabel my_exchangecoin = CCLabel.makeLabel(getMyexchangecoin(),
				config.FONT_NAME, STRING_HEIGHT);
		my_exchangecoin.setAnchorPoint(0, 0);
		my_exchangecoin.setPosition(30, mHeight - padding_y * row++
				- VERTICAL_INTER);
		addChild(my_exchangecoin);

		// 游戏战绩
		CCLabel my_gameResult = CCLabel.makeLabel(getMyGameResults(),
				config.FONT_NAME, STRING_HEIGHT);
		my_gameResult.setAnchorPoint(0, 0);
		my_gameResult.setPosition(30, mHeight - padding_y * row++
				- VERTICAL_INTER);
		addChild(my_gameResult);

		CCLabel my_gameGrade = CCLabel.makeLabel(getMyGameGrade(),
				config.FONT_NAME, STRING_HEIGHT);
		my_gameGrade.setAnchorPoint(0, 0);
		my_gameGrade.setPosition(30, mHeight - padding_y * row++
				- VERTICAL_INTER);
		addChild(my_gameGrade);
	}

	// 获取编辑框内容
	public void getNickNameEditBox(Object sender) {
		global.m.playEffect(resource.m_game_btn);
		CCMenuItemImage item = (CCMenuItemImage) sender;
		Message msg = new Message();
		// The item tag goes out both as the message's what and in minddz.InputType, so whatever
		// reacts to the message can tell which field is being edited.
		msg.what = item.getTag();
		minddz.InputType = item.getTag();
		minddz.handler.sendMessage(msg);
	}

	public void chooseGender(Object pSender) {
		// Post-increment: the first call sees 0 and stays silent, and every later tap plays the
		// click.
		if (count++ > 0) {
			global.m.playEffect(resource.m_game_btn);
		}
		CCMenuItemImage mItem = (CCMenuItemImage) pSender;
		int tag = mItem.getTag();
		// The tapped box is ticked even when it is already the current one.
		checkboxs[tag - 1].setNormalImage(selected);
		if (userGender == tag) { // 如果选择的跟之前的一样
		} else {
			// Unticks the old box before userGender is overwritten, since the old value is the
			// index.
			checkboxs[userGender - 1].setNormalImage(unselected);
			userGender = tag;
			// A sex change resets the pending avatar to id 1 or 2, which under HeadChoiceLayer's
			// odd-male, even-female numbering are the first male and female heads; if the new sex
			// equals the saved sex, the saved avatar is restored instead.
			UserInfosLayer.nextSex = UserInfosLayer.nextAvater = userGender;
			if (UserInfosLayer.nextSex == global.userdata.sex) // 更换头像
				UserInfosLayer.nextAvater = global.userdata.avater;
			// The cast requires this panel to sit two levels below a UserInfosLayer.
			UserInfosLayer userInfosLayer = (UserInfosLayer) getParent().getParent();			
			userInfosLayer.updateHeadIcon();
		}
	}

	public String getMyAccount() {
		return "我的账号：" + global.userdata.user;
	}

	public String getMyNickName() {
		return myNickNameString.equals("") ? "请输入新的昵称" : myNickNameString;
	}

	public String getMyGender() {
		return "我的性别：";
	}

	public String getMyMoney() {
		return "我的金币："+global.getBigNumberString(global.userdata.money);
	}

	public String getMyCoolDou() {
		return "我的余额：" + global.getBigNumberString(global.userdata.cooldou);
	}

	public String getMyexchangecoin() {
		return "兑换奖券："+global.getBigNumberString(global.userdata.coin);
	}

	public String getMyGameResults() {
		// history[0] is shown as wins and history[1] as losses.
		return "游戏战绩："+global.userdata.history[0]+"胜"+global.userdata.history[1]+"败";
	}

	public String getMyGameGrade() {
		int l = global.userdata.LV;
		// Shows the numeric level followed by the title gameGlobal.getUserLevel gives for it.
		return "游戏等级：LV." + l + "("+gameGlobal.getUserLevel(l)+")";  // 获取等级
	}
}
