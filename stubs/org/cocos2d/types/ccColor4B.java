// Stand-in for the cocos2d engine's RGBA colour; components are clamped to 0..255.
package org.cocos2d.types;

public class ccColor4B {
	public int r, g, b, a;

	public ccColor4B(int r, int g, int b, int a) {
		this.r = ccColor3B.clamp(r);
		this.g = ccColor3B.clamp(g);
		this.b = ccColor3B.clamp(b);
		this.a = ccColor3B.clamp(a);
	}

	public static ccColor4B ccc4(int r, int g, int b, int a) {
		return new ccColor4B(r, g, b, a);
	}
}
