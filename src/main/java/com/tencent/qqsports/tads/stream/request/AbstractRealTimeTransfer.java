/*
 * Base for incremental ("lv-rt") ad requests tied to a channel and an optional article id. On
 * failure and on empty responses it records an error code through the subclass's addErrorCode. It
 * then delivers mCallbackLoader on the UI thread to both the deprecated refresh listener and the
 * request callback.
 */
package com.tencent.qqsports.tads.stream.request;

import com.tencent.qqsports.tads.common.http.AdTaskMgr;
import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;

/**
 * 信息流SDK，增量请求
 *
 */
public abstract class AbstractRealTimeTransfer<T extends AbstractAdLoader> extends AbstractSspRequestTransfer {
    protected String channel;
    protected String articleId;
    @Deprecated
    protected AdRefreshListener<T> mRefreshListener;
    //回调给监听方的Loader
    protected T mCallbackLoader;

    //日志内容
    protected StringBuilder logString = new StringBuilder(tag);

    public AbstractRealTimeTransfer(String requestId, String channel) {
        super(requestId);
        // Replaces the base type "lv"; this is the type AdMonitor logs for the request.
        reqType = REQ_LVIEW_RT;
        this.channel = channel;
    }

    @Deprecated
    public void setRefreshListener(AdRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void onFailed() {
        // 909 marks a failed request and 910 an empty one; each code is added before notifyUI
        // delivers the loader.
        addErrorCode(909);
        super.onFailed();
        notifyUI();
    }


    @Override
    public void onEmptyResponse() {
        addErrorCode(910);
        notifyUI();
    }

    /**
     * 刷新回调
     *
     */
    protected void notifyUI() {
        if (mRefreshListener != null) {
            AdTaskMgr.runOnUIThread(() -> {
                // Reread inside the posted task so that a listener cleared before the UI thread
                // runs is not called.
                AdRefreshListener<T> listener = mRefreshListener;
                if (listener != null) {
                    listener.onAdResponse(mCallbackLoader);
                }
            });
        }

        if (mAdRequestCallback != null) {
            AdTaskMgr.runOnUIThread(() -> {
                if (mAdRequestCallback != null) {
                    mAdRequestCallback.onResponse(mCallbackLoader);
                }
            });
        }
    }

    /**
     * 添加错误Code码
     *
     * @param newErrorCode errorCode
     */
    protected abstract void addErrorCode(int newErrorCode);

}
