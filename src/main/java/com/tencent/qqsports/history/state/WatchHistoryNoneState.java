/*
 * None state, in which the title-bar action is hidden and swiping stays on. The only allowed move
 * is to normal, which shows the 编辑 button. Requests for none or edit only log an error, so among
 * these classes edit can be reached only through normal.
 */
package com.tencent.qqsports.history.state;

import com.tencent.qqsports.logger.Loger;

/**
 *
 * 观看历史NONE状态类实现
 *
 */
public class WatchHistoryNoneState implements IWatchHistoryState {

    private IWatchHistoryContext historyContext;

    public WatchHistoryNoneState(IWatchHistoryContext watchHistoryContext) {
        this.historyContext = watchHistoryContext; 
    }

    @Override
    public void refreshSelf() {
        if (historyContext == null) {
            return;
        }
        // Registers the context's none instance as the current state and applies the hidden-action
        // UI again. Nothing happens when there is no context.
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryNoneState());
        historyContext.updateTitleBarActionUI(false, "");
        historyContext.enableScrollViewPager(true);
    }

    @Override
    public void toNoneState() {
        Loger.e(TAG, "-->toNoneState()--you're already in none state--" + this);
    }

    @Override
    public void toEditState() {
        Loger.e(TAG, "-->toEditState()--illegal state, it's impossible from none state to edit state" + this);
    }

    @Override
    public void toNormalState() {
        Loger.d(TAG, "-->toNormalState()--from none state to normal state--" + this);
        if (historyContext == null) {
            return;
        }
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryNormalState());
        historyContext.updateTitleBarActionUI(true, "编辑");
        historyContext.enableScrollViewPager(true);
    }
}
