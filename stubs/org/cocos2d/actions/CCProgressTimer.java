// Stand-in for the cocos2d engine's progress timer node.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A sprite that shows part of its image by a percentage. Type 2, the only one drawn partially
 * here, is a bar filling from left to right: the image is cut to the percentage of its width.
 */
public class CCProgressTimer extends CCSprite {
	private final CGSize full;
	private int type;
	private float percentage;

	public static CCProgressTimer progress(String path) {
		return new CCProgressTimer(path);
	}

	protected CCProgressTimer(String path) {
		super(path);
		full = getContentSize();
	}

	public void setType(int t) {
		type = t;
		setPercentage(percentage);
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float p) {
		percentage = Math.max(0, Math.min(100, p));
		if (type != 2)
			return;
		float w = full.width * percentage / 100;
		setTextureRect(CGRect.make(0, 0, w, full.height));
		// The bar keeps the left edge of the whole image, placed by the default centre anchor.
		setAnchorPoint(w > 0 ? full.width / 2 / w : 0, 0.5f);
	}
}
