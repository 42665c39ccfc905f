/*
 * Base for work run on DbQueue's thread: opens a writable database, runs execute, passes the
 * result to the callback if any, then closes the database.
 */
package com.dataeye.cache;

import android.database.sqlite.SQLiteDatabase;

abstract class DbTask implements Runnable {

	public DbCallback callback;

	public void closeDatabase(SQLiteDatabase db) {

		if (db == null)
			return;

		db.close();

	}

	public abstract Object execute(SQLiteDatabase db);

	/**
	 * The finally block frees the queue slot even when the helper is null or the task throws. The
	 * database is closed after the callback returns, so callbacks must finish with db and any
	 * cursor inside onResult.
	 */
	@Override
	public void run() {
		SQLiteDatabase db = null;

		try {

			DatabaseHelper helper = DataStore.getDatabaseHelper();
			if (helper == null)
				return;

			db = helper.getWritableDatabase();

			if (callback == null)
				execute(db);
			else
				callback.onResult(execute(db), db);

		} catch (Throwable err) {
			err.printStackTrace();
		} finally {
			DbQueue.pendingCount.decrementAndGet();
			closeDatabase(db);
		}

	}

}
