/*
 * Base for stored history records: stamps the creation time and requires each subclass to convert
 * itself into an upload record.
 */
package com.tencent.qqsports.history.entity;

import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;

public abstract class BaseHistoryEntity {
	/**
	 * Integer division keeps whole seconds only, e.g. 5,999 ms gives 5.
	 */
	public long time = System.currentTimeMillis()/1000;

	public static final String COLUMN_TIME = "time";

	public abstract UploadWatchHistoryInfo convertToUploadHistoryInfo();
}
