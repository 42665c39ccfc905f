// Stand-in for the cocos2d engine's text menu item: a label in the default font.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;

public class CCMenuItemFont extends CCMenuItem {
	static final String FONT_NAME = "DroidSans";
	static final float FONT_SIZE = 32;

	protected CCMenuItemFont(String text, CCNode target, String selector) {
		super(target, selector);
		CCLabel label = CCLabel.makeLabel(text, FONT_NAME, FONT_SIZE);
		contentSize_ = label.getContentSize();
		label.setPosition(contentSize_.width / 2, contentSize_.height / 2);
		addChild(label);
	}

	public static CCMenuItemFont item(String text, CCNode target, String selector) {
		return new CCMenuItemFont(text, target, selector);
	}
}
