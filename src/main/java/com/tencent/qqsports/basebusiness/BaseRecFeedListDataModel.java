/*
 * Loads a paged recommendation feed by POST, caches it, and turns each response into bean items
 * for a list view. A request counter kept inside the current response data is reset on refresh and
 * sent as "times" with each request. The counter is bumped after every non-empty page, and its
 * value stamps each item's refresh sequence and position for reporting. Refresh and cache results
 * rebuild the whole list with pinned top groups first, load-more appends a page, and a
 * previous-page load swaps the pinned groups and prepends items. Subclasses build the bean items
 * and insert ads, and list changes are pushed through IFeedListDataSourceListener callbacks.
 */
package com.tencent.qqsports.basebusiness;

import android.text.format.DateUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.servicepojo.cp.CpAuthor;
import com.tencent.qqsports.servicepojo.cp.CpAuthorInfo;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;
import com.tencent.qqsports.servicepojo.feed.HomeFeedListRespPO;
import com.tencent.qqsports.servicepojo.feed.RefreshTipsPO;
import com.tencent.qqsports.servicepojo.feed.ReportData;
import com.tencent.qqsports.servicepojo.recommend.RefreshBarData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRecFeedListDataModel extends PostDataModel<HomeFeedListRespPO> {
    private static final String TAG = "BaseRecFeedListDataModel";
    /**
     * Values of the "flag" request parameter: "0" for reqType 1 and 3, "1" for reqType 2.
     */
    private static final String REQUEST_DIRECTION_REFRESH = "0";
    private static final String REQUEST_DIRECTION_LOAD_MORE = "1";
    /**
     * Minutes after the last list reset before isNeedResetRefresh turns true; also the cache
     * lifetime, 25 × 60000 = 1,500,000 ms.
     */
    private static final int RESET_MAX_MINUTES = 25;
    /**
     * Starting value of the request counter, also used when no response data exists yet.
     */
    private static final int FST_REQ_NUM = 1;

    /**
     * Static, so shared by every instance: cache names whose cache or refresh result has reached
     * the listener, read by isFstTimeLoad.
     */
    private static final Set<String> sColumnsSet = new HashSet<>();
    /**
     * Feed items in display order (newData.list plus ads inserted by insertStreamAds), kept apart
     * from the pinned top groups in mHeadGroup.
     */
    protected final List<HomeFeedItem> mFeedItemList = new ArrayList<>();
    /**
     * Bean items built for each pinned top group, keyed by the group item; cleared and refilled
     * whenever the pinned groups are rebuilt.
     */
    protected final Map<HomeFeedItem, List<IBeanItem>> mFixedBeanGrp = new HashMap<>();
    /**
     * Bean items of the latest batch only (pinned plus feed rows on reset, just the new page
     * otherwise), handed to the listener by refreshRecyclerView.
     */
    private final List<IBeanItem> mNewBeanItemList = new ArrayList<>();
    protected List<HomeFeedItem> mHeadGroup;
    /**
     * Scratch list reused to gather pinned-group beans before they are prepended or inserted.
     */
    private final List<IBeanItem> mTmpBeanList = new ArrayList<>();
    /**
     * Reported exposure ids taken from the cache and handed on to each refreshed response.
     */
    private Set<String> mExpIdsSet;
    /**
     * Update time of the data behind the last full reset, 0 until one happens; written back into
     * cached data so a restored cache keeps its age.
     */
    private long mLastResetTime;
    /**
     * Refresh bar row, created once and then moved to the end of each previous-page batch.
     */
    private IBeanItem mRefreshBarBeanItem;
    /**
     * Refresh action code passed to getBossRefreshMethod; the initial -1 maps to an empty string
     * until setBossRefreshType is called.
     */
    private int bossRefreshType = -1;
    /**
     * 0 or 1: how many leading pinned rows stay on screen during a previous-page load, also used
     * as the position where pinned rows are removed and reinserted.
     */
    private int mFixedGrpRemoveIdx = 0;

    public BaseRecFeedListDataModel(IFeedListDataSourceListener dataSourceListener) {
        super(dataSourceListener);
    }

    protected IFeedListDataSourceListener getDataSourceListener() {
        // Null when the listener is not a feed listener, so every notify path checks for null
        // first.
        return mDataListener instanceof IFeedListDataSourceListener ? (IFeedListDataSourceListener) mDataListener : null;
    }

    protected List<HomeFeedItem> getFeedItemList() {
        return mFeedItemList;
    }

    protected List<HomeFeedItem> getHeadGroup() {
        return mHeadGroup;
    }

    public boolean isNeedResetRefresh() {
        // Example: reset at time t; at t+25m59s toMinutes gives 25, not above 25, so false; at
        // t+26m it gives 26 and returns true. Always false before the first reset sets
        // mLastResetTime.
        return mLastResetTime > 0 && TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - mLastResetTime) > getResetMaxMinutes();
    }

    @Override
    protected Type getClsType() {
        return HomeFeedListRespPO.class;
    }

    @Override
    protected String getUrl(int reqType) {
        return URLConstants.getUrl() + "feeds/list";
    }

    @Override
    protected Map<String, Object> getReqMapParams(int reqType) {
        // reqType 1 starts over: refresh flag, times "1", no session or context. reqType 2 and 3
        // continue the current session with its context data and the current counter, differing
        // only in flag. Other values send an empty flag and times "1".
        String reqDirection = "", contextData = null, sessionId = null;
        int reqNum = 1;
        if (reqType == 1) {
            reqDirection = REQUEST_DIRECTION_REFRESH;
        } else if (reqType == 3) {
            reqDirection = REQUEST_DIRECTION_REFRESH;
            reqNum = getRequestedNum();
            contextData = getResponseContextData();
            sessionId = getResponseSessionId();
        } else if (reqType == 2) {
            reqDirection = REQUEST_DIRECTION_LOAD_MORE;
            reqNum = getRequestedNum();
            contextData = getResponseContextData();
            sessionId = getResponseSessionId();
        }
        Map<String, Object> paramsMap = new HashMap<>(6);
        paramsMap.put("flag", reqDirection);
        paramsMap.put("times", String.valueOf(reqNum));
        // Keys are left out, not set to null, when there is no response yet.
        if (sessionId != null) {
            paramsMap.put("sessionId", sessionId);
        }
        if (contextData != null) {
            paramsMap.put("contextData", contextData);
        }
        Loger.d(TAG, "-->getReqMapParams()--reqType:" + reqType + ",params :" + paramsMap);
        return paramsMap;
    }

    @Override
    protected int getCacheMode() {
        return 1;
    }

    @Override
    protected boolean isNeedCache() {
        return true;
    }

    @Override
    protected long getCacheTime() {
        return (long) getResetMaxMinutes() * DateUtils.MINUTE_IN_MILLIS;
    }

    private int getRequestedNum() {
        // The counter follows the current response object; with none, 1 is used.
        AtomicInteger reqNum = getAtomicInteger();
        return reqNum != null ? reqNum.get() : FST_REQ_NUM;
    }

    private void resetRequestNum() {
        AtomicInteger reqNum = getAtomicInteger();
        if (reqNum != null) {
            reqNum.set(FST_REQ_NUM);
        }
    }

    private void incrementReqNum(final HomeFeedListRespPO respItem) {
        // Only pages that returned items advance the counter, so an empty page leaves the next
        // request's times value unchanged.
        if (respItem == null || CollectionUtils.isEmpty(respItem.list)) {
            return;
        }
        AtomicInteger reqNum = getAtomicInteger();
        if (reqNum != null) {
            reqNum.incrementAndGet();
        }
    }

    private String getResponseContextData() {
        return mResponseData != null ? mResponseData.getContextData() : null;
    }

    public String getResponseSessionId() {
        return mResponseData != null ? mResponseData.getSessionId() : null;
    }

    private AtomicInteger getAtomicInteger() {
        return mResponseData != null ? mResponseData.getAtomicReqNum() : null;
    }

    /**
     * Clears the first-load state for every instance at once.
     */
    public static void resetColumnsSet() {
        sColumnsSet.clear();
    }

    public boolean isFstTimeLoad() {
        return !sColumnsSet.contains(getCacheName());
    }

    @Override
    protected void onNotifyDataResult(int reqType) {
        super.onNotifyDataResult(reqType);
        // Marks this column as loaded once a cache or refresh result is delivered; load-more and
        // previous-page results do not count.
        if (isFromCache(reqType) || isFromRefresh(reqType)) {
            sColumnsSet.add(getCacheName());
        }
    }

    @Override
    protected void onGetCacheData(HomeFeedListRespPO cacheData) {
        super.onGetCacheData(cacheData);
        // Cached data becomes the latest request data, so getRefreshTips and
        // getLastRequestedResultCnt read it; position 0 marks the cache path for insertStreamAds.
        mNewReqData = cacheData;
        mExpIdsSet = mNewReqData.getReportedIdSet();
        onResetList(cacheData, 0);
    }

    @Override
    protected HomeFeedListRespPO onRefreshNewData(final HomeFeedListRespPO origData, final HomeFeedListRespPO newData) {
        super.onRefreshNewData(origData, newData);
        if (newData != null) {
            // Hands the held exposure-id set to the new response and keeps the set it returns.
            mExpIdsSet = newData.updateAndClearReportedSet(mExpIdsSet);
        }
        // Counter goes back to 1 before onResetList stamps the items, then is bumped only if the
        // page had items.
        resetRequestNum();
        onResetList(newData, 1);
        markLastAttendList();
        incrementReqNum(newData);
        return mResponseData;
    }

    private void onResetList(final HomeFeedListRespPO newData, int position) {
        // Items not yet stamped get their index as location and this count as refresh sequence
        // before bean items are built, since setReportData skips unstamped items.
        final int reqNum = getRequestedNum();
        updateBossParameters(newData, reqNum);
        if (newData != null) {
            mLastResetTime = newData.getLastUpdateTime();
            // Pinned groups and their beans are rebuilt first; convertToBeanItemList below clears
            // mNewBeanItemList, so the pinned beans can only be prepended afterwards.
            convertToFixedHeadMap(newData.getTopItem());
            mFeedItemList.clear();
            if (!CollectionUtils.isEmpty(newData.list)) {
                mFeedItemList.addAll(newData.list);
            }
            // Ads go into the item list before conversion so they become bean items too; position
            // 1 marks the refresh path.
            insertStreamAds(mFeedItemList, mHeadGroup, newData.adList, position);
            convertToBeanItemList(mFeedItemList);
            // 合并头部列表，置顶在最前面
            if (mHeadGroup != null && mHeadGroup.size() > 0) {
                mTmpBeanList.clear();
                for (HomeFeedItem grp : mHeadGroup) {
                    final List<IBeanItem> beanItems = mFixedBeanGrp.get(grp);
                    if (beanItems != null && beanItems.size() > 0) {
                        mTmpBeanList.addAll(beanItems);
                    }
                }
                // Example: pinned groups with 1 and 2 beans plus 5 feed beans give 8 beans, the 3
                // pinned ones first in group order.
                mNewBeanItemList.addAll(0, mTmpBeanList);
            }
            setCollapsed(false);
            Loger.d(TAG, "onResetList, reqNum: " + reqNum);
        }
    }


    /**
     * 加载上一页：移除旧的置顶组，重建置顶组后把上一页数据插到列表前部
     */
    @Override
    protected void onPrependPrevData(final HomeFeedListRespPO origData, final HomeFeedListRespPO prevData) {
        super.onPrependPrevData(origData, prevData);
        // Stamping happens before the null check, so previous-page items get the current counter
        // even when the merge is skipped.
        updateBossParameters(prevData, getRequestedNum());
        if (origData == null || prevData == null) {
            return;
        }
        origData.prependData(prevData);
        markLastAttendList();
        // Order matters: markFixedGrpRemoveIdx compares against the old mHeadGroup and
        // removeFixedHeadGroup counts the old mFixedBeanGrp, both of which convertToFixedHeadMap
        // then replaces with the pinned groups of the merged data.
        markFixedGrpRemoveIdx(prevData);
        removeFixedHeadGroup();
        convertToFixedHeadMap(origData.getTopItem()); // parse and store fixed head group
        setCollapsed(true);
        final List<HomeFeedItem> feeds = prevData.list;
        insertStreamAds(feeds, mHeadGroup, prevData.adList, 3);
        if (!CollectionUtils.isEmpty(feeds)) {
            // Previous-page items go to the front of mFeedItemList, while mNewBeanItemList holds
            // only their beans; refreshRecyclerView then inserts the pinned rows and this batch.
            mFeedItemList.addAll(0, feeds);
        }
        convertToBeanItemList(feeds);
        incrementReqNum(prevData);
        Loger.d(TAG, "onPrependPrevData, reqNum: " + getRequestedNum());
    }

    /**
     * Hook run after refresh, load-more and previous-page merges; empty by default.
     */
    protected void  markLastAttendList() {
    }

    // 新旧置顶组的首项都是 800 类型时，保留首项不移除
    private void markFixedGrpRemoveIdx(final HomeFeedListRespPO prevData) {
        // Example: when the incoming and current first pinned items are both type 800 the index
        // becomes 1, so the first pinned row stays on screen and only the rest are removed and
        // reinserted.
        mFixedGrpRemoveIdx = 0;
        final List<HomeFeedItem> fixedGrp = prevData != null ? prevData.getTopItem() : null;
        if (fixedGrp != null && fixedGrp.size() > 0 && mHeadGroup != null && mHeadGroup.size() > 0) {
            HomeFeedItem inhead = fixedGrp.get(0);
            HomeFeedItem origHead = mHeadGroup.get(0);
            if (inhead != null && origHead != null && inhead.type == 800
                    && origHead.type == 800) {
                mFixedGrpRemoveIdx++;
            }
        }
        Loger.i(TAG, "fixed grp remove idx: " + mFixedGrpRemoveIdx);
    }

    @Override
    protected void onAppendMoreData(final HomeFeedListRespPO origData, final HomeFeedListRespPO loadMoreData) {
        super.onAppendMoreData(origData, loadMoreData);
        updateBossParameters(loadMoreData, getRequestedNum());
        if (origData == null || loadMoreData == null) {
            return;
        }
        origData.appendData(loadMoreData);
        markLastAttendList();
        final List<HomeFeedItem> feeds = loadMoreData.list;
        insertStreamAds(feeds, mHeadGroup, loadMoreData.adList, 2); // 在列表数据之前先插入广告数据
        if (!CollectionUtils.isEmpty(feeds)) {
            mFeedItemList.addAll(feeds);
        }
        // Only the new page's beans end up in mNewBeanItemList, which refreshRecyclerView inserts
        // after the last shown row.
        convertToBeanItemList(feeds);
        incrementReqNum(loadMoreData);
        Loger.d(TAG, "onAppendMoreData, reqNum: " + getRequestedNum());
    }

    private void convertToBeanItemList(final List<HomeFeedItem> feedItemList) {
        // Cleared on every call, so each batch replaces the previous one; null or empty input
        // leaves it empty.
        mNewBeanItemList.clear();
        if (feedItemList != null && !feedItemList.isEmpty()) {
            for (HomeFeedItem item : feedItemList) {
                setReportData(item);
                appendItemIntoDataList(item, mNewBeanItemList);
            }
        }
    }

    /**
     * Subclass turns one feed item into bean items appended to beanList.
     */
    protected abstract void appendItemIntoDataList(final HomeFeedItem<?> item, final List<IBeanItem> beanList);

    protected final void setReportData(final HomeFeedItem homeFeedItem) {
        // Only items already stamped by updateBossParameters get report data; the refresh flag
        // comes from bossRefreshType at the time of this call.
        if (homeFeedItem != null && homeFeedItem.getLocations() >= 0 && homeFeedItem.getRefreshSeq() >=0) {
            homeFeedItem.setReportData(ReportData.ReportDataBuilder.newInstance().setLocations(homeFeedItem.getLocations())
                    .setRefreshTimes(homeFeedItem.getRefreshSeq()).setRefreshFlags(getBossRefreshMethod(bossRefreshType)).build());
            homeFeedItem.setReportMapEntry("channel", getColumnId());
            // For author-list items, each author's exposure id gets its own uid_interaction entry
            // holding that author's om id.
            if (homeFeedItem.info instanceof CpAuthorInfo) {
                final List<CpAuthor> authorList = ((CpAuthorInfo) homeFeedItem.info).getList();
                if (!CollectionUtils.isEmpty(authorList) && authorList != null) {
                    for (CpAuthor cpAuthor : authorList) {
                        homeFeedItem.setSubReportMapEntry(cpAuthor.getExposureId(), "uid_interaction", cpAuthor.getOmId());
                    }
                }
            }

            final IFeedListDataSourceListener dataSourceListener = getDataSourceListener();
            // Page name is added only when the listener is also a page item.
            if (dataSourceListener instanceof IPageItem) {
                homeFeedItem.setReportMapEntry("PagesName", ((IPageItem) dataSourceListener).getNewPVName());
            }
        }
    }

    /**
     * Subclass inserts ads from adList into items; position tells which path called: 0 cache, 1
     * refresh, 2 load-more, 3 previous page.
     */
    protected abstract void insertStreamAds(List<HomeFeedItem> items, final List<HomeFeedItem> fixedList, final String adList, int position);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the bean list registered for grpItem, emptied, or registers a new one, so subclasses
     * fill the same list that onResetList and handleFixedHeadGroup read.
     */
    protected List<IBeanItem> getClearBeanItemList(final HomeFeedItem grpItem) {
        List<IBeanItem> res = mFixedBeanGrp.get(grpItem);
        if (res != null) {
            res.clear();
        } else {
            res = new ArrayList<>();
            mFixedBeanGrp.put(grpItem, res);
        }
        return res;
    }

    /**
     * Beans for the pinned groups must end up in mFixedBeanGrp, for example through
     * getClearBeanItemList, since only that map is read later.
     */
    protected abstract void convertFixedHeadToBeanItem(List<HomeFeedItem> feedItems);

    protected void convertToFixedHeadMap(final List<HomeFeedItem> fixedList) {
        // Old pinned beans are dropped before the new groups are built; a null list leaves
        // mHeadGroup null and no pinned rows.
        mFixedBeanGrp.clear();
        mHeadGroup = obtainTopItemList(fixedList);
        if (mHeadGroup != null) {
            convertFixedHeadToBeanItem(mHeadGroup);
        }
    }

    /**
     * Hook to filter or reorder pinned items; the default uses them as given.
     */
    protected List<HomeFeedItem> obtainTopItemList(final List<HomeFeedItem> fixedList) {
        return fixedList;
    }

    @Override
    protected boolean isHasMoreData(final HomeFeedListRespPO subItem) {
        // More data is assumed while the last page had items; an empty or missing page ends
        // paging.
        return subItem != null && !CollectionUtils.isEmpty(subItem.list);
    }

    public void onUiPause() {
        // Saves the full current response when the UI pauses.
        asyncStoreCache(mResponseData);
    }

    protected abstract String getColumnId();

    @Override
    public void asyncStoreCache(final HomeFeedListRespPO cacheItem) {
        if (cacheItem != null) {
            // Stamps the last reset time so a cache restored later keeps its original age for
            // isNeedResetRefresh.
            cacheItem.setLastUpdateTime(mLastResetTime);
        }
        super.asyncStoreCache(cacheItem);
    }

    /**
     * Removes the item from the pinned groups, feed list and response, then rewrites the cache;
     * bean lists and mFixedBeanGrp are not touched here.
     */
    public void removeItem(final HomeFeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        if (mHeadGroup != null) {
            mHeadGroup.remove(feedItem);
        }
        mFeedItemList.remove(feedItem);
        if (mResponseData != null) {
            mResponseData.removeItem(feedItem);
        }
        asyncStoreCache(mResponseData);
    }

    /**
     * beanList is the list currently shown; its size is the insert position for load-more.
     */
    public void refreshRecyclerView(int reqType, List<IBeanItem> beanList) {
        int total = CollectionUtils.sizeOf(beanList);
        IFeedListDataSourceListener dataListener = getDataSourceListener();
        if (dataListener == null) {
            return;
        }
        if (isFromCache(reqType) || isFromRefresh(reqType)) {
            // Cache and refresh replace the whole list with pinned rows followed by feed rows.
            dataListener.onNotifyDataSetChanged(mNewBeanItemList);
        } else if (isFromLoadPrev(reqType)) { // 上一页时，要首先添加置顶
            // Pinned rows go in first; their total count, including a kept first row, is where the
            // previous-page rows start. Example: groups of 1 and 3 rows with the first kept insert
            // 3 rows at 1 and return 4, so the page goes in at 4.
            int posStart = handleFixedHeadGroup();
            addRefreshBarItem(mNewBeanItemList, beanList);
            Loger.d(TAG, "posStart to prepend pos: " + posStart);
            dataListener.onNotifyItemRangeInserted(posStart, mNewBeanItemList);
        } else if (isFromLoadMore(reqType)) {
            dataListener.onNotifyItemRangeInserted(total, mNewBeanItemList);
        }
    }

    /**
     * Moves the refresh bar to the end of the new batch: if already shown it is reported removed
     * at its old index, otherwise it is created once with the refresh tip text. Nothing happens
     * when the batch or shown list is empty or there is no listener.
     */
    private void addRefreshBarItem(List<IBeanItem> temList, List<IBeanItem> beanList) {
        final IFeedListDataSourceListener dataListener = getDataSourceListener();
        if (temList == null || CollectionUtils.isEmpty(temList) || CommonUtil.isEmpty(beanList) || dataListener == null) {
            return;
        }
        if (mRefreshBarBeanItem != null && beanList.contains(mRefreshBarBeanItem)) {
            final int idx = beanList.indexOf(mRefreshBarBeanItem);
            dataListener.onNotifyItemRemoved(idx);
        } else if (mRefreshBarBeanItem == null) {
            String tip = CApplication.getStringFromRes(R.string.feed_list_refresh_data_title);
            final RefreshBarData barData = RefreshBarData.newInstance(tip, 1);
            mRefreshBarBeanItem = CommonBeanItem.newInstance(26, barData);
        }
        temList.add(mRefreshBarBeanItem);
    }

    /**
     * Counts rows of all current pinned groups through the overridable per-group size hook.
     */
    private int getHeadGroupBeanItemSize() {
        int total = 0;
        if (mHeadGroup != null && mHeadGroup.size() > 0) {
            for (final HomeFeedItem headGrp : mHeadGroup) {
                List<IBeanItem> beanItems = mFixedBeanGrp.get(headGrp);
                total += getHeadGroupBeanItemSize(headGrp, beanItems);
            }
        }
        return total;
    }

    /**
     * Hook for subclasses whose shown row count for a group differs from its bean count.
     */
    protected int getHeadGroupBeanItemSize(HomeFeedItem headItem, List<IBeanItem> grpBeanItems) {
        return grpBeanItems == null ? 0 : grpBeanItems.size();
    }

    private void removeFixedHeadGroup() {
        int total = getHeadGroupBeanItemSize();
        if (total > 0) {
            // Example: groups of 1 and 3 rows with the first kept remove 3 rows starting at 1;
            // with none kept, all 4 from 0.
            total -= mFixedGrpRemoveIdx;
            IFeedListDataSourceListener dataSourceListener = getDataSourceListener();
            if (dataSourceListener != null) {
                dataSourceListener.onNotifyItemRangeRemoved(mFixedGrpRemoveIdx, total);
            }
        }
    }

    private int handleFixedHeadGroup() {
        final IFeedListDataSourceListener dataListener = getDataSourceListener();
        int totalCnt = 0;
        if (mHeadGroup != null && mHeadGroup.size() > 0 && dataListener != null) {
            mTmpBeanList.clear();
            int idx = 0;
            for (final HomeFeedItem headGrp : mHeadGroup) {
                List<IBeanItem> grpBeanItems = headGrp != null ? mFixedBeanGrp.get(headGrp) : null;
                // Subclass hook may change or replace the group's beans before they are counted
                // and shown.
                grpBeanItems = onProcessFixedHeadGrpItem(headGrp, grpBeanItems);
                if (grpBeanItems != null) {
                    totalCnt += grpBeanItems.size();
                    // The first group is skipped when its row was kept on screen, but it is still
                    // counted in the returned total.
                    if (idx > 0 || mFixedGrpRemoveIdx == 0) {
                        mTmpBeanList.addAll(grpBeanItems);
                    }
                }
                idx++;
            }
            if (mTmpBeanList.size() > 0) {
                dataListener.onNotifyItemRangeInserted(mFixedGrpRemoveIdx, mTmpBeanList);
            }
        }
        return totalCnt;
    }

    protected List<IBeanItem> onProcessFixedHeadGrpItem(HomeFeedItem<?> headGrp, List<IBeanItem> beanItems) {
        return beanItems;
    }

    /**
     * Overridable; drives both isNeedResetRefresh and the cache lifetime.
     */
    protected int getResetMaxMinutes() {
        return RESET_MAX_MINUTES;
    }

    public int getLastRequestedResultCnt() {
        return mNewReqData != null? mNewReqData.getItemCnt() : 0;
    }

    public RefreshTipsPO getRefreshTips() {
        return mNewReqData != null ? mNewReqData.tips : null;
    }

    public String getExperiment_group() {
        return mResponseData != null ? mResponseData.getExperiment_group() : "";
    }

    public String getExperiment_id() {
        return mResponseData != null ? mResponseData.getExperiment_id() : "";
    }

    public Set<String> getReportedIdSet() {
        return mResponseData == null ? null : mResponseData.getReportedIdSet();
    }

    private void updateBossParameters(final HomeFeedListRespPO resp, int refreshTimes) {
        if (resp != null) {
            updateBossParameters(resp.list, refreshTimes);
            updateBossParameters(resp.getTopItem(), refreshTimes);
        }
    }

    /**
     * 更新Boss需求的参数
     */
    private static void updateBossParameters(final List<HomeFeedItem> feedItemList, int refreshTimes) {
        // Positions restart at 0 for each list, so feed items and pinned items are numbered
        // separately.
        final int itemCnt = feedItemList != null ? feedItemList.size() : 0;
        for (int i = 0; i < itemCnt; i++) {
            final HomeFeedItem item = feedItemList.get(i);
            updateBossParameters(item, i, refreshTimes);
        }
    }

    /**
     * 更新Boss需求的参数, i-索引号从0开始.
     *
     * @param i -- 列表索引号下标
     * @param refreshTimes -- 第几次刷新
     */
    private static void updateBossParameters(final HomeFeedItem feedItem, int i, int refreshTimes) {
        if (feedItem == null) {
            return;
        }
        Loger.d(TAG, "-->updateBossParameters()--refreshSeq=" + refreshTimes + ",item.id=" + feedItem.getId() + ",item.locations=" +
                feedItem.getLocations() + ",item.refreshSeq=" + feedItem.getRefreshSeq());
        // Only unset (negative) values are filled, so an item keeps the position and refresh
        // sequence it first got, even across later merges.
        if (feedItem.getLocations() < 0) {
            feedItem.setLocations(i);
        }
        if (feedItem.getRefreshSeq() < 0) {
            feedItem.setRefreshSeq(refreshTimes);
        }
        Loger.d(TAG, "<--updateBossParameters()--refreshSeq=" + refreshTimes + ",item.locations=" +
                feedItem.getLocations() + ",item.refreshSeq=" + feedItem.getRefreshSeq());
    }

    public void setBossRefreshType(int newType) {
        Loger.d(TAG, "-->setBossRefreshType()--original bossRefreshType:" + bossRefreshType + ",new bossRefreshType:" + newType);
        bossRefreshType = newType;
    }

    /**
     * 获得刷新方式
     */
    public static String getBossRefreshMethod(int refreshActionType) {
        String refreshMethod;
        switch (refreshActionType) {
            case 0:
                refreshMethod = "auto";
                break;
            case 1:
                refreshMethod = "manual_top_pull";
                break;
            case 2:
                refreshMethod = "manual_bottom_pushup";
                break;
            case 3:
                refreshMethod = "manual_top_click";
                break;
            case 4:
                refreshMethod = "manual_bottom_click";
                break;
            case 200:
            case 300:
                refreshMethod = "auto";
                break;
            case 100:
                refreshMethod = "manual_bluebar_click";
                break;
            case 101:
            case 102:
                refreshMethod = "auto";
                break;
            default:
                refreshMethod = "";
                break;
        }
        Loger.d(TAG, "-->getBossRefreshMethod()--refreshActionType=" + refreshActionType + ",refreshMethod=" + refreshMethod);
        return refreshMethod;
    }

    /**
     * 更新boss上报参数
     */
    public void updateBossReportParameters(final HomeFeedItem fromItem, final HomeFeedItem toItem) {
        Loger.d(TAG, "-->updateBossReportParameters()--1--from:" + fromItem);
        Loger.d(TAG, "-->updateBossReportParameters()--2--to:" + toItem);
        if (fromItem == null || toItem == null) {
            return;
        }
        // Carries the old item's position and refresh sequence to its replacement, then rebuilds
        // the replacement's report data.
        toItem.setLocations(fromItem.getLocations());
        toItem.setRefreshSeq(fromItem.getRefreshSeq());
        setReportData(toItem);
    }

    public boolean replaceFeedItemInFeedList(final HomeFeedItem toReplaced, final HomeFeedItem replace) {
        boolean replaced = false;
        for (int i = 0; i < mFeedItemList.size(); i++) {
            // Compares by identity and replaces every occurrence, unlike replaceFeedItemInResponse
            // which stops at the first.
            if (mFeedItemList.get(i) == toReplaced) {
                mFeedItemList.set(i, replace);
                replaced = true;
            }
        }
        return replaced;
    }

    public boolean replaceFeedItemInResponse(final HomeFeedItem toReplaced, final HomeFeedItem replace) {
        boolean replaced = false;
        if (mResponseData != null && mResponseData.list != null) {
            for (int i = 0; i < mResponseData.list.size(); i++) {
                if (mResponseData.list.get(i) == toReplaced) {
                    mResponseData.list.set(i, replace);
                    replaced = true;
                    break;
                }
            }
        }

        // The cache is rewritten only when something changed.
        if (replaced) {
            asyncStoreCache(mResponseData);
        }
        return replaced;
    }

    /**
     * Hook: called with false after a full reset and true after a previous-page load.
     */
    protected void setCollapsed(final boolean collapsed) {
    }

    /**
     * Returns the live list, which the next conversion clears.
     */
    public List<IBeanItem> getNewBeanItemList() {
        return mNewBeanItemList;
    }
}
