/*
 * Holds the feed-recommend switch as static process-wide state, read from SpConfig when the class
 * loads, and notifies registered listeners when it changes. updateRecommendSwitch saves a new
 * value and notifies; setEnableRecommend only changes the value in memory.
 */
package com.tencent.qqsports.config.recommend;

import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: 推荐开关管理类
 */
public final class RecommendMgr {

    private static final String TAG = "RecommendMgr";

    public static final RecommendMgr INSTANCE = new RecommendMgr();

    private static final ListenerManager<IRecommendSwitchChangedListener> listenerMgr = new ListenerManager<IRecommendSwitchChangedListener>();

    /**
     * Static, so every caller shares it through INSTANCE; it is read from SpConfig only once, at
     * class initialization.
     */
    private static boolean enableRecommend = SpConfig.isEnableFeedRecommend();

    private RecommendMgr() {

    }

    public final boolean getEnableRecommend() {
        return enableRecommend;
    }

    /**
     * Changes memory only: nothing is saved and no listener is told. A later updateRecommendSwitch
     * with the same value then returns false.
     */
    public final void setEnableRecommend(boolean value) {
        enableRecommend = value;
    }

    public final void addListener(IRecommendSwitchChangedListener l) {
        listenerMgr.addListener(l);
    }

    public final void removeListener(IRecommendSwitchChangedListener l) {
        listenerMgr.removeListener(l);
    }

    /**
     * Hands each registered listener to the callback; objects that are not
     * IRecommendSwitchChangedListener are skipped.
     */
    public final void startNotifyBack() {
        Loger.d(TAG, "-->startNotifyBack()--");
        listenerMgr.startNotifyBack(new ListenerManager.INotifyCallBack() {
            @Override
            public void onNotify(Object o) {
                IRecommendSwitchChangedListener tListener = o instanceof IRecommendSwitchChangedListener ? (IRecommendSwitchChangedListener) o : null;
                if (tListener != null) {
                    Loger.d(TAG, "-->startNotifyBack()--tListener:" + tListener);
                    tListener.onRecommendSwitchChanged();
                }
            }
        });
    }

    /**
     * Returns true only when the value differs; it then stores the value, saves it with SpConfig
     * and notifies listeners. Example: while the switch is true, update(true) returns false with
     * no notification, and update(false) saves false and notifies.
     */
    public final boolean updateRecommendSwitch(boolean enable) {
        Loger.d(TAG, "-->updateRecommendSwitch()--enable:" + enable + ",enableRecommend:" + enableRecommend);
        if (enable != enableRecommend) {
            enableRecommend = enable;
            SpConfig.setEnableFeedRecommend(enable);
            Loger.d(TAG, "-->updateRecommendSwitch()--switch status changed,start notify back");
            startNotifyBack();
            return true;
        }
        return false;
    }

    public interface IRecommendSwitchChangedListener {
        void onRecommendSwitchChanged();
    }
}
