/*
 * Inserts one row of ContentValues and hands the new row id to the callback.
 */
package com.dataeye.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class InsertTask extends DbTask {

	private ContentValues values;

	private String table;

	private String nullColumnHack;

	public InsertTask(String table, String nullColumnHack,
			ContentValues values, DbCallback callback) {
		this.table = table;
		this.nullColumnHack = nullColumnHack;
		this.values = values;
		this.callback = callback;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return insertRow(db);
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; the id is boxed so
	 * it can pass through execute.
	 */
	public Long insertRow(SQLiteDatabase db) {
		return Long.valueOf(db.insert(this.table, this.nullColumnHack,
				this.values));
	}

}
