// Stands in for the DataEye analytics SDK's monitor record (a row of dataeye_oss).
package com.dataeye.data;

import com.dataeye.codec.FieldPrinter;
import com.dataeye.codec.TagReader;
import com.dataeye.codec.TagStruct;
import com.dataeye.codec.TagWriter;

public class OssRecord extends TagStruct {

	/** Row id, not sent. */
	public int index;
	public String monitorName = "";
	public String callerDesc = "";
	public long costTime;
	public int succTimes;
	public int failTimes;

	@Override
	public void writeTo(TagWriter out) {
		out.write(monitorName, 0);
		out.write(callerDesc, 1);
		out.write(costTime, 2);
		out.write(succTimes, 3);
		out.write(failTimes, 4);
	}

	@Override
	public void readFrom(TagReader in) {
		monitorName = in.readString(0, true);
		callerDesc = in.readString(1, false);
		costTime = in.read(costTime, 2, false);
		succTimes = in.read(succTimes, 3, false);
		failTimes = in.read(failTimes, 4, false);
	}

	@Override
	public void appendTo(StringBuilder out, int layout) {
		new FieldPrinter(out, layout).print(monitorName, "monitorName").print(callerDesc, "callerDesc")
				.print(costTime, "costTime").print(succTimes, "succTimes").print(failTimes, "failTimes");
	}
}
