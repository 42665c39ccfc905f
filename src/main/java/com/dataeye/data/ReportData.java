/*
 * Carries one upload batch: app, channel, device and account fields, plus lists of online,
 * payment, reward, spending, destroy, task, oss and event records, all encoded through the
 * TagStruct codec. Each field has a fixed tag from 0 to 22. readFrom, writeTo, appendTo and equals
 * all walk the fields in that tag order. Tags 0 to 3 are read with true and always written; the
 * later tags are read with false, and writeTo skips any object field that is null. If a tag is
 * changed in only one of readFrom and writeTo, data written by one can no longer be read by the
 * other.
 */
package com.dataeye.data;

import java.util.ArrayList;

public final class ReportData extends com.dataeye.codec.TagStruct implements Cloneable {

	/**
	 * Version byte, default 1, written first at tag 0.
	 */
	public byte ver = (byte) 1;
	public String appId = "";
	public String channelId = "";
	public String uid = "";
	public String accountId = "";
	public int accountType = 0;
	public int gender = 0;
	public int age = 0;
	public String gameServer = "";
	public String resolution = "";
	public String operSystem = "";
	public String brand = "";
	public int netType = 0;
	/**
	 * All record lists and userInfo start null, so a new instance writes none of tags 13 to 20 or
	 * tag 22 until they are set.
	 */
	public ReportExtra userInfo = null;
	public ArrayList onlineList = null;
	public ArrayList paymentList = null;
	public ArrayList rewardList = null;
	public ArrayList spendingList = null;
	public ArrayList destroyList = null;
	public ArrayList taskList = null;
	public ArrayList ossList = null;
	public String appVersion = "";
	public ArrayList eventList = null;

	/**
	 * Passes each field's initializer value back through its setter, so the constructor leaves
	 * every field at its declared default.
	 */
	public ReportData() {
		this.setVer(ver);

		this.setAppId(appId);

		this.setChannelId(channelId);

		this.setUid(uid);

		this.setAccountId(accountId);

		this.setAccountType(accountType);

		this.setGender(gender);

		this.setAge(age);

		this.setGameServer(gameServer);

		this.setResolution(resolution);

		this.setOperSystem(operSystem);

		this.setBrand(brand);

		this.setNetType(netType);

		this.setUserInfo(userInfo);

		this.setOnlineList(onlineList);

		this.setPaymentList(paymentList);

		this.setRewardList(rewardList);

		this.setSpendingList(spendingList);

		this.setDestroyList(destroyList);

		this.setTaskList(taskList);

		this.setOssList(ossList);

		this.setAppVersion(appVersion);

		this.setEventList(eventList);

	}

	public void setOnlineList(ArrayList sonlineList) {
		this.onlineList = sonlineList;
	}

	/**
	 * Only the reward, spending and destroy lists and userInfo have getters here; the other
	 * members are read through their public fields.
	 */
	public ArrayList getRewardList() {
		return rewardList;
	}

	public void setPaymentList(ArrayList spaymentList) {
		this.paymentList = spaymentList;
	}

	public void setChannelId(String schannelId) {
		this.channelId = schannelId;
	}

	public void setGender(int sgender) {
		this.gender = sgender;
	}

	public ArrayList getSpendingList() {
		return spendingList;
	}

	public void setRewardList(ArrayList srewardList) {
		this.rewardList = srewardList;
	}

	public void setUid(String suid) {
		this.uid = suid;
	}

	public void setAge(int sage) {
		this.age = sage;
	}

	/**
	 * Returns the result of super.clone. If CloneNotSupportedException occurs, the assert fires
	 * only when assertions are enabled; otherwise null is returned.
	 */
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

	public ArrayList getDestroyList() {
		return destroyList;
	}

	public void setSpendingList(ArrayList sspendingList) {
		this.spendingList = sspendingList;
	}

	public void setAccountId(String saccountId) {
		this.accountId = saccountId;
	}

	public void setNetType(int snetType) {
		this.netType = snetType;
	}

	public void setDestroyList(ArrayList sdestroyList) {
		this.destroyList = sdestroyList;
	}

	public void setGameServer(String sgameServer) {
		this.gameServer = sgameServer;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		// Each field is compared through TagUtil.equal in tag order, and && stops at the first one
		// that differs; a null argument gives false.
		ReportData t = (ReportData) o;
		return (com.dataeye.codec.TagUtil.equal(ver, t.ver)
				&& com.dataeye.codec.TagUtil.equal(appId, t.appId)
				&& com.dataeye.codec.TagUtil.equal(channelId, t.channelId)
				&& com.dataeye.codec.TagUtil.equal(uid, t.uid)
				&& com.dataeye.codec.TagUtil.equal(accountId, t.accountId)
				&& com.dataeye.codec.TagUtil.equal(accountType, t.accountType)
				&& com.dataeye.codec.TagUtil.equal(gender, t.gender)
				&& com.dataeye.codec.TagUtil.equal(age, t.age)
				&& com.dataeye.codec.TagUtil.equal(gameServer, t.gameServer)
				&& com.dataeye.codec.TagUtil.equal(resolution, t.resolution)
				&& com.dataeye.codec.TagUtil.equal(operSystem, t.operSystem)
				&& com.dataeye.codec.TagUtil.equal(brand, t.brand)
				&& com.dataeye.codec.TagUtil.equal(netType, t.netType)
				&& com.dataeye.codec.TagUtil.equal(userInfo, t.userInfo)
				&& com.dataeye.codec.TagUtil.equal(onlineList, t.onlineList)
				&& com.dataeye.codec.TagUtil.equal(paymentList, t.paymentList)
				&& com.dataeye.codec.TagUtil.equal(rewardList, t.rewardList)
				&& com.dataeye.codec.TagUtil.equal(spendingList, t.spendingList)
				&& com.dataeye.codec.TagUtil.equal(destroyList, t.destroyList)
				&& com.dataeye.codec.TagUtil.equal(taskList, t.taskList)
				&& com.dataeye.codec.TagUtil.equal(ossList, t.ossList)
				&& com.dataeye.codec.TagUtil.equal(appVersion, t.appVersion) && com.dataeye.codec.TagUtil
				.equal(eventList, t.eventList));
	}

	/**
	 * Creates and catches an exception only to print its stack trace, then returns 0 on every
	 * call.
	 */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setTaskList(ArrayList staskList) {
		this.taskList = staskList;
	}

	public void setOssList(ArrayList sossList) {
		this.ossList = sossList;
	}

	public void setResolution(String sresolution) {
		this.resolution = sresolution;
	}

	public void setOperSystem(String soperSystem) {
		this.operSystem = soperSystem;
	}

	public void setBrand(String sbrand) {
		this.brand = sbrand;
	}

	public void setEventList(ArrayList seventList) {
		this.eventList = seventList;
	}

	public void setAppVersion(String sappVersion) {
		this.appVersion = sappVersion;
	}

	/**
	 * These are sample values passed to the reader for the object-typed tags. Each is built on
	 * first use in readFrom and then kept in its static for all later reads.
	 */
	static ArrayList defaultRewardList;
	static ArrayList defaultSpendingList;
	static ArrayList defaultDestroyList;
	static ArrayList defaultTaskList;
	static ArrayList defaultOssList;
	static ArrayList defaultEventList;
	static ReportExtra defaultUserInfo;
	static ArrayList defaultOnlineList;
	static ArrayList defaultPaymentList;

	public ReportExtra getUserInfo() {
		return userInfo;
	}

	public void setAppId(String sappId) {
		this.appId = sappId;
	}

	public void setVer(byte sver) {
		this.ver = sver;
	}

	public void setAccountType(int saccountType) {
		this.accountType = saccountType;
	}

	public void setUserInfo(ReportExtra suserInfo) {
		this.userInfo = suserInfo;
	}

	@Override
	public void readFrom(com.dataeye.codec.TagReader _is) {
		// Tags 0 to 3 (version, app id, channel id and uid) are read with true; every later tag is
		// read with false.
		this.setVer(_is.read(ver, 0, true));

		this.setAppId(_is.readString(1, true));

		this.setChannelId(_is.readString(2, true));

		this.setUid(_is.readString(3, true));

		this.setAccountId(_is.readString(4, false));

		this.setAccountType(_is.read(accountType, 5, false));

		this.setGender(_is.read(gender, 6, false));

		this.setAge(_is.read(age, 7, false));

		this.setGameServer(_is.readString(8, false));

		this.setResolution(_is.readString(9, false));

		this.setOperSystem(_is.readString(10, false));

		this.setBrand(_is.readString(11, false));

		this.setNetType(_is.read(netType, 12, false));

		// Each sample is created only while its static is still null, so it is allocated once
		// instead of on every read.
		if (null == defaultUserInfo) {
			defaultUserInfo = new ReportExtra();
		}
		this.setUserInfo((ReportExtra) _is.read(defaultUserInfo, 13, false));

		if (null == defaultOnlineList) {
			defaultOnlineList = new ArrayList();
			// The sample list holds one empty OnlineRecord; the lists below follow the same
			// pattern, each with its own record type.
			OnlineRecord e0 = new OnlineRecord();
			defaultOnlineList.add(e0);
		}
		this.setOnlineList((ArrayList) _is.read((Object) defaultOnlineList, 14, false));

		if (null == defaultPaymentList) {
			defaultPaymentList = new ArrayList();
			PaymentRecord e0 = new PaymentRecord();
			defaultPaymentList.add(e0);
		}
		this.setPaymentList((ArrayList) _is.read((Object) defaultPaymentList, 15, false));

		if (null == defaultRewardList) {
			defaultRewardList = new ArrayList();
			RewardRecord e0 = new RewardRecord();
			defaultRewardList.add(e0);
		}
		this.setRewardList((ArrayList) _is.read((Object) defaultRewardList, 16, false));

		if (null == defaultSpendingList) {
			defaultSpendingList = new ArrayList();
			SpendingRecord e0 = new SpendingRecord();
			defaultSpendingList.add(e0);
		}
		this.setSpendingList((ArrayList) _is.read((Object) defaultSpendingList, 17, false));

		if (null == defaultDestroyList) {
			defaultDestroyList = new ArrayList();
			DestroyRecord e0 = new DestroyRecord();
			defaultDestroyList.add(e0);
		}
		this.setDestroyList((ArrayList) _is.read((Object) defaultDestroyList, 18, false));

		if (null == defaultTaskList) {
			defaultTaskList = new ArrayList();
			TaskRecord e0 = new TaskRecord();
			defaultTaskList.add(e0);
		}
		this.setTaskList((ArrayList) _is.read((Object) defaultTaskList, 19, false));

		if (null == defaultOssList) {
			defaultOssList = new ArrayList();
			OssRecord e0 = new OssRecord();
			defaultOssList.add(e0);
		}
		this.setOssList((ArrayList) _is.read((Object) defaultOssList, 20, false));

		// App version takes tag 21, after the oss list, and the event list follows at tag 22.
		this.setAppVersion(_is.readString(21, false));

		if (null == defaultEventList) {
			defaultEventList = new ArrayList();
			EventData e0 = new EventData();
			defaultEventList.add(e0);
		}
		this.setEventList((ArrayList) _is.read((Object) defaultEventList, 22, false));
	}

	@Override
	public void writeTo(com.dataeye.codec.TagWriter _os) {
		// The version is written with writeByte to match its byte field, while the other numeric
		// fields use write.
		_os.writeByte(ver, 0);

		_os.write(appId, 1);

		_os.write(channelId, 2);

		_os.write(uid, 3);

		// From tag 4 on, object fields are written only when non-null; the int fields at tags 5,
		// 6, 7 and 12 are always written.
		if (null != accountId) {
			_os.write(accountId, 4);
		}

		_os.write(accountType, 5);

		_os.write(gender, 6);

		_os.write(age, 7);

		// gameServer, resolution, operSystem and brand default to empty strings, so they are
		// written unless a caller sets them to null.
		if (null != gameServer) {
			_os.write(gameServer, 8);
		}

		if (null != resolution) {
			_os.write(resolution, 9);
		}

		if (null != operSystem) {
			_os.write(operSystem, 10);
		}

		if (null != brand) {
			_os.write(brand, 11);
		}

		_os.write(netType, 12);

		// A null userInfo or record list leaves its tag out of the output entirely.
		if (null != userInfo) {
			_os.write(userInfo, 13);
		}

		if (null != onlineList) {
			_os.write(onlineList, 14);
		}

		if (null != paymentList) {
			_os.write(paymentList, 15);
		}

		if (null != rewardList) {
			_os.write(rewardList, 16);
		}

		if (null != spendingList) {
			_os.write(spendingList, 17);
		}

		if (null != destroyList) {
			_os.write(destroyList, 18);
		}

		if (null != taskList) {
			_os.write(taskList, 19);
		}

		if (null != ossList) {
			_os.write(ossList, 20);
		}

		// appVersion follows the same null rule at tag 21, and the event list ends the output at
		// tag 22.
		if (null != appVersion) {
			_os.write(appVersion, 21);
		}

		if (null != eventList) {
			_os.write(eventList, 22);
		}
	}

	/**
	 * Prints all 23 fields in tag order through FieldPrinter at the given layout, each labelled
	 * with its field name.
	 */
	@Override
	public void appendTo(StringBuilder _out, int _layout) {
		com.dataeye.codec.FieldPrinter _ds = new com.dataeye.codec.FieldPrinter(_out, _layout);
		_ds.print(ver, "ver");
		_ds.print(appId, "appId");
		_ds.print(channelId, "channelId");
		_ds.print(uid, "uid");
		_ds.print(accountId, "accountId");
		_ds.print(accountType, "accountType");
		_ds.print(gender, "gender");
		_ds.print(age, "age");
		_ds.print(gameServer, "gameServer");
		_ds.print(resolution, "resolution");
		_ds.print(operSystem, "operSystem");
		_ds.print(brand, "brand");
		_ds.print(netType, "netType");
		_ds.print(userInfo, "userInfo");
		_ds.print(onlineList, "onlineList");
		_ds.print(paymentList, "paymentList");
		_ds.print(rewardList, "rewardList");
		_ds.print(spendingList, "spendingList");
		_ds.print(destroyList, "destroyList");
		_ds.print(taskList, "taskList");
		_ds.print(ossList, "ossList");
		_ds.print(appVersion, "appVersion");
		_ds.print(eventList, "eventList");
	}

}
