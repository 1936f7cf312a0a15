/*
 * One counted outcome of a report request, keyed by report type and result code. Each item starts
 * with a count of 1, and merge adds the counts of items whose type and code match.
 */
package com.tencent.qqsports.tads.common.report.dp3;

/**
 * 记录请求后上报的item（点击、展示）
 */
public class AdReportRecItem {

    // 类型
    public int type;
    // 错误码
    public int code;
    // 计数
    public int count;

    public AdReportRecItem(int type, int code) {
        this.type = type;
        this.code = code;
        this.count = 1;
    }

    /**
     * Merging (3, 200) into (3, 200) gives count 2 and returns true. An incoming type of 0, a
     * different type or a different code returns false and changes nothing.
     */
    public boolean merge(AdReportRecItem item) {
        if (item == null || item.type == 0) {
            return false;
        }
        if (type != item.type) {
            return false;
        }
        if (code != item.code) {
            return false;
        }
        count += item.count;
        return true;
    }

    @Override
    public String toString() {
        return "AdReportRecItem[" + type + "-" + code + "-" + count + "]";
    }

}
