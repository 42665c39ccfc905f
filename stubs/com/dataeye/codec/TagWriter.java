// Stands in for the DataEye analytics SDK's tag encoder: writes a record's fields by tag number into bytes.
package com.dataeye.codec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Each field is a tag byte, a type byte and its value (big-endian). A list or map holds a count and its elements (list
 * elements at tag 0, map keys at 0 and values at 1); a nested record ends with an END head.
 */
public class TagWriter {

	static final int BYTE = 0, INT = 1, LONG = 2, DOUBLE = 3, STRING = 4, LIST = 5, MAP = 6, STRUCT = 7, END = 8;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public void writeByte(byte v, int tag) {
		writeValue(v, tag);
	}

	public void write(int v, int tag) {
		writeValue(v, tag);
	}

	public void write(long v, int tag) {
		writeValue(v, tag);
	}

	public void write(double v, int tag) {
		writeValue(v, tag);
	}

	public void write(String v, int tag) {
		writeValue(v, tag);
	}

	public void write(List v, int tag) {
		writeValue(v, tag);
	}

	public void write(Map v, int tag) {
		writeValue(v, tag);
	}

	public void write(TagStruct v, int tag) {
		writeValue(v, tag);
	}

	/** A null value writes nothing, so the field reads as absent. */
	private void writeValue(Object v, int tag) {
		if (v instanceof Byte) {
			head(tag, BYTE);
			out.write((Byte) v);
		} else if (v instanceof Integer) {
			head(tag, INT);
			int32((Integer) v);
		} else if (v instanceof Long) {
			head(tag, LONG);
			int64((Long) v);
		} else if (v instanceof Double) {
			head(tag, DOUBLE);
			int64(Double.doubleToLongBits((Double) v));
		} else if (v instanceof String) {
			byte[] b = ((String) v).getBytes(StandardCharsets.UTF_8);
			head(tag, STRING);
			int32(b.length);
			out.write(b, 0, b.length);
		} else if (v instanceof List) {
			head(tag, LIST);
			int32(((List) v).size());
			for (Object e : (List) v) {
				writeValue(e, 0);
			}
		} else if (v instanceof Map) {
			head(tag, MAP);
			int32(((Map) v).size());
			for (Object e : ((Map) v).entrySet()) {
				writeValue(((Map.Entry) e).getKey(), 0);
				writeValue(((Map.Entry) e).getValue(), 1);
			}
		} else if (v instanceof TagStruct) {
			head(tag, STRUCT);
			((TagStruct) v).writeTo(this);
			head(0, END);
		} else if (v != null) {
			throw new IllegalArgumentException("cannot encode " + v.getClass());
		}
	}

	private void head(int tag, int type) {
		out.write(tag);
		out.write(type);
	}

	private void int32(int v) {
		for (int s = 24; s >= 0; s -= 8) {
			out.write(v >>> s);
		}
	}

	private void int64(long v) {
		int32((int) (v >>> 32));
		int32((int) v);
	}
}
