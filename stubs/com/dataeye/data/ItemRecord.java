// Stands in for the DataEye analytics SDK's item record shared by rewards, spendings and destroys (rows of dataeye_reward_spend_destroy).
package com.dataeye.data;

import com.dataeye.codec.FieldPrinter;
import com.dataeye.codec.TagReader;
import com.dataeye.codec.TagStruct;
import com.dataeye.codec.TagWriter;

public abstract class ItemRecord extends TagStruct {

	/** Row id, not sent. */
	public int index;
	public String item = "";
	public int itemNumber;
	public int usedTime;
	public String cause = "";
	public int level;
	public int priceInVirtualCurrency;

	@Override
	public void writeTo(TagWriter out) {
		out.write(item, 0);
		out.write(itemNumber, 1);
		out.write(usedTime, 2);
		out.write(cause, 3);
		out.write(level, 4);
		out.write(priceInVirtualCurrency, 5);
	}

	@Override
	public void readFrom(TagReader in) {
		item = in.readString(0, true);
		itemNumber = in.read(itemNumber, 1, false);
		usedTime = in.read(usedTime, 2, false);
		cause = in.readString(3, false);
		level = in.read(level, 4, false);
		priceInVirtualCurrency = in.read(priceInVirtualCurrency, 5, false);
	}

	@Override
	public void appendTo(StringBuilder out, int layout) {
		new FieldPrinter(out, layout).print(item, "item").print(itemNumber, "itemNumber").print(usedTime, "usedTime")
				.print(cause, "cause").print(level, "level").print(priceInVirtualCurrency, "priceInVirtualCurrency");
	}
}
