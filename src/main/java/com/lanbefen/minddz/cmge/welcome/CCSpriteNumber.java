/*
 * Draws a non-negative integer as digit images named filePath + digit + ".png". The sprite itself
 * shows the ones digit. Each higher digit is a child anchored at its right-middle and shifted left
 * by the running width, and width ends as the total width of all digits.
 */
package com.lanbefen.minddz.cmge.welcome;

import org.cocos2d.nodes.CCSprite;

class CCSpriteNumber extends CCSprite {
	float width = 0;
	final static int padding = 0;

	public static CCSpriteNumber create(int number, String filePath) {
		return new CCSpriteNumber(number, filePath);

	}

	public CCSpriteNumber(int number, String filePath) {
		// For 305: the sprite shows "5", then child "0" goes at x 0 and "3" at minus the width of
		// "0"; for 0 the loop never runs.
		super(filePath + number % 10 + ".png");

		number = number / 10;
		width = 0;
		while (number > 0) {

			String fileName = filePath + number % 10 + ".png";
			CCSprite digit = CCSprite.sprite(fileName);
			digit.setAnchorPoint(1, 0.5f);
			digit.setPosition(-width, digit.getContentSize().height / 2);
			super.addChild(digit);
			width = width + digit.getContentSize().width + padding;
			number = number / 10;
		}
		width = width + super.getContentSize().width;
	}

	/**
	 * Old digit children are removed and the base frame is swapped to the new ones digit before
	 * the row is rebuilt the same way.
	 */
	public void setNumber(int number, String filePath) {
		this.removeAllChildren(true);
		CCSprite first = CCSprite.sprite(filePath + number % 10 + ".png");

		this.setDisplayFrame(first.displayedFrame());
		number = number / 10;
		width = 0;
		while (number > 0) {

			String fileName = filePath + number % 10 + ".png";

			CCSprite digit = CCSprite.sprite(fileName);
			digit.setAnchorPoint(1, 0.5f);
			digit.setPosition(-width, digit.getContentSize().height / 2);
			super.addChild(digit);
			width = width + digit.getContentSize().width + padding;
			number = number / 10;
		}
		width = width + super.getContentSize().width;
	}
}
