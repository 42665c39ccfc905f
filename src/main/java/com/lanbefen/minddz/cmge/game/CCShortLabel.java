package com.lanbefen.minddz.cmge.game;

import org.cocos2d.nodes.CCLabel;

class CCShortLabel extends CCLabel {
	protected CCShortLabel(CharSequence string, String fontname, float fontsize, float viewWidth) {
		super(string, fontname, fontsize);
		
		// Text much wider than the view is cut down and ends with an ellipsis
		float mWidth = super.getContentSize().width;
		if (mWidth > 1.6f*viewWidth) {
			// Keeps about 1.4 view widths of text, assuming even glyph widths: 20 characters of
			// width 200 in a 100-wide view keep 14.
			CharSequence str = string.subSequence(0, (int) (1.4f * viewWidth/mWidth* string.length()));
			super.setString(str+"..."); 
		}
	}

	public static CCShortLabel makeLabel(String string, String fontname, float fontsize, float viewWidth) {
		return new CCShortLabel(string, fontname, fontsize, viewWidth);
	}
}
