/*
 * Holds the BBS home tab setup: an outer response with a code and a version wraps a data object
 * that holds the tab list and the id of the tab to open first. The outer getters return 0, an
 * empty list or null when data is missing and otherwise delegate to it. Tab items compare by value
 * over all four of their fields.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * BBS的首页Tab
 */
public class BbsHomePageTabPO extends BaseDataPojo {
    private static final long serialVersionUID = 519736133263877703L;

    private BbsHomeTabDataPO data;
    private String code;
    private String version;

    public int getDefaultTabIndex() {
        return data == null ? 0 : data.getDefaultTabIndex();
    }

    public int getTabsSize() {
        return data == null ? 0 : CollectionUtils.sizeOf(data.tabs);
    }

    /**
     * When data exists but its tab list is absent, this returns null rather than an empty list.
     */
    public List<BbsHomeTabItemPO> getTabs() {
        return data == null ? Collections.emptyList() : data.getTabs();
    }

    public BbsHomeTabItemPO getTabItem(int idx) {
        return data == null ? null : data.getTabItem(idx);
    }

    public String getVersion() {
        return version;
    }

    public static class BbsHomeTabDataPO implements Serializable {
        private static final long serialVersionUID = -1762827252980124669L;

        private String position;
        private List<BbsHomeTabItemPO> tabs;

        /**
         * Finds the tab whose id equals position; for example, ids [hot, follow, circle] with
         * position "follow" give 1. No match, or no tabs, gives 0, the same result as a match on
         * the first tab. Null items are skipped.
         */
        public int getDefaultTabIndex() {
            int tabc = CollectionUtils.sizeOf(tabs);
            for (int i = 0; i < tabc; i++) {
                BbsHomeTabItemPO item = tabs.get(i);
                if (item != null && TextUtils.equals(item.getId(), position)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Looks up the index through CollectionUtils.get, with null as the fallback value.
         */
        public BbsHomeTabItemPO getTabItem(int idx) {
            return CollectionUtils.get(tabs, idx, null);
        }

        public List<BbsHomeTabItemPO> getTabs() {
            return tabs;
        }
    }

    public static class BbsHomeTabItemPO implements Serializable {
        private static final long serialVersionUID = -5468491854648630231L;

        private String id;
        private String desc;
        private String type;
        private String value;

        public BbsHomeTabItemPO(String id, String desc, String type, String value) {
            this.id = id;
            this.desc = desc;
            this.type = type;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        // 是否是精彩推荐tab
        public boolean isHotType() {
            // Compares the type with BbsConstants.BBS_TAB_RECOMMEND_TYPE, which is "4".
            return TextUtils.equals(BbsConstants.BBS_TAB_RECOMMEND_TYPE, type);
        }

        /**
         * Two items are equal when id, desc, type and value all match, with null equal to null.
         * The class must match exactly, so a subclass instance never equals an instance of this
         * class.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BbsHomeTabItemPO that = (BbsHomeTabItemPO) o;
            return Objects.equals(id, that.id) &&
                    Objects.equals(desc, that.desc) &&
                    Objects.equals(type, that.type) &&
                    Objects.equals(value, that.value);
        }

        /**
         * Combines the same four fields with the usual multiplier 31, counting null as 0, so equal
         * items always share a hash code.
         */
        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (desc != null ? desc.hashCode() : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
