/*
 * Shows a "joining game" screen, connects over the shared global.tcp link and keeps polling that
 * link until a table is joined, a timeout or error occurs, or the user backs out. InitEx builds
 * the screen, points the link at the router and schedules updateData every 0.05 s. The
 * global.tcp.isRouter flag decides both which request goes out on CONNECT_OK (join-zone to the
 * router, join-table to a room server) and how a received reply is read. A join-zone success
 * either redirects back to the router or switches to the returned room server. A join-table
 * success stores the zone, table and seat ids and replaces the scene with the game; errors end in
 * ReturnCallback.
 */
package com.lanbefen.minddz.cmge.layer;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.game.gamePlayLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.net.GamePacket;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.menuLayer;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.proto;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCProgressTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.json.JSONException;
import org.json.JSONObject;

public class loadLayer extends CCLayer{
   
	/**
	 * Grows by 0.05 on every updateData call and is compared with global.gGlobal.timeOut, so a
	 * timeOut of 10 is reached after 200 calls.
	 */
	float m_time;
	boolean isOut;
	/**
	 * Set once the table join succeeds, so the timeout check in updateData no longer fires.
	 */
	boolean isEnd;
	/**
	 * Sent as "action" in the next join-zone request: 0 for a normal join, 1 after the router's
	 * reply led to a reconnect to the router.
	 */
	int action;
	boolean isReloading;
	public loadLayer(){
		super();
		m_time = 0;
		isOut = false;
		
		// InitEx runs after these resets and reads isLocal and the router address from
		// global.gGlobal for the first connection.
		global.gGlobal.resetConfig();
		global.gGlobal.resetUser();
		
		isEnd = false;
		isReloading = false;
		// Needed for ccKeyUp to receive the back key.
		setIsKeyEnabled(true);
		InitEx();

	}
	
	@Override
	public boolean ccKeyDown (int keyCode, KeyEvent event){return true;}
	
	@Override 
    public boolean ccKeyUp (int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {           
        	// A null sender makes ReturnCallback skip the button click sound.
        	ReturnCallback(null);
        }
        return true;
    }
	
	public void InitEx()
	{
		
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width/2,config.winSize.height/2);
		addChild(bg);
		CCLabel loadingLabel = CCLabel.makeLabel("进入游戏中,请稍候...", config.FONT_NAME, 28);
		bg.addChild(loadingLabel);
		loadingLabel.setPosition(config.winSize.width/2, config.winSize.height/2+20);

		action = 0;
		global.tcp.setLocal(global.gGlobal.isLocal);
		// Any isLocal value other than 1 starts in router mode; with isLocal 1, CONNECT_OK sends a
		// join-table request straight away.
		global.tcp.setRouter(global.gGlobal.isLocal != 1);
		setConnect(global.gGlobal.router_ip, global.gGlobal.router_port);
		
		CCSprite barframe = CCSprite.sprite(resource.room_loadTop);
		barframe.setPosition(config.winSize.width/2, config.winSize.height/2 - 25);
		
		
		CCProgressTimer m_bar = CCProgressTimer.progress(resource.room_loadBg);
		
		m_bar.setType(2);
		
		
		m_bar.setPosition(config.winSize.width/2, config.winSize.height/2-25);
		
		// Fills from 0 to 100 percent in 3 seconds and restarts, so the bar loops without showing
		// real progress.
		CCProgressTo pro = CCProgressTo.action(3, 100);
		
		m_bar.runAction(CCRepeatForever.action(pro));
		
		addChild(barframe);
		addChild(m_bar);
		
		
		CCMenuItemImage itemImage = CCMenuItemImage.item(resource.btn_back,resource.btn_back,this,"ReturnCallback");
		itemImage.setPosition(itemImage.getContentSize().width/2+10,itemImage.getContentSize().height/2+10);
		
		CCMenu pMenu = CCMenu.menu(itemImage);
		
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		addChild(pMenu);
        
		
		// The 0.05 s interval matches the fixed step added to m_time.
		schedule("updateData",0.05F);
		if (global.gGlobal.isLocal == 1) {
			global.m.preloadEffectB();
		}
		global.m.preloadEffectC();
	}
	
	public void setConnect(String ip, int port)
    {
		// Stops the game layer's router_exit_time timer before its connection is dropped.
		if (global.playLayer != null)
			global.playLayer.unschedule("router_exit_time");
    	// Each reconnect, including redirects and the fallback, closes the current link before
    	// setting the new host and port.
    	global.tcp.disconnect();
    	global.tcp.setHostPort(ip, port);
    	global.tcp.connect(); 
    }
	
	public void updateData(float dt) throws JSONException
	{
		// Adds the fixed step rather than dt, so the timeout counts calls, not measured time.
		m_time += 0.05;
		if (isEnd == false && m_time >= global.gGlobal.timeOut)
		{
			unschedule("updateData");
			alertLayer alert = alertLayer.AlertLayerWithType("网络超时了");
			alert.showOk(this,"ReturnCallback");
			this.addChild(alert);
			return;
		}
		
		GamePacket response = global.tcp.get();
		JSONObject root = new JSONObject(); 
		if (response != null)
		{
			// Outside local mode, a failed router link falls back to MorenConnect and a failed
			// room-server link returns to the lobby; in local mode the link reconnects and polling
			// goes on.
			if (response.cmd == GamePacket.DISCONNECT_RES || GamePacket.CONNECT_ERROR_RES == response.cmd)
			{
				if (global.gGlobal.isLocal != 1) {
					minddz.toastLayerWithStr("网络出错了，请检查网络");
					global.tcp.disconnect();
					
					if (global.tcp.isRouter){
						//Router连接不了时默认连接服务器
						MorenConnect();
						return;
					}else {
						ReturnCallback(null);
						unschedule("updateData");
						return;
					}
				}
				else {
					global.tcp.connect();
				}
			}
			
			if (response.cmd == GamePacket.CONNECT_OK_RES)
			{
				if (global.tcp.isRouter)
				{
					root.put("cmd", proto.CLIENT_JOIN_ZONE_REQ);
					root.put("uid", global.userdata.uid);
					root.put("vid",global.gGlobal.selectRoomId);
					root.put("pass", "YOUR_CLIENT_PASS");
					root.put("action", action);
					
					global.tcp.sendData(root.toString());
				}
				else	//房间
				{
					root.put("cmd", proto.CLIENT_JOIN_TABLE_REQ);
			        root.put("uid", global.userdata.uid);
			        root.put("vid", global.gGlobal.selectRoomId);
			        root.put("skey",global.userdata.skey);
					global.tcp.sendData(root.toString());
				}
			}
			else if (GamePacket.RECV_DATA_OK_RES ==  response.cmd)
			{
				JSONObject data = new JSONObject(response.data);
				if (global.tcp.isRouter)
				{	
					// Example: selectRoomId 3 and vid 5 reconnect to the router with action 1;
					// selectRoomId 5 and vid 5 move to host:port and clear router mode.
					if (data.getInt("cmd") == proto.SERVER_JOIN_ZONE_SUCC)
					{
						global.userdata.uid = data.getInt("uid");
						int vid = data.getInt("vid");
						String ip = data.getString("host");
						int port = data.getInt("port");
						int roomid = global.gGlobal.selectRoomId;
						if (roomid<=vid && roomid != vid){
							global.gGlobal.selectRoomId = roomid;
							action = 1;
							setConnect(global.gGlobal.router_ip, global.gGlobal.router_port);
							// The flag is read when the connect result is polled in a later
							// updateData call, so setting it after setConnect still steers that
							// result.
							global.tcp.setRouter(true);
						}
						else{
							global.gGlobal.selectRoomId = vid;
							action = 0;
							setConnect(ip, port);
							global.tcp.setRouter(false);
						}
					}
					else if (data.getInt("cmd") == proto.SERVER_JOIN_ZONE_ERR) {
						MorenConnect();
					}
					
					// Router replies other than join success or join error are ignored, and
					// polling continues.
					return;
				}
				else
				{
					if (data.getInt("cmd") == proto.SERVER_JOIN_TABLE_ERR_UC)
					{
						ReturnCallback(null);
						global.tcp.disconnect();
						return;
					}
					else if (data.getInt("cmd") == proto.SERVER_JOIN_TABLE_SUCC_UC)
					{
						// Set before unscheduling so no further timeout check can trigger after
						// the game scene starts.
						isEnd = true;
						global.gGlobal.sid = data.getInt("zid");
						global.gGlobal.tid = data.getInt("tid");
						global.gGlobal.seatid = data.getInt("seatid");
						unschedule("updateData");
						goToGame();
					}
					else 
					{
						ReturnCallback(null);
						global.tcp.disconnect();
					}
				}
				return;
			}
		}
	}
	
	/**
	 * Builds the return scene and only then replaces the scene and disconnects; when a game hand
	 * is in progress it shows a toast and changes nothing.
	 */
	public void ReturnCallback(Object psender)
	{
		if (psender !=  null)
		{
	    	global.m.playEffect(resource.m_game_btn);
		}
		CCDirector pDirector = CCDirector.sharedDirector();
    	CCScene scene = CCScene.node();
    	if (global.gGlobal.isLocal == 1)
		{	
			global.gGlobal.curRoomType = 0;
    		menuLayer layer = new menuLayer();
    		scene.addChild(layer);
    		if (global.gGlobal.hasLogin)
    		{	//如果是登录状态，退回菜单
    			// When logged in, leaves local mode and puts back the user data saved in
    			// userdataTemp.
    			global.gGlobal.isLocal = 0;
    			global.userdata = global.userdataTemp;
    		}
		}
    	else
    	{
    		// The room list is shown only when pokerA holds no cards; otherwise the early return
    		// keeps the link open.
    		if (global.gGlobal.pokerA.isEmpty() || global.gGlobal.pokerA.size() <= 0)
    		{
    			roomLayer layer = new roomLayer();
    	    	scene.addChild(layer); 
    		}
    		else{
				minddz.toastLayerWithStr("游戏中，不能退出");
				return;
			}
    	}
    	pDirector.replaceScene(scene);
    	global.tcp.disconnect();
	}
	
	public void goToGame()
	{
		// Called only after the join-table reply has stored sid, tid and seatid, which the new
		// game layer can read from global.gGlobal.
		minddz.handler.sendEmptyMessage(minddz.message_removeFloatView);
		global.gGlobal.isInPlay = true;
    	CCDirector pDirector = CCDirector.sharedDirector();
    	CCScene scene = CCScene.node();
    	gamePlayLayer layer = new gamePlayLayer();
    	layer.setTag(minddz.Layer_GamePlay);
    	scene.addChild(layer); 
    	pDirector.replaceScene(scene);
    	global.m.PlayBgMusiz(resource.m_game_BgB);
	}

	/**
	 * Skips the router and connects straight to a room server; router mode is cleared first, so
	 * the next CONNECT_OK sends a join-table request.
	 */
	public void MorenConnect(){//默认连接服务器
		global.tcp.setRouter(false);
		int selectedType = global.gGlobal.selectRoomType;
		// The host and port come from the lists for the selected room type, using the same index
		// getRoomIndex().
		setConnect(global.gGlobal.getHostList(selectedType).get(global.gGlobal.getRoomIndex()),
				global.gGlobal.getPortList(selectedType).get(global.gGlobal.getRoomIndex()));
	}
}
