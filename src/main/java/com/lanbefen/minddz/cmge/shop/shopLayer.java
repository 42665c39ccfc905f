/*
 * Builds the shop screen: a top bar showing the user's money and coin totals, a content box that
 * holds one of four tab layers (recharge, prop, award, note), a row of tab buttons and a back
 * button. curPage records which tab is active. Each tab callback creates or re-enables its layer
 * and highlights its button, then calls pingbi to disable the previous tab before curPage is
 * updated. A five-second schedule refreshes the totals. submitting and submitOver send an award
 * claim to the server behind a loading overlay.
 */
package com.lanbefen.minddz.cmge.shop;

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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class shopLayer extends CCLayer {
	/**
	 * Tags of the tab layers inside the content box; updateGoldAndGift finds the award layer by
	 * layer_award, and pingbi removes the note layer by layer_note.
	 */
	public final int layer_award = 10;
	public final int layer_note = 11;
	public final int layer_recharge = 12;
	public final int layer_prop = 13;
	/**
	 * Tag of the content box under this layer; every tab callback fetches the box with getChild so
	 * it can parent its tab layer there.
	 */
	public final int tag_content_box = 1;
	final int goldNumSize = 20;
	/**
	 * Active tab: 0 before the first tab opens, then 1 recharge, 2 prop, 3 award, 4 note. pingbi
	 * switches on this value, so it must still hold the old tab when pingbi runs.
	 */
	private int curPage = 0;

	/**
	 * Horizontal gap passed to alignItemsHorizontally for the four tab buttons.
	 */
	private static int padding = 50;
	rechargeLayer recharge_layer = null;
	propLayer prop_layer = null;
	awardLayer award_layer = null;
	noteLayer note_layer = null;
	CCLabel gold_ = null, gift_ = null;
	boolean updateFlag = false;
	/**
	 * gaoliang is the highlighted tab image and normal the dimmed one (opacity 100 of 255); the
	 * same two sprite objects are given to every tab button through setNormalImage.
	 */
	CCSprite gaoliang, normal;
	CCMenuItemImage btn_recharge, btn_prop, btn_award, btn_note;

	public shopLayer() {
		setTag(minddz.layer_shop);
		gaoliang = CCSprite.sprite(resource.btn_tabABg);
		normal = CCSprite.sprite(resource.btn_tabAUnselected);
		normal.setOpacity(100);

		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(config.winSize.width / 2, config.winSize.height / 2);
		this.addChild(bg);

		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setFlipY(true);
		top.setPosition(config.winSize.width / 2, config.winSize.height
				- top.getContentSize().height / 2);
		this.addChild(top);

		CCSprite goldBg = CCSprite.sprite(resource.btn_goldBg);
		// Places the box at the top bar's upper-left corner with a 5-point margin; the gift box
		// below uses the lower-left corner, both in the top bar's coordinates.
		goldBg.setPosition(goldBg.getContentSize().width / 2 + 5, top
				.getContentSize().height
				- goldBg.getContentSize().height / 2 - 5);
		CCSprite goldIcon = CCSprite.sprite(resource.game_JB);
		goldIcon.setAnchorPoint(0, 0.5f);
		goldIcon.setPosition(3, goldIcon.getContentSize().height / 2);
		goldBg.addChild(goldIcon);
		gold_ = CCLabel.makeLabel(global.getNumTo10KStr(global.userdata.money),
				config.FONT_NAME, goldNumSize);
		gold_.setAnchorPoint(0, 0.5f);
		gold_.setColor(ccColor3B.ccYELLOW);

		// Starts 3 points past the icon's right edge, so the number sits beside the icon inside
		// goldBg.
		gold_.setPosition(3 + goldIcon.getPosition().x
				+ goldIcon.getContentSize().width, goldIcon.getPosition().y);
		goldBg.addChild(gold_);
		top.addChild(goldBg);

		CCSprite giftBg = CCSprite.sprite(resource.btn_goldBg);
		giftBg.setPosition(giftBg.getContentSize().width / 2 + 5, giftBg
				.getContentSize().height / 2 + 5);
		CCSprite giftIcon = CCSprite.sprite(resource.room_gift);
		giftIcon.setAnchorPoint(0, 0.5f);
		giftIcon.setPosition(3, giftIcon.getContentSize().height / 2);
		giftBg.addChild(giftIcon);

		gift_ = CCLabel.makeLabel(global.getNumTo10KStr(global.userdata.coin),
				config.FONT_NAME, goldNumSize);
		gift_.setAnchorPoint(0, 0.5f);
		gift_.setColor(ccColor3B.ccYELLOW);
		gift_.setPosition(3 + giftIcon.getPosition().x
				+ giftIcon.getContentSize().width, giftIcon.getPosition().y);
		giftBg.addChild(gift_);

		top.addChild(giftBg);

		CCSprite contentBox = CCSprite.sprite(resource.shop_contentBox);
		// Centers the box in the area below the top bar; for example, a 480-high window with an
		// 80-high bar puts its center at y 200.
		contentBox
				.setPosition(config.winSize.width / 2, (config.winSize.height - top
						.getContentSize().height) / 2);
		this.addChild(contentBox, 0, tag_content_box);

		/**
		 * 菜单
		 */
		int textSize = 35;
		// Each tab item uses the highlighted image for both states; setNormalImage then swaps in
		// the dimmed sprite, so the tab stays dimmed until its callback highlights it.
		btn_recharge = CCMenuItemImage.item(resource.btn_tabABg,
				resource.btn_tabABg, this, "rechargeCallBack");
		btn_recharge.setNormalImage(normal);
		btn_recharge.setAnchorPoint(0, 0);
		CCLabel text_recharge = CCLabel.makeLabel("充值", config.FONT_NAME,
				textSize);
		text_recharge.setPosition(btn_recharge.getContentSize().width / 2,
				btn_recharge.getContentSize().height / 2);
		btn_recharge.addChild(text_recharge);

		btn_prop = CCMenuItemImage.item(resource.btn_tabABg,
				resource.btn_tabABg, this, "propCallBack");
		btn_prop.setNormalImage(normal);
		btn_prop.setAnchorPoint(0, 0);
		CCLabel text_prop = CCLabel.makeLabel("道具", config.FONT_NAME, textSize);
		text_prop.setPosition(btn_prop.getContentSize().width / 2,
				btn_prop.getContentSize().height / 2);
		btn_prop.addChild(text_prop);

		btn_award = CCMenuItemImage.item(resource.btn_tabABg,
				resource.btn_tabABg, this, "awardCallBack");
		btn_award.setNormalImage(normal);
		btn_award.setAnchorPoint(0, 0);
		CCLabel text_award = CCLabel.makeLabel("奖品", config.FONT_NAME,
				textSize);
		text_award.setPosition(btn_award.getContentSize().width / 2,
				btn_award.getContentSize().height / 2);
		btn_award.addChild(text_award);

		btn_note = CCMenuItemImage.item(resource.btn_tabABg,
				resource.btn_tabABg, this, "noteCallBack");
		btn_note.setNormalImage(normal);
		btn_note.setAnchorPoint(0, 0);
		CCLabel text_note = CCLabel.makeLabel("记录", config.FONT_NAME, textSize);
		text_note.setPosition(btn_note.getContentSize().width / 2,
				btn_note.getContentSize().height / 2);
		btn_note.addChild(text_note);
		CCMenuItemImage btn_goback = CCMenuItemImage.item(resource.btn_back,
				resource.btn_back, this, "goBackCallBack");
		btn_goback.setPosition(btn_goback.getContentSize().width / 2 + 20,
				btn_goback.getContentSize().height / 2 + 5);

		CCMenu menu = CCMenu.menu(btn_recharge, btn_prop, btn_award, btn_note);
		menu.setAnchorPoint(0.5f, 0);
		// Places the tab row at the height where the top bar begins.
		menu.setPosition(config.winSize.width / 2, config.winSize.height
				- top.getContentSize().height);
		menu.alignItemsHorizontally(padding);
		this.addChild(menu);

		CCMenu menuGoBack = CCMenu.menu(btn_goback);
		menuGoBack.setAnchorPoint(0, 0);
		menuGoBack.setPosition(0, 0);
		this.addChild(menuGoBack);

		this.setIsKeyEnabled(true);
		// Opens the recharge tab at start. pSender is null, so no click sound plays; curPage is 0,
		// so pingbi matches no case before curPage becomes 1.
		this.rechargeCallBack(null);
		// Calls update every 5 seconds, so the shown totals can trail changes in global.userdata
		// by up to that long.
		this.schedule("update", 5.0f);
	}

	@Override
	public void cleanup() {
		super.cleanup();
	}

	public void update(float dt) {
		updateGoldAndGift();
	}

	public void callToUpdate() {
		updateFlag = true;
	}

	/**
	 * Refreshes both totals from global.userdata, asks the award layer to redraw when the award
	 * tab is active, and clears the recharge layer's paying flag. Any exception is printed and
	 * swallowed.
	 */
	public void updateGoldAndGift() {
		try {
			if (gold_ != null) {
				gold_.setString(global.getNumTo10KStr(global.userdata.money));
			}
			if (gift_ != null) {
				gift_.setString(global.getNumTo10KStr(global.userdata.coin));
			}
			if (curPage == 3) {
				CCSprite contentBox = (CCSprite) this.getChild(tag_content_box);
				// Looks the award layer up by its tag in the content box rather than through
				// award_layer; null means it is not attached.
				awardLayer layer = (awardLayer) contentBox.getChild(layer_award);
				if (layer != null) {
					layer.updateShow();
				}
			}
			if (recharge_layer != null) {
				recharge_layer.setIsPaying(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deactivates the tab named by curPage. The recharge, prop and award layers stay attached and
	 * are only made unusable, while the note layer is removed and dropped so the next note click
	 * builds a new one. curPage 0 matches no case.
	 */
	private void pingbi() {
		switch (curPage) {
		case 1:
			if (recharge_layer != null) {
				recharge_layer.setUsable(false);
			}
			btn_recharge.setNormalImage(normal);
			break;
		case 2:
			// curPage becomes 2 only after propCallBack has created prop_layer, so prop_layer is
			// non-null here.
			prop_layer.setUsable(false);
			btn_prop.setNormalImage(normal);
			break;
		case 3:
			if (award_layer != null) {
				award_layer.setUsable(false);
			}
			btn_award.setNormalImage(normal);
			break;
		case 4:
			this.getChild(tag_content_box).removeChild(layer_note,
					true);
			note_layer = null;
			btn_note.setNormalImage(normal);
			break;

		}
	}

	public void rechargeCallBack(Object pSender) {
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}
		// The recharge layer is built once, sized to the content box height, and reused on later
		// clicks.
		if (recharge_layer == null) {
			CCSprite contentBox = (CCSprite) this.getChild(tag_content_box);
			recharge_layer = new rechargeLayer(contentBox.getContentSize().height);
			recharge_layer.setTag(layer_recharge);
			contentBox.addChild(recharge_layer);
			recharge_layer.setPosition(0, 0);
		} else {
			recharge_layer.setUsable(true);
		}
		btn_recharge.setNormalImage(gaoliang);
		// Clicking the active tab again only re-enables and re-highlights it. pingbi runs only on
		// a real switch, and before curPage changes, so it disables the old tab.
		if (curPage != 1) {
			pingbi();
			curPage = 1;
		}
	}

	public void propCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		if (prop_layer == null) {
			CCSprite contentBox = (CCSprite) this.getChild(tag_content_box);
			prop_layer = new propLayer(contentBox.getContentSize().height);
			prop_layer.setTag(layer_prop);
			contentBox.addChild(prop_layer);
			prop_layer.setPosition(0, 0);
		} else {
			prop_layer.setUsable(true);
		}
		btn_prop.setNormalImage(gaoliang);
		if (curPage != 2) {
			pingbi();
			curPage = 2;
		}
	}

	public void awardCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		if (award_layer == null) {
			CCSprite contentBox = (CCSprite) this.getChild(tag_content_box);
			award_layer = new awardLayer(contentBox.getContentSize().height);
			award_layer.setTag(layer_award);
			contentBox.addChild(award_layer);
			award_layer.setPosition(0, 0);
		} else {
			award_layer.setUsable(true);
		}
		btn_award.setNormalImage(gaoliang);
		if (curPage != 3) {
			pingbi();
			curPage = 3;
		}
	}

	/**
	 * Unlike the other tabs, this always builds a new note layer; if the note tab is already
	 * showing, pingbi first removes the old layer, so each click replaces it.
	 */
	public void noteCallBack(Object pSender) {
		global.m.playEffect(resource.m_game_btn);
		CCSprite contentBox = (CCSprite) this.getChild(tag_content_box);
		pingbi();
		curPage = 4;
		note_layer = new noteLayer(contentBox.getContentSize().height);
		note_layer.setTag(layer_note);
		contentBox.addChild(note_layer);
		note_layer.setPosition(0, 0);
		btn_note.setNormalImage(gaoliang);

	}

	/**
	 * Replaces the whole scene with a new room screen; a null sender, as from ccKeyUp, skips the
	 * click sound.
	 */
	public void goBackCallBack(Object pSender) {
		if (pSender != null) {
			global.m.playEffect(resource.m_game_btn);
		}
		roomLayer room = new roomLayer();
		CCScene scene = CCScene.node();
		scene.addChild(room);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// TAG_LOADING is the submit overlay added in submitting. While it is showing, Back does
			// nothing.
			if (this.getChild(minddz.TAG_LOADING) != null) {
				return true;
			} else if (this.getChild(minddz.TAG_TOP) != null) {
				// A child under tag TAG_TOP is closed before Back leaves the screen.
				this.removeChild(minddz.TAG_TOP, true);
			} else {
				this.goBackCallBack(null);
			}
		}
		return true;
	}

	/**
	 * Shows the loading overlay and sends request 1008 with type 3, the award id and the
	 * recipient's name, phone and address; the reply is delivered to submitOver.
	 */
	public void submitting(String name, String phone, String address, int awardId) {
		loading ld = loading.loadingWithStr("正在提交中，", true);
		// The overlay uses TAG_LOADING as both z-order and tag, so it draws above everything.
		// submitOver and ccKeyUp look it up by that tag.
		this.addChild(ld, minddz.TAG_LOADING, minddz.TAG_LOADING);
		try {
			Request req = new Request(1008,
					1008, global.userdata.uid,
					global.userdata.skey, this, "submitOver");
			req.put_params("type", String.valueOf(3));
			req.put_params("propid", String.valueOf(awardId));
			req.put_params("username", name);
			req.put_params("usertel", phone);
			req.put_params("useradd", address);
			HttpAgent.sharedHttpAgent().put_request(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes the overlay first, whatever the result. The success text depends on
	 * awardLayer.clicked_tag: below 3 selects the phone-credit notice, and any other value selects
	 * the 15-working-day delivery notice. A non-zero result shows the failure tip instead.
	 */
	public void submitOver(Response req) {
		this.removeChild(minddz.TAG_LOADING, true);
		int result = req.getResult();
		String msg = "";
		if(awardLayer.clicked_tag <3 ){
			msg = "兑换成功，兑换话费需要3-5个工作日，部分手机卡可能充值后无短信通知，请在5个工作日后查询话费清单";
		}else{
			msg = "兑换成功，将在15个工作日内发放奖品，请耐心等待。";
		}
		if (result == 0) {
			minddz.showTip(msg);
			try {
				// The tip is already shown, so a failed read here only skips the coin update and
				// message_update_awardLayer_show.
				global.userdata.coin = req.getInt("coin");
				minddz.handler
						.sendEmptyMessage(minddz.message_update_awardLayer_show);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			minddz.showTip("很抱歉提交失败，请您重新提交。");
		}
	}
}
