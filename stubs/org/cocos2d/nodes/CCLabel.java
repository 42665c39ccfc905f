// Stand-in for the cocos2d engine's text label: keeps its text, font and size, and measures the text.
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;

/**
 * The content size comes from a fixed measure, not from a font: a wide (CJK) character is one
 * font size wide, any other character 0.55 of it, and each line (split on \n) is 1.2 sizes high.
 */
public class CCLabel extends CCSprite {
	private String string_;
	private final String fontName_;
	private final float fontSize_;

	protected CCLabel(CharSequence string, String fontName, float fontSize) {
		fontName_ = fontName;
		fontSize_ = fontSize;
		setString(string);
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, fontName, fontSize);
	}

	public void setString(CharSequence string) {
		string_ = string.toString();
		String[] lines = string_.split("\n", -1);
		float w = 0;
		for (String line : lines) {
			float lw = 0;
			for (int i = 0; i < line.length(); i++)
				lw += line.charAt(i) >= 0x2E80 ? fontSize_ : 0.55f * fontSize_;
			w = Math.max(w, lw);
		}
		setTextureRect(CGRect.make(0, 0, (float) Math.ceil(w), (float) Math.ceil(lines.length * fontSize_ * 1.2f)));
	}

	public String getString() {
		return string_;
	}

	public String getFontName() {
		return fontName_;
	}

	public float getFontSize() {
		return fontSize_;
	}
}
