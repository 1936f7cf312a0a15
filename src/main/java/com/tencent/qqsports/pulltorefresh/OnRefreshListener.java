/*
 * Client callback that CSwipeRefreshLayout invokes to reload, possibly after a running load-more
 * finishes.
 */
package com.tencent.qqsports.pulltorefresh;

public interface OnRefreshListener {
    void onRefresh();
}
