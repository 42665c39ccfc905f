/*
 * Shows the player's messages from global.gGlobal.messageList in a single-cell table, with a
 * delete button under each message. Deleting runs a chain of callbacks: delMsg asks for
 * confirmation, doDel sends request 1012 with the message id, delOver checks the result and
 * requests the list again with 1010, and listOver stores the new list and replaces this layer with
 * a freshly built one. Child tags 100 and 101 mark the open confirm dialog and the loading
 * overlay, and delMsg does nothing while either is present.
 */
package com.lanbefen.minddz.cmge.message;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.alertLayer;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.extensions.scroll.CCTableViewSpriteCell;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class msgBLayer extends CCLayer implements CCTableViewDelegate, CCTableViewDataSource
{
	public msgBLayer()
	{
		try
		{
			// If the lookup throws, the trace is printed and elements_ stays null, which eleSize
			// below treats as an empty list.
			elements_ = global.gGlobal.messageList.getArray("message_list");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// 设置尺寸
		tableSize_ = CGSize.make(700, 340);
		eleSize = elements_ != null ? elements_.size() : 0;
		int tableViewContentHeight = eleSize*labelHeight;
		int lineNum=0;
		// Each message takes a title row, its content rows and the delete row. lineNum also adds
		// one row per message, so the content height always equals lineNum*labelHeight.
		for (int i = 0; i < eleSize; i++)
		{
			// String.valueOf turns a missing content value into the text "null" rather than
			// failing.
			String[] strs = autoLineString(String.valueOf(elements_.get(i).get("content")),rowLength);
			tableViewContentHeight += strs.length*labelHeight;// 内容
			tableViewContentHeight += labelHeight;// 删除的位置
			lineNum+=strs.length+1;
		}
		lineNum+=eleSize;// 线
		tableContentSize_ = CGSize.make(tableSize_.width, tableViewContentHeight);// 内容高度
		this.setIsTouchEnabled(true);

		tableView_ = CCTableView.view(this, tableSize_);
		tableView_.tDelegate = this;
		tableView_.dataSource = this;
		tableView_.setPosition(CGPoint.ccp(config.winSize.width / 2 - (tableSize_.width / 2), config.winSize.height / 2 - (tableSize_.height / 2)
				- 20));
		tableView_.setVerticalFillOrder(1);// 倒序
		this.addChild(tableView_);
		tableView_.reloadData();
		// Example: two messages of one line each give lineNum 2*(1+1)+2 = 6, 240 pixels of content
		// and an offset of 40*(8-6) = 80, so the content top sits at y 320 of the 340-high view.
		tableView_.setContentOffset(CGPoint.make(0, labelHeight*(8-lineNum)));

		if (eleSize == 0)
		{
			CCLabel infoCcLabel = CCLabel.makeLabel("还没有消息", config.FONT_NAME, 30);
			infoCcLabel.setPosition(config.winSize.width / 2, config.winSize.height / 2);
			this.addChild(infoCcLabel);
		}
	}

	/**
	 * Holds the clicked button's list index only briefly; delMsg replaces it with the message's
	 * mid before doDel sends it.
	 */
	int seltag;//选择的消息id
    int rowLength = 26;
    int labelHeight = 40;
    int eleSize = 0;
	// 每 numPerLine 个字符插入一个换行，再按换行拆分
	public static String[] autoLineString(String in_String, int numPerLine)
	{
		// Example with numPerLine 2 and "abcdef": the third character pushes pos to 3, giving
		// "ab\ncdef"; pos restarts at 0 on that character, which makes up for the inserted
		// newline, and the sixth character gives "ab\ncd\nef", so each line holds numPerLine
		// characters. An empty input yields one empty line, and a null input throws.
		String ret_String = in_String;
		int pos = 0;
		for (int intIndex = 0; intIndex < in_String.length(); intIndex++)
		{
			pos++;
			if (pos > numPerLine)
			{
				ret_String = ret_String.substring(0, intIndex) + "\n" + ret_String.substring(intIndex, ret_String.length());
				pos = 0;
			}
		}
		return ret_String.split("\n");
	}

	// 列表
	private List<Map<String, Object>> elements_;
	private CGSize tableSize_;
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
		// Rows are counted from the top in the same order as the constructor: title, content
		// lines, delete row, then the separator row.
		int row = 0;
		for (int i = 0; i < eleSize; i++)
		{
			Map<String, Object> message = elements_.get(i);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	        // date holds seconds, multiplied by 1000 for Date's milliseconds; a non-numeric value
	        // makes Long.parseLong throw NumberFormatException.
	        String dateStr = formatter.format(new Date(Long.parseLong(String.valueOf(message.get("date")))*1000));
			
			CCLabel time = CCLabel.makeLabel(dateStr, config.FONT_NAME,25);
			// Offset by half its width so the date's left edge sits at x 500 on the title row.
			time.setPosition(500+time.getContentSize().width/2, tableContentSize_.height - labelHeight * row - labelHeight / 2);
			cell.addChild(time);
			
			CCLabel title = CCLabel.makeLabel(String.valueOf(message.get("title")), config.FONT_NAME, 30);
			title.setPosition(10, tableContentSize_.height - labelHeight * row - labelHeight / 2);//
			title.setColor(ccColor3B.ccYELLOW);
			title.setAnchorPoint(0f, 0.5f);
			cell.addChild(title);

			String[] strList = autoLineString(String.valueOf(message.get("content")),rowLength);

			row++;
			for (int j = 0; j < strList.length; j++)
			{
				CCLabel contentLine = CCLabel.makeLabel(strList[j], config.FONT_NAME, 25);
				contentLine.setAnchorPoint(0f, 0.5f);
				contentLine.setPosition(30, tableContentSize_.height - labelHeight * row - labelHeight / 2);
				row++;
				cell.addChild(contentLine);
			}

			CCMenu pMenu = CCMenu.menu();
			pMenu.setAnchorPoint(CGPoint.zero());
			// The menu sits at the cell origin, so the item positions set below are cell
			// coordinates.
			pMenu.setPosition(CGPoint.zero());

			CCMenuItemImage btn = CCMenuItemImage.item(resource.btn_btnBg, resource.btn_btnBg, this, "delMsg");
			// The tag is the index into elements_, which delMsg uses to look up the message id.
			btn.setTag(i);// 设置tag
			pMenu.addChild(btn);
			cell.addChild(pMenu);

			CCLabel delCcLabel = CCLabel.makeLabel("删除", config.FONT_NAME, 25);
			CGSize parentSize = btn.getContentSize();
			delCcLabel.setPosition(parentSize.width / 2, parentSize.height / 2);
			btn.addChild(delCcLabel);
			// Centered at x 600 in the row after the content, with its bottom edge 25 pixels under
			// that row's center.
			btn.setPosition(600, tableContentSize_.height - labelHeight * row - 25 - labelHeight / 2 + btn.getContentSize().height/2);
			
			CCSprite line=CCSprite.sprite(resource.room_line);
			line.setPosition(line.getContentSize().width/2,title.getPosition().y-title.getContentSize().height/2 -5);
			cell.addChild(line);
			row++;
		}

		return cell;
	}

	@Override
	public int numberOfCellsInTableView(CCTableView table)
	{
		return 1;
	}

	public void delMsg(Object sender)
	{
		// 100 is the confirm dialog and 101 the loading overlay; a second tap while either is
		// shown is ignored.
		if(getChild(100)==null && getChild(101)==null)
		{
			global.m.playEffect(resource.m_game_btn);
			CCMenuItemImage btn = (CCMenuItemImage) sender;
			seltag = btn.getTag();
			seltag=Integer.parseInt(String.valueOf(elements_.get(seltag).get("mid")));
	
			alertLayer alLayer = alertLayer.AlertLayerWithType("您确定要删除这条信息么?");
			alLayer.showOkAndCancle(this, "doDel");
			alLayer.setTag(100);
			this.addChild(alLayer);
		}
	}

	public void doDel(Object sender)
	{
		// Closes the confirmation before the loading overlay is shown.
		removeChild(100, true);
		
		addChild(loading.loadingWithStr("删除中," ,false),2,101);
		try
		{
			// An exception here is printed, and the loading overlay tagged 101 stays up.
			Request request = new Request(1012, 1012, global.userdata.uid, global.userdata.skey, this, "delOver");
			request.put_params("mid", String.valueOf(seltag));
			HttpAgent.sharedHttpAgent().put_request(request);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void delOver(Response req)
	{
		removeChild(101, true);
		// Any non-zero result is reported with a toast. On success, request 1010 asks for the list
		// again and listOver shows it.
		if(req.getResult()!=0)
		{
			minddz.toastLayerWithStr("出错了");
		}
		else
		{
			try
			{
				HttpAgent.sharedHttpAgent().put_request(
						new Request(1010, 1010, global.userdata.uid, global.userdata.skey, this, "listOver"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// 用新的消息列表重建本页
	public void listOver(Response req)
	{
		// A failed reload leaves the current list and this layer unchanged.
		if(req.getResult()==0)
		{
			global.gGlobal.messageList = req;
			CCNode parent = getParent();
			parent.removeChild(this, true);
			// Z order and tag 21 match initLayer in msgLayer, so showInfo's getChild(21) finds the
			// new layer.
			parent.addChild(new msgBLayer(), 21, 21);
		}
	}
	@Override
	public void setVisible(boolean visible)
	{
		if (tableView_ != null)
		{
			tableView_.setIsTouchEnabled(visible);
		}
		// Besides the table, the layer's own touch handling also follows visibility.
		this.setIsTouchEnabled(visible);
		super.setVisible(visible);
	}
}
