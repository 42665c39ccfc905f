// Stands in for the DataEye analytics SDK's account reports: the account's state is kept in dataeye_user.
package com.dataeye;

import com.dataeye.cache.CacheCenter;
import com.dataeye.cache.DataStore;
import com.dataeye.data.AccountInfo;

public class DCAccount {

	/** Ends the previous account's session and starts this one's. */
	public static void login(String accountId) {
		CacheCenter.reportOnlineTime(System.currentTimeMillis());
		AccountInfo info = new AccountInfo();
		info.accountId = accountId;
		info.setLoginCount(1);
		CacheCenter.getInstance().setAccountInfo(info);
		DCAgent.lastLoginTime = System.currentTimeMillis();
		DataStore.getInstance().loadAccountInfo(info);
	}

	public static void setAccountType(AccountType type) {
		account().accountType = type.value;
		CacheCenter.getInstance().updateAccountInfo();
	}

	public static void setLevel(int level) {
		account().level = level;
		CacheCenter.getInstance().updateAccountInfo();
	}

	public static void setGameServer(String gameServer) {
		account().gameServer = gameServer;
		CacheCenter.getInstance().updateAccountInfo();
	}

	public static void setAccountName(String accountName) {
		account().accountName = accountName;
		CacheCenter.getInstance().updateAccountInfo();
	}

	public static void setAge(int age) {
		account().age = age;
		CacheCenter.getInstance().updateAccountInfo();
	}

	public static void setGender(Gender gender) {
		account().gender = gender.value;
		CacheCenter.getInstance().updateAccountInfo();
	}

	private static AccountInfo account() {
		return CacheCenter.getInstance().getAccountInfo();
	}
}
