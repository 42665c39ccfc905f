// Stand-in for the cocos2d engine's scroll view extension.
package org.cocos2d.extensions.scroll;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import android.view.MotionEvent;

/**
 * A window of viewSize onto a larger content. Children go into an inner container whose origin
 * is the content's bottom-left corner; the content offset places that corner relative to the
 * view's bottom-left. Content size here means the content's size. Only what lies inside the view
 * shows and takes touches. A drag moves the content along direction (1 horizontal, 2 vertical);
 * with bounces the content may be pulled past its ends and springs back on release.
 */
public class CCScrollView extends CCLayer {
	public boolean bounces;
	public int direction = 2;
	public CGSize viewSize;
	protected final CCNode container;
	protected boolean scrollLock;
	private CGPoint last;
	private boolean dragged;

	public static CCScrollView view(CGSize size) {
		return new CCScrollView(size);
	}

	public CCScrollView(CGSize size) {
		viewSize = CGSize.make(size.width, size.height);
		super.setContentSize(viewSize);
		container = new CCNode();
		container.setContentSize(viewSize);
		super.addChild(container, 0, -1);
		isTouchEnabled_ = true;
	}

	@Override
	public void addChild(CCNode child) {
		container.addChild(child);
	}

	@Override
	public void addChild(CCNode child, int z) {
		container.addChild(child, z);
	}

	@Override
	public void addChild(CCNode child, int z, int tag) {
		container.addChild(child, z, tag);
	}

	@Override
	public CGSize getContentSize() {
		return container.getContentSize();
	}

	@Override
	public void setContentSize(CGSize size) {
		container.setContentSize(size);
	}

	@Override
	public void setContentSize(float w, float h) {
		container.setContentSize(w, h);
	}

	/** Set by code, the offset is taken as it is, even past the content's ends. */
	public void setContentOffset(CGPoint offset) {
		container.setPosition(offset);
	}

	public void setContentOffset(CGPoint offset, boolean animated) {
		setContentOffset(offset);
	}

	public void setIsScrollLock(boolean lock) {
		scrollLock = lock;
	}

	/** The view's rectangle in world space. */
	public CGRect worldViewRect() {
		CGPoint a = convertToWorldSpace(CGPoint.make(0, 0));
		CGPoint b = convertToWorldSpace(CGPoint.make(viewSize.width, viewSize.height));
		return CGRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	@Override
	public boolean clipContainsWorldPoint(CGPoint world) {
		return CGRect.containsPoint(worldViewRect(), world);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -1, true);
	}

	private static CGPoint worldPoint(MotionEvent event) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint world = worldPoint(event);
		if (!isTouchEnabled_ || scrollLock || !getVisible() || !clipContainsWorldPoint(world))
			return false;
		container.stopAllActions();
		last = convertToNodeSpace(world);
		dragged = false;
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint p = convertToNodeSpace(worldPoint(event));
		CGPoint offset = container.getPosition();
		if (direction != 2)
			offset.x += p.x - last.x;
		if (direction != 1)
			offset.y += p.y - last.y;
		last = p;
		dragged = true;
		container.setPosition(bounces ? offset : inBounds(offset));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (dragged && bounces)
			container.runAction(CCMoveTo.action(0.2f, inBounds(container.getPosition())));
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}

	/**
	 * The offset moved back along the scrolled axes so that the content covers the view; content
	 * smaller than the view lines up with its top and left.
	 */
	private CGPoint inBounds(CGPoint offset) {
		CGSize c = container.getContentSize();
		if (direction != 2)
			offset.x = Math.max(Math.min(0, viewSize.width - c.width), Math.min(0, offset.x));
		if (direction != 1)
			offset.y = Math.min(Math.max(0, viewSize.height - c.height), Math.max(viewSize.height - c.height, offset.y));
		return offset;
	}
}
