/*
 * Resolves a stream URL for casting a video to a TV and reports it through IProjVideoInfoListener.
 * fetchStreamInfo picks a definition key, using "shd" when none is given, and branches on the
 * source. External-source videos go through GameDefInfoQueryModel, and the URL is read from the
 * returned definition info. All other videos ask a new TVKUrlMgrImpl for a DLNA URL, using the
 * device media type from TvProjDevCtrl and cached user info. The static fields are shared by all
 * calls, so a newer request of the same kind replaces the listener of the earlier one.
 */
package com.tencent.qqsports.tvproj;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.ITVKUrlMgr;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKUrlMgrImpl;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.livecgi.GameDefInfoQueryModel;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.servicepojo.player.GameDefInfo;
import com.tencent.qqsports.servicepojo.video.GameLiveDefInfo;

public class ProjVideoFetcher {
    /**
     * One query model is reused across external-source requests; each request swaps in its own
     * data listener, so only the latest listener hears a response.
     */
    private static GameDefInfoQueryModel mExtVideoQueryModel;
    /**
     * Replaced by a fresh manager on every internal request; it keeps a reference to the current
     * one.
     */
    private static ITVKUrlMgr mUrlMgr;
    /**
     * Cached user info that is handed back to TvkPlayerUtils on each internal request and replaced
     * with what it returns.
     */
    private static TVKUserInfo mTvkUserInfo;

    private static final String TAG = "ProjVideoFetcher";

    /**
     * 获取IVideoInfo对象对应的投屏播放流
     * @param info              视频对象
     * @param defInfo           清晰度信息
     * @param reloadLoginInfo   是否重新加载用户信息
     * @param infoListener      获取结果监听回调
     */
    public static void fetchStreamInfo(final IVideoInfo info, IDefinitionInfo defInfo, boolean reloadLoginInfo,
                                       IProjVideoInfoListener infoListener) {
        ObjectHelper.requireNotNull(info, "video info should not be null!");
        // A null definition falls back to the "shd" key, so both branches always receive a
        // non-null key.
        String defKey = defInfo == null ? "shd" : defInfo.getDefinitionKey();
        if (info.isExtSource()) {
            doReqToGetUrlForExt(info, defKey, infoListener);
        } else {
            doReqToGetUrlForInt(info, defKey, reloadLoginInfo, infoListener);
        }
    }

    private static void doReqToGetUrlForExt(final IVideoInfo info, final String definitionKey,
                                            final IProjVideoInfoListener infoListener) {
        IDataListener listener = new IDataListener() {
            @Override
            public void onDataComplete(BaseDataModel<?> model, int dataState) {
                // The cast is sound because this listener is only ever attached to the
                // GameDefInfoQueryModel.
                final GameDefInfo defInfo = ((GameDefInfoQueryModel)model).getResponseData();
                // Passes "shd" as a second key alongside the requested one; the lookup can still
                // return null.
                GameLiveDefInfo liveDefInfo = defInfo.getDefnInfo(definitionKey, "shd");
                // A null stream URL is still reported through notifySuccess, not as a failure, so
                // the listener must handle a null playUrl.
                String streamUrl = liveDefInfo != null ? liveDefInfo.getDefnStreamUrl() : null;
                Loger.i(TAG, "ext video info success: " + streamUrl);
                notifySuccess(infoListener, info, streamUrl, defInfo);
            }

            @Override
            public void onDataError(BaseDataModel<?> model, int errorCode, String msg, int dataState) {
                Loger.e(TAG, "code: " + errorCode + ", msg: " + msg);
                notifyFailed(infoListener, info, errorCode, msg);
            }
        };
        if (mExtVideoQueryModel == null) {
            mExtVideoQueryModel = new GameDefInfoQueryModel(listener);
        } else {
            mExtVideoQueryModel.setmDataListener(listener);
        }
        mExtVideoQueryModel.queryDefInfo(info);
    }

    private static void doReqToGetUrlForInt(final IVideoInfo videoInfo, String defKey, boolean reloadLoginInfo,
                                            final IProjVideoInfoListener listener) {
        // The device media type is passed to getDlnaUrl as the request type.
        final int reqType = TvProjDevCtrl.INSTANCE.getDeviceMediaType();
        Loger.d(TAG, "reqType: " + reqType + ", vid: " + videoInfo.getVid() + ", title: "
                + videoInfo.getTitle());
        // Detaches the previous manager's listener before replacing it, so only the newest request
        // keeps a callback attached.
        if (mUrlMgr != null) {
            mUrlMgr.setOnGetUrlListener(null);
        }
        mUrlMgr = new TVKUrlMgrImpl();
        ITVKUrlMgr.OnGetUrlListener getUrlListener = new ITVKUrlMgr.OnGetUrlListener() {
            @Override
            public void onGetUrl(ITVKUrlMgr tvkUrlMgr, int playId, String streamUrl, ITVKUrlMgr.ExtraVideoInfo extraVideoInfo, TVKNetVideoInfo tvkNetVideoInfo) {
                Loger.i(TAG, "onGetUrl, playId: " + playId + ", streamUrl: " + streamUrl
                        + ", tvkNetVideoInfo: " + tvkNetVideoInfo);
                if (!TextUtils.isEmpty(streamUrl)) {
                    notifySuccess(listener, videoInfo, streamUrl, tvkNetVideoInfo);
                } else {
                    // An empty URL is turned into a failure with model -1 and errCode 0, so the
                    // listener receives code 0 and the message "stream url is empty!".
                    onGetUrlFailed(tvkUrlMgr, playId, -1, 0, "stream url is empty!");
                }
            }

            @Override
            public void onGetUrlFailed(ITVKUrlMgr tvkUrlMgr, int playId, int model, int errCode, Object info) {
                Loger.e(TAG, "onGetUrlFailed, videoInfo: " + videoInfo + ", model: " + model +
                        ", modelErrCode: " + errCode + ", info: " + info);
                // A null info object becomes an empty message rather than the string "null".
                notifyFailed(listener, videoInfo, errCode, info != null ? info.toString() : "");
            }
        };
        mUrlMgr.setOnGetUrlListener(getUrlListener);
        // An exception while building the request is only logged, and the listener receives no
        // callback in that case.
        try {
            TVKPlayerVideoInfo playerVideoInfo = TvkPlayerUtils.generateTvkVideoInfo(videoInfo, null,
                    null, null, null, true);
            // The cached user info is passed in and the result stored, so later calls start from
            // it; reloadLoginInfo is forwarded to control reloading.
            mTvkUserInfo = TvkPlayerUtils.getTvkUserInfo(mTvkUserInfo, reloadLoginInfo);
            mUrlMgr.getDlnaUrl(CApplication.getAppContext(), mTvkUserInfo, playerVideoInfo, defKey, reqType);
        } catch (Exception e) {
            Loger.e(TAG, "do req fetch play url exception: " + e);
        }
    }

    /**
     * extraNetInfo is a GameDefInfo on the external path and a TVKNetVideoInfo on the internal
     * path.
     */
    private static void notifySuccess(IProjVideoInfoListener listener, IVideoInfo videoInfo,
                                      String streamUrl, Object tvkNetVideoInfo) {
        if (listener != null) {
            listener.onFetchStreamOk(videoInfo, streamUrl, tvkNetVideoInfo);
        }
    }

    private static void notifyFailed(IProjVideoInfoListener listener, IVideoInfo videoInfo, int errorCode, String msg) {
        if (listener != null) {
            listener.onFetchStreamFailed(videoInfo, errorCode, msg);
        }
    }

    /**
     * Receives the result of fetchStreamInfo on success or failure; the extra info object needs a
     * type check before use.
     */
    public interface IProjVideoInfoListener {
        /**
         * 获取播放流信息成功的回调
         *
         * @param info             视频信息对象
         * @param playUrl          原始播放流地址
         * @param extraNetInfo     额外的网络视频信息(GameDefInfo or TVKNetVideoInfo)
         */
        void onFetchStreamOk(IVideoInfo info, String playUrl, Object extraNetInfo);

        /**
         * 获取播放流信息失败后的回调
         *
         * @param info          视频信息对象
         * @param code          错误码
         * @param msg           错误消息
         */
        void onFetchStreamFailed(IVideoInfo info, int code, String msg);
    }
}
