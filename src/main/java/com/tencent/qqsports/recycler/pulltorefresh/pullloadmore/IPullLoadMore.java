package com.tencent.qqsports.recycler.pulltorefresh.pullloadmore;

/**
 * 定义下拉刷新和加载更多的接口
 */
public interface IPullLoadMore {
    /**
     * 加载更多
     */
    void onMoreNext();

    /**
     * 下拉刷新
     */
    void onMorePrev();
}
