/*
 * Holds an ordered collection of filter items, adding each non-null item at most once.
 */
package com.tencent.qqsports.player.business.replay.filter;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：过滤器组
 */
public class FilterGroup {
    private List<FilterItem> mFilterList = new ArrayList<>(3);

    public void addFilter(FilterItem item) {
        // Duplicates are found with equals, so two ValueIdFilterItems wrapping equal data count as
        // one.
        if (item != null && !mFilterList.contains(item)) {
            mFilterList.add(item);
        }
    }

    public List<FilterItem> getFilterList() {
        return mFilterList;
    }

    public boolean isEmpty() {
        return CollectionUtils.sizeOf(mFilterList) <= 0;
    }
}
