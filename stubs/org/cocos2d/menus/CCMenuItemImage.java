// Stand-in for the cocos2d engine's image menu item: normal, selected and disabled images.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * The images are not children: one sprite may serve several items. The item's size is its normal
 * image's size until set otherwise.
 */
public class CCMenuItemImage extends CCMenuItem {
	protected CCSprite normalImage_, selectedImage_, disabledImage_;

	protected CCMenuItemImage(String normal, String selected, String disabled, CCNode target, String selector) {
		super(target, selector);
		setNormalImage(CCSprite.sprite(normal));
		selectedImage_ = CCSprite.sprite(selected);
		if (disabled != null)
			disabledImage_ = CCSprite.sprite(disabled);
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, CCNode target, String selector) {
		return new CCMenuItemImage(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, CCNode target, String selector) {
		return new CCMenuItemImage(normal, selected, disabled, target, selector);
	}

	public void setNormalImage(CCSprite image) {
		normalImage_ = image;
		contentSize_ = image.getContentSize();
	}

	public void setImage(CCSprite normal, CCSprite selected) {
		setNormalImage(normal);
		selectedImage_ = selected;
	}

	public void setIsEnabledGray(boolean enabled) {
		setIsEnabled(enabled);
	}

	public CCSprite getNormalImage() {
		return normalImage_;
	}

	public CCSprite getSelectedImage() {
		return selectedImage_;
	}

	public CCSprite getDisabledImage() {
		return disabledImage_;
	}
}
