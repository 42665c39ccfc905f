/*
 * Holds one custom event, made of an id, a duration and a label map, and converts it to and from
 * the TagStruct codec format. readFrom and writeTo use tags 0, 1 and 2 for these three fields, and
 * appendTo prints the same three. The index field takes part in none of these methods, nor in
 * equals.
 */
package com.dataeye.data;

import java.util.HashMap;
import java.util.Map;

public final class EventData extends com.dataeye.codec.TagStruct implements Cloneable {

	private int index;
	/** 事件ID **/
	public String eventId = "";
	/** 时长 **/
	public long duration = 0;
	/** 事件参数集合 **/
	public Map labelMap = null;

	/**
	 * Passes each field's initializer value back through its setter, so a new instance keeps the
	 * declared defaults.
	 */
	public EventData() {
		this.setEventId(eventId);

		this.setDuration(duration);

		this.setLabelMap(labelMap);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setDuration(long sduration) {
		this.duration = sduration;
	}

	static Map defaultLabelMap;

	@Override
	public void readFrom(com.dataeye.codec.TagReader _is) {
		this.setEventId(_is.readString(0, true));

		this.setDuration(_is.read(duration, 1, false));

		// The sample map holds one empty-string entry. It is built the first time it is needed and
		// kept in a static that all instances share, then handed to the reader with tag 2.
		if (null == defaultLabelMap) {
			defaultLabelMap = new HashMap();
			defaultLabelMap.put("", "");
		}
		this.setLabelMap((Map) _is.read((Object) defaultLabelMap, 2, false));
	}

	@Override
	public void writeTo(com.dataeye.codec.TagWriter _os) {
		_os.write(eventId, 0);
		_os.write(duration, 1);
		// A null label map leaves tag 2 out of the output instead of writing it.
		if (null != labelMap) {
			_os.write(labelMap, 2);
		}
	}

	public void setEventId(String seventId) {
		this.eventId = seventId;
	}

	@Override
	public void appendTo(StringBuilder _out, int _layout) {
		com.dataeye.codec.FieldPrinter _ds = new com.dataeye.codec.FieldPrinter(_out, _layout);
		_ds.print(eventId, "eventId");
		_ds.print(duration, "duration");
		_ds.print(labelMap, "labelMap");
	}

	public void setLabelMap(Map slabelMap) {
		this.labelMap = slabelMap;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false; // 不可能走到这里
		}
		return o;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		// Compares the three tagged fields in order and stops at the first mismatch; index is not
		// compared, and a null argument gives false.
		EventData t = (EventData) o;
		return (com.dataeye.codec.TagUtil.equal(eventId, t.eventId)
				&& com.dataeye.codec.TagUtil.equal(duration, t.duration) && com.dataeye.codec.TagUtil
				.equal(labelMap, t.labelMap));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
