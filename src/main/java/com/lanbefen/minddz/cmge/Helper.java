package com.lanbefen.minddz.cmge;

import android.content.Context;
import android.os.Handler;

import com.peldevik.ddz.Card;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;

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

	public static native int GetCardType(byte[] chCard, byte[] chLaizi);

	public static native cardObject[] AnalysisCardType(byte[] chCard,
			byte[] chLaizi);

	public static native cardObject[] Hint(byte[] MyCards, byte[] HistoryCards,
			byte[] chLaizi);

	public static native boolean CompareCard(byte[] cur, byte[] pre,
			byte[] chLaizi);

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
			cardObject[] retuChar = Helper.AnalysisCardType(card, laizi);
			int type = 0;
			int index = -1;
			for (int i = 0; i < retuChar.length; i++) {
				int t = retuChar[i].nType;
				if (t > type) {
					type = t;
					index = i;
				}
			}
			// Also reached when the analysis returns an empty array.
			if(index==-1){
				co.nType = 0;
				co.nLen = 0;
				return co;
			}
			cardObject temp = retuChar[index];
			for (int i = 0; i < retuChar.length; i++) {
				if (retuChar[i].nType == type) {
					byte[] fff = getByte(temp.chCard);
					byte[] ggg = getByte(retuChar[i].chCard);
					if (Helper.CompareCard(fff, ggg, laizi)) {
						temp = retuChar[i];
					}
				}
			}
			return temp;
		} else {
			co.nType = 0;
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
		value[src.size()] = (byte)0;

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
			int lz = global.gGlobal.laizi + 64;
			laizi[0] = (byte) lz;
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
