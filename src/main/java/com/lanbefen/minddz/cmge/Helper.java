package com.lanbefen.minddz.cmge;

import android.content.Context;
import android.os.Handler;

import com.peldevik.ddz.Card;
import com.peldevik.ddz.CardAnalysis;
import com.peldevik.ddz.CardStatistics;
import com.peldevik.ddz.CardType;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Helper {
	public static final int CARD_TYPE_ERROR = 0;
	public static final int CARD_TYPE_ONE = 1;
	public static final int CARD_TYPE_ONELINE = 2;
	public static final int CARD_TYPE_TWO = 3;
	public static final int CARD_TYPE_TWOLINE = 4;
	public static final int CARD_TYPE_THREE = 5;
	public static final int CARD_TYPE_THREELINE = 6;
	public static final int CARD_TYPE_THREEWITHONE = 7;
	public static final int CARD_TYPE_THREEWITHTWO = 8;
	public static final int CARD_TYPE_PLANEWITHONE = 9;
	public static final int CARD_TYPE_PLANEWITHWING = 10;
	public static final int CARD_TYPE_FOURWITHTWO = 12;
	public static final int CARD_TYPE_SBOMB = 13;
	public static final int CARD_TYPE_BOMB = 14;
	public static final int CARD_TYPE_HBOMB = 15;
	public static final int CARD_TYPE_ROCKET = 16;

	private static Handler mHandler;
	private static Context mContext;

	public static void init(Handler h, Context c) {
		mHandler = h;
		mContext = c;
	}

	/**
	 * The highest type among the readings of chCard, or 0.
	 */
	public static int GetCardType(byte[] chCard, byte[] chLaizi) {
		int type = CARD_TYPE_ERROR;
		for (cardObject co : AnalysisCardType(chCard, chLaizi)) {
			type = Math.max(type, co.nType);
		}
		return type;
	}

	/**
	 * Every reading CardAnalysis accepts, one per type and deciding face, never null. Each laizi
	 * (chLaizi[0]) stands for a face 1..13 as 0x40 | face, no face gets more than four cards, a play
	 * of laizi only counts at their own face, and of equal readings the one with more laizi at
	 * their own face is kept.
	 */
	public static cardObject[] AnalysisCardType(byte[] chCard,
			byte[] chLaizi) {
		byte[] in = cards(chCard);
		byte lz = chLaizi[0];
		int k = count(in, lz);
		Map<Integer, cardObject> found = new LinkedHashMap<Integer, cardObject>();
		int[] sub = new int[k];
		Arrays.fill(sub, k == in.length ? lz & 0x0f : 1);
		for (;;) {
			byte[] r = in.clone();
			int[] faces = new int[16];
			boolean ok = true;
			for (int i = 0, j = 0; i < r.length; i++) {
				if (r[i] == lz) {
					r[i] = (byte) (0x40 | sub[j++]);
				}
				ok &= ++faces[r[i] & 0x0f] <= 4;
			}
			int[] t = ok ? typeOf(r, lz) : new int[3];
			cardObject old = found.get(t[0] * 32 + t[1]);
			if (t[0] > 0 && (old == null || count(r, lz) > count(old.chCard, lz))) {
				found.put(t[0] * 32 + t[1], reading(t[0], r));
			}
			// next multiset of faces for the laizi
			int i = k - 1;
			while (i >= 0 && sub[i] == 13) {
				i--;
			}
			if (i < 0 || k == in.length) {
				return found.values().toArray(new cardObject[found.size()]);
			}
			sub[i]++;
			Arrays.fill(sub, i + 1, k, sub[i]);
		}
	}

	/**
	 * The plays in the hand MyCards that beat the reading HistoryCards, in the order to offer them:
	 * plays of its shape by fewest laizi, fewest cards left of broken groups, lowest face; then soft
	 * bombs, bombs, the four laizi and the rocket. Natural cards keep their bytes from the hand.
	 */
	public static cardObject[] Hint(byte[] HistoryCards, byte[] MyCards,
			byte[] chLaizi) {
		byte lz = chLaizi[0];
		int[] last = typeOf(cards(HistoryCards), lz);
		byte[][] pile = new byte[18][4];
		int[] cnt = new int[18];
		int k = 0;
		for (byte b : cards(MyCards)) {
			if (b == lz) {
				k++;
			} else {
				int f = new Card(b).getFace();
				pile[f][cnt[f]++] = b;
			}
		}
		TreeMap<Integer, cardObject> same = new TreeMap<Integer, cardObject>();
		int t = last[0], n = last[2];
		if (t > 0 && t < CARD_TYPE_SBOMB) {
			// w cards on each of m consecutive faces, then nk kickers of ks cards
			int w = t <= CARD_TYPE_ONELINE ? 1 : t <= CARD_TYPE_TWOLINE ? 2 : t == CARD_TYPE_FOURWITHTWO ? 4 : 3;
			int ks = t == CARD_TYPE_THREEWITHONE || t == CARD_TYPE_PLANEWITHONE ? 1
					: t == CARD_TYPE_THREEWITHTWO || t == CARD_TYPE_PLANEWITHWING ? 2 : t == CARD_TYPE_FOURWITHTWO ? (n - 4) / 2 : 0;
			int m = t == CARD_TYPE_ONELINE || t == CARD_TYPE_TWOLINE || t == CARD_TYPE_THREELINE || t == CARD_TYPE_PLANEWITHONE
					|| t == CARD_TYPE_PLANEWITHWING ? n / (w + ks) : 1;
			int nk = t == CARD_TYPE_FOURWITHTWO ? 2 : ks > 0 ? m : 0;
			int lf = new Card(lz & 0x0f).getFace();
			next:
			for (int s = 3; s + m <= (m > 1 ? 15 : 18); s++) {
				byte[] c = new byte[n];
				int p = 0, need = 0, broken = 0;
				for (int r = s; r < s + m; r++) {
					if (r > 15 && cnt[r] < w) {
						continue next;
					}
					for (int i = 0; i < w; i++) {
						c[p++] = i < cnt[r] ? pile[r][i] : (byte) (0x40 | (r > 13 ? r - 13 : r));
					}
					need += Math.max(0, w - cnt[r]);
					broken += Math.max(0, cnt[r] - w);
				}
				if (need > k) {
					continue;
				}
				// kickers from other faces, whole groups first, spare laizi last
				List<Integer> keys = new ArrayList<Integer>();
				for (int r = 3; r < 18; r++) {
					if ((r < s || r >= s + m) && cnt[r] >= ks) {
						keys.add((cnt[r] - ks) * 32 + r);
					}
				}
				if (k - need >= ks && (lf < s || lf >= s + m)) {
					keys.add(8 * 32 + lf);
				}
				if (keys.size() < nk) {
					continue;
				}
				Collections.sort(keys);
				for (int i = 0; i < nk; i++) {
					boolean wild = keys.get(i) >= 8 * 32;
					for (int j = 0; j < ks; j++) {
						c[p++] = wild ? lz : pile[keys.get(i) % 32][j];
					}
					need += wild ? ks : 0;
					broken += wild ? 0 : keys.get(i) / 32;
				}
				int[] ct = typeOf(c, lz);
				if ((need < n || count(c, lz) == n) && beats(ct, last)) {
					same.put(need * 10000 + broken * 100 + s, reading(ct[0], c));
				}
			}
		}
		List<byte[]> bombs = new ArrayList<byte[]>();
		for (int pass = 0; pass < 2; pass++) {
			for (int r = 3; r <= 15; r++) {
				if (pass == 1 ? cnt[r] == 4 : cnt[r] > 0 && cnt[r] < 4 && cnt[r] + k >= 4) {
					byte[] c = new byte[4];
					for (int i = 0; i < 4; i++) {
						c[i] = i < cnt[r] ? pile[r][i] : (byte) (0x40 | (r > 13 ? r - 13 : r));
					}
					bombs.add(c);
				}
			}
		}
		if (k == 4) {
			bombs.add(new byte[] { lz, lz, lz, lz });
		}
		if (cnt[16] == 1 && cnt[17] == 1) {
			bombs.add(new byte[] { pile[16][0], pile[17][0] });
		}
		List<cardObject> out = new ArrayList<cardObject>(same.values());
		for (byte[] c : bombs) {
			int[] ct = typeOf(c, lz);
			if (beats(ct, last)) {
				out.add(reading(ct[0], c));
			}
		}
		return out.toArray(new cardObject[out.size()]);
	}

	/**
	 * True when the reading cur strictly beats the reading last (both fixed, zero-terminated).
	 */
	public static boolean CompareCard(byte[] last, byte[] cur,
			byte[] chLaizi) {
		return beats(typeOf(cards(cur), chLaizi[0]), typeOf(cards(last), chLaizi[0]));
	}

	/**
	 * CardAnalysis.compare on typeOf results, with the bombs ordered SBOMB < BOMB < HBOMB < ROCKET.
	 */
	private static boolean beats(int[] a, int[] b) {
		if (a[0] != b[0]) {
			return b[0] > 0 && a[0] > b[0] && a[0] >= CARD_TYPE_SBOMB;
		}
		return a[0] > 0 && a[2] == b[2] && a[1] > b[1];
	}

	/**
	 * {type, face, len} of one fixed reading by CardAnalysis, in the codes above: its 11 is four
	 * with two, 14 the rocket, and a bomb is the four laizi, all natural, or else soft. A shape
	 * CardStatistics or CardAnalysis throws on (e.g. no cards) is type 0.
	 */
	private static int[] typeOf(byte[] r, byte lz) {
		List<Card> list = new ArrayList<Card>();
		int soft = 0;
		for (byte b : r) {
			list.add(new Card(b));
			soft += b > 0x40 ? 1 : 0;
		}
		CardAnalysis ana = new CardAnalysis();
		int type;
		try {
			CardStatistics stat = new CardStatistics();
			stat.statistics(list);
			type = ana.analysis(stat);
		} catch (RuntimeException e) {
			return new int[3];
		}
		if (type == CardType.CARD_TYPE_FOURWITHONE) {
			type = CARD_TYPE_FOURWITHTWO;
		} else if (type == CardType.CARD_TYPE_ROCKET) {
			type = CARD_TYPE_ROCKET;
		} else if (type == CardType.CARD_TYPE_BOMB) {
			type = count(r, lz) == 4 ? CARD_TYPE_HBOMB : soft == 0 ? CARD_TYPE_BOMB : CARD_TYPE_SBOMB;
		}
		return new int[] { type, ana.getFace(), r.length };
	}

	// The bytes before the first 0.
	private static byte[] cards(byte[] src) {
		int n = 0;
		while (n < src.length && src[n] != 0) {
			n++;
		}
		return Arrays.copyOf(src, n);
	}

	private static int count(byte[] r, byte b) {
		int n = 0;
		for (byte x : r) {
			n += x == b ? 1 : 0;
		}
		return n;
	}

	private static cardObject reading(int type, byte[] r) {
		cardObject co = new cardObject();
		co.nType = type;
		co.chCard = r;
		co.nLen = (short) r.length;
		return co;
	}

	/**
	 * Picks one reading of the selection: the highest nType from the native analysis, then among
	 * equal types whichever CompareCard(current, candidate) favours. Empty selections or no type
	 * above 0 give type 0, length 0.
	 */
	public static cardObject getcard_Type(ArrayList<Integer> selectTag) {
		cardObject co = new cardObject();
		if (selectTag.size() > 0) {
			byte[] card = getLaiziType(selectTag);
			byte[] laizi = getLaiziValue();
			cardObject[] readings = Helper.AnalysisCardType(card, laizi);
			int type = CARD_TYPE_ERROR;
			int index = -1;
			for (int i = 0; i < readings.length; i++) {
				int t = readings[i].nType;
				if (t > type) {
					type = t;
					index = i;
				}
			}
			// Also reached when the analysis returns an empty array.
			if(index==-1){
				co.nType = CARD_TYPE_ERROR;
				co.nLen = 0;
				return co;
			}
			cardObject best = readings[index];
			for (int i = 0; i < readings.length; i++) {
				if (readings[i].nType == type) {
					byte[] bestCards = getByte(best.chCard);
					byte[] candidateCards = getByte(readings[i].chCard);
					if (Helper.CompareCard(bestCards, candidateCards, laizi)) {
						best = readings[i];
					}
				}
			}
			return best;
		} else {
			co.nType = CARD_TYPE_ERROR;
			co.nLen = 0;
			return co;
		}
	}

	/**
	 * Builds a zero-terminated array for the native calls. A card whose low nibble equals the
	 * laizi rank becomes laizi + 64, losing its suit bits; with laizi 5, 0x25 becomes 0x45.
	 */
	public static byte[] getLaiziType(ArrayList<Integer> src) {
		byte[] value = new byte[src.size() + 1];
		for (int i = 0; i < src.size(); i++) {
			int v = src.get(i);
			if ((v & 0x0f) == global.gGlobal.laizi) {
				v = global.gGlobal.laizi + 64;
			}
			value[i] = (byte) v;
		}
		value[src.size()] = 0;

		return value;
	}

	public static byte[] getLaiziTypeFromCard(ArrayList<Card> src) {
		byte[] value = new byte[src.size() + 1];
		for (int i = 0; i < src.size(); i++) {
			int v = src.get(i).getValue();
			if ((v & 0x0f) == global.gGlobal.laizi) {
				v = global.gGlobal.laizi + 64;
			}
			value[i] = (byte) v;
		}
		value[src.size()] = 0;

		return value;
	}

	/**
	 * One byte in the same 64-offset form, or 0 when no laizi is set.
	 */
	public static byte[] getLaiziValue() {
		byte[] laizi = new byte[1];
		if (global.gGlobal.laizi > 0) {
			laizi[0] = (byte) (global.gGlobal.laizi + 64);
		} else
			laizi[0] = 0;

		return laizi;
	}

	/**
	 * Copies chCard plus a trailing zero; null gives just {0}.
	 */
	public static byte[] getByte(byte[] chCard) {
		byte[] newCard = null;
		if (chCard != null) {
			int len = chCard.length;
			newCard = new byte[len + 1];
			for (int index = 0; index < chCard.length; index++) {
				newCard[index] = chCard[index];
			}
			newCard[len] = 0;
		} else {
			newCard = new byte[] { 0 };
		}
		return newCard;
	}

}
