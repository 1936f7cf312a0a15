/*
 * Collects reporting parameters for a feed item in a string-keyed map: the class is itself a
 * HashMap, so each named setter simply puts a fixed key, mostly with the value turned into a
 * string. A separate map of maps, keyed by an outer name, holds nested sub-parameters kept apart
 * from the main entries. ReportDataBuilder wraps one instance and forwards chained setters to it,
 * and build returns that same instance.
 */
package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 首页上报数据器
 *
 */
public class ReportData extends HashMap<String, Object> {
    private static final long serialVersionUID = 4284834494958108772L;

    public static final String DISPLAY = "display"; // 曝光
    public static final String LOCATIONS_PARAMS = "locations"; // 位置
    public static final String SUB_LOCATION_PARAMS = "sublocations"; // 子位置，用于横屏或小窗中，单一Item位置的上报
    public static final String REFER_PAGE_NAME_FLAG_PARAMS = "ReferPagesName"; // 跳转来源页面名称标识的key值
    public static final String REFRESH_TIME_PARAMS = "refreshseq"; // Feed页面的刷新次数
    public static final String REFRESH_FLAG_PARAMS = "refreshmethod"; // Feed页面的新加入的标识--
    public static final String REFER_PAGE_NAME_DIRECTION_PARAMS = "direction"; // 标识是否为横向列表项
    public static final String BOSS_EXP_CLICK_SUB_PARAMS_KEY = "sub_parms";// 统计项子参数，用于在某些BOSS统计点复用，例如在视频引导条上进行复用
    public static final String BOSS_EXP_CLICK_CHANNEL_KEY = "channel";// 资讯点击类ID参数
    public static final String PAGE_NAME_FLAG_PARAMS = "PagesName";

    /**
     * 设置资讯位置
     *
     * @param pos
     */
    public void setDataPos(int pos) {
        // Stored as a string, so position 3 becomes "3"; calling again replaces the earlier value
        // under the same key.
        put(LOCATIONS_PARAMS, String.valueOf(pos));
    }

    /***
     * 刷新次数
     */
    public void setRefreshTimes(int value) {
        put(REFRESH_TIME_PARAMS, String.valueOf(value));
    }

    /***
     * 刷新方法
     */
    public void setRequestFlag(String flag) {
        put(REFRESH_FLAG_PARAMS, flag);
    }

    /**
     * 页面跳转前后的名称标识
     *
     * @param curPageName
     * @param refPageName
     */
    public void setPageNames(String curPageName, String refPageName) {
        put(PAGE_NAME_FLAG_PARAMS, curPageName);
        put(REFER_PAGE_NAME_FLAG_PARAMS, refPageName);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setHorizontalListModule(boolean isHorizontal) {
        // The flag becomes one of two words rather than a boolean.
        put(REFER_PAGE_NAME_DIRECTION_PARAMS, isHorizontal ? "horizontal" : "vertical");
    }

    public void setSubReportEntry(String key, String subKey, Object value) {
        // Does nothing if either key is null or empty or the value is null, so such input is
        // dropped silently instead of throwing.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(subKey) && value != null) {
            // Reuses the inner map for this key when it exists, so repeated calls with one key
            // collect several sub-keys in one map; the outer map is created lazily on first use.
            Map<String, Object> params = getSubReportMap(key);
            if (params == null) {
                params = new HashMap<>();
                if (subReportMaps == null) {
                    subReportMaps = new HashMap<>();
                }
                subReportMaps.put(key, params);
            }
            params.put(subKey, value);
        }
    }

    /**
     * Null until the first accepted setSubReportEntry call; its entries are not part of the
     * HashMap contents, so they do not appear in toString or in map equality.
     */
    private Map<String, Map<String, Object>> subReportMaps;


    public Map<String, Object> getSubReportMap(String key) {
        // Returns null for an empty key, before any sub-entry was stored, or for a key never set;
        // otherwise it returns the stored inner map itself, so changes to it show up here.
        return !TextUtils.isEmpty(key) && subReportMaps != null ? subReportMaps.get(key) : null;
    }


    public static class ReportDataBuilder {
        private ReportData reportData;

        /**
         * Private so builders are made only through newInstance; each builder owns a fresh
         * ReportData.
         */
        private ReportDataBuilder() {
            this.reportData = new ReportData();
        }


        public static ReportDataBuilder newInstance() {
            return new ReportDataBuilder();
        }

        public ReportDataBuilder setLocations(int location) {
            this.reportData.setDataPos(location);
            return this;
        }

        public ReportDataBuilder setRefreshTimes(int refreshSeq) {
            this.reportData.setRefreshTimes(refreshSeq);
            return this;
        }

        public ReportDataBuilder setRefreshFlags(String refreshMethod) {
            this.reportData.setRequestFlag(refreshMethod);
            return this;
        }

        public ReportDataBuilder setParams(String key, Object value) {
            // Raw put with no string conversion or null check, unlike the typed setters.
            this.reportData.put(key, value);
            return this;
        }

        public ReportDataBuilder setIsHorizontalItem(boolean isHorizontalItem) {
            this.reportData.setHorizontalListModule(isHorizontalItem);
            return this;
        }

        public ReportData build() {
            // Returns the builder's own instance, so builder calls made after build still modify
            // the object already handed out.
            return this.reportData;
        }
    }
}
