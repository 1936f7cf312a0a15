/*
 * Wraps one filter entry from the server response and passes videos whose filter field equals that
 * entry's id. Instances are created through newInstance. Equality follows the wrapped data, which
 * is how SectionFilter and FilterGroup drop repeated entries.
 */
package com.tencent.qqsports.player.business.replay.filter;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayFilterItem;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.io.Serializable;

/**
 * Description：按照视频item的value/id字段值过滤，此类型的字段位于接口返回的highlights列表
 */
public class ValueIdFilterItem implements FilterItem, Serializable {

    private static final long serialVersionUID = 2671998867297048679L;
    private MatchReplayFilterItem mFilterData;

    public static ValueIdFilterItem newInstance(MatchReplayFilterItem data) {
        ValueIdFilterItem item = new ValueIdFilterItem();
        item.mFilterData = data;
        return item;
    }

    @Override
    public boolean isValid(IVideoInfo info) {
        // A video is rejected only if it is a BaseVideoInfo, this item has a non-empty id, and the
        // video's filter value differs from that id; any other input passes, as does any video
        // when the item has no data or no id.
        if (info instanceof BaseVideoInfo) {
            if (mFilterData != null && !TextUtils.isEmpty(mFilterData.getId())) {
                String filterId = ((BaseVideoInfo) info).filter;
                return TextUtils.equals(mFilterData.getId(), filterId);
            }
        }
        return true;
    }

    @Override
    public String filterName() {
        // The display name is the entry's value, or empty when no data is wrapped.
        return mFilterData == null ? "" : mFilterData.getValue();
    }

    public String filterId() {
        return mFilterData == null ? null : mFilterData.getId();
    }

    @Override
    public String toString() {
        return "ValueIdFilterItem[" + filterName() + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != this.getClass())
            return false;
        ValueIdFilterItem other = (ValueIdFilterItem) obj;
        // Two different items that both lack data are never equal, so registering several items
        // without data keeps all of them.
        return this.mFilterData != null && other.mFilterData != null ? this.mFilterData.equals(other.mFilterData) : false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: items with equal data hash the same, and an item without data
        // hashes to 0.
        return mFilterData == null ? 0 : 31 + mFilterData.hashCode();
    }
}
