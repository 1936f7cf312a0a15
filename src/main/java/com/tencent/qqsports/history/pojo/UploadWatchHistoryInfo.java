package com.tencent.qqsports.history.pojo;

import java.io.Serializable;

/**
 * Description: 上报历史播放记录实体对象
 */
public class UploadWatchHistoryInfo implements Serializable {
	/**
	 * Every value is sent as a string, including timestamps and durations.
	 */
	public String hid; // 点播或封面id
	public String type; // 9-cms点播 10-关键时刻
	public String watchTime; // 播放时间，十位时间戳，精确到秒
	public String watchDuration; // 观看时长，精确到秒
	public String watchPeriod; // 观看的关键时刻开始到结束的时间段，格式为开始_结束
}
