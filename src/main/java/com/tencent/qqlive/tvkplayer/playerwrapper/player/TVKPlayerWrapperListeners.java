/*
 * Routes every player callback the wrapper receives to whichever listener the caller registered
 * for that event, and holds each registration in its own field. Each field starts as one shared
 * built-in do-nothing object, and each setter swaps null for that object, so the forwarding
 * methods call straight through without null checks. The do-nothing object only writes an info log
 * line under the current tag and returns neutral values where a result is expected. logContext
 * replaces that tag. recycle puts most of the fields back to the do-nothing object so the instance
 * can be reused.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.graphics.Bitmap;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPSubtitleData;

/**
 * 播放器相关listener的注册及回调分发<p>
 * listener接口均定义在ITVKPlayerWrapper中，未注册时回调到内置空实现<p>
 */
class TVKPlayerWrapperListeners
        implements
        // 以下为播放器回调
        ITVKPlayerWrapper.OnVideoCGIedListener,
        ITVKPlayerWrapper.OnVideoPreparingListener,
        ITVKPlayerWrapper.OnVideoPreparedListener,
        ITVKPlayerWrapper.OnNetVideoInfoListener,
        ITVKPlayerWrapper.OnCompletionListener,
        ITVKPlayerWrapper.OnLoopBackChangedListener,
        ITVKPlayerWrapper.OnSeekCompleteListener,
        ITVKPlayerWrapper.OnPermissionTimeoutListener,
        ITVKPlayerWrapper.OnCaptureImageListener,
        ITVKPlayerWrapper.OnErrorListener,
        ITVKPlayerWrapper.OnInfoListener,
        ITVKPlayerWrapper.OnGetUserInfoListener,
        ITVKPlayerWrapper.OnLogoPositionListener,
        ITVKPlayerWrapper.OnVideoSizeChangedListener,
        ITVKPlayerWrapper.OnVideoViewChangedListener,
        ITVKPlayerWrapper.OnVideoOutputFrameListener,
        ITVKPlayerWrapper.OnAudioPcmDataListener,
        TVKPlayerState.OnStateChangeListener,
        ITVKPlayerWrapper.OnSubtitleDataListener,
        // 以下为代理回调
        ITVKPlayerWrapper.OnPlayerProxyListener,
        ITVKPlayerLogged,
        ITVKPlayerRecycled {

    /**
     * Starts as a fixed tag and is replaced by logContext; the do-nothing listener is an inner
     * instance that reads this field at call time, so its log lines also use the newer tag once
     * logContext has run.
     */
    private String logTag = "TVKPlayer[TVKPlayerWrapperListeners]";

    /**
     * 内置的空实现<p>
     * 用于避免使用时产生空判断
     */
    private TVKPlayerWrapperListeners.TVKPlayerWrapperListenersEmptyImpl emptyListener = new
            TVKPlayerWrapperListeners.TVKPlayerWrapperListenersEmptyImpl();

    /**
     * Shared fallback for every listener field below; it must stay declared above them, because
     * their initializers read it and Java rejects a forward reference in a field initializer.
     */
    private ITVKPlayerWrapper.OnVideoCGIedListener videoCGIedListener = emptyListener;
    private ITVKPlayerWrapper.OnVideoPreparingListener videoPreparingListener = emptyListener;
    private ITVKPlayerWrapper.OnVideoPreparedListener videoPreparedListener = emptyListener;
    private ITVKPlayerWrapper.OnNetVideoInfoListener netVideoInfoListener = emptyListener;
    private ITVKPlayerWrapper.OnCompletionListener completionListener = emptyListener;
    private ITVKPlayerWrapper.OnLoopBackChangedListener loopBackChangedListener = emptyListener;
    private ITVKPlayerWrapper.OnSeekCompleteListener seekCompleteListener = emptyListener;
    private ITVKPlayerWrapper.OnPermissionTimeoutListener permissionTimeoutListener =
            emptyListener;
    private ITVKPlayerWrapper.OnCaptureImageListener captureImageListener = emptyListener;
    private ITVKPlayerWrapper.OnErrorListener errorListener = emptyListener;
    private ITVKPlayerWrapper.OnInfoListener infoListener = emptyListener;
    private ITVKPlayerWrapper.OnGetUserInfoListener getUserInfoListener = emptyListener;
    private ITVKPlayerWrapper.OnLogoPositionListener logoPositionListener = emptyListener;
    private ITVKPlayerWrapper.OnVideoSizeChangedListener videoSizeChangedListener = emptyListener;
    private ITVKPlayerWrapper.OnVideoViewChangedListener videoViewChangedListener = emptyListener;
    private ITVKPlayerWrapper.OnVideoOutputFrameListener videoOutputFrameListener = emptyListener;
    private ITVKPlayerWrapper.OnAudioPcmDataListener audioPcmDataListener = emptyListener;
    /**
     * Held as the wrapper's player-state listener type, while this class receives state changes
     * through the player-state interface; onStateChange bridges the two by passing the same state
     * object on.
     */
    private ITVKPlayerWrapper.OnPlayerStateChangeListener stateChangeListener = emptyListener;
    private ITVKPlayerWrapper.OnSubtitleDataListener subtitleDataListener = emptyListener;

    /**
     * Answers queries from the proxy layer rather than reporting events; with nothing registered,
     * the fallback reports -1 for the remaining ad time.
     */
    private ITVKPlayerWrapper.OnPlayerProxyListener playerProxyListener = emptyListener;

    /**
     * Forwards the video info received for the CGI request unchanged, along with the wrapper that
     * raised the event.
     */
    @Override
    public void onVideoCGIed(ITVKPlayerWrapper iPlayerWrapper, TVKNetVideoInfo oriInfo) {
        videoCGIedListener.onVideoCGIed(iPlayerWrapper, oriInfo);
    }

    @Override
    public void onVideoPreparing(ITVKPlayerWrapper iPlayerWrapper) {
        videoPreparingListener.onVideoPreparing(iPlayerWrapper);
    }

    @Override
    public void onVideoPrepared(ITVKPlayerWrapper iPlayerWrapper) {
        videoPreparedListener.onVideoPrepared(iPlayerWrapper);
    }

    @Override
    public void onNetVideoInfo(ITVKPlayerWrapper iPlayerWrapper, TVKNetVideoInfo oriInfo) {
        netVideoInfoListener.onNetVideoInfo(iPlayerWrapper, oriInfo);
    }

    /**
     * The registered listener's boolean result is discarded, and the wrapper itself answers false
     * whatever the listener returned. So a listener that handles the error cannot change what the
     * caller of this method sees.
     */
    @Override
    public boolean onError(ITVKPlayerWrapper iPlayerWrapper, int what, int extra, int errorModel,
                           String errCode, Object errMsg) {
        errorListener.onError(iPlayerWrapper, what, extra, errorModel, errCode, errMsg);
        return false;
    }

    /**
     * As with onError, the delegate's return value is dropped and false is returned. The what,
     * arg1, arg2 and obj values pass through without being read here.
     */
    @Override
    public boolean onInfo(ITVKPlayerWrapper iPlayerWrapper, int what, long arg1, long arg2,
                          Object obj) {
        infoListener.onInfo(iPlayerWrapper, what, arg1, arg2, obj);
        return false;
    }

    @Override
    public void onCompletion(ITVKPlayerWrapper iPlayerWrapper) {
        completionListener.onCompletion(iPlayerWrapper);
    }

    @Override
    public void onLoopBackChanged(ITVKPlayerWrapper iPlayerWrapper) {
        loopBackChangedListener.onLoopBackChanged(iPlayerWrapper);
    }

    @Override
    public void onPermissionTimeout(ITVKPlayerWrapper iPlayerWrapper) {
        permissionTimeoutListener.onPermissionTimeout(iPlayerWrapper);
    }

    @Override
    public void onSeekComplete(ITVKPlayerWrapper iPlayerWrapper) {
        seekCompleteListener.onSeekComplete(iPlayerWrapper);
    }

    /**
     * One capture listener serves both outcomes; requestId is passed on unchanged so the receiver
     * can match a success or failure to the capture it asked for.
     */
    @Override
    public void onCaptureImageSucceed(ITVKPlayerWrapper iPlayerWrapper, int requestId, int width,
                                      int height, Bitmap bitmap) {
        captureImageListener.onCaptureImageSucceed(iPlayerWrapper, requestId, width, height,
                bitmap);
    }

    @Override
    public void onCaptureImageFailed(ITVKPlayerWrapper iPlayerWrapper, int requestId,
                                     int errCode) {
        captureImageListener.onCaptureImageFailed(iPlayerWrapper, requestId, errCode);
    }

    /**
     * Unlike most callbacks this one returns data, and the user info comes straight from the
     * registered listener; with none registered the fallback returns null, so callers must handle
     * a null result.
     */
    @Override
    public TVKUserInfo onGetUserInfo(ITVKPlayerWrapper iPlayerWrapper) {
        return getUserInfoListener.onGetUserInfo(iPlayerWrapper);
    }

    /**
     * Position and size are passed through as given; isNewLogic is forwarded without being read
     * here.
     */
    @Override
    public void onOriginalLogoPosition(ITVKPlayerWrapper iPlayerWrapper, int x, int y,
                                       int width, int height, boolean isNewLogic) {
        logoPositionListener.onOriginalLogoPosition(iPlayerWrapper, x, y, width, height,
                isNewLogic);
    }

    @Override
    public void onVideoSizeChanged(ITVKPlayerWrapper iPlayerWrapper, int width, int height) {
        videoSizeChangedListener.onVideoSizeChanged(iPlayerWrapper, width, height);
    }

    /**
     * The view-changed listener also receives onVideoViewCreated and onVideoViewDestroyed below,
     * so registering one object covers all three view events, and clearing it drops all three.
     */
    @Override
    public void onVideoViewChanged(ITVKPlayerWrapper iPlayerWrapper, int width, int height) {
        videoViewChangedListener.onVideoViewChanged(iPlayerWrapper, width, height);
    }

    @Override
    public void onVideoViewCreated() {
        videoViewChangedListener.onVideoViewCreated();
    }

    @Override
    public void onVideoViewDestroyed() {
        videoViewChangedListener.onVideoViewDestroyed();
    }

    /**
     * The frame buffer is handed over as the same array reference, with its size, format, stride
     * and timestamp, and nothing is copied here. The receiver gets whatever the player put in it.
     */
    @Override
    public void onVideoOutputFrame(byte[] yuvData, int width, int height, int yuvFormat,
                                   int yStride, long currentTimeMills) {
        videoOutputFrameListener.onVideoOutputFrame(yuvData, width, height, yuvFormat, yStride,
                currentTimeMills);
    }

    @Override
    public void onStateChange(TVKPlayerState newState) {
        stateChangeListener.onStateChange(newState);
    }

    /**
     * The PCM buffer is passed as received, together with its sample rate, channel count and
     * timestamp.
     */
    @Override
    public void onAudioPcmData(byte[] audioData, int audioSampleRate, int channelCount,
                               long currentTimeMills) {
        audioPcmDataListener.onAudioPcmData(audioData,
                audioSampleRate, channelCount, currentTimeMills);
    }

    @Override
    public void onSubtitleData(TPSubtitleData data) {
        subtitleDataListener.onSubtitleData(data);
    }

    /**
     * Pulls the remaining ad time in milliseconds from the proxy listener. With no listener
     * registered the value is -1, so callers should treat a negative result as not available.
     */
    @Override
    public long getAdvRemainTimeMs() {
        return playerProxyListener.getAdvRemainTimeMs();
    }

    /**
     * 注册listener，传入null时使用内置空实现
     */
    public void setVideoCGIedListener(ITVKPlayerWrapper.OnVideoCGIedListener listener) {
        // Null is replaced by the shared do-nothing object, so the field is never null. For
        // example, setVideoCGIedListener(null) makes later onVideoCGIed calls only log "empty
        // wrapper listener , onVideoCGIed". Each setter below follows the same rule.
        this.videoCGIedListener = (listener == null) ? emptyListener : listener;
    }

    public void setVideoPreparingListener(ITVKPlayerWrapper.OnVideoPreparingListener listener) {
        this.videoPreparingListener = (listener == null) ? emptyListener : listener;
    }

    public void setVideoPreparedListener(ITVKPlayerWrapper.OnVideoPreparedListener listener) {
        this.videoPreparedListener = (listener == null) ? emptyListener : listener;
    }

    public void setNetVideoInfoListener(ITVKPlayerWrapper.OnNetVideoInfoListener listener) {
        this.netVideoInfoListener = (listener == null) ? emptyListener : listener;
    }

    public void setCompletionListener(ITVKPlayerWrapper.OnCompletionListener listener) {
        this.completionListener = (listener == null) ? emptyListener : listener;
    }

    public void setLoopBackChangedListener(ITVKPlayerWrapper.OnLoopBackChangedListener listener) {
        this.loopBackChangedListener = (listener == null) ? emptyListener : listener;
    }

    public void setPermissionTimeoutListener(ITVKPlayerWrapper.OnPermissionTimeoutListener listener) {
        this.permissionTimeoutListener = (listener == null) ? emptyListener : listener;
    }

    public void setSeekCompleteListener(ITVKPlayerWrapper.OnSeekCompleteListener listener) {
        this.seekCompleteListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * A single registration receives both onCaptureImageSucceed and onCaptureImageFailed; capture
     * results cannot be split between two listeners.
     */
    public void setCaptureImageListener(ITVKPlayerWrapper.OnCaptureImageListener listener) {
        this.captureImageListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * Whatever the registered listener returns from onError is ignored by the forwarding method
     * above.
     */
    public void setErrorListener(ITVKPlayerWrapper.OnErrorListener listener) {
        this.errorListener = (listener == null) ? emptyListener : listener;
    }

    public void setInfoListener(ITVKPlayerWrapper.OnInfoListener listener) {
        this.infoListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * The registered listener is the only source of user info for the wrapper; passing null makes
     * onGetUserInfo return null.
     */
    public void setGetUserInfoListener(ITVKPlayerWrapper.OnGetUserInfoListener listener) {
        this.getUserInfoListener = (listener == null) ? emptyListener : listener;
    }

    public void setLogoPositionListener(ITVKPlayerWrapper.OnLogoPositionListener listener) {
        this.logoPositionListener = (listener == null) ? emptyListener : listener;
    }

    public void setVideoSizeChangedListener(ITVKPlayerWrapper.OnVideoSizeChangedListener
                                                    listener) {
        this.videoSizeChangedListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * Replaces the receiver for view size changes and for view creation and destruction together.
     */
    public void setVideoViewChangedListener(ITVKPlayerWrapper.OnVideoViewChangedListener
                                                    listener) {
        this.videoViewChangedListener = (listener == null) ? emptyListener : listener;
    }

    public void setVideoOutputFrameListener(ITVKPlayerWrapper.OnVideoOutputFrameListener
                                                    listener) {
        this.videoOutputFrameListener = (listener == null) ? emptyListener : listener;
    }

    public void setAudioPcmDataListener(ITVKPlayerWrapper.OnAudioPcmDataListener listener) {
        this.audioPcmDataListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * Accepts the wrapper's state-change listener type; onStateChange forwards each new state
     * object to it.
     */
    public void setStateChangeListener(ITVKPlayerWrapper.OnPlayerStateChangeListener listener) {
        this.stateChangeListener = (listener == null) ? emptyListener : listener;
    }

    public void setSubtitleDataListener(ITVKPlayerWrapper.OnSubtitleDataListener listener) {
        this.subtitleDataListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * Passing null makes getAdvRemainTimeMs fall back to -1.
     */
    public void setPlayerProxyListener(ITVKPlayerWrapper.OnPlayerProxyListener listener) {
        this.playerProxyListener = (listener == null) ? emptyListener : listener;
    }

    /**
     * 内部空实现<p>
     */
    private class TVKPlayerWrapperListenersEmptyImpl
            implements
            ITVKPlayerWrapper.OnVideoCGIedListener,
            ITVKPlayerWrapper.OnVideoPreparingListener,
            ITVKPlayerWrapper.OnVideoPreparedListener,
            ITVKPlayerWrapper.OnNetVideoInfoListener,
            ITVKPlayerWrapper.OnCompletionListener,
            ITVKPlayerWrapper.OnLoopBackChangedListener,
            ITVKPlayerWrapper.OnSeekCompleteListener,
            ITVKPlayerWrapper.OnPermissionTimeoutListener,
            ITVKPlayerWrapper.OnCaptureImageListener,
            ITVKPlayerWrapper.OnErrorListener,
            ITVKPlayerWrapper.OnInfoListener,
            ITVKPlayerWrapper.OnGetUserInfoListener,
            ITVKPlayerWrapper.OnLogoPositionListener,
            ITVKPlayerWrapper.OnVideoSizeChangedListener,
            ITVKPlayerWrapper.OnVideoViewChangedListener,
            ITVKPlayerWrapper.OnVideoOutputFrameListener,
            ITVKPlayerWrapper.OnAudioPcmDataListener,
            ITVKPlayerWrapper.OnPlayerStateChangeListener,
            ITVKPlayerWrapper.OnSubtitleDataListener,
            ITVKPlayerWrapper.OnPlayerProxyListener {

        /**
         * Fallback used whenever no listener is registered for an event; each method writes one
         * info log line with the outer instance's current tag and otherwise does nothing.
         */
        @Override
        public void onVideoCGIed(ITVKPlayerWrapper iPlayerWrapper, TVKNetVideoInfo oriInfo) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoCGIed");
        }

        @Override
        public void onVideoPreparing(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoPreparing");
        }

        @Override
        public void onVideoPrepared(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoPrepared");
        }

        @Override
        public void onNetVideoInfo(ITVKPlayerWrapper iPlayerWrapper, TVKNetVideoInfo oriInfo) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onNetVideoInfo");
        }

        /**
         * Returns false, which matches what the outer onError reports.
         */
        @Override
        public boolean onError(ITVKPlayerWrapper iPlayerWrapper, int what, int extra,
                               int errorModel, String errCode, Object errMsg) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onError");
            return false;
        }

        /**
         * Returns false, which matches what the outer onInfo reports.
         */
        @Override
        public boolean onInfo(ITVKPlayerWrapper iPlayerWrapper, int what, long arg1, long arg2,
                              Object obj) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onInfo");
            return false;
        }

        @Override
        public void onCompletion(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onCompletion");
        }

        @Override
        public void onLoopBackChanged(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onLoopBackChanged");
        }

        @Override
        public void onSeekComplete(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onSeekComplete");
        }

        @Override
        public void onPermissionTimeout(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onPermissionTimeout");
        }

        @Override
        public void onCaptureImageSucceed(ITVKPlayerWrapper iPlayerWrapper, int requestId,
                                          int width, int height, Bitmap bitmap) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onCaptureImageSucceed");
        }

        @Override
        public void onCaptureImageFailed(ITVKPlayerWrapper iPlayerWrapper, int requestId,
                                         int errCode) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onCaptureImageFailed");
        }

        /**
         * With no user-info source registered, this null is what onGetUserInfo hands back to the
         * player.
         */
        @Override
        public TVKUserInfo onGetUserInfo(ITVKPlayerWrapper iPlayerWrapper) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onGetUserInfo");
            return null;
        }

        @Override
        public void onOriginalLogoPosition(ITVKPlayerWrapper iPlayerWrapper, int x, int y,
                                           int width, int height, boolean isNewLogic) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onOriginalLogoPosition");
        }

        @Override
        public void onVideoSizeChanged(ITVKPlayerWrapper iPlayerWrapper, int width, int height) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoSizeChanged");
        }

        /**
         * Runs for every forwarded PCM buffer while no audio listener is set, writing one log line
         * per call.
         */
        @Override
        public void onAudioPcmData(byte[] audioData, int audioSampleRate, int channelCount,
                                   long currentTimeMills) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onAudioPcmData");
        }

        /**
         * Runs for every forwarded frame while no frame listener is set, writing one log line per
         * call.
         */
        @Override
        public void onVideoOutputFrame(byte[] yuvData, int width, int height, int yuvFormat,
                                       int yStride, long currentTimeMills) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoOutputFrame");
        }

        @Override
        public void onStateChange(TVKPlayerState newState) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoOutputFrame");
        }

        @Override
        public void onVideoViewChanged(ITVKPlayerWrapper iPlayerWrapper, int width, int height) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoViewChanged");
        }

        @Override
        public void onVideoViewCreated() {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoViewCreated");
        }

        @Override
        public void onVideoViewDestroyed() {
            TVKLogUtil.i(logTag, "empty wrapper listener , onVideoViewDestroyed");
        }

        @Override
        public void onSubtitleData(TPSubtitleData data) {
            TVKLogUtil.i(logTag, "empty wrapper listener , onSubtitleData");
        }

        /**
         * -1 is what callers of getAdvRemainTimeMs receive while no proxy listener is registered.
         */
        @Override
        public long getAdvRemainTimeMs() {
            TVKLogUtil.i(logTag, "empty wrapper listener , getAdvRemainTimeMs");
            return -1;
        }
    }

    /**
     * Derives the tag from the player's log context so this object's log lines, and the
     * fallback's, carry the same player tag as the rest of the wrapper.
     */
    @Override
    public void logContext(TVKPlayerLogContext logContext) {
        logTag = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    /**
     * Assigns the fallback to the fifteen listeners listed here. The CGI, view-changed,
     * state-change, subtitle and proxy listeners are not touched and keep whatever was last set,
     * so a reused instance still forwards those events to their earlier receivers.
     */
    @Override
    public void recycle() {
        videoPreparingListener = emptyListener;
        videoPreparedListener = emptyListener;
        netVideoInfoListener = emptyListener;
        completionListener = emptyListener;
        seekCompleteListener = emptyListener;
        permissionTimeoutListener = emptyListener;
        captureImageListener = emptyListener;
        errorListener = emptyListener;
        infoListener = emptyListener;
        getUserInfoListener = emptyListener;
        logoPositionListener = emptyListener;
        loopBackChangedListener = emptyListener;
        videoSizeChangedListener = emptyListener;
        videoOutputFrameListener = emptyListener;
        audioPcmDataListener = emptyListener;
        // Written after the reset so the log line confirms that recycling ran; it uses the tag
        // from the last logContext call.
        TVKLogUtil.i(logTag, "wrapper models recycle : wrapper listeners model recycled");
    }

    // 各listener接口的合并
    interface Combine extends
            ITVKPlayerWrapper.OnVideoCGIedListener,
            ITVKPlayerWrapper.OnVideoPreparingListener,
            ITVKPlayerWrapper.OnVideoPreparedListener,
            ITVKPlayerWrapper.OnNetVideoInfoListener,
            ITVKPlayerWrapper.OnCompletionListener,
            ITVKPlayerWrapper.OnLoopBackChangedListener,
            ITVKPlayerWrapper.OnSeekCompleteListener,
            ITVKPlayerWrapper.OnPermissionTimeoutListener,
            ITVKPlayerWrapper.OnCaptureImageListener,
            ITVKPlayerWrapper.OnErrorListener,
            ITVKPlayerWrapper.OnInfoListener,
            ITVKPlayerWrapper.OnGetUserInfoListener,
            ITVKPlayerWrapper.OnLogoPositionListener,
            ITVKPlayerWrapper.OnVideoSizeChangedListener,
            ITVKPlayerWrapper.OnVideoViewChangedListener,
            ITVKPlayerWrapper.OnAudioPcmDataListener,
            ITVKPlayerWrapper.OnVideoOutputFrameListener,
            TVKPlayerState.OnStateChangeListener,
            ITVKPlayerWrapper.OnSubtitleDataListener,
            ITVKPlayerWrapper.OnPlayerProxyListener {

    }
}
