/*
 * CSwipeRefreshLayout calls onLoadMore on a footer implementing this when a load-more starts or is
 * deferred.
 */
package com.tencent.qqsports.pulltorefresh;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
