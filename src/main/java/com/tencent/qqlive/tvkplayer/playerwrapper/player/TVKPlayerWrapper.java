package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.logic.ITVKMediaPlayerPrivate;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;
import com.tencent.qqlive.tvkplayer.richmedia.ITVKInnerRichMediaProcess;
import com.tencent.qqlive.tvkplayer.richmedia.TVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKPlayerView;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback facade that validates each API call against the current state, stores the request in
 * the params and info models, and drives either a CGI request or a direct open. Rejected calls are
 * reported through processException and the method returns without throwing.
 */
public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper {
    private ITPMonetPlayerProcessInner mMonetPlugin;
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();
    private WrapperInnerLooper mLooper;
    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TVKTPPlayer mPlayer;
    private TVKMonetAdaptor mMonetAdaptor;
    private TPMonetSurfaceCallBack mMonetSurfaceCallback;
    private WrapperInnerSurfaceCallback mSurfaceCallback;
    private TVKTPPlayerListener mPlayerListener;
    private ITPPlayerProxy mPlayerProxy;
    private List<ITVKPlayerRecycled> mRecycleModes;
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    private TVKPlayerState mState;
    private ITVKInnerRichMediaProcess mInnerRichMediaProcess;

    /**
     * Answers the player proxy's query for remaining ad time from the wrapper listeners.
     */
    private class TVKPlayerProxyListener implements ITPPlayerProxyListener {
        @Override
        public long getAdvRemainTimeMs() {
            return mWrapperListener
                    .getAdvRemainTimeMs();
        }
    }

    public TVKPlayerWrapper(
            Context context,
            TVKPlayerVideoView view,
            Looper looper) {
        msgFunctionInit();
        // Built first among the models because the render view, the CGI model, the TP player and
        // the rich media process all take its looper.
        mLooper = new WrapperInnerLooper(
                looper);
        mWrapperListener = new TVKPlayerWrapperListeners();
        // The state object reports through the wrapper listeners, so those must exist before it.
        mState = new TVKPlayerState(
                mWrapperListener);
        mPlaybackInfo = new TVKPlayerWrapperInfo();
        mPlaybackParams = new TVKPlayerWrapperParam();
        mSurfaceCallback = new WrapperInnerSurfaceCallback();
        // The caller's context is stored for now; each open call replaces it with the application
        // context.
        mPlaybackParams.setContext(
                context);
        // The view may be null; the casts pass null through, and only the rich media size setup
        // below checks it.
        mPlaybackParams.setPlayerView(
                (ITVKPlayerView) view);
        mPlaybackParams.setVideoViewBase(
                (ITVKVideoViewBase) view);
        mPlaybackParams.setupRenderView(
                view,
                mLooper
                        .getLooper(),
                mSurfaceCallback);
        mWrapperCGI = new TVKPlayerWrapperCGIModel(
                mLooper
                        .getLooper(),
                new TVKPlayerCGICallback());
        mSwitcher = new TVKPlayerWrapperSwitchModel();
        mPlayer = new TVKTPPlayer(
                context,
                mLooper
                        .getLooper());
        mPlayerListener = new TVKTPPlayerListener();
        mPlayer.setOnPreparedListener(
                mPlayerListener);
        mPlayer.setOnCompletionListener(
                mPlayerListener);
        mPlayer.setOnInfoListener(
                mPlayerListener);
        mPlayer.setOnErrorListener(
                mPlayerListener);
        mPlayer.setOnSeekCompleteListener(
                mPlayerListener);
        mPlayer.setOnVideoSizeChangedListener(
                mPlayerListener);
        mPlayer.setOnSubtitleDataListener(
                mPlayerListener);
        mPlayer.setOnVideoFrameOutListener(
                mPlayerListener);
        mPlayer.setOnAudioPcmOutputListener(
                mPlayerListener);
        mMonetAdaptor = new TVKMonetAdaptor();
        mMonetSurfaceCallback = new TPMonetSurfaceCallBack();
        // The proxy comes from the player, so it can only be fetched after the player is built.
        mPlayerProxy = mPlayer
                .getPlayerProxy();
        mPlayerProxy.setTPPlayerProxyListener(
                new TVKPlayerProxyListener());

        // models released together when the wrapper is recycled
        mRecycleModes = new ArrayList<>(
                6);
        // Six models, matching the initial capacity. The looper is added last, so in list order
        // every model that works on it comes before it.
        mRecycleModes.add(
                mPlaybackParams);
        mRecycleModes.add(
                mPlaybackInfo);
        mRecycleModes.add(
                mWrapperCGI);
        mRecycleModes.add(
                mSwitcher);
        mRecycleModes.add(
                mWrapperListener);
        mRecycleModes.add(
                mLooper);
        mReportHelper = new TVKPlayerWrapperHelper.ReportHelper(
                mPlayer
                        .getReportManager());
        mInnerRichMediaProcess = new TVKRichMediaProcess(
                mLooper
                        .getLooper());
        mInnerRichMediaProcess.setOnInnerRichMediaProcessListener(
                new TVKPlayerRichMedidiaListener());
        // A null view leaves the rich media process without a view size.
        if (view != null) {
            mInnerRichMediaProcess.setViewWidthAndHeight(
                    view.getWidth(),
                    view.getHeight());
        }
    }

    @Override
    public void openMediaPlayer(
            Context context,
            TVKUserInfo userInfo,
            TVKPlayerVideoInfo playerInfo,
            String defn,
            long start,
            long startPos) {
        // The state check runs before the parameter check, so a wrong state is reported even when
        // the parameters are also bad. 111003 marks a state error here, and 111002 marks bad
        // parameters.
        if (invalidCall(2)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 2;
            ex.commInfo.detail = "openMediaPlayer, error state ";
            ex.errInfo.model = 200;
            ex.errInfo.what = 111003;
            ex.errInfo.code = 111003;
            processException(
                    ex);
            return;
        }

        if (!TVKPlayerWrapperHelper.ParamsHelper.isVidParamsValid(
                context,
                userInfo,
                playerInfo,
                defn,
                start,
                startPos)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 3;
            ex.commInfo.detail = "openMediaPlayer, params is invalid";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111002;
            processException(
                    ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(
                2);

        mPlaybackParams.setUserInfo(
                userInfo);
        mPlaybackParams.setPlayerVideoInfo(
                playerInfo);
        mPlaybackParams.setDefinition(
                defn);
        mPlaybackParams.setStartTime(
                start);
        mPlaybackParams.setStartPosition(
                startPos);
        // Keeping the application context rather than the caller's keeps the wrapper from holding
        // an Activity.
        mPlaybackParams.setContext(
                context.getApplicationContext());
        mPlaybackParams.setMediaSource(
                new TVKMediaSource(
                        playerInfo));

        // Reset before the new net video info is attached, so nothing from a previous open carries
        // over.
        mPlaybackInfo.reset();
        mPlaybackInfo
                .setNetVideoInfo(
                        mPlaybackParams
                                .getNetVideoInfo());
        TVKPlayerWrapperHelper.LogHelper.setParamTag(
                "api : openMediaPlayer",
                mPlaybackParams);

        mReportHelper.updateReportInfo(
                userInfo,
                playerInfo);

        mPlaybackInfo.getRequestInfo()
                .setRequestType(
                        -1);
        mPlaybackInfo.getRequestInfo()
                .setDefinition(
                        mPlaybackParams
                                .getDefinition());
        mPlaybackInfo.getRequestInfo()
                .setRequestType(
                        mPlaybackParams
                                .getRequestType());

        mPlaybackInfo.getRequestInfo()
                .setFormat(
                        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.configVideoInfoFormat(
                                mPlaybackParams
                                        .getPlayerVideoInfo()));
        mPlaybackInfo.getRequestInfo()
                .setAudioTrack(
                        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.configVideoInfoAudio(
                                mPlaybackParams
                                        .getPlayerVideoInfo()));

        // The vid path always goes through a CGI request, and the state moves to 2 only after the
        // request has been issued.
        sendCGIRequest(
                0);

        mState.changeState(
                2);
    }

    @Override
    public void openMediaPlayerByUrl(
            Context context,
            String vid,
            String defn,
            long start,
            long startPos) throws TVKPlayerWrapperException {
        // These nulls fill the user info and video info of the public overload, which then passes
        // a null header as well.
        openMediaPlayerByUrl(
                context,
                vid,
                defn,
                start,
                startPos,
                null,
                null);
    }

    private void openMediaPlayerByUrl(
            Context context,
            String vid,
            String defn,
            long start,
            long startPos,
            Map<String, String> header,
            TVKUserInfo userInfo,
            TVKPlayerVideoInfo playerInfo) throws TVKPlayerWrapperException {
        if (invalidCall(
                2)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 3;
            ex.commInfo.detail = "openMediaPlayerByUrl, error state : " + mState;
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(
                    ex);
            return;
        }
        // Checks only context, vid and the two times; definition, header, user info and video info
        // are not validated.
        if (!TVKPlayerWrapperHelper.ParamsHelper.isUrlParamsValid(
                context,
                vid,
                start,
                startPos)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 3;
            ex.commInfo.detail = "openMediaPlayerByUrl, params is invalid";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111002;
            processException(
                    ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(
                2);

        mPlaybackParams.setUserInfo(
                userInfo);
        mPlaybackParams.setPlayerVideoInfo(
                playerInfo);
        mPlaybackParams.setStartTime(
                start);
        mPlaybackParams.setStartPosition(
                startPos);
        // The CDN header travels with the URL media source. The high speed rail branch below
        // replaces this source, so the header and definition set here are dropped on that path.
        TVKMediaSource mediaSource = new TVKMediaSource(
                vid,
                header);
        mediaSource.setDefinition(
                defn);
        mPlaybackParams.setMediaSource(
                mediaSource);
        mPlaybackParams.setContext(
                context.getApplicationContext());

        // High speed rail mode treats the vid argument as a vid, not a URL. It goes through a CGI
        // request of type 5 and state 2, like openMediaPlayer.
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.highSpeedRail(
                mPlaybackParams
                        .getPlayerVideoInfo())) {
            TVKLogUtil.i(
                    mTag,
                    "api call : open media by url , high rail mode , vid :" + vid);
            mPlaybackInfo.reset();
            mPlaybackInfo
                    .setNetVideoInfo(
                            mPlaybackParams
                                    .getNetVideoInfo());
            // This dereferences the stored video info, so this branch needs a non-null playerInfo.
            mPlaybackParams
                    .getPlayerVideoInfo()
                    .setVid(
                            vid);
            mPlaybackParams.setMediaSource(
                    new TVKMediaSource(
                            mPlaybackParams
                                    .getPlayerVideoInfo()));

            mPlaybackInfo.getRequestInfo()
                    .setDefinition(
                            mPlaybackParams
                                    .getDefinition());
            mPlaybackInfo.getRequestInfo()
                    .setRequestType(
                            mPlaybackParams
                                    .getRequestType());

            mPlaybackInfo.getRequestInfo()
                    .setFormat(
                            TVKPlayerWrapperHelper.PlayerVideoInfoHelper.configVideoInfoFormat(
                                    mPlaybackParams
                                            .getPlayerVideoInfo()));
            sendCGIRequest(
                    5);
            mState.changeState(
                    2);
            return;
        }

        // Direct URL path: no CGI request is sent. The net video info is filled locally, the state
        // goes straight to 3, and the listener's CGI info handler is called directly with that
        // info.
        mPlaybackInfo.reset();
        mPlaybackInfo
                .setNetVideoInfo(
                        mPlaybackParams
                                .getNetVideoInfo());
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(
                mPlaybackInfo,
                mPlaybackParams);

        mReportHelper.updateReportInfo(
                mPlaybackParams
                        .getUserInfo(),
                mPlaybackParams
                        .getPlayerVideoInfo());
        mState.changeState(
                3);
        mPlayerListener.handleVideoCgiInfo(
                mPlaybackInfo
                        .getNetVideoInfo());
    }

    @Override
    public void openMediaPlayerByUrl(
            Context context,
            String vid,
            String defn,
            long start,
            long startPos,
            TVKUserInfo userInfo,
            TVKPlayerVideoInfo tvkPlayerVideoInfo) throws TVKPlayerWrapperException {
        Map<String, String> header = null;
        // Without user info no CDN header is sent.
        if (userInfo != null) {
            header = userInfo
                    .getCdnHttpHeader();
        }

        openMediaPlayerByUrl(
                context,
                vid,
                defn,
                start,
                startPos,
                header,
                userInfo,
                tvkPlayerVideoInfo);
    }

    /**
     * Open from a file descriptor. It skips the CGI request the same way the direct URL path does.
     */
    @Override
    public void openMediaPlayerByPfd(
            Context context,
            ParcelFileDescriptor pfd,
            long start,
            long startPos) {
        if (invalidCall(
                2)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 3;
            ex.commInfo.detail = "openMediaPlayerByPfd, error state";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(
                    ex);
            return;
        }

        if (!TVKPlayerWrapperHelper.ParamsHelper.isPfdParamsValid(
                context,
                pfd,
                start,
                startPos)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 3;
            ex.commInfo.detail = "openMediaPlayerByPfd, params invalid";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111002;
            processException(
                    ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(
                2);

        // Fresh empty user info and video info replace whatever a previous open left, so later
        // code never sees a null or stale object here.
        mPlaybackParams.setUserInfo(
                new TVKUserInfo());
        mPlaybackParams.setPlayerVideoInfo(
                new TVKPlayerVideoInfo());
        mPlaybackParams.setStartTime(
                start);
        mPlaybackParams.setStartPosition(
                startPos);
        mPlaybackParams.setContext(
                context.getApplicationContext());
        mPlaybackParams.setMediaSource(
                new TVKMediaSource(
                        pfd));

        mPlaybackInfo.reset();
        mPlaybackInfo
                .setNetVideoInfo(
                        mPlaybackParams
                                .getNetVideoInfo());
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(
                mPlaybackInfo,
                mPlaybackParams);

        mReportHelper.updateReportInfo(
                mPlaybackParams
                        .getUserInfo(),
                mPlaybackParams
                        .getPlayerVideoInfo());
        mState.changeState(
                3);
        // A file descriptor has no net video info, so the handler is given null.
        mPlayerListener.handleVideoCgiInfo(
                null);
    }

    /**
     * No state check: this can be called in any state. It sends info event 528, stops, then goes
     * through processException with error type 5 and no model or code, in that order.
     */
    @Override
    public void refreshPlayer() {
        mWrapperListener.onInfo(
                this,
                528,
                0L,
                0L,
                null);
        stopInner();

        TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
        ex.commInfo.state = mState
                .copy();
        ex.commInfo.errorType = 5;
        ex.commInfo.detail = "api call refreshPlayer";
        processException(
                ex);
    }

    /**
     * A view that is not a TVKPlayerVideoView is treated as null, which detaches the current view.
     * Routing the surface to the player is also cleared in that case.
     */
    @Override
    public void updatePlayerVideoView(
            ITVKVideoViewBase videoView) {
        if (invalidCall(
                3)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 1;
            ex.commInfo.detail = "updatePlayerVideoView, error state";
            processException(
                    ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(
                3);

        // The same view object returns early, so its surface is not rebound.
        if (mPlaybackParams
                .getVideoViewBase() == videoView) {
            TVKLogUtil.i(
                    mTag,
                    "updatePlayerVideoView: same view , so return");
            return;
        }

        TVKPlayerVideoView inner = null;
        if (videoView instanceof TVKPlayerVideoView) {
            inner = (TVKPlayerVideoView) videoView;
            // The new view takes over the stored XY axis setting.
            inner.setXYaxis(
                    mPlaybackParams
                            .getXYaxis());
        }
        mPlaybackParams.setPlayerView(
                (ITVKPlayerView) inner);
        mPlaybackParams.setVideoViewBase(
                (ITVKVideoViewBase) inner);
        mPlaybackParams.setupRenderView(
                inner,
                mLooper
                        .getLooper(),
                mSurfaceCallback);
        // The current net video info is applied again so the new view gets the same screenshot
        // setting.
        setViewSecureBySShot(
                mPlaybackInfo
                        .getNetVideoInfo());
        if (inner != null) {
            mInnerRichMediaProcess.setViewWidthAndHeight(
                    inner.getWidth(),
                    inner.getHeight());
        }

        // Media dimensions are known only after media info exists; before that the view keeps its
        // own size.
        if (inner != null && mPlaybackInfo
                .getMediaInfo() != null) {
            inner.setFixedSize(
                    mPlaybackInfo
                            .getMediaInfo()
                            .getVideoWidth(),
                    mPlaybackInfo
                            .getMediaInfo()
                            .getVideoHeight());
        }

        // Surface routing order: the VR render control comes first, then the Monet plugin, then
        // the player. The first two are used only when the stream is not HDR10 and no track is
        // selected (-1).
        if (mPlaybackParams
                .getVrRenderControl()
                != null && !mPlaybackInfo
                .isHdr10() && mPlaybackInfo
                .getSelectedTrack() == -1) {
            TVKVrRenderControl vrRenderControl = (TVKVrRenderControl) mPlaybackParams
                    .getVrRenderControl();
            vrRenderControl.setRenderSurface(
                    mPlaybackParams
                            .getRenderSurface());
        } else if (mMonetPlugin
                != null && !mPlaybackInfo
                .isHdr10() && mPlaybackInfo
                .getSelectedTrack() == -1) {
            // The Monet plugin is given null when there is no render surface, so it drops the old
            // one.
            if (mPlaybackParams
                    .getRenderSurface()
                    != null) {
                mMonetPlugin.setRenderSurface(
                        mPlaybackParams
                                .getRenderSurface()
                                .getRenderObject());
            } else {
                mMonetPlugin.setRenderSurface(
                        null);
            }
        } else {
            // The player gets the surface only once it is ready. With a non-null view whose
            // surface is not ready yet, nothing is set here, and the surface created callback
            // supplies it later.
            if (mPlaybackParams
                    .getRenderSurface()
                    != null && mPlaybackParams
                    .getRenderSurface()
                    .isSurfaceReady()) {
                mPlayer.setSurface(
                        mPlaybackParams
                                .getRenderSurface()
                                .getRenderObject());
            } else if (inner
                    == null) {
                mPlayer.setSurface(
                        null);
            }
        }
    }

    /**
     * Only stores the user info; the current playback is not reopened.
     */
    @Override
    public void updateUserInfo(
            TVKUserInfo userInfo) {
        if (invalidCall(
                4)) {

            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState
                    .copy();
            ex.commInfo.errorType = 1;
            ex.commInfo.detail = "updateUserInfo, error state";
            processException(
                    ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(
                4);

        mPlaybackParams.setUserInfo(
                userInfo);
    }

    /**
     * Effect 4 is added only when the error code is 1, no track is selected (-1) and the stream is
     * not HDR10. Any other non-zero error code under those conditions returns without adding or
     * removing anything. Every other case, including a null info, removes effect 4 from
     * mMonetAdaptor.
     */
    private void handleHDR10Enhance() {
        if (mPlaybackInfo != null) {
            if (mPlaybackInfo
                    .getErrorCode() != 0
                    && mPlaybackInfo
                    .getSelectedTrack() == -1 && !mPlaybackInfo
                    .isHdr10()) {
                if (mPlaybackInfo
                        .getErrorCode() == 1) {
                    // The effect is added through getMonetPlayerProcess(), while removal below
                    // uses the mMonetAdaptor field directly.
                    TVKMonetAdaptor adaptor = getMonetPlayerProcess();
                    if (adaptor
                            != null) {
                        TVKPlayerEffect effect = new TVKPlayerEffect(
                                4);
                        adaptor.addEffect(
                                effect);
                        TVKLogUtil.i(
                                mTag,
                                "Monet: running hdr10 enhance post processing");
                    }
                }
                return;
            }
        }

        if (mMonetAdaptor != null) {
            TVKPlayerEffect effect = new TVKPlayerEffect(
                    4);
            mMonetAdaptor.removeEffect(
                    effect);
            TVKLogUtil.i(
                    mTag,
                    "Monet: close hdr10 enhance post processing");
        }
    }

    /**
     * Handler type held in mMessageHandler, keyed by an Integer.
     */
    interface MessageExecutor {
        void execute(int param1, long param2, long param3, Object param4);
    }

    private class WrapperInnerSurfaceCallback implements ITVKRenderSurface.IVideoSurfaceCallBack {
        @Override
        public void onSurfaceCreated(Object renderObj) {
            handleSurfaceCreate(
                    renderObj);
        }

        @Override
        public void onSurfaceDestroy(Object renderObj) {
            handleSurfaceDestroyed(
                    renderObj);
        }

        @Override
        public void onSurfaceChanged(Object renderObj, int width, int height) {
            handleSurfaceChanged(
                    renderObj,
                    width,
                    height);
        }
    }

    /**
     * Forwards to the same handlers as WrapperInnerSurfaceCallback. As a separate object, it can
     * be registered apart from the view's callback.
     */
    private class TPMonetSurfaceCallBack implements ITVKRenderSurface.IVideoSurfaceCallBack {
        @Override
        public void onSurfaceCreated(Object renderObj) {
            handleSurfaceCreate(
                    renderObj);
        }

        @Override
        public void onSurfaceDestroy(Object renderObj) {
            handleSurfaceDestroyed(
                    renderObj);
        }

        @Override
        public void onSurfaceChanged(Object renderObj, int width, int height) {
            handleSurfaceChanged(
                    renderObj,
                    width,
                    height);
        }
    }

    private class TVKPlayerRichMedidiaListener implements ITVKInnerRichMediaProcess.OnInnerRichMediaProcessListener {
        @Override
        public long onNeedUpdatePosition(ITVKInnerRichMediaProcess process) {
            return getCurrentPosition();
        }
    }

    // Uses the given looper unless it is null or the main looper; then a pooled
    // handler thread is started and its looper is quit on recycle.
    private class WrapperInnerLooper implements ITVKPlayerRecycled {
        private Looper looper;
        private boolean ownThread;

        WrapperInnerLooper(Looper looper) {
            // The main looper is never used; a null or main looper gets a pooled thread instead.
            if (looper == null || looper == Looper.getMainLooper()) {
                HandlerThread thread = TVKHandlerThreadPool.getInstance()
                        .obtain(
                                "TVK-PlayerWrapper");
                // The thread must be started first, because HandlerThread.getLooper() returns null
                // for a thread that is not alive.
                thread.start();
                this.looper = thread.getLooper();
                this.ownThread = true;
            } else {
                this.looper = looper;
                this.ownThread = false;
            }
        }

        private Looper getLooper() {
            return this.looper;
        }

        @Override
        public void recycle() {
            // Only a thread this object started is quit; a looper passed in by the caller is left
            // running.
            if (this.ownThread) {
                this.looper.quit();
            }
            TVKLogUtil.i(
                    TVKPlayerWrapper.this
                            .mTag,
                    "wrapper models recycle : wrapper looper model recycled");
        }
    }
}
