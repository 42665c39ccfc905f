// Stands in for the DataEye analytics SDK's field comparison used by the records' equals.
package com.dataeye.codec;

public class TagUtil {

	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
