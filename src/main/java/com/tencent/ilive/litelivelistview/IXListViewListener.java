package com.tencent.ilive.litelivelistview;

/** Told when the list is pulled down to refresh, or scrolled to its end to load more. */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
