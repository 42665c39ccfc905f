// Stand-in for the cocos2d engine's fade-out action.
package org.cocos2d.actions.interval;

/** Fades the target to opacity 0. */
public class CCFadeOut extends CCFadeTo {
	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}

	protected CCFadeOut(float d) {
		super(d, 0);
	}

	@Override
	public CCFadeOut copy() {
		return new CCFadeOut(duration);
	}
}
