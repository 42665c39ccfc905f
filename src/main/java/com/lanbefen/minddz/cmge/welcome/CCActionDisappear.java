/*
 * Shows a red text label that drifts up 100 points while fading to opacity 100 over two seconds,
 * then removes itself. showDisappear creates one centered horizontally at a third of the screen
 * height and attaches it to the given node.
 */
package com.lanbefen.minddz.cmge.welcome;

import com.lanbefen.minddz.cmge.config;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class CCActionDisappear extends CCLabel{
	protected  CCActionDisappear(CharSequence string, String fontname, float fontsize)
	{
		super (string, fontname, fontsize);

		super.setColor(ccColor3B.ccRED);

		float duration = 2;

		CCSpawn spawn=CCSpawn.actions(
					CCMoveBy.action(duration, CGPoint.ccp(0, 100)),
					CCFadeTo.action(duration, 100));

		// CCCallFunc looks "over" up by its name string, so renaming that method stops the label
		// from being removed.
		this.runAction(CCSequence.actions(spawn,
				CCCallFunc.action(this, "over")));
	}
	
	public static void showDisappear(CCNode pSender,String msg){
		CCActionDisappear label = new CCActionDisappear(msg,
				config.FONT_NAME, 50);
		label.setPosition(config.winSize.width / 2, config.winSize.height / 3);
	
		
		pSender.addChild(label);
	}
	
	/**
	 * Passing true also stops the label's running actions.
	 */
	public void over() {
		this.removeFromParentAndCleanup(true);
	}
}
