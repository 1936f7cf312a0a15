/*
 * Serializable column record with a name, id, version, list of schedule matches and a rank column
 * number. getMatchAt and getMatchCount read the match list without failing when it is null, and
 * isHasRank treats any positive rankColumn as having a rank.
 */
package com.tencent.qqsports.servicepojo.schedule;

import java.io.Serializable;
import java.util.List;

public class ColumnInfoItem implements Serializable {

    private static final long serialVersionUID = -4597001942867980723L;

    private String columnName;
    private String columnId;
    private List<ScheduleMatchItem> matches;
    private String version;
    /**
     * The default 0 reads as no rank in isHasRank, and so does any negative value.
     */
    private int rankColumn = 0;

    public boolean isHasRank() {
        return rankColumn > 0;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ScheduleMatchItem> getMatches() {
        return matches;
    }

    public void setMatches(List<ScheduleMatchItem> matches) {
        this.matches = matches;
    }

    public ScheduleMatchItem getMatchAt(int pos) {
        // Returns null for a null list or a pos past the end, e.g. with 3 matches pos 3 gives
        // null; only the upper bound is checked, so pos must be non-negative.
        return null != matches && matches.size() > pos ? matches.get(pos) : null;
    }

    public int getMatchCount() {
        return null != matches ? matches.size() : 0;
    }

    public int getRankColumn() {
        return rankColumn;
    }

    public void setRankColumn(int rankColumn) {
        this.rankColumn = rankColumn;
    }
}
