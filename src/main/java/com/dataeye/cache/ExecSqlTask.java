/*
 * Runs one SQL statement with no result and no callback.
 */
package com.dataeye.cache;

import android.database.sqlite.SQLiteDatabase;

class ExecSqlTask extends DbTask {

	private Object[] bindArgs;
	private String sql;

	public ExecSqlTask(String sql, Object[] bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs;
	}

	/**
	 * Null bindArgs selects the execSQL overload without arguments.
	 */
	@Override
	public Object execute(SQLiteDatabase db) {
		if (this.bindArgs == null)
			db.execSQL(this.sql);
		else
			db.execSQL(this.sql, this.bindArgs);
		return null;
	}

}
