// Stand-in for the cocos2d engine's RGB colour; components are clamped to 0..255.
package org.cocos2d.types;

public class ccColor3B {
	public static final ccColor3B ccYELLOW = ccc3(255, 255, 0);
	public static final ccColor3B ccRED = ccc3(255, 0, 0);
	public static final ccColor3B ccBLACK = ccc3(0, 0, 0);
	public static final ccColor3B ccGRAY = ccc3(166, 166, 166);

	public int r, g, b;

	/**
	 * cocos2d-android stores components unchanged; this stub clamps them.
	 */
	public ccColor3B(int r, int g, int b) {
		this.r = clamp(r);
		this.g = clamp(g);
		this.b = clamp(b);
	}

	public static ccColor3B ccc3(int r, int g, int b) {
		return new ccColor3B(r, g, b);
	}

	static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}
}
