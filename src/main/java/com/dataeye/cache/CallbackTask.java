/*
 * Queues a callback that receives an open database and no query result.
 */
package com.dataeye.cache;

import android.database.sqlite.SQLiteDatabase;

class CallbackTask extends DbTask {

	public CallbackTask(DbCallback callback) {
		this.callback = callback;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return new Object();
	}

}
