/*
 * Wraps an int card value and sorts lists of them by descending rank: rank is the low four bits,
 * and ranks 0 to 2 gain 20 so they sort above the rest. The first constructor call creates the
 * shared comparator.
 */
package com.lanbefen.minddz.cmge.welcome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Num {
	public int num;
	private static Comparator<Num> comparator = null;

	public Num(int number) {
		num = number;
		if (comparator == null) {
			comparator = new Comparator<Num>() {
				@Override
				public int compare(Num first, Num second) {
					int rank1 = first.num & 0x0f;
					int rank2 = second.num & 0x0f;
					// E.g. 0x12 gives 22 and 0x1D gives 13, so 0x12 sorts first.
					if (rank1 < 3) {
						rank1 += 20;
					}
					if (rank2 < 3) {
						rank2 += 20;
					}
					return rank2  - rank1;
				}
			};
		}
	}

	public static void sort(ArrayList<Num> list) {

		Collections.sort(list, comparator);
	}
}
