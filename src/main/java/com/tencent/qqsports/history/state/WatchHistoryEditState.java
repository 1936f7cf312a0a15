/*
 * Edit state, in which the title-bar button shows 取消 and horizontal page swiping is disabled. From
 * here the page can go to normal, where the button shows 编辑, or to none, where the button is
 * hidden. A request to enter edit again only logs an error.
 */
package com.tencent.qqsports.history.state;

import com.tencent.qqsports.logger.Loger;

/**
 * Description:
 *  观看历史，编辑状态类实现
 *
 */
public class WatchHistoryEditState implements IWatchHistoryState {

    private IWatchHistoryContext historyContext;

    public WatchHistoryEditState(IWatchHistoryContext watchHistoryContext) {
        historyContext = watchHistoryContext;
    }

    @Override
    public void refreshSelf() {
        if (historyContext == null) {
            return;
        }
        // Re-applies this state's UI through the context. Every move in this class does nothing if
        // no context was given.
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryEditState());
        historyContext.updateTitleBarActionUI(true, "取消");
        historyContext.enableScrollViewPager(false);//禁止页面左右滑动切换
    }

    @Override
    public void toNoneState() {
        Loger.d(TAG, "-->toNoneState()--from edit state to none state--" + this);
        if (historyContext == null) {
            return;
        }
        // Leaving edit for none hides the title-bar action and turns swiping back on.
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryNoneState());
        historyContext.updateTitleBarActionUI(false, null);
        historyContext.enableScrollViewPager(true);//启用页面左右滑动切换
    }

    @Override
    public void toEditState() {
        Loger.e(TAG, "-->toEditState()--illegal state, you're already in edit state" + this);
    }

    @Override
    public void toNormalState() {
        Loger.d(TAG, "-->toNormalState()--from edit state to normal state" + this);
        if (historyContext == null) {
            return;
        }
        historyContext.setWatchHistoryCurrentState(historyContext.getWatchHistoryNormalState());
        historyContext.updateTitleBarActionUI(true, "编辑");
        historyContext.enableScrollViewPager(true);//启用页面左右滑动切换
    }
}
