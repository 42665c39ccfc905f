// Stand-in for the cocos2d engine's grid effect base, the type of CCNode.grid_; no effect creates one here.
package org.cocos2d.grid;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;

public abstract class CCGridBase {
	public abstract boolean isActive();

	public abstract void beforeDraw(GL10 gl);

	public abstract void afterDraw(GL10 gl, CCNode target);
}
