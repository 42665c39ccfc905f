/*
 * Groups a hand into runs of equal adjacent cards after sorting it, and files each run by its
 * size. statistics must run before the getters, which return the live internal lists, and each
 * call clears the previous result. Besides the per-size lists, it builds cumulative layers that
 * take one, two or three cards from each run large enough to supply them.
 */
package com.peldevik.ddz;

import java.util.ArrayList;
import java.util.List;

public class CardStatistics {
	/**
	 * card1 to card4 hold the cards of runs of exactly one, two, three or four equal cards, kept
	 * in the order they appear in the sorted list.
	 */
	private List<Card> card1;
	private List<Card> card2;
	private List<Card> card3;
	private List<Card> card4;

	/**
	 * line1 gets the first card of every run, line2 the first two cards of each run of at least
	 * two, and line3 the first three cards of each run of at least three.
	 */
	private List<Card> line1;
	private List<Card> line2;
	private List<Card> line3;

	private int len;

	public CardStatistics() {
		this.card1 = new ArrayList<Card>();
		this.card2 = new ArrayList<Card>();
		this.card3 = new ArrayList<Card>();
		this.card4 = new ArrayList<Card>();

		this.line1 = new ArrayList<Card>();
		this.line2 = new ArrayList<Card>();
		this.line3 = new ArrayList<Card>();
	}

	public void clear() {
		this.card1.clear();
		this.card2.clear();
		this.card3.clear();
		this.card4.clear();

		this.line1.clear();
		this.line2.clear();
		this.line3.clear();
	}

	public int statistics(List<Card> list) {

		// Clearing first keeps a reused instance from mixing this hand with the cards of an
		// earlier call.
		this.clear();
		this.len = list.size();

		Card.sort_by_ascending(list);
		// Reading element 0 means an empty list throws here, so callers must pass at least one
		// card.
		Card temp = list.get(0);

		int count = 0;

		int i;
		for (i = 1; i < list.size(); i++) {
			// temp always holds the previous card, so count is the number of cards after the first
			// in the current run of equal neighbours.
			if (temp.equals(list.get(i))) {
				count++;
			} else {
				// When a run ends at i, it fills the count+1 positions from i-count-1 to i-1. For
				// example, count 2 at i 5 means positions 2, 3 and 4 form a triple.
				if (count == 0) {
					this.card1.add(list.get(i - 1));
					this.line1.add(list.get(i - 1));
				} else if (count == 1) {
					this.card2.add(list.get(i - 2));
					this.card2.add(list.get(i - 1));

					this.line1.add(list.get(i - 2));

					this.line2.add(list.get(i - 2));
					this.line2.add(list.get(i - 1));
				} else if (count == 2) {

					this.card3.add(list.get(i - 3));
					this.card3.add(list.get(i - 2));
					this.card3.add(list.get(i - 1));

					this.line1.add(list.get(i - 3));
					this.line2.add(list.get(i - 3));
					this.line2.add(list.get(i - 2));
					this.line3.add(list.get(i - 3));
					this.line3.add(list.get(i - 2));
					this.line3.add(list.get(i - 1));
				} else if (count == 3) {
					this.card4.add(list.get(i - 4));
					this.card4.add(list.get(i - 3));
					this.card4.add(list.get(i - 2));
					this.card4.add(list.get(i - 1));

					this.line1.add(list.get(i - 4));
					this.line2.add(list.get(i - 4));
					this.line2.add(list.get(i - 3));

					this.line3.add(list.get(i - 4));
					this.line3.add(list.get(i - 3));
					this.line3.add(list.get(i - 2));
				}
				count = 0;
			}
			temp = list.get(i);
		}
		// After the loop, i equals list.size(), so the same indexing flushes the final run, which
		// the loop never closes because no later card differs from it.
		if (count == 0) {
			this.card1.add(list.get(i - 1));
			this.line1.add(list.get(i - 1));
		} else if (count == 1) {
			this.card2.add(list.get(i - 2));
			this.card2.add(list.get(i - 1));

			this.line1.add(list.get(i - 2));

			this.line2.add(list.get(i - 2));
			this.line2.add(list.get(i - 1));
		} else if (count == 2) {

			this.card3.add(list.get(i - 3));
			this.card3.add(list.get(i - 2));
			this.card3.add(list.get(i - 1));

			this.line1.add(list.get(i - 3));
			this.line2.add(list.get(i - 3));
			this.line2.add(list.get(i - 2));
			this.line3.add(list.get(i - 3));
			this.line3.add(list.get(i - 2));
			this.line3.add(list.get(i - 1));
		} else if (count == 3) {
			this.card4.add(list.get(i - 4));
			this.card4.add(list.get(i - 3));
			this.card4.add(list.get(i - 2));
			this.card4.add(list.get(i - 1));

			this.line1.add(list.get(i - 4));
			this.line2.add(list.get(i - 4));
			this.line2.add(list.get(i - 3));

			this.line3.add(list.get(i - 4));
			this.line3.add(list.get(i - 3));
			this.line3.add(list.get(i - 2));
		}

		// The result is always 0; callers read the outcome through the getters.
		return 0;
	};

	public void debug() {
		Card.dump_cards(this.card1, "card1");
		Card.dump_cards(this.card2, "card2");
		Card.dump_cards(this.card3, "card3");
		Card.dump_cards(this.card4, "card4");

		Card.dump_cards(this.line1, "line1");
		Card.dump_cards(this.line2, "line2");
		Card.dump_cards(this.line3, "line3");
	}

	public int getLen() {
		return len;
	}

	public List<Card> getCard1() {
		return card1;
	}

	public List<Card> getCard2() {
		return card2;
	}

	public List<Card> getCard3() {
		return card3;
	}

	public List<Card> getCard4() {
		return card4;
	}

	public List<Card> getLine1() {
		return line1;
	}

	public List<Card> getLine2() {
		return line2;
	}

	public List<Card> getLine3() {
		return line3;
	}
}
