/*
 * Shows the shop's props as a grid of tappable boxes, four per row, built from an item list cached
 * in global.gGlobal.toolsList. When no list is cached, the constructor requests one and
 * loadingOver builds the grid; otherwise the grid is built at once. initData must run before
 * propLayout, because the layout reads the parallel lists that initData fills. Tapping a box
 * compares the item's price with the balance chosen by its position, then shows a confirm alert or
 * a shortage message; confirming sends a purchase request whose reply updates the money balance
 * and refreshes the shop.
 */
package com.lanbefen.minddz.cmge.shop;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.alertLayer;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

public class propLayer extends CCLayer {
	/**
	 * Tags let children be found or removed later; tag_loading marks the progress overlay that
	 * loadingOver and buyingOver remove.
	 */
	private static int tag_menu=1;
	private static int tag_loading=3;
	private static int tag_lack_money=4;
	private static int tag_confirm_buy=5;
	
	/**
	 * Parallel lists: index i in each describes the same item, and propLayout and
	 * propClickedCallBack assume equal lengths.
	 */
	private ArrayList<String> prop_names;
	private ArrayList<String> prop_days;
	private ArrayList<String> prop_cost;
	private ArrayList<String> fileName;
	private ArrayList<Integer> prop_id;
	
	/**
	 * Item id of the last tapped box, set in propClickedCallBack and sent by buying once the user
	 * confirms.
	 */
	private int buying_id=0;
	
	public propLayer(float height){
		setContentSize(config.winSize.width,height);
		
		if(global.gGlobal.toolsList==null){
			loadingData();
		}else{
			initData();
			propLayout();
		}
	}
	
	private void propLayout(){
		final int string_size=23;
		final int cost_size=25;
		CCSprite propBoxTemp=CCSprite.sprite(resource.shop_exchangeBox);
		float boxWidth=propBoxTemp.getContentSize().width;
		// Four boxes with five equal gaps; e.g. width 800 and box 180 give (800-720)/5 = 16.
		float padding=(getContentSize().width-boxWidth*4)/5.0f;
		
		CCMenuItemImage propBox;
		CCSprite icon;
		CCLabel name;
		CCLabel days;
		CCLabel cost;
		CCMenu menu=CCMenu.menu();
		menu.setAnchorPoint(0, 0);
		menu.setPosition(0, 0);
		addChild(menu,1,tag_menu);
		
		for (int i = 0; i < prop_names.size(); i++) {
			propBox = CCMenuItemImage.item(resource.shop_exchangeBox,
					resource.shop_exchangeBox, this, "propClickedCallBack");
			
			icon=CCSprite.sprite(fileName.get(i));
			icon.setScale(1.2f);
			
			name=CCLabel.makeLabel(prop_names.get(i), config.FONT_NAME, string_size);
			days=CCLabel.makeLabel(prop_days.get(i), config.FONT_NAME, string_size);
			cost=CCLabel.makeLabel(getCostName(i)+": "+global.getBigNumberString(Integer.parseInt(prop_cost.get(i)))
			, config.FONT_NAME, cost_size);
			
			icon.setAnchorPoint(0, 1);
			icon.setPosition(10, propBox.getContentSize().height-10);
			propBox.addChild(icon);
			
			name.setAnchorPoint(0, 1);
			name.setPosition(icon.getPosition().x+icon.getContentSize().width+15,
					propBox.getContentSize().height-15);
			propBox.addChild(name);
			
			days.setAnchorPoint(0, 1);
			days.setPosition(name.getPosition().x,name.getPosition().y-string_size-10);
			propBox.addChild(days);
			
			cost.setAnchorPoint(0.5f, 0);
			cost.setPosition(propBox.getContentSize().width/2, 10);
			propBox.addChild(cost);
			
			propBox.setAnchorPoint(0.5f, 0.5f);
			// Column is i%4 and row is i/4, with row 0 at 75% height and row 1 at 25%; e.g. i=5,
			// padding 16, box 180: x = 16+90+196 = 302, y = 0.25*height.
			propBox.setPosition(padding+boxWidth/2+(padding+boxWidth)*(i%4),
					getContentSize().height*0.75f-getContentSize().height/2.0f*(i/4));
			
			// The server item id becomes the tag, so propClickedCallBack can read it back.
			menu.addChild(propBox,1,prop_id.get(i));
		}
	}
	
	public void loadingOver(Response req){
		removeChild(tag_loading,true);
		
		// Only the first good response is cached; later instances reuse it from the constructor.
		if(global.gGlobal.toolsList==null && req.getResult()==0){
			global.gGlobal.toolsList = req;
		}
		// If nothing was cached, initData's lookup throws, the exception is caught there, and the
		// lists stay empty, so an empty menu is added.
		initData();
		propLayout();
	}
	
	/**
	 * Characters before the first digit form the name, and every digit anywhere forms the second
	 * part; e.g. "Pass7day3" gives ["Pass", "73"].
	 */
	private String [] getNameAndDays(String nameDays){
		String[] nameAndDays={"",""};
		boolean isReadingName=true;
		for (int i = 0; i < nameDays.length(); i++) {
			char c = nameDays.charAt(i);
			if(c>='0' && c<='9'){
				isReadingName=false;
				nameAndDays[1]+=c;
			}
			if(isReadingName)
				nameAndDays[0]+=c;
		}
		if(nameAndDays.length==0)
			nameAndDays=null;
		return nameAndDays;
	}
	
	/**
	 * If no item matches the tag, cost stays 1000000 and index stays 0.
	 */
	public void propClickedCallBack(Object pSender){
		global.m.playEffect(resource.m_game_btn);
		
		int tag=((CCMenuItemImage)pSender).getTag();
		
		buying_id=tag;
			
		int index=0;
		int cost = 1000000;

		for(int i=0;i<prop_cost.size();i++){
			if(prop_id.get(i)==tag){
				cost = Integer.parseInt(prop_cost.get(i));
				index=i;
				break;
			}
		}
		
		// The index picks the balance: 0 and 1 use money, and 2 uses coin. Only indexes 0 and 1
		// offer the recharge alert; others show a toast.
		if(getCostRemainder(index)<cost){
			if(index<2){
				alertLayer alLayer = alertLayer.AlertLayerWithType("您的金币不够，请充值。");
				alLayer.showOkAndCancle(this, "doOK");
				// Alerts go on the grandparent, and doOK and doConfirmBuy remove them from that
				// same node by tag.
				getParent().getParent().addChild(alLayer,1,tag_lack_money);
			}else{
				minddz.toastLayerWithStr("兑换券暂时还不够哦，去多玩游戏赢兑换券吧");
			}
		}else{
			alertLayer alLayer = alertLayer.AlertLayerWithType("购买此道具需要花费"
					+global.getBigNumberString(cost)+getCostName(index)+" 确认购买?");
			alLayer.showOkAndCancle(this, "doConfirmBuy");
			getParent().getParent().addChild(alLayer,1,tag_confirm_buy);
		}
	}
	
	public void doConfirmBuy(Object pSender){
		getParent().getParent().removeChild(tag_confirm_buy,true);
		buying();
	}
	
	public void doOK(Object pSender){
		// Closes the shortage alert, then hands control to the shop layer's recharge callback.
		getParent().getParent().removeChild(tag_lack_money,true);
		((shopLayer)getParent().getParent()).rechargeCallBack(this);
	}
	
	/**
	 * The menu is absent until propLayout runs, hence the null check.
	 */
	public void setUsable(boolean isUsable){
		setVisible(isUsable);
		setIsTouchEnabled(isUsable);
		CCMenu menu=(CCMenu)getChild(tag_menu);
		if(menu!=null)
			menu.setIsTouchEnabled(isUsable);
	}

	private void buying(){
		loading myLoading=loading.loadingWithStr("正在购买中,", true);
		// The overlay stays until buyingOver removes it by tag_loading.
		addChild(myLoading, 2, tag_loading);
		
		try {
			Request req=new Request(1033, 1033,
					global.userdata.uid,global.userdata.skey, 
					this, "buyingOver");
			req.put_params("itemid", String.valueOf(buying_id));
			HttpAgent.sharedHttpAgent().put_request(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void buyingOver(Response req){
		removeChild(tag_loading,true);
		
		try {
			if(req.getResult()==0){
				minddz.toastLayerWithStr("购买成功");
				// The server's cur_amount replaces the local money balance before the shop layer
				// redraws it.
				global.userdata.money = Integer.parseInt(String.valueOf(req.get_data("cur_amount")));
				((shopLayer)getParent().getParent()).updateGoldAndGift();
			}else{
				minddz.toastLayerWithStr("购买失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadingData(){
		// Nothing is requested while offline, so the layer stays empty.
		if(global.gGlobal.toolsList==null && minddz.isConnect(minddz.app)){
			addChild(loading.loadingWithStr("正在加载中,", false), 2, tag_loading);
			try {
				Request req=new Request(1026, 1026,
						global.userdata.uid,global.userdata.skey, 
						this, "loadingOver");
				// rechargeLayer sends the same request id with type 1; here it is type 3, and the
				// reply goes to loadingOver.
				req.put_params("type", String.valueOf(3));
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initData(){
		prop_names=new ArrayList<String>();
		prop_days=new ArrayList<String>();
		prop_cost=new ArrayList<String>();
		fileName=new ArrayList<String>();
		prop_id=new ArrayList<Integer>();
		
		try {
			// An exception stops the loop, leaving only the items already parsed.
			List<Map<String, Object>> ListArr=global.gGlobal.toolsList.getArray("items");
			Map<String, Object> tempObject;
			
			for (int i = 0; i < ListArr.size(); i++) {
				tempObject=ListArr.get(i);
				
				String nameAndDays=String.valueOf(tempObject.get("name"));
				String [] nameAndDay=getNameAndDays(nameAndDays);
				prop_names.add(nameAndDay[0]);
				
				int buy_type=Integer.parseInt(String.valueOf(tempObject.get("buy_type")));
				// buy_type 1 shows the digits taken from the name, e.g. "x30天"; buy_type 2 shows
				// the property field.
				if(buy_type==1){
					prop_days.add("x"+nameAndDay[1]+"天");
				}else if(buy_type==2){
					prop_days.add("x"+tempObject.get("property"));
				}
				
				prop_cost.add(String.valueOf(tempObject.get("price")));
				int id=Integer.parseInt(String.valueOf(tempObject.get("id")));
				prop_id.add(id);
				
				// The icon is chosen by list position, not by item id.
				fileName.add(getIconFileName(i));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Positions 0 and 1 map to one icon and 2 to another; any other position gets an empty string.
	 */
	final String getIconFileName(int id){
		String fileName = "";
		
		switch (id) {
		case 0:
		case 1:
			fileName = resource.shop_jipaiqi;
			break;
		case 2:
			fileName = resource.shop_jinbika;
			break;

		default:
			break;
		}
		
		return fileName;
	}
	
	/**
	 * Position 2 is priced in 兑换券; every other position in 金币.
	 */
	final String getCostName(int id){
		String costName = "金币";
		
		if(id==2){
			costName = "兑换券";
		}
		
		return costName;
	}
	
	/**
	 * Matches getCostName: positions 0 and 1 read money, 2 reads coin, and any other returns 0, so
	 * any positive price is unaffordable.
	 */
	final int getCostRemainder(int id){
		int remainder = 0;
		
		switch (id) {
		case 0:
		case 1:
			remainder = global.userdata.money;
			break;
		case 2:
			remainder = global.userdata.coin;
			break;

		default:
			break;
		}
		
		return remainder;
	}
}
