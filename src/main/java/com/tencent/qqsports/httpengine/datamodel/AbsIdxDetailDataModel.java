/*
 * Loads a list in two stages: an index model fetches the full list of item keys, then a detail
 * model fetches details for one page of those keys at a time, and both report back through
 * onDataComplete on this object. A refresh starts from the index model, and load more reuses the
 * cached index list to ask for the next page. Results build up in a cache object holding the index
 * list, a page counter and the details loaded so far; it is stored after each detail response and
 * restored through onGetCacheData. Each page's details become display items in mGroupList, and the
 * newest page is also copied to mAppendList.
 */
package com.tencent.qqsports.httpengine.datamodel;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适用于先请求 idx， 然后请求详细
 *         抽象类用于索引和数据详情的获取，原理是，先获取到index， 然后分页并加载在页面展示的数据项并
 *         将结果缓存到{@link IdxCacheData}数据对象中，泛型分别为 C-缓存数据，I-idx，D-idx详情，G-adapter对应的数据项目
 */
public abstract class AbsIdxDetailDataModel<C extends IdxCacheData<I, D>, I, D, G> extends BaseDataModel<IdxCacheData<I, D>>
        implements IDataListener {
    public static String TAG = AbsIdxDetailDataModel.class.getSimpleName();
    /**
     * Default page size, which subclasses can change by overriding getItemCountPerPage.
     */
    private static final int ITEM_COUNT_PER_PAGE = 20;

    protected C mCacheData;
    protected BaseDataModel<?> mIdxListModel = null;
    protected BaseDataModel<?> mDetailDataModel = null;
    protected List<G> mGroupList = new ArrayList<>();
    /**
     * Holds only the items added by the latest addAllToBeanList call, so callers can insert just
     * the new page.
     */
    private List<G> mAppendList; // 上一次append的数据

    public AbsIdxDetailDataModel(IDataListener listener) {
        super(listener);
    }

    private void initIdxModel() {
        // The index model is created on first refresh and reports to this object. The instanceof
        // check runs after creation and throws if the subclass model cannot expose its index list.
        if (mIdxListModel == null) {
            mIdxListModel = onCreateIdxModel();
            mIdxListModel.setmDataListener(this);
            if (!(mIdxListModel instanceof OnIdxListListener)) {
                throw new IllegalArgumentException("the idx data model must implement interface OnIdxListListener<I> ...");
            }
        }
    }

    public final C getCacheData() {
        return mCacheData;
    }

    private List<I> getCacheIdxList() {
        return mCacheData != null ? mCacheData.getIdxList() : null;
    }

    @SuppressWarnings("unchecked")
    private List<I> getNetIdxList() {
        return (mIdxListModel instanceof OnIdxListListener) ? ((OnIdxListListener<I>) mIdxListModel).getIdxList() : null;
    }

    public List<G> getGroupList() {
        return mGroupList;
    }

    public List<G> getAppendList() {
        return mAppendList;
    }

    @Override
    public long getLastRefreshTime() {
        return (null != mCacheData) ? mCacheData.getLastUpdateTime() : 0L;
    }

    @Override
    public void onDestroy() {
        if (mIdxListModel != null) {
            mIdxListModel.onDestroy();
        }
        if (mDetailDataModel != null) {
            mDetailDataModel.onDestroy();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected void onAppendItemData(D dataItem, int pos, boolean isLastInGroup) {
        try {
            if (dataItem != null) {
                mGroupList.add((G) dataItem);
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }
    }

    @Override
    protected final String getUrl(int extra) {
        // This model sends no request of its own; the index and detail models carry the URLs.
        return null;
    }

    @Override
    public void forceRefreshData() {
        initIdxModel();
        if (mIdxListModel != null) {
            mIdxListModel.forceRefreshData();
        }
    }

    @Override
    public void refreshData(int reason) {
        initIdxModel();
        if (mIdxListModel != null) {
            mIdxListModel.refreshData();
        }
    }

    @Override
    public void loadMoreData() {
        // Reason 2 means load more: the page at the cache's current page counter is requested from
        // the cached index list.
        loadDetailDataList(2);
    }

    @Override
    protected long getCacheTime() {
        // Cache lifetime is 300 * 1000 ms, i.e. five minutes.
        return 300 * 1000L;
    }

    @Override
    protected int getCacheMode() {
        return 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onGetCacheData(IdxCacheData<I, D> cacheData) {
        super.onGetCacheData(cacheData);
        try {
            // The cast to the subclass cache type is unchecked; an exception while restoring is
            // printed, and the model keeps its current state.
            handleIdxCachedData((C) cacheData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDataComplete(BaseDataModel<?> dataModel, int extra) {
        Loger.d(TAG, "onDataComplete, dataModel: " + dataModel + ", tag: " + extra);
        // Index results that come from cache are ignored here, so the detail stage starts only
        // after a network index response.
        if (mIdxListModel == dataModel && !isFromCache(extra)) {
            // 索引列表请求完成, 开始请求详细
            if (CommonUtil.isListEmpty(getNetIdxList())) {
                Loger.d(TAG, "index list is empty ....");
                // With an empty index list the detail stage is skipped: the subclass gets the raw
                // index response, and listeners are notified directly.
                onRefreshIdxUpdateUi(dataModel.getResponseData());
                notifyDataComplete(extra);
            } else {
                // Reason 1 means refresh, so the first page of the new index list is requested.
                loadDetailDataList(1);
            }
        } else if (mDetailDataModel == dataModel) {
            // 详细列表请求完成, 处理公共数据
            handleDetailRespData(extra);
            // Listeners are notified before the cache is stored, so the page reaches them without
            // waiting on storage.
            notifyDataComplete(extra);
            asyncStoreCache(mCacheData);
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> dataModel, int errorCode, String data, int err) {
        notifyDataError(errorCode, data, err);
    }

    /**
     * 加载一定数量的对象的详细信息
     * @param reason - 1: 刷新, 2: 加载更多
     */
    private void loadDetailDataList(int reason) {
        List<I> idxList = null;
        // A refresh pages through the freshly fetched index list and load more through the cached
        // one; nothing happens when the chosen list is null or empty.
        if (isFromRefresh(reason)) {
            idxList = getNetIdxList();
        } else {
            idxList = getCacheIdxList();
        }
        if (idxList != null && idxList.size() > 0) {
            // On load more the cache must already exist, because its page counter is read here.
            int curIdx = isFromRefresh(reason) ? 0 : mCacheData.pageIdx;
            int itemCountPerPage = getItemCountPerPage();
            // Bounds are clamped to the list size; with 20 per page, 45 keys and page 2, start is
            // 40 and end is 45, and on page 3 both are 45, giving an empty page.
            int startIdx = Math.min(idxList.size(), itemCountPerPage * curIdx);
            int endIdx = Math.min(idxList.size(), itemCountPerPage * (curIdx + 1));
            if (mDetailDataModel == null) {
                mDetailDataModel = onCreateDetailModel();
                mDetailDataModel.setmDataListener(this);
            }
            Loger.d(TAG, "load detail data idx list, sIdx: " + startIdx + ", eIdx: " + endIdx);
            // When every key in the page is blank or already loaded, no request is made, and
            // onDataComplete runs directly as if the detail model had finished, so the page is
            // built from getRequestedMap.
            boolean isNeedLoadDetail = isNeedLoadDetail(idxList, startIdx, endIdx);
            if (isNeedLoadDetail) {
                Map<String, Object> loadParams = idxToLoadInNxtPage(idxList, startIdx, endIdx);
                mDetailDataModel.refreshData(reason, loadParams);
            } else {
                // 直接默认从cache中读取
                onDataComplete(mDetailDataModel, reason);
            }
        }
    }

    /**
     * Returns true at the first non-empty, unloaded key in [startIdx, endIdx); the size check
     * makes an endIdx past the list return false.
     */
    private boolean isNeedLoadDetail(List<I> idxList, int startIdx, int endIdx) {
        boolean ret = false;
        if (idxList != null && startIdx >= 0 && idxList.size() >= endIdx) {
            for (int i = startIdx; i < endIdx; i++) {
                String idStr = getIdxKey(idxList.get(i));
                if (!TextUtils.isEmpty(idStr) && !isIdLoaded(idStr)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * By default no id counts as loaded, so every non-empty key in a page triggers a request.
     */
    protected boolean isIdLoaded(String id) {
        return false;
    }

    /**
     * Joins the page's non-empty, unloaded keys with commas under the subclass parameter name;
     * keys a, "" and b give "a,b". Returns null when no key qualifies.
     */
    protected Map<String, Object> idxToLoadInNxtPage(List<I> idxList, int startIdx, int endIdx) {
        StringBuilder sb = new StringBuilder();
        if (idxList != null && startIdx >= 0 && idxList.size() >= endIdx) {
            for (int i = startIdx; i < endIdx; i++) {
                String idStr = getIdxKey(idxList.get(i));
                if (!TextUtils.isEmpty(idStr) && !isIdLoaded(idStr)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(idStr);
                }
            }
        }
        Map<String, Object> ret = null;
        if (!TextUtils.isEmpty(sb)) {
            ret = new HashMap<>(3);
            ret.put(getIdParamKey(), sb.toString());
        }
        Loger.d(TAG, "idxLoadParams: " + ret);
        return ret;
    }

    protected void handleIdxCachedData(C idxCacheData) {
        // Restoring replaces the current cache object, takes its has-more flag and appends all its
        // stored details with reason 0.
        if (idxCacheData != null) {
            mCacheData = idxCacheData;
            isHasMoreData = mCacheData.isHasMoreData();
            addAllToBeanList(mCacheData.getDetailDataList(), 0);
        }
    }

    protected void onRefreshIdxUpdateUi(Object retData) {
        //do nothing, only need to refresh after detail data model complete
    }

    protected final void makeSureCacheData() {
        // The cache is built by the subclass on first need, so the first detail response always
        // has somewhere to store its page.
        if (mCacheData == null) {
            mCacheData = constructCache();
        }
    }

    protected boolean handleDetailRespData(int reason) {
        boolean ret = false;
        int itemCountPerPage = getItemCountPerPage();
        makeSureCacheData();
        // A refresh clears the display list and lets the cache reset from the new index list
        // before the first page is appended.
        if (isFromRefresh(reason)) {
            mGroupList.clear();
            mCacheData.onRefreshComplete(getNetIdxList(), itemCountPerPage);
            onRefreshComplete(mIdxListModel.getResponseData(), mDetailDataModel.getResponseData());
        }
        // 获取索引并请求更详细的数据
        int idxSize = mCacheData.getIdxSize();
        // The post-increment reads the current page and advances the counter; page 0 with 20 per
        // page gives start 0 and end 20, and leaves the counter at 1 for the next load more.
        int startIdx = Math.min(mCacheData.pageIdx++ * itemCountPerPage, idxSize);
        int endIdx = Math.min(mCacheData.pageIdx * itemCountPerPage, idxSize);
        Loger.d(TAG, "handleDetailRespData, idxSize: " + idxSize + ", startIdx: " + startIdx + ", endIdx: " + endIdx);
        Map<String, D> detailInfoMap = getRequestedMap();
        // Details are looked up by each index key, so keys missing from the response are skipped,
        // and a page may hold fewer items than the page size.
        List<D> dataList = onNxtPageDataList(mCacheData.getIdxList(), detailInfoMap, startIdx, endIdx);
        mCacheData.appendDetailList(dataList);
        isHasMoreData = mCacheData.isHasMoreData();
        Loger.d(TAG, "isHasMoreData: " + isHasMoreData);
        addAllToBeanList(dataList, reason);
        ret = true;
        return ret;
    }

    protected void onRefreshComplete(Object idxListRespData, Object detailRespData) {
        // do nothing, just for subclass override
    }

    // to get next page data
    protected List<D> onNxtPageDataList(List<I> idxList, Map<String, D> detailMap, int sIdx, int eIdx) {
        // Returns null when the index list is empty or the map is null; otherwise results follow
        // index order, not response order.
        List<D> ret = null;
        if (!CommonUtil.isListEmpty(idxList) && detailMap != null) {
            ret = new ArrayList<>();
            for (int i = sIdx; i < eIdx; i++) {
                I idxVal = idxList.get(i);
                String key = getIdxKey(idxVal);
                if (key != null) {
                    D dataVal = detailMap.get(key);
                    if (dataVal != null) {
                        ret.add(dataVal);
                    }
                }
            }
        }
        return ret;
    }

    protected void addAllToBeanList(List<D> dataList, int reason) {
        // mAppendList is reset on every call, even for an empty input, so it reflects only this
        // call.
        if (mAppendList == null) {
            mAppendList = new ArrayList<>();
        } else {
            mAppendList.clear();
        }
        if (!CommonUtil.isListEmpty(dataList)) {
            // Subclasses may add ad items to the page list here, so they are appended along with
            // the details.
            insertStreamAds(dataList, reason);
            int dataSize = dataList.size();
            int grpListSize = mGroupList.size();
            for (int i = 0; i < dataSize; i++) {
                D dataItem = dataList.get(i);
                if (dataItem != null) {
                    onAppendItemData(dataItem, i, i == dataSize - 1);
                }
            }
            // Copies only the items that onAppendItemData actually added; a group size of 20
            // before and 26 after copies items 20 to 25.
            if (grpListSize < mGroupList.size()) {
                mAppendList.addAll(mGroupList.subList(grpListSize, mGroupList.size()));
            }
        }
    }

    // 各个具体的子类实现
    protected int getItemCountPerPage() {
        // The same page size bounds both the keys requested and the slice taken from the cache.
        return ITEM_COUNT_PER_PAGE;
    }

    protected void insertStreamAds(List<D> outAdList, int reason) {
        // override by subclass
    }

    /**
     * The returned model must implement OnIdxListListener, or initIdxModel throws.
     */
    protected abstract BaseDataModel<?> onCreateIdxModel();

    protected abstract BaseDataModel<?> onCreateDetailModel();

    protected abstract C constructCache();

    protected abstract String getIdxKey(I idxObj);

    protected abstract String getIdParamKey();

    /**
     * Map from index key to fetched detail, read after each detail response to build the page.
     */
    protected abstract Map<String, D> getRequestedMap();
}
