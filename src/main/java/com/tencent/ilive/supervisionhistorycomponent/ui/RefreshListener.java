package com.tencent.ilive.supervisionhistorycomponent.ui;

/** What a history list's data manager asks of its list view after each load. */
public interface RefreshListener {
    void notifyRefreshUI();

    void stopRefresh();

    void disableLoadMore(boolean isDisabled);

    void setSelectionFromTop();
}
