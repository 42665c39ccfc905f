/*
 * Callback run on DbQueue's thread that completes a report started by CacheCenter.upload. It reads
 * the account's stored online, payment, event, reward/spend/destroy, task and monitor rows into
 * the ReportData and sends it with doUpload. After a successful send it deletes exactly the rows
 * it read. After a failed send it deletes nothing, so the same rows go out on a later upload.
 */
package com.dataeye.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.data.ReportData;

import java.util.ArrayList;

class UploadTask implements DbCallback {

	private final ReportData uploadData;

	private final String accountId;

	private final Context context;

	UploadTask(String accountId, ReportData data, Context context) {
		this.accountId = accountId;
		this.uploadData = data;
		this.context = context;

	}

	/**
	 * The value argument is unused; only the open db matters, and every read and delete runs on it
	 * before DbTask closes it.
	 */
	@Override
	public void onResult(Object value, SQLiteDatabase db) {

		//online
		ArrayList onlines = DataStore.getInstance().queryOnlineList(
				accountId, db);
		Logger.debug("[DCAgent.upload],online size=" +
				onlines.size());
		this.uploadData.setOnlineList(onlines);

		//payment
		ArrayList payments = DataStore.getInstance().queryPaymentList(
				accountId, db);
		this.uploadData.setPaymentList(payments);
		Logger.debug("[DCAgent.upload],payment size=" +
				payments.size());

		//event
		ArrayList eventList = DataStore.getInstance().queryEventList(
				accountId, db);
		this.uploadData.setEventList(eventList);
		Logger.debug("[DCAgent.upload],event size=" +
				eventList.size());

		//reward, spend, destroy
		DataStore.getInstance().fillRewardSpendDestroy(uploadData, accountId, db);

		//task
		ArrayList tasks = DataStore.getInstance().queryTaskList(accountId,
				db);
		this.uploadData.setTaskList(tasks);
		Logger.debug("[DCAgent.upload],task size=" +
				tasks.size());

		//monitor
		ArrayList monitorInfoMapList = DataStore.getInstance().queryOssList(
				accountId, db);
		this.uploadData.setOssList(monitorInfoMapList);
		Logger.debug("[DCAgent.upload],monitor size=" + monitorInfoMapList.size());


		// Rows are removed only after a successful send, and by the lists read above rather than
		// by clearing tables.
		if (CacheCenter.doUpload(context, db, this.uploadData)) {
			DataStore.getInstance().deleteOnlineList(db, onlines);
			DataStore.getInstance().deletePaymentList(db, payments);
			DataStore.getInstance().deleteEventList(db, eventList);
			DataStore.getInstance().deleteRewardSpendDestroy(db, uploadData.getSpendingList(), uploadData.getRewardList(),
					uploadData.getDestroyList());
			DataStore.getInstance().deleteTaskList(db, tasks);
			DataStore.getInstance().deleteOssList(db, monitorInfoMapList);
		}

	}

}
