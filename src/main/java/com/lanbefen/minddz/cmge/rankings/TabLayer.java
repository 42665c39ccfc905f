/*
 * Base for ranking tabs whose subclasses override getDataFromServer and setUsable. setUsable ties
 * visibility and the optional shop button to one flag. gotoShop opens either a store overlay or a
 * shop scene. noData puts a "暂无数据" placeholder on ttBg, when it is set.
 */
package com.lanbefen.minddz.cmge.rankings;

import com.lanbefen.minddz.cmge.config;
import com.lanbefen.minddz.cmge.game.storeLayer;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class TabLayer extends CCLayer{
	public static final int tag_tip	= 999;
	public static final int tag_CZ	= 1001;
	
	CCMenuItemImage btn_shop = null;
	CCSprite ttBg = null;

	/*
	复写本方法，请调用上一层的setVisible方法
	*/
	public void setUsable(boolean usable) {
		// One flag drives both visibility and whether the shop button responds.
		this.setVisible(usable);
		if(btn_shop != null)
			btn_shop.setIsEnabled(usable);
	}
	
	public void getDataFromServer(){
	}
	
	public void setVisibleTop(boolean visible) {
	}

	public void gotoShop(Object pSender){
		global.m.playEffect(resource.m_game_btn);

		// A non-empty czString opens storeLayer on top of this layer, with tag_CZ as both z-order
		// and tag. Otherwise, every child of the running scene is replaced by a shopLayer tagged
		// layer_shop.
		if(!global.gGlobal.czString.equals("")){
			storeLayer store = new storeLayer();
			
			this.addChild(store, tag_CZ, tag_CZ);
		}else{
			CCLayer shop =new shopLayer();
			shop.setTag(minddz.layer_shop);
			CCScene runningScene = CCDirector.sharedDirector().getRunningScene();
			// Without a running scene, the new shop layer is never shown.
			if(runningScene != null){
				runningScene.removeAllChildren(true);
				runningScene.addChild(shop);
			}
		}
	}
	
	public void noData(){
		if(ttBg != null){
			//如果已经有nodata的标签 则进行移除
			if(ttBg.getChild(tag_tip) != null)
				ttBg.removeChild(tag_tip, true);
			
			CCLabel label = CCLabel.makeLabel("暂无数据", config.FONT_NAME, 30);
			label.setPosition(ttBg.getContentSize().width/2, 170);
			// tag_tip serves as both z-order and tag, so that the next call can find and remove
			// this label.
			ttBg.addChild(label, tag_tip, tag_tip);
			
			// Greys out the background and sets opacity to 200 of 255, so the empty state stands
			// out.
			ttBg.setColor(ccColor3B.ccGRAY);
			
			ttBg.setOpacity(200);
		}
	}
	
}
