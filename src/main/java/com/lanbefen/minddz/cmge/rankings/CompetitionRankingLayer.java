/*
 * Runs the competition screen. It shows a row of five tab buttons over a shared background, and
 * each tab's TabLayer is built the first time it is selected, then kept as a child whose tag and
 * z-order equal the tab index. Tab clicks go through clickedTab, which checks
 * global.gGlobal.isStartedCompetition before chooseTag swaps the highlight images and setUsable
 * flags between the old and new tab. The back key and the back button replace the scene with a
 * fresh room layer. Prize-claim submissions are sent as request 1055 behind a loading layer, and
 * submitOver reports the result.
 */
package com.lanbefen.minddz.cmge.rankings;

import android.view.KeyEvent;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.room.roomLayer;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CompetitionRankingLayer extends CCLayer {
	String[] tabTitles = { "牌王赛", "今日榜", "昨日榜", "月榜", "获奖记录" };
	CCMenuItemImage tabBtns[] = new CCMenuItemImage[tabTitles.length];

	/**
	 * Index of the tab whose layer is shown and enabled. It stays -1 until init selects tab 0, so
	 * chooseTag has no previous tab to deselect on that first call.
	 */
	int selectedTag = -1; // 0:info, 1:今日榜, 2:昨日榜, 3:月榜, 4:记录

	CCSprite gaoliang;
	CCSprite normal;

	public CompetitionRankingLayer() {
		setIsKeyEnabled(true);
		init();
		setTag(minddz.Layer_Competition);
	}

	/**
	 * Builds the screen with tab 0 already selected, then selects the requested tab as if its
	 * button were clicked, so the click sound and competition-state checks apply. tag must be 0 to
	 * 4 or the array access throws.
	 */
	public CompetitionRankingLayer(int tag) {
		this();
		clickedTab(tabBtns[tag]);
	}

	public void init() {

		gaoliang = CCSprite.sprite(resource.btn_tabASel);
		normal = CCSprite.sprite(resource.btn_tabAUnselected);
		normal.setOpacity(100);

		// bg
		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		addChild(bg);

		// top
		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setPosition(config.winSize.width / 2,
				config.winSize.height - top.getContentSize().height / 2);
		addChild(top);
		top.setFlipY(true);

		// tab
		CCMenu pTabMenu = CCMenu.menu();
		pTabMenu.setAnchorPoint(0.5f, 0.5f);
		pTabMenu.setPosition(config.winSize.width / 2,
				top.getContentSize().height / 2 - 6);
		// Each button's tag is its index, which clickedTab reads back from the sender to learn
		// which tab was pressed.
		for (int i = 0; i < tabBtns.length; i++) {
			tabBtns[i] = CCMenuItemImage.item(resource.btn_tabAUnselected,
					resource.btn_tabAUnselected, this, "clickedTab");
			tabBtns[i].setNormalImage(normal);

			CCLabel text = CCLabel
					.makeLabel(tabTitles[i], config.FONT_NAME, 25);
			text.setPosition(tabBtns[i].getContentSize().width / 2,
					tabBtns[i].getContentSize().height / 2);
			tabBtns[i].addChild(text);

			tabBtns[i].setTag(i);
			pTabMenu.addChild(tabBtns[i]);
		}
		pTabMenu.alignItemsHorizontally(20);
		top.addChild(pTabMenu);

		// go back btn
		CCMenuItemImage btn_goback = CCMenuItemImage.item(resource.btn_back,
				resource.btn_back, this, "gobackCallBack");
		btn_goback.setPosition(10 + btn_goback.getContentSize().width / 2,
				config.winSize.height - btn_goback.getContentSize().height / 2);

		CCMenu menu = CCMenu.menu(btn_goback);
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu);

		// A null sender means tab 0 with no click sound, and tag 0 is never blocked by the
		// competition checks.
		clickedTab(null);
	}

	public void clickedTab(Object pSender) {
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}

		int tag = 0;
		if (pSender != null) {
			tag = ((CCNode) pSender).getTag();
		}

		// State 0 blocks every tab except tab 0. State 2, checked next, blocks only tabs 1 to 3,
		// so tab 0 and the award-record tab 4 stay reachable after the contest ends; for example,
		// tab 4 with state 2 passes both checks.
		if (tag > 0 && global.gGlobal.isStartedCompetition == 0) {
			minddz.toastLayerWithStr("比赛尚未开始，敬请期待");
			return;
		}

		if (tag > 0
				&& tag < 4
				&& global.gGlobal.isStartedCompetition == 2) {
			minddz.toastLayerWithStr("比赛已经结束，谢谢关注，期待下次活动吧！");
			return;
		}

		chooseTag(tag);
	}

	public void chooseTag(int tag) {

		if (tag < 0 || tag >= tabBtns.length) {
			return;
		}

		// Re-selecting the current tab skips all of this, and only tab 1 then reloads its data.
		if (tag != selectedTag) {
			// 选中tag
			tabBtns[tag].setNormalImage(gaoliang);
			// get tag layer
			TabLayer layer = (TabLayer) getChild(tag);
			if (layer == null) {
				switch (tag) {
				case 0:
					layer = new InfoLayer();
					break;
				case 1:
					layer = new TodayRankingLayer();
					break;
				case 2:
					layer = new DayRankingLayer();
					break;
				case 3:
					layer = new MonthRankingLayer();
					break;
				case 4:
					layer = new RecordLayer();
					break;
				default:
					break;
				}
				layer.setPosition(0, 0);
				addChild(layer, tag, tag);
			}
			// layer set usable;
			if (layer != null) {
				layer.setUsable(true);
			}
			// 取消上一个tag
			if (selectedTag >= 0 && selectedTag < tabBtns.length) {
				// cancel pre button
				tabBtns[selectedTag].setNormalImage(normal);
				// pre layer unusable
				TabLayer previous = (TabLayer) getChild(selectedTag);
				if (previous != null) {
					previous.setUsable(false);
				}
			}
			selectedTag = tag;
		} else {
			// 点击了相同的标签页
			if (tag == 1) {
				TabLayer layer = (TabLayer) getChild(tag);
				if (null != layer) {
					layer.getDataFromServer();
				}
			}
		}
	}

	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		// Back key order: first close child TabLayer.tag_CZ inside the current tab, then swallow
		// the key while the loading layer (tag minddz.TAG_LOADING) is shown, otherwise return to
		// the room.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// selectedTag is at least 0 once init has run, so this lookup finds the current tab
			// layer.
			if (getChild(selectedTag).getChild(TabLayer.tag_CZ) != null) {
				getChild(selectedTag).removeChild(TabLayer.tag_CZ, true);
				return true;
			}
			// a loading layer is showing
			if (getChild(minddz.TAG_LOADING) != null) {
				return true;
			}
			// After the scene switch, the key still falls through to the superclass handler.
			gobackCallBack(null);
		}
		return super.ccKeyUp(keyCode, event);
	}

	public void gobackCallBack(Object pSender) {
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}

		// A new room layer is built on every call, and replacing the scene takes this layer and
		// its stored tab layers off screen.
		roomLayer room = new roomLayer();
		CCScene scene = CCScene.node();
		scene.addChild(room);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	public void submitting(String name, String phone, String address, int awardId) {
		loading ld = loading.loadingWithStr("正在提交中，", true);
		// Tagged TAG_LOADING so the back key is swallowed until submitOver removes it.
		addChild(ld, minddz.TAG_LOADING, minddz.TAG_LOADING);

		try {
			Request req = new Request(1055, 1055, global.userdata.uid,
					global.userdata.skey, this, "submitOver");
			// awardId indexes the shared recordDatas list, and the server receives that record's
			// own id.
			req.put_params("id",
					"" + global.gGlobal.recordDatas.get(awardId).id);
			req.put_params("username", name);
			req.put_params("usertel", phone);
			req.put_params("useradd", address);
			HttpAgent.sharedHttpAgent().put_request(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void submitOver(Response req) {
		removeChild(minddz.TAG_LOADING, true);
		int result = req.getResult();
		String msg;
		// The success text depends on the record at RecordLayer.selectedTag: type 1 gets the
		// prize-delivery message, any other type gets the phone-credit one.
		if (global.gGlobal.recordDatas.get(RecordLayer.selectedTag).type == 1) {
			msg = "提交成功，将在15个工作日内发放奖品，请耐心等待。";
		} else {
			msg = "提交成功，充值话费需要3-5个工作日，部分手机卡可能充值后无短信通知，请在5个工作日后查询话费清单";
		}

		// Success needs both a zero result and status 1 in the response, and only then are the
		// record tab's buttons refreshed.
		if (result == 0) {
			try {
				int status = req.getInt("status");
				if (status == 1) {
					minddz.showTip(msg);
					RecordLayer.updateButton();
				} else {
					minddz.showTip("很抱歉提交失败，请您重新提交");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			minddz.showTip("很抱歉提交失败，请您重新提交。");
		}

		((RecordLayer) getChild(selectedTag)).setBtnUsable(true);
	}
}
