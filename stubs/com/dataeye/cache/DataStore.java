// Stands in for the DataEye analytics SDK's store: it writes and reads the cached rows of the SQLite tables DatabaseHelper creates.
package com.dataeye.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dataeye.data.AccountInfo;
import com.dataeye.data.DestroyRecord;
import com.dataeye.data.DeviceInfo;
import com.dataeye.data.EventData;
import com.dataeye.data.ItemRecord;
import com.dataeye.data.OnlineRecord;
import com.dataeye.data.OssRecord;
import com.dataeye.data.PaymentRecord;
import com.dataeye.data.ReportData;
import com.dataeye.data.RewardRecord;
import com.dataeye.data.SpendingRecord;
import com.dataeye.data.TaskRecord;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataStore {

	private static final DataStore instance = new DataStore();
	private static DatabaseHelper helper;
	Context context;

	public static DataStore getInstance() {
		return instance;
	}

	/** Null until init. */
	public static DatabaseHelper getDatabaseHelper() {
		return helper;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		helper = new DatabaseHelper(this.context);
	}

	public void beginMission(String accountId, String missionId) {
		int now = CommonUtil.getCurrentTime();
		DbQueue.postExec("INSERT INTO dataeye_task (accoundID, missionID, startTime, createTime) VALUES (?, ?, ?, ?)",
				new Object[] { accountId, missionId, now, now });
	}

	/** Keeps the start time of a begun mission that is still cached. */
	public void saveMission(String accountId, String missionId, boolean success, String cause, int level) {
		int now = CommonUtil.getCurrentTime();
		DbQueue.postExec("INSERT INTO dataeye_task (accoundID, missionID, isSucc, cause, level, startTime, endTime, createTime)"
				+ " VALUES (?, ?, ?, ?, ?, IFNULL((SELECT startTime FROM dataeye_task WHERE accoundID = ? AND missionID = ?), 0), ?, ?)",
				new Object[] { accountId, missionId, success ? 1 : 0, cause == null ? "" : cause, level, accountId,
						missionId, now, now });
	}

	public void saveOnlineRecord(String accountId, OnlineRecord r) {
		DbQueue.postExec("INSERT INTO dataeye_online (accoundID, level, onlineTime, loginTime, isFirstLogin, createTime)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", new Object[] { accountId, r.level, r.onlineTime, r.loginTime,
				r.firstLogin ? 1 : 0, CommonUtil.getCurrentTime() });
	}

	public void savePayment(String accountId, int level, String orderId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String payType) {
		int now = CommonUtil.getCurrentTime();
		DbQueue.postExec("INSERT INTO dataeye_payment (accoundID, orderID, level, payTime, payType, currencyAmount,"
				+ " virtualCurrencyAmount, currencyType, createTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { accountId, orderId, level, now, payType, currencyAmount, virtualCurrencyAmount,
						currencyType, now });
	}

	public void saveMonitor(String accountId, String name, String caller, boolean success, long costTime) {
		DbQueue.postExec("INSERT INTO dataeye_oss (accoundID, monitorName, callerDesc1, costTime, succTimes, failTimes,"
				+ " createTime) VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[] { accountId, name, caller, costTime,
				success ? 1 : 0, success ? 0 : 1, CommonUtil.getCurrentTime() });
	}

	public void saveDeviceInfo(SQLiteDatabase db, DeviceInfo d) {
		db.execSQL("INSERT INTO dataeye_device (appID, channelID, uID, resolution, appVersion, operSystem, brand, actTime,"
				+ " syncTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { d.getAppId(), d.getChannelId(),
				d.getUid(), d.getResolution(), d.getAppVersion(), d.getOperSystem(), d.getBrand(), d.getActTime(),
				CommonUtil.getCurrentTime() });
	}

	public void saveAccountInfo(SQLiteDatabase db, AccountInfo a) {
		db.execSQL("INSERT INTO dataeye_user (accoundID, accoundName, accoundType, regTime, gender, age, gameServer, level,"
				+ " syncTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { a.accountId, a.accountName,
				a.accountType, a.regTime, a.gender, a.age, a.gameServer, a.level, a.syncTime });
	}

	/** Saved on the queue, so it follows a pending loadAccountInfo. */
	public void updateAccountInfo(final AccountInfo a) {
		if (a.accountId.length() > 0) {
			DbQueue.postCallback((value, db) -> saveAccountInfo(db, a));
		}
	}

	/** Fills the account from its stored row; an account not stored yet is registered now. */
	public void loadAccountInfo(final AccountInfo a) {
		DbQueue.postQuery("dataeye_user", null, "accoundID = ?", new String[] { a.accountId }, null, null, null, null,
				(value, db) -> {
					Cursor c = (Cursor) value;
					try {
						if (c.moveToFirst()) {
							a.accountName = s(c, "accoundName");
							a.accountType = i(c, "accoundType");
							a.regTime = i(c, "regTime");
							a.gender = i(c, "gender");
							a.age = i(c, "age");
							a.gameServer = s(c, "gameServer");
							a.level = i(c, "level");
							a.syncTime = a.firstLoginTime = i(c, "syncTime");
						} else {
							a.regTime = CommonUtil.getCurrentTime();
							saveAccountInfo(db, a);
						}
					} finally {
						c.close();
					}
				});
	}

	public ArrayList queryOnlineList(String accountId, SQLiteDatabase db) {
		ArrayList list = new ArrayList();
		Cursor c = rows(db, "dataeye_online", accountId);
		while (c.moveToNext()) {
			OnlineRecord r = new OnlineRecord();
			r.index = i(c, "_id");
			r.level = i(c, "level");
			r.onlineTime = i(c, "onlineTime");
			r.loginTime = i(c, "loginTime");
			r.firstLogin = i(c, "isFirstLogin") == 1;
			list.add(r);
		}
		c.close();
		return list;
	}

	public ArrayList queryPaymentList(String accountId, SQLiteDatabase db) {
		ArrayList list = new ArrayList();
		Cursor c = rows(db, "dataeye_payment", accountId);
		while (c.moveToNext()) {
			PaymentRecord r = new PaymentRecord();
			r.index = i(c, "_id");
			r.orderId = s(c, "orderID");
			r.level = i(c, "level");
			r.iapId = s(c, "iapID");
			r.payTime = i(c, "payTime");
			r.payType = s(c, "payType");
			r.currencyAmount = c.getDouble(c.getColumnIndexOrThrow("currencyAmount"));
			r.virtualCurrencyAmount = c.getDouble(c.getColumnIndexOrThrow("virtualCurrencyAmount"));
			r.currencyType = s(c, "currencyType");
			r.isFirstPayment = i(c, "isFirstPayment");
			list.add(r);
		}
		c.close();
		return list;
	}

	/** keyValue holds the event's labels as a JSON object. */
	public ArrayList queryEventList(String accountId, SQLiteDatabase db) {
		ArrayList list = new ArrayList();
		Cursor c = rows(db, "dataeye_event", accountId);
		while (c.moveToNext()) {
			EventData e = new EventData();
			e.setIndex(i(c, "_id"));
			e.setEventId(s(c, "eventID"));
			e.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
			if (s(c, "keyValue").length() > 0) {
				Map labels = new HashMap();
				try {
					JSONObject json = new JSONObject(s(c, "keyValue"));
					for (Iterator k = json.keys(); k.hasNext();) {
						String key = (String) k.next();
						labels.put(key, json.getString(key));
					}
				} catch (Exception err) {
					Logger.error("[DataStore.queryEventList]:" + err.getMessage());
				}
				e.setLabelMap(labels);
			}
			list.add(e);
		}
		c.close();
		return list;
	}

	/** Row type 1 is a reward, 2 a spending, 3 a destroy. */
	public void fillRewardSpendDestroy(ReportData data, String accountId, SQLiteDatabase db) {
		ArrayList reward = new ArrayList(), spending = new ArrayList(), destroy = new ArrayList();
		Cursor c = rows(db, "dataeye_reward_spend_destroy", accountId);
		while (c.moveToNext()) {
			int type = i(c, "type");
			ItemRecord r = type == 1 ? new RewardRecord() : type == 2 ? new SpendingRecord() : new DestroyRecord();
			r.index = i(c, "_id");
			r.item = s(c, "item");
			r.itemNumber = i(c, "itemNumber");
			r.usedTime = i(c, "usedTime");
			r.cause = s(c, "cause");
			r.level = i(c, "level");
			r.priceInVirtualCurrency = i(c, "priceInVirtualCurrency");
			(type == 1 ? reward : type == 2 ? spending : destroy).add(r);
		}
		c.close();
		data.setRewardList(reward);
		data.setSpendingList(spending);
		data.setDestroyList(destroy);
	}

	public ArrayList queryTaskList(String accountId, SQLiteDatabase db) {
		ArrayList list = new ArrayList();
		Cursor c = rows(db, "dataeye_task", accountId);
		while (c.moveToNext()) {
			TaskRecord r = new TaskRecord();
			r.index = i(c, "_id");
			r.missionId = s(c, "missionID");
			r.succ = i(c, "isSucc") == 1;
			r.cause = s(c, "cause");
			r.level = i(c, "level");
			r.startTime = i(c, "startTime");
			r.endTime = i(c, "endTime");
			list.add(r);
		}
		c.close();
		return list;
	}

	public ArrayList queryOssList(String accountId, SQLiteDatabase db) {
		ArrayList list = new ArrayList();
		Cursor c = rows(db, "dataeye_oss", accountId);
		while (c.moveToNext()) {
			OssRecord r = new OssRecord();
			r.index = i(c, "_id");
			r.monitorName = s(c, "monitorName");
			r.callerDesc = s(c, "callerDesc1");
			r.costTime = c.getLong(c.getColumnIndexOrThrow("costTime"));
			r.succTimes = i(c, "succTimes");
			r.failTimes = i(c, "failTimes");
			list.add(r);
		}
		c.close();
		return list;
	}

	public void deleteOnlineList(SQLiteDatabase db, ArrayList list) {
		for (Object r : list) {
			delete(db, "dataeye_online", ((OnlineRecord) r).index);
		}
	}

	public void deletePaymentList(SQLiteDatabase db, ArrayList list) {
		for (Object r : list) {
			delete(db, "dataeye_payment", ((PaymentRecord) r).index);
		}
	}

	public void deleteEventList(SQLiteDatabase db, ArrayList list) {
		for (Object e : list) {
			delete(db, "dataeye_event", ((EventData) e).getIndex());
		}
	}

	public void deleteRewardSpendDestroy(SQLiteDatabase db, ArrayList spending, ArrayList reward, ArrayList destroy) {
		for (ArrayList list : new ArrayList[] { spending, reward, destroy }) {
			for (Object r : list) {
				delete(db, "dataeye_reward_spend_destroy", ((ItemRecord) r).index);
			}
		}
	}

	public void deleteTaskList(SQLiteDatabase db, ArrayList list) {
		for (Object r : list) {
			delete(db, "dataeye_task", ((TaskRecord) r).index);
		}
	}

	public void deleteOssList(SQLiteDatabase db, ArrayList list) {
		for (Object r : list) {
			delete(db, "dataeye_oss", ((OssRecord) r).index);
		}
	}

	private static Cursor rows(SQLiteDatabase db, String table, String accountId) {
		return db.query(table, null, "accoundID = ?", new String[] { accountId }, null, null, "_id");
	}

	private static void delete(SQLiteDatabase db, String table, int index) {
		db.delete(table, "_id = ?", new String[] { String.valueOf(index) });
	}

	private static int i(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static String s(Cursor c, String column) {
		String v = c.getString(c.getColumnIndexOrThrow(column));
		return v == null ? "" : v;
	}
}
