/*
 * Holds the per-video state a player keeps: the requested video, the auth response
 * (`NetVideoInfo`), the definition list with the current choice, and the speed ratio list with the
 * current and previous ratio. `preAuthVideo` drives the auth request. It drops the old auth state,
 * stores the caller's callback, reports the start, runs the subclass hook `onStartQueryVideoInfo`,
 * and then sends the query. A listener built once stores the response and notifies whichever
 * callback is current. `queryExtVideoDefInfo` works the same way with its own model and callback,
 * but it queries for `mVideoInfo`, so a video must be set first. The pay and VIP getters read the
 * auth response and fall back to defaults when there is none.
 */
package com.tencent.qqsports.player.mediaplayer;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.livecgi.GameDefInfoQueryModel;
import com.tencent.qqsports.player.livecgi.NetVideoInfoQueryModel;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioUtils;
import com.tencent.qqsports.player.utils.PlayerBeaconActionEvent;
import com.tencent.qqsports.servicepojo.player.GameDefInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

import java.util.Iterator;
import java.util.List;

public abstract class BaseMediaPlayer {
    private static final String TAG = "BaseMediaPlayer";
    protected IVideoInfo mVideoInfo;
    protected NetVideoInfo mNetVideoInfo;
    /**
     * Points at an element of `mDefnList` chosen by `onSelectDefn`; `clearDefnInfo` sets it to
     * null.
     */
    protected IDefinitionInfo mCurDefn;
    protected List<IDefinitionInfo> mDefnList;
    protected List<SpeedRatioInfo> mSpeedRatioList;
    protected SpeedRatioInfo mCurSpeedRatio;
    /**
     * Ratio that was current before the last matching `onSelectSpeedRatio`; `resetSpeedRatio` sets
     * it equal to the current ratio.
     */
    protected SpeedRatioInfo mPreSpeedRatio;
    private IVideoPreAuthResult mPreAuthCallBack;
    /**
     * Set right before each auth query so the success handler can measure how long the request
     * took.
     */
    private long mAuthStartTime;
    private NetVideoInfoQueryModel mQueryDataModel;
    private GameDefInfoQueryModel mExtDefQueryModel;
    private IExtVideoDefQueryResult mExtDefQueryCallback;

    public interface IVideoPreAuthResult {
        void onAuthStart(IVideoInfo videoInfo);

        void onAuthSuccess(NetVideoInfo netVideoInfo);

        void onAuthFail(int errorCode, String errorMsg);
    }

    public interface IExtVideoDefQueryResult {
        void onQuerySuccess(GameDefInfo gameDefInfo);

        void onQueryFail(int errorCode, String errorMsg);
    }

    public BaseMediaPlayer() {
        // Only the list is loaded here; the current and previous ratios stay null until
        // `resetSpeedRatio` or `onSelectSpeedRatio` runs.
        mSpeedRatioList = SpeedRatioUtils.getSpeedRatioList();
    }

    /**
     * Drops the auth response and both callbacks but keeps `mVideoInfo` and any request in flight.
     * A later response can still reach the shown listeners, but it finds no callback to notify.
     */
    void clearAuthInfo() {
        mNetVideoInfo = null;
        clearPreAuthCallBack();
        clearExtDefaQueryCallBack();
    }

    public void setNetVideoInfo(NetVideoInfo netVideoInfo) {
        mNetVideoInfo = netVideoInfo;
    }

    public void clearPreAuthCallBack() {
        mPreAuthCallBack = null;
    }

    public void clearExtDefaQueryCallBack() {
        mExtDefQueryCallback = null;
    }

    public void setPreAuthCallBack(IVideoPreAuthResult preAuthCallBack) {
        mPreAuthCallBack = preAuthCallBack;
    }

    /**
     * The callback is cleared first, so a response delivered despite the cancel has no one to
     * notify.
     */
    final void cancelPreAuth() {
        clearPreAuthCallBack();
        if (mQueryDataModel != null) {
            mQueryDataModel.cancelNetReq();
        }
    }

    final void cancelDyDefQuery() {
        clearExtDefaQueryCallBack();
        if (mExtDefQueryModel != null) {
            mExtDefQueryModel.cancelNetReq();
        }
    }

    public void clearVideoInfo() {
        mNetVideoInfo = null;
        mVideoInfo = null;
        clearAuthInfo();
    }

    /**
     * The list is cleared in place, so a reference returned earlier by `getDefnList` becomes empty
     * too.
     */
    protected void clearDefnInfo() {
        if (mDefnList != null) {
            mDefnList.clear();
        }
        mCurDefn = null;
    }

    public void resetSpeedRatio() {
        // Previous and current ratio start equal, so right after a reset `getPreSpeedRatio`
        // returns the same default as `getCurSpeedRatio`.
        mPreSpeedRatio = mCurSpeedRatio = SpeedRatioUtils.getDefaultSpeedRatio();
    }

    /**
     * Unlike `setVideoInfo`, this also throws away the auth response and callbacks, because they
     * belong to the previous video.
     */
    public void updateVideoInfo(IVideoInfo videoInfo) {
        clearAuthInfo();
        mVideoInfo = videoInfo;
    }

    public void setVideoInfo(IVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    /**
     * Order matters. `updateVideoInfo` clears the old callback, so the new one must be stored
     * after it, before `notifyAuthStart`.
     */
    public void preAuthVideo(final IVideoInfo videoInfo, String playScene, IVideoPreAuthResult preAuthCallBack) {
        updateVideoInfo(videoInfo);
        mPreAuthCallBack = preAuthCallBack;
        mVideoInfo = videoInfo;
        // The model and its listener are created once and reused. The listener reads the fields
        // when the response arrives, so it reports to the callback and video that are current at
        // that time.
        if (mQueryDataModel == null) {
            mQueryDataModel = new NetVideoInfoQueryModel(new IDataListener() {
                @Override
                public void onDataComplete(BaseDataModel<?> from, int flag) {
                    NetVideoInfoQueryModel dataModel = (NetVideoInfoQueryModel) from;
                    // The response is stored before notifying, so callbacks can already read it
                    // through `getNetVideoInfo` or `isUserVip`.
                    mNetVideoInfo = dataModel.getResponseData();
                    notifyAuthSuccess(mNetVideoInfo);
                    // 从缓存拿到数据,不上报视频鉴权时间
                    if (!BaseDataModel.isFromCache(flag)) {
                        // Example: a query started at 1000 ms that completes at 1350 ms reports a
                        // cost of 350 ms.
                        long costTime = System.currentTimeMillis() - mAuthStartTime;
                        Loger.d(TAG, "pre auth cost time: " + costTime + ", video: " + mVideoInfo);
                        PlayerBeaconActionEvent.trackVipAuthTimeCost(mVideoInfo, mNetVideoInfo, costTime);
                    }
                }

                @Override
                public void onDataError(BaseDataModel<?> from, int retCode, String msg, int dataFlag) {
                    notifyAuthFail(retCode, msg);
                }
            });
        }
        notifyAuthStart(videoInfo);
        onStartQueryVideoInfo();
        mQueryDataModel.setPlayScene(playScene);
        // The start time is taken after the start notification and the subclass hook, so their
        // work is not counted in the reported cost.
        mAuthStartTime = System.currentTimeMillis();
        mQueryDataModel.queryVideoInfo(videoInfo);
    }

    protected abstract void onStartQueryVideoInfo();

    /**
     * Queries with the stored `mVideoInfo` rather than a parameter. Only the latest callback is
     * kept, and it is read when the result arrives.
     */
    protected void queryExtVideoDefInfo(IExtVideoDefQueryResult callback) {
        mExtDefQueryCallback = callback;
        if (mExtDefQueryModel == null) {
            mExtDefQueryModel = new GameDefInfoQueryModel(new IDataListener() {
                @Override
                public void onDataComplete(BaseDataModel<?> from, int flag) {
                    if (mExtDefQueryCallback != null) {
                        // A response of the wrong model type or with null data is reported as a
                        // failure with code 0.
                        if (from instanceof GameDefInfoQueryModel && from.getResponseData() != null) {
                            mExtDefQueryCallback.onQuerySuccess(((GameDefInfoQueryModel) from).getResponseData());
                        } else {
                            mExtDefQueryCallback.onQueryFail(0, "data is null");
                        }
                    }
                }

                @Override
                public void onDataError(BaseDataModel<?> from, int retCode, String msg, int dataFlag) {
                    if (mExtDefQueryCallback != null) {
                        mExtDefQueryCallback.onQueryFail(retCode, msg);
                    }
                }
            });
        }
        mExtDefQueryModel.queryDefInfo(mVideoInfo);
    }

    protected void notifyAuthStart(IVideoInfo videoInfo) {
        if (mPreAuthCallBack != null) {
            mPreAuthCallBack.onAuthStart(videoInfo);
        }
    }

    protected void notifyAuthSuccess(NetVideoInfo netVideoInfo) {
        if (mPreAuthCallBack != null) {
            mPreAuthCallBack.onAuthSuccess(netVideoInfo);
        }
    }

    protected void notifyAuthFail(int errorCode, String errorMsg) {
        if (mPreAuthCallBack != null) {
            mPreAuthCallBack.onAuthFail(errorCode, errorMsg);
        }
    }

    public IVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public String getVid() {
        return mVideoInfo != null ? mVideoInfo.getVid() : null;
    }

    public int getAdStrategy() {
        return mVideoInfo != null ? mVideoInfo.getAdStrategy() : 0;
    }

    public String getProgramId() {
        return mVideoInfo != null ? mVideoInfo.getProgramId() : null;
    }

    protected final String getTitle() {
        return mVideoInfo != null ? mVideoInfo.getTitle() : null;
    }

    public final boolean isUserVip() {
        // Before any auth response, the account-level VIP flag is used. The two getters below fall
        // back to false instead.
        return mNetVideoInfo != null ? mNetVideoInfo.isUserVip() : PayModuleMgr.isVip();
    }

    public final boolean isUserPaid() {
        return mNetVideoInfo != null ? mNetVideoInfo.isUserPaidForVideo() : false;
    }

    public boolean isVideoNeedPay() {
        return mNetVideoInfo != null ? mNetVideoInfo.isVideoNeedPay() : false;
    }

    public NetVideoInfo getNetVideoInfo() {
        return mNetVideoInfo;
    }

    /**
     * Uses up one preview, never going below zero: 2 becomes 1, 1 becomes 0, and 0 stays 0.
     * Nothing happens when preview isn't allowed.
     */
    public void onPreviewTimeout() {
        if (mNetVideoInfo != null && mNetVideoInfo.isCanPreview()) {
            int previewCnt = mNetVideoInfo.getRestpreviewcnt();
            if (previewCnt > 0) {
                mNetVideoInfo.setRestPreviewCnt(mNetVideoInfo.getRestpreviewcnt() - 1);
            }
        }
    }

    public IDefinitionInfo getCurDefn() {
        return mCurDefn;
    }

    public SpeedRatioInfo getCurSpeedRatio() {
        return mCurSpeedRatio;
    }

    public SpeedRatioInfo getPreSpeedRatio() {
        return mPreSpeedRatio;
    }

    public List<IDefinitionInfo> getDefnList() {
        return mDefnList;
    }

    public List<SpeedRatioInfo> getSpeedRatioList() {
        return mSpeedRatioList;
    }

    /**
     * Matches on the definition key with null-safe `TextUtils.equals` and skips null entries; the
     * first match wins. With no match, `mCurDefn` keeps its old value.
     */
    final void onSelectDefn(String defn) {
        if (mDefnList != null && mDefnList.size() > 0) {
            for (IDefinitionInfo definitionInfo : mDefnList) {
                if (definitionInfo != null && TextUtils.equals(defn, definitionInfo.getDefinitionKey())) {
                    mCurDefn = definitionInfo;
                    break;
                }
            }
        }
        Loger.d(TAG, "onSelectDefn, curDefn: " + mCurDefn);
    }

    /**
     * `equals` is called on each list entry, so entries must be non-null. The list's own instance
     * is stored, not the argument. With no match, both ratios stay unchanged. Selecting the
     * current ratio again makes the previous ratio equal to it.
     */
    final void onSelectSpeedRatio(SpeedRatioInfo speedRatio) {
        if (mSpeedRatioList != null && mSpeedRatioList.size() > 0) {
            for (SpeedRatioInfo ratioInfo : mSpeedRatioList) {
                if (ratioInfo.equals(speedRatio)) {
                    mPreSpeedRatio = mCurSpeedRatio;
                    mCurSpeedRatio = ratioInfo;
                    break;
                }
            }
        }
        Loger.d(TAG, "onSelectSpeedRatio, ratio: " + mCurSpeedRatio);
    }
}
