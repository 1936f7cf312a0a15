/*
 * Normal state, in which the title-bar button shows 编辑 and swiping is on. The only allowed move is
 * to edit, which changes the button to 取消 and disables swiping. Requests for none or normal only
 * log an error.
 */
package com.tencent.qqsports.history.state;

import com.tencent.qqsports.logger.Loger;

/**
 * Description:
 *  观看历史normal状态类实现
 *
 */
public class WatchHistoryNormalState implements IWatchHistoryState{

    private IWatchHistoryContext historyContext;

    public WatchHistoryNormalState(IWatchHistoryContext watchHistoryContext) {
        historyContext = watchHistoryContext;
    }

    @Override
    public void refreshSelf() {
        if (historyContext == null) {
            return;
        }
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryNormalState());
        historyContext.updateTitleBarActionUI(true, "编辑");
        historyContext.enableScrollViewPager(true);//启用页面左右滑动切换
    }

    @Override
    public void toNoneState() {
        Loger.e(TAG, "-->toNoneState()--illegal state,it's impossible from normal state to none state--" + this);
    }

    @Override
    public void toNormalState() {
        Loger.e(TAG, "-->toNormalState()--illegal state, you're already in normal state" + this);
    }

    @Override
    public void toEditState() {
        Loger.d(TAG, "-->toEditState()--from normal state to edit state--" + this);
        if (historyContext == null) {
            return;
        }
        // Fetches the edit instance from the context instead of creating one, so every move reuses
        // the context's state objects. With no context this step does nothing.
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryEditState());
        historyContext.updateTitleBarActionUI(true, "取消");
        historyContext.enableScrollViewPager(false);//禁止页面左右滑动切换
    }
}
