/*
 * Shows a two-tab leaderboard screen: the constructor builds the frame, the header labels and the
 * tabs inside a background sprite, then selects the first tab. Selecting a tab maps it to a
 * ranking type (1 or 3), clears the previous list and calls getDataFromServer. That method draws
 * from a list cached in global.gGlobal or, when the device is connected, sends an HTTP request
 * whose reply arrives in loadingDataOver. The reply is parsed into top10, cached per type and
 * drawn by createScrollView, which fills the player's summary labels and lays out one row per
 * entry. Children are found again by their integer tags, which tie these methods together.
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
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class RankingLayer extends CCLayer{

	/**
	 * Tag for the loading overlay, which is added to this layer itself. The other tags below mark
	 * children of the ranking background sprite, which is found on this layer by tag_ttBg.
	 */
	final private int tag_loading 			= 0;
	final private int tag_ttBg 				= 10;
	final private int tag_title_info 		= 12;
	final private int tag_scrollView 		= 14;
	final private int tag_winCoinLabel 		= 16;
	final private int tag_rankLabel 		= 18;
	final private int tag_coin 				= 20;
	final private int tag_rank 				= 22;
	final private int tag_rank_3 			= 24;
	
	/**
	 * Column centres for rank, name and value, as fractions of the background width. They are set
	 * in the constructor and reused by createScrollView so the rows line up under the headers.
	 */
	float rank_x;
	float name_x;
	float info_x;
	
	CCMenuItemImage[] btns = new CCMenuItemImage[2];
	
	/**
	 * Both arrays are indexed by tab tag (0 or 1) to retitle the value column header and the
	 * player's own summary caption.
	 */
	String[] title_infos = new String[] {"总财富","昨日赢金币"};
	String[] myData = new String[] {"您的总财富为:", "您昨日赢金币:"};
	
	/**
	 * Highlighted and dimmed tab images that showInfo swaps in; normal is drawn at opacity 100 out
	 * of 255.
	 */
	CCSprite gaoliang,normal;
	
	/**
	 * Tag of the selected tab. It stays -1 until the first showInfo call, so no previous tab is
	 * reset then.
	 */
	int curId = -1;
	int text_size = 25;
	
	/**
	 * Ranking in display order: element 0 is the player's own entry and the later elements are the
	 * listed rows.
	 */
	ArrayList<rankingData> top10 = null;
	
	/**
	 * Ranking type sent to the server and used as the cache slot: 1 for the first tab, 3 for the
	 * second.
	 */
	int type_ = 0;
	
	CCScrollView scrollView = null;
	
	/**
	 * Counts showInfo calls so that the selection made by the constructor plays no click sound.
	 */
	int count;
		
	public RankingLayer() {	
		count = 0;
		gaoliang = CCSprite.sprite(resource.btn_tabBSel);
		normal = CCSprite.sprite(resource.btn_tabBUnselected);
		normal.setOpacity(100);
		// Enables ccKeyUp, which maps the back key to ReturnCallback.
		this.setIsKeyEnabled(true);
		CGSize s = config.winSize;

		CCSprite bg = CCSprite.sprite(resource.bg_bg);
		bg.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		this.addChild(bg);
		
		CCSprite top = CCSprite.sprite(resource.room_top);
		top.setFlipY(true);
		top.setPosition(config.winSize.width /2, config.winSize.height - top.getContentSize().height/2);
		addChild(top);			
		
		CCMenu pMenuBack = CCMenu.menu();
		pMenuBack.setPosition(CGPoint.zero());
		this.addChild(pMenuBack,100,100);
		
		CCMenuItemImage pBack = CCMenuItemImage.item(resource.btn_back,
				resource.btn_back, this, "ReturnCallback");
		pBack.setPosition(CGPoint.ccp(pBack.getContentSize().width - 15,
				pBack.getContentSize().height - 30));
		
		pMenuBack.addChild(pBack);
		
		btns[0] = CCMenuItemImage.item(resource.btn_tabBBg, resource.btn_tabBBg, this, "showInfo");
		btns[0].setNormalImage(normal);
		btns[0].setAnchorPoint(0, 0);
		// The two tabs sit at one quarter and at one half of the top bar's width, anchored at
		// their lower-left corners.
		btns[0].setPosition(top.getContentSize().width/4 , 0);
		btns[0].setTag(0);
		CCLabel topAttf = CCLabel.makeLabel("财富榜", "Thonburi-Bold", 35);
		topAttf.setPosition(btns[0].getContentSize().width/2, btns[0].getContentSize().height/2);
		btns[0].addChild(topAttf);
		
		btns[1] = CCMenuItemImage.item(resource.btn_tabBBg, resource.btn_tabBBg, this, "showInfo");
		btns[1].setNormalImage(normal);
		btns[1].setAnchorPoint(0, 0);
		btns[1].setPosition(top.getContentSize().width/2  , 0);
		btns[1].setTag(1);
		CCLabel topBttf = CCLabel.makeLabel("潜力榜", "Thonburi-Bold", 35);
		topBttf.setPosition(btns[1].getContentSize().width/2, btns[1].getContentSize().height/2);
		btns[1].addChild(topBttf);
		
		CCMenu menuTop = CCMenu.menu(btns[0],btns[1]);
		menuTop.setAnchorPoint(0, 0);
		menuTop.setPosition(0, 0);
		top.addChild(menuTop);
		
		// ttBg is the parent of every label looked up by tag later. It is added to the layer only
		// after its children are built.
		CCSprite ttBg = CCSprite.sprite("bg/RankingBG.png");
		ttBg.setPosition(CGPoint.ccp(s.width/2, (s.height - top.getContentSize().height)/2));
		
		CCSprite contentBox = CCSprite.sprite(resource.shop_contentBox);
		contentBox.setPosition(config.winSize.width/2, (config.winSize.height - top.getContentSize().height)/2);
		this.addChild(contentBox);
		
		CCLabel winCoinLabel = CCLabel.makeLabel("您昨日赢金币：", config.FONT_NAME, text_size);
		winCoinLabel.setPosition(40, ttBg.getContentSize().height * 7.1f/8);
		winCoinLabel.setTag(tag_winCoinLabel);
		ttBg.addChild(winCoinLabel);
		winCoinLabel.setAnchorPoint(0, 0);
		
		CCLabel coinLabel = CCLabel.makeLabel("0", config.FONT_NAME, text_size);
		coinLabel.setAnchorPoint(0, 0);
		// Each value label starts where its caption ends (caption x plus caption width), so the
		// pair reads as one line.
		coinLabel.setPosition(winCoinLabel.getPosition().x + winCoinLabel.getContentSize().width, winCoinLabel.getPosition().y);
		coinLabel.setTag(tag_coin);
		ttBg.addChild(coinLabel);  
		coinLabel.setColor(ccColor3B.ccYELLOW);
		
		CCLabel rankLabel = CCLabel.makeLabel("您的排名为:  ", config.FONT_NAME, text_size);
		rankLabel.setPosition(winCoinLabel.getPosition().x, ttBg.getContentSize().height * 6.4f/8);
		rankLabel.setAnchorPoint(0, 0);
		rankLabel.setTag(tag_rankLabel);
		ttBg.addChild(rankLabel);
		
		CCLabel rank = CCLabel.makeLabel("0", config.FONT_NAME, text_size);
		rank.setAnchorPoint(0, 0);
		rank.setPosition(rankLabel.getPosition().x + rankLabel.getContentSize().width, rankLabel.getPosition().y);
		rank.setTag(tag_rank);
		rank.setColor(ccColor3B.ccRED);
		ttBg.addChild(rank);
		
		// rank_3 follows the rank number; createScrollView moves it again once the number's width
		// changes.
		CCLabel rank_3 = CCLabel.makeLabel("  名(每天更新一次)", config.FONT_NAME, text_size);
		rank_3.setAnchorPoint(0, 0);
		rank_3.setPosition(rank.getPosition().x + rank.getContentSize().width, rank.getPosition().y);
		rank_3.setTag(tag_rank_3);
		ttBg.addChild(rank_3);
		
		// The header row sits at 5.1/8 of the background height. The list view created later takes
		// the lower 1.9/3 of that height.
		float title_y = (ttBg.getContentSize().height * 5.1f/8);
		rank_x = (ttBg.getContentSize().width * 1.6f/16 );
		name_x = (ttBg.getContentSize().width * 1.55f/4 );
		info_x = (ttBg.getContentSize().width * 3.15f/4 );
		
		CCSprite line = CCSprite.sprite(resource.ranking_line);
		line.setAnchorPoint(0.5f, 0);
		line.setPosition(ttBg.getContentSize().width/2 + 3, title_y - 1);
		ttBg.addChild(line);
		
		CCLabel title_rank = CCLabel.makeLabel("名次", config.FONT_NAME, text_size);
		title_rank.setAnchorPoint(0.5f, 0);
		title_rank.setPosition(rank_x, title_y);
		ttBg.addChild(title_rank);
		
		CCLabel title_name = CCLabel.makeLabel("昵称", config.FONT_NAME, text_size);
		title_name.setAnchorPoint(0.5f, 0);
		title_name.setPosition(name_x, title_y);
		ttBg.addChild(title_name);
		
		CCLabel title_info = CCLabel.makeLabel(title_infos[0], config.FONT_NAME, text_size);
		title_info.setAnchorPoint(0.5f, 0);
		title_info.setPosition(info_x, title_y);
		title_info.setTag(tag_title_info);
		ttBg.addChild(title_info);
		
		ttBg.setTag(tag_ttBg);
		
		addChild(ttBg, 1,tag_ttBg);

		
		CCMenu ccmenu = CCMenu.menu();
		ccmenu.setAnchorPoint(CGPoint.zero());
		ccmenu.setPosition(CGPoint.zero());
		
		CCMenuItemImage itemImg = CCMenuItemImage.item(resource.btn_btnBgC,resource.btn_btnBgC, this, "rechargeCallback");
		CCSprite text = CCSprite.sprite(resource.btnText_recharge);
		text.setPosition(CGPoint.make(itemImg.getContentSize().width/2, itemImg.getContentSize().height/2));
		itemImg.addChild(text);
		
		ccmenu.addChild(itemImg);
		itemImg.setAnchorPoint(CGPoint.zero());
		itemImg.setPosition(CGPoint.ccp(ttBg.getContentSize().width - itemImg.getContentSize().width - 10, ttBg.getContentSize().height - itemImg.getContentSize().height - 13));
		
		ttBg.addChild(ccmenu);
		
		// Selects the first tab at once, which starts the first load; because count is still 0,
		// this selection plays no sound.
		showInfo(btns[0]);
	}

	@Override
	public void onEnter() {		
		super.onEnter();
	}

	@Override
	public void onExit() {
		super.onExit();
	}	
	
	/**
	 * Called by both tabs with the tapped item as sender. Tapping the tab that is already selected
	 * returns early. Otherwise the old list is removed, the labels are retitled for the new tab,
	 * the highlight moves and data is fetched for the new type_.
	 */
	public void showInfo(Object sender)
	{
		// From the second call on, each tap plays the click sound; count is held at 1 so it cannot
		// grow without bound.
		if(count++ > 0)
		{
			count = 1;
			global.m.playEffect(resource.m_game_btn);
		}
		CCMenuItemImage top = (CCMenuItemImage) sender;
		if(top != null)
		{
			int tag = top.getTag();
			if(curId == tag)
			{
				return;
			}
			CCSprite ttBg = (CCSprite) this.getChild(tag_ttBg);
			// Removes the list drawn for the previous tab; createScrollView tags each new list so
			// that this lookup finds it.
			ttBg.removeChild(tag_scrollView, true);
			CCLabel label_title_info = (CCLabel) ttBg.getChild(tag_title_info);
			if(label_title_info != null)
			{
				label_title_info.setString(title_infos[tag]);
				
				CCLabel label_winCoin = (CCLabel) ttBg.getChild(tag_winCoinLabel);
				if(label_winCoin != null)
				{
					label_winCoin.setString(myData[tag]);
					// Tab 0 maps to type 1 and tab 1 to type 3. These values serve both as the
					// request type and as the cache slot in loadingDataOver.
					switch(tag)
					{
						case 0:
							type_ = 1;
							break;
						case 1:
							type_ = 3;
						break;
					}
					if(curId > -1)
					{
						this.btns[curId].setNormalImage(normal);
					}
						
					// Records the new selection and highlights it in one step.
					this.btns[curId = tag].setNormalImage(gaoliang);
					getDataFromServer();
				}
			}
		}
	}
	
	/**
	 * Leaves for the room screen by replacing the whole scene; the back key also reaches this
	 * method.
	 */
	public void ReturnCallback(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		CCDirector pDirector = CCDirector.sharedDirector();		
		CCScene scene = CCScene.node();			
		roomLayer layer = new roomLayer();
		scene.addChild(layer);
		pDirector.replaceScene(scene);
	}
	
	public void rechargeCallback(Object pSender)
	{
		global.m.playEffect(resource.m_game_btn);
		shopLayer shop = new shopLayer();
		CCScene scene = CCScene.node();
		scene.addChild(shop);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/**
	 * Uses the cached list for the current type when there is one, so a type is not fetched again
	 * after a successful load. With no cache and no connection, no overlay is added and no list is
	 * drawn.
	 */
	private void getDataFromServer() {
		if(global.gGlobal.topA != null && type_ == 1)
		{
			top10 = global.gGlobal.topA;
			createScrollView();
		}else
		if(global.gGlobal.topC != null && type_ == 3)
		{
			top10 = global.gGlobal.topC;
			createScrollView();
		}else
		if(minddz.isConnect(minddz.app))
		{
			loading myLoading = loading.loadingWithStr("正在加载中,", true);
			this.addChild(myLoading,2,tag_loading);
			
			try {
				// type_ is passed as the first argument, which comes back as the response tag, and
				// also as the "type" parameter. The reply is delivered to loadingDataOver by
				// method name.
				Request req = new Request(type_,
						1011, global.userdata.uid, global.userdata.skey,
						this, "loadingDataOver");
				req.put_params("type", String.valueOf(type_));
				HttpAgent.sharedHttpAgent().put_request(req);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void loadingDataOver(Response req)
	{
		// The overlay is removed before parsing, so it disappears even when the reply cannot be
		// parsed.
		removeChild(tag_loading,true);
		try
		{
			List<Map<String, Object>> listArr = req.getArray("top_list");
			top10 = new ArrayList<rankingData>();
			// "data", "no" and "name" describe the player; they are stored first, ahead of the
			// listed rows.
			String data = req.getString("data");
			
			// A non-numeric value makes parseInt throw, which leads to the catch below and returns
			// without caching or drawing.
			data = global.getBigNumberString(Integer.parseInt(data));
			int rank =  req.getInt("no");
			String name = req.getString("name");
			rankingData ranking = new rankingData(rank, name, data);
			top10.add(ranking);
			for(int i = 0; i < listArr.size(); i++)
			{
				Map<String, Object> entry = listArr.get(i);
				String entryData = global.getBigNumberString(Integer.parseInt(String.valueOf(entry.get("text"))));
				String entryName = String.valueOf(entry.get("name"));
				// Listed rows are ranked by their position in the array, so the first list entry
				// becomes rank 1.
				rankingData entryRanking = new rankingData(i+1, entryName, entryData);
				top10.add(entryRanking);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		// Caches under the type the request asked for (its tag), and only after a full successful
		// parse; the list is drawn only while that tab is still shown.
		if(req.getTag() == 1)
			global.gGlobal.topA = top10;
		else if(req.getTag() == 3)
			global.gGlobal.topC = top10;
		if(req.getTag() == type_)
			createScrollView();
	}
	
	/**
	 * Builds the scrollable list from top10 inside ttBg and fills the player's own summary labels
	 * from its first element.
	 */
	private void createScrollView()
	{
		float padding_y = 10;
		CCSprite ttBg = (CCSprite) this.getChild(tag_ttBg);
		CGSize viewSize = ttBg.getContentSize();
		viewSize.set(viewSize.width, viewSize.height * 1.9f/3 );
		scrollView = new CCScrollView(viewSize);
		scrollView.bounces = true;
		scrollView.direction = 2;					
		ttBg.addChild(scrollView);
		
		CCLayer layer = CCLayer.node();
		layer.setContentSize(viewSize);
		layer.setPosition(0, 0);
		scrollView.addChild(layer);
		
		// the first entry holds the player's own rank, the rest are listed rows
		float contentHeight = (text_size + padding_y) * (top10.size() - 1);
		
	    CCLabel coin = (CCLabel) ttBg.getChild(tag_coin);
		coin.setString(top10.get(0).content);
	    CCLabel rankLabel = (CCLabel) ttBg.getChild(tag_rank);
		// The rank is formatted with the same big-number helper that formats the coin values.
		rankLabel.setString(global.getBigNumberString(top10.get(0).rank));
	    CCLabel rank_3 = (CCLabel) ttBg.getChild(tag_rank_3);
		// Recomputes rank_3's position from the new width of the rank label so the suffix does not
		// overlap the number.
		rank_3.setPosition(rankLabel.getPosition().x + rankLabel.getContentSize().width, rankLabel.getPosition().y);
		
		for(int i = 1; i < top10.size(); i++)
		{
			CCLabel rank = CCLabel.makeLabel(""+top10.get(i).rank, config.FONT_NAME, text_size);
			CCLabel name = CCLabel.makeLabel(""+top10.get(i).name, config.FONT_NAME, text_size);
			CCLabel content = CCLabel.makeLabel(top10.get(i).content + "金币", config.FONT_NAME, text_size);
			
			// Each row is 35 units tall (text size 25 plus padding 10). With 11 entries,
			// contentHeight is 350, and rows i=1..10 get y=315 down to 0, so the first listed row
			// is at the top.
			float y = contentHeight - (text_size + padding_y) * i;
			
			rank.setAnchorPoint(0.5f, 0);
			rank.setPosition(rank_x, y);
			
			name.setAnchorPoint(0.5f, 0);
			name.setPosition(name_x, y);
			
			content.setAnchorPoint(0.5f, 0);
			content.setPosition(info_x, y);
			
			layer.addChild(rank);
			layer.addChild(name);
			layer.addChild(content);
			
			CCSprite line = CCSprite.sprite(resource.ranking_line);
			line.setAnchorPoint(0.5f, 0);
			line.setPosition(layer.getContentSize().width/2 + 3, y - 4);
			layer.addChild(line);
			
			// Rows 1 to 3, the top three ranks, are drawn in yellow.
			if(i < 4)
			{
				rank.setColor(ccColor3B.ccYELLOW);
				name.setColor(ccColor3B.ccYELLOW);
				content.setColor(ccColor3B.ccYELLOW);
			}
		}
		scrollView.setContentSize(CGSize.make(viewSize.width, contentHeight));
		// An offset of viewSize.height minus contentHeight shows the top of the content first. For
		// example, with 350 units of content in a 400-unit view, the offset is 50.
		scrollView.setContentOffset(CGPoint.make(0, viewSize.height - contentHeight));
		// Tagged so that the next tab switch in showInfo can remove this list.
		scrollView.setTag(tag_scrollView);
	}

	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key leaves the screen the same way the back button does. Returning true for
			// every key marks every key-up as handled.
			ReturnCallback(this);
		}
		return true;
	}
}
