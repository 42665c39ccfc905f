// Stands in for the DataEye analytics SDK's kinds of report.
package com.dataeye.cache;

public enum ReportType {
	Mission
}
