/*
 * Shows a ranking tab: a header with the player's own score, rank and next refresh time, and a
 * scrolling list of the other ranked entries. The constructor builds the header on ttBg and then
 * calls getDataFromServer, which either sends an HTTP request or reuses the ranking list cached in
 * global.gGlobal. The response arrives in loadingDataOver, which parses it into top10 and updates
 * the shared refresh timestamps. createScrollView then draws top10, where entry 0 is always the
 * player and the rest are list rows. The static timestamps are shared by every instance, so a new
 * layer reuses the cache until the refresh time passes.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

public class TodayRankingLayer extends TabLayer{
	
	/**
	 * Server timestamp in seconds of the last ranking update; it is multiplied by 1000 wherever it
	 * becomes a Date.
	 */
	static long lastUpdateTimeL=0;
	/**
	 * Seconds value computed by getNextUpdateTime from lastUpdateTimeL; reachUpdateTime compares
	 * against it.
	 */
	static long nextUpdateTimeL=0;
	/**
	 * Next refresh time as "HH:mm" text for the header; it stays "0" until the first successful
	 * response.
	 */
	static String nextUpdateTime="0";
	
	private final int tag_loading=0;
	private final int tag_ttBg=10;
	private final int tag_title_info=12;
	private final int tag_scrollView=14;
	private final int tag_winCoinLabel=16;
	private final int tag_rankLabel=18;
	private final int tag_coin=20;
	private final int tag_rank=22;
	private final int tag_rank_3=24;
	
	int text_size = 25;
	ArrayList<rankingData> top10 = null;
	CCScrollView scrollView=null;
	CCLabel rank_3=null;
	/**
	 * Column centre x values, set in the constructor and reused by createScrollView so list rows
	 * line up under the titles.
	 */
	float rank_x,name_x,info_x,jingyan_x;
	public TodayRankingLayer(){
		super();
		ttBg = CCSprite.sprite("bg/RankingBG.png");
		ttBg.setPosition(CGPoint.ccp(config.winSize.width/2, ttBg.getContentSize().height/2+25));
		CCSprite shopContentBoxSp = CCSprite.sprite(resource.shop_contentBox);
		shopContentBoxSp.setPosition(config.winSize.width/2,shopContentBoxSp.getContentSize().height/2+15);
		addChild(shopContentBoxSp);
	    //今日积分
	    CCLabel winCoinLabel = CCLabel.makeLabel("今日积分：", config.FONT_NAME, text_size);
	    // Header rows are placed as fractions of the background height; labels use anchor (0,0) so
	    // each following label can start at the previous one's x plus its width.
	    winCoinLabel.setPosition(40, ttBg.getContentSize().height*7.1f/8);
	    winCoinLabel.setTag(tag_winCoinLabel);
	    ttBg.addChild(winCoinLabel);
	    winCoinLabel.setAnchorPoint(0, 0);
	    //积分数目
	    CCLabel coinLabel = CCLabel.makeLabel("0", config.FONT_NAME, text_size);
	    coinLabel.setAnchorPoint(0, 0);	    
	    coinLabel.setPosition(winCoinLabel.getPosition().x+winCoinLabel.getContentSize().width, winCoinLabel.getPosition().y);
	    coinLabel.setTag(tag_coin);
	    ttBg.addChild(coinLabel);
	    coinLabel.setColor(ccColor3B.ccYELLOW);

	    //shop按钮
	    btn_shop = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC, this, "gotoShop");
	    btn_shop.setPosition(650, ttBg.getContentSize().height*7/8);
	    
	    CCMenu pMenu = CCMenu.menu(btn_shop);
	    pMenu.setAnchorPoint(0, 0);
	    pMenu.setPosition(0, 0);
	    ttBg.addChild(pMenu);
	    CCSprite text = CCSprite.sprite(resource.btnText_recharge);
	    text.setPosition(btn_shop.getContentSize().width/2, btn_shop.getContentSize().height/2);
	    btn_shop.addChild(text);
	    
	    //排名label
	    CCLabel rankLabel = CCLabel.makeLabel("排名:  ", config.FONT_NAME, text_size);
	    rankLabel.setPosition(winCoinLabel.getPosition().x, ttBg.getContentSize().height*6.4f/8);
	    rankLabel.setAnchorPoint(0, 0);
	    rankLabel.setTag(tag_rankLabel);
	    ttBg.addChild(rankLabel);
	    //排名
	    CCLabel rank = CCLabel.makeLabel("0", config.FONT_NAME, text_size);
	    rank.setAnchorPoint(0, 0);	    
	    rank.setPosition(rankLabel.getPosition().x+rankLabel.getContentSize().width, rankLabel.getPosition().y);
	    rank.setTag(tag_rank);
	    rank.setColor(ccColor3B.ccRED);
	    ttBg.addChild(rank);
	    
	    // Built from the static nextUpdateTime, so a newly created layer shows the time from an
	    // earlier response straight away.
	    rank_3 = CCLabel.makeLabel("  名(下次更新时间:  "+nextUpdateTime+")", config.FONT_NAME, text_size);
	    rank_3.setAnchorPoint(0, 0);	    
	    rank_3.setPosition(rank.getPosition().x+rank.getContentSize().width, rank.getPosition().y);
	    rank_3.setTag(tag_rank_3);
	    ttBg.addChild(rank_3);
	    
	    
	    //标题
	    float title_y = ttBg.getContentSize().height*5.1f/8;
	    // Columns sit at fixed fractions of the background width; with a width of 800 the centres
	    // are 60, 242, 462 and 668.
	    rank_x = ttBg.getContentSize().width*0.30f/4;
	    name_x = ttBg.getContentSize().width*1.21f/4;
		jingyan_x = ttBg.getContentSize().width*2.31f/4;
		info_x = ttBg.getContentSize().width*3.34f/4;

	    CCSprite line = CCSprite.sprite(resource.ranking_line_4);
	    line.setAnchorPoint(.5f, 0);
	    line.setPosition(ttBg.getContentSize().width/2+3, title_y-1);
	    ttBg.addChild(line);
	    
	    CCLabel title_rank = CCLabel.makeLabel("排名", config.FONT_NAME, text_size);
	    title_rank.setAnchorPoint(.5f, 0);
	    title_rank.setPosition(rank_x, title_y);
	    ttBg.addChild(title_rank);
	    
	    CCLabel title_name = CCLabel.makeLabel("昵称", config.FONT_NAME, text_size);
	    title_name.setAnchorPoint(.5f, 0);
	    title_name.setPosition(name_x, title_y);
	    ttBg.addChild(title_name);
	    
	    CCLabel title_jingyan = CCLabel.makeLabel("经验值", config.FONT_NAME, text_size);
	    title_jingyan.setAnchorPoint(.5f, 0);
	    title_jingyan.setPosition(jingyan_x, title_y);
	    ttBg.addChild(title_jingyan);
	    
	    CCLabel title_info = CCLabel.makeLabel("积分", config.FONT_NAME, text_size);
	    title_info.setAnchorPoint(.5f, 0);
	    title_info.setPosition(info_x, title_y);
	    title_info.setTag(tag_title_info);
	   
	    ttBg.addChild(title_info);
	    
	    ttBg.setTag(tag_ttBg);
	    // The background must be added under tag_ttBg before getDataFromServer runs, because
	    // createScrollView finds it by that tag.
	    addChild(ttBg,1,tag_ttBg);
	    getDataFromServer();
	}
	
	/**
	 * Shows or hides the five player-specific header labels by tag; a missing child is skipped
	 * instead of failing.
	 */
	public void setVisibleTop(boolean visible){
		 if(ttBg!=null){
			   CCLabel winCoinLabel = (CCLabel)ttBg.getChild(tag_winCoinLabel);
			    if(winCoinLabel!=null)winCoinLabel.setVisible(visible);
			    //积分数目
			    CCLabel coinLabel = (CCLabel)ttBg.getChild(tag_coin);
			    if(coinLabel!=null)coinLabel.setVisible(visible);	
			   
			    CCLabel rankLabel = (CCLabel)ttBg.getChild(tag_rankLabel);
			    if(rankLabel!=null) rankLabel.setVisible(visible);
			    
			    CCLabel rank = (CCLabel)ttBg.getChild(tag_rank);
			    if(rank!=null) rank.setVisible(visible);			    
			    
			    CCLabel rank_3 = (CCLabel)ttBg.getChild(tag_rank_3);
			    if(rank_3!=null) rank_3.setVisible(visible);		 
		 }
	}
	
	
	/**
	 * Adds a 30-second margin after the computed time; with nextUpdateTimeL = 1000 this returns
	 * true once now reaches 1030.
	 */
	public boolean reachUpdateTime(){
		if(global.gGlobal.now >= nextUpdateTimeL+30)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Picks the refresh interval from the local hour and minute of the last update: 90 minutes
	 * from 23:45 to 23:59, 2 hours from 3:45 to 3:59, otherwise 15 minutes. For example, an update
	 * at 23:50 gives a next refresh at 01:20.
	 */
	public void getNextUpdateTime(){
		Date lastDate=new Date(lastUpdateTimeL*1000);
		int hours = lastDate.getHours();
		int minute = lastDate.getMinutes();
		
		if(hours==23&&minute>=45){
			nextUpdateTimeL = lastUpdateTimeL + 5400;
		}else if(hours==3&&minute>=45){
			nextUpdateTimeL = lastUpdateTimeL + 7200;
		}else{
			nextUpdateTimeL = lastUpdateTimeL + 900;
		}				
	}
	
	public void getDataFromServer() {
		// Fetches when the refresh time has passed or nothing is cached yet; without a connection
		// nothing is requested and no list is drawn.
		if(reachUpdateTime() || global.gGlobal.todayRankingDatas==null){
			if(minddz.isConnect(minddz.app)){
				loading myLoading = loading.loadingWithStr("正在加载中,", true);
				addChild(myLoading,2,tag_loading);
				try{
					// The response is delivered to the method named "loadingDataOver" on this
					// object, so renaming that method breaks the callback.
					Request req = new Request(1053,1053,global.userdata.uid,global.userdata.skey,this,"loadingDataOver");				
					HttpAgent.sharedHttpAgent().put_request(req);			
				}catch(Exception e){
					e.printStackTrace();
				}
			}			
		}else{
			if(!reachUpdateTime()){
				// With cached data the list is drawn only once per layer, the first time top10 is
				// still null.
				if(top10==null){
					top10 = global.gGlobal.todayRankingDatas;
					createScrollView();					
				}
			}else{
				top10 = global.gGlobal.todayRankingDatas;
				createScrollView();
			}			
		}
	}
	
	public void loadingDataOver(Response res) {
	    // Removes the loading overlay first, so it disappears on every path, including the error
	    // paths below.
	    removeChild(tag_loading, true);
	    top10 = new ArrayList<rankingData>();
	    List<Map<String,Object>> listArr;
	    try{
		    // If the response has no "top_list" array, the layer shows the no-data state with a
		    // fixed next-update text and keeps the old cache.
		    listArr = res.getArray("top_list");
	    }catch(Exception e){
	    	try{
	    	    noData();
	    	    rank_3.setString("  名(下次更新时间:  0:15)");
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	    	return;
	    }
	    
	    try{
		    // An empty list shows the no-data state and returns before caching, so top10 stays
		    // empty and createScrollView is not called.
		    if(listArr.size() == 0){
		    	noData();
		    	return;
		    }
		    if(ttBg!=null){
		    	ttBg.removeChild(tag_tip, true);
		    	ttBg.setColor(ccColor3B.ccc3(255, 255, 255));
		    	ttBg.setOpacity(255);
		    	setVisibleTop(true);
		    }
		    	
		    // Entry 0 of top10 holds the player's own score and rank with an empty name;
		    // createScrollView reads it for the header and starts its rows at index 1.
		    String data = String.valueOf(res.get_data("score"));
		    data = global.getBigNumberString(Integer.parseInt(data));
		    int rank = Integer.parseInt(String.valueOf(res.get_data("no")));
		    String name = "";
		    rankingData ranking = new rankingData(rank,name,data);
		    // "ts" is the server's update time; the next refresh time is derived from it and shown
		    // as local "HH:mm".
		    lastUpdateTimeL = Long.parseLong(String.valueOf(res.get_data("ts")));
		    getNextUpdateTime();
		    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		    nextUpdateTime = sdf.format(new Date(nextUpdateTimeL*1000));
		    rank_3.setString("  名(下次更新时间:  "+nextUpdateTime+")");
		    top10.add(ranking);
		    for (int i = 0; i < listArr.size(); i++) {
		    	Map<String,Object> item = listArr.get(i);
		    	data = global.getBigNumberString(Integer.parseInt(String.valueOf(item.get("score"))));
		    	name = String.valueOf(item.get("name"));
		    	rank = Integer.parseInt(String.valueOf(item.get("no")));
		    	String expr = global.getBigNumberString(Integer.parseInt(String.valueOf(item.get("expr"))));
		    	rankingData entry = new rankingData(rank,name,data,expr);
		    	top10.add(entry);
		    }
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	return;
		}
	    // Only a fully parsed response replaces the shared cache used by later layers.
	    global.gGlobal.todayRankingDatas = top10;
	    createScrollView();
	
	}
	/**
	 * Needs top10 to hold at least the player entry, because get(0) is read without a size check.
	 */
	private void createScrollView() {
		 CCSprite ttBg = (CCSprite) getChild(tag_ttBg);
		    
		    CGSize viewSize = ttBg.getContentSize();
		    // The visible list area is 1.9/3 of the background height.
		    viewSize.set(viewSize.width, viewSize.height*1.9f/3);

			// Rebuilding removes the previous scroll view first, so a refresh does not stack two
			// lists.
			if(scrollView!=null) ttBg.removeChild(scrollView, true);

		    scrollView = new CCScrollView(viewSize);
		    scrollView.bounces = true;
		    scrollView.direction = 2;
		    ttBg.addChild(scrollView);
		    
		    CCLayer layer = CCLayer.node();
		    layer.setContentSize(viewSize);
		    layer.setPosition(0, 0);
		    scrollView.addChild(layer);
		    float padding_y = 10;
		    // Each row is text_size plus padding (35) high, counting only list rows: 11 entries
		    // give 10 rows and a height of 350.
		    float contentHeight = (text_size+padding_y) * (top10.size()-1);
		    CCLabel coin = (CCLabel) ttBg.getChild(tag_coin);
		    coin.setString(top10.get(0).content);
		    CCLabel rankLabel = (CCLabel)ttBg.getChild(tag_rank);
		    
		    String rank_str = global.getBigNumberString(top10.get(0).rank);
		    // A rank of 0 from the server is shown as "100+".
		    if(top10.get(0).rank==0) rank_str="100+";
		    rankLabel.setString(rank_str);
		    CCLabel rank_3 = (CCLabel) ttBg.getChild(tag_rank_3);
		    // The trailing label is moved because the rank text width has just changed.
		    rank_3.setPosition(rankLabel.getPosition().x+rankLabel.getContentSize().width, rankLabel.getPosition().y);

		    for (int i = 1; i < top10.size(); i++) {
		    	CCLabel rank = CCLabel.makeLabel(""+top10.get(i).rank, config.FONT_NAME, text_size);
		    	CCLabel name = CCLabel.makeLabel(""+top10.get(i).name, config.FONT_NAME, text_size);
		    	CCLabel content = CCLabel.makeLabel(top10.get(i).content, config.FONT_NAME, text_size);
		    	CCLabel expr = CCLabel.makeLabel(top10.get(i).expr, config.FONT_NAME, text_size);
		        
		    	 // Rows are laid out from the top down: with a height of 350, row 1 is at y 315
		    	 // and row 10 at y 0.
		    	 float y = contentHeight - (text_size+padding_y) * i;
		        rank.setAnchorPoint(.5f, 0);
		        rank.setPosition(rank_x, y);
		        
		        name.setAnchorPoint(0.5f, 0);
		        name.setPosition(name_x, y);

		        content.setAnchorPoint(0.5f, 0);
		        content.setPosition(info_x, y);
		        
		        expr.setAnchorPoint(0.5f, 0);
		        expr.setPosition(jingyan_x, y);
		        
		        // top three show a rank icon instead of the number
		        if(i>3)	layer.addChild(rank);		               
		        layer.addChild(name);
		        layer.addChild(content);
		        layer.addChild(expr);
		        
		        CCSprite line = CCSprite.sprite(resource.ranking_line_4);
			    line.setAnchorPoint(.5f, 0);
			    line.setPosition(layer.getContentSize().width/2+3, y-4);
			    layer.addChild(line);
		    
			    // Rows 1 to 3 are tinted and get the icon ranking/rank_i.png at the rank position,
			    // while their number label is never added to the layer.
			    if(i<4){
			    	rank.setColor(ccColor3B.ccYELLOW);
				    name.setColor(ccColor3B.ccYELLOW);
				    content.setColor(ccColor3B.ccYELLOW);
				    expr.setColor(ccColor3B.ccYELLOW);
			    	CCSprite rank_Sp = CCSprite.sprite("ranking/rank_"+i+".png");
			    	rank_Sp.setAnchorPoint(0.5f, 0);
			    	rank_Sp.setPosition(rank.getPosition());
			    	layer.addChild(rank_Sp);
			    }

		    }
		    scrollView.setContentSize(CGSize.make(viewSize.width, contentHeight));
		    // A negative offset of view height minus content height scrolls the list so its first
		    // row is at the top of the view.
		    scrollView.setContentOffset(CGPoint.make(0,viewSize.height- contentHeight));
		    
		    scrollView.setTag(tag_scrollView);
	}
	/**
	 * Also turns scroll-view touches on or off, so the list cannot be dragged while the tab is
	 * disabled.
	 */
	public void setUsable(boolean isEnable) {
		super.setUsable(isEnable);
		if(scrollView!=null) scrollView.setIsTouchEnabled(isEnable);
	}
}
