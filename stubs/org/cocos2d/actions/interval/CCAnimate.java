// Stand-in for the cocos2d engine's frame animation action.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Shows the animation's frames on the target sprite, spread evenly over the duration, as many
 * times as the animation loops; an animation looping for ever never ends. When it stops it puts
 * the sprite's first frame back if asked to, else the last frame shown stays.
 */
public class CCAnimate extends CCIntervalAction {
	protected final CCAnimation animation;
	protected final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	public static CCAnimate action(float d, CCAnimation anim, boolean restore) {
		return new CCAnimate(d, anim, restore);
	}

	/** Each pass lasts the animation's delay times its number of frames. */
	public static CCAnimate action(CCAnimation anim, boolean restore) {
		CCAnimate a = new CCAnimate(0, anim, restore);
		a.setDelay(anim.delay());
		return a;
	}

	protected CCAnimate(float d, CCAnimation anim, boolean restore) {
		super(d);
		animation = anim;
		restoreOriginalFrame = restore;
	}

	private int passes() {
		return Math.max(1, animation.loops());
	}

	/** Sets the time each frame shows. */
	public void setDelay(float delay) {
		duration = delay * animation.frames().size() * passes();
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		original = ((CCSprite) aTarget).displayedFrame();
	}

	@Override
	public void step(float dt) {
		if (animation.loops() >= 0) {
			super.step(dt);
		} else {
			elapsed += dt;
			update(duration > 0 ? elapsed % duration / duration : 1);
		}
	}

	@Override
	public boolean isDone() {
		return animation.loops() >= 0 && super.isDone();
	}

	@Override
	public void update(float t) {
		List<CCSpriteFrame> frames = animation.frames();
		int n = frames.size() * passes();
		if (n > 0)
			((CCSprite) target).setDisplayFrame(frames.get(Math.min(n - 1, (int) (t * n)) % frames.size()));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && target != null)
			((CCSprite) target).setDisplayFrame(original);
		super.stop();
	}

	@Override
	public CCAnimate copy() {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}
}
