package com.lanbefen.minddz.cmge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldevik.ddz.Card;
import com.peldevik.ddz.CardAnalysis;
import com.peldevik.ddz.CardFind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HelperTest {
	private static final byte[] NONE = { 0 };
	private static final byte[] L9 = { 0x49 };

	// zero-terminated, as the callers pass cards
	private static byte[] b(int... v) {
		byte[] r = new byte[v.length + 1];
		for (int i = 0; i < v.length; i++) {
			r[i] = (byte) v[i];
		}
		return r;
	}

	// the cards of each entry, sorted, each ending in a 0 as b() does
	private static String plays(cardObject[] cos) {
		String s = "";
		for (cardObject co : cos) {
			assertEquals(co.chCard.length, co.nLen);
			byte[] c = Arrays.copyOf(co.chCard, co.nLen + 1);
			Arrays.sort(c, 0, co.nLen);
			s += Arrays.toString(c);
		}
		return s;
	}

	private static String plays(byte[]... cards) {
		String s = "";
		for (byte[] c : cards) {
			Arrays.sort(c, 0, c.length - 1);
			s += Arrays.toString(c);
		}
		return s;
	}

	@Test
	public void typesWithoutLaizi() {
		int[][] cases = {
				{ Helper.CARD_TYPE_ONE, 0x03 },
				{ Helper.CARD_TYPE_ONELINE, 0x0a, 0x0b, 0x0c, 0x0d, 0x01 },
				{ Helper.CARD_TYPE_TWO, 0x02, 0x12 },
				{ Helper.CARD_TYPE_TWOLINE, 0x03, 0x13, 0x04, 0x14, 0x05, 0x15 },
				{ Helper.CARD_TYPE_THREE, 0x03, 0x13, 0x23 },
				{ Helper.CARD_TYPE_THREELINE, 0x03, 0x13, 0x23, 0x04, 0x14, 0x24 },
				{ Helper.CARD_TYPE_THREEWITHONE, 0x03, 0x13, 0x23, 0x05 },
				{ Helper.CARD_TYPE_THREEWITHTWO, 0x03, 0x13, 0x23, 0x05, 0x15 },
				{ Helper.CARD_TYPE_PLANEWITHONE, 0x03, 0x13, 0x23, 0x04, 0x14, 0x24, 0x08, 0x0e },
				{ Helper.CARD_TYPE_PLANEWITHWING, 0x03, 0x13, 0x23, 0x04, 0x14, 0x24, 0x08, 0x18, 0x09, 0x19 },
				{ Helper.CARD_TYPE_FOURWITHTWO, 0x03, 0x13, 0x23, 0x33, 0x05, 0x06 },
				{ Helper.CARD_TYPE_FOURWITHTWO, 0x03, 0x13, 0x23, 0x33, 0x05, 0x15, 0x06, 0x16 },
				{ Helper.CARD_TYPE_BOMB, 0x03, 0x13, 0x23, 0x33 },
				{ Helper.CARD_TYPE_ROCKET, 0x0e, 0x0f },
				{ 0, 0x03, 0x04 },
				{ 0, 0x0b, 0x0c, 0x0d, 0x01, 0x02 },
				{ 0, 0x03, 0x13, 0x23, 0x33, 0x05, 0x15 },
				{ 0, 0x05, 0x15, 0x25, 0x03, 0x04, 0x06 },
		};
		for (int[] c : cases) {
			byte[] cards = b(Arrays.copyOfRange(c, 1, c.length));
			cardObject[] cos = Helper.AnalysisCardType(cards, NONE);
			assertEquals(c[0], Helper.GetCardType(cards, NONE));
			assertEquals(c[0] == 0 ? "" : plays(cards), plays(cos));
		}
	}

	@Test
	public void typesWithLaizi() {
		// laizi alone count at their own rank
		assertEquals(plays(b(0x49, 0x49)), plays(Helper.AnalysisCardType(b(0x49, 0x49), L9)));
		assertEquals(Helper.CARD_TYPE_TWO, Helper.GetCardType(b(0x49, 0x49), L9));
		assertEquals(Helper.CARD_TYPE_HBOMB, Helper.GetCardType(b(0x49, 0x49, 0x49, 0x49), L9));
		// a triple and a laizi: a soft bomb, or three with the laizi as itself
		cardObject[] cos = Helper.AnalysisCardType(b(0x07, 0x17, 0x27, 0x49), L9);
		assertEquals(plays(b(0x07, 0x17, 0x27, 0x49), b(0x07, 0x17, 0x27, 0x47)), plays(cos));
		assertEquals(Helper.CARD_TYPE_THREEWITHONE, cos[0].nType);
		assertEquals(Helper.CARD_TYPE_SBOMB, cos[1].nType);
		assertEquals(Helper.CARD_TYPE_SBOMB, Helper.GetCardType(b(0x07, 0x17, 0x27, 0x49), L9));
		// the laizi ends a straight low or high
		cos = Helper.AnalysisCardType(b(0x04, 0x15, 0x06, 0x27, 0x49), L9);
		assertEquals(plays(b(0x04, 0x15, 0x06, 0x27, 0x43), b(0x04, 0x15, 0x06, 0x27, 0x48)), plays(cos));
		assertEquals(Helper.CARD_TYPE_ONELINE, cos[1].nType);
		assertEquals(0, Helper.AnalysisCardType(b(0x03, 0x49, 0x0c), L9).length);
		assertEquals(0, Helper.GetCardType(b(0x03, 0x49, 0x0c), L9));
	}

	@Test
	public void compare() {
		assertTrue(Helper.CompareCard(b(0x04, 0x14), b(0x05, 0x15), NONE));
		assertFalse(Helper.CompareCard(b(0x05, 0x15), b(0x04, 0x14), NONE));
		assertFalse(Helper.CompareCard(b(0x05, 0x15), b(0x05, 0x25), NONE));
		assertFalse(Helper.CompareCard(b(0x03, 0x04, 0x05, 0x06, 0x07), b(0x04, 0x05, 0x06, 0x07, 0x08, 0x09), NONE));
		assertFalse(Helper.CompareCard(b(0x04, 0x14), b(0x05, 0x15, 0x25), NONE));
		assertFalse(Helper.CompareCard(b(0x04, 0x14), NONE, NONE));
		// a reading is fixed: two laizi as nines do not beat two twos
		assertFalse(Helper.CompareCard(b(0x02, 0x12), b(0x49, 0x49), L9));
		// any bomb beats a plain play; SBOMB < BOMB < HBOMB < ROCKET, rank within a class
		byte[][] up = { b(0x02, 0x12), b(0x07, 0x17, 0x27, 0x47), b(0x08, 0x18, 0x48, 0x48),
				b(0x03, 0x13, 0x23, 0x33), b(0x02, 0x12, 0x22, 0x32), b(0x49, 0x49, 0x49, 0x49), b(0x0e, 0x0f) };
		for (int i = 0; i < up.length; i++) {
			for (int j = 0; j < up.length; j++) {
				assertEquals(i + "," + j, i < j, Helper.CompareCard(up[i], up[j], L9));
			}
		}
	}

	private static List<Card> cards(int... v) {
		List<Card> r = new ArrayList<Card>();
		for (int x : v) {
			r.add(new Card(x));
		}
		return r;
	}

	@Test
	public void ddzRules() {
		// one triple and three singles are no play
		assertEquals(0, new CardAnalysis().get_card_type_card(cards(0x05, 0x15, 0x25, 0x03, 0x04, 0x06)));
		// a higher triple with no pair beside it does not follow a triple with a pair
		CardFind f = new CardFind();
		f.tip_card(cards(0x03, 0x13, 0x23, 0x04, 0x14), cards(0x07, 0x17, 0x27, 0x09, 0x0b));
		assertEquals(0, f.getResults().size());
	}

	@Test
	public void hints() {
		byte[] hand = b(0x04, 0x06, 0x08, 0x18, 0x0a, 0x1a, 0x2a, 0x3a, 0x0e, 0x0f);
		// singles, then cards from a pair and a four, then the bomb and the rocket
		assertEquals(plays(b(0x06), b(0x0e), b(0x0f), b(0x08), b(0x0a), b(0x0a, 0x1a, 0x2a, 0x3a), b(0x0e, 0x0f)),
				plays(Helper.Hint(b(0x05), hand, NONE)));
		assertEquals(plays(b(0x0a, 0x1a, 0x2a, 0x3a), b(0x0e, 0x0f)), plays(Helper.Hint(b(0x03, 0x13, 0x23, 0x33), hand, NONE)));
		assertEquals(0, Helper.Hint(b(0x0e, 0x0f), hand, NONE).length);
		// with a laizi: natural pair, laizi pair, soft bomb; a natural bomb beats a soft one
		hand = b(0x0c, 0x0d, 0x1d, 0x49, 0x07, 0x17, 0x27);
		assertEquals(plays(b(0x0d, 0x1d), b(0x0c, 0x4c), b(0x07, 0x17, 0x27, 0x47)), plays(Helper.Hint(b(0x0b, 0x1b), hand, L9)));
		assertEquals(plays(b(0x0a, 0x1a, 0x2a, 0x3a)),
				plays(Helper.Hint(b(0x0d, 0x1d, 0x2d, 0x4d), b(0x0a, 0x1a, 0x2a, 0x3a, 0x49, 0x03), L9)));
		// the laizi starts a straight or fills it as itself; none against a rocket even with four laizi
		assertEquals(plays(b(0x44, 0x05, 0x06, 0x07, 0x08), b(0x05, 0x06, 0x07, 0x08, 0x49), b(0x06, 0x07, 0x08, 0x49, 0x0a)),
				plays(Helper.Hint(b(0x03, 0x04, 0x05, 0x06, 0x07), b(0x05, 0x06, 0x07, 0x08, 0x49, 0x0a), L9)));
		assertEquals(0, Helper.Hint(b(0x0e, 0x0f), b(0x49, 0x49, 0x49, 0x49, 0x03), L9).length);
	}
}
