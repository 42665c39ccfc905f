/*
 * Clips a sprite and its children to the sprite's on-screen bounds with the OpenGL scissor test.
 * visit keeps the usual traversal, with negative-z children first, then the sprite, then the rest.
 * It wraps that traversal between beforeDraw, which enables scissoring with a rectangle taken from
 * position and content size divided by config.scale, and afterDraw, which disables it.
 */
package com.lanbefen.minddz.cmge.welcome;

import android.graphics.Bitmap;

import com.lanbefen.minddz.cmge.config;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCShadeSprite extends CCSprite{
	/** allocates and initializes a CCShadeSprite */
	public static CCShadeSprite node() {
		return new CCShadeSprite();
	}

	public CCShadeSprite() {
		super();
	}

	public static CCShadeSprite create(String filename) {
		return new CCShadeSprite(filename);
	}

	public CCShadeSprite(String filename) {
		super(filename);
	}
	/** initializes a CCShadeSprite with a Bitmap */
	public CCShadeSprite(Bitmap image) {
		super(image);
	}

	public CCShadeSprite(CCSpriteFrame frame) {
		super(frame);
	}

	public void beforeDraw(GL10 gl) {
		gl.glEnable(GL10.GL_SCISSOR_TEST); // 启动剪裁测试，只有在剪裁矩形中的像素才会被显示

		// The rectangle treats the position as the sprite's centre; e.g. x 400, width 200, scale.x
		// 2 gives x = 200 - 50 = 150 and width 100.
		int x = (int)(getPosition().x / config.scale.x - contentSize_.width	/ 2 / config.scale.x);
		int y = (int)(getPosition().y / config.scale.y - contentSize_.height / 2 / config.scale.y);
		int width = (int)(contentSize_.width/ config.scale.x);
		int height = (int)(contentSize_.height/ config.scale.y);
		gl.glScissor(x, y, width, height);
	}

	public void afterDraw(GL10 gl) {
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}

	@Override
	public void visit(GL10 gl) {
		if (!visible_)
			return;

		gl.glPushMatrix();

		if ((this.grid_ != null) && (grid_.isActive())) {
			this.grid_.beforeDraw(gl);
		}
		
		// The scissor is set before transform, so the rectangle comes from the position alone, and
		// every child drawn after it is clipped.
		beforeDraw(gl);
		transform(gl);

		if (children_ != null) {
			int i = 0;
			for (; i < children_.size(); i++) {
				CCNode child = this.children_.get(i);

				// Assumes children_ is ordered by zOrder: the loop stops at the first non-negative
				// child, so only negative ones are drawn behind the sprite.
				if (child.zOrder_ >= 0)
					break;
				child.visit(gl);
			}
		}

		draw(gl);

		if (children_ != null) {
			int i = 0;
			for (; i < children_.size(); i++) {
				CCNode child = this.children_.get(i);
				if (child.zOrder_ >= 0)
					child.visit(gl);
			}
		}

		if ((this.grid_ != null) && (grid_.isActive()))
			this.grid_.afterDraw(gl, this);

		// Disabled only after the grid's afterDraw, so the grid output is clipped too and later
		// nodes are not.
		afterDraw(gl);
		
		gl.glPopMatrix();
	}

}
