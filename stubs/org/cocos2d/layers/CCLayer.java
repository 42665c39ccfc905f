// Stand-in for the cocos2d engine's layer: a full-screen node that can take touches and keys.
package org.cocos2d.layers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

/**
 * Positioned by its bottom-left corner, 800x480 by default. With touches enabled it registers
 * through registerWithTouchDispatcher when it enters (before its children enter) and is removed
 * when it exits; with keys enabled the director offers it key events while it runs.
 */
public class CCLayer extends CCNode implements CCTouchDelegateProtocol {
	protected boolean isTouchEnabled_;
	protected boolean isKeyEnabled_;

	public CCLayer() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.x = anchorPoint_.y = 0.5f;
		contentSize_.set(DESIGN_W, DESIGN_H);
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	/** By default a standard delegate: every phase of the touches no swallowing delegate took. */
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	public void setIsTouchEnabled(boolean enabled) {
		if (isTouchEnabled_ == enabled)
			return;
		isTouchEnabled_ = enabled;
		if (isRunning_) {
			if (enabled)
				registerWithTouchDispatcher();
			else
				CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		}
	}

	public void setIsKeyEnabled(boolean enabled) {
		if (isKeyEnabled_ == enabled)
			return;
		isKeyEnabled_ = enabled;
		if (isRunning_) {
			if (enabled)
				CCDirector.sharedDirector().addKeyDelegate(this);
			else
				CCDirector.sharedDirector().removeKeyDelegate(this);
		}
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled_)
			registerWithTouchDispatcher();
		if (isKeyEnabled_)
			CCDirector.sharedDirector().addKeyDelegate(this);
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled_)
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		if (isKeyEnabled_)
			CCDirector.sharedDirector().removeKeyDelegate(this);
		super.onExit();
	}

	/** Falls back to the single-touch form, which claims nothing by default. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return ccTouchBegan(event);
	}

	public boolean ccTouchBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}

	public boolean ccKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean ccKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
