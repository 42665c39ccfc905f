/*
 * Shows a fixed list of exchange prizes as a scrolling four-column grid of buttons, each with an
 * icon, a two-line name and the user's coin balance against the prize's price. initData fills
 * three parallel lists, and each button's tag is its index into them, which is how
 * awardClickedCallBack finds the price. A tap compares global.userdata.coin with the price and
 * either shows a tip or posts a message to minddz.handler. updateShow rewrites the balance text
 * after the coin count changes, and setUsable shows or hides the layer and its buttons, scrolling
 * back to the top each time it is shown.
 */
package com.lanbefen.minddz.cmge.shop;

import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class awardLayer extends CCLayer{
	
	/**
	 * Parallel with award_cost and award_icon: index i of all three describes the same prize. Each
	 * name needs a comma to split it into its two display lines.
	 */
	ArrayList<String> award_name = null;
	ArrayList<String> award_cost = null;
	ArrayList<String> award_icon = null;
	
	private static int size_coin = 18;
	private static int size_title = 20;
	private float padding_y = 20;
	private CGSize contentSize;
	private int rows;
	private static int columns = 4;
	private CGSize cellSize;
	private float padding_;
	private float boxWidth_;
	/**
	 * Index of the prize tapped last, kept static so it can be read without this instance.
	 */
	public static int clicked_tag = -1;
	float height;
	
	/**
	 * Filled in grid order, so entry i is prize i's price label, which updateShow relies on.
	 */
	ArrayList<CCLabel> labelCostList = new ArrayList<CCLabel>();
	ArrayList<CCButton> btnList = null;
	CCScrollView scrollView = null;
	
	private final int tag_scrollView = 1;
	private final int tag_cost = 3;

	public awardLayer(float height) {
		this.height = height;
		setContentSize(config.winSize.width, height);
		initData();
		CCSprite box = CCSprite.sprite(resource.shop_exchangeBox);
		this.cellSize = CGSize.make(box.getContentSize().width, box.getContentSize().height);
		// The vertical gap is chosen so that two rows fill the visible height with three equal
		// gaps: above, between and below.
		padding_y = (this.getContentSize().height-cellSize.height*2)/3;
		// Ceiling of the prize count over columns: 13 prizes give (13-1)/4+1 = 4 rows.
		this.rows = (this.award_name.size()-1) / columns + 1;
		this.contentSize = CGSize.make(this.getContentSize().width, 
								(padding_y + this.cellSize.height)*rows + padding_y);
		boxWidth_ = box.getContentSize().width;
		// The width left after four boxes is split into five equal gaps, including both side
		// margins.
		padding_ = (this.getContentSize().width - boxWidth_*columns) / (columns+1);
		
		scrollView = CCScrollView.view(this.getContentSize());
		scrollView.setContentSize(contentSize);
		scrollView.bounces = true;
		scrollView.direction = 2;
		CGRect responseRect = CGRect.make(0,20,this.getContentSize().width,this.getContentSize().height);
		int _curCoin = global.userdata.coin;
		btnList = new ArrayList<CCButton>();
		CCButton btn_award = null;
		for (int i=0; i<award_name.size(); ++i) {
			btn_award = CCButton.initWithPar(resource.shop_exchangeBox, 
					this, "awardClickedCallBack", 
					responseRect);
			// add award button to the scroll view
			btn_award.setTag(i);
			// x is the centre of column i%columns; y counts down from the top of the content to
			// the bottom of row i/columns. Example: i=5 is column 1, row 1, so x = 2*padding_ +
			// 1.5*boxWidth_ and y = contentHeight - 2*(padding_y+cellHeight).
			float x = this.padding_ + this.boxWidth_/2 + (this.padding_ + this.boxWidth_)*(i%columns);
			float y = this.contentSize.height -
					((this.padding_y + this.cellSize.height)*(i/columns) + 
						this.padding_y + this.cellSize.height);
			// Subtracting half the cell width turns the column centre into the cell's left edge.
			btn_award.setPosition(x - this.cellSize.width/2,
									y);
			scrollView.addChild(btn_award);
			btnList.add(btn_award);
			
			// set icon
			CCSprite icon = CCSprite.sprite(award_icon.get(i));
			// The balance is read once before the loop and updateShow refreshes it later; each
			// price string must parse as an integer or the constructor throws.
			CCLabel cost = CCLabel.makeLabel(global.getNumTo10KStr(_curCoin)+"/"+global.getNumTo10KStr(Integer.parseInt(award_cost.get(i)))+"兑换券", config.FONT_NAME, size_coin);
			String[] name_split = award_name.get(i).split(",");
			CCLabel name_1 = CCLabel.makeLabel(name_split[0], config.FONT_NAME, size_title);
			// name_split[1] exists only because each name holds a comma.
			CCLabel name_2 = CCLabel.makeLabel(name_split[1], config.FONT_NAME, size_title);
			cost.setAnchorPoint(0.5f, 0);
			cost.setPosition(btn_award.getContentSize().width/2, 
								16
							 );
			cost.setTag(tag_cost);
			labelCostList.add(cost);
			btn_award.addChild(cost);
			
			icon.setAnchorPoint(0, 1);
			icon.setPosition(10,
					(btn_award.getContentSize().height-10));
			btn_award.addChild(icon);
			name_1.setAnchorPoint(0, 1);
			name_1.setPosition(btn_award.getContentSize().width/2, btn_award.getContentSize().height-15);
			name_2.setAnchorPoint(0, 1);
			// The second line sits size_title+10 below the first line's top.
			name_2.setPosition(btn_award.getContentSize().width/2, name_1.getPosition().y-size_title-10);
			btn_award.addChild(name_1);
			btn_award.addChild(name_2);
		}
		
		scrollView.setAnchorPoint(0, 1);
		scrollView.setPosition(0, 0);
		// An offset of visible height minus content height aligns the top of the content with the
		// top of the view, so the first row shows first.
		scrollView.setContentOffset(CGPoint.make(0, height-contentSize.height));
		addChild(scrollView, 1, tag_scrollView);
	}
	
	public void awardClickedCallBack(Object pSender){
		global.m.playEffect(resource.m_game_btn);
		CCButton btn_award = (CCButton)pSender;
		int tag =  btn_award.getTag();
		clicked_tag = tag;
		// The tag indexes award_cost; a balance below the price shows a tip, otherwise the
		// exchange is handed to the handler's message.
		int cost = Integer.parseInt(award_cost.get(tag));
		int higher_level = global.userdata.coin;
		if (higher_level < cost){
			minddz.showTip("兑换券暂时还不够哦，去多玩游戏赢兑换券吧");
		}else {
			minddz.handler.sendEmptyMessage(minddz.message_showDuiHuanEditBox);
		}
	}
	
	
	private void initData() {
		award_name = new ArrayList<String>();
		award_cost = new ArrayList<String>();
		award_icon = new ArrayList<String>();
		
		award_name.add("10元,话费");
		award_name.add("50元,话费");
		award_name.add("100元,话费");
		
		award_name.add("苹果,笔记本");
		award_name.add("iPhone,5");
		award_name.add("三星,N7100");
		award_name.add("索尼L36h,Xperia Z");
		award_name.add("联想,Y470P-IF");
		award_name.add("三星,N8000");
		award_name.add("三星,i9300");
		award_name.add("ipad,mini");
		award_name.add("佳能,SX40");
		award_name.add("google,nexus 7");

		award_cost.add("1000");
		award_cost.add("5000");
		award_cost.add("10000");
		
		award_cost.add("950000");
		award_cost.add("764000");
		award_cost.add("648000");
		award_cost.add("606000");
		award_cost.add("510000");
		award_cost.add("530000");
		award_cost.add("400000");
		award_cost.add("330000");
		award_cost.add("310000");
		award_cost.add("270000");
		
		// The icons must stay in the same order as the names and prices above.
		award_icon.add(resource.shop_award_0);
		award_icon.add(resource.shop_award_1);
		award_icon.add(resource.shop_award_2);
		award_icon.add(resource.shop_award_3);
		award_icon.add(resource.shop_award_4);
		award_icon.add(resource.shop_award_5);
		award_icon.add(resource.shop_award_6);
		award_icon.add(resource.shop_award_7);
		award_icon.add(resource.shop_award_8);
		award_icon.add(resource.shop_award_9);
		award_icon.add(resource.shop_award_10);
		award_icon.add(resource.shop_award_11);
		award_icon.add(resource.shop_award_12);
	}

	public void updateShow() {
		CCLabel cost = null;
		for (int i=0; i<labelCostList.size(); ++i) {
			cost = labelCostList.get(i);
			// Same text format as in the constructor, with the current coin count.
			cost.setString(global.getNumTo10KStr(global.userdata.coin)+"/"+global.getNumTo10KStr(Integer.parseInt(award_cost.get(i)))+"兑换券");
		}
	}
	
	public void setUsable(boolean isUsable) {
		// Returns without work when visibility already matches, so repeated calls don't reset the
		// scroll position.
		if (this.getVisible() != isUsable) {
			this.setVisible(isUsable);
			this.setIsTouchEnabled(isUsable);
			if (btnList != null) {
				for (CCButton btn : btnList) {
					if (btn != null) {
						btn.setUsable(isUsable);
					}
				}
			}
			if (isUsable && scrollView != null) {
				// Scrolls back to the top whenever the layer is shown.
				scrollView.setContentOffset(CGPoint.make(0, height-contentSize.height));
			}
		}
	}
}
