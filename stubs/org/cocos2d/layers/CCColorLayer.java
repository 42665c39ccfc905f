// Stand-in for the cocos2d engine's colour layer: a layer filled with one colour and opacity.
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	protected CCColorLayer(ccColor4B color) {
		this(color, DESIGN_W, DESIGN_H);
	}

	protected CCColorLayer(ccColor4B color, float w, float h) {
		color_ = ccColor3B.ccc3(color.r, color.g, color.b);
		opacity_ = color.a;
		contentSize_.set(w, h);
	}

	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer(color);
	}

	public static CCColorLayer node(ccColor4B color, float w, float h) {
		return new CCColorLayer(color, w, h);
	}
}
