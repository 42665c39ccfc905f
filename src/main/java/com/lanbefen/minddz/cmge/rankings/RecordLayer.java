/*
 * Shows a scrollable list of reward records inside a content box, with a description and a claim
 * button on each row. The constructor calls getDataFromServer. That method reuses the records
 * cached in global.gGlobal, or, when online, shows a loading node and sends request 1054, whose
 * response goes to loadingDataOver. loadingDataOver parses and sorts the entries, caches them, and
 * builds the rows. Tapping a button stores its row index in the static selectedTag and posts a
 * message to minddz.handler. The static updateButton then marks that row as claimed, using the
 * static btnList and the cached list, which share indices.
 */
package com.lanbefen.minddz.cmge.rankings;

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
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class RecordLayer extends TabLayer{
	private final int tag_loading = 0;
	public static boolean isPush = false;
	
	int text_size = 20;
	
	CCSprite contentBox;
	
	ArrayList<RecordData> recordDatas = null;
	
	CCScrollView scrollView = null;
	
	float info_x;
	float rank_x;
	float name_x;
	float jingyan_x;
	
	public static ArrayList<CCButton> btnList;
	
	public RecordLayer(){
		super();
		
		contentBox = CCSprite.sprite(resource.shop_contentBox);
		contentBox.setPosition(config.winSize.width/2, contentBox.getContentSize().height/2+15);
		this.addChild(contentBox);

		getDataFromServer();
	}

	@Override
	public void getDataFromServer(){
		if(global.gGlobal.recordDatas != null){
			recordDatas = global.gGlobal.recordDatas;
			createScrollView();
		}else{
			// When there is no connection, nothing is loaded and no list or message is built.
			if(minddz.isConnect(minddz.app)){
				loading myLoading = loading.loadingWithStr("正在加载中,",true);
				this.addChild(myLoading,2, tag_loading);
				
				try {
					// Names loadingDataOver on this layer as the method that receives the
					// response.
					Request req = new Request(1054, 1054, global.userdata.uid, global.userdata.skey, this,"loadingDataOver");
					HttpAgent.sharedHttpAgent().put_request(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void loadingDataOver(Response req){
		// Removes the loading node added under tag_loading before the response is parsed.
		this.removeChild(tag_loading, true);
		recordDatas = new ArrayList<RecordData>();
		try {
			// A missing key or a non-numeric id, status, type or no throws. The catch then returns
			// without caching or building the view, leaving recordDatas partly filled.
			List<Map<String, Object>> listArr = req.getArray("record_list");
			
			for(int i=0;i<listArr.size();i++){
				Map<String,Object> entry = listArr.get(i);
				String descrip = String.valueOf(entry.get("desc"));
				int id = Integer.parseInt(String.valueOf(entry.get("id")));
				int status = Integer.parseInt(String.valueOf(entry.get("status")));
				
				int t = Integer.parseInt(String.valueOf(entry.get("type")));
				int no = Integer.parseInt(String.valueOf(entry.get("no")));
				
				int type = RecordData.getType(t, no);
				
				// A status of 1 marks the record as claimed; any other value gives an unclaimed
				// row.
				RecordData data = new RecordData(descrip,id,status==1,type);
				
				recordDatas.add(data);
			}
			RecordData.sortByIdDescending(recordDatas);	
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		global.gGlobal.recordDatas = recordDatas;
		
		createScrollView();
	}

	private void createScrollView() {
		
		if(recordDatas.size() != 0){
			//排行显示的Y轴间隔
			float padding_y = 20;
			// Each row takes one public_di sprite height plus a 20 gap; for example, a sprite 60
			// high gives 80 per row.
			float cellHeight = padding_y + CCSprite.sprite(resource.public_di).getContentSize().height;
			float title_x = 30;
			
			CGSize viewSize = CGSize.make(contentBox.getContentSize().width,contentBox.getContentSize().height);	//条形显示框的大小

			scrollView = CCScrollView.view(viewSize);	//生成滑动界面
			
			// The height is rows times cellHeight plus one trailing gap, raised to the view height
			// so that a short list still fills the box; 3 rows of 80 give 260.
			float contentHeight = recordDatas.size()*cellHeight+padding_y;
			
			if(contentHeight < viewSize.height){
				contentHeight = viewSize.height;
			}
			
			
			CGSize contentSize = CGSize.make(viewSize.width, contentHeight);	//滑动界面总大小
			scrollView.setContentSize(contentSize);
			
			float btn_x = contentSize.width * 6.8f/8;
			
			scrollView.bounces=true;
			scrollView.direction=2;
			
			btnList = new ArrayList<CCButton>();
			
			for(int i=0;i<recordDatas.size();i++){
				
				RecordData data = recordDatas.get(i);
				
				//加载条形背景图 并设置其显示位置
				CCSprite line = CCSprite.sprite(resource.public_di);
				
				line.setAnchorPoint(0.5f, 0.0f);
				// Row i's bottom sits at contentHeight-(i+1)*cellHeight, so row 0 is on top; with
				// 260 and 80, the rows sit at 180, 100 and 20.
				line.setPosition(10,contentHeight-(i+1)*cellHeight);
				
				scrollView.addChild(line);
				
				//描述
				CCLabel desc = CCLabel.makeLabel(data.description, config.FONT_NAME, text_size);
				desc.setAnchorPoint(0f, 0.5f);
				desc.setPosition(title_x, (cellHeight-padding_y)/2);
				line.addChild(desc);
				
				String file = resource.btn_btnBgC;
				if(data.status){
					file = resource.btn_btnBgB;
				}
				// The tag i links the button to the same index in recordDatas, btnList and the
				// cached global list.
				CCButton btn_claim = CCButton.initWithPar(file, this, "btnGetCallback", CGRect.make(0,padding_y,viewSize.width, viewSize.height));
				btn_claim.setTag(i);
				btn_claim.setPosition(btn_x, (cellHeight-padding_y)/2);
				line.addChild(btn_claim);

				btnList.add(btn_claim);
				
				String name = "领  取";
				if(data.status){
					name = "已领取";
					btn_claim.setUsable(false);
				}
				
				CCLabel label = CCLabel.makeLabel(name, config.FONT_NAME, 28);
				label.setTag(1);
				label.setPosition(btn_claim.getContentSize().width/2, btn_claim.getContentSize().height/2);
				btn_claim.addChild(label);				
			}
			// An offset of viewSize.height-contentHeight, which is zero or negative, makes the top
			// rows visible first.
			scrollView.setContentOffset(CGPoint.make(0, viewSize.height-contentHeight));
			
			scrollView.setAnchorPoint(0, 0);
			
			scrollView.setPosition(0,1);
			
			//将滑动的层加载到大背景上
			contentBox.addChild(scrollView);
		}else{
			CCLabel info = CCLabel.makeLabel("很遗憾，您还没有上榜，赶紧去赢牌拿大奖吧", config.FONT_NAME, 30);
			info.setPosition(contentBox.getContentSize().width/2,contentBox.getContentSize().height/2+30);
			contentBox.addChild(info);
			return;
		}
		
		
	}
	
	public void setBtnUsable(boolean usable){
		for(int i=0;i<btnList.size();i++){
			CCButton btn = btnList.get(i);
			
			// Indexing recordDatas by i relies on both lists being filled in the same loop, in the
			// same order.
			if(btn != null && !recordDatas.get(i).status){	//获取状态为已领取的商品不用设置其状态
				btn.setUsable(usable);
			}
		}
	}
	
	public static int selectedTag;
	public void btnGetCallback(Object pSender) {

		global.m.playEffect(resource.m_game_btn);

		CCButton btn = (CCButton) pSender;

		int tag = btn.getTag();
		selectedTag = tag;
		minddz.handler.sendEmptyMessage(minddz.message_showCompetitionEditBox);
	}
	
	public static void updateButton(){
		// Static, so it acts on the btnList of the most recently built layer, at the index
		// btnGetCallback stored.
		CCButton btn = btnList.get(selectedTag);
		if(btn != null){
			btn.setUsable(false);
			btn.setDisplayFrame(CCSprite.sprite(resource.btn_btnBgB).displayedFrame());
			
			// Tag 1 is the text label attached to each button in createScrollView.
			CCLabel label = (CCLabel)btn.getChild(1);
			if(label != null){
				label.setString("已领取");
			}
			
			// Marks the cached record so that a layer later rebuilt from the cache shows this row
			// as claimed.
			RecordData data = global.gGlobal.recordDatas.get(selectedTag);
			
			if(data != null){
				data.status = true;
			}
		}
	}

	
	@Override
	public void setUsable(boolean usable) {
		super.setUsable(usable);
		//特殊设置
		if(scrollView != null){
			// Also switches off scrolling touches when the layer is hidden or disabled.
			scrollView.setIsTouchEnabled(usable);
		}
	}
	
}
