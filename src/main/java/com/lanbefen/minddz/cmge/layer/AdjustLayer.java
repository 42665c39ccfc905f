/*
 * Lays out a message as CCLabel children inside a fixed box, choosing font size and line breaks
 * from the message length. The constructor stores the box width before anything else because
 * autoLine measures each growing prefix of the text against mWidth to decide where to break. The
 * two-line branch aligns the second line's left edge with the first. The long-text branch takes
 * its font size from positiveRoot and stacks rows from the top, anchored at their bottom-left
 * corners.
 */
package com.lanbefen.minddz.cmge.layer;

import com.lanbefen.minddz.cmge.config;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

/**
 * Shows a message inside a width x height area, laid out by character count. Up to 16 characters
 * give one centred line. Up to 45 give two lines. Anything longer fills the area top-down in a
 * font sized by positiveRoot.
 */
public class AdjustLayer extends CCLayer {
	
	public AdjustLayer() {
		
	}
	
	/**
	 * Line-width limit read by autoLine; it must hold the box width before autoLine is called.
	 */
	float mWidth;
	float mHeight;

	public AdjustLayer(float width, float height ,String info) {
		mWidth = width;
		mHeight = height;
		setContentSize(CGSize.make(width, height));
		float textSize = 30f;
		float padding_y = 10f;
		
		if(info.length() <= 16) {
			CCLabel label = CCLabel.makeLabel(info, config.FONT_NAME, textSize);
			label.setPosition(width / 2.0f, height / 2.0f);
			addChild(label);
		} else if(info.length() <= 45) {
			// Font size steps down with length: 31 to 45 characters use 25, 28 to 30 use 27, and
			// 17 to 27 keep 30.
			if(info.length() > 30) textSize = 25f;
			else if(info.length() > 27) textSize = 27f;
			
			String[] strs = autoLine(info, textSize).split("\n");
			CCLabel label = CCLabel.makeLabel(strs[0], config.FONT_NAME, textSize);
			// The first line sits just above the centre, raised by half its own height plus
			// padding_y.
			label.setPosition(width / 2.0f, height / 2.0f + label.getContentSize().height / 2.0f + padding_y);
			addChild(label);
			
			CCLabel label2 = CCLabel.makeLabel(strs.length > 1 ? strs[1] : "", config.FONT_NAME, textSize);
			// The first line's centre minus half its width gives its left edge, and adding half of
			// label2's width puts label2's left edge on that same x.
			label2.setPosition(label.getPosition().x - label.getContentSize().width / 2.0f + label2.getContentSize().width / 2.0f, 
					height / 2.0f - label2.getContentSize().height / 2.0f );
			addChild(label2);
		} else {
			if(info.length() > 45) {
				// font size chosen so that the text roughly fills the layer area
				textSize = (float) positiveRoot(1, 10, -(width * height / info.length()));
				padding_y = 10f;
				// The row pitch equals the cell height assumed by the quadratic above, so the rows
				// roughly fill the box height.
				float cellHeight = textSize + padding_y;
				String[] infos = autoLine(info, textSize).split("\n");

				for(int i=0; i<infos.length; i++) {
					CCLabel label = CCLabel.makeLabel(infos[i], config.FONT_NAME, textSize);
					label.setAnchorPoint(0, 0);
					// Row i's bottom edge sits (i+1) pitches below the top, so row 0 fills the top
					// cell; each row is inset 10 from the left.
					label.setPosition(10f, height - (i + 1) * cellHeight);
					addChild(label);
				}
				
				setAnchorPoint(0.5f, 0.5f);
				return;
			}
			textSize = 25f;
			String[] strs = autoLine(info, textSize).split("\n");
			CCLabel label = CCLabel.makeLabel(strs[0], config.FONT_NAME, textSize);
			label.setPosition(width / 2.0f, height / 2.0f + label.getContentSize().height + padding_y);
			addChild(label);
			label = CCLabel.makeLabel(strs[1], config.FONT_NAME, textSize);
			label.setPosition(width / 2.0f, height / 2.0f);
			addChild(label);
			label = CCLabel.makeLabel(strs[2], config.FONT_NAME, textSize);
			label.setPosition(width / 2.0f, height / 2.0f - label.getContentSize().height - padding_y);
			addChild(label);
		}
	}
	
	
	/**
	 * Appends one character at a time and measures the prefix with a throwaway label. When it no
	 * longer fits, the prefix, including the character that overflowed, is closed with a newline.
	 * The tail is appended on the last character.
	 */
	public String autoLine(String string,float textSize) {
		
		String retString = "";
		String str = "";
		for(int i=0; i<string.length(); i++) {
			str = str + string.charAt(i);
			CCLabel label = CCLabel.makeLabel(str, config.FONT_NAME, textSize);
			// textSize acts as a margin, so a line ends once its width plus one font size exceeds
			// mWidth.
			if(label.getContentSize().width + textSize > mWidth) {
				retString += str + "\n";
				str = "";
			} else if(i == string.length() - 1)
				retString += str;
		}
		return retString;
	}
	
	/**
	 * Returns a positive real root of a*x*x + b*x + c. root1 wins over root2 when both are
	 * positive, and 30 is returned when there is no real or no positive root.
	 */
	public static double positiveRoot(double a, double b, double c) {
		double result = 30f;
		double root1, root2;
		double radic = b * b - 4 * a * c;
		if (radic < 0f) {
		} else if (radic == 0f) {
			result = root1 = -b / (2 * a);
		} else {
			double r = Math.sqrt(radic);
			root1 = (-b + r) / (2 * a);
			root2 = (-b - r) / (2 * a);
			if(root2 > 0f)
				result = root2;
			if(root1 > 0f)
				result = root1;
		}
		return result;
	}
}
