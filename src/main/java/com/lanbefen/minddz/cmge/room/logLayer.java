/*
 * Shows a modal login dialog on a cocos2d layer. The constructor loads saved credentials and the
 * two checkbox flags from minddz.prefs, then draws the fields, checkboxes and buttons onto a
 * background sprite. Tapping a field posts a Message to minddz.handler. logBtn sends the static
 * userName and userPass through HttpAgent with loginOver as the callback. On success, loginOver
 * stores the user data and credentials and asks the parent menuLayer to open the room layer.
 */
package com.lanbefen.minddz.cmge.room;

import android.os.Message;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.userData;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/*
 * 登陆界面
 */
public class logLayer extends CCLayer {
	/**
	 * Static, so every instance shares them; logBtn reads them and a successful loginOver clears
	 * them.
	 */
	public static String userName = "";
	public static String userPass = "";
	
	public CCMenuItemImage log;
	
	public static CCLabel userNameLabel;
	public static CCLabel userPassLabel;
	
	public static EditText p_editUseName;
	
	boolean isAutoLog;
	boolean isAutoRem;
	
	CCSprite selauto;
	CCSprite selpass;
	
	public logLayer(){
		setIsTouchEnabled(true);
		
		// Both flags default to true when nothing has been saved yet.
		isAutoLog = minddz.prefs.getBoolean("isAutoLog", true);
		isAutoRem = minddz.prefs.getBoolean("isAutoRem", true);
		// Reloading the saved password lets a remembered login go through without retyping.
		userPass = minddz.prefs.getString("userPass", "");
		userName = minddz.prefs.getString("userName", "");
		CCColorLayer col = CCColorLayer.node(ccColor4B.ccc4(0,0,0,180));
		addChild(col,0,0);
		
		CCSprite bg = CCSprite.sprite(resource.bg_alert); 
		bg.setPosition(CGPoint.make(config.winSize.width/2.0f, config.winSize.height/2.0f));
		addChild(bg, 1,1);
		log = CCMenuItemImage.item(resource.btn_btnBg,resource.btn_btnBg, this, "logBtn");
		// Centres the button horizontally and sets its bottom edge 10 units above the bottom of
		// the background.
		log.setPosition(CGPoint.make(bg.getContentSize().width/2.0f, log.getContentSize().height/2.0f+10.0f));
		CCLabel logText = CCLabel.makeLabel("登陆", config.FONT_NAME ,40);
		logText.setPosition(CGPoint.make(log.getContentSize().width/2.0f, log.getContentSize().height/2.0f));
		log.addChild(logText);
		
		CCMenuItemImage close = CCMenuItemImage.item(resource.public_close,resource.public_close, this, "removeFromPar");
		close.setPosition(bg.getContentSize().width- close.getContentSize().width/2.0f-10.0f, bg.getContentSize().height
				- close.getContentSize().height/2.0f-10.0f);
		
		CCMenuItemImage userBtn = CCMenuItemImage.item(resource.room_logInput, resource.room_logInput, this, "getEditBox");
		userBtn.setPosition(280, 210);
		// The tag tells getEditBox which field was tapped: 1 is the user name and 2 is the
		// password.
		userBtn.setTag(1);
		
		CCMenuItemImage passBtn = CCMenuItemImage.item(resource.room_logInput, resource.room_logInput, this, "getEditBox");
		passBtn.setPosition(280, 150);
		passBtn.setTag(2);
		
		CCMenu menu = CCMenu.menu(log, close, userBtn, passBtn);
		menu.setAnchorPoint(CGPoint.zero());
		menu.setPosition(CGPoint.zero());
		bg.addChild(menu,1,1);
		
		userNameLabel = CCLabel.makeLabel(minddz.prefs.getString("userName", "").equals("")?"请输入用户名" :minddz.prefs.getString("userName", ""), config.FONT_NAME, 25);
		userNameLabel.setAnchorPoint(0, 0.5f);
		userNameLabel.setColor(ccColor3B.ccBLACK);
		userNameLabel.setPosition(280-userBtn.getContentSize().width/2.0f+10, 210);
		bg.addChild(userNameLabel,2);
		
		// A saved password is masked one star per character, so "abc" shows as "***".
		userPassLabel = CCLabel.makeLabel(minddz.prefs.getString("userPass", "").equals("")?"请输入密码" :minddz.prefs.getString("userPass", "").replaceAll(".", "*"), config.FONT_NAME, 25);
		userPassLabel.setAnchorPoint(0, 0.5f);
		userPassLabel.setColor(ccColor3B.ccBLACK);
		userPassLabel.setPosition(280-userBtn.getContentSize().width/2.0f+10, 150);
		bg.addChild(userPassLabel,2);
		
		CCLabel title = CCLabel.makeLabel("登陆", config.FONT_NAME, 30);
		title.setPosition(20+title.getContentSize().width/2.0f, bg.getContentSize().height
				-title.getContentSize().height/2.0f-8);
		bg.addChild(title);
		
		CCLabel userText = CCLabel.makeLabel("账号:", config.FONT_NAME, 25);
		userText.setPosition(20+userText.getContentSize().width/2.0f, 210);
		bg.addChild(userText);
		
		CCLabel passText = CCLabel.makeLabel("密码:", config.FONT_NAME, 25);
		passText.setPosition(20+passText.getContentSize().width/2.0f, 150);
		bg.addChild(passText);
		
		CCMenuItemFont autoLog = CCMenuItemFont.item("自动登陆", this, "auto");
		autoLog.setPosition(180, 90);
		// Tag 1 toggles auto-login; auto treats any other tag, here 2, as the remember-password
		// toggle.
		autoLog.setTag(1);
		CCMenuItemFont remPass = CCMenuItemFont.item("记住密码", this, "auto");
		remPass.setPosition(380, 90);
		remPass.setTag(2);
		
		CCMenu menuB = CCMenu.menu(autoLog, remPass);
		menuB.setAnchorPoint(CGPoint.zero());
		menuB.setPosition(CGPoint.zero());
		bg.addChild(menuB,1,2);
		
		CCSprite selautoBg = CCSprite.sprite(resource.public_selBg);
		selautoBg.setPosition(100, 90);
		bg.addChild(selautoBg);
		
		selauto = CCSprite.sprite(resource.public_sel);
		selauto.setPosition(selautoBg.getContentSize().width/2.0f, selautoBg.getContentSize().height/2.0f);
		selautoBg.addChild(selauto);
		selauto.setTag(1);
		// The check mark starts hidden and is shown only when the loaded flag is true.
		selauto.setVisible(false);
		if(isAutoLog)
			selauto.setVisible(true);
		
		CCSprite selpassBg = CCSprite.sprite(resource.public_selBg);
		selpassBg.setPosition(300, 90);
		bg.addChild(selpassBg);
		
		selpass = CCSprite.sprite(resource.public_sel);
		selpass.setPosition(selpassBg.getContentSize().width/2.0f, selpassBg.getContentSize().height/2.0f);
		selpassBg.addChild(selpass);
		selpass.setTag(1);
		selpass.setVisible(false);
		if(isAutoRem)
			selpass.setVisible(true);
	}

	/**
	 * Forwards the item's tag both as msg.what and in minddz.InputType, so whatever handles the
	 * message knows which field to edit.
	 */
	public void getEditBox(Object psender){
		global.m.playEffect(resource.m_game_btn);
		CCMenuItemImage item = (CCMenuItemImage) psender;
		Message msg = new Message();
		msg.what=item.getTag();
		minddz.InputType = item.getTag();
		minddz.handler.sendMessage(msg);
	}
	
	/**
	 * Flips the chosen flag, commits it to prefs straight away and syncs the check mark, so the
	 * choice persists even if login never happens.
	 */
	public void auto(Object psender){
		global.m.playEffect(resource.m_game_btn);
		CCMenuItemFont auto = (CCMenuItemFont) psender;
	    int tag = auto.getTag();
	    if(tag==1){
	    	isAutoLog = !isAutoLog;
	    	minddz.prefs.edit().putBoolean("isAutoLog", isAutoLog).commit();
	    	selauto.setVisible(isAutoLog);
	    }
	    else{
	    	isAutoRem = !isAutoRem;
	    	minddz.prefs.edit().putBoolean("isAutoRem", isAutoRem).commit();
	    	selpass.setVisible(isAutoRem);
	    }
	}
	
	/**
	 * Result 312 means bad credentials, 0 means success, and any other code shows a generic error.
	 */
	public void loginOver(Response req)
	{
		// Tag 3 is the loading node logBtn added; it is removed and the button re-enabled before
		// the result is checked, so this happens for every outcome.
		this.removeChild(3, true);
		log.setIsEnabled(true);
		if(req.getResult()==312)
		{
			minddz.toastLayerWithStr("用户名或密码错误");
		}
		else if(req.getResult()==0)
		{
			// A parse failure is only printed; the code still saves the credentials and moves on
			// to the room layer.
			try{
				global.userdata = userData.UserDataWithJsonInfo(req);
				global.gGlobal.setGameNumForGold(Integer.parseInt(String.valueOf(req.get_data("pnum"))));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// With remember-password off, an empty string is stored, so the next dialog shows the
			// password prompt instead of stars.
			minddz.prefs.edit().putString("userPass", isAutoRem ? userPass : "").commit();
			minddz.prefs.edit().putString("userName", userName).commit();
			// the menu's way in waits for the lists the lobby reads (the VIP list comes after this login)
			((menuLayer) getParent()).gotoRoomLayer();
			// Clearing the statics stops stale values from lingering; a new dialog reloads them
			// from prefs anyway.
			userName = "";
			userPass = "";
		}
		else
		{
			minddz.toastLayerWithStr("未知错误");
		}
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted delegate that swallows touches, at priority Integer.MIN_VALUE+1;
		// lower values are asked first, so this layer comes ahead of delegates with larger
		// priorities.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Claims every touch, so layers underneath the dialog get none.
		return true;
	}
	
	public void logBtn(Object psender)
	{
		global.m.playEffect(resource.m_game_btn);
		// Both fields must be non-empty; when there is no connection, nothing happens and no
		// message is shown.
		if(!userName.equals("") && !userPass.equals(""))
		{
		if(minddz.isConnect(minddz.app))
		{
			CCMenuItemImage item = (CCMenuItemImage) psender;
			item.setIsEnabled(false);
			// z-order 2 and tag 3 match the removeChild(3, true) call in loginOver.
			this.addChild(loading.loadingWithStr("正在登陆中,", false), 2,3);
			try
			{
				// The request names "loginOver" as its callback on this layer, which is how the
				// Response reaches loginOver.
				Request req = new Request(1001,1001,0,"",this,"loginOver");
				req.put_params("user",userName);
				req.put_params("password",userPass);
				HttpAgent.sharedHttpAgent().put_request(req);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		}
		else
		{
			minddz.toastLayerWithStr("用户名或密码不能为空");
		}
	}
	public void removeFromPar(Object psender)
	{
		global.m.playEffect(resource.m_game_btn);
		// Cleanup also stops this layer's actions and scheduled callbacks as it leaves the parent.
		this.removeFromParentAndCleanup(true);
	}

}
