/*
 * Defines the SQLite schema for the locally cached analytics: device, account, online sessions,
 * payments, reward/spend/destroy records, tasks, monitor stats and events. Each table has a
 * drop-and-create pair. onCreate and onUpgrade both run every pair, so the schema is always
 * rebuilt from these statements. DbTask gets this helper through DataStore and opens a writable
 * database from it for each queued task.
 */
package com.dataeye.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	// device
	private final String dropDevice = "DROP TABLE IF EXISTS dataeye_device";
	/**
	 * One row per device uid. Saving the same uid again replaces the earlier row, and because
	 * REPLACE deletes then inserts, the replacement gets a new _id.
	 */
	private final String createDevice = "CREATE TABLE dataeye_device  (_id INTEGER PRIMARY KEY AUTOINCREMENT, appID VARCHAR not null default '' , channelID VARCHAR not null default ''  , uID VARCHAR not null default '' , resolution VARCHAR not null default '', appVersion VARCHAR not null default '',  operSystem VARCHAR not null default '', brand VARCHAR not null default '' , ver INTEGER not null default 0 , actTime INTEGER not null default 0, syncTime INTEGER not null default 0, UNIQUE (uID) ON CONFLICT REPLACE)";

	//user
	private final String dropUser = "DROP TABLE IF EXISTS dataeye_user";
	/**
	 * One row per account id; saving an account again replaces its previous row.
	 */
	private final String createUser = "CREATE TABLE dataeye_user  (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', accoundName VARCHAR not null default '', accoundType INTEGER not null default 0, regTime INTEGER not null default 0, gender INTEGER not null default 0, age INTEGER not null default 0, gameServer VARCHAR not null default '' , level INTEGER not null default 0,   isFirstPayment INTEGER not null default 0, syncTime INTEGER not null default 0, UNIQUE (accoundID) ON CONFLICT REPLACE  )";

	//online
	private final String dropOnline = "DROP TABLE IF EXISTS dataeye_online";
	/**
	 * The unique key on account and login time means repeated reports for the same session replace
	 * one row instead of adding more.
	 */
	private final String createOnline = "CREATE TABLE dataeye_online (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '', level INTEGER not null default 0, onlineTime INTEGER not null default 0, loginTime INTEGER not null default 0, isFirstLogin INTEGER not null default 0, createTime INTEGER not null default 0, UNIQUE (accoundID,loginTime) ON CONFLICT REPLACE )";

	//payment
	private final String dropPayment = "DROP TABLE IF EXISTS dataeye_payment";
	/**
	 * Keyed by account and order id, so a repeated order replaces the earlier row rather than
	 * adding a second payment.
	 */
	private final String createPayment = "CREATE TABLE dataeye_payment  (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '',  orderID VARCHAR not null default '',  level INTEGER not null default 0,  iapID VARCHAR not null default '',  payTime INTEGER not null default 0,  payType VARCHAR not null default '',  currencyAmount DOUBLE not null default 0 , virtualCurrencyAmount DOUBLE not null default 0 ,  currencyType VARCHAR not null default '',  isFirstPayment INTEGER not null default 0,  createTime INTEGER not null default 0 , UNIQUE (accoundID,orderID) ON CONFLICT REPLACE  )";

	// reward spend destroy
	private final String dropRewardSpendDestroy = "DROP TABLE IF EXISTS dataeye_reward_spend_destroy";
	/**
	 * Has no unique key and no not-null defaults, so every insert adds a row and columns left out
	 * are stored as NULL.
	 */
	private final String createRewardSpendDestroy = "CREATE TABLE dataeye_reward_spend_destroy (_id INTEGER PRIMARY KEY AUTOINCREMENT,accoundID VARCHAR, type INTEGER, item VARCHAR, itemNumber INTEGER, usedTime INTEGER, cause VARCHAR,level INTEGER, priceInVirtualCurrency INTEGER, createTime INTEGER)";

	//任务
	private final String dropTask = "DROP TABLE IF EXISTS dataeye_task";
	/**
	 * Keyed by account and mission id; a later record for the same mission replaces the earlier
	 * one.
	 */
	private final String createTask = "CREATE TABLE dataeye_task  (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '',  missionID VARCHAR not null default '',  isSucc BOOLEAN not null default 0,  cause VARCHAR not null default '', level INTEGER not null default 0,  startTime INTEGER not null default 0, endTime INTEGER not null default 0, createTime INTEGER not null default 0, UNIQUE (accoundID,missionID) ON CONFLICT REPLACE  )";

	// oss
	private final String dropOss = "DROP TABLE IF EXISTS dataeye_oss";
	/**
	 * One row per account, monitor name and caller description; each new save replaces the
	 * previous counts for that triple.
	 */
	private final String createOss = "CREATE TABLE dataeye_oss  (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '',  monitorName VARCHAR  not null default '',  callerDesc1 VARCHAR not null default '', costTime LONG not null default 0,  succTimes INTEGER not null default 0, failTimes INTEGER not null default 0 ,  createTime INTEGER not null default 0, UNIQUE (accoundID,monitorName,callerDesc1) ON CONFLICT REPLACE )";

	//event
	private final String dropEvent = "DROP TABLE IF EXISTS dataeye_event";
	/**
	 * Keyed by account, event id and type, so an event of the same type overwrites its previous
	 * row.
	 */
	private final String createEvent = "CREATE TABLE dataeye_event  (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR not null default '',  eventID VARCHAR not null default '',  duration LONG  not null default 0 ,  keyValue VARCHAR not null default '',  startTime INTEGER not null default 0 ,  endTime INTEGER not null default 0 ,   type VARCHAR not null default '', createTime INTEGER not null default 0,  UNIQUE (accoundID,eventID, type) ON CONFLICT REPLACE )";



	/**
	 * Database file name and schema version 3 are fixed here. Raising the version triggers
	 * onUpgrade on existing installs.
	 */
	public DatabaseHelper(Context context) {
		super(context, "dataeye_database.db", null, 3);
	}

	/**
	 * DROP IF EXISTS lets each recreate method run on an empty database as well as an existing
	 * one.
	 */
	private void recreateDevice(SQLiteDatabase db) {
		db.execSQL(this.dropDevice);
		db.execSQL(this.createDevice);
	}

	private void recreateUser(SQLiteDatabase db) {
		db.execSQL(this.dropUser);
		db.execSQL(this.createUser);
	}

	private void recreateOnline(SQLiteDatabase db) {
		db.execSQL(this.dropOnline);
		db.execSQL(this.createOnline);
	}

	private void recreatePayment(SQLiteDatabase db) {
		db.execSQL(this.dropPayment);
		db.execSQL(this.createPayment);
	}

	private void recreateRewardSpendDestroy(SQLiteDatabase db) {
		db.execSQL(this.dropRewardSpendDestroy);
		db.execSQL(this.createRewardSpendDestroy);
	}

	private void recreateTask(SQLiteDatabase db) {
		db.execSQL(this.dropTask);
		db.execSQL(this.createTask);
	}

	private void recreateOss(SQLiteDatabase db) {
		db.execSQL(this.dropOss);
		db.execSQL(this.createOss);
	}

	private void recreateEvent(SQLiteDatabase db) {
		db.execSQL(this.dropEvent);
		db.execSQL(this.createEvent);
	}

	/**
	 * A fresh database gets all eight tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		recreateDevice(db);
		recreateUser(db);
		recreateOnline(db);
		recreatePayment(db);
		recreateRewardSpendDestroy(db);
		recreateTask(db);
		recreateOss(db);
		recreateEvent(db);

	}

	/**
	 * Ignores both version numbers and rebuilds every table, so any cached rows not yet uploaded
	 * are discarded on upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		recreateDevice(db);
		recreateUser(db);
		recreateOnline(db);
		recreatePayment(db);
		recreateRewardSpendDestroy(db);
		recreateTask(db);
		recreateOss(db);
		recreateEvent(db);

	}

}
