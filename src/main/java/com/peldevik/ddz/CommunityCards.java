/*
 * Keeps an ordered list of cards that is filled one card at a time, printed, or handed on.
 * copy_cards appends the cards to a caller's list, and copy_to_hole_cards adds each card to a
 * HoleCards.
 */
package com.peldevik.ddz;

import java.util.ArrayList;
import java.util.List;

public class CommunityCards {

	private List<Card> cards;
	
	public CommunityCards() {
		super();
		cards = new ArrayList<Card>();
	}
	
	public void add_card(Card card) {
		cards.add(card);
	}
	
	public void clear() {
		cards.clear();
	}
	
	/**
	 * Appends to the target without clearing it first, so repeated calls add the same cards more
	 * than once.
	 */
	public void copy_cards(List<Card> list) {
		for(Card card : cards) {
			list.add(card);
		}
	}
	
	public void copy_to_hole_cards(HoleCards hole_cards) {
		for(Card card : cards) {
			hole_cards.add_card(card);
		}
	}
	
	public void display() {
		
		System.out.print("[底牌:] [");
		for(Card card : cards) {
			System.out.print(card.get_card() + " ");
		}
		System.out.print("]\n");
	}
	
	public void debug() {
		Card.dump_cards(cards);
	}

	public List<Card> getCards() {
		return cards;
	}
}
