/*
 * Shows a modal panel for the consecutive-login gold reward, built from global.userdata.ondays,
 * rewarded and vip and from global.gGlobal.vipList. The constructor dims the screen and calls
 * getWinBtn, which lays out five day slots plus info text, a close button and a VIP button on one
 * menu. Tapping today's slot while rewarded is 0 shows a loading child tagged 4 and sends request
 * 1014. getGoldOver handles the reply: it removes that child, stores the new money, sets rewarded
 * to 1 and closes the panel. Touches are swallowed through a targeted delegate that onExit
 * removes.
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
import com.lanbefen.minddz.cmge.shop.vipLayer;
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

public class rewardLayer extends CCLayer
{
	final static int MAX = 1800;
	final static int MIN = 1000;
	/**
	 * Gold per day slot: index i is day i+1, and every day past the fifth uses the last entry.
	 */
	int MONEY[] = {1000,1200,1400,2000,3000}; 
	/**
	 * Tag of the slot being claimed; it stays -1 until getGold sends a claim.
	 */
	int curSelect = -1;
	
	CCSprite bg;
	public rewardLayer()
	{
		setIsTouchEnabled(true);
		// A semi-transparent black layer covers the whole window, and the background is added as
		// its child, so the shade and all content form one unit.
		CCColorLayer shade = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 180),  config.winSize.width, config.winSize.height);
		addChild(shade,1,1);
		bg = CCSprite.sprite(resource.bg_message);
		bg.setPosition(CGPoint.make(config.winSize.width/2, config.winSize.height/2));
		shade.addChild(bg,1,1);
		 
		CCLabel title = CCLabel.makeLabel("连续登陆奖励", config.FONT_NAME, 40);
		title.setColor(ccColor3B.ccYELLOW);
		title.setPosition(CGPoint.make(bg.getContentSize().width/2,
									   bg.getContentSize().height - title.getContentSize().height/2-5));
		bg.addChild(title,1,0);
		
		global.gGlobal.rewardList.isEmpty();
		
		getWinBtn();
	}

	@Override
	public void onExit()
	{
		super.onExit();
		// Drops the delegate that registerWithTouchDispatcher added, so the dispatcher stops
		// routing touches to this removed layer.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}
	
	public static boolean hasNewReward()
	{
		// 0 means today's reward is unclaimed; getGoldOver sets it to 1 after a successful claim.
		return global.userdata.rewarded==0; 
	}
	
	public void getWinBtn()
	{
		CCMenu pmenu = CCMenu.menu();
		pmenu.setAnchorPoint(CGPoint.zero());
		pmenu.setPosition(CGPoint.zero());
		bg.addChild(pmenu,1,3);

		for (int i=0;i<5;i++)
		{
			String onDayString = String.format("第%d天", i+1);
			// The fifth slot stands for day five and later, e.g. ondays 7 labels it "第5天+".
			if (i == 4 && global.userdata.ondays >5)
			{
				onDayString = onDayString+"+";
			}
			String getString = "未领取";
			
			CCLabel days = CCLabel.makeLabel(onDayString, config.FONT_NAME, 25);
			CCLabel gold = CCLabel.makeLabel(String.format("赠%d金币", MONEY[i]), config.FONT_NAME, 20);
			CCMenuItemImage pItemA;
			// Only today's slot, and only while unclaimed, is marked claimable and coloured
			// yellow.
			if (hasNewReward()&&(dayOffset(i) == 0)) 
			{
				pItemA = CCMenuItemImage.item(resource.btn_getGold, resource.btn_getGold, this, "getGold");
				getString = "可领取";
				days.setColor(ccColor3B.ccYELLOW);
				gold.setColor(ccColor3B.ccYELLOW);
			}
			else 
			{
				// Slots from ondays onward are future days with the normal image; earlier ones,
				// including today once claimed, use the finished image.
				if (i >= global.userdata.ondays)
				{
					pItemA = CCMenuItemImage.item(resource.btn_getGold, resource.btn_getGold, this, "getGold");
					
				}
				else
				{
					pItemA = CCMenuItemImage.item(resource.btn_getGoldOver, resource.btn_getGoldOver, this, "getGold");
					getString = "已领取";
				}
			}
			CCSprite img = CCSprite.sprite(resource.room_gold);
			CCLabel hasGet = CCLabel.makeLabel(getString, config.FONT_NAME, 25);
			// ccYELLOW has a blue component of 0 while the label default does not, so this catches
			// exactly the claimable slot set above.
			if (days.getColor().b==0)
			{
				hasGet.setColor(ccColor3B.ccYELLOW);
				img.setColor(ccColor3B.ccc3(100, 100, 100));
			}
			img.setPosition(CGPoint.make(pItemA.getContentSize().width/2,pItemA.getContentSize().height/2));
			
			// Slots sit side by side with 10-pixel gaps: x = 10 + w/2 + i*(w+10), e.g. w 100 and i
			// 2 give 270.
			pItemA.setPosition(CGPoint.make(10+pItemA.getContentSize().width/2+i*pItemA.getContentSize().width+10*i, bg.getContentSize().height/2));
			pItemA.addChild(img);
			
			days.setPosition(pItemA.getContentSize().width/2, pItemA.getContentSize().height-days.getContentSize().height/2-10);
			pItemA.addChild(days);
			
			hasGet.setPosition(pItemA.getContentSize().width/2, pItemA.getContentSize().height/2);
			pItemA.addChild(hasGet);
			
			gold.setPosition(pItemA.getContentSize().width/2, gold.getContentSize().height/2+10);
			pItemA.addChild(gold);
			
			pmenu.addChild(pItemA);
			// getGold reads this tag back to learn which day was tapped.
			pItemA.setTag(i);
		}
		
		// Clamps the day to the last MONEY entry, e.g. ondays 7 gives index 6, clamped to 4, so
		// 3000 gold.
		int index = global.userdata.ondays-1;
		if (index >= MONEY.length)
		{
			index = MONEY.length - 1;
		}
		int money = MONEY[index];
		String forInfoString = String.format("您已经连续登陆%d天,可领取%d金币", global.userdata.ondays,money);
		int vipMoney = 0;
		String forVipString ;
		// Takes the amount from the first vipList entry whose level matches the user's; with no
		// match vipMoney stays 0 and the non-VIP text is shown.
		for (int i=0;i<global.gGlobal.vipList.size();i++)
		{
			VipRewardData vipReward = global.gGlobal.vipList.get(i);
			if (vipReward.vip == global.userdata.vip)
			{
				vipMoney = vipReward.money;
				break;
			}
		}
		
		if (vipMoney == 0)
		{
			forVipString = "您还不是vip用户，不可额外获赠金币";
		}
		else 
		{
			forVipString = "你为VIP"+global.userdata.vip+"用户，可额外获赠"+vipMoney+"金币";
		}
		
		// Once claimed, the info line reports the amount as already received instead of claimable.
		if (global.userdata.rewarded == 1) 
		{
			forInfoString = "您已连续登陆"+global.userdata.ondays+"天，今天已经领取"+money+"金币";
		}
		
		CCLabel tipCcLabel = CCLabel.makeLabel(forInfoString, config.FONT_NAME, 20);
		tipCcLabel.setPosition(10 + tipCcLabel.getContentSize().width/2, 350);
		bg.addChild(tipCcLabel);
		
		CCLabel tipVipCcLabel = CCLabel.makeLabel(forVipString, config.FONT_NAME, 20);
		tipVipCcLabel.setPosition(10 + tipVipCcLabel.getContentSize().width/2, 315);
		bg.addChild(tipVipCcLabel);
		
		
		CCSprite vipTipCcSprite = CCSprite.sprite(resource.room_rewardTip);
		vipTipCcSprite.setPosition(10 + vipTipCcSprite.getContentSize().width/2, 60);
		bg.addChild(vipTipCcSprite);
		
		CCLabel vipCcLabel = CCLabel.makeLabel("开通VIP,每日登陆奖励还有额外赠送金币", config.FONT_NAME, 20);
		vipCcLabel.setAnchorPoint(0, 0.5f);
		vipCcLabel.setPosition(8, 63);
		vipTipCcSprite.addChild(vipCcLabel);
		
		CCLabel vipCcLabelB = CCLabel.makeLabel("最高每日奖励83000金币", config.FONT_NAME, 20);
		vipCcLabelB.setAnchorPoint(0, 0.5f);
		vipCcLabelB.setPosition(8, 25);
		vipTipCcSprite.addChild(vipCcLabelB);

		{
			CCMenuItemImage close = CCMenuItemImage.item(resource.public_close, resource.public_close, this,"close");
			close.setPosition(bg.getContentSize().width - close.getContentSize().width / 2 - 10,
					bg.getContentSize().height - close.getContentSize().height / 2 - 10);
			pmenu.addChild(close);
		}
		
		{
			CCMenuItemImage czBtn = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "goToVip");
			CCSprite text = CCSprite.sprite(resource.btnText_vip);
			text.setPosition(CGPoint.make(czBtn.getContentSize().width / 2, czBtn.getContentSize().height / 2));
			text.setScale(0.8f);
			czBtn.addChild(text);
			czBtn.setPosition(CGPoint.make(bg.getContentSize().width - czBtn.getContentSize().width / 2 - 30, 50));
			pmenu.addChild(czBtn);
		}
	}
	
	public void close(Object psender)
	{
		global.m.playEffect(resource.m_game_btn);
		// Removing the layer fires onExit, which unregisters the touch delegate.
		removeFromParentAndCleanup(true);
	}
	
	// Offset of the given day slot from today's slot: 0 is today, negative is past, positive is future.
	public int dayOffset(int tag)
	{
		if (global.userdata.ondays<6)
		{
			// Before day six the slots track the day directly, e.g. ondays 3 and tag 2 give 0;
			// from day six on, slot 4 is always today.
			return tag-(global.userdata.ondays-1);
		}
		else 
		{
			return tag-4;
		}
	}
	
	public void getGold(Object psender)
	{
		global.m.playEffect(resource.m_game_btn);
		
		CCMenuItemImage pItemA = (CCMenuItemImage)psender;
		int tag = pItemA.getTag();
		// After claiming, no request is sent; tapping only shows a message, with today's slot
		// getting its own text.
		if (!hasNewReward())
		{
			if (dayOffset(tag) == 0)
			{
				minddz.toastLayerWithStr("您今日已领取完，请明日再来。");
			}
			else 
			{
				minddz.toastLayerWithStr("连续登陆奖励更多，明日记得来哦");
			}
			return;
		}
		
		if (dayOffset(tag)<0)
		{
			minddz.toastLayerWithStr("已领取过,请领取当日奖励");
		}
		else if (dayOffset(tag)>0)
		{
			minddz.toastLayerWithStr("连续登陆奖励更多，明日记得来哦");
		}
		else
		{
			// Tag 4 is what getGoldOver removes to hide this loading indicator.
			loading l = loading.loadingWithStr("正在领取中,", false);
			addChild(l,1,4);
			curSelect = pItemA.getTag();
			try
			{
				// The layer and the method name "getGoldOver" are handed over with the request,
				// matching the handler below; a failure to queue it is only printed.
				HttpAgent.sharedHttpAgent().put_request(new Request(1014, 1014, global.userdata.uid
						, global.userdata.skey, this, "getGoldOver"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void canGoldOver(Response req)
	{
		removeChild(4, true);
		if (req.getResult()!=0)
		{
			minddz.toastLayerWithStr("读取出错了");
			return ;
		}
		else 
		{
			getWinBtn();
		}
	}
	
	public void getGoldOver(Response req)
	{
		removeChild(4, true);
		if (req.getResult()!=0)
		{
			minddz.toastLayerWithStr("领取出错了");
			return ;
		}
		else 
		{
			try
			{
				global.m.playEffect(resource.m_game_jinbims);
				// The reward shown is the difference between the server's new balance and the old
				// one, e.g. 5000 becoming 6200 reports 1200.
				int oldMoney = global.userdata.money;
				
				global.userdata.money = req.getInt("money");
				// Marks today as claimed, so hasNewReward turns false and the panel shows the slot
				// as claimed if opened again.
				global.userdata.rewarded = 1;
				minddz.toastLayerWithStr(String.format("成功获得%s金币奖励",global.userdata.money - oldMoney));
				removeFromParentAndCleanup(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}	
	
	// Swallow all touches so the layers below stay inactive while this one is shown.
	protected void registerWithTouchDispatcher()
	{
		// Registers with a very low priority value so this layer is offered touches ahead of
		// normal delegates; true swallows the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate( this, -2147483647 , true );
	}
	
	public boolean ccTouchBegan( MotionEvent motionEvent )
	{
		// Claiming every touch keeps it from reaching the layers beneath the panel.
		return true;
	}
	
	public void goToVip(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		CCScene scene = CCScene.node();
		vipLayer layer = new vipLayer();
		scene.addChild(layer);
		// Replacing the scene takes down the current one, this panel included.
		CCDirector.sharedDirector().replaceScene(scene);
	}
}
