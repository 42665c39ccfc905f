/*
 * Builds and shows the modal end-of-round settlement panel for a three-player landlord game.
 * gameoverLayerWithType turns off touches on global.mainLayer, then getLayer reads the shared
 * global.gGlobal.players and global.userdata to find the current player, work out the multiplier
 * breakdown, and lay out labels, head images, coin and gift amounts and two buttons.
 * ReturnCallback either closes the panel and calls global.playObject.clearOver, or leaves through
 * gobackToRoom, which the back key also triggers. The helpers assume exactly three players at
 * indices 0 to 2, with role 1 marking the landlord.
 */
package com.lanbefen.minddz.cmge.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.layer.missionBoardLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.menuLayer;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.playerModel;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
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
import org.cocos2d.types.ccColor4B;

public class gameoverLayer extends CCLayer {

	
	String curGetGlod = "";

	public gameoverLayer() {
		setIsTouchEnabled(true);
		setIsKeyEnabled(true);// 设置可接受按键输入
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted, swallowing delegate with a priority value near the minimum;
		// cocos2d dispatches lower values first, so touches are claimed here before most other
		// handlers see them.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				Integer.MIN_VALUE + 1, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning true claims every touch that begins, so layers beneath the panel never receive
		// it.
		return true;
	}

	/**
	 * 类型非0表示地主赢，0表示农民赢
	 * @param type
	 * @return
	 */
	public static gameoverLayer gameoverLayerWithType(int type) {
		// getLayer already plays the win or lose effect, so the end effect below plays on top of
		// it.
		gameoverLayer layer = new gameoverLayer();
		global.mainLayer.canTouch = false;
		layer.getLayer(type);
		global.m.playEffect(resource.m_game_end);
		return layer;
	}
	
	//获取属于自己的model
	private playerModel getMyself(){
		for (int i = 0; i < 3; i++) {
			if(global.gGlobal.players[i].uid == global.userdata.uid){
				return global.gGlobal.players[i];
			}
		}
		return null;
	}
	
	//获取地主
	private playerModel getlandlord(){
		for (int i = 0; i < 3; i++) {
			if(global.gGlobal.players[i].role == 1){
				return global.gGlobal.players[i];
			}
		}
		return null;
	}
	
	/**
	 * Chooses a head image by sex and role, but only adds a sprite when role is 1, so only the
	 * landlord gets a head drawn; pos is in bg's coordinate space, with the anchor at left-middle
	 * and scale 0.4.
	 */
	private void showHead(playerModel player, CGPoint pos, CCSprite bg){

		String headfile ;
		if(player.sex == 1){
			if(player.role == 1){
				headfile = resource.game_headLandA;
			}else {
				headfile = resource.game_headA;
			}
		}else {
			if(player.role == 1){
				headfile = resource.game_headLandB;
			}else {
				headfile = resource.game_headB;
			}
		}
		if(player.role == 1){
			CCSprite head = CCSprite.sprite(headfile);
			head.setAnchorPoint(0, 0.5f);
			head.setPosition(pos);
			bg.addChild(head);
			head.setScale(0.4f);
		}

	}
	
	//类型非0表示地主赢，0表示农民赢
	private boolean isWin(playerModel player, int type){
		if( (type != 0 && player.role == 1) || (type == 0 && player.role == 0)){
			return true;
		}
		return false;
	}
	
	/**
	 * Places the landlord in slot 0 and the farmers in seat order in slots 1 and 2. With no role-1
	 * seat, the third farmer writes to index 3 and throws; with two, the second overwrites slot 0
	 * and slot 2 stays null.
	 */
	private playerModel[] getSortedPlayers(){
		int temp_index = 1;
		playerModel[] ret = new  playerModel[3];
		for (int i = 0; i < 3; i++) {
			playerModel player = global.gGlobal.players[i];
			//如果是地主
			if(player.role == 1){
				ret[0] = player;
			}else {
				ret[temp_index] = player;
				temp_index++;
			}
		}
		return ret;
	}
	
	//获取玩家的加倍
	private int getJiabei(){
		int ret = getMyself().privateRatio;

		playerModel[] players = getSortedPlayers();

		for (int i = 0; i < 3; i++) {
		}
		if(players[0].uid != global.userdata.uid){
			ret = ret * players[0].privateRatio;
		}else {
			if(players[1].privateRatio > players[2].privateRatio){
				ret = ret * players[1].privateRatio;
			}else {
				ret = ret * players[2].privateRatio;
			}
		}
		return ret;
	}

	/**
	 * 类型非0表示地主赢，0表示农民赢
	 * @param type
	 */
	public void getLayer(int type) {
		
		ccColor3B niceBlue = ccColor3B.ccc3(84, 172, 246);
		ccColor3B fontColor = ccColor3B.ccc3(4, 57, 101);
		ccColor3B yellow = ccColor3B.ccc3(250, 214, 68);
		ccColor3B otherColor = ccColor3B.ccc3(9, 118, 188);
		
		playerModel myself = getMyself();
		boolean myIsWin = false;
		myIsWin = isWin(myself, type);
		
		// Full-screen black overlay at alpha 180 of 255; every other node of the panel hangs under
		// it.
		CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180),
				config.winSize.width, config.winSize.height);
		layer.setAnchorPoint(0, 0);
		layer.setPosition(0, 0);
		addChild(layer);

		String file_gameover_success = resource.game_success;
		if (myIsWin) {
			global.m.playEffect(resource.m_game_suc);
		} else {
			file_gameover_success = resource.game_fail;
			global.m.playEffect(resource.m_game_shibai);
		}

		String file_gameover_bg = resource.bg_gameover;
		CCSprite bgimage = CCSprite.sprite(file_gameover_bg);
		bgimage.setPosition(CGPoint.make(config.winSize.width / 2.0f,
				config.winSize.height / 2.0f));
		layer.addChild(bgimage);
		CGSize bg_size = bgimage.getContentSize();

		CCSprite sp_gameover_success = CCSprite.sprite(file_gameover_success);
		// Pins the win/lose banner to the top-left corner of the background, 5 points in from the
		// left edge.
		sp_gameover_success.setPosition(
				sp_gameover_success.getContentSize().width / 2f + 5f, bg_size.height
						- sp_gameover_success.getContentSize().height / 2f);
		bgimage.addChild(sp_gameover_success);

		float fontsize = 20.0f;
		float pw = 0;
		
		ArrayList<String> arr = new ArrayList<String>();
		String curGetGlod = "底    注:  ";
		curGetGlod += global.gGlobal.getDifen();
		arr.add(curGetGlod);

		int qiaodizhu = 1;
		int jiabei = 1;
		int chuntian = 1;
		int zhadan = 1;
		int renwu = 1;

		// Each bomb doubles the multiplier and any number of rockets doubles it once; spring adds
		// 3 per count. Example: bomb=2 and rocket=1 give 4*2=8, and spring=1 gives 3.
		zhadan = (int)(global.gGlobal.bomb > 0 ? Math.pow(2, global.gGlobal.bomb) : 1);
		zhadan *= (global.gGlobal.rocket > 0 ? 2 : 1);
		chuntian = global.gGlobal.spring > 0 ? global.gGlobal.spring * 3 : 1;

		renwu = 1;
		// The task bonus applies only for a taskid from 1 to 99 that is finished while
		// missionBoardLayer.TASK_TYPE is 1.
		if(myself.taskid > 0 && myself.taskid < 100 && myself.task_finish > 0 && missionBoardLayer.TASK_TYPE == 1){
			renwu = 4;
		}
		// The call multiplier is not stored, so it is recovered by dividing the total ratio by the
		// other factors with truncating integer division. Example: ratio 48, zhadan 8, chuntian 3
		// and renwu 1 give 2.
		qiaodizhu = global.gGlobal.ratio / (zhadan * chuntian * renwu);
		curGetGlod = ("叫地主:  X" + qiaodizhu);
		arr.add(curGetGlod);
		
		jiabei = 1;
		jiabei = getJiabei();
		// The base and call rows always appear; the remaining rows are added only when their
		// factor exceeds 1.
		if (jiabei > 1) {
			curGetGlod = ("加    倍:  X" + jiabei);
			arr.add(curGetGlod);
		}

		if (chuntian > 1) {
			curGetGlod = ("春    天:  X" + chuntian);
			arr.add(curGetGlod);
		}

		if (zhadan > 1) {
			curGetGlod = ("炸    弹:  X" + zhadan);
			arr.add(curGetGlod);
		}

		if (renwu > 1) {
			curGetGlod = ("任    务:  X" + renwu);
			arr.add(curGetGlod);
		}

		// ratio excludes the personal doubling, so it is applied here. Example: ratio 48 with
		// jiabei 4 shows 192.
		int total_ratio = jiabei * global.gGlobal.ratio;

		curGetGlod = "总共"+ total_ratio +"倍";
		CCLabel labeltotal = CCLabel.makeLabel(curGetGlod, config.FONT_NAME,
				28);
		labeltotal.setColor(yellow);
		labeltotal.setPosition(bg_size.width * 0.77f / 4.0f, bg_size.height * 6.6f / 8.0f);
		bgimage.addChild(labeltotal);

		// The rows start at 5.8/8 of the background height, since the decrement runs before the
		// first row, and step down by 0.7/8 each: 5.8, 5.1, 4.4 and so on.
		pw = bg_size.width * 0.96f / 8f - fontsize;
		float mPosY = 6.5f;

		for (int i = 0; i < arr.size(); i++) {

			mPosY -= 0.7f;
			CCLabel label = CCLabel.makeLabel(arr.get(i), config.FONT_NAME,
					fontsize);
			label.setColor(fontColor);
			label.setAnchorPoint(0, 0.5f);
			label.setPosition(pw, bg_size.height * mPosY / 8.0f);
			bgimage.addChild(label);

		}


		float pname = bg_size.width * (0.93f / 2);
		float phead = bg_size.width * (0.8f / 2);
		float phead_y = bg_size.height * 7f / 8.0f;
		fontsize = 33.0f;

		CCLabel mname = CCLabel.makeLabel(global.userdata.name,
				config.FONT_NAME, fontsize);
		mname.setColor(fontColor);
		mname.setAnchorPoint(0, 0.5f);
		mname.setPosition(pname, phead_y);
		bgimage.addChild(mname);

		//头像
		showHead(myself, CGPoint.ccp(phead, phead_y), bgimage);

		//金币
		CCSprite spgold = CCSprite.sprite(resource.game_over_JB);
		spgold.setPosition(spgold.getContentSize().width/2f + pname, bg_size.height * 6f / 8.0f);
		bgimage.addChild(spgold);
		
		// The shown amount takes its sign from isWin, and cur_money is formatted as given.
		int add_coin = myself.cur_money;
		curGetGlod = global.getBigNumberString(add_coin);
		if(myIsWin){
			curGetGlod = "+" + curGetGlod;
		}else {
			curGetGlod = "-" + curGetGlod;
		}
		fontsize = 30.0f;
		CCLabel markslabel = CCLabel.makeLabel(curGetGlod, config.FONT_NAME,
				fontsize);
		markslabel.setColor(yellow);
		// Positioned in spgold's local coordinates, so the text sits just to the right of the coin
		// icon.
		markslabel.setPosition(spgold.getContentSize().width +markslabel.getContentSize().width / 2.0f, spgold.getContentSize().height/2f);
		spgold.addChild(markslabel);
		
		int add_gift = myself.cur_coin;
		// The gift icon and amount appear only when cur_coin is positive.
		if(add_gift > 0){
			curGetGlod = "+"+add_gift;
			CCSprite spgift = CCSprite.sprite(resource.game_over_gift);
			spgift.setPosition(bg_size.width * 1.7f/2f, spgold.getPosition().y);
			bgimage.addChild(spgift);
			CCLabel labelgift = CCLabel.makeLabel(curGetGlod, config.FONT_NAME,
					fontsize);
			labelgift.setColor(yellow);
			labelgift.setPosition(spgift.getContentSize().width +labelgift.getContentSize().width / 2.0f, spgift.getContentSize().height/2f);
			spgift.addChild(labelgift);
		}
		
		float xiajiname = bg_size.width * (0.95f / 2);
		fontsize = 23.0f;
		// Lists the two other seats. Each head is drawn 85 points below phead_y before the step,
		// while the name is placed at xiajiname after it. Both move down by 0.195 of the
		// background height per seat; xiajiname starts from a width fraction but is used as a y
		// value.
		for (int i = 0; i < 3; i++) {
			playerModel player = global.gGlobal.players[i];
			if(player.uid != global.userdata.uid){
				float heady = 85;
				
				showHead(player, CGPoint.ccp(phead, phead_y - heady), bgimage);
				phead_y -= bg_size.height * 0.39f/2f;
				xiajiname -= bg_size.height * 0.39f/2f;
				CCLabel mname1 = CCLabel.makeLabel(player.name, config.FONT_NAME, fontsize);
				mname1.setColor(fontColor);
				mname1.setAnchorPoint(0, 0.5f);
				mname1.setPosition(pname,xiajiname);
				bgimage.addChild(mname1);
				
				//金币
				int add_money = player.cur_money;
				curGetGlod = global.getBigNumberString(add_money);
				if(isWin(player, type)){
					curGetGlod = "金币+" + curGetGlod;
				}else {
					curGetGlod = "金币-" + curGetGlod;
				}
				CCLabel markslabel1 = CCLabel.makeLabel(curGetGlod, config.FONT_NAME,
						fontsize);
				markslabel1.setAnchorPoint(0, 0.5f);
				markslabel1.setPosition(pname, xiajiname - 30f);
				bgimage.addChild(markslabel1);
				markslabel1.setColor(otherColor);
				//兑换券
				if(player.cur_coin > 0){
					curGetGlod = "兑换券+" + player.cur_coin;
					CCLabel markslabel2 = CCLabel.makeLabel(curGetGlod, config.FONT_NAME,
							fontsize);
					markslabel2.setAnchorPoint(0, 0.5f);
					markslabel2.setPosition(pname+180f, markslabel1.getPosition().y);
					bgimage.addChild(markslabel2);
					markslabel2.setColor(otherColor);	
				}
				
			}
		}
		
		//自己总金币
		CCLabel ctime = CCLabel.makeLabel("我的总金币:  ", config.FONT_NAME,
				30);
		ctime.setColor(niceBlue);
		CCLabel ctimes = CCLabel.makeLabel(global.getBigNumberString(myself.money), config.FONT_NAME,
				30);
		ctimes.setColor(yellow);
		float ctimelengths = ctime.getContentSize().width+ctimes.getContentSize().width;
		// Centres the combined width of both labels horizontally; ctimes is then added as a child,
		// right after ctime's text.
		ctime.setPosition((bg_size.width/2f - ctimelengths/2f) + ctime.getContentSize().width/2f,  bg_size.height * 2.9f / 16.0f);	
		
		bgimage.addChild(ctime);
		ctimes.setPosition(ctime.getContentSize().width + ctimes.getContentSize().width/2f, ctime.getContentSize().height/2f);	
		ctime.addChild(ctimes);
		
		//结算信息
		
		CCLabel life = CCLabel.makeLabel("【结算时输赢的金币不会超过自己的总金币】", config.FONT_NAME, 18);
		life.setColor(niceBlue);
		life.setPosition(bg_size.width / 2f, bg_size.height * 1.5f/16f);
		bgimage.addChild(life);

		CCMenuItemImage goback = CCMenuItemImage.item(resource.btn_btnBg,
				resource.btn_btnBg, this, "ReturnCallback");
		// Both buttons sit below the background (negative y), on either side of its centre. Tag 1
		// leaves and tag 2 continues, and ReturnCallback branches on these tags.
		goback.setPosition(CGPoint.make(bgimage.getContentSize().width/2f - goback.getContentSize().width, -goback.getContentSize().height/2f));
		goback.setTag(1);
		CCSprite spreturnText = CCSprite.sprite(resource.btnText_leave);
		spreturnText.setPosition(goback.getContentSize().width/2f, goback.getContentSize().height/2f);
		goback.addChild(spreturnText);

		CCMenuItemImage pBack = CCMenuItemImage.item(resource.btn_btnBgC,
				resource.btn_btnBgC, this, "ReturnCallback");
		spreturnText = CCSprite.sprite(resource.btnText_goon);
		spreturnText.setPosition(pBack.getContentSize().width/2f, pBack.getContentSize().height/2f);
		pBack.addChild(spreturnText);
		pBack.setTag(2);
		pBack.setPosition(CGPoint.make((bgimage.getContentSize().width/2f + pBack.getContentSize().width), -pBack.getContentSize().height/2f));

		CCMenu pMenuBack = CCMenu.menu(goback, pBack);
		pMenuBack.setPosition(0, 0);
		// With the menu at the origin, the item positions read directly in bg coordinates.
		pMenuBack.setPosition(CGPoint.zero());
		bgimage.addChild(pMenuBack, 1);
	}
	
	
	public void ReturnCallback(Object sender) {
		global.m.playEffect(resource.m_game_btn);
		CCMenuItemImage btn = (CCMenuItemImage)sender;
		// Tag 2 removes this panel and then lets clearOver reset the table; any other tag leaves
		// the table.
		if(btn.getTag() == 2){
			removeFromParentAndCleanup(true);
			global.playObject.clearOver();
		}else {
			gobackToRoom();	
		}
	}
	
	/**
	 * In local mode, a logged-in user gets isLocal cleared and userdata restored from userdataTemp
	 * before the menu scene is shown; otherwise the room list is shown. The changeTable schedule
	 * is stopped before the scene is replaced and logout is sent.
	 */
	public static void gobackToRoom(){
		global.m.pauseBgMusiz();
		CCScene scene = CCScene.node();
		if (global.gGlobal.isLocal == 1) {//单机模式，已登录时切换回在线账号
			global.gGlobal.curRoomType = 0;
			menuLayer layer = new menuLayer();
			scene.addChild(layer);
			if(global.gGlobal.hasLogin){
				global.gGlobal.isLocal = 0;
				global.userdata = global.userdataTemp;
			}

		} else {
			roomLayer layer = new roomLayer();
			scene.addChild(layer);
		}
		global.playLayer.unschedule("changeTable");
		CCDirector.sharedDirector().replaceScene(scene);
		global.send.logout();

		minddz.handler.sendEmptyMessage(minddz.message_showFloatView);
	}

	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		// The back key always leaves through gobackToRoom, and the method returns false either
		// way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gobackToRoom();
		}
		return false;
	}

}
