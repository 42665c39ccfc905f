/*
 * Runs a query built from the stored arguments and passes the resulting Cursor to the callback.
 */
package com.dataeye.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class QueryTask extends DbTask {
	private String table;

	private String[] columns;

	private String selection;

	private String[] selectionArgs;

	private String groupBy;

	private String having;

	private String orderBy;

	private String limit;

	public QueryTask(String table, String[] columns, String selection,
					  String[] selectionArgs, String groupBy, String having,
					  String orderBy, String limit, DbCallback callback) {
		this.table = table;
		this.columns = columns;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.callback = callback;
		this.limit = limit;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return queryRows(db);
	}

	/**
	 * A null limit picks the query overload without a limit; otherwise the limit string is added.
	 * The Cursor is returned open, and DbTask closes the database once the callback returns, so
	 * the callback must read the rows within onResult.
	 */
	public Cursor queryRows(SQLiteDatabase db) {

		if (this.limit == null)
			return db.query(this.table, this.columns, this.selection,
					this.selectionArgs, this.groupBy, this.having, this.orderBy);
		else
			return db.query(this.table, this.columns, this.selection,
					this.selectionArgs, this.groupBy, this.having, this.orderBy,
					this.limit);

	}

}
