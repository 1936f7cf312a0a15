/*
 * Counts ad page views for one channel. merge adds another item's count only when channel, seq,
 * orderSource and refreshType all match, and returns whether it did, so a caller can merge into an
 * existing entry or keep a separate one.
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.text.TextUtils;

public class AdChannelPvItem {
    public String channel;
    public int count;
    public int seq;
    public int orderSource;
    // 记录原始请求刷新类型
    public int refreshType = -1;
    // 是否有pv
    public boolean hasPv;

    public AdChannelPvItem(String channel, int count, int seq) {
        this.channel = channel;
        this.count = count;
        this.seq = seq;
    }

    /**
     * Merging count 3 into a matching item with count 2 gives 5 and returns true. An empty
     * incoming channel, a null own channel or any key mismatch returns false and leaves count
     * unchanged. hasPv is not compared or combined.
     */
    public boolean merge(AdChannelPvItem item) {
        if (item == null || TextUtils.isEmpty(item.channel)) {
            return false;
        }
        if (channel == null || !channel.equals(item.channel)) {
            return false;
        }
        if (seq != item.seq || orderSource != item.orderSource || refreshType != item.refreshType) {
            return false;
        }
        count += item.count;
        return true;
    }

    @Override
    public String toString() {
        return "AdChannelPvItem[" + channel + "-" + count + "-" + seq + "-" + orderSource + "-"
                + refreshType + "]";
    }

}
