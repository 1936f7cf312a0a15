/*
 * Holds the hot live match list with its refresh interval and compares instances by value.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.ScrollPosition;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 热门直播的列表
 */
public class TopMatchListPO implements Serializable {
    private static final long serialVersionUID = -4493825525015324019L;
    public List<ScheduleMatchItem> matches; // 赛事列表
    public int updateFrequency; // 更新频率
    /**
     * Transient, so it is dropped on serialization and is also left out of equals and hashCode;
     * two lists that differ only in scroll position compare equal.
     */
    public transient ScrollPosition scrollPosition; // 比分列表正在展示的位置

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TopMatchListPO that = (TopMatchListPO) o;
        if (updateFrequency != that.updateFrequency) return false;
        // Null-safe: two null lists are equal, while a null and a non-null list are not.
        return (matches != null ? matches.equals(that.matches) : that.matches == null);
    }

    @Override
    public int hashCode() {
        int result = (matches != null ? matches.hashCode() : 0);
        result = 31 * result + updateFrequency;
        return result;
    }
}
