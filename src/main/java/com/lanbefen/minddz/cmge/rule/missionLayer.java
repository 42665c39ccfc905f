/*
 * Shows the mission list screen and lets the player claim rewards. The constructor draws the frame
 * and calls loadingData. That sends request 1030 for the full list on first use, while the static
 * missions cache is null, and 1031 for progress only afterwards. loadingDataOver fills or updates
 * missions and then calls createScrollView, which builds one row sprite per mission inside a
 * vertical scroll view. A row's button calls clickedGet, which sends request 1032.
 * gettingRewardCallBack then updates that mission and redraws its row. Every mission id is treated
 * as its list index plus one, and the instance field get_id carries the claimed id from request to
 * callback.
 */
package com.lanbefen.minddz.cmge.rule;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.extensions.scroll.CCScrollView;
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

public class missionLayer extends CCLayer{
	private static final int tag_name = 10;
	private static final int tag_progress = 20;
	private static final int tag_reward = 30;
	private static final int tag_btn_get = 40;
	
	/**
	 * Both loading overlays are added under this tag, so each server callback can remove whichever
	 * one is showing.
	 */
	private static final int tag_loading = 0;
	
	/**
	 * Static, so the list fetched once survives later missionLayer instances and only progress is
	 * refreshed on return visits.
	 */
	static ArrayList<mission> missions = null;
	public static int tag_content_box = 5;
	CCScrollView scrollView = null;
	CCLayer layer = null;
	int title_size = 35;
	int content_size = 20;
	int padding_y = 10;
	float cellHeight = 0;
	/**
	 * These two sprites are never added to the scene. They only supply display frames for
	 * switching a button's look.
	 */
	CCSprite btn_clickable = CCSprite.sprite(resource.btn_btnBgC);
	CCSprite btn_unclickable = CCSprite.sprite(resource.btn_btnBgB);
	int get_id;
	
	public missionLayer(){
		CCSprite room_title_bg = CCSprite.sprite(resource.bg_bg);
		room_title_bg.setPosition(config.winSize.width/2, config.winSize.height/2);
		addChild(room_title_bg);
		
		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setFlipY(true);
		top.setPosition(config.winSize.width/2, config.winSize.height - top.getContentSize().height/2);
		addChild(top);
		
		CCSprite title = CCSprite.sprite(resource.btn_tabBSel);
		title.setAnchorPoint(0.5f, 0f);
		title.setPosition(config.winSize.width/2,0);
		top.addChild(title);
		
		CCLabel label_mission = CCLabel.makeLabel("系统任务", config.FONT_NAME, 28);
		label_mission.setPosition(title.getContentSize().width/2, title.getContentSize().height/2);
		title.addChild(label_mission);
		
		CCSprite contentBox = CCSprite.sprite(resource.shop_contentBox);
		contentBox.setPosition(config.winSize.width/2,(config.winSize.height-title.getContentSize().height)/2);
		addChild(contentBox,0,tag_content_box);
		
		CCMenuItemImage btn_goback = CCMenuItemImage.item(resource.btn_back, resource.btn_back, this, "goBackCallBack");
		btn_goback.setPosition(btn_goback.getContentSize().width/2+20,btn_goback.getContentSize().height/2+5);
		CCMenu menuGoBack = CCMenu.menu(btn_goback);
		menuGoBack.setAnchorPoint(0, 0);
		menuGoBack.setPosition(0,0);
		addChild(menuGoBack);
		
		setIsKeyEnabled(true);
				
		// Without a network connection loadingData returns at once, and no list is built in the
		// content box.
		loadingData();
		
	}
	
	public void createScrollView(){
		CCSprite contentBox = (CCSprite)getChild(tag_content_box);
		
		scrollView = new CCScrollView(contentBox.getContentSize());
		scrollView.bounces = true;
		// Direction 2 is used together with a content size that grows only in height, so the list
		// scrolls vertically.
		scrollView.direction = 2;
		
		layer = CCLayer.node();
		layer.setContentSize(contentBox.getContentSize());
		layer.setAnchorPoint(0,0);
		layer.setPosition(0,0);
		scrollView.addChild(layer);
		
		CGRect responseRect = CGRect.make(0, 0, contentBox.getContentSize().width, 
				contentBox.getContentSize().height);
		
		// Rows are stacked bottom-up so the first mission sits on top. Row i's line is at y =
		// cellHeight*(n-i-1), so with 3 missions row 0 is at 2*cellHeight and row 2 at 0.
		for (int i = 0; i < missions.size(); i++) {
			mission mis = missions.get(i);
			CCLabel missionName = CCLabel.makeLabel(new StringBuilder(String.valueOf(mis.room))
					.append(mis.completeType).append(mis.total).append("局").toString(), config.FONT_NAME, title_size);
			missionName.setTag(tag_name);
			CCLabel missionProgressStr = CCLabel.makeLabel("进度:", config.FONT_NAME, content_size);
			CCLabel missionProgress = CCLabel.makeLabel(new StringBuilder(String.valueOf(mis.completedCount))
					.append("/").append(mis.total).toString(), config.FONT_NAME, content_size);
			missionProgress.setTag(tag_progress);
			missionProgress.setColor(ccColor3B.ccYELLOW);
			CCLabel missionRewardStr = CCLabel.makeLabel("奖励:              金币", config.FONT_NAME, content_size);
			CCLabel missionReward = CCLabel.makeLabel(new StringBuilder(String.valueOf(mis.money)).toString(), 
					config.FONT_NAME, content_size);
			missionReward.setTag(tag_reward);
			missionReward.setColor(ccColor3B.ccYELLOW);
			
			CCButton btn_get = CCButton.initWithPar(resource.btn_btnBgB, this, "clickedGet", responseRect);
			CCSprite line = CCSprite.sprite(resource.room_line);
			// This index tag is replaced by tag_btn_get when the button is added to line with a
			// tag. clickedGet therefore reads the index from the parent line instead.
			btn_get.setTag(i);
			// Unclaimable buttons keep the btn_btnBgB frame they were created with.
			if(mis.isGetable())
				btn_get.setDisplayFrameMy(btn_clickable.displayedFrame());
			CCSprite text = CCSprite.sprite(resource.btnText_get);
			text.setPosition(CGPoint.make(btn_get.getContentSize().width/2, btn_get.getContentSize().height/2 + 2));
			text.setTag(10);
			btn_get.addChild(text);
			
			// Computed once from the first row's line sprite. Every row uses the same line image,
			// so the height holds for all rows: 35 + 20 + 3*10 plus the line's height.
			if(cellHeight == 0)
				cellHeight = title_size + content_size + padding_y*3 + line.getContentSize().height;
			line.setAnchorPoint(0.5f, 0.5f);
			line.setPosition(contentBox.getContentSize().width/2, cellHeight*(missions.size()-i-1));
			// The line's tag is its list index; clickedGet and gettingRewardCallBack locate rows
			// by it.
			line.setTag(i);
			layer.addChild(line);
			
			missionProgressStr.setAnchorPoint(0f, 0f);
			missionProgressStr.setPosition(10, padding_y);
			line.addChild(missionProgressStr);
			missionProgress.setAnchorPoint(0f, 0f);
			missionProgress.setPosition(missionProgressStr.getPosition().x+
					missionProgressStr.getContentSize().width + 5, padding_y);
			line.addChild(missionProgress);
			btn_get.setAnchorPoint(0f, 0f);
			btn_get.setPosition(contentBox.getContentSize().width*0.75f, padding_y);
			line.addChild(btn_get,1,tag_btn_get);
			
			// Already claimed missions get the completed stamp and a disabled button.
			if(mis.status == 1){
				gaizhang(btn_get);
			}
			
			missionRewardStr.setAnchorPoint(0f, 0f);
			missionRewardStr.setPosition(contentBox.getContentSize().width / 3, padding_y);
			line.addChild(missionRewardStr);
			missionReward.setAnchorPoint(0.5f, 0f);
			// Centered over the middle of the reward caption, the amount lands in the gap of
			// spaces inside that caption's text.
			missionReward.setPosition(contentBox.getContentSize().width / 3 + missionRewardStr.getContentSize().width/2, padding_y);
			line.addChild(missionReward);
			missionName.setAnchorPoint(0f, 0f);
			missionName.setPosition(10, padding_y*2 + content_size);
			line.addChild(missionName);
		}
		
		CGSize size = CGSize.make(contentBox.getContentSize().width, cellHeight*missions.size());
		scrollView.setContentSize(size);
		
		// A negative offset when the list is taller than the box shows the top rows first. For
		// example, a box 400 high with 6 rows of 87 gives content 522 and offset -122.
		scrollView.setContentOffset(CGPoint.make(0f, contentBox.getContentSize().height-size.height));
		
		contentBox.addChild(scrollView);
		
	}
	
	public void clickedGet(Object pSender){
		CCButton btn_get = (CCButton) pSender;
		// The button's own tag is tag_btn_get for every row, so the row index comes from the
		// parent line's tag.
		int tag = btn_get.getParent().getTag();
		if( ! missions.get(tag).isGetable())
			minddz.toastLayerWithStr("没有达到任务要求，暂时不能领取哦");
		else{
			global.m.playEffect(resource.m_game_btn);
			// Mission ids are taken to be index + 1. This relies on missions being sorted by id
			// with ids starting at 1 and having no gaps.
			get_id = tag + 1;
			getRewardFromServer(get_id);
		}
	}
	
	private void loadingData(){
		if( ! minddz.isConnect(minddz.app))
			return;
		//增加loading框
		loading myLoading = loading.loadingWithStr("正在加载中,",false);
		myLoading.setInterruptable(true);
		addChild(myLoading,2,tag_loading);
		
		//从服务器加载任务信息并显示
		// send request 
		if(missions == null){
			// Request 1030 asks for the whole mission list; its reply carries mis_list.
			try {
				Request req = new Request(1030, 1030, 
						global.userdata.uid, global.userdata.skey,this, "loadingDataOver");
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				// Request 1031 asks only for progress; its reply carries mis_progress, applied to
				// the cached missions.
				Request req = new Request(1031, 1031, 
						global.userdata.uid, global.userdata.skey,this, "loadingDataOver");
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void loadingDataOver(Response req){
		removeChild(tag_loading,true);
		// A nonzero result leaves the screen without a list; the player must reopen the screen to
		// retry.
		if( req.getResult() != 0){
			minddz.toastLayerWithStr("网络出错了，请重新尝试");
			return;
		}
		try {
			if(missions == null){
				List<Map<String, Object>> listArr = req.getArray("mis_list");
				missions = new ArrayList<mission>();
				for (int i = 0; i < listArr.size(); i++) {
					Map<String, Object> entry = listArr.get(i);
					int id = Integer.parseInt(String.valueOf(entry.get("misId")));// 任务id
					int money = Integer.parseInt(String.valueOf(entry.get("money")));// 奖励
					int total = Integer.parseInt(String.valueOf(entry.get("total")));// 总进度
					int cur = Integer.parseInt(String.valueOf(entry.get("cur")));// 当前进度
					int status = Integer.parseInt(String.valueOf(entry.get("status")));// 任务状态,0-未完成，1-已完成
					int roomId = Integer.parseInt(String.valueOf(entry.get("roomId")));
					int type = Integer.parseInt(String.valueOf(entry.get("type")));// 任务类型，1-完成，2-胜利
					
					mission mis = new mission(id,money,total,cur,status,roomId,type);
					missions.add(mis);
				}
				// Sorting by id lines list positions up with id - 1, which the progress update and
				// claim paths use for lookup.
				mission.sortById(missions);
			}else{
				List<Map<String, Object>> listArr = req.getArray("mis_progress");
				for (int i = 0; i < listArr.size(); i++) {
					Map<String, Object> entry = listArr.get(i);
					int id = Integer.parseInt(String.valueOf(entry.get("misId")));// 任务id
					int finish = Integer.parseInt(String.valueOf(entry.get("finish")));// 总进度
					int mcur = Integer.parseInt(String.valueOf(entry.get("mcur")));// 当前进度
					// Looked up by position, so each progress entry's misId must match its
					// mission's index + 1.
					mission mis = missions.get(id-1);
					// The server's finish value replaces the target count, so a mission's goal can
					// change between visits.
					mis.total = finish;
					mis.completedCount = mcur;
				}
			}
		} catch (Exception e) {
			// A parse failure is only printed, and createScrollView still runs afterwards on
			// whatever missions holds.
			e.printStackTrace();
		}
		createScrollView();
	}
	
	private void getRewardFromServer(int misId){
		//增加loading框
		loading myLoading = loading.loadingWithStr("领取中,",true);
		myLoading.setInterruptable(true);
		addChild(myLoading,2,tag_loading);
		
		try {
			Request req = new Request(1032, 1032, 
					global.userdata.uid, global.userdata.skey,this, "gettingRewardCallBack");
			req.put_params("misId", String.valueOf(misId));
			HttpAgent.sharedHttpAgent().put_request(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void gettingRewardCallBack(Response req){
		removeChild(tag_loading,true);
		if( req.getResult() != 0){
			minddz.toastLayerWithStr("网络出错了，请重新领取");
			return;
		}
		try {
			// get_id was set in clickedGet. The toast reads money before it is overwritten, so it
			// reports the amount just claimed, not the next reward.
			mission mis = missions.get(get_id-1);
			minddz.toastLayerWithStr("恭喜您，成功领取" + mis.money + "金币");
			
			// The reply carries the mission's new target, reward, progress and status, which may
			// describe its next stage.
			mis.total = req.getInt("t_progress");
			mis.money = req.getInt("money");
			mis.completedCount = req.getInt("c_progress");
			mis.status = req.getInt("status");
			// Rows are children of layer tagged with their index, so get_id - 1 finds the claimed
			// row.
			CCSprite line = (CCSprite) layer.getChild(get_id-1);
			updateALineByMisId(get_id,line);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateALineByMisId(int misId,CCSprite line){
		mission mis = missions.get(misId-1);
		CCLabel missionName = (CCLabel) line.getChild(tag_name);
		missionName.setString(new StringBuilder(String.valueOf(mis.room))
				.append(mis.completeType).append(mis.total).append("局").toString());
		CCLabel missionProgress = (CCLabel) line.getChild(tag_progress);
		missionProgress.setString(new StringBuilder(String.valueOf(mis.completedCount))
				.append("/").append(mis.total).toString());
		CCLabel missionReward = (CCLabel) line.getChild(tag_reward);
		missionReward.setString(new StringBuilder(String.valueOf(mis.money)).toString());
		
		CCButton btn_get = (CCButton) line.getChild(tag_btn_get);
		// Both frames are set explicitly because a claim can make a mission claimable or not.
		if(mis.isGetable())
			btn_get.setDisplayFrameMy(btn_clickable.displayedFrame());
		else
			btn_get.setDisplayFrameMy(btn_unclickable.displayedFrame());
		if(mis.status == 1){
			gaizhang(btn_get);
		}
	}
	
	private void gaizhang(CCButton btn){
		// Removing all children drops the get text and any earlier stamp before the completed text
		// is added. setUsable(false) then disables the button.
		btn.removeAllChildren(true);
		CCSprite text = CCSprite.sprite(resource.btnText_completed);
		text.setPosition(btn.getContentSize().width/2, btn.getContentSize().height/2 + 2);
		btn.addChild(text);
		btn.setUsable(false);
	}
	
	public void goBackCallBack(Object pSender){
		global.m.playEffect(resource.m_game_btn);
		// A fresh roomLayer scene replaces this one instead of popping, so this screen is
		// released. The static missions cache stays.
		CCScene scene = CCScene.node();
		roomLayer layer = new roomLayer();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public boolean ccKeyUp(int keyCode, android.view.KeyEvent event){
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBackCallBack(this);
			res = true;break;
		}
		// Only the back key is consumed; other keys return false.
		return res;
	}
}
