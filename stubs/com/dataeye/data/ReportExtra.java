// Stands in for the DataEye analytics SDK's extra user fields of a report (account name, activation flag, registration time).
package com.dataeye.data;

import com.dataeye.codec.FieldPrinter;
import com.dataeye.codec.TagReader;
import com.dataeye.codec.TagStruct;
import com.dataeye.codec.TagWriter;

public class ReportExtra extends TagStruct {

	public String accountName = "";
	public int actFlag;
	public int regTime;

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getActFlag() {
		return actFlag;
	}

	public void setActFlag(int actFlag) {
		this.actFlag = actFlag;
	}

	public int getRegTime() {
		return regTime;
	}

	public void setRegTime(int regTime) {
		this.regTime = regTime;
	}

	@Override
	public void writeTo(TagWriter out) {
		out.write(accountName, 0);
		out.write(actFlag, 1);
		out.write(regTime, 2);
	}

	@Override
	public void readFrom(TagReader in) {
		accountName = in.readString(0, false);
		actFlag = in.read(actFlag, 1, false);
		regTime = in.read(regTime, 2, false);
	}

	@Override
	public void appendTo(StringBuilder out, int layout) {
		new FieldPrinter(out, layout).print(accountName, "accountName").print(actFlag, "actFlag").print(regTime, "regTime");
	}
}
