/*
 * Builds a modal quick-chat panel over the game screen: a dimmed layer with a background, a close
 * button, chat and emotion tabs, an input bar and a scrollable two-column grid of the preset
 * phrases in chatStrings. The constructor makes one CCButton per phrase and keeps them in
 * elements_. It hands them to a CCTableView whose single cell holds all of them, with this layer
 * as the table's data source and delegate. Picking a phrase shows it locally, plays its voice
 * clip, sends it and closes the panel; the input bar hands over through minddz.handler, and the
 * emotion tab swaps in gameEmotionLayer.
 */
package com.lanbefen.minddz.cmge.game;

import android.os.Message;
import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.gameGlobal;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCTableView;
import org.cocos2d.extensions.scroll.CCTableViewCell;
import org.cocos2d.extensions.scroll.CCTableViewDataSource;
import org.cocos2d.extensions.scroll.CCTableViewDelegate;
import org.cocos2d.extensions.scroll.CCTableViewSpriteCell;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * 游戏聊天界面
 */
public class gameChatLayer extends CCColorLayer implements CCTableViewDelegate, CCTableViewDataSource{

	/**
	 * Preset phrases; the array index is the phrase id, used as the button tag, passed to the
	 * voice effect and sent with the text, so reordering or inserting entries changes what every
	 * index means.
	 */
	public static String[] chatStrings = {
		"拜托,能快点出牌吗",
		"打牌不怕炸,说明胆子大",
		"有你这样打牌的吗",
		"出来混,迟早是要还的",
		"你敢叫,我就敢抢",
		"你敢炸,我敢跟",
		"大家好,很高兴见到各位",
		"咱交个朋友吧,能告诉你咋联系吗!",
		"你是MM还是GG啊",
		"不要吵,不要吵,吵啥啊,专心玩游戏吧",
		"不要走,决战到天亮",
		"各位,真是不好意思啊,我要离开一会儿",
		"再见了,俺会想念大家的",
		"怎么又断线了,网络怎么这么差啊"
	};
	
	/**
	 * Placeholder shown on the input bar; replaced with the room name plus a mute suffix when chat
	 * is muted.
	 */
	private String inputString = "请输入您想说的话...";
	private String outString ;
	/**
	 * One-shot guard so only the first phrase tap is acted on before the layer removes itself.
	 */
	private boolean cando = true;
	private char dot = '|';
	/**
	 * Seconds accumulated by inputAnimationv, wrapped back to 0 after passing 1.
	 */
	private float counter = 0;
	private ArrayList<CCButton> elements_ = new ArrayList<CCButton>();// 按钮集合
	private CGSize tableSize_;
	private CCLabel inputLabel;
	// 保存每行的size
	private CGSize cellSize_;
	// table
	private CCTableView tableView_;

	/**
	 * Splits a string into lines of at most numPerLine characters by inserting line breaks and
	 * splitting on them. With numPerLine 10, an 18-character phrase breaks before its 11th
	 * character, giving lines of 10 and 8; a phrase of 10 or fewer characters stays one line.
	 */
	private String[] autoLineString(String inString,int numPerLine){
		int pos = 0;
		String retString = inString;
		for (int i = 0; i < inString.length(); i++) {
			pos++;
			if(pos>numPerLine){
				retString = retString.substring(0,i)+"\n"+retString.substring(i,retString.length());
				pos =0;
			}
		}
		return retString.split("\n");
	}
	
	public gameChatLayer() 
	{
		// Black at alpha 128 dims the game underneath while the panel is open.
		super(ccColor4B.ccc4(0, 0, 0, 128));
		
		this.setIsTouchEnabled(true);
        
		CCSprite bgSprite = CCSprite.sprite(resource.bg_message);
		this.addChild(bgSprite);
		bgSprite.setPosition(config.winSize.width/2, config.winSize.height/2);
		
		CCSprite tempSprite = CCSprite.sprite(resource.bg_chat);
		// Table viewport: two phrase-button widths plus a 10-unit gap wide, three button heights
		// tall.
		tableSize_ = CGSize.make(tempSprite.getContentSize().width*2+10, tempSprite.getContentSize().height*3);
		
		// 关闭按钮
		CCMenuItemImage closeItem = CCMenuItemImage.item(resource.public_close, resource.public_close, this, "closeTrigger");
		CCMenu menu = CCMenu.menu(closeItem);
		menu.setPosition(0, 0);
		// Top-right corner of the background, inset 5 horizontally and 10 vertically.
		closeItem.setPosition(bgSprite.getPosition().x+bgSprite.getBoundingBox().size.width/2-closeItem.getBoundingBox().size.width/2-5,
				bgSprite.getPosition().y+bgSprite.getBoundingBox().size.height/2-closeItem.getBoundingBox().size.height/2-10);
		this.addChild(menu);

		CCMenuItemImage barSprite = CCMenuItemImage.item(resource.game_input, resource.game_input, this, "openInput");
		menu.addChild(barSprite);
		barSprite.setPosition(config.winSize.width/2, 60);
		
		// When muted the input bar is disabled and the placeholder names the room as muted; the
		// cursor animation is also skipped further down.
		if(gameGlobal.needPingbi()){
			//禁言操作
			barSprite.setIsEnabled(false);
			inputString = global.getRoomName(global.gGlobal.selectRoomId)+"禁言";
		}
		inputLabel = CCLabel.makeLabel(inputString, config.FONT_NAME, 35);
		inputLabel.setColor(ccColor3B.ccYELLOW);
		inputLabel.setAnchorPoint(0,0.5f);
		inputLabel.setPosition(70, barSprite.getPosition().y);
		this.addChild(inputLabel);
		
		CCSprite tab1 = CCSprite.sprite(resource.btn_tabASel);
		tab1.setPosition(bgSprite.getPosition().x-tab1.getBoundingBox().size.width/2-10,closeItem.getPosition().y-3);
		this.addChild(tab1);
		
		CCLabel chatLabel = CCLabel.makeLabel("聊天", config.FONT_NAME, 40);
		chatLabel.setPosition(tab1.getPosition());
		this.addChild(chatLabel);
		
		CCMenuItemImage emotionTabSprite = CCMenuItemImage.item(resource.btn_tabASel, resource.btn_tabASel, this, "tabTrigger");
		menu.addChild(emotionTabSprite);
		emotionTabSprite.setPosition(bgSprite.getPosition().x+tab1.getBoundingBox().size.width/2+10,closeItem.getPosition().y-3);
		emotionTabSprite.setColor(ccColor3B.ccGRAY);
		
		CCLabel chatLabel2 = CCLabel.makeLabel("表情", config.FONT_NAME, 40);
		chatLabel2.setPosition(emotionTabSprite.getPosition());
		this.addChild(chatLabel2);
		
		// 初始化按钮
		int wrapper = 0;
		CGPoint tablePos = CGPoint.ccp(config.winSize.width/2-tableSize_.width/2, config.winSize.height/2-tableSize_.height/2);
		// Screen rectangle the table occupies, handed to every phrase button.
		CGRect legalRect = CGRect.make(config.winSize.width/2-tableSize_.width/2, config.winSize.height/2-tableSize_.height/2, tableSize_.width, tableSize_.height);
		for (int i = 0; i < chatStrings.length; i++) {
			CCButton button = CCButton.initWithPar(resource.bg_chat,this, "buttonTrigger", legalRect);
			button.setTag(i);
			// Even indices fill the left column and odd ones the right; wrapper counts finished
			// rows and rises after each odd index. Row r starts at y = (7 - r)*(h + 10) for the 14
			// phrases, so row 0 is highest, and the line after the branch lowers each button by
			// half its height.
			if(i%2 == 0){
				button.setPosition(button.getContentSize().width/2 ,(chatStrings.length/2-wrapper)*(button.getContentSize().height+10));
			}else{
				button.setPosition(10+button.getContentSize().width+button.getContentSize().width/2,(chatStrings.length/2-wrapper)*(button.getContentSize().height+10));
				wrapper++;
			}
			button.setPosition(button.getPosition().x,button.getPosition().y-button.getBoundingBox().size.height/2);
			// Phrases wrap at 10 characters; each line is a left-anchored black label, the first
			// 30 below the button's top and each next one 30 lower.
			String[] strs = autoLineString(chatStrings[i],10);
			for (int j = 0; j < strs.length; j++) {
				CCLabel label = CCLabel.makeLabel(strs[j], config.FONT_NAME,30);
				CGPoint offsetCgPoint = CGPoint.ccp(10, -30);
				label.setPosition(offsetCgPoint.x, offsetCgPoint.y+button.getContentSize().height-j*30);
				label.setAnchorPoint(0, 0.5f);
				label.setColor(ccColor3B.ccBLACK);
				button.addChild(label);
			}
			
			elements_.add(button);
		}
		// init tableView;
		cellSize_ = CGSize.make(tempSprite.getContentSize().width*2+10, (tempSprite.getContentSize().height+10)*elements_.size()/2);
		// The single cell is as wide as the table and tall enough for 7 rows of button height plus
		// 10.
		tableView_ = CCTableView.view(this, tableSize_);
		tableView_.tDelegate = this;
		tableView_.dataSource = this;
		tableView_.setPosition(tablePos);
		tableView_.setVerticalFillOrder(1);
		this.addChild(tableView_);
		// After reloading, the content is offset by (h + 10)*(2 - ceil(n/2)) + h/2 + 20; with 14
		// phrases ceil gives 7 rows, so the y offset is -5*(h + 10) + h/2 + 20.
		tableView_.reloadData();
		// top
		tableView_.setContentOffset(CGPoint.make(0, (10 + tempSprite.getContentSize().height)
				* (2-((int)Math.ceil(elements_.size()/2.0f)))+tempSprite.getContentSize().height/2+20));
		
		// Muted chat keeps a grey static placeholder; otherwise inputAnimationv runs each frame to
		// blink a cursor.
		if( gameGlobal.needPingbi())
			inputLabel.setColor(ccColor3B.ccGRAY);
		else
			schedule("inputAnimationv");
	}
	
	/**
	 * Shows the cursor character after the text in the second half of each one-second cycle: at
	 * counter 0.7 the label reads the placeholder plus '|', at 0.3 it reads the placeholder alone.
	 */
	public void inputAnimationv(float dt) {
		counter += dt;
		if (counter > 1) {
			counter = 0;
		}
		if (counter > 0.5) {
			outString = inputString + dot;
		} else {
			outString = inputString;
		}
		inputLabel.setString(outString);
	}
	
	/**
	 * Posts message code 6 to minddz.handler and records the same code in minddz.InputType, then
	 * closes this panel; this layer does no text entry itself.
	 */
	public void openInput(Object psender){
		global.m.playEffect(resource.m_game_btn);
		Message msg =new Message();
		msg.what = 6;
		minddz.InputType = 6;
		minddz.handler.sendMessage(msg);
		this.removeFromParentAndCleanup(true);
	}
    /**
     * super onExit
     * remove TouchDispatcher
     */
	@Override
	public void onExit() {
		super.onExit();
		// Unregisters the delegate added in registerWithTouchDispatcher so a removed panel stops
		// receiving and swallowing touches.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	/**
	 * Positioning this layer moves only the table view, and getPosition reports the table's
	 * position, which containsTouchLocation uses as the hit rectangle's origin.
	 */
	public void setPosition(CGPoint position) {
		tableView_.setPosition(position);
	}
	public CGPoint getPosition() {
		return tableView_.getPosition();
	}
	
	public void buttonTrigger(Object psender){
		if(cando){
			cando = false;
			int pos = ((CCButton) psender).getTag();
			// The tag is the chatStrings index: it picks the text, the voice clip for the player's
			// sex, and the id sent along with the text.
			global.playLayer.ShowTalk(1,chatStrings[pos]);
			global.m.getCharEffe(pos,global.userdata.sex);
			global.send.talkSend(chatStrings[pos],pos);
			this.removeFromParentAndCleanup(true);
		}
	}
	
    public void closeTrigger(Object psender)
    {
    	global.m.playEffect(resource.m_game_btn);
    	this.removeFromParentAndCleanup(true);
    }
	
    public void tabTrigger(Object psender)
    {
    	global.m.playEffect(resource.m_game_btn);
		// The emotion panel is added under the same tag and z-order before this layer removes
		// itself, because getParent() no longer returns the parent after removal.
		this.getParent().addChild(new gameEmotionLayer(),gamePlayLayer.tagLayer_chat,gamePlayLayer.tagLayer_chat);
    	this.removeFromParentAndCleanup(true);
    }
    /**
     * register with TouchDispatcher
     */
	@Override
    public void registerWithTouchDispatcher(){
    	// Priority 0 with swallowing: a touch whose began event returns true is not passed on to
    	// other delegates.
    	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
    }
    public boolean containsTouchLocation(MotionEvent event) {
    	CGSize s = tableView_.viewSize;
    	// Hit area is the table's visible viewSize at its position, compared in this layer's node
    	// space.
    	CGRect r = CGRect.make(this.getPosition().x, this.getPosition().y, s.width, s.height);
    	return CGRect.containsPoint(r, convertTouchToNodeSpace(event));
    }
	
	/** 
	 * On "touch began" (down button).
	 * 
	 * Indicate if touch is of interest and has been handled.
	 *
	 * @return whether the touch is of interest and has been consumed.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return this.containsTouchLocation(event);
	}

	@Override
	public int numberOfCellsInTableView(CCTableView table) {
		// One cell holds the whole phrase grid, so scrolling moves all buttons together.
		return 1;
	}
	/**
	 * 点击事件
	 */
	@Override
	public void tableCellTouched(CCTableView table, CCTableViewCell cell) {
	}
	/**
	 * 返回保存cell的size
	 */
	@Override
	public CGSize cellSizeForTable(CCTableView table) {
		return cellSize_;
	}
	
	/**
	 * cell动作
	 */
	@Override
	public CCTableViewCell tableCellAtIndex(CCTableView table, int idx) {
		// Reuses a dequeued cell if the table has one, then attaches every phrase button to it.
		CCTableViewSpriteCell cell = (CCTableViewSpriteCell) table.dequeueCell();
        if (cell == null) 
        	cell = new CCTableViewSpriteCell();
        for (int i = 0; i < elements_.size(); i++){
        	CCButton button = elements_.get(i);
        	cell.addChild(button);
        }
		return cell;
	}

}
