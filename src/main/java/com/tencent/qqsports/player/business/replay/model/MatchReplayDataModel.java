/*
 * Loads the replay data for one match, turns it into the list the replay page shows, and answers
 * position lookups on that list. A response arrives either from the request built in getUrl or
 * through updateResponse; onGetResponse then has the assembler rebuild the filters. The caller
 * next calls assembleByFilter, which stores the list, the group boundaries and the sticky tab
 * position. Every index method reads those stored results, so lookups reflect the latest assembly.
 * Lookups search the list by item type, such as section headers, record rows and video rows.
 */
package com.tencent.qqsports.player.business.replay.model;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.replay.filter.FilterItem;
import com.tencent.qqsports.recycler.beandata.GroupBeanData;
import com.tencent.qqsports.recycler.beandata.TwoArgBeanData;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.match.replay.IReplayTabItem;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayPO;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：赛况回放tab分组列表数据model
 */

public class MatchReplayDataModel extends BaseDataModel<MatchReplayPO> {
    private static final String TAG = "MatchReplayDataModel";
    private String mMatchId;
    private ListDataAssembler mAssembler;
    /**
     * Null until assembleByFilter first runs; the index methods treat null as an empty list.
     */
    private List<IBeanItem> mDataList;
    /**
     * Copy of the assembler's division: the end position of each tab group in mDataList, which
     * getTabGroupByIndex reads in ascending order.
     */
    private List<Integer> mGroupIndexList; // 分组的索引列表
    private int mStickyTabIndex = -1; // 可过滤tab所在下标

    public MatchReplayDataModel(String mid, IDataListener listener, ListDataAssembler assembler) {
        super(listener);
        mAssembler = assembler;
        this.mMatchId = mid;
    }

    @Override
    protected String getUrl(int position) {
        return URLConstants.getUrl() + "match/matchVideoRelated?mid=" + mMatchId;
    }

    @Override
    protected Class<?> getClazz() {
        return MatchReplayPO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    public List<IBeanItem> getDataList() {
        return mDataList;
    }

    /**
     * 数据由外层整体注入的情况
     *
     * @param response
     */
    public void updateResponse(MatchReplayPO response) {
        // Sets both response fields the base model reads, then runs the same filter rebuild a
        // fetched response gets, with refresh type 1. The list itself is not rebuilt until
        // assembleByFilter is called.
        mResponseData = response;
        mNewReqData = response;
        onGetResponse(response, 1);
    }

    @Override
    protected void onGetResponse(MatchReplayPO data, int refreshType) {
        // Only the filters are rebuilt here; a null response keeps the previous filters.
        if (data != null && mAssembler != null) {
            mAssembler.sortFilters(data);
        }
    }

    public List<IBeanItem> assembleByFilter(FilterItem filter) {
        // A null filter means the SectionFilter's current selection is used.
        FilterItem curFilter = filter == null ? mAssembler.getCurrentFilter() : filter;
        mDataList = mAssembler.assembleDataList(mResponseData, curFilter, mDataList);
        // Copied so that a later assembler run, which can reset the division, does not change the
        // boundaries this model holds between assemblies.
        mGroupIndexList = new ArrayList<>(mAssembler.getGroupDivision());
        // Position of the tab strip (type 1); hasStickyTabs treats a negative value as no strip.
        mStickyTabIndex = CollectionUtils.indexOf(mDataList, item -> item != null && item.getItemType() == 1);
        return mDataList;
    }

    public boolean hasStickyTabs() {
        return mStickyTabIndex >= 0;
    }

    public int getStickyTabIndex() {
        return mStickyTabIndex;
    }

    public int getPortraitRecordListIndex() {
        // Returns -1 when no type 6 item exists, unlike getFirstRecordIndex and
        // getFirstVideoIndex, which fall back to 0.
        int ret = -1;
        int total = mDataList != null ? mDataList.size() : 0;
        for (int i = 0; i < total; i++) {
            IBeanItem item = mDataList.get(i);
            if (item != null && item.getItemType() == 6) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * @param position 索引
     * @return 返回Tab项
     */
    public IReplayTabItem getTabGroupByIndex(int position) {
        // Picks the first group whose end position is at or after position. With boundaries [4, 9,
        // 15], position 7 fails 4 and matches 9, giving group 1. A position past 15 leaves ret at
        // 0, the first tab.
        int ret = 0;
        if (mGroupIndexList != null) {
            for (int i = 0; i < mGroupIndexList.size(); i++) {
                if (position <= mGroupIndexList.get(i)) {
                    ret = i;
                    break;
                }
            }
        }
        List<? extends IReplayTabItem> highLightList = mResponseData != null ? mResponseData.getTabsList() : null;
        Loger.d(TAG, "getHighLight by = " + position + ", result = " + ret);
        // Uses the group index directly on the response's tab list, so groups and tabs must be in
        // the same order; an index outside that list yields null.
        return CollectionUtils.get(highLightList, ret, null);
    }

    /**
     * @param tabGroup 传入的赛况回放卡列组item
     * @return 返回对应Tab组的下标（tabGroup为空则返回-1，没有找到则返回第一个视频的下标）
     */
    public int getIndexByTabGroup(IReplayTabItem tabGroup) {
        if (tabGroup == null) {
            return -1;
        }
        int ret = -1;
        ret = getIndexByTabGroupInList(tabGroup, ret);
        // If no section header matches, a tab with exactly this literal name goes to the first
        // record row instead.
        if (ret < 0 && TextUtils.equals("完整回看", tabGroup.getName())) {
            ret = getFirstRecordIndex();
        }
        // 没有找到时，跳到第一个视频
        if (ret < 0) {
            // This is the final fallback, and getFirstVideoIndex returns 0 when there is no video,
            // so a non-null tabGroup always gets a non-negative index.
            ret = getFirstVideoIndex();
        }
        return ret;
    }

    /*
     *  根据传入的Tab组信息IReplayTabItem返回对应列表项的索引
     */
    private int getIndexByTabGroupInList(IReplayTabItem tabGroup, int ret) {
        int total = mDataList != null ? mDataList.size() : 0;
        for (int i = 0; i < total; i++) {
            IBeanItem item = mDataList.get(i);
            // Only section headers (type 4) are checked; their data is unwrapped from
            // GroupBeanData, then TwoArgBeanData, whose first object holds the highlight compared
            // with tabGroup.
            if (item != null && item.getItemType() == 4) {
                Object itemObj = item.getItemData();
                itemObj = itemObj instanceof GroupBeanData ? ((GroupBeanData) itemObj).getItemData() : null;
                itemObj = itemObj instanceof TwoArgBeanData ? ((TwoArgBeanData) itemObj).getFstObj() : null;
                if (itemObj instanceof MatchReplayHighLight && tabGroup.equals(itemObj)) {
                    ret = i;
                    break;
                }
            }
        }
        return ret;
    }

    public int getFirstRecordIndex() {
        int ret = 0;
        int total = mDataList != null ? mDataList.size() : 0;
        for (int i = 0; i < total; i++) {
            IBeanItem item = mDataList.get(i);
            // Record rows are type 6 or type 2; the result is 0 when neither exists.
            if (item != null && (item.getItemType() == 6 || item.getItemType() == 2)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public int getFirstVideoIndex() {
        int ret = 0;
        int total = mDataList != null ? mDataList.size() : 0;
        for (int i = 0; i < total; i++) {
            IBeanItem item = mDataList.get(i);
            if (item != null && item.getItemType() == 3) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public int getHighLightListIndexFromVid(String vid) {
        int ret = -1;
        if (mDataList != null && mDataList.size() > 0 && vid != null) {
            // A vid found in no highlight gives a null highlight, so getIndexByTabGroup returns
            // -1.
            MatchReplayHighLight highLight = getHighLightFromVid(vid);
            ret = getIndexByTabGroup(highLight);
        }
        return ret;
    }

    public List<Integer> getIndexListFromVid(String vid) {
        if (mDataList == null || mDataList.size() <= 0 || vid == null) {
            return null;
        }
        // Collects every position that holds the vid, not just the first. An empty result means no
        // match; null means there is no list or no vid.
        List<Integer> list = new ArrayList<>();
        int size = CollectionUtils.sizeOf(mDataList);
        for (int i = 0; i < size; i++) {
            IBeanItem beanItem = mDataList.get(i);
            Object itemData = beanItem != null ? beanItem.getItemData() : null;
            if (itemData instanceof GroupBeanData) {
                // Only one GroupBeanData layer is unwrapped before the recursive search.
                itemData = ((GroupBeanData) itemData).getItemData();
            }
            if (itemData != null && containsVid(itemData, vid)) {
                list.add(i);
            }
        }
        return list;
    }

    public MatchReplayHighLight getHighLightFromVid(final String vid) {
        if (!TextUtils.isEmpty(vid) && mResponseData != null) {
            return CollectionUtils.get(mResponseData.getHighlights(), highLight -> highLight != null && highLight.containsVid(vid));
        }
        return null;
    }

    private boolean containsVid(Object data, String vid) {
        // Lists are searched recursively, so nested lists of videos or records are covered; any
        // other data type never matches.
        if (data instanceof List) {
            return containsVidList((List) data, vid);
        } else if (data instanceof IVideoInfo) {
            return TextUtils.equals(((IVideoInfo) data).getVid(), vid);
        } else if (data instanceof MatchReplayRecord) {
            return ((MatchReplayRecord) data).containsVid(vid);
        }
        return false;
    }

    private boolean containsVidList(List list, String vid) {
        for (Object element : list) {
            if (containsVid(element, vid)) {
                return true;
            }
        }
        return false;
    }
}
