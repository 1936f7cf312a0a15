/*
 * Client callback that CSwipeRefreshLayout invokes to fetch the next page.
 */
package com.tencent.qqsports.pulltorefresh;

public interface OnLoadMoreListener {
    void onLoadMore();
}
