/*
 * Shows the public notices kept in global.gGlobal as one tall scrolling cell inside a 700x340
 * CCTableView. The constructor measures every notice in 40-pixel rows to size that cell and to set
 * the first scroll offset, and tableCellAtIndex must lay out the same rows in the same order, or
 * labels fall outside the cell. Notices whose flag is 2 or 3 get a button whose callback,
 * goAction, replaces the running scene. setVisible lets a parent tab switch turn the table and
 * these buttons on and off together.
 */
package com.lanbefen.minddz.cmge.message;

import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.extensions.scroll.CCTableViewSpriteCell;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class msgALayer extends CCLayer implements CCTableViewDelegate,CCTableViewDataSource
{

	/**
	 * Characters per wrapped content line, passed to autoLineString both when measuring and when
	 * drawing.
	 */
	int rowLength = 30;
	/**
	 * Height in pixels of one layout row; every vertical position and the content height are
	 * multiples of it.
	 */
	int labelHeight = 40;
	CGRect responseRect = null;// 按钮响应区域
    /**
     * Filled by tableCellAtIndex so setVisible can reach every created button.
     */
    ArrayList<CCButton> buttonList = new ArrayList<CCButton>();

	public msgALayer()
	{
		int tableViewContentHeight = global.gGlobal.m_publicMessage_title.size()*labelHeight;
		int lineNum = 0;
		for (int i = 0; i < global.gGlobal.m_publicMessage_title.size(); i++)
		{
			String[] strs = global.gGlobal.autoLineString(global.gGlobal.m_publicMessage_content.get(i),rowLength);
			tableViewContentHeight += strs.length*labelHeight;// 内容
			lineNum+=strs.length;
			
			if(global.gGlobal.m_publicMessage_flag.get(i)==2 || global.gGlobal.m_publicMessage_flag.get(i)==3)
			{
				lineNum+=3;
				tableViewContentHeight+=labelHeight*3;
			}
		}
		// Each notice adds a title row and a separator row, so lineNum times labelHeight equals
		// the content height; one notice with 2 content lines and flag 2 gives 2+3+2 = 7 rows, 280
		// pixels.
		lineNum+=global.gGlobal.m_publicMessage_title.size()*2;
		tableViewContentHeight+=global.gGlobal.m_publicMessage_title.size()*labelHeight;// 线
		// tableSize_ is declared below, but as a field initializer it is set before this
		// constructor body runs.
		tableContentSize_ = CGSize.make(tableSize_.width,tableViewContentHeight);// 内容高度
		this.setIsTouchEnabled(true);
		
		tableView_ = CCTableView.view(this, tableSize_);
		tableView_.tDelegate = this;
		tableView_.dataSource = this;

		tableView_.setPosition(CGPoint.ccp(config.winSize.width / 2 - (tableSize_.width / 2), config.winSize.height / 2 - (tableSize_.height / 2)
				- 20));
		// Taken after setPosition so the rect covers the table's on-screen area; it is handed to
		// each button.
		responseRect = CGRect.make(tableView_.getPosition(), tableSize_);
		tableView_.setVerticalFillOrder(1);// 倒序
		this.addChild(tableView_);
		tableView_.reloadData();
		// The offset equals 320 minus the content height, placing the content top at y 320 of the
		// 340-high view; 7 rows give an offset of 40, and 12 rows give -160.
		tableView_.setContentOffset(CGPoint.make(0, labelHeight*(8-lineNum)));

		// An empty list still builds the table with zero-height content; this label covers that
		// case.
		if (global.gGlobal.m_publicMessage_title.size() == 0)
		{
			CCLabel infoCcLabel = CCLabel.makeLabel("还没有公告", config.FONT_NAME, 30);
			infoCcLabel.setPosition(config.winSize.width / 2, config.winSize.height / 2);
			this.addChild(infoCcLabel);
		}
	}

	// 列表
	private CGSize tableSize_ = CGSize.make(700, 340);
	private CGSize tableContentSize_;
	private CCTableView tableView_;

	@Override
	public void tableCellTouched(CCTableView table, CCTableViewCell cell)
	{
	}

	@Override
	public CGSize cellSizeForTable(CCTableView table)
	{
		// 只有一个单元格，大小即全部内容的大小
		return tableContentSize_;
	}

	@Override
	public CCTableViewCell tableCellAtIndex(CCTableView table, int idx)
	{
		// 设置 dequeueCell
		CCTableViewSpriteCell cell = (CCTableViewSpriteCell) table.dequeueCell();
		if (null == cell)
		{
			cell = new CCTableViewSpriteCell();
		}
		// row counts 40-pixel rows from the top of the content, so a row's center is at height -
		// 40*row - 20.
		int row = 0;
		for (int i = 0; i < global.gGlobal.m_publicMessage_title.size(); i++)
		{

			CCLabel title = CCLabel.makeLabel(global.gGlobal.m_publicMessage_title.get(i),
					config.FONT_NAME, 30);
			title.setAnchorPoint(0f, 0.5f);
			title.setPosition(10, tableContentSize_.height - labelHeight * row - labelHeight / 2);//
			title.setColor(ccColor3B.ccYELLOW);
			cell.addChild(title);
			row++;

			String[] strList = global.gGlobal.autoLineString(global.gGlobal.m_publicMessage_content.get(i),rowLength);
			for (int j = 0; j < strList.length; j++)
			{
				CCLabel contentLine = CCLabel.makeLabel(strList[j],config.FONT_NAME, 25);
				contentLine.setAnchorPoint(0f, 0.5f);
				contentLine.setPosition(30, tableContentSize_.height - labelHeight * row - labelHeight / 2);
				row++;
				cell.addChild(contentLine);
			}

			// Flag 2 or 3 reserves three rows; the button sits 30 pixels below the center of the
			// first of them, and its tag carries the flag for goAction.
			if(global.gGlobal.m_publicMessage_flag.get(i)==2 || global.gGlobal.m_publicMessage_flag.get(i)==3)
			{
				CCButton btn = CCButton.initWithPar(resource.btn_btnBgC, this, "goAction",responseRect);
				buttonList.add(btn);
				btn.setTag( global.gGlobal.m_publicMessage_flag.get(i));
				btn.setPosition(tableContentSize_.width/2, tableContentSize_.height - labelHeight *row - labelHeight / 2 - 30);//
				CCSprite text=CCSprite.sprite(resource.btnText_go);
				text.setPosition(CGPoint.make(btn.getContentSize().width/2, btn.getContentSize().height/2));
				btn.addChild(text);
				cell.addChild(btn);
				row+=3;
			}
			
			// The separator is placed 5 pixels under this notice's title label, while its row is
			// counted after the content and button rows.
			CCSprite line=CCSprite.sprite(resource.room_line);
			line.setPosition(line.getContentSize().width/2,title.getPosition().y-title.getContentSize().height/2 -5);
			cell.addChild(line);
			row++;
		}

		return cell;
	}
	
	/**
	 * Tag 2 opens a scene holding a new shopLayer; any other tag, such as 3, replaces the scene
	 * with an empty one.
	 */
	public void goAction(Object sender)
	{
		CCButton itemImage = (CCButton) sender;
		int tag = itemImage.getTag();
		global.m.playEffect(resource.m_game_btn);
		CCScene scene = CCScene.node();
		if (tag == 2)
		{
			shopLayer layer = new shopLayer();
			scene.addChild(layer);
		}
		CCDirector.sharedDirector().replaceScene(scene);
	}

	@Override
	public int numberOfCellsInTableView(CCTableView table)
	{
		// Everything is drawn into this single cell, sized by cellSizeForTable.
		return 1;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Keeps a hidden tab from taking touches: the table and every button follow the visibility
		// flag.
		if (tableView_ != null)
		{
			tableView_.setIsTouchEnabled(visible);
		}
		for (CCButton button:buttonList)
		{
			if (button != null)
			{
				button.setUsable(visible);
			}
		}
		super.setVisible(visible);
	}

}
