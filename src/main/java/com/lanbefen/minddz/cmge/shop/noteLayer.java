/*
 * Fetches the user's records from the server and lists them as a scrolling two-column table of
 * date and text. The constructor reserves a header strip, then loadingData shows a loading overlay
 * and queues an HTTP request whose reply is delivered to loadingOver by name. loadingOver turns
 * each record into a date string and a text, then layout builds either a placeholder message or
 * the header line and the scroll view. scrollView stays null until layout has built it, and
 * setUsable allows for that.
 */
package com.lanbefen.minddz.cmge.shop;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class noteLayer extends CCLayer{
	/**
	 * Parallel with note_content: index i of both is one record. Null until a reply arrives, and
	 * null again after cleanup.
	 */
	ArrayList<String> note_time = null;
	ArrayList<String> note_content = null;
	private final int tag_scrollView = 2;
	private final int tag_loading = 3;
	private CGSize contentSize;
	private int size_text = 20;
	private float time_x,content_x;
	public CCScrollView scrollView = null;
	
	private final int padding = 15;
	private final int padding_y = 5;
	private float topHeight; 

	public noteLayer(float height) {
		// A header strip of size_text+30 = 50 is taken off the height given to the layer.
		topHeight = size_text + 30;
		this.setContentSize(config.winSize.width,height-topHeight);
		loadingData();
	}

	@Override
	public void onExit(){
		super.onExit();
	}

	@Override
	public void cleanup(){
		// Drops the references and empties the lists; layout reads note_time, so it must not run
		// after this.
		scrollView = null;
		contentSize = null;
		if (note_time != null) {
			note_time.clear();
			note_time = null;
		}
		if (note_content != null) {
			note_content.clear();
			note_content = null;
		}
		
		super.cleanup();
	}
	
	private void loadingData() {
		// With no connection nothing is requested or laid out, so the layer stays empty.
		if( minddz.isConnect(minddz.app)){
			loading myLoading = loading.loadingWithStr("正在加载中,",false);
			myLoading.setInterruptable(true);
			// The tag lets loadingOver remove the overlay when the reply arrives.
			addChild(myLoading,2,tag_loading);
			try {
				Request req = new Request(
					1009,
					1009,
					global.userdata.uid,
					global.userdata.skey,
					this, "loadingOver");
				// The reply comes back through a call to the method named loadingOver on this
				// layer.
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	public void loadingOver(Response req){
		removeChild(tag_loading, true);
		// The lists are rebuilt on each reply; if parsing fails part way, the records read so far
		// are still laid out.
		note_time = new ArrayList<String>();
		note_content = new ArrayList<String>();
		try{
			List<Map<String,Object>> listArr = req.getArray("record_list");
			String time;
			String content;
			// SimpleDateFormat uses the device's default time zone, so the same timestamp can show
			// a different day on other devices.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			for (int i=0; i<listArr.size(); ++i) {
				Map<String,Object> entry = listArr.get(i);
				// "date" is given in seconds
				time = dateFormat.format(new Date(Long.parseLong(String.valueOf(entry.get("date")))*1000));
				content = String.valueOf(entry.get("text"));
				note_time.add(time);
				note_content.add(content);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		layout();
	}
	
	private void layout() {
		// With no records, a centred placeholder replaces the table and no scroll view is created.
		if (note_time.size() == 0) {
			CCLabel text = CCLabel.makeLabel("暂无购买记录", config.FONT_NAME, 30);
			text.setPosition(this.getContentSize().width/2, config.winSize.height/2);
			addChild(text);
			return;
		}
		CCSprite line = CCSprite.sprite(resource.room_line);
		// The header line is centred on the layer's top edge.
		line.setPosition(this.getContentSize().width/2 , this.getContentSize().height);
		addChild(line);
		CCLabel label_time = CCLabel.makeLabel("时间", config.FONT_NAME, size_text);
		CCLabel label_content = CCLabel.makeLabel("内容", config.FONT_NAME, size_text);
		label_time.setPosition((label_time.getContentSize().width)/2,
								label_time.getContentSize().height/2+5);
		label_content.setPosition((line.getContentSize().width/3),
									label_content.getContentSize().height/2+5);
		line.addChild(label_time);
		line.addChild(label_content);
		
		// left edges of the header labels in layer coordinates
		time_x = label_time.getPosition().x - (label_time.getContentSize().width/2) + line.getPosition().x - line.getContentSize().width/2;
		content_x = label_content.getPosition().x - (label_content.getContentSize().width/2) + line.getPosition().x - line.getContentSize().width/2;
		contentSize = CGSize.make(this.getContentSize().width,
								  (size_text+padding)*note_time.size());
		scrollView = CCScrollView.view(this.getContentSize());
		scrollView.setContentSize(contentSize);
		scrollView.bounces = true;
		scrollView.direction = 2;
		scrollView.setAnchorPoint(0, 1);
		scrollView.setPosition(0, 0);
		// A short list is stretched to the view's height so rows still start at the top; for
		// example, 3 records in a 300-high view use a content height of 300.
		if (contentSize.height <= this.getContentSize().height) {
			scrollView.setContentSize(this.getContentSize());
		}
		// An offset of view height minus content height shows the top rows first; it is 0 when the
		// content was stretched.
		scrollView.setContentOffset(CGPoint.make(0,
												this.getContentSize().height-scrollView.getContentSize().height));
		for (int i=0; i<note_time.size(); ++i) {
			CCLabel time = CCLabel.makeLabel(note_time.get(i), config.FONT_NAME, size_text);
			CCLabel content = CCLabel.makeLabel(note_content.get(i), config.FONT_NAME, size_text);
			// Vertical centre of row i: in a 300-high content, rows 0, 1 and 2 sit at 265, 230 and
			// 195.
			float point_y = scrollView.getContentSize().height-padding-size_text-(size_text+padding)*i;
			time.setAnchorPoint(0, 0.5f);
			content.setAnchorPoint(0, 0.5f);
			time.setPosition(time_x,
					point_y);
			content.setPosition(content_x,
					point_y);
			scrollView.addChild(time);
			scrollView.addChild(content);
		}
		addChild(scrollView, 1, tag_scrollView);
	}

	public void setUsable(boolean isUsable) {
		this.setVisible(isUsable);
		this.setIsTouchEnabled(isUsable);
		// scrollView is null until layout runs, so before data arrives only the layer itself is
		// toggled.
		if (scrollView != null) {
			scrollView.setIsTouchEnabled(isUsable);
			scrollView.setVisible(isUsable);
		}
	}

}
