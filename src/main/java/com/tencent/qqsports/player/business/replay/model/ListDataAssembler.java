/*
 * Base for classes that turn a replay response into the flat list of bean items shown on screen.
 * Subclasses implement assembleDataList for a given filter and record in mDivision where each
 * tab's group ends. MatchReplayDataModel reads those positions through getGroupDivision.
 * sortFilters rebuilds the shared SectionFilter from the response's highlights, so the current
 * filter is known before assembly.
 */
package com.tencent.qqsports.player.business.replay.model;

import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.player.business.replay.filter.SectionFilter;
import com.tencent.qqsports.player.business.replay.filter.ValueIdFilterItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayFilterItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：赛况回放列表数据组装
 */
public abstract class ListDataAssembler {

    protected SectionFilter mSectionFilter;
    // 用于每次过滤时的每项tab的分区下标（相对于全局列表）
    protected List<Integer> mDivision = new ArrayList<>();

    public ListDataAssembler(SectionFilter filter) {
        mSectionFilter = filter;
    }

    /**
     * Receives the previous list so an implementation can reuse it, and returns the list to
     * display.
     */
    public abstract List<IBeanItem> assembleDataList(Object response, FilterItem filter, List<IBeanItem> list);

    FilterItem getCurrentFilter() {
        return mSectionFilter != null ? mSectionFilter.getCurrentFilter() : null;
    }

    protected final void resetDivision() {
        mDivision.clear();
    }

    List<Integer> getGroupDivision() {
        return mDivision;
    }

    /**
     * Every filter of every highlight is wrapped and registered in response order. Equal entries
     * repeated across highlights register once. The first entry becomes the current filter,
     * because clearFilters drops the old selection.
     */
    final void sortFilters(MatchReplayPO response) {
        mSectionFilter.clearFilters();
        // A null response, or one without highlights, leaves the filter empty with nothing
        // selected.
        List<MatchReplayHighLight> highlights = response == null ? null : response.getHighlights();

        if (highlights != null && highlights.size() > 0) {
            for (MatchReplayHighLight highlight : highlights) {
                List<MatchReplayFilterItem> filterItems = highlight.getFilter();
                if (filterItems != null && filterItems.size() > 0) {
                    for (MatchReplayFilterItem filterItem : filterItems) {
                        mSectionFilter.registerFilterItem(ValueIdFilterItem.newInstance(filterItem));
                    }
                }
            }
        }
    }
}
