/*
 * Builds the main menu with four buttons (quick start, hall, local game, exit) and routes each one
 * to a login, matchmaking or scene-switch path. Logins go out as HttpAgent requests, and their
 * callbacks (loginOver, quiteOver) fill the shared global.userdata and global.gGlobal state.
 * Entering the hall waits until isReady sees all hall data, with tickCallBack polling once a
 * second while a loading child sits under tag_loading. Children tagged 2 (login layer),
 * tag_loading and tag_quit decide what the back key does in ccKeyUp.
 */
package com.lanbefen.minddz.cmge.room;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.alertLayer;
import com.lanbefen.minddz.cmge.layer.loadLayer;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.shop.rechargeLayer;
import com.lanbefen.minddz.cmge.util.MiscHelper;
import com.lanbefen.minddz.cmge.util.UpdateHelper;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.userData;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class menuLayer extends CCLayer{
	/**
	 * Child tags looked up by ccKeyUp, the callbacks and checkCurVer, next to tag 2 used for the
	 * login layer.
	 */
	private final int tag_loading=5,tag_quit=6;
	/*
	 * 自动登录返回的数据
	 */
	Response response=null;
	/**
	 * 菜单的主界面
	 */
	public menuLayer(){
		/*
		 * 背景图
		 */
		CCSprite  bg=CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width/2,config.winSize.height/2);
		addChild(bg,0,1);
		/*
		 * 游戏logo
		 */
		CCSprite hall_logo=CCSprite.sprite(resource.public_logo);
		// The logo's left edge sits 30 units from the screen edge, because its centre is offset by
		// half its width.
		hall_logo.setPosition(30+hall_logo.getContentSize().width/2,config.winSize.height/2);
		bg.addChild(hall_logo);
		/*
		 * 退出快速开始
		 */
		CCMenuItemImage quiteImage=CCMenuItemImage.item(resource.btn_logB, resource.btn_logB ,this, "quiteGame");
		CCSprite quiteImageText=CCSprite.sprite(resource.btnText_quite);
		quiteImageText.setPosition(quiteImage.getContentSize().width/2, quiteImage.getContentSize().height/2);
		quiteImage.addChild(quiteImageText);
		/*
		 * 进入游戏大厅
		 */
		CCMenuItemImage gameHall=CCMenuItemImage.item(resource.btn_logA, resource.btn_logA ,this, "gameHall");
		CCSprite gameHallText=CCSprite.sprite(resource.btnText_hall);
		gameHallText.setPosition(gameHall.getContentSize().width/2, gameHall.getContentSize().height/2);
		gameHall.addChild(gameHallText);
		/*
		 * 本地游戏
		 */
		CCMenuItemImage localGame=CCMenuItemImage.item(resource.btn_logA, resource.btn_logA ,this, "localGame");
		CCSprite localGameText=CCSprite.sprite(resource.btnText_local);
		localGameText.setPosition(localGame.getContentSize().width/2, localGame.getContentSize().height/2);
		localGame.addChild(localGameText);
		/*
		 * 退出游戏
		 */
		CCMenuItemImage exitGame=CCMenuItemImage.item(resource.btn_logA, resource.btn_logA ,this, "exitGame");
		CCSprite exitGameText=CCSprite.sprite(resource.btnText_exit);
		exitGameText.setPosition(exitGame.getContentSize().width/2, exitGame.getContentSize().height/2);
		exitGame.addChild(exitGameText);
		/*
		 * 菜单
		 */
		CCMenu pMenu=CCMenu.menu(quiteImage,gameHall,localGame,exitGame);
		pMenu.alignItemsVertically(15);
		pMenu.setAnchorPoint(0, 0);
		// Mirrors the logo: the menu's centre x is 30 plus half the quick-start button width in
		// from the right edge.
		pMenu.setPosition(config.winSize.width-30-quiteImage.getContentSize().width/2, config.winSize.height/2);
		bg.addChild(pMenu);
	
		// Key events must be on for ccKeyUp to receive the back key.
		setIsKeyEnabled(true);
		/*
		 * 设置音量
		 */
		SoundEngine.sharedEngine().setEffectsVolume(minddz.prefs.getFloat("effectVol",0.5f));
		SoundEngine.sharedEngine().setSoundVolume(minddz.prefs.getFloat("musicVol",0.5f));
		/*
		 * 预加载按钮音效
		 */
		global.m.preloadEffectA();
		UpdateHelper. showUpdateWindow();
		CCLabel version = CCLabel.makeLabel("V"+MiscHelper.getVerName(), config.FONT_NAME,25);
		// Puts the version label in the bottom-left corner with a 5-unit margin.
		version.setPosition(version.getContentSize().width/2+5, version.getContentSize().height/2+5);
		bg.addChild(version);
		/*
		 * 游戏图标
		 */
		CCSprite public_icon=CCSprite.sprite(resource.public_icon);
		public_icon.setPosition(public_icon.getContentSize().width /2+1, config.winSize.height-public_icon.getContentSize().height/2-1);
		addChild(public_icon);
		public_icon.setOpacity(200);
	}

	/*
	 * 自动登录
	 */
	public void autoLogin(){
		/*
		 * 没有登录，进入登录界面
		 */
		if(!global.gGlobal.hasLogin){
			// With timestamp and sign present, it logs in by token using the stored name and id;
			// otherwise it logs in with the stored password. Both requests answer to loginOver.
			if(global.gGlobal.timestamp!=null && global.gGlobal.sign!=null){
				String userName=minddz.prefs.getString("userName", "");
				int userId=minddz.prefs.getInt("userId", 0);
				// Without a stored name or a nonzero id the method returns quietly and shows no
				// login layer.
				if(userName.equals("") || userId==0)
					return;
				//正在自动登录
				loading ld=loading.loadingWithStr("初始化中,",false);
				ld.type=1;
				addChild(ld,1,tag_loading);
				/*
				 * 连接失败
				 */
				if(!minddz.isConnect(minddz.app))
				{
					// When offline the indicator is removed again, no request is sent and no
					// message is shown.
					removeChild(tag_loading,true);
					return;
				}
				else{
					try{
						/*
						 * 登录
						 */
						Request req;
						req = new Request(1015,1015,0,"", this, "loginOver");
						req.put_params("username", userName);
						req.put_params("userid", userId+"");
						req.put_params("timestamp", global.gGlobal.timestamp);
						req.put_params("sign", global.gGlobal.sign);
						req.put_params("channel_id", config.channel_id);
						HttpAgent.sharedHttpAgent().put_request(req);
					}catch (Exception e) { 
						e.printStackTrace();
					}
				}
			}
			else{
				String userName=minddz.prefs.getString("userName", "");
				String userPass=minddz.prefs.getString("userPass", "");	
				boolean isAutoLog=minddz.prefs.getBoolean("isAutoLog", true);
				// Auto login is on by default. If it is off or a credential is empty, the login
				// layer is added under tag 2 so the back key can close it.
				if(!isAutoLog || userName.equals("") || userPass.equals("")){
					addChild(new logLayer(),2,2);
					return;
				}
				
				//正在自动登录
				addChild(loading.loadingWithStr("自动登陆中,"),1,tag_loading);
				/*
				 * 连接失败
				 */
				if(!minddz.isConnect(minddz.app))
				{
					removeChild(tag_loading,true);
					return;
				}
				else{
					try{
						/*
						 * 登录
						 */
						Request req;
						req = new Request(1001,1001,0,"", this, "loginOver");
						req.put_params("user", userName);
						req.put_params("password", userPass);
						HttpAgent.sharedHttpAgent().put_request(req);
					}catch (Exception e) { 
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/*
	 * 自动登陆完成之后的回调，主要是加载游戏的信息，并且初始化数据
	 */
	public void loginOver(Response req) {
		// A nonzero result counts as failure: a toast appears and the login screen is shown.
		if(req.getResult()!=0){
			minddz.toastLayerWithStr("登陆出错了");	
			minddz.showLogin();
		}
		else{
			try{
				
				// Kept so gameHall can rebuild the user data from it if the hall data was not
				// ready yet.
				response=req;
				global.userdata =userData.UserDataWithJsonInfo(req);
				/*
				 * 游戏局数，金币对比
				 */
				global.gGlobal.setGameNumForGold(Integer.parseInt( String.valueOf(req.get_data("pnum"))));
				/*
				 * 进入游戏
				 */
				gotoRoomLayer();	
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the try, so the login indicator goes away even when parsing failed.
			removeChild(tag_loading,true);
		}
	}

	
	 /**
	   * 按键按下,在这里过滤
	   */
	  public boolean ccKeyDown(int keyCode, android.view.KeyEvent event) {
		  // Swallows every key press; the handling happens on release.
		  return true;
	  }
	  /**
	   * 按键抬起事件
	   */
	  public boolean ccKeyUp(int nKeyCode, android.view.KeyEvent event) {
		  // The back key checks in order: close the login layer, drop the loading indicator (only
		  // when offline), confirm an open quit dialog, or else open the quit dialog.
		  if( nKeyCode == android.view.KeyEvent.KEYCODE_BACK){
			  if(getChild(2)!=null){
				  removeChild(2,true);
			  }
			  else if(getChild(tag_loading)!=null){
				  if(!minddz.isConnect(minddz.app)){
					  removeChild(tag_loading, true);
				  }
			  }
			  else if(getChild(tag_quit)!=null){
				  exit(null);
				}
			  else{
				  exitGame(null);
			  }
		  }
		  return true;
	  }
	/*
	 * 快速进入
	 */
	public void quiteGame(Object sender){
		global.m.playEffect(resource.m_game_btn);
		if(!checkCurVer())
			return;
		/*
		 * 没有登录，进入登录界面
		 */
		if(!global.gGlobal.hasLogin){
			addChild(new logLayer(),2,2);
			return;
		}
		/*
		 * 选定快速房间
		 */
		global.gGlobal.selectRoomType=1;
		/*
		 * 检查进入条件
		 */
		if(global.userdata.money< global.gGlobal.diGife.get(0))
		{
			// The first diGife entry is the minimum coin count for quick play; below it only a
			// toast is shown.
			minddz.toastLayerWithStr("您的金币不够!");
			return;
		}
			//正在自动登录
		addChild(loading.loadingWithStr("快速配桌中,",false),1,tag_loading);
		try{
				Request req;
				// Matchmaking request sent with the user's id and key; quiteOver handles the
				// answer.
				req = new Request(1019,1019,global.userdata.uid,global.userdata.skey, this, "quiteOver");
				HttpAgent.sharedHttpAgent().put_request(req);
			}
		catch (Exception e) { 
				e.printStackTrace();
		}
	}	
	
	public void quiteOver(Response req) {
		removeChild(tag_loading,true);
		// Also fails when any room table in global state (money, Host, port) is still empty.
		if(req.getResult()!=0 || global.gGlobal.money.isEmpty() || global.gGlobal.Host.isEmpty() || global.gGlobal.port.isEmpty()){
			minddz.toastLayerWithStr("登陆出错了");	
		}
		else{
			try {
				// pos is a 1-based room id picked by the server; zero or less leaves the choice to
				// the client.
				int data=req.getInt("pos");
				if(data<=0){
					/*
					 * 进入最大的房间
					 */
					global.gGlobal.selectRoomId=0;
					// Each money entry holds [min, max] coins, where a max of 0 or less means no
					// upper limit. Scanning from the last room, the first range holding the user's
					// coins wins: with [[0,1000],[1000,0]] and 5000 coins, room 2 is chosen.
					for(int i=global.gGlobal.money.size()-1;i>=0;i--){
						if((global.userdata.money>=global.gGlobal.money.get(i)[0] && global.gGlobal.money.get(i)[1]<=0) || (global.userdata.money>=global.gGlobal.money.get(i)[0] && global.gGlobal.money.get(i)[1]>0 && global.userdata.money<global.gGlobal.money.get(i)[1])){
							global.gGlobal.selectRoomId=i+1;
							break;
						}
					}
					// Falls back to room 1 when no range fits.
					if(global.gGlobal.selectRoomId<=0)
						global.gGlobal.selectRoomId=1;
				}
				else
					global.gGlobal.selectRoomId=data;
				// selectRoomId is 1-based, hence the -1; the scene changes only when the coins
				// meet that room's minimum.
				if(global.userdata.money>=global.gGlobal.money.get(global.gGlobal.selectRoomId - 1)[0]){
					/*
					 * 切换场景为桌子界面
					 */
					 CCScene  sc=CCScene.node();
					 loadLayer loadingLayer=new loadLayer();
					 sc.addChild(loadingLayer);   
					 CCDirector pDirector = CCDirector.sharedDirector(); 
					 pDirector.replaceScene(sc);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public boolean checkCurVer(){
		// Returns false only when a forced update has a newer version code than the installed one.
		// A failed version check shows a toast but still returns true.
		if(!global.gGlobal.hasCheck){
			minddz.toastLayerWithStr("版本检查失败了");
		}
		else if(UpdateHelper.force>0 && UpdateHelper.newVerCode>MiscHelper.getVerCode()){
			minddz.toastLayerWithStr("你必须更新版本才能玩");
			// Clears the loading indicator so the menu is not left covered.
			if(getChild(tag_loading)!=null)
				removeChild(tag_loading,true);
			return false;
		}
		return true;
	}
	/**
	 * 退出游戏
	 */
	public void exitGame(Object psender){
		alertLayer alert=alertLayer.AlertLayerWithType("您确定要退出游戏吗?");
		// OK calls exit; the tag_quit tag also lets the back key confirm.
		alert.showOkAndCancle(this, "exit");
		addChild(alert,1,tag_quit);
	}
	public void exit(Object psender) {
		// The app does the quitting when it gets this handler message.
		minddz.handler.sendEmptyMessage(minddz.message_exit);
	}
	/**
	 * 进入游戏大厅
	 */
	public void gameHall(Object sender){
		global.m.playEffect(resource.m_game_btn);
		/*
		 * 没有登录，自动登录
		 */
		if(!global.gGlobal.hasLogin){
			// Not logged in: autoLogin continues through loginOver into gotoRoomLayer.
			autoLogin();
		}
		else{
			// When the hall data is incomplete, user data and pnum are rebuilt from the saved
			// login response before waiting.
			if(!isReady() && response!=null){
				try{
					global.userdata =userData.UserDataWithJsonInfo(response);
					/*
					 * 游戏局数，金币对比
					 */
					global.gGlobal.setGameNumForGold(Integer.parseInt( String.valueOf(response.get_data("pnum"))));
				}catch (Exception e) { 
					e.printStackTrace();
				}
			}
			gotoRoomLayer();
		}
	}
	
	
	/*
	 * 计时器，1秒超时一次，检测数据是否已经获取到了
	 */
	public void tickCallBack(float dt){
		// Runs each second while gotoRoomLayer waits. It stops on success, or on a forced update,
		// where checkCurVer removes the indicator.
		if(isReady()){
			if(!checkCurVer())
				unschedule("tickCallBack");
			else{
				removeChild(tag_loading,true);
				unschedule("tickCallBack");
				showRoomLayer();
				// The saved login response is dropped once the room list is shown.
				response=null;
			}
		}
		else if(!minddz.isConnect(minddz.app)){
			removeChild(tag_loading,true);
			minddz.showLogin();
			removeFromParentAndCleanup(true);
		}
	}
	/*
	 * 是否准备好了，初始化数据
	 */
	private static boolean isReady(){
		// Ready only when the room money and online lists are non-empty, the message, VIP and
		// record data exist, the recharge layer is ready and the competition start time is not
		// "0".
		return !(global.gGlobal.money.size()==0 || global.gGlobal.roomOnline.size()==0 || global.gGlobal.messageList==null || !rechargeLayer.isReady || global.gGlobal.vipList==null || global.gGlobal.recordDatas==null || global.gGlobal.competition_startTime.equals("0"));
	}
	/*
	 * 显示房间列表
	 */
	private void showRoomLayer(){
		CCDirector pDirector = CCDirector.sharedDirector(); 
		CCScene scene=CCScene.node();
		/*
		 * 房间选择位置归零
		 */
		roomAnewLayer.selectedId=0;
		roomLayer layer=new roomLayer ();
		scene.addChild(layer);   
		pDirector.replaceScene(scene);
		/*
		 * 充值的SDK的套变初始化一下
		 */
		global.rechargeSDKStrategy.getCZRechargeData();
	}
	/*
	 *进入房间选择
	 */
	void gotoRoomLayer(){	
		// Not ready: a loading indicator is shown and tickCallBack polls. Ready: the room list
		// opens unless a forced update blocks it.
		if(!isReady()){
			loading ld=loading.loadingWithStr("正在进入大厅中,",false);
			ld.type=1;
			// tag_loading also serves as the z-order here.
			addChild(ld,tag_loading,tag_loading);
			schedule("tickCallBack",1);
		}
		else if(checkCurVer()){
			showRoomLayer();
		}
	}
	/*
	 * 本地游戏
	 */
	public void localGame(Object sender){
		CCMenuItemImage item=(CCMenuItemImage)sender;
		// The button is disabled at once so repeated taps cannot build the scene twice; it is
		// enabled again only on the early return.
		item.setIsEnabled(false);
		// A remembered user id without a finished login blocks local play.
		if(global.gGlobal.log_userId>0 && !global.gGlobal.hasLogin){
			item.setIsEnabled(true);
			return;
		}
		if(global.gGlobal.hasLogin){
			// The online user data is set aside before local data replaces it.
			global.userdataTemp=global.userdata;
		}
		
		global.m.playEffect(resource.m_game_btn);
		global.gGlobal.isLocal=1;
		/*
		 * 创建本地用户数据
		 */
		global.gGlobal.selectRoomId=1;
		// Local play always starts in room 1 with freshly created local user data.
		global.userdata =userData.UserDataWithLocalInfo();
		/*
		 * 切换场景为桌子界面
		 */
		CCScene  sc=CCScene.node();
		loadLayer loadingLayer=new loadLayer();
		sc.addChild(loadingLayer);   
		CCDirector.sharedDirector().replaceScene(sc);
		global.gGlobal.selectRoomType=-1;
	
	}
}
