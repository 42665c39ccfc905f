// Stand-in for the cocos2d engine's scene-graph node: tree, geometry, lifecycle, timers and actions.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.grid.CCGridBase;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A node. Positions are in the parent's space, measured from the parent's bottom-left corner;
 * the scene root is scaled from the 800x480 design space to the surface (see nodeToWorld).
 * Engine code reads the fields, never the overridable getters, because the project overrides
 * setPosition, getPosition and setVisible.
 */
public class CCNode {
	protected static final float DESIGN_W = 800, DESIGN_H = 480;

	public int zOrder_;
	protected List<CCNode> children_;
	protected boolean visible_ = true;
	protected CGSize contentSize_ = CGSize.make(0, 0);
	protected CCGridBase grid_;
	protected CGPoint position_ = CGPoint.zero();
	protected CGPoint anchorPoint_ = CGPoint.zero();
	/** false: the position places the bottom-left corner (layers, scenes, menus) */
	protected boolean isRelativeAnchorPoint_ = true;
	protected float scaleX_ = 1, scaleY_ = 1, rotation_;
	protected int tag_ = -1;
	protected CCNode parent_;
	protected boolean isRunning_;
	protected boolean paused_;
	protected int opacity_ = 255;
	protected ccColor3B color_ = ccColor3B.ccc3(255, 255, 255);

	public CCNode() {
	}

	// ---- tree

	public void addChild(CCNode child) {
		addChild(child, child.zOrder_, child.tag_);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag_);
	}

	/** Children stay sorted by z; equal z keeps insertion order. */
	public void addChild(CCNode child, int z, int tag) {
		if (child.parent_ != null)
			child.parent_.detachChild(child, false);
		if (children_ == null)
			children_ = new ArrayList<CCNode>();
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z)
			i++;
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		children_.add(i, child);
		if (isRunning_)
			child.onEnter();
	}

	public void removeChild(CCNode child, boolean cleanup) {
		detachChild(child, cleanup);
	}

	public void removeChild(int tag, boolean cleanup) {
		CCNode child = getChild(tag);
		if (child != null)
			removeChild(child, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : kids())
			detachChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	private void detachChild(CCNode child, boolean cleanup) {
		if (children_ == null || !children_.contains(child))
			return;
		if (child.isRunning_)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
		children_.remove(child);
	}

	/** The first direct child with this tag, or null. */
	public CCNode getChild(int tag) {
		if (children_ != null)
			for (CCNode child : children_)
				if (child.tag_ == tag)
					return child;
		return null;
	}

	/** A copy in draw order, so callers may add and remove while iterating. */
	public List<CCNode> getChildren() {
		return kids();
	}

	private List<CCNode> kids() {
		return children_ == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(children_);
	}

	public CCNode getParent() {
		return parent_;
	}

	public void setTag(int tag) {
		tag_ = tag;
	}

	public int getTag() {
		return tag_;
	}

	// ---- lifecycle

	public void onEnter() {
		isRunning_ = true;
		paused_ = false;
		for (CCNode child : kids())
			if (child.parent_ == this)
				child.onEnter();
	}

	public void onExit() {
		isRunning_ = false;
		for (CCNode child : kids())
			if (child.parent_ == this)
				child.onExit();
	}

	/** Stops the actions and timers of this node and of its whole subtree. */
	public void cleanup() {
		CCActionManager.sharedManager().removeAllActions(this);
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
		for (CCNode child : kids())
			if (child.parent_ == this)
				child.cleanup();
	}

	public boolean isRunning() {
		return isRunning_;
	}

	public boolean isPaused() {
		return paused_;
	}

	// ---- timers and actions (they start once the node is running)

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		CCScheduler.sharedScheduler().schedule(selector, this, interval, false);
	}

	public void unschedule(String selector) {
		CCScheduler.sharedScheduler().unschedule(selector, this);
	}

	public void runAction(CCAction action) {
		action.startWithTarget(this);
		CCActionManager.sharedManager().addAction(action, this);
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	public void pauseSchedulerAndActions() {
		paused_ = true;
	}

	public void resumeSchedulerAndActions() {
		paused_ = false;
	}

	// ---- properties

	public void setPosition(float x, float y) {
		position_ = CGPoint.make(x, y);
	}

	public void setPosition(CGPoint p) {
		position_ = CGPoint.make(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position_.x, position_.y);
	}

	public void setPositionY(float y) {
		position_ = CGPoint.make(position_.x, y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_ = CGPoint.make(x, y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint_ = CGPoint.make(p.x, p.y);
	}

	public void setContentSize(CGSize s) {
		contentSize_ = CGSize.make(s.width, s.height);
	}

	public void setContentSize(float w, float h) {
		contentSize_ = CGSize.make(w, h);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public void setScale(float s) {
		scaleX_ = scaleY_ = s;
	}

	/** The x scale; meaningful when both scales are equal. */
	public float getScale() {
		return scaleX_;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getScaleY() {
		return scaleY_;
	}

	/** Degrees, clockwise. */
	public void setRotation(float degrees) {
		rotation_ = degrees;
	}

	public float getRotation() {
		return rotation_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public boolean getVisible() {
		return visible_;
	}

	/** 0..255; does not cascade to children. */
	public void setOpacity(int opacity) {
		opacity_ = Math.max(0, Math.min(255, opacity));
	}

	public int getOpacity() {
		return opacity_;
	}

	/** Does not cascade to children. */
	public void setColor(ccColor3B c) {
		color_ = ccColor3B.ccc3(c.r, c.g, c.b);
	}

	public ccColor3B getColor() {
		return ccColor3B.ccc3(color_.r, color_.g, color_.b);
	}

	// ---- geometry

	/** Affine {a, b, c, d, tx, ty}: x' = a x + c y + tx, y' = b x + d y + ty. */
	private float[] nodeToParent() {
		double r = -Math.toRadians(rotation_);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float a = cos * scaleX_, b = sin * scaleX_, c = -sin * scaleY_, d = cos * scaleY_;
		float ax = anchorPoint_.x * contentSize_.width, ay = anchorPoint_.y * contentSize_.height;
		float tx = position_.x - a * ax - c * ay, ty = position_.y - b * ax - d * ay;
		if (!isRelativeAnchorPoint_) {
			tx += ax;
			ty += ay;
		}
		return new float[] { a, b, c, d, tx, ty };
	}

	private static float[] concat(float[] p, float[] m) {
		return new float[] { p[0] * m[0] + p[2] * m[1], p[1] * m[0] + p[3] * m[1],
				p[0] * m[2] + p[2] * m[3], p[1] * m[2] + p[3] * m[3],
				p[0] * m[4] + p[2] * m[5] + p[4], p[1] * m[4] + p[3] * m[5] + p[5] };
	}

	/** Into surface pixels: the top ancestor is scaled from the design size to the surface. */
	private float[] nodeToWorld() {
		float[] t = nodeToParent();
		for (CCNode n = parent_; n != null; n = n.parent_)
			t = concat(n.nodeToParent(), t);
		CGSize win = CCDirector.sharedDirector().winSize();
		float sx = win.width > 0 ? win.width / DESIGN_W : 1, sy = win.height > 0 ? win.height / DESIGN_H : 1;
		return concat(new float[] { sx, 0, 0, sy, 0, 0 }, t);
	}

	private static CGPoint apply(float[] t, float x, float y) {
		return CGPoint.make(t[0] * x + t[2] * y + t[4], t[1] * x + t[3] * y + t[5]);
	}

	public CGPoint convertToWorldSpace(CGPoint p) {
		return apply(nodeToWorld(), p.x, p.y);
	}

	/** A node scaled to nothing has no inside: the result is NaN. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		float[] t = nodeToWorld();
		float det = t[0] * t[3] - t[1] * t[2];
		if (det == 0)
			return CGPoint.make(Float.NaN, Float.NaN);
		float x = world.x - t[4], y = world.y - t[5];
		return CGPoint.make((t[3] * x - t[2] * y) / det, (t[0] * y - t[1] * x) / det);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent event) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
	}

	/** The content rect in the parent's space, after anchor, scale and rotation. */
	public CGRect getBoundingBox() {
		float[] t = nodeToParent();
		float w = contentSize_.width, h = contentSize_.height;
		CGPoint[] cs = { apply(t, 0, 0), apply(t, w, 0), apply(t, 0, h), apply(t, w, h) };
		float minX = cs[0].x, maxX = minX, minY = cs[0].y, maxY = minY;
		for (CGPoint p : cs) {
			minX = Math.min(minX, p.x);
			maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y);
			maxY = Math.max(maxY, p.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/** Whether touches at this world point may reach this node's children; clipping nodes narrow it. */
	public boolean clipContainsWorldPoint(CGPoint world) {
		return true;
	}

	// ---- drawing (the GL the director passes does nothing)

	public void visit(GL10 gl) {
		if (!visible_)
			return;
		gl.glPushMatrix();
		if (grid_ != null && grid_.isActive())
			grid_.beforeDraw(gl);
		transform(gl);
		int i = 0;
		for (; children_ != null && i < children_.size() && children_.get(i).zOrder_ < 0; i++)
			children_.get(i).visit(gl);
		draw(gl);
		for (; children_ != null && i < children_.size(); i++)
			children_.get(i).visit(gl);
		if (grid_ != null && grid_.isActive())
			grid_.afterDraw(gl, this);
		gl.glPopMatrix();
	}

	protected void transform(GL10 gl) {
		float[] t = nodeToParent();
		gl.glMultMatrixf(new float[] { t[0], t[1], 0, 0, t[2], t[3], 0, 0, 0, 0, 1, 0, t[4], t[5], 0, 1 }, 0);
	}

	protected void draw(GL10 gl) {
	}
}
