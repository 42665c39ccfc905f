// Stand-in for the cocos2d engine's scene: the root node the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public CCScene() {
		isRelativeAnchorPoint_ = false;
		anchorPoint_.x = anchorPoint_.y = 0.5f;
		contentSize_.set(DESIGN_W, DESIGN_H);
	}

	public static CCScene node() {
		return new CCScene();
	}
}
