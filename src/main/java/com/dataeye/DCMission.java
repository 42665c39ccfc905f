/*
 * Records mission start, completion and failure for the logged-in account, then asks ReportManager
 * to send the Mission report. Each method does nothing while CacheCenter reports no login. It logs
 * and returns when the mission id is null or empty, and otherwise passes the id through
 * CommonUtil.truncate with a limit of 64 before storing it.
 */
package com.dataeye;

import android.text.TextUtils;

import com.dataeye.cache.CacheCenter;
import com.dataeye.cache.CommonUtil;
import com.dataeye.cache.DataStore;
import com.dataeye.cache.Logger;
import com.dataeye.cache.ReportManager;
import com.dataeye.cache.ReportType;

/**
 * 任务事件上报接口
 */
public class DCMission {
	/**
	 * 构造函数，此类不允许实例化。
	 */
	private DCMission() {
	}

	/**
	 * 使用任务事件开始
	 * 
	 * @param missionId
	 *            任务Id
	 */
	public static void onBegin(final String missionId) {
		// Calls made before login are dropped without any log entry; only an empty id is logged.
		if (CacheCenter.getInstance().isLoggedIn()) {

			if (TextUtils.isEmpty(missionId)) {
				Logger.log("[DCMission.onBegin]:missionid empty.");
				return;
			}
			String internalMissionId = CommonUtil.truncate(missionId, 64);
			// The mission is stored before the report is requested, and each of the three methods
			// follows this order.
			DataStore.getInstance().beginMission(
					CacheCenter.getInstance().getAccountId(),
					internalMissionId);

			ReportManager.report(ReportType.Mission);
		}
	}

	/**
	 * 使用任务事件完成
	 * 
	 * @param missionId
	 *            任务Id
	 */
	public static void onCompleted(final String missionId) {
		if (CacheCenter.getInstance().isLoggedIn()) {
			if (TextUtils.isEmpty(missionId)) {
				Logger.log("[DCMission.onCompleted]:missionid empty.");
				return;
			}
			String accountId = CacheCenter.getInstance().getAccountId();
			int level = CacheCenter.getInstance().getLevel();

			// Completion is stored with the flag true and an empty cause, together with the level
			// CacheCenter holds at the moment of the call.
			DataStore.getInstance().saveMission(accountId, CommonUtil.truncate(missionId, 64), true, "",
					level);

			ReportManager.report(ReportType.Mission);
		}
	}

	/**
	 * 使用任务事件失败
	 * 
	 * @param missionId
	 *            任务Id
	 * @param cause
	 *            任务失败原因
	 */
	public static void onFailed(final String missionId, final String cause) {
		if (CacheCenter.getInstance().isLoggedIn()) {
			if (TextUtils.isEmpty(missionId)) {
				Logger.log("[DCMission.onFailed]:missionid empty.");
				return;
			}
			String accountId = CacheCenter.getInstance().getAccountId();
			int level = CacheCenter.getInstance().getLevel();

			// Failure stores the same kind of record as completion, but with the flag false and
			// the caller's cause.
			DataStore.getInstance().saveMission(accountId, CommonUtil.truncate(missionId, 64), false,
					cause, level);

			ReportManager.report(ReportType.Mission);
		}
	}
}
