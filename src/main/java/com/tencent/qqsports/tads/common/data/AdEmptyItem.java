/*
 * Holds one ad slot keyed by oid, channel, loc and loid, plus a report URL and a replace type.
 * Equality and hashing use all four keys together, while isSame matches on oid alone. The natural
 * order follows seq, so sorting a list puts the lowest seq first.
 */
package com.tencent.qqsports.tads.common.data;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.Objects;

public class AdEmptyItem extends AdPoJo implements Comparable<AdEmptyItem> {

    public String emptyAdReportUrl;

    public int replaceType;

    public AdEmptyItem() {

    }

    public AdEmptyItem(int loid) {
        this.loid = loid;
    }

    public AdEmptyItem(String oid, String channel, String loc, int loid) {
        this.oid = oid;
        this.channel = channel;
        this.loc = loc;
        this.loid = loid;
    }

    /**
     * Two nulls count as the same and one null does not; otherwise only oid is compared, through
     * AdCommonUtil.isSameIgnoreCase, so items that differ in channel, loc or loid can still match.
     */
    public static boolean isSame(AdEmptyItem item, AdEmptyItem other) {
        if (item == null && other == null) {
            return true;
        }

        if (item == null || other == null) {
            return false;
        }

        return AdCommonUtil.isSameIgnoreCase(item.oid, other.oid);
    }

    @Override
    public String toString() {
        return "[" + oid + "," + channel + "," + loc + "," + loid + "," + seq + "," + index + "," + isExposured + "," + expAction + "]";
    }

    @Override
    public int compareTo(AdEmptyItem o) {
        // The result is negative when this seq is lower, e.g. seq 2 against seq 5 gives -3.
        return seq - o.seq;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof AdEmptyItem) {
            AdEmptyItem other = (AdEmptyItem) obj;
            if (TextUtils.equals(oid, other.oid) &&
                    TextUtils.equals(channel, other.channel) &&
                    TextUtils.equals(loc, other.loc) &&
                    loid == other.loid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes exactly the fields that equals compares, so equal items always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(oid, channel, loc, loid);
    }
}
