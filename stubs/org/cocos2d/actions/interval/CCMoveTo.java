// Stand-in for the cocos2d engine's move-to action.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the target in a straight line to a point of its parent. */
public class CCMoveTo extends CCIntervalAction {
	protected final CGPoint point;
	protected CGPoint start;
	protected CGPoint delta;

	public static CCMoveTo action(float d, CGPoint pos) {
		return new CCMoveTo(d, pos);
	}

	protected CCMoveTo(float d, CGPoint pos) {
		super(d);
		point = CGPoint.make(pos.x, pos.y);
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		start = aTarget.getPosition();
		delta = moveDelta();
	}

	/** The whole way to go from start. */
	protected CGPoint moveDelta() {
		return CGPoint.make(point.x - start.x, point.y - start.y);
	}

	@Override
	public void update(float t) {
		target.setPosition(CGPoint.make(start.x + delta.x * t, start.y + delta.y * t));
	}

	@Override
	public CCMoveTo copy() {
		return new CCMoveTo(duration, point);
	}
}
