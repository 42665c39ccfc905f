/*
 * Shows the previous day's ranking tab: a header sprite with the player's own points and rank,
 * column titles, and a scrolling list of ranked players. Data comes from the shared
 * global.gGlobal.dayRankingDatas cache when it is set, otherwise from request 1051. That request's
 * callback, loadingDataOver, parses the reply, fills the cache and draws the list. Element 0 of
 * the parsed list is the player's own entry and later elements are list rows, an order
 * createScrollView depends on. setUsable and setVisibleTop let the tab host switch touch handling
 * and the player's header labels.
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

public class DayRankingLayer extends TabLayer {
	
	/**
	 * Tag of the loading layer among this layer's own children, removed by tag when the response
	 * arrives.
	 */
	private final int tag_loading = 0;
	
	/**
	 * Tags for children of ttBg, looked up later by createScrollView and setVisibleTop.
	 */
	private final int tag_ttBg = 10;
	private final int tag_title_info = 12;
	private final int tag_scrollView = 14;
	private final int tag_winCoinLabel = 16;
	private final int tag_rankLabel = 18;
	private final int tag_coin = 20;
	private final int tag_rank = 22;
	private final int tag_rank_3 = 24;
	
	int text_size = 25;
	
	/**
	 * Index 0 holds the player's own entry, and later indices hold the ranking rows in server
	 * order.
	 */
	ArrayList<rankingData> top10 = null;
	CCScrollView scrollView = null;
	
	/**
	 * Column x positions within ttBg, shared by the column titles and every row so they line up.
	 */
	float rank_x;
	float name_x;
	float info_x;
	float jingyan_x;
	
	public DayRankingLayer() {
		ttBg = CCSprite.sprite("bg/RankingBG.png");
		ttBg.setPosition(CGPoint.ccp(config.winSize.width / 2, ttBg
				.getContentSize().height / 2 + 25));

		CCSprite contentBox = CCSprite.sprite(resource.shop_contentBox);
		contentBox.setPosition(config.winSize.width / 2, contentBox
				.getContentSize().height / 2 + 15);
		addChild(contentBox);
		
		// 昨日积分
		CCLabel winCoinLabel = CCLabel.makeLabel("昨日积分：", config.FONT_NAME, text_size);
		winCoinLabel.setPosition(40, ttBg.getContentSize().height * 7.1f / 8);
		winCoinLabel.setTag(tag_winCoinLabel);
		ttBg.addChild(winCoinLabel);
		winCoinLabel.setAnchorPoint(0, 0);
		
		btn_shop = CCMenuItemImage.item(resource.btn_btnBgC, resource.btn_btnBgC,
				this, "gotoShop");
		btn_shop.setPosition(650, ttBg.getContentSize().height * 7 / 8);
		CCMenu pMenu = CCMenu.menu(btn_shop);
		pMenu.setAnchorPoint(0, 0);
		pMenu.setPosition(0, 0);
		ttBg.addChild(pMenu);
		
		CCSprite text = CCSprite.sprite(resource.btnText_recharge);
		text.setPosition(btn_shop.getContentSize().width / 2, btn_shop.getContentSize().height / 2);
		btn_shop.addChild(text);

		CCLabel coinLabel = CCLabel.makeLabel(
				"0", config.FONT_NAME,
				text_size);
		coinLabel.setAnchorPoint(0, 0);
		// Placed just right of the caption on the same baseline, since both labels use a
		// bottom-left anchor.
		coinLabel.setPosition(winCoinLabel.getPosition().x
				+ winCoinLabel.getContentSize().width, winCoinLabel
				.getPosition().y);
		coinLabel.setTag(tag_coin);
		ttBg.addChild(coinLabel);
		coinLabel.setColor(ccColor3B.ccYELLOW);

		CCLabel rankLabel = CCLabel.makeLabel("排名:  ", config.FONT_NAME, text_size);
		rankLabel.setPosition(winCoinLabel.getPosition().x, ttBg
				.getContentSize().height * 6.4f / 8);
		rankLabel.setAnchorPoint(0, 0);
		rankLabel.setTag(tag_rankLabel);
		ttBg.addChild(rankLabel);

		CCLabel rank = CCLabel
				.makeLabel("0", config.FONT_NAME, text_size);
		rank.setAnchorPoint(0, 0);
		rank.setPosition(rankLabel.getPosition().x
				+ rankLabel.getContentSize().width, rankLabel.getPosition().y);
		rank.setTag(tag_rank);
		rank.setColor(ccColor3B.ccRED);
		ttBg.addChild(rank);
		
		CCLabel rank_3 = CCLabel
		.makeLabel("  名(每日1点更新)", config.FONT_NAME, text_size);
		rank_3.setAnchorPoint(0, 0);
		// This suffix follows the rank value, and createScrollView moves it again once the real
		// rank changes that value's width.
		rank_3.setPosition(rank.getPosition().x
				+ rank.getContentSize().width, rank.getPosition().y);
		rank_3.setTag(tag_rank_3);
		ttBg.addChild(rank_3);

		float title_y = ttBg.getContentSize().height * 5.1f / 8;
		// Fractions of the ttBg width. For an 800-wide sprite: rank at 60, name at 242, experience
		// at 462 and points at 668, so the experience column sits left of the points column.
		rank_x = ttBg.getContentSize().width * 0.3f / 4;
		name_x = ttBg.getContentSize().width * 1.21f / 4;
		info_x = ttBg.getContentSize().width * 3.34f / 4;
		jingyan_x = ttBg.getContentSize().width * 2.31f / 4;
		
		CCSprite line = CCSprite.sprite(resource.ranking_line_4);
		line.setAnchorPoint(0.5f, 0);
		line.setPosition(ttBg.getContentSize().width / 2 + 3, title_y - 1);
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
		
		ttBg.setTag(tag_ttBg);
		addChild(ttBg, 1, tag_ttBg);
		
		// Loads at construction, so the tab shows cached or fetched data as soon as it is added.
		getDataFromServer();
	}
	
	
	@Override
	public void getDataFromServer() {
		// get data from server
		if(global.gGlobal.dayRankingDatas != null){
			top10 = global.gGlobal.dayRankingDatas;
			createScrollView();
		}else {
			// If offline with no cache, no loading layer is added and the list stays empty.
			if (minddz.isConnect(minddz.app)) {
				// set loadign layer
				loading myLoading = loading.loadingWithStr("正在加载中,",
						true);
				addChild(myLoading, 2, tag_loading);
				try {
					Request req = new Request(1051, 1051, global.userdata.uid,
							global.userdata.skey, this, "loadingDataOver");
					req.put_params("type", String.valueOf(1));
					HttpAgent.sharedHttpAgent().put_request(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void loadingDataOver(Response res) {

		// remove loading layer
		removeChild(tag_loading, true);
		
		top10 = new ArrayList<rankingData>();
		
		List<Map<String, Object>> listArr = null;
		try {
			// A missing or unreadable top_list shows the no-data state and leaves the cache
			// untouched.
			listArr = res.getArray("top_list");
		} catch (Exception e1) {
			try {
				noData();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return;
		}
		
		try {
			
			if( listArr.size() == 0){
				noData();
				return;
			}
			
			// Undoes the look of an earlier no-data response: removes the tip, restores white tint
			// and full opacity, and shows the player's labels again.
			if(ttBg != null){
				ttBg.removeChild(tag_tip, true);
				ttBg.setColor(ccColor3B.ccc3(255, 255, 255));
				ttBg.setOpacity(255);
				setVisibleTop(true);
			}
			
			// The player's own entry comes from top-level fields and has no experience value. Its
			// data must parse as an int before it is formatted.
			String data = res.getString("data");
			data = global.getBigNumberString(Integer.parseInt(data));
			int rank = res.getInt("no");
			String name = res.getString("name");
			
			rankingData ranking = new rankingData(rank, name, data);
			top10.add(ranking);
			
			// Row fields go through String.valueOf and then parseInt, so a number or a numeric
			// string both work. A non-numeric or out-of-int-range value throws and ends the whole
			// load.
			for(int i=0; i<listArr.size(); ++i){
				Map<String, Object> entry = listArr.get(i);
				data = global.getBigNumberString(Integer.parseInt(String.valueOf(entry.get("data"))));
				name = String.valueOf(entry.get("name"));
				rank = Integer.parseInt(String.valueOf(entry.get("no")));
				String expr = global.getBigNumberString(Integer.parseInt(String.valueOf(entry.get("expr"))));
				
				ranking = new rankingData(rank, name, data, expr);
				top10.add(ranking);
			}
			
		} catch (Exception e) {
			// On any failure nothing is cached or drawn, and top10 keeps whatever was parsed up to
			// that point.
			e.printStackTrace();
			return;
		}
		
		global.gGlobal.dayRankingDatas = top10;

		createScrollView();
	}

	private void createScrollView(){
		// create scroll view
		CCSprite ttBg = (CCSprite)getChild(tag_ttBg);
		
		CGSize viewSize = ttBg.getContentSize();
		// The visible window is 1.9/3 of the header height, for example about 300 for a 474-high
		// sprite.
		viewSize.set(viewSize.width, viewSize.height * 1.9f / 3);
		
		scrollView = new CCScrollView(viewSize);
		
		scrollView.bounces = true;
		scrollView.direction = 2;
		
		ttBg.addChild(scrollView);
		
		CCLayer layer = CCLayer.node();
		layer.setContentSize(viewSize);
		layer.setPosition(0, 0);
		scrollView.addChild(layer);
		
		float padding_y = 10;
		// Height covers the rows only, not entry 0: with 11 entries it is 35 * 10 = 350.
		float contentHeight = (text_size + padding_y) * (top10.size() - 1);
		
		//set my data
		CCLabel coin = (CCLabel) ttBg.getChild(tag_coin);
		// Fills the player's header labels from entry 0, then moves the suffix after the rank
		// value, whose width has just changed.
		coin.setString(top10.get(0).content);
		CCLabel rankLabel = (CCLabel) ttBg.getChild(tag_rank);
		rankLabel.setString(global.getBigNumberString(top10.get(0).rank));
		
		CCLabel rank_3 = (CCLabel) ttBg
		.getChild(tag_rank_3);
		rank_3.setPosition(rankLabel.getPosition().x
				+ rankLabel.getContentSize().width, rankLabel.getPosition().y);
				
		
		for(int i=1; i<top10.size(); ++i){
			CCLabel rank = CCLabel.makeLabel("" + top10.get(i).rank, config.FONT_NAME, text_size);
			CCLabel name = CCLabel.makeLabel(top10.get(i).name + "", config.FONT_NAME, text_size);
			CCLabel content = CCLabel.makeLabel(top10.get(i).content, config.FONT_NAME, text_size);
			CCLabel expr = CCLabel.makeLabel(top10.get(i).expr, config.FONT_NAME, text_size);
			
			// Rows run top-down: with contentHeight 350, row 1 sits at y 315 and row 10 at y 0.
			float y = contentHeight - (text_size + padding_y) * i;
			
			rank.setAnchorPoint(0.5f, 0);
			rank.setPosition(rank_x, y);
			
			name.setAnchorPoint(0.5f, 0);
			name.setPosition(name_x, y);
			
			content.setAnchorPoint(0.5f, 0);
			content.setPosition(info_x, y);
			
			expr.setAnchorPoint(0.5f, 0);
			expr.setPosition(jingyan_x, y);
			
			// 在3名以内 放置排名icon 前3名颜色变化
			
			if(i > 3){
				layer.addChild(rank);
			}
			
			layer.addChild(name);
			layer.addChild(content);
			layer.addChild(expr);
			
			CCSprite line = CCSprite.sprite(resource.ranking_line_4);
			line.setAnchorPoint(0.5f, 0);
			line.setPosition(layer.getContentSize().width / 2 + 3, y - 4);
			layer.addChild(line);
			
			if(i < 4){
				rank.setColor(ccColor3B.ccYELLOW);
				name.setColor(ccColor3B.ccYELLOW);
				content.setColor(ccColor3B.ccYELLOW);
				expr.setColor(ccColor3B.ccYELLOW);
				
				// The icon file is chosen by row index, so rows 1 to 3 each need their own
				// ranking/rank_i.png.
				CCSprite icon = CCSprite.sprite("ranking/rank_" + i + ".png");
				icon.setAnchorPoint(0.5f, 0);
				icon.setPosition(rank.getPosition());
				layer.addChild(icon);
			}

		}
		scrollView.setContentSize(CGSize.make(viewSize.width, contentHeight));
		// The offset aligns the top of the content with the top of the view. With a 300-high view
		// and 350 of content the offset is -50, so row 1 shows first and the last rows are reached
		// by scrolling.
		scrollView.setContentOffset(CGPoint.make(0, viewSize.height
				- contentHeight));
		scrollView.setTag(tag_scrollView);
		
	}
	
	@Override
	public void setUsable(boolean usable){
		super.setUsable(usable);
		if(scrollView != null){
			// CompetitionRankingLayer calls setUsable(false) on the tab it leaves, which here also
			// stops the scroll view from taking touches.
			scrollView.setIsTouchEnabled(usable);
		}
	}
	
	@Override
	public void setVisibleTop(boolean visible){
		// Toggles only the player-specific header labels, each looked up by tag and skipped if
		// absent. The column titles and the list are not affected.
		if(ttBg != null){
			CCLabel winCoinLabel = (CCLabel)ttBg.getChild(tag_winCoinLabel);
			if(winCoinLabel != null){
				winCoinLabel.setVisible(visible);
			}
			CCLabel coinLabel = (CCLabel)ttBg.getChild(tag_coin);
			if(coinLabel != null){
				coinLabel.setVisible(visible);
			}
			CCLabel rankLabel = (CCLabel)ttBg.getChild(tag_rankLabel);
			if(rankLabel != null){
				rankLabel.setVisible(visible);
			}
			CCLabel rank = (CCLabel)ttBg.getChild(tag_rank);
			if(rank != null){
				rank.setVisible(visible);
			}
			CCLabel rank_3 = (CCLabel)ttBg.getChild(tag_rank_3);
			if(rank_3 != null){
				rank_3.setVisible(visible);
			}
		}
	}
	
}
