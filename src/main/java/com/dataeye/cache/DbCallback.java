/*
 * Receives a task's result together with the database it ran on.
 */
package com.dataeye.cache;

import android.database.sqlite.SQLiteDatabase;

public interface DbCallback {

	public abstract void onResult(Object value, SQLiteDatabase db);

}
