// Stands in for the DataEye analytics SDK's report trigger: a report uploads what the cache holds.
package com.dataeye.cache;

public class ReportManager {

	public static void report(ReportType type) {
		Logger.debug("[ReportManager.report]:" + type);
		CacheCenter.upload(DataStore.getInstance().context);
	}
}
