/*
 * Lists recharge packages in a vertical scroll view, one row per package with an icon, name,
 * description, price, bonus text and buy button, above a tips strip. Package data lives in the
 * static recharge_datas, filled by earlyLoadingOver or loadingOver from request 1026 type 1 and
 * sorted by price. The constructor calls createScrollView directly, so the list must already be
 * loaded. A buy button pays from the cooldou balance through request 1007 when it covers the
 * price. Otherwise it stores the package in RDDATA, opens the payment view through
 * global.rechargeSDKStrategy and marks isPaying, which callers read and reset.
 */
package com.lanbefen.minddz.cmge.shop;

import com.lanbefen.minddz.cmge.RechargeSDK.RechargeData;
import com.lanbefen.minddz.cmge.button.CCButton;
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
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class rechargeLayer extends CCLayer{
	/**
	 * Shared by all instances and null until a load succeeds; createScrollView dereferences it.
	 */
	public static ArrayList<RechargeData> recharge_datas = null;
	/**
	 * Set only after earlyLoadingOver has parsed the whole list.
	 */
	public static boolean isReady = false;
	/**
	 * The package most recently handed to the payment view.
	 */
	public static  RechargeData RDDATA=null;
	final public int tag_rechargeNow=1;
	final private int tag_loading=3;
	
	/**
	 * Becomes true when the payment view opens; reset only through setIsPaying.
	 */
	private boolean isPaying=false;
	
	float bottomHeight;
	
	public rechargeLayer(float height){
		setContentSize(config.winSize.width,height);
		
		// The bottom strip is 15% of the height (0.6/4); e.g. a height of 400 gives 60. The tips
		// sit at its middle, and the scroll view starts above it.
		bottomHeight=getContentSize().height*0.6f/4.0f;

		CCLabel tip_name=CCLabel.makeLabel("温馨提示:", config.FONT_NAME, 24.0f);
		// The label is centred, so adding half its width puts its left edge at width/8.
		tip_name.setPosition(getContentSize().width/8.0f+tip_name.getContentSize().width/2, bottomHeight/2.0f);
		addChild(tip_name);
		tip_name.setColor(ccColor3B.ccRED);
		
		CCLabel tip_content=CCLabel.makeLabel("  话费、充值卡不享受赠送服务，推荐使用支付宝"
				, config.FONT_NAME, 24.0f);
		tip_content.setAnchorPoint(0, 0.5f);
		tip_content.setPosition(tip_name.getPosition().x+tip_name.getContentSize().width/2.0f,tip_name.getPosition().y);
		addChild(tip_content);
		tip_content.setColor(ccColor3B.ccYELLOW);
		
		// Needs recharge_datas to be filled already; a null list fails here.
		createScrollView();
	}
	
	/**
	 * Reuses the cached list, or fetches it when online; the reply goes to loadingOver.
	 */
	private void getDataFromServer(){
		if(recharge_datas!=null){
			createScrollView();
		}else if(minddz.isConnect(minddz.app)){
			loading myLoading=loading.loadingWithStr("正在加载中,", false);
			myLoading.setInterruptable(true);
			addChild(myLoading, 2, tag_loading);
			
			try {
				Request req=new Request(1026, 1026,
						global.userdata.uid,global.userdata.skey, 
						this, "loadingOver");
				req.put_params("type", String.valueOf(1));
				HttpAgent.sharedHttpAgent().put_request(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static callback that fills the shared list before any layer exists.
	 */
	public static void earlyLoadingOver(Response req){
		System.out.println("充值\n"+req.toString());
		
		if(req.getResult()==0){
			recharge_datas=new ArrayList<RechargeData>();
			
			try {
				List<Map<String, Object>> ListArr=req.getArray("items");
				Map<String, Object> tempObject;
				RechargeData data50=null;
				
				for (int i = 0; i < ListArr.size(); i++) {
					tempObject=ListArr.get(i);
					int price=Integer.parseInt(String.valueOf(tempObject.get("price")));
					int property=Integer.parseInt(String.valueOf(tempObject.get("property")));
					int addedCoin=Integer.parseInt(String.valueOf(tempObject.get("gift_money")));
					int addedTicket=Integer.parseInt(String.valueOf(tempObject.get("gift_coin")));
					int status=Integer.parseInt(String.valueOf(tempObject.get("status")));
					String descrip=String.valueOf(tempObject.get("desc"));
					int id=Integer.parseInt(String.valueOf(tempObject.get("id")));
					String billingIndex = String.valueOf(tempObject.get("property"));
					String name = String.valueOf(tempObject.get("name"));
					
					RechargeData data=new RechargeData(id,name,addedCoin,addedTicket,price,status,descrip,billingIndex);
					// Packages priced 50 are held back and put at index 0 after sorting; e.g.
					// prices 30, 50, 10 become [50, 10, 30]. If several cost 50, only the last is
					// kept.
					if(price!=50)
						recharge_datas.add(data);
					else
						data50=data;
				}
				RechargeData.sortByPrice(recharge_datas);
				if(data50!=null)
					recharge_datas.add(0,data50);
				
				// Skipped when parsing throws, which can leave a partial list in recharge_datas.
				isReady=true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void loadingOver(Response req){
		removeChild(tag_loading,true);
		
		// On failure the previous recharge_datas stays in place.
		if(req==null || req.getResult()!=0){
			return;
		}
		// Unlike earlyLoadingOver, this keeps the plain price order with no price-50 special case.
		recharge_datas=new ArrayList<RechargeData>();
		
		try {
			List<Map<String, Object>> ListArr=req.getArray("items");
			Map<String, Object> tempObject;
			
			for (int i = 0; i < ListArr.size(); i++) {
				tempObject=ListArr.get(i);
				int price=Integer.parseInt(String.valueOf(tempObject.get("price")));
				int property=Integer.parseInt(String.valueOf(tempObject.get("property")));
				int addedCoin=Integer.parseInt(String.valueOf(tempObject.get("gift_money")));
				int addedTicket=Integer.parseInt(String.valueOf(tempObject.get("gift_coin")));
				int status=Integer.parseInt(String.valueOf(tempObject.get("status")));
				String descrip=String.valueOf(tempObject.get("desc"));
				int id=Integer.parseInt(String.valueOf(tempObject.get("id")));
				String billingIndex = String.valueOf(tempObject.get("property"));
				String name = String.valueOf(tempObject.get("name"));
				
				RechargeData data=new RechargeData(id,name,addedCoin,addedTicket,price,status,descrip,billingIndex);
				recharge_datas.add(data);
			}
			RechargeData.sortByPrice(recharge_datas);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here skips the redraw, leaving whatever was parsed in the shared list.
			return;
		}
		
		createScrollView();
		
	}
	
	/**
	 * Kept so that setUsable can toggle every buy button.
	 */
	ArrayList<CCButton> btnList=null;
	private void createScrollView(){
		final float size_big=28;
		final float size_small=16;
		final float padding_y=20;
		
		// 28+16+3*20 = 104 per row.
		final float cellHeight=size_big+size_small+padding_y*3;
		CGSize viewSize=CGSize.make(getContentSize().width, getContentSize().height-bottomHeight);
		
		CCScrollView scrollView=CCScrollView.view(viewSize);
		
		// E.g. 6 packages give a content height of 624.
		float contentHeight=recharge_datas.size()*cellHeight;
		CGSize contentSize=CGSize.make(viewSize.width, contentHeight);
		scrollView.setContentSize(contentSize);
		
		float icon_x=contentSize.width*1/16f;
		float title_x=contentSize.width*1.2f/8f;
		float price_x=contentSize.width*2.6f/4f;
		float btn_x=contentSize.width*6.8f/8f;
		
		scrollView.bounces=true;
		scrollView.direction=2;
		
		btnList=new ArrayList<CCButton>();
		
		// One shared touch rectangle for every buy button, covering the visible view area.
		CGRect responseRect = CGRect.make(0,20+bottomHeight, viewSize.width, viewSize.height);
		
		CCSprite line;
		CCSprite icon;
		CCLabel name;
		CCLabel descrip;
		CCLabel rmb;
		CCLabel price;
		CCLabel added;
		CCButton btn_buy;
		CCSprite text;
		CCSprite sp;
		String file;
		for(int i=0;i<recharge_datas.size();i++){
			final RechargeData data=recharge_datas.get(i);

			line=CCSprite.sprite(resource.room_line);
			// Row 0 sits at the top, at y = contentHeight - cellHeight, and each later row sits
			// one cell lower. The row's children use the line sprite's coordinates.
			line.setPosition(line.getContentSize().width/2, contentHeight-cellHeight*(i+1));
			scrollView.addChild(line);
			
			icon=CCSprite.sprite(recharge_datas.get(i).getIconFilePath());
			icon.setPosition(icon_x,cellHeight/2);
			line.addChild(icon);
			
			name=CCLabel.makeLabel(data.getName(), config.FONT_NAME, size_big);
			name.setAnchorPoint(0, 1);
			name.setPosition(title_x,cellHeight-padding_y);
			line.addChild(name);
			
			descrip=CCLabel.makeLabel("("+data.descrip+")", config.FONT_NAME, size_small);
			descrip.setAnchorPoint(0, 0);
			descrip.setPosition(title_x,padding_y);
			line.addChild(descrip);
			
			rmb=CCLabel.makeLabel("RMB:       元", config.FONT_NAME, size_big);
			rmb.setAnchorPoint(0.5f, 1);
			rmb.setPosition(price_x,cellHeight-padding_y);
			line.addChild(rmb);
			
			price=CCLabel.makeLabel(""+data.price, config.FONT_NAME, size_big);
			price.setAnchorPoint(0.5f, 1);
			price.setPosition(price_x+20,cellHeight-padding_y);
			price.setColor(ccColor3B.ccYELLOW);
			line.addChild(price);
			
			if(data.hasAdded()){
				added=CCLabel.makeLabel("("+data.addedDescrip+")", config.FONT_NAME, size_small);
				added.setAnchorPoint(0.5f, 0);
				added.setPosition(price_x,padding_y);
				line.addChild(added,100,100);
				added.setColor(ccColor3B.ccc3(0x91, 0xdf, 0xff));
			}
			
			btn_buy=CCButton.initWithPar(resource.btn_btnBgC, 
					this, "btnBuyCallBack",responseRect);
			// The tag is the list index, which btnBuyCallBack uses to look up the package.
			btn_buy.setTag(i);
			btn_buy.setPosition(btn_x,cellHeight/2);
			line.addChild(btn_buy);
			btnList.add(btn_buy);
			
			text=CCSprite.sprite(resource.btnText_buy);
			text.setPosition(CGPoint.make(btn_buy.getContentSize().width/2, btn_buy.getContentSize().height/2));
			btn_buy.addChild(text);

			// Status 1 adds the recommend badge and status 2 the activity badge.
			if(data.status!=0){
				if(data.status==1)
					file=resource.shop_recommend;
				else if(data.status==2)
					file=resource.shop_activity;
				else
					break;
				
				sp=CCSprite.sprite(file);
				sp.setAnchorPoint(0.7f, 0.7f);
				// The badge is pinned to the button's top-right corner.
				sp.setPosition(btn_buy.getContentSize().width,btn_buy.getContentSize().height);
				btn_buy.addChild(sp);
			}
		}
		
		// This offset shows the top of the content first; e.g. a view of 340 and content of 624
		// give -284.
		scrollView.setContentOffset(CGPoint.make(0,viewSize.height-contentHeight));
		scrollView.setAnchorPoint(0, 0);
		scrollView.setPosition(0,bottomHeight);
		addChild(scrollView);
	}
	
	public void btnBuyCallBack(Object pSender){
		global.m.playEffect(resource.m_game_btn);
		int tag=((CCButton)pSender).getTag();
		
		// Tags outside the list are ignored.
		if(tag >= 0 && tag < recharge_datas.size()){
			RechargeData data=recharge_datas.get(tag);
			//用余额进行充值
			if(data.price <= global.userdata.cooldou){
				loading ld = loading.loadingWithStr("正在使用余额充值中", true);
				getParent().getParent().addChild(ld, minddz.TAG_LOADING, minddz.TAG_LOADING);
				try {
					Request req=new Request(1007, 1007, global.userdata.uid,
							global.userdata.skey, this, "RechargeByCoolDouOver");
					req.put_params("itemid", data.getId()+"");
					HttpAgent.sharedHttpAgent().put_request(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
			//余额不足，调用充值SDK支付
				RDDATA = data;

				global.rechargeSDKStrategy.showPaymentView(data, 1);
				isPaying = true;
			}
		}else
			return;
	}
	
	public void RechargeByCoolDouOver(Response res){
		// Removes the overlay from the same grandparent node that btnBuyCallBack added it to.
		getParent().getParent().removeChild(minddz.TAG_LOADING, true);
		if(res.getResult()==0){
			try {
				// The server's values replace all three balances. An exception after the first
				// assignment leaves the balances partly updated, with nothing shown.
				global.userdata.money=res.getInt("money");
				global.userdata.cooldou=res.getInt("cooldou");
				global.userdata.coin=res.getInt("coin");
				((shopLayer)getParent().getParent()).updateGoldAndGift();
				minddz.showTip("充值成功，还剩余余额"+global.userdata.cooldou);
			} catch (Exception e) {
				
			}
		}else{
			// Shows the server's failure description.
			minddz.toastLayerWithStr(res.getDescription());
		}
	}
	
	public boolean getIsPaying(){
		return isPaying;
	}
	
	public void setIsPaying(boolean isPaying){
		this.isPaying=isPaying;
	}

	public void setUsable(boolean isUsable){
		// Acts only when the state changes, so repeated calls with the same value do nothing.
		if(getVisible() != isUsable){
			setVisible(isUsable);
			setIsTouchEnabled(isUsable);
			
			if(btnList!=null){
				for(CCButton btn:btnList){
					if(btn != null)
						btn.setUsable(isUsable);
				}
			}
		}
	}
}
