/*
 * Holds a paged list of the user's own replies, with a next-page cursor and a has-more flag.
 * appendMoreListItem merges a newly loaded page into this one and takes over that page's paging
 * state.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;

public class MyReplyListDataPO extends BaseDataPojo {
    private static final long serialVersionUID = -4481467141117163420L;
    /**
     * Cursor for the next page; exposed through getLastId and setLastId.
     */
    private String nextId;
    private boolean hasMore;
    private List<BbsTopicReplyListPO> list;

    public String getLastId() {
        return nextId;
    }

    public void setLastId(String nextId) {
        this.nextId = nextId;
    }

    public List<BbsTopicReplyListPO> getReplyList() {
        return list;
    }

    /**
     * The first page's list object is adopted by reference, even when it is null. Later pages are
     * appended only when they are non-empty. nextId and hasMore are always overwritten from the
     * incoming page, even an empty one, so a final empty page with hasMore false ends paging.
     */
    public void appendMoreListItem(MyReplyListDataPO mlpo) {
        if (mlpo != null) {
            if (list != null) {
                if (!mlpo.isDataEmpty()) {
                    list.addAll(mlpo.list);
                }
            } else {
                list = mlpo.list;
            }
            nextId = mlpo.nextId;
            hasMore = mlpo.hasMore;
        }
    }

    public boolean isDataEmpty() {
        // Empty means a null list or one with no entries.
        return list == null || list.isEmpty();
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
