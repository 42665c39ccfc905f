/*
 * Right-side panel that lets the user pick a new head image. The constructor places the background
 * and fills headList with head numbers 1 to 7. createScrollView then lays one button per number
 * into a grid inside a scroll view, choosing male or female files by UserInfosLayer.nextSex. A tap
 * goes to clickedHeadIcon, which turns the head number into an avatar id, stores it as the pending
 * avatar, and makes the parent UserInfosLayer redraw the icon and switch back to the info view.
 */
package com.lanbefen.minddz.cmge.user;

import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class HeadChoiceLayer extends CCLayer {
	/**
	 * Head numbers on show; each button's tag is its index in this list.
	 */
	ArrayList<Integer> headList = new ArrayList<Integer>();
	ArrayList<CCButton> btnList = null;

	public HeadChoiceLayer() {
		setIsTouchEnabled(true);
		CCSprite bg = CCSprite.sprite(resource.bg_headChoice);
		// The background's right edge sits 28 pixels from the screen's right edge, vertically
		// centred.
		bg.setPosition(config.winSize.width - bg.getContentSize().width / 2.0f - 28, config.winSize.height / 2.0f);
		setContentSize(bg.getContentSize());
		addChild(bg);

		// Both branches add the same 1 to 7; sex only matters later for file names and ids.
		if (UserInfosLayer.nextSex == 1) {
			for (int i = 1; i <= 7; i++)
				headList.add(i);
				
		} else {
			for (int i = 1; i <= 7; i++)
				headList.add(i);
		}
		createScrollView(bg);
		setPosition(0, 0);
	}

	/**
	 * 创建scrollView
	 */
	private void createScrollView(CCSprite bg) {
		// Grid of 3 rows by 5 visible columns; heads fill each column from the top before moving
		// right.
		int row = 3, col = 5; 

		// 可用头像
		CGSize elementSize = CCSprite.sprite(UserInfosLayer.getAvater(1)).getContentSize();
		CGSize bgSize = CGSize.make(bg.getContentSize().width * 0.96f, bg.getContentSize().height);
		// Five columns leave six gaps and three rows leave four, so the free space is split evenly
		// among them.
		float padding_x = (bgSize.width - col * elementSize.width) / 6;
		float padding_y = (bgSize.height - row * elementSize.height) / 4;
		float cellWidth = padding_x + elementSize.width; // 每一格的宽度
		float cellHeight = padding_y + elementSize.height;
		CGSize viewSize = CGSize.make(bgSize.width, bgSize.height);
		CCScrollView scrollView = CCScrollView.view(viewSize);
		// ceil(count / 3) columns plus one gap; with 7 heads that is 3 columns, narrower than the
		// 5-column view, so it is widened to the view width below.
		float contentWidth = (float) (Math.ceil(1.0f * headList.size() / row) * cellWidth) + padding_x;
		if (contentWidth < viewSize.width) {
			contentWidth = viewSize.width;
		}
		CGSize contentSize = CGSize.make(contentWidth, viewSize.height);
		scrollView.setContentSize(contentSize);
		scrollView.bounces = true;
		scrollView.direction =1;
		// 头像创建
		btnList = new ArrayList<CCButton>();

		CCSprite head_bg;
		// Screen-space rectangle of the visible scroll area, derived from the background's centre,
		// handed to every button.
		CGRect responseRect = CGRect.make(bg.getPosition().x - bg.getContentSize().width / 2.0f + (bg.getContentSize().width - bgSize.width) / 2.0f, bg
				.getPosition().y
				- bg.getContentSize().height / 2.0f, viewSize.width, viewSize.height);
		for (int i = 0; i < headList.size(); i++) {
			String file = "avater/";
			if (UserInfosLayer.nextSex == 1) 
				file += "man_";
			else
				file += "woman_";
			
			file = file + headList.get(i) + ".png";
			CCButton btn = CCButton.initWithPar(file, this, "clickedHeadIcon", responseRect);
			// Index i goes to column i / 3 and row i % 3 from the top; e.g. i = 4 lands in column
			// 1, second row.
			btn.setPosition(i / row * cellWidth + elementSize.width / 2.0f - padding_x / 2.0f + 2, viewSize.height-(i % row + 1) * cellHeight + elementSize.height / 2.0f);

			scrollView.addChild(btn);
			btn.setTag(i);
			btnList.add(btn);
			head_bg = CCSprite.sprite(resource.game_headBg);
			head_bg.setPosition(btn.getPosition());
		}

		scrollView.setContentOffset(CGPoint.make(0, 0), true);
		scrollView.setAnchorPoint(0, 0);
		scrollView.setPosition((bg.getContentSize().width - bgSize.width) / 2.0f, -padding_y);
		bg.addChild(scrollView);

	}

	/**
	 * 头像被点击
	 */
	public void clickedHeadIcon(Object pSender) {
		if (pSender != null) {
			CCButton btn = (CCButton) pSender;
			if (btn != null) {
				int i = btn.getTag();
				// Male heads get odd ids and female heads even ones: head 3 becomes 5 when nextSex
				// is 1 and 6 otherwise.
				int id = headList.get(i) * 2;
				if(UserInfosLayer.nextSex==1)id--;
				UserInfosLayer.nextAvater = id;
				// The toast appears only when the pick differs from the saved avatar; the pending
				// value is stored either way.
				if(global.userdata.avater!= id){
					minddz.toastLayerWithStr("您已经更换了头像，记得保存哦");
				}
				UserInfosLayer layer = (UserInfosLayer) getParent();
				if (layer != null) {
					layer.updateHeadIcon();
					layer.returnToUserInfo();
				}
			}
		}
	}
}
