// Stands in for the DataEye analytics SDK's self-monitoring: each call is cached in dataeye_oss for the next upload.
package com.dataeye;

import com.dataeye.cache.CacheCenter;
import com.dataeye.cache.DataStore;

public class DCMonitor {

	public static void addMonitor(String name, String caller, boolean success, long costMs) {
		DataStore.getInstance().saveMonitor(CacheCenter.getInstance().getAccountId(), name, caller, success, costMs);
	}
}
