/*
 * Callback a list fires when scrolling should start loading more items; CSwipeRefreshLayout
 * implements it.
 */
package com.tencent.qqsports.pulltorefresh;

public interface IScrollTriggerMoreListener {
    void onScrollTriggerMore();
}
