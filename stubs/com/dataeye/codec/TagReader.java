// Stands in for the DataEye analytics SDK's tag decoder: reads what TagWriter wrote, a record's fields in rising tag order.
package com.dataeye.codec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagReader {

	private final ByteBuffer in;
	private int type;

	public TagReader(byte[] data) {
		in = ByteBuffer.wrap(data);
	}

	public byte read(byte v, int tag, boolean required) {
		return find(tag, required) ? ((Number) value(type, null)).byteValue() : v;
	}

	public int read(int v, int tag, boolean required) {
		return find(tag, required) ? ((Number) value(type, null)).intValue() : v;
	}

	public long read(long v, int tag, boolean required) {
		return find(tag, required) ? ((Number) value(type, null)).longValue() : v;
	}

	public double read(double v, int tag, boolean required) {
		return find(tag, required) ? ((Number) value(type, null)).doubleValue() : v;
	}

	public String readString(int tag, boolean required) {
		return find(tag, required) ? (String) value(type, null) : null;
	}

	/** The template gives the shape: a list's or map's first element, or the record class to build. */
	public Object read(Object template, int tag, boolean required) {
		return find(tag, required) ? value(type, template) : null;
	}

	/** Moves past the fields before tag; false (or an error when required) if the record has no such field. */
	private boolean find(int tag, boolean required) {
		while (in.hasRemaining()) {
			int pos = in.position();
			int t = in.get() & 0xff;
			type = in.get();
			if (type == TagWriter.END || t > tag) {
				in.position(pos);
				break;
			}
			if (t == tag) {
				return true;
			}
			value(type, null);
		}
		if (required) {
			throw new IllegalStateException("required tag " + tag + " missing");
		}
		return false;
	}

	/** Reads a field head and returns its type. */
	private int head() {
		in.get();
		return in.get();
	}

	/** Reads one value of the given type; with no template a record is skipped and null returned. */
	private Object value(int type, Object template) {
		switch (type) {
		case TagWriter.BYTE:
			return in.get();
		case TagWriter.INT:
			return in.getInt();
		case TagWriter.LONG:
			return in.getLong();
		case TagWriter.DOUBLE:
			return in.getDouble();
		case TagWriter.STRING:
			byte[] b = new byte[in.getInt()];
			in.get(b);
			return new String(b, StandardCharsets.UTF_8);
		case TagWriter.LIST: {
			Object e = template instanceof List && !((List) template).isEmpty() ? ((List) template).get(0) : null;
			ArrayList list = new ArrayList();
			for (int n = in.getInt(); n > 0; n--) {
				list.add(value(head(), e));
			}
			return list;
		}
		case TagWriter.MAP: {
			Map.Entry e = template instanceof Map && !((Map) template).isEmpty()
					? (Map.Entry) ((Map) template).entrySet().iterator().next() : null;
			HashMap map = new HashMap();
			for (int n = in.getInt(); n > 0; n--) {
				Object k = value(head(), e == null ? null : e.getKey());
				map.put(k, value(head(), e == null ? null : e.getValue()));
			}
			return map;
		}
		case TagWriter.STRUCT: {
			TagStruct s = null;
			if (template instanceof TagStruct) {
				try {
					s = (TagStruct) template.getClass().getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException err) {
					throw new IllegalStateException(err);
				}
				s.readFrom(this);
			}
			for (int t = head(); t != TagWriter.END; t = head()) {
				value(t, null);
			}
			return s;
		}
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}
}
