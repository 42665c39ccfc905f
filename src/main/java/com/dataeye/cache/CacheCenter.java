/*
 * Holds the process-wide tracking state, one device record and one current account, and turns it
 * into uploads. init checks the app and channel ids, sets storage paths and starts DataStore.
 * Every other static entry point goes through getInstance, which throws until init has succeeded.
 * upload copies the state into a ReportData on the caller's thread and queues an UploadTask on
 * DbQueue. That task adds the stored rows on the database thread and calls doUpload, which stamps
 * activation and sync times after a successful send.
 */
package com.dataeye.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dataeye.DCAgent;
import com.dataeye.DCMonitor;
import com.dataeye.data.AccountInfo;
import com.dataeye.data.DeviceInfo;
import com.dataeye.data.OnlineRecord;
import com.dataeye.data.ReportData;
import com.dataeye.data.ReportExtra;

import java.io.File;

public class CacheCenter {

	public static int maxRetries = 3;

	public static int batchSize = 5;

	/**
	 * Set by initPaths to the app's internal files directory plus the app id; stays empty until
	 * init succeeds.
	 */
	public static String filesDirPath = "";

	public static String dataeyeDir = "";

	/**
	 * dataeyeDir followed directly by the app id, with no extra separator, because dataeyeDir
	 * already ends in one.
	 */
	public static String dbFilePath = "";

	/**
	 * Null until init passes checkConfig, and put back to null when the config is rejected, so a
	 * later init can try again.
	 */
	private static CacheCenter instance;

	private DeviceInfo deviceInfo = new DeviceInfo();

	private AccountInfo accountInfo = new AccountInfo();

	/**
	 * Creates the singleton on the first call that succeeds; later calls return it without
	 * re-reading the config. The instance must be assigned before checkConfig, which writes into
	 * its deviceInfo. Throws, leaving no instance, if the app id or channel id is empty.
	 */
	public static CacheCenter init(Context context) {

		if (instance == null) {
			instance = new CacheCenter();
			instance.resetStores(context);

			if (!checkConfig(context)) {
				instance = null;
				throw new RuntimeException(
						"请正确配置APPID和CHANNELID, 可通过AndroidManifest.xml中配置 " +
								"或者通过调用DcAgent.initIntance()方法设置. 具体请参考官方文档");
			}

			String appId = CommonUtil.getAppId(context);

			// Reached only after checkConfig, so the app id used in the paths is known to be
			// non-empty.
			initPaths(context, appId);

			DataStore.getInstance().init(context);
		}

		return instance;
	}

	public static CacheCenter getInstance() {

		if (instance == null) {
			throw new RuntimeException("CacheCenter instance not inited ");
		}
		return instance;
	}

	/**
	 * Example: app id "A1" gives filesDirPath "<filesDir>/A1", dataeyeDir "<storage>/dataeye/" and
	 * dbFilePath "<storage>/dataeye/A1".
	 */
	private static void initPaths(Context context, String appId) {

		filesDirPath = context.getFilesDir().getAbsolutePath() +
				File.separator + appId;

		dataeyeDir = CommonUtil.getStorageDir(context) + File.separator +
				"dataeye" + File.separator;

		dbFilePath = dataeyeDir + appId;
	}

	/**
	 * Does nothing unless an account is logged in. Times are whole seconds, and the +1 makes a
	 * session that ends in its starting second count as 1. Example: lastLoginTime 10,000 ms and
	 * now 75,500 ms give startTime 10 and onlineTime 75 - 10 + 1 = 66.
	 */
	public static final void reportOnlineTime(long now) {

		if (getInstance().isLoggedIn()) {

			int startTime = (int) (DCAgent.lastLoginTime / 1000);
			int onlineTime = (int) (now / 1000 - startTime) + 1;

			OnlineRecord onlineInfo = new OnlineRecord();
			onlineInfo.setLoginTime(startTime);
			onlineInfo.setOnlineTime(onlineTime);
			onlineInfo.setFirstLogin(getInstance().isFirstLogin());
			onlineInfo.setLevel(getInstance().getAccountInfo().getLevel());

			DataStore.getInstance().saveOnlineRecord(getInstance().getAccountId(), onlineInfo);

		}
	}

	/**
	 * Saves the current session's online time first, so it can be among the rows the upload task
	 * reads. Any error is logged and swallowed. When DbQueue is full the task is dropped and
	 * nothing is sent this time.
	 */
	public static void upload(Context context) {

		try {
			reportOnlineTime(System.currentTimeMillis());

			ReportData data = buildUploadData();
			String accountId = getInstance().getAccountId();

			DbQueue.postCallback(new UploadTask(accountId, data, context));

		} catch (Throwable err) {
			Logger.error("[DCAgent.upload]：fail," + err.getMessage());
		}

	}

	/**
	 * Runs on the database thread with the open db from UploadTask, so the follow-up saves reuse
	 * that connection. It returns true only when postReport succeeds. Failures and exceptions
	 * record a failed monitor entry and return false, which makes the caller keep its rows.
	 */
	static boolean doUpload(Context context, SQLiteDatabase db, ReportData data) {

		long start = System.currentTimeMillis();
		try {

			Logger.debug("[DCAgent.doUpload]:begin upload!");
			String url = "http://stats.example/api/sync_adr";

			if (CommonUtil.postReport(url, data)) {

				DCMonitor.addMonitor("_dc_oss_default", "upload", true, (System.currentTimeMillis() - start));
				Logger.debug("[DCAgent.doUpload]:  upload success");

				// buildUploadData sets this flag only while actTime is 0. saveDeviceInfo then
				// stores a non-zero actTime, so later reports leave the flag out.
				if (data.getUserInfo().getActFlag() > 0) {
					getInstance().saveDeviceInfo(context, db);
					Logger.debug("[DCAgent.doUpload]: noAct");
				}

				// Set only when the account had no first-login time at build time; a successful
				// send records the account's sync time.
				if (data.getUserInfo().getRegTime() > 0) {
					getInstance().saveAccountInfo(db);
					Logger.debug("[DCAgent.doUpload]: noReg");
				}

				return true;
			} else {

				Logger.debug("[DCAgent.doUpload]: fail");
				DCMonitor.addMonitor("_dc_oss_default", "upload", false, (System.currentTimeMillis() - start));
				return false;
			}

		} catch (Throwable err) {
			Logger.error("[DCAgent.doUpload]:error," + err.getMessage());
			DCMonitor.addMonitor("_dc_oss_default", "upload:" + err.getMessage(), false,
					(System.currentTimeMillis() - start));
			return false;
		}

	}

	private void resetStores(Context context) {
		this.accountInfo = new AccountInfo();
		this.deviceInfo = new DeviceInfo();
	}

	/**
	 * Copies both ids into deviceInfo even when they are empty, and returns true only if both are
	 * non-empty.
	 */
	private static boolean checkConfig(Context context) {

		instance.deviceInfo.setAppId(CommonUtil.getAppId(context));
		instance.deviceInfo.setChannelId(CommonUtil.getChannelId(context));

		return !TextUtils.isEmpty(instance.deviceInfo.getAppId())
				&& !TextUtils.isEmpty(instance.deviceInfo.getChannelId());
	}

	/**
	 * Drops the current account's data in memory only; isLoggedIn then depends on the new object's
	 * account id.
	 */
	public static void resetAccountInfo() {
		getInstance().accountInfo = new AccountInfo();
	}

	/**
	 * True when there is nothing worth syncing: the device is not set up yet, or no one is logged
	 * in and the device has already been activated.
	 */
	public static boolean isEmptyDcSync() {

		if (!getInstance().deviceInfo.isInited()) {
			Logger.debug("[DCAgent.isEmptyDcSync] devince info not init");
			return true;
		}

		if (!getInstance().isLoggedIn() && getInstance().deviceInfo.getActTime() > 0) {
			Logger.debug("[DCAgent.isEmptyDcSync] no login,acted");
			return true;
		}

		return false;
	}

	/**
	 * Copies the device and account fields on the calling thread. The event, payment and other
	 * lists are filled in later by UploadTask.
	 */
	private static ReportData buildUploadData() {

		ReportData reportData = new ReportData();
		reportData.appId = getInstance().deviceInfo.getAppId();
		reportData.channelId = getInstance().deviceInfo.getChannelId();
		reportData.appVersion = getInstance().deviceInfo.getAppVersion();

		reportData.uid = getInstance().deviceInfo.getUid();
		reportData.accountId = getInstance().getAccountId();
		reportData.accountType = getInstance().accountInfo.getAccountType();
		reportData.gender = getInstance().accountInfo.getGender();
		reportData.age = getInstance().accountInfo.getAge();
		reportData.gameServer = getInstance().accountInfo.getGameServer();

		reportData.resolution = getInstance().deviceInfo.getResolution();
		reportData.operSystem = getInstance().deviceInfo.getOperSystem();
		reportData.brand = getInstance().deviceInfo.getBrand();
		reportData.netType = getInstance().deviceInfo.getNetType();

		ReportExtra extra = new ReportExtra();
		extra.setAccountName(getInstance().accountInfo.getAccountName());

		// The activation flag goes out only until a successful upload has stored an activation
		// time.
		if (getInstance().deviceInfo.getActTime() == 0) {
			extra.setActFlag(getInstance().deviceInfo.getActFlag());
		}

		if (getInstance().accountInfo.getFirstLoginTime() == 0) {
			extra.setRegTime(getInstance().accountInfo.getRegTime());
		}

		reportData.setUserInfo(extra);

		return reportData;

	}

	/**
	 * Stamping actTime before saving makes the stored row and the in-memory state agree that
	 * activation has been reported. The time is also saved as a string under the device uid.
	 */
	public void saveDeviceInfo(Context context, SQLiteDatabase db) {

		int now = CommonUtil.getCurrentTime();
		this.deviceInfo.setActTime(now);
		DataStore.getInstance().saveDeviceInfo(db, deviceInfo);

		CommonUtil.saveString(context,
				this.deviceInfo.getUid(), now + "");
	}

	public void saveAccountInfo(SQLiteDatabase db) {
		this.accountInfo.setSyncTime(CommonUtil.getCurrentTime());
		DataStore.getInstance().saveAccountInfo(db, this.accountInfo);
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void updateAccountInfo() {
		DataStore.getInstance().updateAccountInfo(getAccountInfo());
	}

	public String getAccountId() {
		return getAccountInfo().getAccountId();
	}

	public int getLevel() {
		return getAccountInfo().getLevel();
	}

	public int getLoginCount() {
		return this.accountInfo.getLoginCount();
	}

	/**
	 * 有注册时间，但是没有首次登陆时间
	 */
	public int getFirstLoginFlag() {
		return accountInfo.getRegTime() > 0 && accountInfo.getFirstLoginTime() == 0 ? 1 : 0;
	}

	public boolean isFirstLogin() {
		return getFirstLoginFlag() == 1;
	}

	/**
	 * Resets only the login count; registration and first-login times are kept, so
	 * getFirstLoginFlag does not change.
	 */
	public void clearLoginFlag() {
		accountInfo.setLoginCount(0);
	}

	/**
	 * Checks instance before calling getInstance so the method returns false instead of throwing.
	 */
	public boolean isLoggedIn() {
		return (instance != null)
				&& !TextUtils.isEmpty(getInstance().getAccountId());
	}

}
