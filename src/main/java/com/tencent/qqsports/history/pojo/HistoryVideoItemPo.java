/*
 * Wraps one video shown in the watch-history panel and adds the watched duration and a checked
 * flag used while selecting items. Both added fields are transient, so Java serialization keeps
 * only the VideoItemInfo. The duration is stored as a string of whole seconds: the Ms setter
 * divides by 1000 and drops the remainder, and the Ms getter multiplies back by 1000.
 */
package com.tencent.qqsports.history.pojo;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.profile.IHistoryItemInterface;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;

/**
 * 用户观看历史，面板对应的单item对象
 *
 */
public class HistoryVideoItemPo implements IHistoryItemInterface, Serializable {
	private static final long serialVersionUID = -3313487444132950699L;

	private VideoItemInfo data;
	
	private transient String watchDuration; //观看时长，s为单位
	
	private transient boolean isChecked = false;//勾选标识

	public VideoItemInfo getVideoInfo() {
		return data;
	}

	public void setWatchDuration(String watchDuration) {
		this.watchDuration = watchDuration;
    }

	public void setWatchDurationMs(long duration) {
		this.watchDuration = String.valueOf(duration / 1000);
	}

    public void setWatchDurationSecond(long duration) {
        this.watchDuration = String.valueOf(duration);
    }

	public long getWatchDurationMs(){
		return getWatchDurationSecond() * 1000;
	}

	public long getWatchDurationSecond() {
		return CommonUtil.optLong(watchDuration, 0);
	}

	public long getVideoDurationMs() {
		String videoDurationStr = data == null ? "" : data.getDuration();
		long videoDuration = DateUtil.getHMSms(videoDurationStr);
		return videoDuration;
	}

	/**
	 * Divides the watched time by the video length parsed from its duration string, both in ms,
	 * and yields 0 unless both are positive. Values at or above 0.985 snap to 1, so the result
	 * lies in [0,1]: 118 s of a 120000 ms video gives 0.983, while 119 s gives 0.992 and becomes
	 * 1.
	 */
	public double getWatchPercent() {
		final long watchDuration = getWatchDurationMs();
		final long totalDuration = getVideoDurationMs();
		double percent = 0;
		if (watchDuration > 0 && totalDuration > 0) {
			percent = getWatchDurationMs() * 1.0 / (totalDuration);
		}
		// 接近看完时按看完计算
		if (percent < 0) {
			percent = 0;
		} else if (percent >= 0.985) {
			percent = 1;
		}
		return percent;
	}

	public void setData(VideoItemInfo data) {
		this.data = data;
	}

	public String getVid() {
		return data == null ? "" : data.getVid();
	}

	public String getCid() {
		return data == null ? "" : data.getCid();
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void markChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * The history id is the video's vid, or an empty string when there is no video.
	 */
	@Override
	public String getHid() {
		return data == null ? "" : data.getVid();
	}

	public AppJumpParam getJumpData() {
		return data != null ? data.getJumpData() : null;
	}
}
