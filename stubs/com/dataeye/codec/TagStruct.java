// Stands in for the DataEye analytics SDK's tagged-record base class: a record writes its fields by tag number and reads them back.
package com.dataeye.codec;

public abstract class TagStruct {

	public abstract void writeTo(TagWriter out);

	public abstract void readFrom(TagReader in);

	public abstract void appendTo(StringBuilder out, int layout);

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendTo(sb, 0);
		return sb.toString();
	}
}
