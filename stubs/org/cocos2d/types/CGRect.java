// Stand-in for the cocos2d engine's rectangle type: an origin and a size, y up.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect() {
		this(0, 0, 0, 0);
	}

	public CGRect(float x, float y, float w, float h) {
		origin = new CGPoint(x, y);
		size = new CGSize(w, h);
	}

	public static CGRect make(float x, float y, float w, float h) {
		return new CGRect(x, y, w, h);
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		return new CGRect(origin.x, origin.y, size.width, size.height);
	}

	/** Half-open: the left and bottom edges are inside, the right and top edges are not. */
	public static boolean containsPoint(CGRect r, CGPoint p) {
		return r.contains(p.x, p.y);
	}

	public boolean contains(float x, float y) {
		return x >= origin.x && y >= origin.y && x < origin.x + size.width && y < origin.y + size.height;
	}
}
