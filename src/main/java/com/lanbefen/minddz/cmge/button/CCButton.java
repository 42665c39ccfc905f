/*
 * Sprite button that gets touches from the cocos2d targeted dispatcher. It greys out while pressed
 * and restores on release. A release inside both its hit rectangle and its bounding box
 * reflectively calls the target's method named by selector, passing the button. Create it through
 * initWithPar: the constructor registers for touches, then initext sets the target, selector and
 * hit rectangle that the touch handlers read. The button unregisters when it leaves the scene.
 */
package com.lanbefen.minddz.cmge.button;

import android.view.MotionEvent;

import com.lanbefen.minddz.cmge.config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCButton extends CCSprite implements CCTouchDelegateProtocol {

	/**
	 * Name of a public method on targetCallback that takes one Object parameter.
	 */
	protected String selector;
	protected Object targetCallback;

	private Method invocation;

	private boolean isSelected_ = false;
	/**
	 * touchBegin is set on press and compared with touchEnd on release for the vertical-drift
	 * check.
	 */
	CGPoint touchBegin, touchEnd;
	/**
	 * Hit area tested against GL touch points multiplied by config.scale; the bounding-box test
	 * instead uses unscaled parent-space points.
	 */
	CGRect myRect;
	
	private boolean isUsable = true;

	public CCButton(String filename) {
		super(filename);
		registerWithTouchDispatcher();
	}

	public void selected() {
		if (!isSelected_) {
			isSelected_ = true;
			// The isSelected_ guard keeps repeated presses from re-tinting.
			setColor(ccColor3B.ccc3(100, 100, 100));
		}
	}

	public void unselected() {
		if (isSelected_) {
			isSelected_ = false;
			setColor(ccColor3B.ccc3(256, 256, 256));
		}
	}
	
	/**
	 * When false, press, move and cancel are ignored and a release fires nothing.
	 */
	public void setUsable(boolean isEnable) {
		this.isUsable = isEnable;
	}

	@Override
	public void onExit() {
		super.onExit();
		// Removing the delegate stops the dispatcher from delivering touches to a node that has
		// left the scene.
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public static CCButton initWithPar(String filename, Object target,
			String selector, CGRect rect) {
		CCButton m = new CCButton(filename);
		m.initext(filename, target, selector, rect);
		return m;
	}

	public void initext(String filename, Object target, String selector,
			CGRect rect) {
		this.targetCallback = target;
		this.selector = selector;
		this.myRect = rect;
		invocation = null;

	}

	protected void registerWithTouchDispatcher() {
		// A priority near Integer.MIN_VALUE puts this delegate ahead of most others; false means
		// touches are not swallowed.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,
				Integer.MIN_VALUE + 2, false);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean result = false;
		try {
			
			if (!isUsable) {
				return result;
			}
			touchBegin = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));
			// Scaled test: with config.scale (2,2), a touch at (100,50) is checked as (200,100)
			// against myRect.
			if (!CGRect.containsPoint(myRect, CGPoint.ccp(touchBegin.x
					* config.scale.x, touchBegin.y * config.scale.y)))
				return result;
			// Greys out only when the touch also falls inside the sprite's bounding box in parent
			// space.
			CGPoint local = this.getParent().convertToNodeSpace(touchBegin);
			if (CGRect.containsPoint(this.getBoundingBox(), local)) {
				selected();
			}
		} catch (Exception e) {
		}
		// Claims the touch whenever it passes the myRect test, even if it missed the bounding box
		// or an exception occurred.
		return true;

	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isUsable) {
			return false;
		}
		try{
		CGPoint touch = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		CGPoint local = this.getParent().convertToNodeSpace(touch);
		// Sliding off the sprite drops the pressed state; sliding back does not restore it.
		if (!CGRect.containsPoint(this.getBoundingBox(), local)) {
			unselected();
		}
		}catch(Exception e){
		}
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean result = false;
		if (isSelected_) {
			// Restores colour before the usability check, so a button disabled mid-press does not
			// stay grey.
			this.setColor(ccColor3B.ccc3(256, 256, 256));
		}
		if(!isUsable|| !isSelected_) 
    		return result;
		if (isSelected_) {
			isSelected_ = false;
			touchEnd = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));
			CGPoint touchE = CGPoint.make(touchEnd.x * config.scale.x,
					touchEnd.y * config.scale.y);
			try {
				// a tap counts only if it stayed vertically close to where it began
				if (Math.abs(touchBegin.y - touchEnd.y) < 10
						&& CGRect.containsPoint(myRect, touchE)) {
					CGPoint local = this.getParent().convertToNodeSpace(
							touchEnd);
					CGRect r = this.getBoundingBox();
					if (CGRect.containsPoint(r, local)) {
						invocation = null;
						if (targetCallback != null && selector != null) {
							Class<?> c = targetCallback.getClass();

							try {
								// Looked up on every successful release; getMethod finds only
								// public methods, and a missing method just prints a stack trace.
								invocation = c.getMethod(selector, Object.class);
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (NoSuchMethodException e) {
								e.printStackTrace();
							}
						}
						if (targetCallback != null & invocation != null) {
							try {
								invocation.invoke(targetCallback, this);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
						// True whenever the release lands inside the bounding box, whether or not
						// a callback ran.
						result = true;
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if(!isUsable) {
			return false;
		}
			CGPoint touch = CCDirector.sharedDirector().convertToGL(
					CGPoint.make(event.getX(), event.getY()));
			CGPoint local = this.getParent().convertToNodeSpace(touch);
			// Like a move, a cancelled touch outside the bounding box drops the pressed state.
			if (!CGRect.containsPoint(this.getBoundingBox(), local)) {
				unselected();
			}
	
		return false;
	}

}
