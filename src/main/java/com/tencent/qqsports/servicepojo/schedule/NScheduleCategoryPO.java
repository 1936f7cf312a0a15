/*
 * Category listing for the schedule. Its data is a list of titled categories, and each category
 * holds columns with an id, icon, name, match count and description. The empty checks at both
 * levels treat null and zero-size lists alike, so callers can skip empty sections before using the
 * getters, which return the raw lists.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

public class NScheduleCategoryPO extends BaseDataPojo {

    private static final long serialVersionUID = 5414961240538762048L;
    private String code;
    private String version;
    private List<NScheduleCategory> data;

    /**
     * True for a null list as well as an empty one.
     */
    public boolean isDataEmpty() {
        return data == null || data.size() <= 0;
    }

    public List<NScheduleCategory> getData() {
        return data;
    }

    /**
     * A titled group of columns within the listing.
     */
    public static class NScheduleCategory implements Serializable {
        private static final long serialVersionUID = 4498309768084129731L;
        private String title;
        private List<NScheduleCategoryItem> columns;

        public boolean isColumnsEmpty() {
            return columns == null || columns.size() <= 0;
        }

        public String getTitle() {
            return title;
        }

        public List<NScheduleCategoryItem> getColumns() {
            return columns;
        }
    }

    public static class NScheduleCategoryItem implements Serializable {
        private static final long serialVersionUID = -7904277996575824666L;
        private String columnId;
        private String icon;
        private String name;
        /**
         * The match count is kept as a string and returned without parsing.
         */
        private String matchNum;
        private String matchDesc;

        public String getColumnId() {
            return columnId;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getMatchNum() {
            return matchNum;
        }

        public String getMatchDesc() {
            return matchDesc;
        }
    }
}
