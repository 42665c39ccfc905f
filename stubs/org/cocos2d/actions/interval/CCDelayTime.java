// Stand-in for the cocos2d engine's wait action.
package org.cocos2d.actions.interval;

/** Changes nothing; it only takes its time, mostly inside a sequence. */
public class CCDelayTime extends CCIntervalAction {
	public static CCDelayTime action(float d) {
		return new CCDelayTime(d);
	}

	protected CCDelayTime(float d) {
		super(d);
	}

	@Override
	public CCDelayTime copy() {
		return new CCDelayTime(duration);
	}
}
