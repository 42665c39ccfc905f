/*
 * Provides two comparators that order cards by face value and break ties by suit. ASC puts lower
 * faces first, and DESC reverses both comparisons so that higher faces come first.
 */
package com.peldevik.ddz;

import java.util.Comparator;

public class CardSort {
	public static class ASC extends Card implements Comparator<Card> {
		@Override
		public int compare(Card c1, Card c2) {
			int ret = 0;
			if (c1.getFace() > c2.getFace()) {
				ret = 1;
			} else if (c1.getFace() < c2.getFace()) {
				ret = -1;
			} else {
				if (c1.getSuit() > c2.getSuit()) {
					ret = 1;
				} else if (c1.getSuit() < c2.getSuit()) {
					ret = -1;
				}
			}

			return ret;
		}
	}

	public static class DESC extends Card implements Comparator<Card> {
		@Override
		public int compare(Card c1, Card c2) {
			int ret = 0;
			if (c1.getFace() > c2.getFace()) {
				ret = -1;
			} else if (c1.getFace() < c2.getFace()) {
				ret = 1;
			} else {
				// Suit order is reversed as well, so DESC is the exact inverse of ASC, and cards
				// with equal face and suit still compare as 0.
				if (c1.getSuit() > c2.getSuit()) {
					ret = -1;
				} else if (c1.getSuit() < c2.getSuit()) {
					ret = 1;
				}
			}

			return ret;
		}
	}
}
