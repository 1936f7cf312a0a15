/*
 * Supplies on-demand danmaku to the shared danmaku protocol base. request turns a playback
 * position into a millisecond window and asks the query model to load it, while send posts a
 * comment through a new send model. Both models report back to this class as their listener, and
 * it forwards results through notifyQueryComplete and notifySendComplete. updateParam must run
 * first: until the query model exists, request loads nothing and getHotWords returns null.
 */
package com.tencent.qqsports.player.module.danmaku.model.vod;

import android.text.TextUtils;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.danmaku.model.AbsDanmakuNetworkProtocol;

import java.util.List;
import java.util.Map;

public class VodDanmakuProtocol extends AbsDanmakuNetworkProtocol implements IDataListener {
    private static final String TAG = "VodDanmakuProtocol";

    private VodDanmakuQueryModel mQueryModel;

    /**
     * Position from the last seek, or -1 when none is pending. A pending seek replaces the
     * caller's position and drops the window already fetched.
     */
    private long mPendingSeekPos = -1;
    /**
     * End of the last requested window, in ms. Later requests continue from here.
     */
    private long mLatestDataPos = 0;

    public void updateParam(String param0) {
        if (mQueryModel == null) {
            mQueryModel = new VodDanmakuQueryModel(this);
        }
        mQueryModel.setVideoId(param0);
    }

    @Override
    public void onSeekTo(long currentPos) {
        Loger.d(TAG, "onSeekTo = " + currentPos);
        mPendingSeekPos = currentPos;
    }

    @Override
    public void onStartDanmaku() {
        mLatestDataPos = 0;
    }

    @Override
    public void onStopDanmaku() {
        mLatestDataPos = 0;
        mPendingSeekPos = -1;
        if (mQueryModel != null) {
            mQueryModel.cancelNetReq();
        }
    }

    @Override
    public void request(long dataPos) {
        long base = dataPos;
        if (mPendingSeekPos >= 0) {
            base = mPendingSeekPos;
        }
        long interval = getRefreshInterval();
        long remainingDataRange = 0;
        // Data already fetched ahead of playback. It stays 0 after a seek, so the window restarts
        // at the seek point.
        if (mPendingSeekPos < 0) {
            remainingDataRange = mLatestDataPos - base;
        }
        // Nothing is fetched ahead, or playback has passed the window's end, so the window starts
        // again from the current position.
        if (remainingDataRange <= 0) {
            mLatestDataPos = base;
        }
        long requestStartPos = mLatestDataPos;
        long requestEndPos;
        // With a 30000 ms interval and a latest end of 70000: at 50000 only 20000 is left, so
        // 70000 to 130000 is loaded. At 30000, 40000 is left, so one interval is loaded, 70000 to
        // 100000. At 5000, 65000 is left, which is two intervals or more, so the call returns.
        if (remainingDataRange < interval) {
            requestEndPos = requestStartPos + interval * 2;
        } else if (remainingDataRange >= interval * 2) {
            Loger.d(TAG, "requestVodData(), skip, current = " + base + ", latestRefresh = " + mLatestDataPos);
            return;
        } else {
            requestEndPos = mLatestDataPos + interval;
        }

        Loger.d(TAG, "requestVodData(), currentPos = " + base
                + ", remainingDataRange = " + remainingDataRange
                + ", refreshInterval = " + interval
                + ", startPos = " + requestStartPos
                + ", endPos = " + requestEndPos
                + ", requestRange = " + (requestEndPos - requestStartPos)
                + ", aheadOf = " + (requestStartPos - base));

        // This is recorded before any response arrives, so the next call measures against this end
        // even if the load fails.
        mLatestDataPos = requestEndPos;
        mPendingSeekPos = -1;
        if (mQueryModel != null) {
            mQueryModel.loadRange(requestStartPos, requestEndPos);
        }
    }

    @Override
    public void send(long offset, Map<String, String> params) {
        // Each send gets its own model, so its completion callback reports that send's own
        // parameters.
        new VodDanmakuSendModel(this).sendComment(offset, params);
    }

    @Override
    public long getRefreshInterval() {
        // Falls back to 30 s until a query model exists. After that, the model takes the interval
        // from its last response.
        return mQueryModel == null ? 30_000L : mQueryModel.getLoopInterval();
    }

    @Override
    public void onDataComplete(BaseDataModel<?> model, int reqId) {
        if (model instanceof VodDanmakuSendModel) {
            VodDanmakuSendModel sendModel = (VodDanmakuSendModel) model;
            // getReqMapParams returns the map that was posted, including the offset and
            // orientation fields the send model added.
            notifySendComplete(true, null,
                    sendModel.getCommentId(), sendModel.getTargetId(), sendModel.getReqMapParams(1));
        } else if (model == mQueryModel) {
            notifyQueryComplete(true, mQueryModel.getCommentList2(), mQueryModel.getBeginPos(), mQueryModel.getEndPos());
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int errCode, String msg, int refreshType) {
        if (model instanceof VodDanmakuSendModel) {
            notifySendComplete(false, null, null, null, null);
            if (!TextUtils.isEmpty(msg)) {
                TipsToast.getInstance().showTipsText(msg);
            }
        } else if (model == mQueryModel){
            // Positions of -1 mark a failed query.
            notifyQueryComplete(false, null, -1, -1);
        }
    }

    @Override
    public List<String> getHotWords() {
        return mQueryModel == null ? null : mQueryModel.getHotWords2();
    }

}
