package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes player messages through mMessageHandler by message id and turns video-info and player
 * failures into TVKPlayerWrapperException objects handed to processException.
 */
public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper {
    private static final int MESSAGE_DOWNLOAD_PROGRESS = 207;
    private static final int MESSAGE_ID_DECODING_SLOW_BEGIN = 118;
    private static final int MESSAGE_ID_DECODING_SLOW_END = 119;
    private static final int MESSAGE_ID_ON_PLAYING_BUFFER_START = 112;
    private static final int MESSAGE_ID_PLAYER_DECODER_INIT_FAILED = 114;
    private static final int MESSAGE_ID_PLAYER_DECODER_INIT_FAILED_FOR_NET = 116;
    private static final int MESSAGE_ID_PLAYER_DECODER_INIT_SLOW_DECODE = 115;
    private static final int MESSAGE_ID_PLAYER_DECODER_INIT_SLOW_DECODE_FOR_NET = 117;
    private static final int MESSAGE_ID_SELECT_TRACK = 130;
    private static final int MESSAGE_ID_SEND_HLS_TAG_NAME = 123;
    private static final int MESSAGE_ID_SEND_VIDEO_CROP_INFO = 122;
    private static final int MESSAGE_ID_SET_SURFACE_ROTATION = 121;
    private static final int MESSAGE_ID_SWITCH_DEFINITION_SUCCESS = 111;
    private static final int MESSAGE_ID_SWITCH_DEFINITION_SUCCESS_EXT_INFO = 211;
    private static final int MESSAGE_ID_URL_EXPIRED = 208;
    private static final int MESSAGE_ID_VIDEO_SEI_INFO = 132;
    private static final int MESSAGE_PROXY_NO_MORE_DATA = 209;
    /**
     * Maps a message id to its executor, one per id. msgFunctionInit fills it, and a second put
     * for the same id replaces the earlier executor.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";
    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKPlayerState mState;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TVKTPPlayer mPlayer;
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    /**
     * Callback for a single message id. The four arguments carry the message's what, arg1, arg2
     * and payload object unchanged.
     */
    interface MessageExecutor {
        void execute(int type, long i, long ii, Object object);
    }

    @Override
    public void logContext(TVKPlayerLogContext context) {
        // The tag is rebuilt first so that everything logged from here on carries the new prefix,
        // life cycle id and play task id.
        mTag = TVKPlayerLogContext.commonPlayerTag(context.tagPrefix(), context.lifeCycleId(), context.playTaskId(),
                "TVKPlayerWrapper");
        // This must run before the calls below, because each of them reads
        // mPlaybackParams.getLogContext() and would otherwise get the old context. All the fields
        // used here must already be assigned, or this method throws a NullPointerException.
        mPlaybackParams.setLogContext(new TVKPlayerLogContext(context.tagPrefix(), context.lifeCycleId(),
                context.playTaskId(), "TVKPlayerWrapper"));
        mWrapperListener.logContext(mPlaybackParams.getLogContext());
        mState.logContext(mPlaybackParams.getLogContext());
        mPlaybackParams.logContext(mPlaybackParams.getLogContext());
        mPlaybackInfo.logContext(mPlaybackParams.getLogContext());
        mWrapperCGI.logContext(mPlaybackParams.getLogContext());
        mSwitcher.logContext(mPlaybackParams.getLogContext());
        TVKPlayerWrapperHelper.logContext(mPlaybackParams.getLogContext());
    }

    /**
     * Does nothing to the view when playerView() is null. When a view exists, netVideoInfo must be
     * non-null, because getSshot() is read from it unconditionally.
     */
    private void setViewSecureBySShot(TVKNetVideoInfo netVideoInfo) {
        if (mPlaybackParams.playerView() != null) {
            boolean isEnableDrmSecure = TVKMediaPlayerConfig.PlayerConfig.drm_secure_enable.getValue();
            TVKLogUtil.i(mTag, "isEnableDrmSecure == " + isEnableDrmSecure);
            // Secure display is needed only when the config switch is on and sshot is 1 or 2. Any
            // other sshot value, or the switch being off, clears it.
            boolean needSecure = isEnableDrmSecure && (netVideoInfo.getSshot() == 1 || netVideoInfo.getSshot() == 2);
            boolean isSetSecureSuccess = mPlaybackParams.playerView().setViewSecure(needSecure);
            // If secure display was needed and was granted, the view is left as it is and nothing
            // is reported.
            if (needSecure && !isSetSecureSuccess) {
                TVKLogUtil.e(mTag, "isSetSecureSuccess == false, remove display view to notify app developer");
                // 不支持的设备，移除视图，回调给客户，提示无法观看视频
                mPlaybackParams.playerView().removeDisplayView();
                // Info 533 tells the app that the display view was removed because secure display
                // could not be set.
                mWrapperListener.onInfo(this, 533, 0, 0, null);
            } else if (!needSecure) {
                // 无需防截屏时，添加以前移除的视图，确保用户可以观看该视频
                TVKLogUtil.i(mTag, "isSecure == false, add display view to make sure you can watch video");
                // A view removed by an earlier call is put back once protection is no longer
                // needed. Otherwise a video that follows a protected one would stay hidden.
                mPlaybackParams.playerView().addDisplayViewIfAbsent();
            }
        } else {
            TVKLogUtil.w(mTag, "mPlaybackParams.playerView() == null");
        }

    }

    /**
     * Info 521 and the play-event report are sent for every cgiStage. Only the stages listed in
     * the switch raise an exception, so any other stage ends after the notification.
     */
    private void handleOnVideoInfoError(int cgiStage, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                        int errorModule, int errorCode, String formatCode, String
                                                detailCode, TVKNetVideoInfo netVideoInfo) {
        TVKEventParams.GetVInfoResponseParam vNetInfo = new TVKEventParams.GetVInfoResponseParam(
        );
        vNetInfo.errorCode = formatCode;
        mWrapperListener.onInfo(this, 521, 0, 0, vNetInfo);
        // The report is sent before any exception is processed, so it sees the state as it was
        // before the switch runs.
        mReportHelper.reportPlayEvent(mState, "", formatCode);
        switch (cgiStage) {
            case 0: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 1: {
                // At stage 1 the code first tries to switch to a stored source. Return codes other
                // than 0, 2 and 3 raise no exception.
                TVKPlayerWrapperSwitchModel.Ret switchRet = mSwitcher.switchToStored(0,
                        requestInfo.getStartTime());
                // Codes 2 and 3 raise a level 1 exception with no errInfo filled in.
                if (switchRet.code == 2) {
                    TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                    e.commInfo.level = 1;
                    e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                            errorModule, errorCode, formatCode, detailCode);
                    e.commInfo.state = mState.copy();
                    e.netVideoInfo = netVideoInfo;
                    processException(e);
                } else if (switchRet.code == 3) {
                    TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                    e.commInfo.level = 1;
                    e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                            errorModule, errorCode, formatCode, detailCode);
                    e.commInfo.state = mState.copy();
                    e.netVideoInfo = netVideoInfo;
                    processException(e);
                } else if (switchRet.code == 0) {
                    // The suspend state is changed before mState.copy() below, so the snapshot in
                    // the exception already contains state 100.
                    mState.changeSuspendState(100);
                    TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                    e.commInfo.level = 2;
                    e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                            errorModule, errorCode, formatCode, detailCode);
                    e.commInfo.state = mState.copy();
                    e.errInfo.module = errorModule;
                    e.errInfo.type = errorCode;
                    e.errInfo.code = errorCode;
                    e.netVideoInfo = netVideoInfo;
                    processException(e);
                }
                break;
            }
            case 2: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 3: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 1;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.netVideoInfo = netVideoInfo;
                processException(e);

                // Unlike stage 1 code 0, the suspend state here changes after processException, so
                // the exception's state snapshot does not include 100.
                mState.changeSuspendState(100);
                break;
            }
            case 4: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 5: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 6: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 7: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                // Stage 7 uses level 1 and sets module and code, but leaves errInfo.type unset.
                e.commInfo.level = 1;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 8: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 9: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            case 16: {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getCgiErrorMessage(cgiStage,
                        errorModule, errorCode, formatCode, detailCode);
                e.commInfo.state = mState.copy();
                e.errInfo.module = errorModule;
                e.errInfo.type = errorCode;
                e.errInfo.code = errorCode;
                e.netVideoInfo = netVideoInfo;
                processException(e);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Turns a player error into one exception. Retry strategies 2 to 6 produce a level 4 exception
     * with retry info. Strategy 1 and any unlisted value produce a level 2 exception without retry
     * info.
     */
    private void handleOnPlayerError(int errorType, int errorCode) {
        int ret = TVKPlayerWrapperRetryModel.getRetryStrategy(errorType, errorCode, mPlaybackParams,
                mPlaybackInfo);
        TVKPlayerWrapperException e;
        switch (ret) {
            case 1: {
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                // The position is read from mPlayer while the exception is built, so mPlayer must
                // be non-null whenever a player error or a timeout message arrives.
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                // Module 200 marks every error raised on this path, including the timeouts from
                // messages 526 and 527.
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                break;
            }
            case 2: {
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 4;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                // Fill in retry info
                e.retryInfo.strategy = 1;
                // Each retry strategy starts from the current request info and then changes
                // exactly one field. Here the field is the cache permission.
                e.retryInfo.requestInfo.copyFrom(mPlaybackInfo.getRequestInfo());
                e.retryInfo.requestInfo.setAllowCache(false);
                break;
            }
            case 3: {
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 4;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                // Fill in retry info
                e.retryInfo.strategy = 1;
                e.retryInfo.requestInfo.copyFrom(mPlaybackInfo.getRequestInfo());
                // Strategy 3 fills the request the same way but turns retry off instead of cache.
                e.retryInfo.requestInfo.setAllowRetry(false);
                break;
            }
            case 4: {
                int fallbackCount = TVKPlayerWrapperRetryModel.getFallbackCount(mPlaybackParams, mPlaybackInfo);
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 4;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                // Fill in retry info
                e.retryInfo.strategy = 1;
                e.retryInfo.requestInfo.copyFrom(mPlaybackInfo.getRequestInfo());
                // Strategy 4 sets the offset to the fallback count taken from the retry model.
                e.retryInfo.requestInfo.setOffset(fallbackCount);
                break;
            }
            case 5: {
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 4;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                // Fill in retry info
                e.retryInfo.strategy = 1;
                e.retryInfo.requestInfo.copyFrom(mPlaybackInfo.getRequestInfo());
                // 关闭keepAlive
                e.retryInfo.requestInfo.setKeepAlive(false);
                break;
            }
            case 6: {
                String requestId = TVKPlayerWrapperRetryModel.generateRequestId(mPlaybackParams, mPlaybackInfo);
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 4;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                // Fill in retry info
                e.retryInfo.strategy = 1;
                e.retryInfo.requestInfo.copyFrom(mPlaybackInfo.getRequestInfo());
                // Strategy 6 fills the request the same way but gives it a newly generated request
                // id.
                e.retryInfo.requestInfo.setRequestId(requestId);
                if (requestId == null) {
                    // When no request id could be generated, the level drops back to 2. The retry
                    // info stays filled in, but the exception is raised at the non-retry level.
                    e.commInfo.level = 2;
                }
                break;
            }
            default: {
                e = new TVKPlayerWrapperException();
                e.commInfo.level = 2;
                e.commInfo.message = TVKPlayerWrapperHelper.LogHelper.getPlayerErrorMessage(errorType,
                        errorCode);
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
                e.errInfo.module = 200;
                e.errInfo.type = errorType;
                e.errInfo.code = errorCode;
                break;
            }
        }

        processException(e);
    }

    /**
     * Registers every message executor. Each dispatch casts obj and narrows arg1 to int, so a
     * payload of another type throws ClassCastException. An arg1 outside the int range is
     * truncated.
     */
    private void msgFunctionInit() {
        mMessageHandler.put(MESSAGE_ID_SWITCH_DEFINITION_SUCCESS, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerSwitchDefinition(arg1, obj);
            }
        });

        mMessageHandler.put(MESSAGE_ID_SELECT_TRACK, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerSelectTrack(arg1, obj);
            }
        });

        mMessageHandler.put(MESSAGE_ID_VIDEO_SEI_INFO, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handleVideoSeiInfo(obj);
            }
        });

        mMessageHandler.put(MESSAGE_ID_ON_PLAYING_BUFFER_START, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // Messages 112 and 113 share one handler, which tells them apart by the what value
                // passed through.
                handlePlayerBuffer(what);
            }
        });

        mMessageHandler.put(113, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerBuffer(what);
            }
        });

        mMessageHandler.put(MESSAGE_ID_PLAYER_DECODER_INIT_FAILED, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // Messages 114 and 115 pass arg1 as the decoder type. Messages 116 and 117 are
                // routed to handlePlayerDecodingSlow instead.
                handlePlayerDecoderType(what, (int) arg1);
            }
        });

        mMessageHandler.put(MESSAGE_ID_PLAYER_DECODER_INIT_SLOW_DECODE, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecoderType(what, (int) arg1);
            }
        });

        mMessageHandler.put(MESSAGE_ID_PLAYER_DECODER_INIT_FAILED_FOR_NET, new
                MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });

        mMessageHandler.put(MESSAGE_ID_PLAYER_DECODER_INIT_SLOW_DECODE_FOR_NET, new
                MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });

        mMessageHandler.put(MESSAGE_ID_DECODING_SLOW_BEGIN, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });

        mMessageHandler.put(MESSAGE_ID_DECODING_SLOW_END, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });

        mMessageHandler.put(MESSAGE_ID_SET_SURFACE_ROTATION, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerSurfaceRotate((int) arg1);
            }
        });

        mMessageHandler.put(MESSAGE_ID_SEND_VIDEO_CROP_INFO, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // The payload must be a TPPlayerMsg.TPVideoCropInfo.
                handlePlayerVideoCrop((TPPlayerMsg.TPVideoCropInfo) obj);
            }
        });

        mMessageHandler.put(MESSAGE_ID_SEND_HLS_TAG_NAME, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // The payload must be a String.
                handlePlayerHlsTag((String) obj);
            }
        });

        mMessageHandler.put(124, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerType((int) arg1);
            }
        });

        mMessageHandler.put(MESSAGE_DOWNLOAD_PROGRESS, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handleDownloadProgress(what, arg1, arg2, obj);
            }
        });

        // Timeout messages are handled as player errors
        mMessageHandler.put(526, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // A timeout has no native error code of its own, so the same constant is used as
                // both type and code. The retry model then decides the retry strategy for it.
                int errType = TVKCommonErrorCodeUtil.PLAYER_ERR_PREPARED_TIMEOUT;
                int errCode = TVKCommonErrorCodeUtil.PLAYER_ERR_PREPARED_TIMEOUT;
                handleOnPlayerError(errType, errCode);
            }
        });

        mMessageHandler.put(527, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                int errType = TVKCommonErrorCodeUtil.PLAYER_ERR_BUFFERING_TIMEOUT;
                int errCode = TVKCommonErrorCodeUtil.PLAYER_ERR_BUFFERING_TIMEOUT;
                handleOnPlayerError(errType, errCode);
            }
        });

        mMessageHandler.put(MESSAGE_ID_URL_EXPIRED, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // The payload must be a Map. Message 209 below carries the same kind of payload.
                handlePlayerUrlExpired((Map) obj);
            }
        });

        mMessageHandler.put(MESSAGE_PROXY_NO_MORE_DATA, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerProxyNoMoreData((Map) obj);
            }
        });

        mMessageHandler.put(MESSAGE_ID_SWITCH_DEFINITION_SUCCESS_EXT_INFO, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // arg1 is narrowed to int before it is handed to the handler.
                handleSwitchDefinitionWithSelfAdaption((int) arg1);
            }
        });
    }
}
