/*
 * Shows a modal dialog for the daily gold top-up card: a dimmed full-screen layer with a message
 * background, a gold button, a recharge button and a close button. If no cards are recorded as
 * used today, the constructor first sends request 1023, and canGoldOver stores the total, used
 * count and grant amount in global.gGlobal before getWinBtn builds the buttons. Otherwise
 * getWinBtn builds them straight from the stored values. Pressing the gold button sends request
 * 1024, and getGoldOver adds the grant to the user's money, counts the card as used, refreshes the
 * room's money display and closes. Both callbacks remove the loading layer by tag 4.
 */
package com.lanbefen.minddz.cmge.room;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.global;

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
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class bankruptLayer extends CCLayer{
	/**
	 * Stays -1 until supplyGold stores the pressed item's tag.
	 */
	int curSelect = -1;
	/**
	 * getWinBtn places every label and the menu relative to this sprite's size, so it must be
	 * created before that runs.
	 */
	CCSprite bg;
	public void onExit(){
		super.onExit();
		// Drops the delegate added in registerWithTouchDispatcher, so the dispatcher stops routing
		// touches to this layer once it is detached.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	
	public bankruptLayer(){
		setIsTouchEnabled(true);
		// Alpha 180 of 255 darkens the scene behind the dialog.
		CCColorLayer color = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180), config.winSize.width, config.winSize.height);
		this.addChild(color,1,1);
		bg = CCSprite.sprite(resource.bg_message);
		bg.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2));
		color.addChild(bg, 1, 1);
		
		CCLabel title = CCLabel.makeLabel("补充卡", config.FONT_NAME, 40);
		title.setPosition(CGPoint.make(bg.getContentSize().width/2, bg.getContentSize().height - title.getContentSize().height/2 - 5));
		bg.addChild(title, 1, 0);
		
		// Zero used cards is treated as not loaded yet, so the counts are fetched first and
		// getWinBtn waits for canGoldOver.
		if (global.gGlobal.todaySupplyGold == 0) 
		{
			// Tag 4 is what canGoldOver removes when the answer arrives.
			addChild(loading.loadingWithStr("补充卡加载中,", false), 1, 4);
			try {
				// The target and method name tell HttpAgent which handler receives the Response.
				HttpAgent.sharedHttpAgent().put_request(new Request(1023,1023,global.userdata.uid, global.userdata.skey,this,"canGoldOver"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			getWinBtn();
		}
	}
	void getWinBtn()
	{
		CCMenuItemImage pItemA = CCMenuItemImage.item(resource.btn_getGold, resource.btn_getGold, this, "supplyGold");
		CCSprite img = CCSprite.sprite(resource.room_gold);
		img.setPosition(CGPoint.make(pItemA.getContentSize().width/2,pItemA.getContentSize().height/2));
		String infoTit;
		// For example, 3 used of 3 disables the button and marks it as used up; 1 of 3 shows
		// bankrupLimit gold.
		if (global.gGlobal.todaySupplyGold >= global.gGlobal.supplyGoldTotal) 
		{
			infoTit = "已领取完";
			pItemA.setIsEnabled(false);
		}else 
		{
			infoTit = String.format("%d 金币", global.gGlobal.bankrupLimit);
		}
		
		CCLabel goldA = CCLabel.makeLabel(infoTit, config.FONT_NAME, 25);
		goldA.setColor(ccColor3B.ccYELLOW);
		goldA.setPosition(CGPoint.make(pItemA.getContentSize().width/2,30));
		pItemA.addChild(goldA, 1, 2);
		pItemA.setPosition(CGPoint.make(bg.getContentSize().width/2, bg.getContentSize().height/2));
		pItemA.addChild(img, 1, 2);
		
		CCLabel tipCcLabel = CCLabel.makeLabel("点击补充卡,重新补充金币", config.FONT_NAME, 25);
		tipCcLabel.setPosition(CGPoint.make(10 + tipCcLabel.getContentSize().width/2, 340));
		bg.addChild(tipCcLabel);
		
		String theinfo;
		
		if (global.gGlobal.todaySupplyGold >= global.gGlobal.supplyGoldTotal) 
		{
			theinfo = "今天的补充卡已用完,去充值后再赢大奖吧.";
		}else
		{
			// For example, total 3 and used 1 gives 3 per day, 1 used, 2 left.
			theinfo = String.format("每天%d张补充卡,已用%d张,剩%d张,请点击补充卡",global.gGlobal.supplyGoldTotal,global.gGlobal.todaySupplyGold, global.gGlobal.supplyGoldTotal - global.gGlobal.todaySupplyGold);
		}
		CCMenuItemImage close = CCMenuItemImage.item(resource.public_close, resource.public_close, this, "close");
		close.setPosition(bg.getContentSize().width - close.getContentSize().width/2 - 10,bg.getContentSize().height - close.getContentSize().height/2 - 10);
		CCMenuItemImage czBtn = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "goToShop");
		CCSprite text = CCSprite.sprite(resource.btnText_recharge);
		text.setPosition(CGPoint.make(czBtn.getContentSize().width/2,czBtn.getContentSize().height/2));
		czBtn.addChild(text);
		// Tag 4 here belongs to a menu child, so removeChild(4) on this layer does not reach it.
		czBtn.setTag(4);
		czBtn.setPosition(CGPoint.make(bg.getContentSize().width-czBtn.getContentSize().width/2-30,50));
		CCLabel moreText = CCLabel.makeLabel("更多金币点击:", config.FONT_NAME, 25);
		// A negative x puts the label to the left of the recharge button.
		moreText.setPosition(CGPoint.make(-czBtn.getContentSize().width/2-30,czBtn.getContentSize().height/2));
		czBtn.addChild(moreText);

		CCLabel infoA = CCLabel.makeLabel(theinfo, config.FONT_NAME, 25);
		infoA.setPosition(CGPoint.make(10 + infoA.getContentSize().width/2,100));
		bg.addChild(infoA,1,1);
		
		CCMenu pmenu = CCMenu.menu(pItemA,czBtn,close);
		// A zero anchor and position let the items' positions count in bg coordinates.
		pmenu.setAnchorPoint(CGPoint.zero());
		pmenu.setPosition(CGPoint.zero());
		bg.addChild(pmenu, 1, 3);
 	}

    public void supplyGold(Object psender)
    {
    	global.m.playEffect(resource.m_game_btn);
		CCMenuItemImage pItemA = (CCMenuItemImage)psender;
		// Disabled at once so a second tap cannot send another request before the answer.
		pItemA.setIsEnabled(false);
		addChild(loading.loadingWithStr("努力排队中,", false), 1, 4);
		curSelect = pItemA.getTag();
		try {
			HttpAgent.sharedHttpAgent().put_request(new Request(1024,1024,global.userdata.uid, global.userdata.skey,this,"getGoldOver"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    public void canGoldOver(Response req)
    {
    	// The loading layer goes whatever the result is.
    	this.removeChild(4, true);

		// A nonzero result means failure, and with no counts to show the dialog closes.
		if (req.getResult() != 0) {
			minddz.toastLayerWithStr("读取出错了");
			removeFromParentAndCleanup(true);
		} else {
			try {
				global.gGlobal.supplyGoldTotal = req.getInt("total");
				// The server sends the remaining count as num, so used = total - num; total 3 and
				// num 2 gives 1 used.
				global.gGlobal.todaySupplyGold = global.gGlobal.supplyGoldTotal - req.getInt("num");
				global.gGlobal.bankrupLimit = req.getInt("money");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even if parsing threw, using whatever values were already stored.
			getWinBtn();
		}    
    }
    
    public void getGoldOver(Response req)
    {
    	this.removeChild(4, true);

		// On failure the gold button stays disabled, so only close or recharge remain.
		if (req.getResult() != 0) {
			minddz.toastLayerWithStr("出错了");
		} else {
			try {
				global.m.playEffect(resource.m_game_jinbims);
				// Mirrors the server's grant locally, for example 500 money plus a 2000 limit
				// gives 2500.
				global.userdata.money += global.gGlobal.bankrupLimit;
				global.gGlobal.todaySupplyGold += 1;
				minddz.toastLayerWithStr(String.format("已为您补充%d金币，再去赢多点吧", global.gGlobal.bankrupLimit));
				// Needs the parent to hold a roomBtnLayer under Layer_Room_Btn; a failed cast or
				// null is caught below and leaves the dialog open.
				roomBtnLayer btnLayer = (roomBtnLayer) getParent().getChild(roomLayer.Layer_Room_Btn);
				btnLayer.showMoney();
				removeFromParentAndCleanup(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
    	
    }

	
	protected void registerWithTouchDispatcher() {
		// Registered near the lowest possible priority value with swallowing on, so touches this
		// layer claims do not go on to other delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -2147483647, true);
	}
    public void close(Object psender)
    {
    	global.m.playEffect(resource.m_game_btn);
    	removeFromParentAndCleanup(true);
    }

	@Override
	public boolean ccTouchBegan(MotionEvent event) {
		// Claiming every touch keeps the scene behind from reacting while the dialog is up.
		return true;
	}
	public void goToShop(Object psender)
	{
		global.m.playEffect(resource.m_game_btn);
		CCScene scene = CCScene.node();
		shopLayer layer = new shopLayer();
		scene.addChild(layer);
		// Replacing the scene takes the dialog and room with it, so there is no explicit removal.
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
