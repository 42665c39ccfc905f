// Stands in for the DataEye analytics SDK's mission record (a row of dataeye_task).
package com.dataeye.data;

import com.dataeye.codec.FieldPrinter;
import com.dataeye.codec.TagReader;
import com.dataeye.codec.TagStruct;
import com.dataeye.codec.TagWriter;

public class TaskRecord extends TagStruct {

	/** Row id, not sent. */
	public int index;
	public String missionId = "";
	public boolean succ;
	public String cause = "";
	public int level;
	public int startTime;
	public int endTime;

	@Override
	public void writeTo(TagWriter out) {
		out.write(missionId, 0);
		out.write(succ ? 1 : 0, 1);
		out.write(cause, 2);
		out.write(level, 3);
		out.write(startTime, 4);
		out.write(endTime, 5);
	}

	@Override
	public void readFrom(TagReader in) {
		missionId = in.readString(0, true);
		succ = in.read(0, 1, false) == 1;
		cause = in.readString(2, false);
		level = in.read(level, 3, false);
		startTime = in.read(startTime, 4, false);
		endTime = in.read(endTime, 5, false);
	}

	@Override
	public void appendTo(StringBuilder out, int layout) {
		new FieldPrinter(out, layout).print(missionId, "missionId").print(succ, "succ").print(cause, "cause")
				.print(level, "level").print(startTime, "startTime").print(endTime, "endTime");
	}
}
