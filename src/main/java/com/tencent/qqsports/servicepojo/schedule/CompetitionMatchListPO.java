/*
 * Payload of the schedule page: day match info keyed by date string, the ordered date list, the
 * dates that changed, an update frequency, today and ad logos. getDatesVersionMap turns
 * updateDates into a parameter map from "dates[date]" to that day's version. appendData and
 * prependData merge another page into this one, adding its dates at the end or start and its day
 * entries into the same map.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 赛程-->全部 页面的json中的data数据
 *
 */

public class CompetitionMatchListPO extends BaseDataPojo {
    private static final long serialVersionUID = -4008309270172529989L;

    private Map<String, DayMatchListInfo> matches;
    private List<String> dates;
    private List<String> updateDates;    // 有过更新的日期数组
    private int updateFrequency;
    private String today;
    private List<WorldCupAdInfo> adLogoInfo;

    private AppJumpParam rankJumpData;  // 赛季筛选栏

    public boolean isDataEmpty() {
        // Empty if dates or matches is null or empty, so a payload with dates but no day entries
        // counts as empty and is ignored by appendData and prependData.
        return dates == null || dates.size() <= 0 || matches == null || matches.size() <= 0;
    }

    public boolean isMatchesEmpty() {
        return matches == null || matches.size() <= 0;
    }

    // version的值需要全路径，如dates[2017-06-08]的值对应的就是
    // matches{"2017-06-08": {version: "2017-06-08###1483960727040"}}中的1483960727040
    public Map<String, Object> getDatesVersionMap(Map<String, Object> dateVersionMap) {
        // Without updateDates the passed map is returned as given, possibly null; otherwise a
        // given map is cleared and reused, so earlier entries in it are lost.
        if (updateDates != null && updateDates.size() > 0) {
            if (dateVersionMap == null) {
                dateVersionMap = new HashMap<>(updateDates.size());
            } else {
                dateVersionMap.clear();
            }

            for (String date : updateDates) {
                // Null and empty date strings are skipped and add no key.
                if (!TextUtils.isEmpty(date)) {
                    final String paramKey = "dates[" + date + "]";
                    // 如果模块中有包含该天的赛程数据，则取该天的版本号
                    DayMatchListInfo dayMatchListInfo = (matches == null ? null : matches.get(date));
                    // A date with no day entry gets a fresh Object as placeholder instead of null,
                    // e.g. updateDates ["2017-06-09"] with no such key in matches yields
                    // {"dates[2017-06-09]": new Object}.
                    Object version = dayMatchListInfo == null ? new Object() : dayMatchListInfo.getVersion();
                    dateVersionMap.put(paramKey, version);
                }
            }

        }
        return dateVersionMap;
    }

    public Map<String, DayMatchListInfo> getMatches() {
        return matches;
    }

    public void setMatches(Map<String, DayMatchListInfo> matches) {
        this.matches = matches;
    }

    public int getMatchesSize() {
        return null == matches ? 0 : matches.size();
    }

    public List<String> getDates() {
        return dates;
    }

    public int getDatesSize() {
        return null == dates ? 0 : dates.size();
    }

    // 有过更新的日期数组
    public List<String> getUpdateDates() {
        return updateDates;
    }

    public void setUpdateDates(List<String> updateDates) {
        this.updateDates = updateDates;
    }

    public int getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public AppJumpParam getRankJumpData() {
        return rankJumpData;
    }

    public void setRankJumpData(AppJumpParam rankJumpData) {
        this.rankJumpData = rankJumpData;
    }

    /**
     * This object's dates and matches must already be non-null and modifiable, since the incoming
     * data is written straight into them; a null or empty incoming page is ignored.
     */
    public void appendData(CompetitionMatchListPO matchListPO) {
        if (matchListPO == null || matchListPO.isDataEmpty()) {
            return;
        }

        // Incoming dates go after the existing ones; putAll replaces the info of any date already
        // present, while the dates list then holds that date twice.
        dates.addAll(matchListPO.getDates());
        matches.putAll(matchListPO.getMatches());

        return;
    }

    public void prependData(CompetitionMatchListPO matchListPO) {
        if (matchListPO == null || matchListPO.isDataEmpty()) {
            return;
        }

        // Incoming dates are inserted at index 0 in their own order, e.g. existing [d3, d4] plus
        // incoming [d1, d2] gives [d1, d2, d3, d4].
        dates.addAll(0, matchListPO.getDates());
        matches.putAll(matchListPO.getMatches());

        return;
    }

    public List<WorldCupAdInfo> getAdLogoInfo() {
        return adLogoInfo;
    }
}
