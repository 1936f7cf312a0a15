/*
 * Lets a state object switch the page's current state, fetch the shared state instances, and drive
 * the title-bar button and page swiping.
 */
package com.tencent.qqsports.history.state;

/**
 * Description:
 *  观看历史状态上下文管理接口
 *
 */
public interface IWatchHistoryContext {
    IWatchHistoryState getWatchHistoryNoneState();
    IWatchHistoryState getWatchHistoryNormalState();
    IWatchHistoryState getWatchHistoryEditState();
    void setWatchHistoryCurrentState(IWatchHistoryState watchHistoryCurrentState);
    void updateTitleBarActionUI(boolean isVisible, String buttonTxt);
    void enableScrollViewPager(boolean flag);
}
