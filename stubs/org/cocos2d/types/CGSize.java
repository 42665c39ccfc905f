// Stand-in for the cocos2d engine's size type: a mutable width and height.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public CGSize() {
	}

	public CGSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public static CGSize make(float width, float height) {
		return new CGSize(width, height);
	}

	public void set(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
