/*
 * Declares one no-argument onRefresh hook, the same shape as OnRefreshListener.
 */
package com.tencent.qqsports.pulltorefresh;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
