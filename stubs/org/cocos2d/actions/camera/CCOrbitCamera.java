// Stand-in for the cocos2d engine's orbiting camera action.
package org.cocos2d.actions.camera;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/**
 * A flat stand-in for turning the target about its vertical axis: its horizontal scale follows
 * the cosine of the angle, which runs from angleZ to angleZ + deltaAngleZ. Radius and the X
 * angles only move a 3D camera, so they change nothing here.
 */
public class CCOrbitCamera extends CCIntervalAction {
	protected final float angleZ, deltaAngleZ;
	private float scaleX;

	public static CCOrbitCamera action(float t, float radius, float deltaRadius, float angleZ, float deltaAngleZ, float angleX, float deltaAngleX) {
		return new CCOrbitCamera(t, angleZ, deltaAngleZ);
	}

	protected CCOrbitCamera(float t, float z, float deltaZ) {
		super(t);
		angleZ = z;
		deltaAngleZ = deltaZ;
	}

	@Override
	public void startWithTarget(CCNode aTarget) {
		super.startWithTarget(aTarget);
		scaleX = aTarget.getScaleX();
	}

	@Override
	public void update(float t) {
		target.setScaleX(scaleX * (float) Math.cos(Math.toRadians(angleZ + deltaAngleZ * t)));
	}

	@Override
	public CCOrbitCamera copy() {
		return new CCOrbitCamera(duration, angleZ, deltaAngleZ);
	}
}
