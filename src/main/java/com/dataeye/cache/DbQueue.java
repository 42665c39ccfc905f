/*
 * Serializes all cached-database work onto one background HandlerThread. Each post method first
 * reserves a slot in pendingCount, then wraps its arguments in a DbTask and posts it to the shared
 * Handler. Tasks run one at a time in post order. DbTask.run releases the slot when it finishes,
 * so the counter tracks queued plus running work.
 */
package com.dataeye.cache;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class DbQueue {

	private static HandlerThread handlerThread;
	private static Handler handler;

	/**
	 * Incremented by isQueueFull when a post is accepted and decremented in DbTask.run's finally
	 * block.
	 */
	static AtomicInteger pendingCount = new AtomicInteger(0);
	private static int maxPending = 25;

	static {
		handlerThread = null;
		handler = null;
	}

	/**
	 * Creates the thread once and starts it only if it is not already alive.
	 */
	public static HandlerThread getHandlerThread() {
		try {

			if (handlerThread == null)
				handlerThread = new HandlerThread("handler");

			if ((handlerThread != null)
					&& (!handlerThread.isAlive()))
				handlerThread.start();

			return handlerThread;

		} catch (Exception err) {
			err.printStackTrace();
			return null;
		}
	}

	public static void postCallback(DbCallback callback) {

		if (isQueueFull())
			return;

		getHandler().post(new CallbackTask(callback));

	}

	public static void postInsert(String table, String nullColumnHack,
								   ContentValues values, DbCallback callback) {

		if (isQueueFull())
			return;

		getHandler().post(
				new InsertTask(table, nullColumnHack, values, callback));

	}

	public static void postExec(String sql, Object[] bindArgs) {

		if (isQueueFull())
			return;

		getHandler().post(new ExecSqlTask(sql, bindArgs));

	}

	public static void postQuery(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit, DbCallback callback) {

		if (isQueueFull())
			return;

		getHandler().post(
				new QueryTask(table, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit, callback));

	}

	/**
	 * Synchronized so that concurrent first posts create a single Handler bound to the background
	 * thread's looper.
	 */
	private static synchronized Handler getHandler() {

		if (handler == null)
			handler = new Handler(getHandlerThread().getLooper());

		return handler;

	}

	/**
	 * Also reserves a slot when it returns false, so each caller must post exactly one task
	 * afterwards. Example: with 25 tasks pending, a new request is logged and dropped and the
	 * count stays at 25.
	 */
	private static boolean isQueueFull() {

		if (pendingCount.intValue() >= maxPending) {
			Logger.debug("[DCAgent.HadlerQueue],limited");
			return true;
		}

		pendingCount.incrementAndGet();

		return false;

	}

}
