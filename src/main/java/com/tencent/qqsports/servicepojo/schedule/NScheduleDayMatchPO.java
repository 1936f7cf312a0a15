/*
 * Day-based schedule response: the nearest earlier and later dates with matches, the current date,
 * a refresh interval, top and tail lists, and a map from key to DayMatchListInfo. Callers read one
 * day's list by key, copy the map with cloneMatches before changing it, and get the refresh
 * interval in milliseconds.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NScheduleDayMatchPO extends BaseDataPojo {
    private static final long serialVersionUID = 114697583034935786L;
    private String lastMatchDay;//上一次有比赛的日期
    private String nextMatchDay;//下一次有比赛的日期
    private String curMatchDay;//当前有比赛的日期
    private String updateFrequency;//刷新频率, 单位秒
    private List<String> topList;
    private List<String> tailList;
    private Map<String, DayMatchListInfo> matches;

    /**
     * 上一次有比赛的比赛日期
     */
    public String getLastMatchDay() {
        return lastMatchDay;
    }

    /**
     * 浅拷贝赛程数据, 为空时返回null
     */
    public Map<String, DayMatchListInfo> cloneMatches() {
        // Copies only the map, so the DayMatchListInfo values stay shared and a setVersion on one
        // is seen through both maps. A null or empty map gives null, not an empty copy.
        return (matches != null && matches.size() > 0) ? new HashMap<>(matches) : null;
    }

    public String getNextMatchDay() {
        return nextMatchDay;
    }

    public String getCurMatchDay() {
        return curMatchDay;
    }

    public List<String> getTopList() {
        return topList;
    }

    public List<String> getTailList() {
        return tailList;
    }

    public Map<String, DayMatchListInfo> getMatches() {
        return matches;
    }

    public void setMatches(Map<String, DayMatchListInfo> matches) {
        this.matches = matches;
    }

    public DayMatchListInfo getDayMatchListFromColumnId(String cid) {
        // Null when the map is null or cid is empty; otherwise a key with no entry also gives
        // null.
        return matches != null && !TextUtils.isEmpty(cid) ? matches.get(cid) : null;
    }

    /**
     * 刷新间隔, 接口单位为秒(默认60秒), 返回毫秒
     */
    public long getUpdateFrequencyForLong() {
        // A value of "30" gives 30000 ms, and an absent value uses 60 seconds, giving 60000 ms.
        return CommonUtil.optLong(updateFrequency, 60) * 1000;
    }

    public boolean isMatchListEmpty() {
        return matches == null || matches.size() <= 0;
    }
}
