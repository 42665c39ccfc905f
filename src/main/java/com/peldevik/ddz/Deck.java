package com.peldevik.ddz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The 54 cards: ranks 1..13 in each suit 0..3 as (suit << 4) | rank, plus the jokers 0x0E and 0x0F.
 * Deals hand out the next 17 cards per hand and then the last 3.
 */
public class Deck {

	private List<Card> cards = new ArrayList<Card>();
	private int pos = 0;

	public void fill() {
		cards.clear();
		for (int suit = 0; suit < 4; suit++) {
			for (int rank = 1; rank <= 13; rank++) {
				cards.add(new Card((suit << 4) | rank));
			}
		}
		cards.add(new Card(0x0E));
		cards.add(new Card(0x0F));
		pos = 0;
	}

	public void debug() {
		Card.dump_cards(cards);
	}

	/**
	 * The seed is mixed with the clock, so equal seeds still give a different order each deal.
	 */
	public void shuffle(int seed) {
		Collections.shuffle(cards, new Random(System.nanoTime() + seed));
		pos = 0;
	}

	public void get_hole_cards(HoleCards hole_cards) {
		hole_cards.clear();
		for (int i = 0; i < 17; i++) {
			hole_cards.add_card(cards.get(pos++));
		}
	}

	public void get_community_cards(CommunityCards community_cards) {
		community_cards.clear();
		for (int i = cards.size() - 3; i < cards.size(); i++) {
			community_cards.add_card(cards.get(i));
		}
	}
}
