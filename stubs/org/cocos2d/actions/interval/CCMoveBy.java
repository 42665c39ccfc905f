// Stand-in for the cocos2d engine's move-by action.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

/** Moves the target by a distance from wherever it is when the action starts. */
public class CCMoveBy extends CCMoveTo {
	public static CCMoveBy action(float d, CGPoint delta) {
		return new CCMoveBy(d, delta);
	}

	protected CCMoveBy(float d, CGPoint delta) {
		super(d, delta);
	}

	@Override
	protected CGPoint moveDelta() {
		return point;
	}

	@Override
	public CCMoveBy copy() {
		return new CCMoveBy(duration, point);
	}
}
