/*
 * Holds one day's match list with a version string and a title, and finds a match by id by
 * scanning the list in order. Equality and hashing use list, version and title, so two instances
 * with equal content compare equal. Changing the version through setVersion is enough to make
 * otherwise identical instances unequal.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DayMatchListInfo implements Serializable {
    private static final long serialVersionUID = -6541733683819034232L;
    private List<ScheduleMatchItem> list;
    private String version;
    private String title;

    public List<ScheduleMatchItem> getList() {
        return list;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A null list counts as size zero, so callers can size views without a null check.
     */
    public int getListSize() {
        return list != null ? list.size() : 0;
    }

    /**
     * 更新版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the first item whose match id equals id. Returns null when the list is null or
     * empty, when id is empty, or when nothing matches.
     */
    public ScheduleMatchItem getScheduleMatchItem(String id) {
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(id)) {
            for (ScheduleMatchItem item : list) {
                if (TextUtils.equals(id, item.getMatchId())) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DayMatchListInfo that = (DayMatchListInfo) o;
        return Objects.equals(list, that.list) &&
                Objects.equals(version, that.version) &&
                Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the multiplier 31, so
        // hashCode stays consistent with equals.
        int result = list != null ? list.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
