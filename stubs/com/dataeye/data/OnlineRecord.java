// Stands in for the DataEye analytics SDK's online-time record (a row of dataeye_online).
package com.dataeye.data;

import com.dataeye.codec.FieldPrinter;
import com.dataeye.codec.TagReader;
import com.dataeye.codec.TagStruct;
import com.dataeye.codec.TagWriter;

public class OnlineRecord extends TagStruct {

	/** Row id, not sent. */
	public int index;
	public int loginTime;
	public int onlineTime;
	public boolean firstLogin;
	public int level;

	public void setLoginTime(int loginTime) {
		this.loginTime = loginTime;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void writeTo(TagWriter out) {
		out.write(loginTime, 0);
		out.write(onlineTime, 1);
		out.write(firstLogin ? 1 : 0, 2);
		out.write(level, 3);
	}

	@Override
	public void readFrom(TagReader in) {
		loginTime = in.read(loginTime, 0, true);
		onlineTime = in.read(onlineTime, 1, true);
		firstLogin = in.read(0, 2, false) == 1;
		level = in.read(level, 3, false);
	}

	@Override
	public void appendTo(StringBuilder out, int layout) {
		new FieldPrinter(out, layout).print(loginTime, "loginTime").print(onlineTime, "onlineTime")
				.print(firstLogin, "firstLogin").print(level, "level");
	}
}
