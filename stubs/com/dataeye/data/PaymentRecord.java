// Stands in for the DataEye analytics SDK's payment record (a row of dataeye_payment).
package com.dataeye.data;

import com.dataeye.codec.FieldPrinter;
import com.dataeye.codec.TagReader;
import com.dataeye.codec.TagStruct;
import com.dataeye.codec.TagWriter;

public class PaymentRecord extends TagStruct {

	/** Row id, not sent. */
	public int index;
	public String orderId = "";
	public int level;
	public String iapId = "";
	public int payTime;
	public String payType = "";
	public double currencyAmount;
	public double virtualCurrencyAmount;
	public String currencyType = "";
	public int isFirstPayment;

	@Override
	public void writeTo(TagWriter out) {
		out.write(orderId, 0);
		out.write(level, 1);
		out.write(iapId, 2);
		out.write(payTime, 3);
		out.write(payType, 4);
		out.write(currencyAmount, 5);
		out.write(virtualCurrencyAmount, 6);
		out.write(currencyType, 7);
		out.write(isFirstPayment, 8);
	}

	@Override
	public void readFrom(TagReader in) {
		orderId = in.readString(0, true);
		level = in.read(level, 1, false);
		iapId = in.readString(2, false);
		payTime = in.read(payTime, 3, false);
		payType = in.readString(4, false);
		currencyAmount = in.read(currencyAmount, 5, false);
		virtualCurrencyAmount = in.read(virtualCurrencyAmount, 6, false);
		currencyType = in.readString(7, false);
		isFirstPayment = in.read(isFirstPayment, 8, false);
	}

	@Override
	public void appendTo(StringBuilder out, int layout) {
		new FieldPrinter(out, layout).print(orderId, "orderId").print(level, "level").print(iapId, "iapId")
				.print(payTime, "payTime").print(payType, "payType").print(currencyAmount, "currencyAmount")
				.print(virtualCurrencyAmount, "virtualCurrencyAmount").print(currencyType, "currencyType")
				.print(isFirstPayment, "isFirstPayment");
	}
}
