/*
 * Immutable option entry used by the danmaku setting tables, pairing an integer value with a
 * display name and an optional report name. It is created only through the static factories.
 * Because it is Serializable and compared with equals, a deserialized copy still matches the
 * shared constants.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import java.io.Serializable;
import java.util.Objects;

/**
 * 弹幕配置项实体
 */

public class ConfigItem implements Serializable {

    private static final long serialVersionUID = 764385434282911704L;

    // 显示名称
    private final String mName;
    private final int mValue;
    private final String mReportName;

    private ConfigItem(int value, String name, String reportName) {
        this.mValue = value;
        this.mName = name;
        this.mReportName = reportName;
    }

    /**
     * Leaves the report name null, so getReportName returns null for items built this way.
     */
    public static ConfigItem newInstance(final int value, final String name) {
        return new ConfigItem(value, name, null);
    }

    public static ConfigItem newInstance(final int value, final String name, final String reportName) {
        return new ConfigItem(value, name, reportName);
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }

    public String getReportName() {
        return mReportName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigItem that = (ConfigItem) o;
        // Equality uses only the value and the display name and ignores the report name, so two
        // items that differ only in report name count as equal.
        return mValue == that.mValue && Objects.equals(mName, that.mName);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, keeping hashing consistent with
        // equality, and treats a null name as 0.
        return 31 * mValue + (mName != null ? mName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ConfigItem{mValue=" + mValue + ", mName='" + mName + '\'' + '}';
    }
}
