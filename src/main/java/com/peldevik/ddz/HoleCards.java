/*
 * Holds a hand keyed by each card's getValue(), and reads it out into lists in HashMap key order.
 * robot and robot_card choose a play by first asking CardFind for a straight and then falling back
 * on the runs that CardStatistics finds. They only fill the caller's list and leave the hand
 * untouched, so dropping the played cards is left to remove or remove_value.
 */
package com.peldevik.ddz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HoleCards {

	/**
	 * Adding a card whose value is already a key replaces the earlier card, so the hand never
	 * holds two cards with the same value.
	 */
	private Map<Integer, Card> cards;

	public HoleCards() {
		super();
		cards = new HashMap<Integer, Card>();
	}

	public void add_card(Card card) {
		cards.put(Integer.valueOf(card.getValue()), card);
	}

	public void clear() {
		cards.clear();
	}

	public void copy_cards(List<Card> list) {
		Iterator<Integer> iter = cards.keySet().iterator();
		while (iter.hasNext()) {
			list.add(cards.get(iter.next()));
		}
	}

	public void copy_cards_value(List<Integer> list) {
		Iterator<Integer> iter = cards.keySet().iterator();
		while (iter.hasNext()) {
			list.add(Integer.valueOf(cards.get(iter.next()).getValue()));
		}
	}

	/**
	 * Takes the last card after sort_by_descending and deletes it from the hand by its value. An
	 * empty hand makes the index -1, so at least one card is required.
	 */
	public int get_one_little_card() {
		List<Card> list = new ArrayList<Card>();

		Iterator<Integer> iter = cards.keySet().iterator();
		while (iter.hasNext()) {
			list.add(cards.get(iter.next()));
		}

		Card.sort_by_descending(list);
		Card c = list.remove(list.size() - 1);
		cards.remove(Integer.valueOf(c.getValue()));
		return c.getValue();
	}

	/**
	 * The list must be empty on entry, because any entry already in it reads as a found straight
	 * and returns 0 at once.
	 */
	public int robot(List<Integer> list) {
		List<Integer> cs_temp = new ArrayList<Integer>();
		this.copy_cards_value(cs_temp);
		CardFind cf = new CardFind();

		cf.find_straight_value(cs_temp, list);
		if (list.size() > 0)
			return 0;

		// 自己没有顺子
		List<Card> cs_temp1 = new ArrayList<Card>();
		this.copy_cards(cs_temp1);

		CardStatistics s = new CardStatistics();
		// An empty hand throws inside statistics, since that method reads element 0.
		s.statistics(cs_temp1);
		// Plays the first triple, plus the first single unless that single has face 16 or 17;
		// otherwise it adds the first pair, if there is one.
		if (s.getCard3().size() > 0) {
			list.add(Integer.valueOf(s.getCard3().get(0).getValue()));
			list.add(Integer.valueOf(s.getCard3().get(1).getValue()));
			list.add(Integer.valueOf(s.getCard3().get(2).getValue()));

			if (s.getCard1().size() > 0
					&& s.getCard1().get(0).getFace() != 16
					&& s.getCard1().get(0).getFace() != 17) {
				list.add(Integer.valueOf(s.getCard1().get(0).getValue()));
			} else if (s.getCard2().size() > 0) {
				list.add(Integer.valueOf(s.getCard2().get(0).getValue()));
				list.add(Integer.valueOf(s.getCard2().get(1).getValue()));
			}

			return 0;
		} else if (s.getCard1().size() == 2) {
			if (s.getCard1().get(0).getFace() == 16
					&& s.getCard1().get(1).getFace() == 17) {
				list.add(Integer.valueOf(s.getCard1().get(0).getValue()));
			}
			list.add(Integer.valueOf(s.getCard1().get(1).getValue()));
			return 0;
		} else if (s.getCard1().size() > 0) {
			list.add(Integer.valueOf(s.getCard1().get(0).getValue()));
			return 0;
		} else if (s.getCard4().size() > 0) {
			list.add(Integer.valueOf(s.getCard4().get(0).getValue()));
			list.add(Integer.valueOf(s.getCard4().get(1).getValue()));
			list.add(Integer.valueOf(s.getCard4().get(2).getValue()));
			list.add(Integer.valueOf(s.getCard4().get(3).getValue()));
			return 0;
		}
		return -1;

	}

	/**
	 * Follows the same choices as robot but returns Card objects, and it offers the first pair
	 * before any single.
	 */
	public int robot_card(List<Card> list) {
		List<Card> cs_temp = new ArrayList<Card>();
		this.copy_cards(cs_temp);
		CardFind cf = new CardFind();

		cf.find_straight_card(cs_temp, list);
		if (list.size() > 0)
			return 0;

		// 自己没有顺子
		List<Card> cs_temp1 = new ArrayList<Card>();
		this.copy_cards(cs_temp1);

		CardStatistics s = new CardStatistics();
		s.statistics(cs_temp1);
		if (s.getCard3().size() > 0) {
			list.add(s.getCard3().get(0));
			list.add(s.getCard3().get(1));
			list.add(s.getCard3().get(2));

			if (s.getCard1().size() > 0
					&& s.getCard1().get(0).getFace() != 16
					&& s.getCard1().get(0).getFace() != 17) {
				list.add(s.getCard1().get(0));
			} else if (s.getCard2().size() > 0) {
				list.add(s.getCard2().get(0));
				list.add(s.getCard2().get(1));
			}

			return 0;
		} else if (s.getCard2().size() > 0) {
			list.add(s.getCard2().get(0));
			list.add(s.getCard2().get(1));
			return 0;
		} else if (s.getCard1().size() == 2) {
			if (s.getCard1().get(0).getFace() == 16
					&& s.getCard1().get(1).getFace() == 17) {
				list.add(s.getCard1().get(0));
			}
			list.add(s.getCard1().get(1));
			return 0;
		} else if (s.getCard1().size() > 0) {
			list.add(s.getCard1().get(0));
			return 0;
		} else if (s.getCard4().size() > 0) {
			list.add(s.getCard4().get(0));
			list.add(s.getCard4().get(1));
			list.add(s.getCard4().get(2));
			list.add(s.getCard4().get(3));
			return 0;
		}
		return -1;

	}

	/**
	 * Removal is by value key, so cards not in the hand are skipped without error.
	 */
	public void remove(List<Card> list) {
		for (Card card : list) {
			cards.remove(Integer.valueOf(card.getValue()));
		}
	}

	public void remove_value(List<Integer> list) {
		for (Integer value : list) {
			cards.remove(value);
		}
	}

	public void debug() {
		Card.dump_cards(cards);
	}

	public int size() {
		return cards.size();
	}

	public Map<Integer, Card> getCards() {
		return cards;
	}
}
