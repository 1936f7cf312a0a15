/*
 * Flattens a MatchReplayPO into the typed bean items of the landscape replay list. The full-replay
 * section comes first: a sticky tab bar or a transparent separator, followed by one item per
 * record. Then, for each highlight group that has videos, it adds a header, line separators, the
 * video items and, when every video was filtered out, a tail item. Along the way it sets the tab
 * list on the PO and appends the end index of each section to mDivision. Input that is not a
 * MatchReplayPO returns null.
 */
package com.tencent.qqsports.player.module.replay;

import android.graphics.Color;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.player.business.replay.filter.FilterGroup;
import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.player.business.replay.filter.SectionFilter;
import com.tencent.qqsports.player.business.replay.model.ListDataAssembler;
import com.tencent.qqsports.recycler.beandata.GroupBeanData;
import com.tencent.qqsports.recycler.beandata.LayoutLineBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayFilterItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 横屏模式下的回看数据组装
 */
public class MatchReplayLandscapeAssembler extends ListDataAssembler {
    private static final int SEP_LINE_PADDING = CApplication.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    private static final int SEP_LINE_COLOR = Color.parseColor("#1A969BA3");
    private static final int SEP_LINE_BG_COLOR = CApplication.getColorFromRes(R.color.player_stat_controller_normal_bg);

    MatchReplayLandscapeAssembler(SectionFilter matchSectionFilter) {
        super(matchSectionFilter);
    }
    @Override
    public List<IBeanItem> assembleDataList(Object outerData, FilterItem defFilterItem, List<IBeanItem> refList) {
        List<IBeanItem> retList = null;

        if (outerData instanceof MatchReplayPO) {
            // mDivision is inherited and only appended to below, so it must be reset before each
            // build.
            resetDivision();
            if (refList == null) {
                refList = new ArrayList<>();
            }
            refList.clear();

            // The cast does not copy anything, so setTabsList in addRecords changes the object the
            // caller passed in.
            MatchReplayPO cloneMatchReplayPO = ((MatchReplayPO) outerData);
            addRecords(cloneMatchReplayPO, refList);
            addTabs(cloneMatchReplayPO, defFilterItem, refList);
            retList = refList;
        }
        return retList;
    }

    /**
     * 透明的分割线
     *
     * @param cloneMatchReplayPO 回看数据
     * @param dataList           展示对应的列表
     */
    private void addTransparentSep(MatchReplayPO cloneMatchReplayPO, List<IBeanItem> dataList) {
        // 透明的分割线
        GroupBeanData sepGroup = GroupBeanData.newInstance(cloneMatchReplayPO, cloneMatchReplayPO);
        dataList.add(CommonBeanItem.newInstance(8, sepGroup));
    }

    /**
     * 实线的分割线
     *
     * @param padding            与左右两边的padding
     * @param cloneMatchReplayPO 回看数据
     * @param dataList           展示对应的列表
     */
    private void addLineSep(int padding, MatchReplayPO cloneMatchReplayPO, List<IBeanItem> dataList) {
        GroupBeanData lineGroup = GroupBeanData.newInstance(new LayoutLineBeanData(padding, 0, 0, 0, SEP_LINE_COLOR, SEP_LINE_BG_COLOR), cloneMatchReplayPO);
        dataList.add(CommonBeanItem.newInstance(2003, lineGroup));
    }

    /**
     * 添加完整回看包含highLight
     *
     * @param cloneMatchReplayPO 回看数据
     * @param dataList           展示对应的列表
     */
    private void addRecords(MatchReplayPO cloneMatchReplayPO, List<IBeanItem> dataList) {
        // The sticky tab bar (type 1) comes first when there are tabs to switch between. Otherwise
        // a transparent separator is added, but only when there are replay records.
        GroupBeanData stickyGroup = GroupBeanData.newInstance(cloneMatchReplayPO, cloneMatchReplayPO);

        if (isShowSticky(cloneMatchReplayPO)) {
            dataList.add(CommonBeanItem.newInstance(1, stickyGroup));
        } else if (cloneMatchReplayPO.getReplaySize() > 0) {
            addTransparentSep(cloneMatchReplayPO, dataList);
        }

        List<MatchReplayRecord> replayList = cloneMatchReplayPO.getReplay();
        List<IReplayTabItem> tabsList = new ArrayList<>();

        if (cloneMatchReplayPO.getHighLightSize() > 0) {
            tabsList.addAll(cloneMatchReplayPO.getHighlights());
        }

        if (replayList != null && replayList.size() > 0) {
            // A full-replay tab labelled with the record count goes in at index 0, ahead of the
            // highlight tabs.
            MatchReplayHighLight record = MatchReplayHighLight.newInstance("完整回看", String.valueOf(replayList.size()));
            tabsList.add(0, record);

            addRecordsBeanList(cloneMatchReplayPO, dataList, replayList);
        }

        cloneMatchReplayPO.setTabsList(tabsList);
        // The first division marks the end of the full-replay section and is added even when that
        // section is empty.
        mDivision.add(dataList.size());
    }

    /**
     * 回看条目添加
     *
     * @param cloneMatchReplayPO 回看数据
     * @param dataList           展示对应的列表
     * @param replayList         完整回看的数据
     */
    private void addRecordsBeanList(MatchReplayPO cloneMatchReplayPO, List<IBeanItem> dataList, List<MatchReplayRecord> replayList) {
        for (MatchReplayRecord record : replayList) {
            if (record == null) {
                continue;
            }

            GroupBeanData recordGroup = GroupBeanData.newInstance(record, cloneMatchReplayPO);
            dataList.add(CommonBeanItem.newInstance(2, recordGroup));
        }
    }

    /**
     * 是否展示完整回看/精彩回看粘性tab
     *
     * @param cloneMatchReplayPO 包含数据的对象
     * @return true 表示展示粘性tab 否则不展示
     */
    private boolean isShowSticky(MatchReplayPO cloneMatchReplayPO) {
        // True exactly when the tab list will have two or more entries: highlights plus one
        // full-replay tab when records exist. For example, 0 records with 1 highlight gives one
        // tab and no sticky bar, while 3 records with 1 highlight gives two tabs.
        return (cloneMatchReplayPO.getReplaySize() == 0 && cloneMatchReplayPO.getHighLightSize() > 1)
                || (cloneMatchReplayPO.getReplaySize() > 0 && cloneMatchReplayPO.getHighLightSize() >= 1);
    }

    /**
     * 添加专题
     *
     * @param cloneMatchReplayPO 回看数据
     * @param defFilterItem 默认筛选
     * @param dataList           展示对应的列表
     */
    private void addTabs(MatchReplayPO cloneMatchReplayPO, FilterItem defFilterItem, List<IBeanItem> dataList) {
        List<MatchReplayHighLight> highlightList = cloneMatchReplayPO.getHighlights();
        if (highlightList != null && highlightList.size() > 0) {
            FilterGroup filterGroup;
            int index = -1;
            for (MatchReplayHighLight lightItem : highlightList) {
                index++;

                boolean isEmpty = false;
                IBeanItem lastItem = CollectionUtils.get(dataList, dataList.size() - 1, null);
                // Nothing is put between the sticky bar and the first group, and nothing goes
                // before the first group when the list is still empty.
                if (lastItem != null && lastItem.getItemType() == 1) {
                    isEmpty = true;
                }

                // This separator is added before the group's video list is checked, so a group
                // without videos still adds it.
                if (!isEmpty && dataList.size() > 0) {
                    addTransparentSep(cloneMatchReplayPO, dataList);
                }

                List<VideoItemInfo> videoList = lightItem.getList();
                if (videoList != null && videoList.size() > 0) {
                    int size = videoList.size();

                    filterGroup = new FilterGroup();
                    List<MatchReplayFilterItem> filterList = lightItem.getFilter();
                    if (filterList != null && filterList.size() > 0) {
                        for (MatchReplayFilterItem filterItem : filterList) {
                            // Each filter value is looked up by name in the section filter, and
                            // the result is added to the group as returned.
                            FilterItem item = mSectionFilter.findFilterByName(filterItem.getValue());
                            filterGroup.addFilter(item);
                        }
                    }

                    TwoArgBeanData headerBeanData = TwoArgBeanData.newInstance(lightItem, TwoArgBeanData.newInstance(filterGroup, mSectionFilter));

                    // The header is left out only for the first group when it has no filters and
                    // the PO has no replay records.
                    if (index != 0 || !filterGroup.isEmpty() || cloneMatchReplayPO.getReplaySize() > 0) {
                        GroupBeanData headerGroup = GroupBeanData.newInstance(headerBeanData, cloneMatchReplayPO);
                        dataList.add(CommonBeanItem.newInstance(4, headerGroup));
                    }

                    addLineSep(0, cloneMatchReplayPO, dataList);

                    for (int i = 0; i < size; i++) {
                        BaseVideoInfo videoInfo = videoList.get(i);
                        if (videoInfo == null) {
                            return;
                        }

                        // 筛选处理
                        if (defFilterItem != null && !defFilterItem.isValid(videoInfo) && !filterGroup.isEmpty()) {
                            continue;
                        }

                        GroupBeanData infoGroup = GroupBeanData.newInstance(videoInfo, cloneMatchReplayPO);
                        dataList.add(CommonBeanItem.newInstance(3, infoGroup));

                        // Line separators are placed between videos by list index, so the last
                        // video in the group gets none.
                        if (i < size - 1) {
                            addLineSep(SEP_LINE_PADDING, cloneMatchReplayPO, dataList);
                        }
                    }

                    // An item two back of type 4 means the list ends with the header and one line,
                    // so no video was added; the tail item (type 7) fills the empty group. Even a
                    // single video would make that slot a line.
                    IBeanItem beforeItem = CollectionUtils.get(dataList, dataList.size() - 2, null);
                    if (beforeItem != null && beforeItem.getItemType() == 4) {
                        GroupBeanData tailGroup = GroupBeanData.newInstance(cloneMatchReplayPO, cloneMatchReplayPO);
                        dataList.add(CommonBeanItem.newInstance(7, tailGroup));
                    }

                    // Each group that has videos adds the list size at its end as a section
                    // boundary.
                    mDivision.add(dataList.size());
                }
            }
        }
    }
}
