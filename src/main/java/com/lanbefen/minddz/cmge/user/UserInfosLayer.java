/*
 * Builds a cocos2d user-profile screen showing the avatar, VIP grade, user ID and VIP expiry, with
 * two tabs (base info and props) and back/save buttons. curPage records which content sits inside
 * the content box: 0 none, 1 base info, 2 props, 3 head-icon chooser, and -1 as a forced refresh.
 * Each tab handler adds its new child first and then calls hideContent, which removes whatever the
 * previous curPage value had shown. The static nextAvater, nextName and nextSex fields hold
 * pending edits that isChanged compares against global.userdata. saveInfos sends them as request
 * 1025, and saveOver copies them into userdata only when the server returns result 0.
 */
package com.lanbefen.minddz.cmge.user;

import android.view.KeyEvent;

import cn.solvario.sdk.CmgeDataEye;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.MiscHelper;
import com.lanbefen.minddz.cmge.util.TXTParse;
import com.lanbefen.minddz.cmge.util.global;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

public class UserInfosLayer extends CCLayer{

	/**
	 * Child tags used with getChild/removeChild; each value is distinct, so a lookup finds only
	 * its own child.
	 */
	private static final int tag_myProp = 5;
	private static final int tag_loading = 3;
	private static final int tag_baseInfo = 7;
	public static final int tag_headIcon = 9;
	public static final int tag_changeHeadIcon = 11;
	public static final int tag_content_box = 1;
	
	private CCSprite highlight;
	private CCSprite normal;
	private CCMenuItemImage btn_save;
	private CCMenuItemImage btn_baseInfos;
	private CCMenuItemImage btn_prop;
	/**
	 * Starts at 0 so the first baseInfosEntry call from init finds nothing to hide.
	 */
	private int curPage = 0;
	private BaseUserInfosLayer baseInfos = null;
	private MyPropLayer myProp = null;
	CCSprite userPhoto = null;

	/**
	 * Pending profile edits shared by every instance and read by the static avatar helpers; they
	 * are committed to global.userdata only in saveOver.
	 */
	public static int nextAvater;
	public static String nextName;
	public static int nextSex;

	public UserInfosLayer() {
		super();
		init();
		// Re-applies the stored profile values after init has already drawn the avatar from
		// nextAvater.
		resetNextData();
	}

	public void init()
	{
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		this.addChild(bg);
		
		CCSprite contentBg = CCSprite.sprite(resource.shop_contentBox);
		contentBg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		this.addChild(contentBg);
		
		CCMenuItemImage userPhotoBg = CCMenuItemImage.item(resource.bg_userHeaderBg,resource.bg_userHeaderBg,this,"changeHeadIcon");
		userPhotoBg.setPosition(userPhotoBg.getContentSize().width/2 + 20, contentBg.getPosition().y+contentBg.getContentSize().height / 2 - userPhotoBg.getContentSize().height);
		CCMenu pMenu = CCMenu.menu(userPhotoBg);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		contentBg.addChild(pMenu);
		
		userPhoto = CCSprite.sprite(getHeadIcon());
		userPhoto.setTag(tag_headIcon);
		userPhoto.setPosition(userPhotoBg.getContentSize().width/2, userPhotoBg.getContentSize().height/2+4);
		userPhotoBg.addChild(userPhoto);
		userPhoto.setScale(1.8f);
		
		MiscHelper.getVerCode();
		userPhotoBg.setIsEnabled(false);
		
		//用户等级和ID
		CCSprite gradeStarBg = CCSprite.sprite(resource.bg_userGradeBg);
		gradeStarBg.setPosition(userPhotoBg.getContentSize().width/2 + 20, contentBg.getPosition().y-30-gradeStarBg.getContentSize().height / 2);
		CCSprite gradeStar = CCSprite.sprite(getVIPGrade());
		gradeStar.setPosition(gradeStar.getContentSize().height/2 - 10, gradeStarBg.getContentSize().height/2);
		gradeStarBg.addChild(gradeStar);
		CCLabel userID = CCLabel.makeLabel(getUserID(), config.FONT_NAME ,20);
		userID.setPosition(gradeStar.getContentSize().width + gradeStarBg.getContentSize().width / 2 - 50, gradeStarBg.getContentSize().height/2);
		gradeStarBg.addChild(userID);
		contentBg.addChild(gradeStarBg);

		//VIP信息
		CCLabel vip_state = CCLabel.makeLabel(getVIPState(), config.FONT_NAME,28);
		vip_state.setAnchorPoint(0, 0);
		vip_state.setPosition(20, gradeStarBg.getPosition().y-40-vip_state.getContentSize().height);
		contentBg.addChild(vip_state);
		
		CCLabel vip_open = CCLabel.makeLabel(getVIPValue(), config.FONT_NAME,28);
		vip_open.setAnchorPoint(0, 0);
		vip_open.setPosition(20, gradeStarBg.getPosition().y-40-vip_open.getContentSize().height*2);
		contentBg.addChild(vip_open);
		
		//开通VIP
		if(!isVIP())
		{
			CCSprite btn_vipOpenBg = CCSprite.sprite(resource.btnText_vip);
			btn_vipOpenBg.setScale(0.8f);
			CCMenuItemImage btn_vipOpen = CCMenuItemImage.item(resource.btn_btnBgC,resource.btn_btnBgC,this,"openVip");
			btn_vipOpen.setPosition(userPhotoBg.getPosition().x, btn_vipOpen.getContentSize().height/2 + 2);
			
			CCMenu vipMenu = CCMenu.menu(btn_vipOpen);
			vipMenu.setAnchorPoint(0, 0);
			vipMenu.setPosition(0, 0);
			contentBg.addChild(vipMenu);
			
			btn_vipOpen.addChild(btn_vipOpenBg);
			btn_vipOpenBg.setPosition(btn_vipOpen.getContentSize().width/2,btn_vipOpen.getContentSize().height/2);
		}
		
		//选项卡目录
		btn_baseInfos = CCMenuItemImage.item(resource.btn_tabBBg, resource.btn_tabBSel, this, "baseInfosEntry");
		btn_baseInfos.setAnchorPoint(0, 0);
		CCLabel text_baseInfos = CCLabel.makeLabel("基本资料", config.FONT_NAME, 35);
		text_baseInfos.setPosition(btn_baseInfos.getContentSize().width/2,  btn_baseInfos.getContentSize().height/2);	
		btn_baseInfos.addChild(text_baseInfos);

		btn_prop = CCMenuItemImage.item(resource.btn_tabBBg, resource.btn_tabBSel, this, "propCallBack");
		btn_prop.setAnchorPoint(0, 0);
		CCLabel text_prop = CCLabel.makeLabel("我的道具", config.FONT_NAME, 35);
		text_prop.setPosition(btn_prop.getContentSize().width/2,  btn_prop.getContentSize().height/2);
		btn_prop.addChild(text_prop);
		
		CCMenu topMenu = CCMenu.menu(btn_baseInfos,btn_prop);
		topMenu.setAnchorPoint(0,0);
		topMenu.setPosition(400, contentBg.getPosition().y+contentBg.getContentSize().height/2 - btn_baseInfos.getContentSize().height - 19 );
		topMenu.alignItemsHorizontally(50);
		this.addChild(topMenu);
		
		//基本资料
		CCSprite contentInfoBg = CCSprite.sprite(resource.bg_userBaseInfoBg);
		contentInfoBg.setPosition((config.winSize.width + userPhotoBg.getContentSize().width) / 2 + 20, contentBg.getPosition().y-btn_baseInfos.getContentSize().height/2);
		this.addChild(contentInfoBg,0,tag_content_box);

		//底部按钮
		CCMenuItemImage btn_back = CCMenuItemImage.item(resource.btn_back, resource.btn_back, this, "goback");
		btn_back.setPosition(btn_back.getContentSize().width/2,  btn_back.getContentSize().height/2);
		
		btn_save = CCMenuItemImage.item(resource.btn_save, resource.btn_save, this, "saveInfos");
		btn_save.setPosition(config.winSize.width - btn_back.getContentSize().width/2,  btn_back.getContentSize().height/2);
		
		CCMenu bottomMenu = CCMenu.menu(btn_back,btn_save);
		bottomMenu.setAnchorPoint(0,0);
		bottomMenu.setPosition(0, 0);
		this.addChild(bottomMenu);
		
		// The same highlight and normal sprites are given to both tab buttons, so only one tab
		// shows as selected at a time; they must exist before the baseInfosEntry call below.
		highlight = CCSprite.sprite(resource.btn_tabBSel);
		normal = CCSprite.sprite(resource.btn_tabBBg);
		
		setIsKeyEnabled(true); 
		setIsTouchEnabled(true);
		
		// A null sender builds the base-info tab without playing the button sound.
		baseInfosEntry(null);	
	}
	
	public void changeHeadIcon(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		// Acts as a toggle: if the chooser is already open it closes it, otherwise it opens one.
		if(getChild(tag_changeHeadIcon) != null)
		{
			returnToUserInfo();
		}
		else
		{
			HeadChoiceLayer layer = new HeadChoiceLayer();
			layer.setTag(tag_changeHeadIcon);
			this.addChild(layer);
			// curPage is set to 3 before hideContent, unlike the tab handlers, so hideContent
			// removes both tab layers whatever page was showing and disables both tabs.
			curPage = 3;
			hideContent();
		}			
	}
	
	public void baseInfosEntry(Object pSender)
	{
		if(pSender != null)
		{
			global.m.playEffect(resource.m_game_btn);
		}
		// Pressing the tab that is already showing does nothing, which avoids adding a duplicate
		// child under tag_baseInfo.
		if(curPage != 1)
		{
			CCSprite contentBox = (CCSprite)this.getChild(tag_content_box);
			baseInfos = new BaseUserInfosLayer(contentBox.getContentSize().width, contentBox.getContentSize().height);
			baseInfos.setTag(tag_baseInfo);
			contentBox.addChild(baseInfos);
			btn_baseInfos.setNormalImage(highlight);
			// Must run before curPage changes, because hideContent uses the old page value to
			// decide what to remove; with the new value it would remove the layer just added.
			hideContent();
			curPage = 1;
		}
	}
	
	public void propCallBack(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		if(curPage != 2)
		{
			CCSprite contentBox = (CCSprite)this.getChild(tag_content_box);
			myProp = new MyPropLayer(contentBox.getContentSize().width, contentBox.getContentSize().height);
			myProp.setTag(tag_myProp);
			contentBox.addChild(myProp);
			btn_prop.setNormalImage(highlight);
			hideContent();
			curPage = 2;
		}
	}
	
	/**
	 * Undoes the previous page: it removes that page's layer, restores its tab image and sets the
	 * save button's gray state (false when leaving base info, true when leaving props). For 0, -1
	 * or any other value it does nothing.
	 */
	private void hideContent()
	{
		switch(curPage)
		{
		case 0:
			break;
		case 1:
			this.getChild(tag_content_box).removeChild(tag_baseInfo, true);
			btn_baseInfos.setNormalImage(normal);
			if(btn_save != null)btn_save.setIsEnabledGray(false);
			break;
		case 2:
			this.getChild(tag_content_box).removeChild(tag_myProp, true);
			btn_prop.setNormalImage(normal);
			if(btn_save != null)btn_save.setIsEnabledGray(true);
			break;
		case 3:
			this.getChild(tag_content_box).removeChild(tag_myProp, true);
			this.getChild(tag_content_box).removeChild(tag_baseInfo, true);
			if(btn_save != null)btn_save.setIsEnabledGray(false);
			btn_baseInfos.setIsEnabled(false);
			btn_prop.setIsEnabled(false);
			break;
		default:
			break;
		}
	}
	public String getVIPGrade()
	{
		String file ;
		// VIP levels 0 to 5 map to their own badge; any other value falls back to the level-0
		// badge.
		switch(global.userdata.vip)
		{
		case 0:file  = resource.game_v0;break;
		case 1:file  = resource.game_v1;break;
		case 2:file  = resource.game_v2;break;
		case 3:file  = resource.game_v3;break;
		case 4:file  = resource.game_v4;break;
		case 5:file  = resource.game_v5;break;
		default:file = resource.game_v0;break;
		}
		return file;
	}
	public String getUserID()
	{
		return "ID:" + global.userdata.uid;
	}
	public String getVIPState()
	{
		String result;
		if(global.userdata.vip == 0)
			result = "您还不是VIP";
		else 
			result = "VIP到期时间:";
		return result;
	}
	String getVIPValue()
	{
		String result;
		
		if(isVIP())
		{
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			// vtime is in seconds and is converted to milliseconds for Date; the String round trip
			// accepts whatever numeric type vtime has.
			Date   D=new Date(Long.parseLong(String.valueOf(global.userdata.vtime))*1000);
			result = sdf1.format(D);
		}
		else
		{
			result = "充值即可开通VIP";
		}
		return result;
	}
	boolean isVIP()
	{
		return global.userdata.vip > 0 ;
	}
	public static String getHeadIcon()
	{
		return getAvater(nextAvater);
	}
	public static String getCurAvater()
	{
		return getAvater(global.userdata.avater);
	}
	/**
	 * An avatar id of 0 is replaced by nextAvater. Odd ids map to "man_" and even ids to "woman_",
	 * with index (id+1)/2; for example, 3 gives "avater/man_2.png" and 4 gives
	 * "avater/woman_2.png". If nextAvater is also 0, the result is "avater/woman_0.png".
	 */
	public static String getAvater(int avater)
	{
		String result;
		
		//默认头像
		if(avater == 0)	
			avater = nextAvater;
		
		result = "avater/";
		
		if (avater % 2 == 1)
			result += "man_";
		else
			result += "woman_";
		
		result += (avater + 1) / 2;
		result += ".png";
		
		return result;
	}
	/**
	 * Swaps only the display frame of the existing sprite, so its tag, position and 1.8 scale are
	 * kept.
	 */
	public void updateHeadIcon()
	{
		if(userPhoto != null)
			userPhoto.setDisplayFrame(CCSprite.sprite(getHeadIcon()).displayedFrame());
	}
	
	public void goback(Object pSender)
	{	
		// A null sender comes from the back key and skips the click sound.
		if(pSender != null)
		{
			global.m.playEffect(resource.m_game_btn);
		}
		// When the head chooser is open, back only closes it and the screen stays.
		if(this.getChild(tag_changeHeadIcon) != null)
		{
			returnToUserInfo();
		}
		else
		{
			// Runs before switching to the room scene.
			resetNextData();
			roomLayer room = new roomLayer();
			CCScene scene = CCScene.node();
			scene.addChild(room);
			CCDirector.sharedDirector().replaceScene(scene);
		}
	}
	private void resetNextData()
	{
		global.userdata.setAvater(global.userdata.avater);
		global.userdata.setName(global.userdata.name);
		global.userdata.setSex(global.userdata.sex);
	}
	/**
	 * nextName must be non-null here, since equals is called on it.
	 */
	public static boolean isChanged()
	{
		return nextAvater != global.userdata.avater ||
				!nextName.equals(global.userdata.name) ||
				nextSex != global.userdata.sex;
	}

	public void saveInfos(Object pSender)
	{
		// Saving only works on the base-info page; on other pages the press does nothing, not even
		// the sound.
		if(curPage == 1)
		{
			global.m.playEffect(resource.m_game_btn);
			if(!isChanged())
			{
				minddz.toastLayerWithStr("请修改信息后再保存");
			}
			else if(TXTParse.hasMinganci(BaseUserInfosLayer.myNickNameString))
			{
				minddz.toastLayerWithStr("您提交的信息中包含敏感信息，请重新编辑");
			}
			else
			{
				// With no network connection the press has no visible effect.
				if(minddz.isConnect(minddz.app))
				{
					loading myLoading = loading.loadingWithStr("正在保存中,", true);
					// The loading layer goes in at z-order 2 under tag_loading so saveOver can
					// remove it by tag.
					addChild(myLoading,2,tag_loading);	
					try {
						// The "saveOver" string names the callback method, so renaming saveOver
						// would break the response path.
						Request req = new Request(1025,1025,global.userdata.uid,global.userdata.skey,this,"saveOver");
						req.put_params("name",nextName);
						req.put_params("sex",nextSex+"");
						req.put_params("avater",nextAvater+"");
			    		HttpAgent.sharedHttpAgent().put_request(req);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}		
			}
		}
	}

	public void saveOver(Response req)
	{
		// The loading layer is removed first, so it disappears on both success and failure.
		this.removeChild(tag_loading, true);
		if(req.getResult() == 0)
		{
			// Pending values are committed only when the result is 0; on failure they stay pending
			// and isChanged still reports them.
			global.userdata.setAvater(nextAvater);
			global.userdata.setSex(nextSex);
			global.userdata.setName(nextName);
			minddz.toastLayerWithStr("保存成功");  
			// Only name and sex are written to preferences; the avatar is not.
			minddz.prefs.edit().putString("userName", global.userdata.name)
					.putInt("sex", global.userdata.sex)
					.commit();
			//Cmge
			CmgeDataEye.getInstance().setUserInfo("the world", global.userdata.name, global.userdata.sex-1, 0);
		}	
		else
		{
			minddz.toastLayerWithStr(req.getDescription());
		}
	}	
	public void openVip(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		shopLayer shop = new shopLayer();
		CCScene scene = CCScene.node();
		scene.addChild(shop);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		
		// Every key is consumed because the method returns true, but only back does anything. If
		// an edit dialog flag is set, back just clears it and stays on the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (minddz.isEditDialogShowing) {
				minddz.isEditDialogShowing = false;
			} else {
				if(this.getChild(tag_changeHeadIcon) != null)
				{
					returnToUserInfo();
				}
				else
				{
					goback(null);
				}
			}
		}
		return true;
	}
	
	/**
	 * Setting curPage to -1 makes baseInfosEntry rebuild the base-info tab, and hideContent then
	 * falls to its default with nothing left to remove. Both tabs are re-enabled only after that
	 * rebuild.
	 */
	public void returnToUserInfo()
	{
		if(btn_save != null)btn_save.setIsEnabledGray(true);
		removeChild(tag_changeHeadIcon, true);
		curPage = -1;
		baseInfosEntry(null);
		btn_baseInfos.setIsEnabled(true);
		btn_prop.setIsEnabled(true);
	}
	
	public void cleanup() {
		super.cleanup();
	}

}
