// Stand-in for the cocos2d engine's menu: a layer of menu items that hit-tests touches on them.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Asked before every other touch delegate. It claims and swallows only a touch that begins on a
 * visible, enabled item; the item shows selected while the touch stays on it and fires when the
 * touch is released on it. An item is missed where it or an ancestor is invisible or an ancestor
 * clips the point away. Items lie around the menu's origin (the menu's bottom-left corner).
 */
public class CCMenu extends CCLayer {
	private CCMenuItem selectedItem_;

	protected CCMenu(CCMenuItem... items) {
		isTouchEnabled_ = true;
		position_.x = DESIGN_W / 2;
		position_.y = DESIGN_H / 2;
		for (CCMenuItem item : items)
			addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE, true);
	}

	/** In a row centred on the origin, with gaps of padding. */
	public void alignItemsHorizontally(float padding) {
		List<CCNode> items = getChildren();
		float width = -padding;
		for (CCNode item : items)
			width += item.getContentSize().width * item.getScaleX() + padding;
		float x = -width / 2;
		for (CCNode item : items) {
			float w = item.getContentSize().width * item.getScaleX();
			item.setPosition(x + w / 2, 0);
			x += w + padding;
		}
	}

	/** In a column centred on the origin, the first at the top, with gaps of padding. */
	public void alignItemsVertically(float padding) {
		List<CCNode> items = getChildren();
		float height = -padding;
		for (CCNode item : items)
			height += item.getContentSize().height * item.getScaleY() + padding;
		float y = height / 2;
		for (CCNode item : items) {
			float h = item.getContentSize().height * item.getScaleY();
			item.setPosition(0, y - h / 2);
			y -= h + padding;
		}
	}

	private CCMenuItem itemAt(MotionEvent event) {
		CGPoint world = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		List<CCNode> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (!(items.get(i) instanceof CCMenuItem))
				continue;
			CCMenuItem item = (CCMenuItem) items.get(i);
			if (!item.getIsEnabled() || !reaches(item, world))
				continue;
			CGPoint p = item.convertToNodeSpace(world);
			if (p.x >= 0 && p.y >= 0 && p.x < item.getContentSize().width && p.y < item.getContentSize().height)
				return item;
		}
		return null;
	}

	private static boolean reaches(CCNode item, CGPoint world) {
		if (!item.getVisible())
			return false;
		for (CCNode n = item.getParent(); n != null; n = n.getParent())
			if (!n.getVisible() || !n.clipContainsWorldPoint(world))
				return false;
		return true;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem_ = itemAt(event);
		if (selectedItem_ == null)
			return false;
		selectedItem_.selected();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (selectedItem_ == null)
			return false;
		if (itemAt(event) == selectedItem_)
			selectedItem_.selected();
		else
			selectedItem_.unselected();
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItem item = selectedItem_;
		selectedItem_ = null;
		if (item == null)
			return false;
		item.unselected();
		if (itemAt(event) == item)
			item.activate();
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (selectedItem_ != null)
			selectedItem_.unselected();
		selectedItem_ = null;
		return true;
	}
}
