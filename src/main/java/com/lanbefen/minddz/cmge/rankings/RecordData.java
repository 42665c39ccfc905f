/*
 * Holds one record with an id, a claimed flag, a description and a type, plus static helpers that
 * sort records by id, highest first, and derive a type from two numbers.
 */
package com.lanbefen.minddz.cmge.rankings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecordData {
	public int id;
	public boolean status; //是否领取
	String description;
	public int type;
	private static Comparator<RecordData> comparator = null;
	
	public RecordData(String desc, int id, boolean isGet, int type)
	{
		description = desc;
		this.id = id;
		status = isGet;
		this.type = type;
		
		// Set on the first construction and shared by every instance. sortByIdDescending uses it.
		if(comparator == null)
		{
			comparator = new Comparator<RecordData>() {
				@Override
				public int compare(RecordData lhs, RecordData rhs) {
					// Subtracting lhs from rhs puts larger ids first: ids 3 and 7 sort as 7, 3.
					return rhs.id - lhs.id;
				}
			};
		}
	}

	public static void sortByIdDescending(ArrayList<RecordData> itemData) {
		Collections.sort(itemData, comparator);
		
	}
	
	public static int getType(int t, int no)
	{
		// Returns 1 only when t is 1 with no 1, or t is 2 with no up to 3; for example, t 2 with
		// no 4 gives 2.
		if(t == 1 && no == 1 || t == 2 && no <= 3)
			return 1;
		return 2;
	}
}
