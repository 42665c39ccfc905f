// Stand-in for the cocos2d engine's animation: a list of frames with a delay per frame (the name is not kept).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay_;
	private final ArrayList<CCSpriteFrame> frames_;
	private final int loops_;

	private CCAnimation(float delay, List<CCSpriteFrame> frames, int loops) {
		delay_ = delay;
		frames_ = new ArrayList<CCSpriteFrame>(frames);
		loops_ = loops;
	}

	public static CCAnimation animation(String name) {
		return new CCAnimation(0, new ArrayList<CCSpriteFrame>(), 1);
	}

	/** loops: how many times the frames play, -1 for ever. */
	public static CCAnimation animation(String name, float delay, List<CCSpriteFrame> frames, int loops) {
		return new CCAnimation(delay, frames, loops);
	}

	/** Adds the whole image at this asset path as a frame. */
	public void addFrame(String assetPath) {
		frames_.add(new CCSprite(assetPath).displayedFrame());
	}

	public List<CCSpriteFrame> frames() {
		return frames_;
	}

	public float delay() {
		return delay_;
	}

	public int loops() {
		return loops_;
	}
}
