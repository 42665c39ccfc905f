/*
 * Builds hint lists of card groups from a hand that can answer a previous play. tip_value and
 * tip_card turn the previous play and the hand into CardStatistics, classify the play with
 * CardAnalysis and call find. find dispatches on the play's type to the matching private finders
 * and then appends bombs and a rocket; every finder appends to the shared results list, which
 * getResults exposes and which find and the tip methods empty first. find_straight_value and
 * find_straight_card are a separate path that picks the longest single, pair or triple run in a
 * hand without touching results. The finders assume the statistics lists keep cards of one face
 * adjacent, which is why their loops step by 2, 3 or 4.
 */
package com.peldevik.ddz;

import java.util.ArrayList;
import java.util.List;

public class CardFind {
	/**
	 * Shared output of find and its helpers: each inner list is one suggested play, in the order
	 * the finders add them. getResults hands out this same list, so its contents change on the
	 * next clear, find or tip call.
	 */
	private List<List<Card>> results = new ArrayList<List<Card>>();

	public void clear() {
		results.clear();
	}

	/**
	 * Always returns 0; the answer is what is left in results. card_ana and card_stat describe the
	 * play to beat, and target_card_stat the hand to search (the helpers call it my_card_stat).
	 * Lower types also borrow from bigger groups: a single is answered from singles, pairs or
	 * triples, and a pair from pairs or triples, so results list singles first, then split pairs,
	 * then split triples.
	 */
	public int find(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics target_card_stat) {
		clear();

		// 牌型0和14时不做提示
		if (card_ana.getType() == CardType.CARD_TYPE_ERROR || card_ana.getType() == CardType.CARD_TYPE_ROCKET) {
			return 0;
		}

		if (card_ana.getType() == CardType.CARD_TYPE_ONE) {
			find_one(card_ana, card_stat, target_card_stat);
			find_two(card_ana, card_stat, target_card_stat);
			find_three(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_TWO) {
			find_two(card_ana, card_stat, target_card_stat);
			find_three(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_THREE) {
			find_three(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_ONELINE) {
			find_one_line(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_TWOLINE) {
			find_two_line(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_THREELINE) {
			find_three_line(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_THREEWITHONE) {
			find_three_with_one(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_THREEWITHTWO) {
			find_three_with_two(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_PLANEWITHONE) {
			find_plane_with_one(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_PLANEWITHWING) {
			find_plane_with_wing(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_FOURWITHONE) {
			find_four_with_one(card_ana, card_stat, target_card_stat);
		} else if (card_ana.getType() == CardType.CARD_TYPE_FOURWITHTWO) {
			find_four_with_two(card_ana, card_stat, target_card_stat);
		}

		// 最后找一次炸弹和火箭
		find_bomb(card_ana, card_stat, target_card_stat);
		// Bomb and rocket candidates are appended for every type that gets past the early return,
		// so they always follow the same-type suggestions.
		find_rocket(card_ana, card_stat, target_card_stat);
		return 0;
	}

	/**
	 * Offers each card of card1 whose face beats the played face; faces held more than once come
	 * from find_two and find_three instead.
	 */
	private void find_one(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		if (card_ana.getType() == CardType.CARD_TYPE_ONE) {
			for (int i = 0; i < my_card_stat.getCard1().size(); i++) {
				if (my_card_stat.getCard1().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard1().get(i));
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Steps by 2 because card2 holds each pair as two adjacent cards; against a single only the
	 * first card of a pair is offered, against a pair both. Example: card2 = [5,5,9,9] against a
	 * single 7 adds just [9].
	 */
	private void find_two(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		if (card_ana.getType() == CardType.CARD_TYPE_ONE) {
			for (int i = 0; i < my_card_stat.getCard2().size(); i = i + 2) {
				if (my_card_stat.getCard2().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard2().get(i));
					results.add(cards);
				}
			}
		} else if (card_ana.getType() == CardType.CARD_TYPE_TWO) {
			for (int i = 0; i < my_card_stat.getCard2().size(); i = i + 2) {
				if (my_card_stat.getCard2().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard2().get(i));
					cards.add(my_card_stat.getCard2().get(i + 1));
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Steps by 3 over the triples in card3 and offers one, two or all three cards of each higher
	 * triple, depending on whether the play is a single, a pair or a triple. Groups in card4 are
	 * not split here; they appear only as bombs.
	 */
	private void find_three(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		if (card_ana.getType() == CardType.CARD_TYPE_ONE) {
			for (int i = 0; i < my_card_stat.getCard3().size(); i = i + 3) {
				if (my_card_stat.getCard3().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard3().get(i));
					results.add(cards);
				}
			}
		} else if (card_ana.getType() == CardType.CARD_TYPE_TWO) {
			for (int i = 0; i < my_card_stat.getCard3().size(); i = i + 3) {
				if (my_card_stat.getCard3().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard3().get(i));
					cards.add(my_card_stat.getCard3().get(i + 1));
					results.add(cards);
				}
			}
		} else if (card_ana.getType() == CardType.CARD_TYPE_THREE) {
			for (int i = 0; i < my_card_stat.getCard3().size(); i = i + 3) {
				if (my_card_stat.getCard3().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard3().get(i));
					cards.add(my_card_stat.getCard3().get(i + 1));
					cards.add(my_card_stat.getCard3().get(i + 2));
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Slides a window over line1, one card per face held. len is the last start index that still
	 * leaves room for the played straight, so 8 faces against a 5-card straight try starts 0 to 3.
	 * A start is kept only if its face beats card_ana.getFace() and check_arr_is_line confirms the
	 * window from i to i + card_ana.getLen() is consecutive with step 1.
	 */
	private void find_one_line(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {
		int i;
		int len = my_card_stat.getLine1().size() - card_stat.getLine1().size();
		for (i = 0; i <= len; i++) {
			if (my_card_stat.getLine1().get(i).getFace() > card_ana.getFace()) {
				int arr_end_idx = i + card_ana.getLen();
				if (card_ana.check_arr_is_line(my_card_stat.getLine1(), 1, i, arr_end_idx)) {
					List<Card> cards = new ArrayList<Card>();
					for (int j = i; j < arr_end_idx; j++) {
						cards.add(my_card_stat.getLine1().get(j));
					}
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Same sliding window over line2, advancing one pair (two list positions) at a time; len and
	 * the window end are both counted in list positions, so a three-pair play needs a six-position
	 * window.
	 */
	private void find_two_line(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {
		int i;
		int len = my_card_stat.getLine2().size() - card_stat.getLine2().size();
		for (i = 0; i <= len; i = i + 2) {
			if (my_card_stat.getLine2().get(i).getFace() > card_ana.getFace()) {
				int arr_end_idx = i + card_ana.getLen();
				if (card_ana.check_arr_is_line(my_card_stat.getLine2(), 2, i, arr_end_idx)) {
					List<Card> cards = new ArrayList<Card>();
					for (int j = i; j < arr_end_idx; j++) {
						cards.add(my_card_stat.getLine2().get(j));
					}
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Same sliding window over line3, advancing one triple (three list positions) at a time.
	 */
	private void find_three_line(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {
		int i;
		int len = my_card_stat.getLine3().size() - card_stat.getLine3().size();
		for (i = 0; i <= len; i = i + 3) {
			if (my_card_stat.getLine3().get(i).getFace() > card_ana.getFace()) {
				int arr_end_idx = i + card_ana.getLen();
				if (card_ana.check_arr_is_line(my_card_stat.getLine3(), 3, i, arr_end_idx)) {
					List<Card> cards = new ArrayList<Card>();
					for (int j = i; j < arr_end_idx; j++) {
						cards.add(my_card_stat.getLine3().get(j));
					}
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Each higher triple from card3 gets one kicker, preferring the first card in card1; with no
	 * singles it takes the first line1 card of another face, which can split a pair or another
	 * triple. Hands whose my_card_stat.getLen() is below 4 are skipped.
	 */
	private void find_three_with_one(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		int total_len = 4;
		if (my_card_stat.getLen() < total_len) {
			return;
		}

		for (int i = 0; i < my_card_stat.getCard3().size(); i = i + 3) {
			if (my_card_stat.getCard3().get(i).getFace() > card_ana.getFace()) {
				List<Card> cards = new ArrayList<Card>();
				cards.add(my_card_stat.getCard3().get(i));
				cards.add(my_card_stat.getCard3().get(i + 1));
				cards.add(my_card_stat.getCard3().get(i + 2));
				if (my_card_stat.getCard1().size() <= 0) {
					for (int j = 0; j < my_card_stat.getLine1().size(); j++) {
						// Comparing with cards.get(0) keeps the kicker off the triple's own face.
						if (my_card_stat.getLine1().get(j).getFace() != cards.get(0).getFace()) {
							cards.add(my_card_stat.getLine1().get(j));
							break;
						}
					}
				} else {
					cards.add(my_card_stat.getCard1().get(0));
				}
				results.add(cards);
			}
		}
	}

	/**
	 * Each higher triple gets a pair kicker, preferring the first pair in card2, else the first
	 * line2 pair of another face; hands under 5 cards are skipped.
	 */
	private void find_three_with_two(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		int total_len = 5;
		if (my_card_stat.getLen() < total_len) {
			return;
		}

		for (int i = 0; i < my_card_stat.getCard3().size(); i = i + 3) {
			if (my_card_stat.getCard3().get(i).getFace() > card_ana.getFace()) {
				List<Card> cards = new ArrayList<Card>();
				cards.add(my_card_stat.getCard3().get(i));
				cards.add(my_card_stat.getCard3().get(i + 1));
				cards.add(my_card_stat.getCard3().get(i + 2));
				if (my_card_stat.getCard2().size() <= 0) {
					// j moves one card at a time, so entries sharing the triple's face fail the
					// face test and are passed over before a pair of another face is taken at j
					// and j + 1.
					for (int j = 0; j < my_card_stat.getLine2().size(); j++) {
						if (my_card_stat.getLine2().get(j).getFace() != cards.get(0).getFace()) {
							cards.add(my_card_stat.getLine2().get(j));
							cards.add(my_card_stat.getLine2().get(j + 1));
							break;
						}
					}
				} else {
					cards.add(my_card_stat.getCard2().get(0));
					cards.add(my_card_stat.getCard2().get(1));
				}
				// When no second face with two cards exists no kicker is added and this size check
				// drops the candidate.
				if (cards.size() == total_len) {
					results.add(cards);
				}
			}
		}
	}

	/**
	 * The window length is card_stat.getCard3().size(), the triple cards of the played plane,
	 * because card_ana.getLen() also counts kickers. Example: 333444 plus two singles gives a
	 * window of 6 and a target of 8; a hand with line3 777888999 tries starts 0 and 3. Singles
	 * from card1 are added until the target is reached; if they fall short, line1 cards of faces
	 * not yet in cards fill the rest. A candidate is kept only at exactly the target length.
	 */
	private void find_plane_with_one(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {
		int i;
		int len = my_card_stat.getLine3().size() - card_stat.getLine3().size();
		for (i = 0; i <= len; i = i + 3) {
			if (my_card_stat.getLine3().get(i).getFace() > card_ana.getFace()) {
				int arr_end_idx = i + card_stat.getCard3().size();
				if (card_ana.check_arr_is_line(my_card_stat.getLine3(), 3, i, arr_end_idx)) {
					List<Card> cards = new ArrayList<Card>();
					for (int j = i; j < arr_end_idx; j++) {
						cards.add(my_card_stat.getLine3().get(j));
					}
					for (int j = 0; j < my_card_stat.getCard1().size(); j++) {
						cards.add(my_card_stat.getCard1().get(j));
						if (cards.size() == card_ana.getLen()) {
							break;
						}
					}
					// 单牌已足够
					if (cards.size() == card_ana.getLen()) {
						results.add(cards);
					} else {
						for (int j = 0; j < my_card_stat.getLine1().size(); j++) {
							boolean break_flag = false;
							// This scan keeps each filler off the plane's faces and off faces
							// already used as kickers.
							for (int k = 0; k < cards.size(); k++) {
								if (cards.get(k).getFace() == my_card_stat.getLine1().get(j).getFace()) {
									break_flag = true;
									break;
								}
							}
							if (break_flag) {
								continue;
							}
							cards.add(my_card_stat.getLine1().get(j));
							if (cards.size() == card_ana.getLen()) {
								break;
							}
						}
						if (cards.size() == card_ana.getLen()) {
							results.add(cards);
						}
					}
				}
			}
		}
	}

	/**
	 * Works like find_plane_with_one with whole pairs as kickers: card2 pairs first, then line2
	 * pairs whose face is not yet in cards, and only exact-length candidates are kept.
	 */
	private void find_plane_with_wing(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {
		int i;
		int len = my_card_stat.getLine3().size() - card_stat.getLine3().size();
		for (i = 0; i <= len; i = i + 3) {
			if (my_card_stat.getLine3().get(i).getFace() > card_ana.getFace()) {
				int arr_end_idx = i + card_stat.getCard3().size();
				if (card_ana.check_arr_is_line(my_card_stat.getLine3(), 3, i, arr_end_idx)) {
					List<Card> cards = new ArrayList<Card>();
					for (int j = i; j < arr_end_idx; j++) {
						cards.add(my_card_stat.getLine3().get(j));
					}
					for (int j = 0; j < my_card_stat.getCard2().size(); j += 2) {
						cards.add(my_card_stat.getCard2().get(j));
						cards.add(my_card_stat.getCard2().get(j + 1));
						if (cards.size() == card_ana.getLen()) {
							break;
						}
					}
					// 对牌已足够
					if (cards.size() == card_ana.getLen()) {
						results.add(cards);
					} else {
						for (int j = 0; j < my_card_stat.getLine2().size(); j += 2) {
							boolean break_flag = false;
							for (int k = 0; k < cards.size(); k++) {
								if (cards.get(k).getFace() == my_card_stat.getLine2().get(j).getFace()) {
									break_flag = true;
									break;
								}
							}
							if (break_flag) {
								continue;
							}
							cards.add(my_card_stat.getLine2().get(j));
							cards.add(my_card_stat.getLine2().get(j + 1));
							if (cards.size() == card_ana.getLen()) {
								break;
							}
						}
						if (cards.size() == card_ana.getLen()) {
							results.add(cards);
						}
					}
				}
			}
		}
	}

	/**
	 * Each higher quad from card4 gets single kickers, first from card1 and then from unused faces
	 * in line1, until card_ana.getLen() is reached; hands under 6 cards are skipped. Example: quad
	 * 8888 with card1 [3] reaches five cards, so one line1 card of a face other than 8 and 3
	 * completes it.
	 */
	private void find_four_with_one(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		int total_len = 6;
		if (my_card_stat.getLen() < total_len) {
			return;
		}

		for (int i = 0; i < my_card_stat.getCard4().size(); i = i + 4) {
			if (my_card_stat.getCard4().get(i).getFace() > card_ana.getFace()) {
				List<Card> cards = new ArrayList<Card>();
				cards.add(my_card_stat.getCard4().get(i));
				cards.add(my_card_stat.getCard4().get(i + 1));
				cards.add(my_card_stat.getCard4().get(i + 2));
				cards.add(my_card_stat.getCard4().get(i + 3));
				for (int j = 0; j < my_card_stat.getCard1().size(); j++) {
					cards.add(my_card_stat.getCard1().get(j));
					if (cards.size() == card_ana.getLen()) {
						break;
					}
				}
				// 单牌已足够
				if (cards.size() == card_ana.getLen()) {
					results.add(cards);
				} else {
					for (int j = 0; j < my_card_stat.getLine1().size(); j++) {
						boolean break_flag = false;
						for (int k = 0; k < cards.size(); k++) {
							if (cards.get(k).getFace() == my_card_stat.getLine1().get(j).getFace()) {
								break_flag = true;
								break;
							}
						}
						if (break_flag) {
							continue;
						}
						cards.add(my_card_stat.getLine1().get(j));
						if (cards.size() == card_ana.getLen()) {
							break;
						}
					}
					if (cards.size() == card_ana.getLen()) {
						results.add(cards);
					}
				}
			}
		}
	}

	/**
	 * Same as find_four_with_one with pair kickers from card2 and then line2, and a hand guard of
	 * 8 cards.
	 */
	private void find_four_with_two(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		int total_len = 8;
		if (my_card_stat.getLen() < total_len) {
			return;
		}

		for (int i = 0; i < my_card_stat.getCard4().size(); i = i + 4) {
			if (my_card_stat.getCard4().get(i).getFace() > card_ana.getFace()) {
				List<Card> cards = new ArrayList<Card>();
				cards.add(my_card_stat.getCard4().get(i));
				cards.add(my_card_stat.getCard4().get(i + 1));
				cards.add(my_card_stat.getCard4().get(i + 2));
				cards.add(my_card_stat.getCard4().get(i + 3));
				for (int j = 0; j < my_card_stat.getCard2().size(); j += 2) {
					cards.add(my_card_stat.getCard2().get(j));
					cards.add(my_card_stat.getCard2().get(j + 1));
					if (cards.size() == card_ana.getLen()) {
						break;
					}
				}
				// 对牌已足够
				if (cards.size() == card_ana.getLen()) {
					results.add(cards);
				} else {
					for (int j = 0; j < my_card_stat.getLine2().size(); j += 2) {
						boolean break_flag = false;
						for (int k = 0; k < cards.size(); k++) {
							if (cards.get(k).getFace() == my_card_stat.getLine2().get(j).getFace()) {
								break_flag = true;
								break;
							}
						}
						if (break_flag) {
							continue;
						}
						cards.add(my_card_stat.getLine2().get(j));
						cards.add(my_card_stat.getLine2().get(j + 1));
						if (cards.size() == card_ana.getLen()) {
							break;
						}
					}
					if (cards.size() == card_ana.getLen()) {
						results.add(cards);
					}
				}
			}
		}
	}

	/**
	 * When the play is not a bomb, every quad in card4 is offered whatever its face; against a
	 * bomb only quads with a higher face are offered.
	 */
	private void find_bomb(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		// 上首非炸弹时找出所有炸弹
		if (card_ana.getType() != CardType.CARD_TYPE_BOMB) {
			for (int i = 0; i < my_card_stat.getCard4().size(); i = i + 4) {
				List<Card> cards = new ArrayList<Card>();
				cards.add(my_card_stat.getCard4().get(i));
				cards.add(my_card_stat.getCard4().get(i + 1));
				cards.add(my_card_stat.getCard4().get(i + 2));
				cards.add(my_card_stat.getCard4().get(i + 3));
				results.add(cards);
			}
		}
		// 上首是炸弹时找出更大的炸弹
		else {
			for (int i = 0; i < my_card_stat.getCard4().size(); i = i + 4) {
				if (my_card_stat.getCard4().get(i).getFace() > card_ana.getFace()) {
					List<Card> cards = new ArrayList<Card>();
					cards.add(my_card_stat.getCard4().get(i));
					cards.add(my_card_stat.getCard4().get(i + 1));
					cards.add(my_card_stat.getCard4().get(i + 2));
					cards.add(my_card_stat.getCard4().get(i + 3));
					results.add(cards);
				}
			}
		}
	}

	/**
	 * Offers the last two card1 entries when their faces are 16 and 17, which relies on card1
	 * being ordered so those faces come last. Fewer than two singles returns early, so len - 2 is
	 * never negative.
	 */
	private void find_rocket(CardAnalysis card_ana, CardStatistics card_stat, CardStatistics my_card_stat) {

		int len = my_card_stat.getCard1().size();
		if (len < 2) {
			return;
		}
		if (my_card_stat.getCard1().get(len - 2).getFace() == 16 && my_card_stat.getCard1().get(len - 1).getFace() == 17) {
			List<Card> cards = new ArrayList<Card>();
			cards.add(my_card_stat.getCard1().get(len - 2));
			cards.add(my_card_stat.getCard1().get(len - 1));
			results.add(cards);
		}
	}

	/**
	 * Builds a Card from each int, runs get_straight and writes back getValue of each chosen card.
	 * Returns -1 for empty input with output untouched, otherwise 0, even when no run qualifies
	 * and output ends empty.
	 */
	public int find_straight_value(List<Integer> input, List<Integer> output) {
		if (input.size() == 0) {
			return -1;
		}

		List<Card> cards0 = new ArrayList<Card>();
		List<Card> cards1 = new ArrayList<Card>();

		for (int i = 0; i < input.size(); i++) {
			Card card = new Card(input.get(i));
			cards0.add(card);
		}
		CardStatistics card_stat = new CardStatistics();
		card_stat.statistics(cards0);

		get_straight(card_stat, cards1);

		output.clear();

		for (int i = 0; i < cards1.size(); i++) {
			output.add(cards1.get(i).getValue());
		}

		return 0;
	}

	/**
	 * Card-based form of find_straight_value: -1 for empty input, otherwise output is cleared and
	 * filled by get_straight and 0 is returned.
	 */
	public int find_straight_card(List<Card> input, List<Card> output) {
		if (input.size() == 0) {
			return -1;
		}

		output.clear();

		CardStatistics card_stat = new CardStatistics();
		card_stat.statistics(input);

		get_straight(card_stat, output);

		return 0;
	}

	/**
	 * Measures the longest consecutive run of singles, pairs and triples, all in cards. If none
	 * reaches 5 cards output stays empty; otherwise get_max picks one. A triple run then gets one
	 * single per triple when card1 has enough, else one pair per triple when card2 has enough,
	 * else no kickers. Example: 333444 with card1 = [9, J, K] adds 9 and J.
	 */
	private int get_straight(CardStatistics card_stat, List<Card> output) {

		int cnt;
		int min_len = 5;

		List<Card> straight_one_longest = new ArrayList<Card>();
		List<Card> straight_two_longest = new ArrayList<Card>();
		List<Card> straight_three_longest = new ArrayList<Card>();

		get_longest_straight(card_stat.getLine1(), 1, straight_one_longest);
		get_longest_straight(card_stat.getLine2(), 2, straight_two_longest);
		get_longest_straight(card_stat.getLine3(), 3, straight_three_longest);

		output.clear();

		if (straight_one_longest.size() < min_len && straight_two_longest.size() < min_len && straight_three_longest.size() < min_len) {
		} else {
			cnt = get_max(straight_one_longest.size(), straight_two_longest.size(), straight_three_longest.size());
			if (cnt == 1) {
				output.addAll(straight_one_longest);
			} else if (cnt == 2) {
				output.addAll(straight_two_longest);
			} else if (cnt == 3) {
				output.addAll(straight_three_longest);

				// 每个三张带一张单牌，单牌不够时改带对牌
				int more_card_count = straight_three_longest.size() / 3;
				cnt = card_stat.getCard1().size();
				if (cnt >= more_card_count) {
					for (int i = 0; i < cnt; i++) {
						if (i == more_card_count) {
							break;
						}
						output.add(card_stat.getCard1().get(i));
					}
				} else {
					cnt = card_stat.getCard2().size() / 2;
					if (cnt >= more_card_count) {
						for (int i = 0; i < cnt; i++) {
							if (i == more_card_count) {
								break;
							}
							output.add(card_stat.getCard2().get(i * 2));
							output.add(card_stat.getCard2().get(i * 2 + 1));
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Ties favour triples, then pairs; pair and triple runs need at least 6 cards, singles 5.
	 * Example: sizes 5, 6, 0 give 2, while 7, 6, 0 give 1. A result of 0 leaves output empty.
	 */
	private int get_max(int size1, int size2, int size3) {

		if (size3 >= size1 && size3 >= size2 && size3 >= 6) {
			return 3;
		}

		if (size2 >= size1 && size2 >= size3 && size2 >= 6) {
			return 2;
		}

		if (size1 >= size2 && size1 >= size3 && size1 >= 5) {
			return 1;
		}

		return 0;
	}

	/**
	 * Walks input type positions per face and stops at the first face of 15 or more. cnt counts
	 * the cards of the current run; a face that does not follow the previous one by 1 closes the
	 * run, and the longest run so far keeps its exclusive end in last_break_idx. Example with type
	 * 1 and faces 3,4,5,7,8,9,10: run 3..5 is stored with end 3, then the loop ends inside run
	 * 7..10, whose 4 cards and end 7 replace it.
	 */
	private void get_longest_straight(List<Card> input, int type, List<Card> output) {

		int break_flag = 0;
		int last_cnt = 0;
		int last_break_idx = 0;
		int cnt = 0;

		Card temp = new Card();
		int i = 0;

		for (i = 0; i < input.size(); i += type) {

			// 牌面值达到15的牌不参与顺子
			if (input.get(i).getFace() >= 15) {
				break;
			}

			if (input.get(i).getFace() - temp.getFace() != 1) {
				break_flag = 1;
				if (cnt > last_cnt) {
					last_cnt = cnt;
					last_break_idx = i;
				}
				cnt = 0;
			} else {
				break_flag = 0;
			}

			cnt += type;
			temp = input.get(i);
		}

		if (break_flag == 0) // 掉出循环，要看以最后一张牌结尾的顺子是不是最大顺子
		{
			// Here i is the exclusive end of the final run: the list end, or the first face of 15
			// or more.
			if (cnt > last_cnt) {
				last_cnt = cnt;
				last_break_idx = i;
			}
		}

		output.clear();
		// Copies last_cnt cards ending before last_break_idx; with no run recorded both are 0 and
		// output stays empty.
		for (i = last_break_idx - last_cnt; i < last_break_idx; i++) {
			output.add(input.get(i));
		}
	}

	/**
	 * Returns -1 for an empty or unclassifiable previous play, -2 for an empty hand, otherwise 0
	 * with suggestions in results. results is cleared before the type check, so the -1 from an
	 * error type leaves it empty.
	 */
	public int tip_value(List<Integer> last, List<Integer> cur) {

		if (last.size() == 0) {
			return -1;
		}
		if (cur.size() == 0) {
			return -2;
		}

		clear();

		List<Card> cards0 = new ArrayList<Card>();
		List<Card> cards1 = new ArrayList<Card>();

		for (int i = 0; i < last.size(); i++) {
			Card card = new Card(last.get(i));
			cards0.add(card);
		}
		CardStatistics card_stat0 = new CardStatistics();
		card_stat0.statistics(cards0);
		CardAnalysis card_ana0 = new CardAnalysis();
		card_ana0.analysis(card_stat0);
		if (card_ana0.getType() == CardType.CARD_TYPE_ERROR) {
			return -1;
		}

		for (int i = 0; i < cur.size(); i++) {
			Card card = new Card(cur.get(i));
			cards1.add(card);
		}
		CardStatistics card_stat1 = new CardStatistics();
		card_stat1.statistics(cards1);

		// card_stat0 goes in as the played statistics and card_stat1 as the hand, matching find's
		// parameter order.
		find(card_ana0, card_stat0, card_stat1);

		return 0;
	}

	/**
	 * Same as tip_value but takes Card lists directly, with no int conversion.
	 */
	public int tip_card(List<Card> last, List<Card> cur) {

		if (last.size() == 0) {
			return -1;
		}
		if (cur.size() == 0) {
			return -2;
		}

		clear();

		CardStatistics card_stat0 = new CardStatistics();
		card_stat0.statistics(last);
		CardAnalysis card_ana0 = new CardAnalysis();
		card_ana0.analysis(card_stat0);
		if (card_ana0.getType() == CardType.CARD_TYPE_ERROR) {
			return -1;
		}

		CardStatistics card_stat1 = new CardStatistics();
		card_stat1.statistics(cur);

		find(card_ana0, card_stat0, card_stat1);

		return 0;
	}

	/**
	 * Prints each suggestion through Card.dump_cards with the label "tip".
	 */
	public void debug() {
		for (int i = 0; i < results.size(); i++) {
			Card.dump_cards(results.get(i), "tip");
		}
	}

	/**
	 * Returns the live field, so callers see later clears and refills.
	 */
	public List<List<Card>> getResults() {
		return results;
	}

}
