/*
 * Keeps a full list of ids together with the detail items loaded so far, as one serializable unit
 * for caching. onRefreshComplete installs a new id list, works out the page count and empties the
 * details; callers then append each page's details and advance pageIdx with setPageIdx, and
 * isHasMoreData compares that index with the page count.
 */
package com.tencent.qqsports.httpengine.datamodel;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 将id列表的缓存与分页的详情列表作为一个数据整体，方便使用
 */
public class IdxCacheData<I,D> implements Serializable {
    private static final long serialVersionUID = -3292312952023428549L;

    protected List<I> idxList;
    protected int pageIdx = 0; //当前显示的页码
    protected int totalPage = 0; //总页码
    private long lastUpdateTime;

    protected List<D> detailDataList = new ArrayList<>();


    public List<D> getDetailDataList() {
        return detailDataList;
    }

    public int getDetailDataListSize() {
        return CommonUtil.sizeOf(detailDataList);
    }

    public int getIdxListSize() {
        return CommonUtil.sizeOf(idxList);
    }

    public int getPageIdx() {
        return pageIdx;
    }

    public void setPageIdx(int pageIdx) {
        this.pageIdx = pageIdx;
    }

    public List<I> getIdxList() {
        return idxList;
    }

    public int getIdxSize() {
        return idxList != null ? idxList.size() : 0;
    }

    private void setIdxList(List<I> idxList) {
        this.idxList = idxList;
    }

    public void clearDetailList() {
        if (detailDataList != null) {
            detailDataList.clear();
        }
    }

    public void onRefreshComplete(List<I> list, int pageSize) {
        setIdxList(list);
        int itemCount = idxList != null ? idxList.size() : 0;
        // A page size of zero or less falls back to 20. With 45 ids and a size of 20, 45/20 gives
        // 2 and the remainder 5 adds one more, so totalPage is 3.
        int p = pageSize > 0 ? pageSize : 20;
        totalPage = itemCount/p;
        if (itemCount%p > 0) {
            ++totalPage;
        }
        pageIdx = 0;
        if (detailDataList != null) {
            detailDataList.clear();
        }
        setLastUpdateTime(System.currentTimeMillis());
    }

    public void appendDetailList(List<D> moreDatas) {
        if (moreDatas != null) {
            if (detailDataList == null) {
                detailDataList = new ArrayList<>();
            }
            detailDataList.addAll(moreDatas);
        }
    }

    public boolean isHasMoreData() {
        // Right after a refresh pageIdx is 0, so any non-empty id list reports more data; an empty
        // list gives 0 pages and false.
        return pageIdx < totalPage;
    }

    public void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
