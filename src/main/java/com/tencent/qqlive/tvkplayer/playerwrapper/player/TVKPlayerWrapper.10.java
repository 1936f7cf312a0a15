package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.os.HandlerThread;
import android.os.Looper;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import java.util.HashMap;

public class TVKPlayerWrapper implements
        ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper {
    private TVKPlayerWrapperListeners mWrapperListener = null;

    private TVKPlayerState mState = null;

    private TVKPlayerWrapperInfo mPlaybackInfo = null;

    private TVKPlayerWrapperParam mPlaybackParams = null;

    private TVKPlayerWrapperHelper.ReportHelper mReportHelper = null;

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private TVKTPPlayerListener mPlayerListener = null;

    private class WrapperInnerLooper implements ITVKPlayerRecycled {
        private Looper looper = null;

        private boolean ownThread = false;

        private Looper getLooper() {
            return looper;
        }

        WrapperInnerLooper(Looper targetLooper) {
            // A null looper or the main looper gets a pooled handler thread, so wrapper work never
            // runs on the main thread. Any other looper is used as given and is not owned.
            if (targetLooper == null || targetLooper == Looper.getMainLooper()) {
                HandlerThread wrapperHandlerThread = TVKHandlerThreadPool.getInstance()
                        .obtain("TVK-PlayerWrapper");
                wrapperHandlerThread.start();
                looper = wrapperHandlerThread.getLooper();
                ownThread = true;
            } else {
                looper = targetLooper;
                ownThread = false;
            }
        }

        @Override
        public void recycle() {
            // Only a thread this object started is quit. A caller's looper keeps running, since
            // quitting it would stop that caller's other work.
            if (ownThread) {
                looper.quit();
            }
            TVKLogUtil.i(mTag, "wrapper models recycle : wrapper looper model recycled");
        }
    }

    /**
     * Both surface callback classes forward to the same three handlers, so surface events are
     * handled the same whichever one is registered.
     */
    private class WrapperInnerSurfaceCallback implements ITVKRenderSurface.IVideoSurfaceCallBack {

        @Override
        public void onSurfaceCreated(Object obj) {
            handleSurfaceCreate(obj);
        }

        @Override
        public void onSurfaceDestroy(Object obj) {
            handleSurfaceDestroyed(obj);
        }

        @Override
        public void onSurfaceChanged(Object obj, int w, int h) {
            handleSurfaceChanged(obj, w, h);
        }
    }

    private class TPMonetSurfaceCallBack implements ITVKRenderSurface.IVideoSurfaceCallBack {

        @Override
        public void onSurfaceCreated(Object obj) {
            handleSurfaceCreate(obj);
        }

        @Override
        public void onSurfaceDestroy(Object obj) {
            handleSurfaceDestroyed(obj);
        }

        @Override
        public void onSurfaceChanged(Object obj, int w, int h) {
            handleSurfaceChanged(obj, w, h);
        }
    }

    private class TVKPlayerCGICallback implements TVKPlayerWrapperCGIModel.CGIWrapperCallback {

        // [start] TVKPlayerWrapperCGIModel.CGIWrapperCallback interface implement
        @Override
        public void onGetVodInfoSuccess(int reqType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                      TVKVideoInfo videoInfo) {
            if (TVKPlayerWrapper.this.onGetInfoSuccessInvalid(videoInfo)) {
                return;
            }

            // 当播放permission超时时候，CGI返回defnlist为空的无法播放报错
            if (TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue() &&
                    videoInfo instanceof TVKVideoInfo &&
                    (videoInfo.getDefinitionList() == null || videoInfo.getDefinitionList().size() <= 0)) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.exceptionType = 2;
                exception.errInfo.errType = 101;
                exception.errInfo.errCode = TVKCommonErrorCodeUtil.CGI_DEFLIST_EMPTY;
                exception.errInfo.errModule = 200;
                exception.commInfo.errMsg = "player [preview permission timeout] error";
                processException(exception);
                return;
            }

            // Common info is handled first. The pre-play reject check below reads the net video
            // info from mPlaybackInfo, not videoInfo.
            TVKPlayerWrapper.this.handleOnVideoInfoDealCommonInfo(reqType, videoInfo);
            // 预览鉴权被拒绝时，应该结束播放返回错误
            if (TVKPlayerWrapperHelper.NetVideoInfoHelper.isNetVideoInfoPrePlayReject(mPlaybackParams.getPlayerVideoInfo(),
                    mPlaybackInfo.getNetVideoInfo())) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                // Errors that end playback use exceptionType 2 with full errInfo. Request-type
                // mismatches further down use type 1 with only a message.
                exception.commInfo.exceptionType = 2;
                exception.errInfo.errType = 111012;
                exception.errInfo.errCode = 111012;
                exception.errInfo.errModule = 200;
                exception.commInfo.errMsg = "player [preview permission timeout] error";
                processException(exception);
                return;
            }

            TVKPlayerWrapper.this.setViewSecureBySShot(videoInfo);

            // Only a normal open (reqType 0) adjusts the start position before opening. Unlisted
            // request types do nothing after the common handling. Vod accepts 16 here but not 7,
            // and live is the reverse.
            if (reqType == 0) {
                TVKPlayerWrapperHelper.NetVideoInfoHelper.dealStartPosWhenHasPAd(mTag, videoInfo, mPlaybackInfo);
                TVKPlayerWrapper.this.handleOnVideoInfoForNormalOpen();
            } else if (reqType == 1) {
                TVKPlayerWrapper.this.handleOnVideoInfoForSwitchDefinition(requestInfo);
            } else if (reqType == 2) {
                TVKPlayerWrapper.this.handleOnVideoInfoForSwitchDefinitionReOpen();
            } else if (reqType == 3) {
                TVKPlayerWrapper.this.handleOnVideoInfoForSelectAudioTrack(requestInfo);
            } else if (reqType == 4) {

            } else if (reqType == 6) {
                TVKPlayerWrapper.this.handleOnVideoInfoForErrorRetry();
            } else if (reqType == 8) {
                TVKPlayerWrapper.this.handleOnVideoInfoForVideoKeyExpire();
            } else if (reqType == 16) {
            	TVKPlayerWrapper.this.handleOnVideoInfoForNoMoreData();
            } else if (reqType == 9) {
                TVKPlayerWrapper.this.handleOnVideoInfoForReOpen();
            }
        }

        @Override
        public void onGetVodInfoFailed(int reqType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                      String vodCgiRespString, int mainErrCode, int subErrCode, String errMessage) {
            // Results flagged by invalidCallBack are dropped without any state change or error
            // report.
            if (TVKPlayerWrapper.this.invalidCallBack(108, "VodInfoFailed")) {
                return;
            }

            // For this sub error code no error is reported. The request goes to
            // handlePlayerOfflineCgiFailedChanageToOnline instead.
            if(subErrCode == 1401025){
                handlePlayerOfflineCgiFailedChanageToOnline(reqType);
                return;
            }

            TVKLogUtil.e(mTag, "CGI : vod video info request failed");
            TVKPlayerWrapper.this.handleOnVideoInfoError(
                    reqType, requestInfo,
                    mainErrCode, subErrCode, vodCgiRespString, errMessage, null);
        }

        @Override
        public void onGetLiveInfoSuccess(int reqType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                      TVKLiveVideoInfo videoInfo) {
            if (TVKPlayerWrapper.this.onGetInfoSuccessInvalid(videoInfo)) {
                return;
            }
            TVKLogUtil.i(mTag, "live video info request success");
            TVKPlayerWrapper.this.handleOnVideoInfoDealCommonInfo(reqType, videoInfo);

            // 预览鉴权被拒绝时，应该结束播放返回错误
            if (TVKPlayerWrapperHelper.NetVideoInfoHelper.isNetVideoInfoPrePlayReject(mPlaybackParams.getPlayerVideoInfo(),
                    mPlaybackInfo.getNetVideoInfo())) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.exceptionType = 2;
                exception.errInfo.errType = 111012;
                exception.errInfo.errCode = 111012;
                exception.errInfo.errModule = 200;
                exception.commInfo.errMsg = "player [preview permission timeout] error";
                processException(exception);
                return;
            }

            TVKPlayerWrapper.this.setViewSecureBySShot(videoInfo);

            if (reqType == 0) {
                TVKPlayerWrapper.this.handleOnVideoInfoForNormalOpen();
            } else if (reqType == 1) {
                TVKPlayerWrapper.this.handleOnVideoInfoForSwitchDefinition(requestInfo);
            } else if (reqType == 2) {
                TVKPlayerWrapper.this.handleOnVideoInfoForSwitchDefinitionReOpen();
            } else if (reqType == 3) {
                TVKPlayerWrapper.this.handleOnVideoInfoForSelectAudioTrack(requestInfo);
            } else if (reqType == 4) {

            } else if (reqType == 6) {
                TVKPlayerWrapper.this.handleOnVideoInfoForErrorRetry();
            } else if (reqType == 7){
                TVKPlayerWrapper.this.handleOnVideoInfoForLiveBackPlay();
            } else if (reqType == 8) {
                TVKPlayerWrapper.this.handleOnVideoInfoForVideoKeyExpire();
            } else if (reqType == 9) {
                TVKPlayerWrapper.this.handleOnVideoInfoForReOpen();
            }
        }

        @Override
        public void onGetLiveInfoFailed(int reqType,
                      TVKPlayerWrapperInfo.RequestInfo requestInfo, TVKLiveVideoInfo videoInfo) {
            if (TVKPlayerWrapper.this.invalidCallBack(108, "LiveInfoFailed")) {
                return;
            }
            TVKLogUtil.e(mTag, "video info request failed");
            // Live failures always use main code 104. The sub code is the CGI return code offset
            // by 130000, so retCode 5 gives 130005.
            TVKPlayerWrapper.this.handleOnVideoInfoError(
                    reqType, requestInfo, 104,
                    videoInfo.getRetCode() + 130000, videoInfo.getErrInfo(),
                    videoInfo.getXml(), videoInfo);
        }

        @Override
        public void onGetHighRailInfoSuccess(int reqType,
                      TVKPlayerWrapperInfo.RequestInfo requestInfo, String newURL, long newFileSize) {
            // High rail results are accepted only for reqType 5. Any other type raises an
            // exception and leaves the media source unchanged.
            if(reqType != 5){
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.exceptionType = 1;
                exception.commInfo.errMsg = "high rail info success, but req type not high rail";
                processException(exception);
                return;
            }

            // Listeners get info 521 and the report is updated before the URL is swapped. Both
            // still see the net video info from before the update.
            TVKEventParams.GetVInfoResponseParam param = new TVKEventParams.GetVInfoResponseParam();
            param.videoInfo = mPlaybackInfo.getNetVideoInfo();
            mWrapperListener.onInfo(TVKPlayerWrapper.this, 521, 0L, 0L, param);

            mReportHelper.updateNetVideoInfo( mPlaybackInfo.getNetVideoInfo());
            mReportHelper.reportPlayEvent(mState,"", null);

            // The new source carries newURL and newFileSize with an empty header map, replacing
            // the previous source.
            mPlaybackParams.setMediaSource(new TVKMediaSource(newURL, newFileSize, new HashMap<String, String>()));
            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
            // The state changes before the player listener gets the updated CGI info.
            mState.changeState(3);

            mPlayerListener.handleVideoCgiInfo(mPlaybackInfo.getNetVideoInfo());
        }

        @Override
        public void onGetHighRailInfoFailed(int reqType,
                      TVKPlayerWrapperInfo.RequestInfo requestInfo, int subMainErrCode, int subSubErrCode) {
            if(reqType != 5){
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.exceptionType = 1;
                exception.commInfo.errMsg = "high rail info failed, but req type not high rail";
                processException(exception);
                return;
            }

            // A high rail failure has no response body, message or video info, so empty strings
            // and null are passed.
            TVKPlayerWrapper.this.handleOnVideoInfoError(
                    reqType, requestInfo,
                    subMainErrCode, subSubErrCode, "", "", null);
        }
        // [end] TVKPlayerWrapperCGIModel.CGIWrapperCallback interface implement
    }

}
