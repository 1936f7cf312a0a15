package com.tencent.qqsports.download.listener;

/**
 * Called once an asynchronous download action (cancel) is done.
 */
public interface IAsyncActionCallback {
    void onActionDone(String taskId, String url);
}
