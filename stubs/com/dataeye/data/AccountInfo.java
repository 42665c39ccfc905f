// Stands in for the DataEye analytics SDK's account state (a row of dataeye_user).
package com.dataeye.data;

public class AccountInfo {

	public String accountId = "";
	public String accountName = "";
	public int accountType;
	public int gender;
	public int age;
	public String gameServer = "";
	public int level;
	public int loginCount;
	/** Seconds; set when the account is first seen on this device. */
	public int regTime;
	/** Seconds; the sync time of the account's stored row, 0 while its registration is not yet reported. */
	public int firstLoginTime;
	public int syncTime;

	public String getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public int getAccountType() {
		return accountType;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getGameServer() {
		return gameServer;
	}

	public int getLevel() {
		return level;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public int getRegTime() {
		return regTime;
	}

	public int getFirstLoginTime() {
		return firstLoginTime;
	}

	public void setSyncTime(int syncTime) {
		this.syncTime = syncTime;
	}
}
