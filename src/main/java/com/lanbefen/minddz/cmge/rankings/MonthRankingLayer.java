/*
 * Builds the monthly ranking tab: a header with the player's own monthly score and rank, a row of
 * column titles, and a vertically scrolling list of ranked players below them. The constructor
 * lays out the fixed header and then calls getDataFromServer. That method either reuses the list
 * cached in global.gGlobal or sends request 1051 and waits for loadingDataOver. loadingDataOver
 * parses the reply into top10, with the player's own entry first, caches it and calls
 * createScrollView. createScrollView fills the header from that first entry and draws one row for
 * each later entry.
 */
package com.lanbefen.minddz.cmge.rankings;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MonthRankingLayer extends TabLayer {

	/**
	 * Child tags used to look nodes up again after construction: tag_loading marks the loading
	 * overlay on this layer, and the other tags mark ttBg itself or its children.
	 */
	private final int tag_loading = 0;
	private final int tag_ttBg = 10; //背景图
	private final int tag_title_info = 12;
	private final int tag_scrollView = 14;
	private final int tag_winCoinLabel = 16; 
	private final int tag_rankLabel = 18; 
	private final int tag_coin = 20; 
	private final int tag_rank = 22; 
	private final int tag_rank_3 = 24; 
	int text_size = 25;
	
	/**
	 * Entries in display order: index 0 holds the player's own score and rank, and later indexes
	 * are the list rows.
	 */
	ArrayList<rankingData> top10 = null;
	
	/**
	 * Horizontal centres of the four columns, shared by the title labels and every list row so
	 * that they line up.
	 */
	float rank_x;
	float name_x;
	float info_x;
	float jingyan_x;
	CCScrollView scrollView = null;
	
	public MonthRankingLayer(){
		ttBg=CCSprite.sprite("bg/RankingBG.png");
		ttBg.setPosition(CGPoint.ccp(config.winSize.width/2, ttBg.getContentSize().height/2+25));
		
		CCSprite contentBox =CCSprite.sprite(resource.shop_contentBox);
		contentBox.setPosition(config.winSize.width/2, contentBox.getContentSize().height/2+15);
		addChild(contentBox);
		
		CCLabel winCoinLabel = CCLabel.makeLabel("当月积分：", config.FONT_NAME, text_size);
		winCoinLabel.setPosition(40, ttBg.getContentSize().height*(7.1f/8f));
		winCoinLabel.setTag(tag_winCoinLabel);
		ttBg.addChild(winCoinLabel);
		winCoinLabel.setAnchorPoint(0, 0);
		
		btn_shop = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "gotoShop");
		btn_shop.setPosition(650, ttBg.getContentSize().height*(7f/8f));
		CCMenu pMenu =CCMenu.menu(btn_shop);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		ttBg.addChild(pMenu);
		CCSprite text = CCSprite.sprite(resource.btnText_recharge);
		text.setPosition(btn_shop.getContentSize().width/2, btn_shop.getContentSize().height/2);
		btn_shop.addChild(text);
		
		CCLabel coinLabel = CCLabel.makeLabel("0", config.FONT_NAME, text_size);
		coinLabel.setAnchorPoint(0, 0);
		// Each value label starts where the caption before it ends, so the caption's width decides
		// its x position.
		coinLabel.setPosition(winCoinLabel.getPosition().x+winCoinLabel.getContentSize().width, winCoinLabel.getPosition().y);
		coinLabel.setTag(tag_coin);
		ttBg.addChild(coinLabel);
		coinLabel.setColor(ccColor3B.ccYELLOW);
		
		CCLabel rankLabel = CCLabel.makeLabel("排名:  ", config.FONT_NAME, text_size);
		rankLabel.setPosition(winCoinLabel.getPosition().x,ttBg.getContentSize().height*(6.4f/8f));
		rankLabel.setAnchorPoint(0, 0);
		rankLabel.setTag(tag_rankLabel);
		ttBg.addChild(rankLabel);
		
		CCLabel rank = CCLabel.makeLabel("0", config.FONT_NAME, text_size);
		rank.setAnchorPoint(0, 0);
		rank.setPosition(rankLabel.getPosition().x+rankLabel.getContentSize().width, rankLabel.getPosition().y);
		rank.setTag(tag_rank);
		rank.setColor(ccColor3B.ccRED);
		ttBg.addChild(rank);
		
		CCLabel rank_3 = CCLabel.makeLabel("  名(每日1点更新)", config.FONT_NAME, text_size);
		rank_3.setAnchorPoint(0, 0);
		// Placed after the rank number's current width; createScrollView moves it again once the
		// real rank is set.
		rank_3.setPosition(rank.getPosition().x+rank.getContentSize().width, rank.getPosition().y);
		rank_3.setTag(tag_rank_3);
		ttBg.addChild(rank_3);
		
		/*
		 * 
		 * 平线绘制
		 * 
		 */
		float title_y = ttBg.getContentSize().height*(5.1f/8f);
		// From the left: rank at 7.5% of ttBg's width, name at 30.25%, experience at 57.75% and
		// score at 83.5%.
		rank_x = ttBg.getContentSize().width*0.3f/4f;
		name_x = ttBg.getContentSize().width*1.21f/4f;
		info_x = ttBg.getContentSize().width*3.34f/4f;
		jingyan_x = ttBg.getContentSize().width*2.31f/4f;

		CCSprite line = CCSprite.sprite(resource.ranking_line_4);
		line.setAnchorPoint(0.5f, 0f);
		line.setPosition(ttBg.getContentSize().width/2+3, title_y-1);
		ttBg.addChild(line);
		
		CCLabel title_rank = CCLabel.makeLabel("排名", config.FONT_NAME, text_size);
		title_rank.setAnchorPoint(0.5f, 0);
		title_rank.setPosition(rank_x, title_y);
		ttBg.addChild(title_rank);
		
		CCLabel title_name = CCLabel.makeLabel("昵称", config.FONT_NAME, text_size);
		title_name.setAnchorPoint(0.5f, 0);
		title_name.setPosition(name_x, title_y);
		ttBg.addChild(title_name);
		
		CCLabel title_jingyan = CCLabel.makeLabel("经验值", config.FONT_NAME, text_size);
		title_jingyan.setAnchorPoint(0.5f, 0);
		title_jingyan.setPosition(jingyan_x, title_y);
		ttBg.addChild(title_jingyan);
		

		CCLabel title_info = CCLabel.makeLabel("积分", config.FONT_NAME, text_size);
		title_info.setAnchorPoint(0.5f, 0);
		title_info.setPosition(info_x, title_y);
		title_info.setTag(tag_title_info);
		ttBg.addChild(title_info);
		
		/*
		 * set tag
		 */
		ttBg.setTag(tag_ttBg);
		addChild(ttBg, 1, tag_ttBg);
		// Runs last because cached data is drawn at once, and createScrollView needs ttBg to be a
		// child of this layer already.
		getDataFromServer();
	}
	
	
	/**
	 * 从服务器获取月排行数据
	 */
	@Override
	public void getDataFromServer() {
		//如果已有缓存的排行数据则直接显示，否则从网络读取
		if (global.gGlobal.monthRankingDatas != null) {
			// A list kept from an earlier successful load is reused, so no request is sent and the
			// rows are drawn straight away.
			top10 = global.gGlobal.monthRankingDatas;
			createScrollView();

		}
		else {
			// Without a connection nothing is requested, no loading overlay is shown and no list
			// appears.
			if (minddz.isConnect(minddz.app)){
			loading myLoading=loading.loadingWithStr("正在加载中,", true);
			this.addChild(myLoading,2,tag_loading);
			try {
				// Request 1051 with type 2 names loadingDataOver on this layer as the handler for
				// the reply.
				Request req = new Request(1051, 1051, global.userdata.uid, global.userdata.skey,
						this, "loadingDataOver");
				req.put_params("type", String.valueOf(2));
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	}
	public void loadingDataOver(Response res){
		
		// The loading overlay is removed first, so it goes away whatever the outcome.
		removeChild(tag_loading,true);
		top10 = new ArrayList<rankingData>();

		List<Map<String, Object>> listArr ;
			try {
				// A reply without top_list makes getArray throw; that case and an empty list both
				// go to noData and leave the cache unset.
				listArr = res.getArray("top_list");
			}
			catch(Exception e1){
				try{
				noData();
				return;
				}catch(Exception e){
					e.printStackTrace();
					return;
				}
			}
			
			try {
					if (listArr.size() == 0) {
					noData();
					return;
				} else {
					// A non-empty list removes the tip child, resets ttBg to white at full opacity
					// and shows the header labels.
					if (ttBg != null) {
						ttBg.removeChild(tag_tip, true);
						ttBg.setColor(ccColor3B.ccc3(255, 255, 255));
						ttBg.setOpacity(255);
						setVisibleTop(true);
					}
				}
				
				// The player's own score, rank and name come from the top level of the reply and
				// become top10[0], built without an experience value.
				String data = res.getString("data");//自己的积分
				data=global.getBigNumberString(Integer.parseInt(data));
				int rank = res.getInt("no");
				String name = res.getString("name");
				
				rankingData ranking = new rankingData(rank, name, data);
				top10.add(ranking);
				/*
				 * 排行列表
				 */
				for (int i = 0; i < listArr.size(); i++) {
					Map<String, Object> entry = listArr.get(i);
					// Map values are turned into text with String.valueOf and then parsed, so a
					// non-numeric data, no or expr value throws and ends in the catch below.
					data = global.getBigNumberString(Integer.parseInt(String.valueOf(entry.get("data"))));
					name = String.valueOf(entry.get("name"));
					rank = Integer.parseInt(String.valueOf(entry.get("no")));
					String expr = String.valueOf(entry.get("expr"));//经验值
					expr=global.getBigNumberString(Integer.parseInt(expr));
					ranking = new rankingData(rank, name, data,expr);
					top10.add(ranking);
				}
				
			} catch (Exception e) {
				// On a parse failure the method returns without caching or building the list.
				e.printStackTrace();
				return;
			}
			/*
			 * 数据绑定
			 */
			global.gGlobal.monthRankingDatas = top10;
			createScrollView();
	}
	private void createScrollView() {
		// ttBg is fetched by tag, so this layer must already hold it as a child.
		CCSprite ttBg = (CCSprite) this.getChild(tag_ttBg);
		CGSize viewSize = ttBg.getContentSize();
		// For example, a background 400 high gives a view about 253 high.
		viewSize.set(viewSize.width, viewSize.height*1.9f/3); //把滚动视图的高度设置为背景图的 1.9/3
		
		scrollView = new CCScrollView(viewSize); //创建滚动容器，viewSize为容器的范围
		scrollView.bounces = (true);
		scrollView.direction = (2); //设置好方向
		ttBg.addChild(scrollView);
		CCLayer layer = CCLayer.node(); 	  //创建CCLayer，也就是容器容纳内容的层
		layer.setContentSize(viewSize); 	 //设置容器容纳内容的范围	
		layer.setPosition(0, 0); //layer的坐标，相对于滚动容器的局部坐标
		scrollView.addChild(layer);

		//行间距
		float padding_y = 10;
		//内容总高度
		float contentHeight = (text_size+padding_y)*(top10.size()-1);
		
		/*
		 * 第一行的绘制
		 */
		CCLabel coin = (CCLabel)ttBg.getChild(tag_coin);
		// The header values come from top10[0], so the list needs at least one entry here.
		coin.setString(top10.get(0).content);
		CCLabel rankLabel = (CCLabel)ttBg.getChild(tag_rank);
		rankLabel.setString(global.getBigNumberString(top10.get(0).rank));
		CCLabel rank_3 = (CCLabel)ttBg.getChild(tag_rank_3);
		// rank_3 follows the rank number, so it is moved after the new text changes that label's
		// width.
		rank_3.setPosition(rankLabel.getPosition().x+rankLabel.getContentSize().width, rankLabel.getPosition().y);
		/*
		 * 第一行绘制完毕
		 */
		for (int i = 1; i < top10.size(); i++) {
			CCLabel rank = CCLabel.makeLabel(top10.get(i).rank+"", config.FONT_NAME, text_size);
			CCLabel name = CCLabel.makeLabel(top10.get(i).name+"", config.FONT_NAME, text_size);
			CCLabel content = CCLabel.makeLabel(top10.get(i).content, config.FONT_NAME, text_size);
			CCLabel expr = CCLabel.makeLabel(top10.get(i).expr, config.FONT_NAME, text_size);
			
			// Rows count down from the top: with contentHeight 350, row 1 sits at y 315 and row 10
			// at y 0.
			float y = contentHeight-(text_size+padding_y)*i;
			
			rank.setAnchorPoint(0.5f, 0);
			rank.setPosition(rank_x, y);
			name.setAnchorPoint(0.5f, 0);
			name.setPosition(name_x, y);
			content.setAnchorPoint(0.5f, 0);
			content.setPosition(info_x, y);
			expr.setAnchorPoint(0.5f, 0);
			expr.setPosition(jingyan_x, y);
			
			
			// Rows 1 to 3 never add the number label; the rank_i.png icon placed at the same
			// position is shown instead.
			if(i>3){
				layer.addChild(rank);
			}
			layer.addChild(name);
			layer.addChild(content);
			layer.addChild(expr);
			/*
			 * 绘制一条线
			 */
			CCSprite line = CCSprite.sprite(resource.ranking_line_4);
			line.setAnchorPoint(0.5f, 0);
			line.setPosition(layer.getContentSize().width/2+3, y-4);
			layer.addChild(line);
			/*
			 * 颜色和图片
			 */
			if (i < 4) {//TOP3
				rank.setColor(ccColor3B.ccYELLOW);
				name.setColor(ccColor3B.ccYELLOW);
				content.setColor(ccColor3B.ccYELLOW);
				expr.setColor(ccColor3B.ccYELLOW);
				// The file name is built from the row index, giving rank_1.png to rank_3.png.
				CCSprite icon = CCSprite.sprite("ranking/rank_"+i+".png");
				icon.setAnchorPoint(0.5f, 0);
				icon.setPosition(rank.getPosition());
				layer.addChild(icon);
			}
			
		}
		
		scrollView.setContentSize(CGSize.make(viewSize.width, contentHeight));
		// An offset of view height minus content height lines the top of the content up with the
		// top of the view; for example, 253 - 350 = -97.
		scrollView.setContentOffset(CGPoint.make(0,viewSize.height-contentHeight));
		scrollView.setTag(tag_scrollView);

	}
	/**
	 * Besides the base handling, this turns touch on the scroll view on or off; the null check
	 * covers the time before any list has been built.
	 */
	public void setUsable(boolean usable){
		super.setUsable(usable);
		if(scrollView!=null){
			scrollView.setIsTouchEnabled(usable);
		}
		
	}
	/**
	 * Shows or hides the five header labels for the player's own score and rank, found by tag; a
	 * missing label is skipped.
	 */
	public void setVisibleTop(boolean visible){
		if(ttBg!=null){

			CCLabel text = (CCLabel)ttBg.getChild(tag_winCoinLabel);
			if(text!=null){
				text.setVisible(visible);
			}
			text = (CCLabel)ttBg.getChild(tag_coin);
			if(text!=null){
				text.setVisible(visible);
			}
			text = (CCLabel)ttBg.getChild(tag_rankLabel);
			if(text!=null){
				text.setVisible(visible);
			}
			text = (CCLabel)ttBg.getChild(tag_rank);
			if(text!=null){
				text.setVisible(visible);
			}
			text = (CCLabel)ttBg.getChild(tag_rank_3);
			if(text!=null){
				text.setVisible(visible);
			}
		}
	}
	
}
