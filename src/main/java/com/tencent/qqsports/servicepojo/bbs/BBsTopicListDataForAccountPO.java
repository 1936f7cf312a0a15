/*
 * Holds one page of a user's topic list with a paging cursor and a more-pages flag.
 * appendMoreListItem merges a later page into this object so the next request can use the newest
 * cursor.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;

/**
 * 用户贴吧列表
 */
public class BBsTopicListDataForAccountPO extends BaseDataPojo {
    private static final long serialVersionUID = 360140055091208153L;
    private String nextId; // 下页id
    private boolean hasMore; // 是否有更多 true:有 false:无
    private List<BbsTopicPO> list;

    /**
     * Returns the nextId cursor; setLastId writes the same field.
     */
    public String getLastId() {
        return nextId;
    }

    public void setLastId(String lastId) {
        this.nextId = lastId;
    }

    public List<BbsTopicPO> getList() {
        return list;
    }

    /**
     * A null argument changes nothing. If this list is still null, the incoming list object itself
     * is adopted, so later appends also grow newData's list. The cursor and hasMore always come
     * from the newest page, even when that page's list is empty.
     */
    public void appendMoreListItem(BBsTopicListDataForAccountPO newData) {
        if (newData != null) {
            if (list != null) {
                if (!newData.isDataEmpty()) {
                    list.addAll(newData.getList());
                }
            } else {
                list = newData.getList();
            }
            nextId = newData.getLastId();
            hasMore = newData.isHasMore();
        }
    }

    public boolean isDataEmpty() {
        return list == null || list.isEmpty();
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
