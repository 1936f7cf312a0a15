/*
 * Keeps the filters registered for the section replay list and tracks which one is selected.
 * Filters are registered after clearFilters, and the first one registered becomes the selection.
 * selectFilter switches the selection. It notifies the FilterChangeListener only when the switch
 * comes from the user.
 */
package com.tencent.qqsports.player.business.replay.filter;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：分赛段回放列表过滤器
 */
public class SectionFilter {

    private static final String TAG = "MatchReplaySectionFilter";

    private List<FilterItem> mFilters = new ArrayList<>(3);

    private FilterItem mSelected = null;
    private FilterChangeListener mFilterChangeListener;

    public interface FilterChangeListener {
        /**
         * 分段筛选切换事件
         * @param newFilter 新的过滤器
         * @param ext 附加参数
         */
        void onFilterChanged(FilterItem newFilter, Object ext);
    }

    public void setFilterChangeListener(FilterChangeListener listener) {
        mFilterChangeListener = listener;
    }

    public FilterItem getCurrentFilter() {
        return mSelected;
    }

    public void clearFilters() {
        mFilters.clear();
        mSelected = null;
    }

    /**
     * Duplicates are skipped by equals. The first item added to an empty list is selected
     * automatically, so after clearFilters the selection becomes whatever is registered next.
     */
    public void registerFilterItem(FilterItem item) {
        if (item != null && !mFilters.contains(item)) {
            mFilters.add(item);
            if (mSelected == null && mFilters.size() == 1) {
                mSelected = item;
            }
        }
    }

    public List<FilterItem> getFilters() {
        // Callers get a read-only view; the list changes only through registerFilterItem and
        // clearFilters.
        return Collections.unmodifiableList(mFilters);
    }

    /**
     * Reselecting the current filter or passing an unregistered one changes nothing. A real switch
     * made from code updates the selection silently, while a switch from the user also passes ext
     * to the listener.
     */
    public void selectFilter(FilterItem item, Object ext, boolean isFromUser) {
        if (item == null) {
            return;
        }

        if (mFilters.contains(item)) {
            if (item.equals(mSelected)) {
                Loger.d(TAG, "already select filter: " + item.filterName());
            } else {
                Loger.d(TAG, "switch filter to: " + item.filterName());
                mSelected = item;
                if (isFromUser) {
                    notifyFilterChanged(mSelected, ext);
                }
            }
        } else {
            Loger.e(TAG, "selected unregistered filter: " + item.filterName());
        }
    }

    private void notifyFilterChanged(FilterItem item, Object ext) {
        if (mFilterChangeListener != null && item != null) {
            mFilterChangeListener.onFilterChanged(item, ext);
        }
    }

    public FilterItem findFilterByName(final String name) {
        // Matches by filterName text only, so two items with the same name but different ids are
        // not told apart here.
        return CollectionUtils.get(mFilters, item -> item != null && TextUtils.equals(name, item.filterName()));
    }
}
