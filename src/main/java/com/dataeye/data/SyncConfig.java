/*
 * Holds sync settings carried by the TagStruct codec: two interval values, a list of IP strings, a
 * retry count and one more integer. All five tags, 0 to 4, are read with true and written with no
 * null check, and equals compares the same five fields in that order. joinIpList turns the list
 * into one string in which every entry ends with a comma.
 */
package com.dataeye.data;

import java.util.ArrayList;

public final class SyncConfig extends com.dataeye.codec.TagStruct implements Cloneable {

	public int syncIntval = 0;
	public int minSyncIntval = 0;
	public ArrayList ipList = null;
	public int retryTime = 0;
	public int hisFilePassway = 0;

	public SyncConfig() {
		this.setSyncIntval(syncIntval);

		this.setMinSyncIntval(minSyncIntval);

		this.setIpList(ipList);

		this.setRetryTime(retryTime);

		this.setHisFilePassway(hisFilePassway);

	}

	public int getSyncIntval() {
		return syncIntval;
	}

	public void setSyncIntval(int ssyncIntval) {
		this.syncIntval = ssyncIntval;
	}

	static ArrayList defaultIpList;

	@Override
	public void readFrom(com.dataeye.codec.TagReader _is) {
		this.setSyncIntval(_is.read(syncIntval, 0, true));

		this.setMinSyncIntval(_is.read(minSyncIntval, 1, true));

		// The sample list holds one empty string. It is built on first use and kept in a static
		// for every later read.
		if (null == defaultIpList) {
			defaultIpList = new ArrayList();
			defaultIpList.add("");
		}
		this.setIpList((ArrayList) _is.read((Object) defaultIpList, 2, true));

		this.setRetryTime(_is.read(retryTime, 3, true));

		this.setHisFilePassway(_is.read(hisFilePassway, 4, true));
	}

	@Override
	public void writeTo(com.dataeye.codec.TagWriter _os) {
		// Writes the fields in tag order 0 to 4, matching the tags that readFrom reads.
		_os.write(syncIntval, 0);
		_os.write(minSyncIntval, 1);
		_os.write(ipList, 2);
		_os.write(retryTime, 3);
		_os.write(hisFilePassway, 4);
	}

	@Override
	public void appendTo(StringBuilder _out, int _layout) {
		com.dataeye.codec.FieldPrinter _ds = new com.dataeye.codec.FieldPrinter(_out, _layout);
		_ds.print(syncIntval, "syncIntval");
		_ds.print(minSyncIntval, "minSyncIntval");
		_ds.print(ipList, "ipList");
		_ds.print(retryTime, "retryTime");
		_ds.print(hisFilePassway, "hisFilePassway");
	}

	public void setIpList(ArrayList sipList) {
		this.ipList = sipList;
	}

	public void setMinSyncIntval(int sminSyncIntval) {
		this.minSyncIntval = sminSyncIntval;
	}

	public int getMinSyncIntval() {
		return minSyncIntval;
	}

	public ArrayList getIpList() {
		return ipList;
	}

	public void setRetryTime(int sretryTime) {
		this.retryTime = sretryTime;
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

	/**
	 * 将ipList编码成一个串，用","分隔
	 */
	public String joinIpList() {
		// Returns null when ipList is null and an empty string when the list is empty. Each entry
		// is followed by a comma, so ["a", "b"] gives "a,b,". Entries are cast to String, so the
		// list must hold only strings.
		String strIpList = null;
		if (ipList != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ipList.size(); ++i) {
				String ip = (String) ipList.get(i);
				sb.append(ip).append(',');
			}
			strIpList = sb.toString();
		}

		return strIpList;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		// Compares the five tagged fields with TagUtil.equal and stops at the first difference; a
		// null argument gives false.
		SyncConfig t = (SyncConfig) o;
		return (com.dataeye.codec.TagUtil.equal(syncIntval, t.syncIntval)
				&& com.dataeye.codec.TagUtil.equal(minSyncIntval, t.minSyncIntval)
				&& com.dataeye.codec.TagUtil.equal(ipList, t.ipList)
				&& com.dataeye.codec.TagUtil.equal(retryTime, t.retryTime) && com.dataeye.codec.TagUtil
				.equal(hisFilePassway, t.hisFilePassway));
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

	public void setHisFilePassway(int shisFilePassway) {
		this.hisFilePassway = shisFilePassway;
	}
}
