// Stand-in for the cocos2d engine's sprite frame: an image and the rect of it a sprite shows.
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	final String imagePath_;
	final CGRect rect_;

	CCSpriteFrame(String imagePath, CGRect rect) {
		imagePath_ = imagePath;
		rect_ = CGRect.make(rect.origin, rect.size);
	}
}
