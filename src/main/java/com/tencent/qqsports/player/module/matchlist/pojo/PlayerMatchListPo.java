/*
 * Holds the match list parsed for the player together with the polling interval the server sends,
 * which is kept as a string and turned into a number only when read.
 */
package com.tencent.qqsports.player.module.matchlist.pojo;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.util.List;

/**
 * 播放器比赛列表的数据类
 */
public class PlayerMatchListPo extends BaseDataPojo {
    private static final long serialVersionUID = 5993437828568316408L;
    /**
     * getMatches returns this field directly, so callers share the same list object.
     */
    private List<ScheduleMatchItem> matches;
    private String updateFrequency; //获取接口的间隔时间

    public List<ScheduleMatchItem> getMatches() {
        return matches;
    }

    /**
     * 比赛列表接口中返回的更新频率，解析失败时默认为10
     */
    public long getUpdateFrequency() {
        // The raw string is logged on every read, before it is parsed.
        Loger.d("PlayerMatchListPo", "-->getUpdateFrequency()--updateFrequency:" +updateFrequency);
        return CommonUtil.optLong(updateFrequency, 10);
    }
}
