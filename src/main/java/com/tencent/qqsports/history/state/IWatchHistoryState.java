/*
 * Defines the moves of the watch-history page between the none, normal and edit states. The static
 * checks identify a state by its class and return false for null, and all implementations share
 * TAG for logging.
 */
package com.tencent.qqsports.history.state;

/**
 * Description:
 *  观看历史状态接口声明
 *
 */
public interface IWatchHistoryState {
    static final String TAG = IWatchHistoryState.class.getSimpleName();
    void refreshSelf();
    void toNoneState();
    void toEditState();
    void toNormalState();
    static boolean isNoneState(IWatchHistoryState watchHistoryState){
        return watchHistoryState instanceof WatchHistoryNoneState;
    }
    static boolean isNormalState(IWatchHistoryState watchHistoryState){
        return watchHistoryState instanceof WatchHistoryNormalState;
    }
    static boolean isEditState(IWatchHistoryState watchHistoryState){
        return watchHistoryState instanceof WatchHistoryEditState;
    }
}
