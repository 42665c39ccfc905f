/*
 * Builds the emoticon panel that mirrors the chat panel: a dimmed layer with background, close
 * button, a chat tab that swaps back to gameChatLayer, and a scrollable five-column grid of the
 * face images face/0.png to face/22.png. The constructor makes one CCButton per face, keeps them
 * in elements_, and places them all in the single cell of a CCTableView for which this layer is
 * data source and delegate. Tapping a face shows it locally, sends its index and closes the panel.
 * Touches are claimed only inside the table's visible rectangle.
 */
package com.lanbefen.minddz.cmge.game;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.button.CCButton;
import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.resource;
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

public class gameEmotionLayer extends CCColorLayer implements CCTableViewDelegate, CCTableViewDataSource{
	/**
	 * Gap between face buttons, used in the table, button and cell sizes.
	 */
	private float padding = 20;
	/**
	 * Faces load as face/0.png up to face/(TOTAL_FACES-1).png; the loop index is also the face id
	 * that gets sent.
	 */
	private int TOTAL_FACES = 23;
	private boolean cando = true;
	private ArrayList<CCButton> elements_ = new ArrayList<CCButton>();// 按钮集合
	private CGSize tableSize_;
	// 保存每行的size
	private CGSize cellSize_;
	// table
	private CCTableView tableView_;
	
	public gameEmotionLayer() 
	{
		super(ccColor4B.ccc4(0, 0, 0, 128));
		this.setIsTouchEnabled(true);
		CCSprite bgSprite = CCSprite.sprite(resource.bg_message);
		this.addChild(bgSprite);
		bgSprite.setPosition(config.winSize.width/2, config.winSize.height/2);
		
		// Face 0's size stands in for every button's size in the table and cell dimensions.
		CCSprite tempSprite = CCSprite.sprite("face/0.png");
		// Viewport shows five columns and two and a half rows.
		tableSize_ = CGSize.make(tempSprite.getContentSize().width*5+padding*5, 
				tempSprite.getContentSize().height*2.5f+padding*2);
		
		// 关闭按钮
		CCMenuItemImage closeItem = CCMenuItemImage.item(resource.public_close, resource.public_close, this, "closeTrigger");
		CCMenu menu = CCMenu.menu(closeItem);
		menu.setPosition(0,0);
		closeItem.setPosition(bgSprite.getPosition().x+bgSprite.getBoundingBox().size.width/2-closeItem.getBoundingBox().size.width/2-5,
				bgSprite.getPosition().y+bgSprite.getBoundingBox().size.height/2-closeItem.getBoundingBox().size.height/2-10);
		this.addChild(menu);

		// Here the chat tab is the grey clickable item and the emotion tab a static selected
		// sprite, the reverse of the chat panel.
		CCMenuItemImage tab1 = CCMenuItemImage.item(resource.btn_tabABg, resource.btn_tabABg, this, "tabTrigger");
		tab1.setPosition(bgSprite.getPosition().x-tab1.getBoundingBox().size.width/2-10,closeItem.getPosition().y-3);
		tab1.setColor(ccColor3B.ccGRAY);
		
		CCLabel chatLabel = CCLabel.makeLabel("聊天", config.FONT_NAME, 40);
		chatLabel.setPosition(tab1.getPosition());
		this.addChild(chatLabel);
		
		CCSprite emotionTabSprite = CCSprite.sprite(resource.btn_tabASel);
		this.addChild(emotionTabSprite);
		menu.addChild(tab1);
		emotionTabSprite.setPosition(bgSprite.getPosition().x+tab1.getBoundingBox().size.width/2+10,closeItem.getPosition().y-3);
		
		CCLabel chatLabel2 = CCLabel.makeLabel("表情", config.FONT_NAME, 40);
		chatLabel2.setPosition(emotionTabSprite.getPosition());
		this.addChild(chatLabel2);
		
		// 初始化按钮
		int wrapper = 0;
		int weightCounter = 0;
		CGRect legalRect = CGRect.make(config.winSize.width/2-tableSize_.width/2, config.winSize.height/2-tableSize_.height/2, tableSize_.width, tableSize_.height);
		for (int i = 0; i < TOTAL_FACES; i++) {
			String imagefile = String.format("face/%d.png", i);
			CCButton button = CCButton.initWithPar(imagefile,this, "buttonTrigger", legalRect);
			button.setTag(i);
			// weightCounter is the column, 0 to 4, and wrapper the row; the row advances when a
			// sixth button would start. Column c sits at x = w/2 + c*(w + padding); row r at y =
			// 4.5h + 5*padding - r*h - padding*(r - 1), so with padding 20 row 0 is 4.5h + 120 and
			// row 1 is 3.5h + 100. The 23 faces fill rows 0 to 4, the last holding indices 20 to
			// 22.
			if(weightCounter == 5){
				wrapper++;
				weightCounter =0;
			}
			button.setPosition(button.getContentSize().width/2+button.getContentSize().width*weightCounter+padding*weightCounter,
					button.getContentSize().height*4.5f+padding*5-wrapper*button.getContentSize().height-padding*(wrapper-1));
			weightCounter++;
			elements_.add(button);
		}
		// init tableView;
		cellSize_ = CGSize.make(tempSprite.getContentSize().width*5+10+padding*6,
				(tempSprite.getContentSize().height+10)*5+padding*5);
		// The single cell is five buttons plus six paddings plus 10 wide, and five rows of button
		// height plus 10 plus five paddings tall.
		tableView_ = CCTableView.view(this, tableSize_);
		tableView_.tDelegate = this;
		tableView_.dataSource = this;
		tableView_.setPosition(CGPoint.ccp(config.winSize.width/2 - tableSize_.width/2, 
				config.winSize.height/2-tableSize_.height/2-10));
		// The content offset set next, view height minus cell height, lines the cell's top edge up
		// with the view's top so row 0 shows first; here it is set before reloadData.
		tableView_.setVerticalFillOrder(1);
		this.addChild(tableView_);
		// top
		tableView_.setContentOffset(CGPoint.make(0, tableSize_.height - cellSize_.height));
		tableView_.reloadData();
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
	 * Positioning this layer moves only the table view; getPosition returns the table's position,
	 * which sets the touch rectangle's origin.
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
			global.m.playEffect(resource.m_game_btn);
			int pos = ((CCButton) psender).getTag();
			// The tag is the face index: it selects the face shown locally and is the only value
			// sent.
			global.playLayer.Showface(1,pos);
			global.send.faceSend(pos);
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
		// The chat panel is added under the same tag and z-order before this layer removes itself,
		// since getParent() no longer returns the parent afterwards.
		this.getParent().addChild(new gameChatLayer(),gamePlayLayer.tagLayer_chat,gamePlayLayer.tagLayer_chat);
    	this.removeFromParentAndCleanup(true);
    }
    /**
     * register with TouchDispatcher
     */
	@Override
    public void registerWithTouchDispatcher(){
    	// Priority 0 with swallowing: touches this layer claims in ccTouchesBegan do not reach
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
		// One cell holds all the face buttons, so the grid scrolls as a whole.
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
		// Reuses a dequeued cell if available, then attaches every face button to it.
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
