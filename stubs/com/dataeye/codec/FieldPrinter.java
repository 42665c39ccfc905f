// Stands in for the DataEye analytics SDK's record printer: one "name: value" line per field, nested records indented.
package com.dataeye.codec;

public class FieldPrinter {

	private final StringBuilder out;
	private final int layout;

	public FieldPrinter(StringBuilder out, int layout) {
		this.out = out;
		this.layout = layout;
	}

	public FieldPrinter print(Object value, String name) {
		indent(layout);
		out.append(name).append(": ");
		if (value instanceof TagStruct) {
			out.append("{\n");
			((TagStruct) value).appendTo(out, layout + 1);
			indent(layout);
			out.append('}');
		} else {
			out.append(value);
		}
		out.append('\n');
		return this;
	}

	private void indent(int n) {
		for (int i = 0; i < n; i++) {
			out.append('\t');
		}
	}
}
