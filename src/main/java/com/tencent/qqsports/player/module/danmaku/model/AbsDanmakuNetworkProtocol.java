/*
 * Base class for a danmaku data source. Subclasses implement send, request and the refresh
 * interval, then report results through notifySendComplete and notifyQueryComplete. Those two
 * relay each result to whichever send or query callback was set last. The lifecycle hooks are
 * empty defaults that subclasses may override.
 */
package com.tencent.qqsports.player.module.danmaku.model;

import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;

import java.util.List;
import java.util.Map;

public abstract class AbsDanmakuNetworkProtocol {
    private ISendDanmakuCallback mDanmakuSendCallback;
    private IQueryDanmakuCallback mDanmakuQueryCallabck;

    public void setSendCallBack(ISendDanmakuCallback sendCallback) {
        mDanmakuSendCallback = sendCallback;
    }

    public void setQueryCallBack(IQueryDanmakuCallback queryCallback) {
        mDanmakuQueryCallabck = queryCallback;
    }

    public void onStartDanmaku() {

    }

    public void onStopDanmaku() {

    }

    public void onSeekTo(long newPosMs) {

    }

    public void onDestroy() {

    }

    public abstract void send(long playTimeMs, Map<String, String> params);

    public abstract void request(long playTimeMs);

    public abstract long getRefreshInterval();

    /**
     * If no send callback has been set, the result is dropped, so set the callback before calling
     * send.
     */
    protected void notifySendComplete(boolean isSuccess, String userIdx, String commentId, String tips, Map<String, Object> finalParams) {
        if (mDanmakuSendCallback != null) {
            mDanmakuSendCallback.onSendDanmakuFinished(isSuccess, userIdx, commentId, tips, finalParams);
        }
    }

    protected void notifyQueryComplete(boolean isSuccess, List<DMComment> commentList, long startMs, long endMs) {
        if (mDanmakuQueryCallabck != null) {
            mDanmakuQueryCallabck.onQueryDanmakuDone(isSuccess, commentList, startMs, endMs);
        }
    }

    /**
     * The default has no hot words, so callers must handle null.
     */
    public List<String> getHotWords() {
        return null;
    }
}
