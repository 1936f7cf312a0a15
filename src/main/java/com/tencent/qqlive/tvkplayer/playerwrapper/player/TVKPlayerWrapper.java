/*
 * Playback runs in two legs. The first is a CGI request whose request-type number tells
 * TVKPlayerCGICallback which follow-up to run: 0 open, 1 and 2 definition switches, 3 audio track,
 * 5 high rail, 6 retry, 7 live seek, 8 expired URL, 9 reopen, 16 no more data. The second is
 * playVideoWithMediaSource, which resets, configures and prepares the TP player from the media
 * source the response left in the info model. While a switch, retry, reopen or live seek is in
 * flight, mState carries a suspend state, and onPrepared uses it through applySuspendedPlayState
 * to decide between reporting prepared and restarting playback. Definition, audio and subtitle
 * switches are tasks in mSwitcher whose ids travel to the player and back in messages 111 and 130,
 * so a stale result can be told from the latest one. Frames are routed to a VR render control, the
 * Monet plugin or the render surface, and the surface callbacks keep whichever route is active in
 * step with surface creation and destruction.
 */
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
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetUtils;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.monet.api.TVKMonetProcessFactory;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogReporter;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import java.io.IOException;
import com.tencent.qqlive.tvkplayer.bridge.TVKSDKMgrWrapper;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithSubtitle;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.vr.ITVKInnerVRControl;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;

/**
 * Playback facade that validates each API call against the current state, stores the request in
 * the params and info models, and drives either a CGI request or a direct open. Rejected calls are
 * reported through processException and the method returns without throwing.
 *
 * Public face of the player. Every public call first asks invalidCall with its own API id. When
 * that check fails, it builds a TVKPlayerWrapperException, hands it to processException, and
 * returns a default value instead of throwing. getDownloadSpeed is the one exception and throws.
 *
 * 功能：
 * 1、外部层播放器各种回调的转发；
 * 2、tpplayer 播放器操作的封装，包括：音频轨道；Surface 设置；
 * 3、外部视频请求逻辑管理；
 * 4、外部播放器状态机管理；
 *
 * Routes player messages through mMessageHandler by message id and turns video-info and player
 * failures into TVKPlayerWrapperException objects handed to processException.
 *
 * 负责sdk业务逻辑
 */
public class TVKPlayerWrapper implements ITVKMediaPlayerPrivate, ITVKPlayerLogged, ITVKPlayerWrapper {
    /**
     * Monet 插件
     */
    private ITPMonetPlayerProcessInner mMonetPlugin;

    /**
     * Maps wrapper message ids, as produced by toWrapperMsg, to their handlers. msgFunctionInit
     * fills it once from the constructor, and handleOnPlayerInfo forwards any id that has no entry
     * straight to the info listener with its arguments unchanged.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

    /**
     * Holds the looper that the render view, CGI model, TP player and rich-media process all run
     * on, and owns the handler thread when one had to be started; it is the last entry added to
     * mRecycleModes, so releaseInner recycles it after the other models.
     */
    private WrapperInnerLooper mLooper;

    // 回调到Wrapper外接对象
    private TVKPlayerWrapperListeners mWrapperListener;

    // BIZ业务信息
    private TVKPlayerWrapperInfo mPlaybackInfo;

    // playback 相关参数：surface、传递参数等
    private TVKPlayerWrapperParam mPlaybackParams;

    // 任务切换控制器
    private TVKPlayerWrapperSwitchModel mSwitcher;

    /**
     * TP 播放器
     */
    private TVKTPPlayer mPlayer;

                // 画质增强预处理库
    private TVKMonetAdaptor mMonetAdaptor;

    /**
     * Forwards surface events to the same three handlers as mSurfaceCallback; stopInner detaches
     * this callback from the render surface on every stop.
     */
    private TPMonetSurfaceCallBack mMonetSurfaceCallback;

    /**
     * Surface callback handed to setupRenderView, attachRenderSurface and resetRenderSurface and
     * added to the render surface again on each playVideoWithMediaSource, so surface creation,
     * destruction and size changes reach handleSurfaceCreate, handleSurfaceDestroyed and
     * handleSurfaceChanged.
     */
    private WrapperInnerSurfaceCallback mSurfaceCallback;

                  // 清晰度切换模块
    private TVKTPPlayerListener mPlayerListener;

    /**
     * Proxy side of the TP player: handleRealTimeInfoMsg switches its active flag, and it asks
     * TVKPlayerProxyListener for the remaining ad time.
     */
    private ITPPlayerProxy mPlayerProxy;

    // 注册的回收对象
    private List<ITVKPlayerRecycled> mRecycleModes;

    // 上报事件
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    /**
     * 日志标志
     */
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    // CGI请求
    private TVKPlayerWrapperCGIModel mWrapperCGI;

    /**
     * Holds the main state, a suspend state that marks a switch, retry, reopen or live seek in
     * flight, and extra flags such as 1001. invalidCall and invalidCallBack judge every check
     * against it, and each exception carries a copy taken when it was built.
     */
    private TVKPlayerState mState;

    /**
     * Receives view size, video size, net video info, flow id and the axis setting from this
     * class, and reads the playback position back through TVKPlayerRichMedidiaListener, which
     * calls getCurrentPosition.
     */
    private ITVKInnerRichMediaProcess mInnerRichMediaProcess;

    /**
     * Answers the player proxy's question about remaining ad time by asking the listener hub, so
     * the value comes from whatever listener the outside world registered there.
     */
    private class TVKPlayerProxyListener implements ITPPlayerProxyListener {
        @Override
        public long getAdvRemainTimeMs() {
            return mWrapperListener
                    .getAdvRemainTimeMs();
        }
    }

    /**
     * Builds every collaborator on one looper and wires all TP player callbacks to a single
     * TVKTPPlayerListener; nothing is opened or prepared here, so playback starts with one of the
     * open methods.
     */
    public TVKPlayerWrapper(
            Context context,
            TVKPlayerVideoView view,
            Looper looper) {
        // Runs first so the message map is complete before the player, created below, can deliver
        // any info message.
        msgFunctionInit();
        // WrapperInnerLooper decides whether a private handler thread is needed; every model below
        // is built on the looper it returns, so this must come before them.
        mLooper = new WrapperInnerLooper(
                looper);
        mWrapperListener = new TVKPlayerWrapperListeners();
        // The state object is given the listener hub, the same one every wrapper event below is
        // sent through.
        mState = new TVKPlayerState(
                mWrapperListener);
        mPlaybackInfo = new TVKPlayerWrapperInfo();
        mPlaybackParams = new TVKPlayerWrapperParam();
        mSurfaceCallback = new WrapperInnerSurfaceCallback();
        // The same view object is stored as the player view, as the video view base and as the
        // render view; a null view stays null in all three, and setupRenderView is handed
        // mSurfaceCallback so surface events reach the handlers of this class.
        mPlaybackParams.setContext(
                context);
        mPlaybackParams.setPlayerView(
                (ITVKPlayerView) view);
        mPlaybackParams.setVideoViewBase(
                (ITVKVideoViewBase) view);
        mPlaybackParams.setupRenderView(
                view,
                mLooper
                        .getLooper(),
                mSurfaceCallback);
        // CGI results come back through TVKPlayerCGICallback, which dispatches on the request-type
        // number passed to sendCGIRequest.
        mWrapperCGI = new TVKPlayerWrapperCGIModel(
                mLooper
                        .getLooper(),
                new TVKPlayerCGICallback());
        mSwitcher = new TVKPlayerWrapperSwitchModel();
        // The TP player runs on the shared looper; its report manager is read below for the report
        // helper, so it must exist before mReportHelper.
        mPlayer = new TVKTPPlayer(
                context,
                mLooper
                        .getLooper());
        // One listener object receives every player callback registered below, from prepared and
        // errors to video frames and PCM output; most of its methods first check the callback
        // against the state with invalidCallBack.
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
        // The adaptor starts with no plugin; getMonetPlayerProcess attaches one lazily through
        // initMonetProcess, and stop, reopen and HDR10 or DRM sources detach it again.
        mMonetAdaptor = new TVKMonetAdaptor();
        mMonetSurfaceCallback = new TPMonetSurfaceCallBack();
        // The proxy comes from the player just built and is given a listener that reports the
        // remaining ad time.
        mPlayerProxy = mPlayer
                .getPlayerProxy();
        mPlayerProxy.setTPPlayerProxyListener(
                new TVKPlayerProxyListener());

        // models released together when the wrapper is recycled
        mRecycleModes = new ArrayList<>(
                6);
        // Order of recycling in releaseInner: params, info, CGI model, switcher, listener hub,
        // then the looper, which quits its thread only when it started one.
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
        // Report events go to the player's report manager, so CGI requests, net video info and HLS
        // tags are reported alongside player data.
        mReportHelper = new TVKPlayerWrapperHelper.ReportHelper(
                mPlayer
                        .getReportManager());
        // The rich-media process runs on the shared looper and takes its playback position from
        // getCurrentPosition, so it sees the same state checks and preview checks as outside
        // callers.
        mInnerRichMediaProcess = new TVKRichMediaProcess(
                mLooper
                        .getLooper());
        mInnerRichMediaProcess.setOnInnerRichMediaProcessListener(
                new TVKPlayerRichMedidiaListener());
        // An initial view size is passed only when a view exists; updatePlayerVideoView and
        // handleSurfaceChanged send later sizes.
        if (view != null) {
            mInnerRichMediaProcess.setViewWidthAndHeight(
                    view.getWidth(),
                    view.getHeight());
        }
    }

    /**
     * Opens by vid: validates state and parameters, stores the request in the params, resets the
     * info model, fills the request info and sends CGI request 0, whose success leads to
     * handleOnVideoInfoForNormalOpen and state 3.
     */
    @Override
    public void openMediaPlayer(
            Context context,
            TVKUserInfo userInfo,
            TVKPlayerVideoInfo playerInfo,
            String defn,
            long start,
            long startPos) {
        // Api id 2 is shared by all open methods; a rejected open is reported and leaves the
        // stored params untouched.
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

        // Parameter problems are reported with code 111002, state problems above with 111003, so a
        // caller can tell the two apart.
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
        // Only the application context is kept, so the wrapper does not hold on to an activity
        // passed in by the caller.
        mPlaybackParams.setContext(
                context.getApplicationContext());
        // The media source is built from the player video info; playVideoWithMediaSource later
        // picks the data source from whatever the CGI response leaves in the info model.
        mPlaybackParams.setMediaSource(
                new TVKMediaSource(
                        playerInfo));

        // The info model is reset before the net video info from the params is placed in it, so
        // data from a previous open does not leak into this one.
        mPlaybackInfo.reset();
        mPlaybackInfo
                .setNetVideoInfo(
                        mPlaybackParams
                                .getNetVideoInfo());
        TVKPlayerWrapperHelper.LogHelper.setParamTag(
                "api : openMediaPlayer",
                mPlaybackParams);

        // Report info is refreshed with this open's user and video info before the request goes
        // out, so the CGI report belongs to the new play.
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

        // Format and audio track for the request are derived from the player video info by the
        // helper, not passed in by the caller.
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

        // Request type 0 is the plain open; onGetVodInfoSuccess and onGetLiveInfoSuccess route it
        // to handleOnVideoInfoForNormalOpen.
        sendCGIRequest(
                0);

        // State 2 is set after the request has been sent, so the CGI request goes out while the
        // previous state is still in place.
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
        // Forwards with null user info and null player video info, so the seven-argument overload
        // below takes no CDN header.
        openMediaPlayerByUrl(
                context,
                vid,
                defn,
                start,
                startPos,
                null,
                null);
    }

    /**
     * Opens a URL directly. In high-speed-rail mode the vid is sent to the CGI model as request
     * type 5 and the URL source is replaced; otherwise no request is made, state 3 is set at once
     * and onVideoCGIed is fired with the net video info from the params.
     */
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
        // The URL source carries the header taken from the user info's CDN header, or null when no
        // user info was given.
        TVKMediaSource mediaSource = new TVKMediaSource(
                vid,
                header);
        mediaSource.setDefinition(
                defn);
        mPlaybackParams.setMediaSource(
                mediaSource);
        mPlaybackParams.setContext(
                context.getApplicationContext());

        // The mode is read from the player video info just stored, so a high-rail open needs a
        // player video info for the setVid call below.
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
            // The URL argument is written into the player video info as its vid, and the media
            // source is rebuilt from that info, replacing the URL source built above.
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
            // Request type 5 is answered by onGetHighRailInfoSuccess, which builds a new URL
            // source from the reply and then follows the same path as the direct open below.
            sendCGIRequest(
                    5);
            mState.changeState(
                    2);
            return;
        }

        // Direct path: the media source built from the URL is pushed into the info model by
        // dealNetVideoInfoUpdateUrls, so the next prepare reads it there.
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
        // State 3 and the onVideoCGIed callback match what a successful CGI open produces, so
        // callers need no separate handling for direct opens.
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
        // The CDN header is taken from the user info when one is given; a null user info means no
        // header.
        Map<String, String> header = null;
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
     * Opens a file descriptor directly, with no CGI request; empty user and video info objects
     * stand in for the caller's, so later code that reads them finds objects rather than null.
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

        // Same direct sequence as the URL open: reset the info model, copy the source into it,
        // refresh report info, state 3.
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
        // The CGI-done callback is fired with null net video info, since no request was made for a
        // descriptor.
        mPlayerListener.handleVideoCgiInfo(
                null);
    }

    /**
     * Sends info 528 to the listener, stops the player and then reports an exception built after
     * the stop, so the state copy reflects the stopped player; no state check is made first.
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

    @Override
    public void updatePlayerVideoView(
            ITVKVideoViewBase videoView) {
        // Rejected view updates carry no error code, unlike the open methods.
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

        // Passing the view already in use is a no-op, so the render surface and callbacks are not
        // torn down and rebuilt needlessly.
        if (mPlaybackParams
                .getVideoViewBase() == videoView) {
            TVKLogUtil.i(
                    mTag,
                    "updatePlayerVideoView: same view , so return");
            return;
        }

        // Only a TVKPlayerVideoView is used; any other view type ends up as null, which the code
        // below treats like removing the view.
        TVKPlayerVideoView inner = null;
        if (videoView instanceof TVKPlayerVideoView) {
            inner = (TVKPlayerVideoView) videoView;
            inner.setXYaxis(
                    mPlaybackParams
                            .getXYaxis());
        }
        // Player view, video view base and render view are replaced together, as in the
        // constructor, and the stored axis setting is copied onto the new view first.
        mPlaybackParams.setPlayerView(
                (ITVKPlayerView) inner);
        mPlaybackParams.setVideoViewBase(
                (ITVKVideoViewBase) inner);
        mPlaybackParams.setupRenderView(
                inner,
                mLooper
                        .getLooper(),
                mSurfaceCallback);
        // Screenshot protection is reapplied to the new view from the current net video info, so a
        // protected stream stays protected after the swap.
        setViewSecureBySShot(
                mPlaybackInfo
                        .getNetVideoInfo());
        if (inner != null) {
            mInnerRichMediaProcess.setViewWidthAndHeight(
                    inner.getWidth(),
                    inner.getHeight());
        }

        // When media info already exists the new view is sized to the known video size at once
        // instead of waiting for the next size callback.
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

        // Frames go to the VR control first, then to the Monet plugin, and only then straight to
        // the player; VR and Monet are used only when the source is not HDR10 and no track is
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
            // Direct route: the player gets the new surface only if it is ready; a new view whose
            // surface is not ready yet leaves the player alone until handleSurfaceCreate sets it,
            // while a null view clears the player's surface.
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

    @Override
    public void updateUserInfo(
            TVKUserInfo userInfo) {
        // Only the stored user info changes; it is read by later CGI requests and definition
        // switches.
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
     * Turns HDR10 enhancement (effect 4) on or off in Monet. It is added only when the playback
     * info's error code is 1, no track is selected and the source is not HDR10. Another non-zero
     * error code under those conditions returns without touching the effect. An error code of 0, a
     * selected track or an HDR10 source removes it. getMonetPlayerProcess may create and prepare
     * the Monet plugin here and gives no adaptor while a VR control exists.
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
     * Handler shape stored in mMessageHandler: the translated message id, the two numeric
     * arguments and the extra object from the player.
     */
    interface MessageExecutor {
        void execute(int type, long i, long ii, Object object);
    }

    /**
     * Surface callback registered on the render view; each event goes to the matching handle
     * method of the outer class.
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

    /**
     * Same forwarding as WrapperInnerSurfaceCallback, kept as a separate object so stopInner can
     * remove it from the render surface on its own.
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

    /**
     * Gives the rich-media process the playback position through getCurrentPosition, so it gets
     * the cached elapsed time during suspended states.
     */
    private class TVKPlayerRichMedidiaListener implements ITVKInnerRichMediaProcess.OnInnerRichMediaProcessListener {
        @Override
        public long onNeedUpdatePosition(ITVKInnerRichMediaProcess process) {
            return getCurrentPosition();
        }

    }

    // Uses the given looper unless it is null or the main looper; then a pooled
    // handler thread is started and its looper is quit on recycle.
    private class WrapperInnerLooper implements ITVKPlayerRecycled {
        /**
         * The looper returned by getLooper; either the caller's looper or that of a pooled handler
         * thread.
         */
        private Looper looper;
        /**
         * True only when this object started the handler thread, so recycle never quits a looper
         * that belongs to the caller.
         */
        private boolean ownThread;

        WrapperInnerLooper(Looper looper) {
            // A null or main looper is replaced by a pooled handler thread, so wrapper work does
            // not run on the main looper.
            if (looper == null || looper == Looper.getMainLooper()) {
                HandlerThread thread = TVKHandlerThreadPool.getInstance()
                        .obtain(
                                "TVK-PlayerWrapper");
                // The thread is started before getLooper, because HandlerThread.getLooper returns
                // null for a thread that is not alive.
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

        /**
         * Quits only a looper this object started; a caller's looper keeps running after the
         * wrapper is released.
         */
        @Override
        public void recycle() {
            if (this.ownThread) {
                this.looper.quit();
            }
            TVKLogUtil.i(
                    TVKPlayerWrapper.this
                            .mTag,
                    "wrapper models recycle : wrapper looper model recycled");
        }
    }

    /**
     * Applies or removes super-resolution (effect 2) in Monet. It is added only when the params do
     * not have super-resolution enabled, the playback info asks for it and no track is selected,
     * and then only if the ability check passes. Every other case removes effect 2, and when
     * checkEffectMap then returns false the Monet plugin is stopped and the player is put back on
     * the plain render surface.
     */
    private void handleSuperResolution() {
        if (!mPlaybackParams.isSuperResolutionEnabled()) {
            if (mPlaybackInfo != null && mPlaybackInfo.isSuperResolution() && mPlaybackInfo.getSelectedTrack() == -1) {
                int ret = TVKMonetUtils.checkSRAbility();
                int sdk_ver = Build.VERSION.SDK_INT;
                // Support needs an ability value of at least 0x00030001 from checkSRAbility,
                // Android API level 24 or higher and codec support; if any fails the effect is not
                // added and only a log line is written.
                if (ret < 0x00030001 || sdk_ver < 24 || !TVKCodecUtils.isSupportSuperResolution()) {
                    TVKLogUtil.e(mTag, "The phone dont support SuperResolution: (GLES-Version): " + Integer.toHexString(ret));
                } else {
                    if (mPlaybackInfo.isSuperResolution()) {
                        TVKMonetAdaptor effectManager = getMonetPlayerProcess();
                        if (effectManager != null) {
                            effectManager.addEffect(new TVKPlayerEffect(2));
                            TVKLogUtil.i(mTag, "Monet: running super resolution enhance post processing");
                        }
                    }
                }
                // Returning here skips the removal block below, so an unsupported device leaves
                // the effect map as it was.
                return;
            }
        }
        if (mMonetAdaptor != null) {
            // 关闭超分功能
            TVKPlayerEffect superResolutionEffect = new TVKPlayerEffect(2);
            mMonetAdaptor.removeEffect(superResolutionEffect);
            TVKLogUtil.i(mTag, "Monet: close super resolution enhance post processing");
            // When no effect remains, Monet is taken out of the chain: the plugin is stopped, the
            // adaptor loses it, the render view is reattached with mSurfaceCallback, and the
            // player renders to the surface directly if it is ready.
            if (!mMonetAdaptor.checkEffectMap() && null != mMonetPlugin) {
                mMonetPlugin.stop();
                mMonetPlugin = null;
                mMonetAdaptor.setPlugin(null);
                mPlaybackParams.attachRenderSurface((ITVKRenderSurface) mPlaybackParams.getRenderView(),
                        mLooper.getLooper(), mSurfaceCallback);
                if (mPlaybackParams.getRenderSurface() != null && mPlaybackParams.getRenderSurface().isSurfaceReady()) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                }
            }
        }
    }

    /**
     * Creates the Monet plugin on first use and reuses it afterwards. After a successful prepare
     * the player is taken off its surface, Monet gets the render surface, and the player is
     * pointed at a new Surface over Monet's SurfaceTexture, so frames flow player to Monet to
     * screen.
     */
    public ITPMonetPlayerProcess initMonetProcess() {
        if (mMonetPlugin != null) {
            return mMonetPlugin;
        }
        // The plugin type follows the player type from the params; a null result means Monet is
        // not available and the method returns null.
        mMonetPlugin = TVKMonetProcessFactory.createMonetProcessManager(mPlaybackParams.getPlayerType());
        if (null == mMonetPlugin) {
            return null;
        }
        int prepareRet = mMonetPlugin.prepare();
        // Only a prepare result of 12000000 counts as success; any other value drops the plugin so
        // the next call tries to create it again.
        if (prepareRet != 12000000) {
            TVKLogUtil.w(mTag, "initMonetProcess,prepare failed!");
            mMonetPlugin = null;
            return null;
        }
        // Crop info recorded earlier by handlePlayerVideoCrop is applied now, because the crop
        // message may arrive before Monet exists; devices on the crop manufacturer blacklist skip
        // it.
        if (null != mPlaybackInfo.getCropInfo() && !TVKCodecUtils.isManufacturerBlackListForCrop()) {
            mMonetPlugin.setExtraInfo(mPlaybackInfo.getCropInfo().width,
                    mPlaybackInfo.getCropInfo().height,
                    mPlaybackInfo.getCropInfo().cropLeft,
                    mPlaybackInfo.getCropInfo().cropRight,
                    mPlaybackInfo.getCropInfo().cropTop,
                    mPlaybackInfo.getCropInfo().cropBottom,
                    TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }
        TVKLogUtil.i(mTag, "monet release surface for player");
        // The player releases the render surface before Monet takes it, so the two do not draw
        // into the same surface.
        if (mPlaybackParams.getRenderSurface()!= null){
            mPlayer.setSurface(null);
        }

        // Monet is sized to the known video size; this reads media info, so it is expected after
        // the player has reported the size.
        mMonetPlugin.setFixSize(mPlaybackInfo.getMediaInfo().getVideoWidth(),
                mPlaybackInfo.getMediaInfo().getVideoHeight());
        if (mPlaybackParams.getRenderSurface()!= null){
            mMonetPlugin.setRenderSurface(mPlaybackParams.getRenderSurface().getRenderObject());//只要有Surface对象，就传入Monet
        }
        TVKLogUtil.i(mTag, "monet update surface for player");
        if (null != mMonetPlugin.getRenderObject()){
            // A new Surface wraps Monet's texture on each call that reaches this line, and the
            // player renders into it.
            mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
        }
        return mMonetPlugin;
    }

    @Override
    public TVKMonetAdaptor getMonetPlayerProcess() {
        // No Monet while a VR control exists; otherwise the adaptor is returned with whatever
        // plugin initMonetProcess gave, which may be null if creation or prepare failed.
        if (mPlaybackParams.getVRControl() != null) {
            return null;
        }
        ITPMonetPlayerProcess process = initMonetProcess();
        mMonetAdaptor.setPlugin(process);
        return mMonetAdaptor;
    }

    @Override
    public ITVKRichMediaProcess getRichMediaProcess() {
        // Returns the rich-media process only when it also implements the public interface, else
        // logs and returns null.
        if (mInnerRichMediaProcess instanceof ITVKRichMediaProcess) {
            return (ITVKRichMediaProcess) mInnerRichMediaProcess;
        }
        TVKLogUtil.w(mTag, "rich media process  is null");
        return null;
    }

    @Override
    public void setFlowId(String flowId) {
        // No state check: the flow id is stored in the params and passed to the rich-media process
        // at any time.
        mPlaybackParams.setFlowId(flowId);
        mInnerRichMediaProcess.setFlowId(flowId);

    }

    @Override
    public void setVideoScaleParam(float param) {
        // Api id 5 covers both scale and axis settings.
        if (invalidCall(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            TVKLogUtil.i(mTag, "monet release surface for player");
            exception.commInfo.type = 1;
            exception.commInfo.message = "setVideoScaleParam, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(5);
        // The value is kept in the params so it survives a view change, and applied to the current
        // render view if there is one.
        mPlaybackParams.setScaleParam(param);
        if (mPlaybackParams.getRenderView() != null) {
            mPlaybackParams.getRenderView().setScaleParam(param);
        }
    }

    @Override
    public void setXYaxis(int xYaxis) {
        if (invalidCall(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "setXYaxis, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(5);
        // The axis value is stored, then read back from the params for the render view;
        // updatePlayerVideoView copies the stored value onto a newly attached view.
        mPlaybackParams.setXYaxis(xYaxis);
        if (mPlaybackParams.getRenderView() != null) {
            mPlaybackParams.getRenderView().setXYaxis(mPlaybackParams.getXYaxis());
        }
        mInnerRichMediaProcess.setXYaxis(xYaxis);
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        if (invalidCall(6)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "setPlaySpeedRatio, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(6);
        // The value given to the player is read back from the params after storing it.
        mPlaybackParams.setPlaybackSpeed(speedRatio);
        mPlayer.setPlaySpeedRatio(mPlaybackParams.getPlaybackSpeed());
    }

    // -------- player control ----------------------------------------------------
    @Override
    public void prepare() {
        // Prepare only builds and prepares the player from the media source left by the last open
        // or CGI response; a missing or invalid source is reported with code 111007.
        if (invalidCall(33)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "prepare, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(33);
        playVideoWithMediaSource();
    }

    @Override
    public void start() {
        // Start is refused while the suspend state is 102, set by a reopening definition switch,
        // or 104, set by a retry; in both the player was stopped and a new CGI request and prepare
        // are pending, and onPrepared settles the suspend state when they finish.
        if (mState.suspendIs(102)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "start, error state";
            processException(exception);
            return;
        }
        if (mState.suspendIs(104)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "start, error state";
            processException(exception);
            return;
        }
        if (invalidCall(7)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "start, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(7);
        // startInner sets state 6 even when the player throws, since that failure is only reported
        // as a warning.
        startInner();
    }

    @Override
    public void pause() {
        // Pause state 7 is set by pauseInner only when the player call succeeds.
        if (invalidCall(8)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "pause, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(8);
        pauseInner();
    }

    @Override
    public void stop() {
        if (invalidCall(9)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "stop, error state";
            processException(exception);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(9);
        // State 9 is in place while the player, VR render and Monet are torn down, and state 10
        // once that is done.
        mState.changeState(9);
        stopInner();
        // The VR control is released and cleared on stop, so the next play has to ask for it again
        // with getVRControl.
        if (mPlaybackParams.getVRControl() != null) {
            ((TVKVrRenderControl) mPlaybackParams.getVRControl()).releaseRender();
            mPlaybackParams.setVRControl((ITVKVRControl) null);
        }
        // The Monet plugin is stopped and detached; getMonetPlayerProcess creates a fresh one on
        // the next play if an effect is needed.
        if (null != mMonetPlugin) {
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
        }
        mPlaybackParams.setSuspendFlags(new int[]{1});
        mState.changeState(10);
        mState.changeSuspendState(100);
        // Clearing extra state 1001 means a later start does not send the resume option 501, which
        // is meant for resuming after the surface was destroyed.
        mState.removeExtraState(1001);
    }

    /**
     * Deselects the player's active subtitle under a new switch task. The request info's referer
     * is set to the original-subtitle name before addTask, so the task records that name. A
     * duplicate task is only reported. When the player has no selected subtitle the task is
     * cancelled. Otherwise info 128 is sent with an empty name and the player deselects with the
     * task id, whose result comes back as message 130.
     */
    private void deselectSubtitle(TVKTrackInfo trackInfo) {
        mPlaybackInfo.getRequestInfo().setReferer("tvk_original_subtitle_track_name");
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(2,
                mPlaybackInfo.getRequestInfo());

        // The index comes from the player's own track list, not from the wrapper's track infos.
        int subtitleIndex = TVKPlayerWrapperHelper.PlayerHelper.findSelectedSubtitleIndex(mPlayer.getTrackInfo());
        if (ret.resultCode == 1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 1;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "switch subtitle track model : add task when select, but duplicate , subtitle name :"
                    + ret.request.getReferer();
            processException(e);
            return;
        }
        if (subtitleIndex == -1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.state = mState.copy();
            e.commInfo.type = 1;
            e.commInfo.message = "switch subtitle , deselect , but no selected track in player ";
            processException(e);
            // The task added above is cancelled so it does not stay pending in the switch model.
            mSwitcher.cancelTask(2, ret.taskId);
            return;
        }
        mWrapperListener.onInfo(this,
                128,
                0L,
                0L,
                "");
        mPlayer.deselectTrack(subtitleIndex, ret.taskId);
    }

    /**
     * Selects a subtitle by name under a new switch task; the result arrives as message 130 and is
     * matched by task id in handlePlayerSelectTrack.
     */
    private void selectSubtitle(TVKTrackInfo trackInfo) {
        String subtitleName = trackInfo.name;
        // The player index is looked up before the task is added, but only checked after info 128,
        // so a failure is reported as a start followed by a 129 end event.
        int subtitleIndex = TVKPlayerWrapperHelper.PlayerHelper.findSubtitleIndexByName(subtitleName,
                mPlayer.getTrackInfo());
        mPlaybackInfo.getRequestInfo().setReferer(subtitleName);
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(2,
                mPlaybackInfo.getRequestInfo());
        if (ret.resultCode == 1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 1;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "switch subtitle track model : add task when select, but duplicate , subtitle name :"
                    + ret.request.getReferer();
            processException(e);
            return;
        }
        mWrapperListener.onInfo(this,
                128,
                0L,
                0L,
                subtitleName);
        if (subtitleIndex == -1) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.state = mState.copy();
            e.commInfo.type = 1;
            e.commInfo.message = "switch subtitle , but player track id -1, failed ";
            processException(e);
            // The task is cancelled and info 129 closes the 128 sent above, so listeners do not
            // wait for a switch that never reaches the player.
            mSwitcher.cancelTask(2, ret.taskId);
            mWrapperListener.onInfo(this,
                    129,
                    0L,
                    0L,
                    subtitleName);
            return;
        }
        // The task id is passed to the player, which echoes it in message 130.
        mPlayer.selectTrack(subtitleIndex, ret.taskId);
    }

    /**
     * Switches the audio track. The track must be a TVKTrackInfoWithAudio, since it is cast
     * without a check. Tracks that are external or already have a play URL are switched at once
     * through selectAudioTrack(RequestInfo); others need a new CGI request of type 3, whose answer
     * reaches the same method. The request info's user agent carries the track name and its start
     * time carries the task id.
     */
    private void selectAudioTrack(TVKTrackInfo info, boolean isUserSelect) throws TVKPlayerWrapperException {
        if (invalidCall(12)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 3;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "switch audio track, but state is error : " + mState;
            e.errInfo.model = 200;
            e.errInfo.code = 111003;
            processException(e);
            return;
        }
        if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.type = 3;
            e.commInfo.state = mState.copy();
            e.commInfo.message = "state error, not support multi audioTrack";
            e.errInfo.model = 200;
            e.errInfo.code = 111002;
            processException(e);
            return;
        }
        // Suspend state 103 marks the audio switch as pending; stopInner clears it and the failure
        // paths below reset it to 100.
        mState.changeSuspendState(103);
        String switchAudioName = info.name;
        TVKNetVideoInfo.AudioTrackInfo audioTracks = ((TVKTrackInfoWithAudio) info).audioTrack;
        TVKTrackInfoWithAudio trackInfoWithAudio = (TVKTrackInfoWithAudio) info;
        int track_domain_type = trackInfoWithAudio.sourceType;
        if (track_domain_type == TVKTrackInfoWithAudio.EXTERNAL_AUDIOTRACK
                || audioTracks != null && !TextUtils.isEmpty(audioTracks.getAudioPlayUrl())) {
            // A switch requested through selectTrack sends info 524 and uses 9999 as its id, which
            // handlePlayerSelectTrack answers by reading the audio name back from the player; a
            // preset selection uses -1 so selectAudioTrack(RequestInfo) creates a real task.
            if (!isUserSelect) {
                notifyAudioTrackInfoEvent(524, switchAudioName);
                mPlaybackInfo.getRequestInfo().setStartTime(9999L);
            } else {
                mPlaybackInfo.getRequestInfo().setStartTime(-1L);
            }
            mPlaybackInfo.getRequestInfo().setUserAgent(switchAudioName);
            // The current position is saved before the switch so getCurrentPosition and a later
            // prepare can fall back to it.
            mPlaybackInfo.setElapsedTime(mPlayer.getCurrentPositionMs());
            selectAudioTrack(mPlaybackInfo.getRequestInfo());
        } else {
            // 无单独播放地址的音轨需要重新请求视频信息
            mPlaybackInfo.getRequestInfo().setUserAgent(switchAudioName);
            mPlaybackInfo.setElapsedTime(mPlayer.getCurrentPositionMs());
            // A task of type 1 is added first; its id travels in the request info's start time
            // through CGI request type 3 and back into selectAudioTrack(RequestInfo).
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(1, mPlaybackInfo.getRequestInfo());
            if (ret.resultCode == 0) {
                notifyAudioTrackInfoEvent(524, switchAudioName);
                mPlaybackInfo.getRequestInfo().setStartTime(ret.taskId);
                mWrapperCGI.request(3, mPlaybackParams, mPlaybackInfo);
            } else if (ret.resultCode == 1) {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();
                e.commInfo.type = 1;
                e.commInfo.state = mState.copy();
                e.commInfo.message = "switch audio track model : add task, but duplicate, no re video info";
                processException(e);
            }
        }
    }

    @Override
    public void addTrackInfo(TVKTrackInfo info) {
        // Tracks added here join the wrapper's list; setupPresetMediaTrack adds their sources on
        // the next prepare.
        if (invalidCall(35)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "addTrackInfo, error state";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(35);
        mPlaybackInfo.addTrackInfo(info);
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        // A rejected call returns an empty array rather than null, so callers can iterate the
        // result without a check.
        if (invalidCall(36)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "addTrackInfo, error state";
            processException(exception);
            return new TVKTrackInfo[0];
        }
        TVKTrackInfo[] tvkTrackInfos = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        if (tvkTrackInfos == null) {
            return new TVKTrackInfo[0];
        }
        return tvkTrackInfos;
    }

    @Override
    public void selectTrack(int index) {
        // Index is a position in the wrapper's track list, the same list getTrackInfo returns.
        if (invalidCall(37)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, error state";
            processException(exception);
            return;
        }
        TVKTrackInfo[] tracks = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        if (index >= tracks.length || index < 0) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, index out of range.";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(37);
        // Choosing a track that is already selected does nothing and sends no events.
        if (tracks[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been selected.");
            return;
        }
        // Type 3 is subtitles and type 2 audio; other selected tracks of the same type are cleared
        // first, so at most one per type is marked selected. Example: with tracks [original audio
        // (selected), dubbed audio, subtitle], selectTrack(1) clears index 0, marks index 1 and
        // starts the audio switch.
        if (tracks[index].trackType == 3) {
            for (TVKTrackInfo info : mPlaybackInfo.getTrackInfos()) {
                if (info.trackType == 3
                        && info.isSelected) {
                    info.isSelected = false;
                }
            }
            // The flag is set before the switch is requested, so getSelectedTrack reports the new
            // track while the switch is still running.
            tracks[index].isSelected = true;
            selectSubtitle(tracks[index]);
        } else if (tracks[index].trackType == 2) {
            for (TVKTrackInfo info : mPlaybackInfo.getTrackInfos()) {
                if (info.trackType == 2
                        && info.isSelected) {
                    info.isSelected = false;
                }
            }
            tracks[index].isSelected = true;
            selectAudioTrack(tracks[index], false);
        } else {
            TVKLogUtil.i(mTag, "the media track not supported.");
        }
    }

    @Override
    public void deselectTrack(int index) {
        // Only subtitle tracks can be deselected; audio and other types just log.
        if (invalidCall(39)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "deselectTrack, error state";
            processException(exception);
            return;
        }
        TVKTrackInfo[] tracks;
        tracks = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        if (index >= tracks.length || index < 0) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, index out of range.";
            processException(exception);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(39);
        if (!tracks[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been deselected.");
            return;
        }
        if (tracks[index].trackType == 3) {
            tracks[index].isSelected = false;
            deselectSubtitle(tracks[index]);
        } else {
            TVKLogUtil.i(mTag, "the media track not supported.");
        }
    }

    @Override
    public int getSelectedTrack(int trackType) {
        // Returns the index within the whole track list, not within the tracks of that type.
        // Example: for [original audio, subtitle A (selected)], getSelectedTrack(3) returns 1;
        // with none selected the result is -1.
        if (invalidCall(38)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.type = 1;
            exception.commInfo.message = "selectTrack, error state";
            processException(exception);
            return -1;
        }
        TVKTrackInfo[] tracks = mPlaybackInfo.getTrackInfos().toArray(new TVKTrackInfo[0]);
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].trackType != trackType) {
                continue;
            }
            if (tracks[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param userInfo  播放用户信息
     * @param videoInfo 播放视频信息
     * @param definition 切换的清晰度
     * @param reopen 是否重新开始
     * @throws TVKPlayerWrapperException
     */
    private void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition, boolean reopen)
            throws TVKPlayerWrapperException {
        // Shared by the public switch methods. With reopen it sets suspend state 102, sends info
        // 522 mode 2, stops the player and sends CGI request 2, whose answer prepares the player
        // again. Without reopen it sets suspend 101 and adds task 0. The CGI answer to request 1
        // then calls the player's switchDefinition, and message 111 reports the outcome.
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 3;
            e.commInfo.playerState = mState.copy();
            e.commInfo.message = "switch definition, but state is error : " + mState;
            e.errInfo.module = 200;
            e.errInfo.errorCode = 111003;

            processException(e);
            return;
        }

        // A null video info is reported as a parameter error with code 111002; null net video info
        // is treated as a state error, since no earlier CGI answer exists to switch from.
        if (null == videoInfo) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 3;
            e.commInfo.playerState = mState.copy();
            e.commInfo.message = "switch definition, but play video info is null";
            e.errInfo.module = 200;
            e.errInfo.errorCode = 111002;

            processException(e);

            return;
        }

        if (null == mPlaybackInfo.getNetVideoInfo()) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 3;
            e.commInfo.playerState = mState.copy();
            e.commInfo.message = "switch definition, but state error, net video info null";
            e.errInfo.module = 200;
            e.errInfo.errorCode = 111003;

            processException(e);
            return;
        }

        TVKLogUtil.i(mTag, (reopen ? "reopen" : "") + " switch definition to " + definition);

        // The new user info, video info and definition replace the stored ones, so later requests
        // and retries use them.
        mPlaybackParams.setUserInfo(userInfo);
        mPlaybackParams.setVideoInfo(videoInfo);
        mPlaybackParams.setDefinition(definition);

        // The request info is filled from the params' request getters, which the CGI model reads
        // when the request is sent.
        mPlaybackInfo.getRequestInfo().setVideoInfo(mPlaybackParams.getRequestVideoInfo());
        mPlaybackInfo.getRequestInfo().setDefinition(mPlaybackParams.getRequestDefinition());

        if (reopen) {
            mState.changeSuspendState(102);
            notifyDefinitionEvent(522, 2);

            // The player is stopped before the request goes out, so getCurrentPosition returns the
            // elapsed time saved by stopInner until the reopened player is prepared.
            stopInner();
            sendCGIRequest(2);
        } else {
            mState.changeSuspendState(101);
            // Task type 0 is the user definition switch; the status returned tells whether a
            // request is needed.
            TVKPlayerWrapperSwitchModel.Ret retVO = mSwitcher.addTask(0, mPlaybackInfo.getRequestInfo());

            if (retVO.result == 0) {
                notifyDefinitionEvent(522, 1);
                // The video info returned with the task replaces the request's video info before
                // request type 1 is sent.
                mPlaybackInfo.getRequestInfo().setVideoInfo(retVO.videoInfo);
                sendCGIRequest(1);
            } else if (retVO.result == 1) {
                TVKPlayerWrapperException e = new TVKPlayerWrapperException();

                e.commInfo.level = 1;
                e.commInfo.playerState = mState.copy();
                e.commInfo.message = "switch definition : add task, but duplicate, no re video info";

                processException(e);
                notifyDefinitionEvent(522, 1);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException {
        // Uses the stored user and video info; the three-argument overload it calls repeats the
        // state check with its own api id.
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, error state";
            e.commInfo.playerState = mState.copy();

            processException(e);
            return;
        }

        if (definition == null) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, definition null";
            e.commInfo.playerState = mState.copy();

            processException(e);
            return;
        }

        switchDefinition(mPlaybackParams.getUserInfo(), mPlaybackParams.getVideoInfo(), definition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
        // Null user or video info falls back to the stored values, so a caller may change only the
        // definition.
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, error state";
            processException(e);
            return;
        }

        if (definition == null) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, definition null";
            processException(e);
            return;
        }

        if (userInfo == null)
            userInfo = mPlaybackParams.getUserInfo();
        if (videoInfo == null)
            videoInfo = mPlaybackParams.getVideoInfo();

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(11);
        switchDefinition(userInfo, videoInfo, definition, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException {
        // Same checks as switchDefinition, but the player is stopped and prepared again instead of
        // switching in place.
        if (invalidCall(11)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, error state";
            processException(e);
            return;
        }

        if (definition == null) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "switchDefinition, definition null";
            processException(e);
            return;
        }

        // Monet is stopped before the reopen, since the player will be rebuilt;
        // getMonetPlayerProcess creates a new plugin if an effect is needed after it.
        if (null != mMonetPlugin) {
            TVKLogUtil.i("TPMonetPlayerProcess", "reopen player, stop monet");
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
        }

        if (userInfo == null)
            userInfo = mPlaybackParams.getUserInfo();
        if (videoInfo == null)
            videoInfo = mPlaybackParams.getVideoInfo();

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(11);
        switchDefinition(userInfo, videoInfo, definition, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Release runs releaseInner, which recycles every model in its finally block, so the
        // wrapper cannot be used again after this call.
        if (invalidCall(13)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "release, error state";
            processException(e);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(13);
        releaseInner();
    }

    // 媒体控制接口
    @Override
    public void seekTo(int msec) {
        // Plain seek, mode 0.
        if (invalidCall(14)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekTo, error state";
            processException(e);
            return;
        }

        // Before state 5 the player may not accept a seek yet, so the target and mode are kept;
        // onPrepared repeats the seek and clears them. Example: seekTo(30000) during prepare
        // stores 30000 and mode 0, and onPrepared seeks to 30000 with mode 0.
        if (mState.less(5)) {
            mPlaybackInfo.setPosition(msec); // 保存用户seek到的进度
            // The buffer count field carries the seek mode here; onPrepared passes it to
            // seekToInner as the mode.
            mPlaybackInfo.setBufferCount(0);
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(14);

        seekToInner(msec, 0);
    }

    @Override
    public void seekToAccuratePos(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekToAccuratePos, error state";
            processException(e);
            return;
        }

        if (mState.less(5)) {
            mPlaybackInfo.setPosition(msec); // 保存用户seek到的进度
            // Mode 3 is stored so the replay in onPrepared uses the accurate seek as well.
            mPlaybackInfo.setBufferCount(3);
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(14);

        seekToInner(msec, 3);
    }

    @Override
    public void seekToAccuratePosFast(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekToAccuratePosFast, error state";
            processException(e);
            return;
        }

        // TVK 暂不支持
        TVKPlayerWrapperException e = new TVKPlayerWrapperException();

        e.commInfo.playerState = mState.copy();
        e.commInfo.level = 3;
        e.commInfo.message = "seekToAccuratePosFast, unsupported api now";
        processException(e);
    }

    @Override
    public void seekForLive(long offsetTime) {
        if (invalidCall(34)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekForLive, error state";
            processException(e);

            return;
        }

        // An offset of 0 is rejected; -1 is allowed and asks seekForLiveInner for a new CGI
        // request.
        if (offsetTime == 0L) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "seekForLive, position error";
            processException(e);

            return;
        }

        // Logged with api id 14, the seek id, although the state check above used 34.
        TVKPlayerWrapperHelper.LogHelper.executeApiCall(14);
        seekForLiveInner(offsetTime);
    }

    @Override
    public boolean setOutputMute(boolean enable) {
        if (invalidCall(15)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setOutputMute, error state";
            processException(e);
            return false;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(15);
        // The flag is kept in the params so setupPlayerOptionalParams applies it again to the next
        // player prepare.
        mPlaybackParams.setOutputMute(enable);

        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());
        return true;
    }

    @Override
    public boolean getOutputMute() {
        // Api id 25 is shared by the getter checks for mute and loopback.
        if (invalidCall(25)){
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getOutputMute, error state";
            processException(e);
            return false;
        }

        return mPlaybackParams.isOutputMute();
    }

    @Override
    public void setLoopback(boolean loop) {
        if (invalidCall(16)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setLoopback, error state";
            processException(e);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(16);
        mPlaybackParams.setLoopback(loop);

        // The loop ends before the skipped tail. Example: duration 600000 ms with a skip-end of
        // 30000 ms loops from the start position to 570000 ms. This reads media info, so it needs
        // a prepared media duration.
        mPlayer.setLoopback(loop, mPlaybackParams.getStartPositionMs(),
                (mPlaybackInfo.getMediaInfo().getDurationMs() - mPlaybackParams.getSkipEndPositionMs()));
    }

    @Override
    public void setLoopback(boolean loop, long startMilli, long endMilli) {
        if (invalidCall(16)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setLoopback, error state";
            processException(e);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.executeApiCall(16);
        mPlaybackParams.setLoopback(loop);

        // Explicit loop bounds are passed as given; only the loop flag is stored in the params.
        mPlayer.setLoopback(loop, startMilli, endMilli);
    }

    @Override
    public boolean isLoopBack() {
        if (invalidCall(25)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "isLoopBack, error state";
            processException(e);
            return false;
        }

        return mPlaybackParams.isLoopback();
    }

    @Override
    public void setAudioGainRatio(float gain) {
        if (invalidCall(17)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "setAudioGainRatio, error state";
            processException(e);
            return;
        }

        // Stored so setupPlayerOptionalParams applies the same gain on the next prepare; no
        // api-call log is written for this call.
        mPlaybackParams.setAudioGainRatio(gain);
        mPlayer.setAudioGainRatio(gain);
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException {
        // Capture is refused while the suspend state is 102, 105 or 104, when the player has been
        // stopped for a reopen, live seek or retry.
        if (mState.suspendIs(102, 105, 104)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "captureImageInTime, error state";
            processException(e);
            return -1;
        }

        if (invalidCall(31)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "captureImageInTime, error state";
            processException(e);
            return -1;
        }

        // Zero width and height pass this check; only negative sizes are refused.
        if (width < 0 || height < 0) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "captureImageInTime, width, height less 0";
            processException(e);
            return -1;
        }

        TPCaptureParams tpCaptureParams;
        tpCaptureParams = new TPCaptureParams();
        tpCaptureParams.width = width;
        tpCaptureParams.height = height;
        tpCaptureParams.format = 37;

        // Tolerances come from config, and zero or negative values become 0. Example: a
        // before-tolerance of 500 gives 500, one of -1 gives 0.
        long captureFramePlusToleranceBefore = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue()
                : 0;
        long captureFramePlusToleranceAfter = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue()
                : 0;

        tpCaptureParams.requestedTimeMsToleranceBefore = captureFramePlusToleranceBefore;
        tpCaptureParams.requestedTimeMsToleranceAfter = captureFramePlusToleranceAfter;

        // The result comes back later through onCaptureVideoSuccess or onCaptureVideoFailed of
        // mPlayerListener, so the return value 0 only means the request was sent.
        mPlayer.captureVideo(tpCaptureParams, mPlayerListener);
        return 0;
    }

    @Override
    public void pauseDownload() {
        if (invalidCall(18)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "pauseDownload, error state";
            processException(e);
            return;
        }

        // Download pause and resume go straight to the player with no change to wrapper state.
        mPlayer.pauseDownload();
    }

    @Override
    public void resumeDownload() {
        if (invalidCall(19)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.reportType = 3;
            e.commInfo.message = "resumeDownload, error state";
            processException(e);

            return;
        }

        mPlayer.resumeDownload();
    }

    @Override
    public int getBufferPercent() {
        if (invalidCall(20)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getBufferPercent, error state";
            e.commInfo.reportType = 3;
            processException(e);

            return 0;
        }

        // Returns the percentage that handleDownloadProgress stores through setPlaybackSpeed,
        // clamped there to 0..100.
        return mPlaybackInfo.getPlaybackSpeed();
    }

    @Override
    public long getDuration() {
        if (invalidCall(21)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getDurationMs, error state";
            e.commInfo.reportType = 3;
            processException(e);
            return 0L;
        }

        // The duration is the one kept in media info, set when the player is prepared or a
        // definition switch succeeds.
        return mPlaybackInfo.getMediaInfo().getDurationMs();
    }

    @Override
    public int getDownloadSpeed(int unit) {
        // Unlike the other getters, a rejected call throws IllegalStateException here instead of
        // returning a default.
        if (invalidCall(22)) {
            throw new IllegalStateException("getDownloadSpeed, error state :" + mState);
        }

        // The value is the last downloadSpeedKBps stored by handleDownloadProgress.
        return mPlaybackInfo.getDownloadSpeed();
    }

    @Override
    public long getCurrentPosition() {
        if (invalidCall(23)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getCurrentPosition, error state";
            e.commInfo.reportType = 3;

            processException(e);

            return 0L;
        }

        // During suspend states 102, 104 and 105 the player has been stopped, so the position
        // saved by stopInner or retry is returned instead of asking the player.
        if (mState.suspendIs(102)) {
            return mPlaybackInfo.getElapsedTime();
        } else if (mState.suspendIs(104)) {
            return mPlaybackInfo.getElapsedTime();
        } else if (mState.suspendIs(105)) {
            return mPlaybackInfo.getElapsedTime();
        }

        // Only while playing or paused is the player asked; the result is cached so later calls in
        // other states return the last known position.
        if (mState.is(6, 7)) {
            long TmpPosition = mPlayer.getCurrentPositionMs();
            mPlaybackInfo.setElapsedTime(TmpPosition);
        }

        // Going past the preview limit is reported at level 2 with code 111012, which stops
        // playback and calls onPermissionTimeout; the position is still returned.
        if (TVKPlayerWrapperHelper.PlayerHelper.isPreviewTimeout(mPlaybackInfo, mPlaybackInfo.getElapsedTime())) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 2;
            e.errInfo.subCode = 111012;
            e.errInfo.errorCode = 111012;
            e.errInfo.module = 200;
            e.commInfo.message = "player position [preview permission timeout] error";
            processException(e);

            return mPlaybackInfo.getElapsedTime();
        }

        return mPlaybackInfo.getElapsedTime();
    }

    @Override
    public int getVideoWidth() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getVideoWidth, error state";
            processException(e);

            return 0;
        }

        // Width and height here come from media info's getWidth and getHeight.
        return mPlaybackInfo.getMediaInfo().getWidth();
    }

    @Override
    public int getVideoHeight() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getVideoHeight, error state";
            processException(e);

            return 0;
        }

        return mPlaybackInfo.getMediaInfo().getHeight();
    }

    @Override
    public int getVideoRotation() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getVideoRotation, error state";
            processException(e);

            return 0;
        }

        return mPlaybackInfo.getMediaInfo().getRotation();
    }

    @Override
    public long getPlayedTime() {
        if (invalidCall(26)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getPlayedTime, error state";

            processException(e);
            return 0L;
        }

        // Returns the start position kept in the playback info.
        return mPlaybackInfo.getStartPosition();
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        if (invalidCall(27)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getCurNetVideoInfo, error state";
            processException(e);

            return null;
        }

        return mPlaybackInfo.getNetVideoInfo();
    }

    @Override
    public boolean isPlaying() {
        if (invalidCall(28)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "isPlaying, error state";
            e.commInfo.reportType = 3;

            processException(e);

            return false;
        }

        // State 6 is the one startInner sets, and state 7 the one pauseInner sets.
        return mState.is(6);
    }

    @Override
    public boolean isPausing() {
        if (invalidCall(28)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "isPausing, error state";
            e.commInfo.reportType = 3;

            processException(e);

            return false;
        }

        return mState.is(7);
    }

    @Override
    public String getStreamDumpInfo() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "getStreamDumpInfo, error state";
            processException(e);

            return null;
        }

        return mPlaybackInfo.getMediaInfo().getStreamDumpInfo();
    }

    // Monitor interface
    @Override
    public void onRealTimeInfoChange(int what, Object data) throws IllegalArgumentException {
        // Only the real-time info types 1 and 6 are acted on; any other type is ignored.
        if (invalidCall(32)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.playerState = mState.copy();
            e.commInfo.level = 1;
            e.commInfo.message = "onRealTimeInfoChange, error state";
            e.commInfo.reportType = 3;
            processException(e);

            return;
        }

        handleRealTimeInfoMsg(what, data);
    }

    /**
     * Type 1 sets the proxy's active flag: value 0 active, value 1 not active, anything else only
     * logged. Type 6 takes a map of skip positions and updates the end skip.
     */
    private void handleRealTimeInfoMsg(int type, Object value)
    {
        switch (type) {
            case 1: {
                if (value != null && (value instanceof Integer)) {
                    if ((int)value == 0) {
                        TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : active");
                        mPlayerProxy.setIsActive(true);
                    } else if ((int) value == 1) {
                        TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : non-active");
                        mPlayerProxy.setIsActive(false);
                    }
                } else {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value invalid ");
                }
            }
            break;
            case 6: {
                if (value != null && (value instanceof Map)) {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value : " + value);
                    // The map is cast without checking its key and value types; a map with other
                    // types would fail only when its entries are read.
                    Map<Integer, Long> skipPos = (Map<Integer, Long>)value;
                    updateEndPos(skipPos);
                } else {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value invalid ");
                }
            }
            break;
            default: {
            }
        }
    }

    /**
     * Only key 2, the end skip, is read; a negative or zero value becomes 0. Example: {2: 15000}
     * sets a 15000 ms end skip, {2: -5} sets 0. The result is sent to the player at once as
     * optional param 500.
     */
    private void updateEndPos(Map<Integer, Long> skipPos)
    {
        for (Map.Entry<Integer, Long> entry : skipPos.entrySet()) {
            switch (entry.getKey()) {
                case 2: {
                    mPlaybackParams.setSkipEndPos(entry.getValue() > 0 ? entry.getValue() : 0);
                }
                break;
            }
        }
        TVKLogUtil.i(mTag, "updateEndPos,skip end time=" + mPlaybackParams.getSkipEndPos());

        if (null != mPlayer) {
            TPOptionalParam param = new TPOptionalParam().buildLong(500, mPlaybackParams.getSkipEndPos());
            mPlayer.setPlayerOptionalParam(param);
        }
    }

    @Override
    public void setOnVideoCGIedListener(ITVKPlayerWrapper.OnVideoCGIedListener listener) {
        // For this and the next two setters a rejected call returns without registering the
        // listener.
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoCGIedListener, error state";
            processException(exception);
            return;
        }

        mWrapperListener.setVideoCGIedListener(listener);
    }

    @Override
    public void setOnVideoPreparingListener(ITVKPlayerWrapper.OnVideoPreparingListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoPreparingListener, error state";
            processException(exception);
            return;
        }

        mWrapperListener.setVideoPreparingListener(listener);
    }

    @Override
    public void setOnVideoPreparedListener(ITVKPlayerWrapper.OnVideoPreparedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoPreparedListener, error state";
            processException(exception);
            return;
        }

        mWrapperListener.setVideoPreparedListener(listener);
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKPlayerWrapper.OnNetVideoInfoListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnNetVideoInfoListener, error state";
            processException(exception);
        }

        // Unlike the three setters above, a rejected call here is reported but does not return, so
        // the listener is still registered; the setters below behave the same way.
        mWrapperListener.setNetVideoInfoListener(listener);
    }

    @Override
    public void setOnCompletionListener(ITVKPlayerWrapper.OnCompletionListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnCompletionListener, error state";
            processException(exception);
        }

        mWrapperListener.setCompletionListener(listener);
    }

    @Override
    public void setOnLoopbackChangedListener(ITVKPlayerWrapper.OnLoopBackChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnLoopbackChangedListener, error state";
            processException(exception);
        }

        mWrapperListener.setLoopBackChangedListener(listener);
    }

    @Override
    public void setOnPermissionTimeoutListener(ITVKPlayerWrapper.OnPermissionTimeoutListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnPermissionTimeoutListener, error state";
            processException(exception);
        }

        mWrapperListener.setPermissionTimeoutListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(ITVKPlayerWrapper.OnSeekCompleteListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnSeekCompleteListener, error state";
            processException(exception);
        }

        mWrapperListener.setSeekCompleteListener(listener);
    }

    @Override
    public void setOnCaptureImageListener(ITVKPlayerWrapper.OnCaptureImageListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnCaptureImageListener, error state";
            processException(exception);
        }

        mWrapperListener.setCaptureImageListener(listener);
    }

    @Override
    public void setOnErrorListener(ITVKPlayerWrapper.OnErrorListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnErrorListener, error state";
            processException(exception);
        }

        mWrapperListener.setErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(ITVKPlayerWrapper.OnInfoListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnInfoListener, error state";
            processException(exception);
        }

        mWrapperListener.setInfoListener(listener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKPlayerWrapper.OnGetUserInfoListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnGetUserInfoListener, error state";
            processException(exception);
        }

        mWrapperListener.setGetUserInfoListener(listener);
    }

    @Override
    public void setOnLogoPositionListener(ITVKPlayerWrapper.OnLogoPositionListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnLogoPositionListener, error state";
            processException(exception);
        }

        mWrapperListener.setLogoPositionListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(ITVKPlayerWrapper.OnVideoSizeChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoSizeChangedListener, error state";
            processException(exception);
        }

        mWrapperListener.setVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnVideoViewChangedListener(ITVKPlayerWrapper.OnVideoViewChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoViewChangedListener, error state";
            processException(exception);
        }

        mWrapperListener.setVideoViewChangedListener(listener);
    }

    @Override
    public void setOnVideoOutputFrameListener(ITVKPlayerWrapper.OnVideoOutputFrameListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnVideoOutputFrameListener, error state";
            processException(exception);
        }

        mWrapperListener.setVideoOutputFrameListener(listener);
    }

    @Override
    public void setOnAudioPcmDataListener(ITVKPlayerWrapper.OnAudioPcmDataListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnAudioPcmDataListener, error state";
            processException(exception);
        }

        mWrapperListener.setAudioPcmDataListener(listener);
    }

    /**
     * 设置字幕数据回调
     */
    @Override
    public void setOnSubtileDataListener(ITVKPlayerWrapper.OnSubtitleDataListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnSubtileDataListener, error state";
            processException(exception);
        }

        mWrapperListener.setSubtitleDataListener(listener);
    }

    @Override
    public void setOnPlayStateChangeListener(ITVKPlayerWrapper.OnPlayerStateChangeListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "setOnPlayStateChangeListener, error state";
            processException(exception);
        }

        mWrapperListener.setStateChangeListener(listener);
    }

    @Override
    public void setOnPlayerProxyListener(ITVKPlayerWrapper.OnPlayerProxyListener listener)
    {
        // No state check: the proxy listener can be set at any time.
        mWrapperListener.setPlayerProxyListener(listener);
    }

    @Override
    public long getPropertyLong(int id) throws IllegalStateException {
        // Reads straight from the player with no state check, and logs each read.
        long value = mPlayer.getPropertyLong(id);
        TVKLogUtil.i(mTag, "paramId=" + id + ", propertyLong=" + value);
        return value;
    }

    @Override
    public String getPropertyString(int id) throws IllegalStateException {
        return mPlayer.getPropertyString(id);
    }

    @Override
    public void setPlayerOptionalParam(TPOptionalParam param)
    {
        // Only params of type 1 are accepted; any other type is dropped. Keys below 500 are kept
        // in the params and applied by setConfigParams on the next prepare, while keys of 500 or
        // more go to the player now. Example: key 100 waits for prepare, key 501 takes effect
        // immediately.
        if (param.getParamType() == 1) {

            // key 小于 500 的参数先存起来，其余直接交给播放器
            if (param.getKey() < 500) {
                mPlaybackParams.setOptionalParam(param);
            } else {
                mPlayer.setPlayerOptionalParam(param);
            }
        }
    }

    /**
     * Returns the first track in the wrapper list with the given type and name, or null for an
     * empty name or no match.
     */
    private TVKTrackInfo findTrack(int trackType, String trackName)
    {
        if (TextUtils.isEmpty(trackName)) {
            return null;
        }
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfos()) {
            if (trackInfo.trackType == trackType && trackInfo.name.equals(trackName)) {
                return trackInfo;
            }
        }
        return null;
    }

    // 音轨切换逻辑
    // 1、切换原音到某某音轨：
    //		audioInfo.name : 参数；
    //		根据name找到播放 url
    //
    // 2、切换某某音轨到原音：
    //		audioInfo.name : 参数；
    //		播放器调用 selectTrack
    private void selectAudioTrack(TVKPlayerWrapperInfo.RequestInfo askInfo) throws TVKPlayerWrapperException {
        // Finishes an audio switch for a request whose user agent holds the track name and whose
        // start time holds the task id, -1 meaning none yet. The original audio track may have no
        // track info; any other track needs a play URL. A pending task must still be the latest,
        // then the player selects the track, adding its source first when the player lacks it.
        // Message 130 later reports the result.
        long trackId = askInfo.getStartTime();
        String trackName = askInfo.getUserAgent();
        TVKTrackInfo trackInfo = findTrack(2, trackName);
        TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = null;

        if (trackInfo != null) {
            TVKTrackInfoWithAudio trackInfoWithAudio = (TVKTrackInfoWithAudio)trackInfo;
            audioTrackInfo = trackInfoWithAudio.audioTrack;
        }

        // Failures before a task exists reset the suspend state to 100 and cancel the task id from
        // the request.
        if (!TVKPlayerWrapperHelper.PlayerHelper.isOriginalAudioName(trackName) && null == audioTrackInfo) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "select audio track, but audio track info is null .";
            processException(exception);
            mState.changeSuspendState(100);
            mSwitcher.cancelTask(1, askInfo.getStartTime());
            return;
        }

        if (!TVKPlayerWrapperHelper.PlayerHelper.isOriginalAudioName(trackName)
                && null != audioTrackInfo
                && TextUtils.isEmpty(audioTrackInfo.getAudioPlayUrl())) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "select audio track, new track, audio track play url null .";
            processException(exception);
            mState.changeSuspendState(100);
            mSwitcher.cancelTask(1, askInfo.getStartTime());
            return;
        }

        // 未指定任务 id 时新建切换任务
        if (trackId == -1) {
            // A new task of type 1 is created when none was given; a duplicate is reported and the
            // earlier task goes on.
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(1, askInfo);
            trackId = ret.taskId;

            if (ret.status == 1) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.category = 1;
                exception.commInfo.state = mState.copy();
                exception.commInfo.message = "switch audio track model : add task when select, but duplicate , track name :" + askInfo.getUserAgent();
                processException(exception);

                return;
            }
        }

        // 检查 task 状态
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.queryTask(1, trackId);

        // Status 2 means no such task is known, so the pending switch is abandoned and the suspend
        // state cleared.
        if (ret.status == 2) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.category = 1;
            exception.commInfo.message = "switch audio track model : video info suc,but non_existent_task";
            exception.commInfo.state = mState.copy();
            processException(exception);
            mState.changeSuspendState(100);
            return;
        }

        // Status 3 means a newer task exists; the suspend state is left alone because that newer
        // task still has to finish. A call carrying id 9999 from selectTrack goes on past these
        // checks only if queryTask reports neither status for it.
        if (ret.status == 3) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.category = 1;
            exception.commInfo.message = "switch audio track model : video info suc,but not_latest_task";
            exception.commInfo.state = mState.copy();
            processException(exception);
            return;
        }

        // 播放器已有该音轨则直接选中，否则先添加音轨源
        int trackIndex = TVKPlayerWrapperHelper.PlayerHelper.findAudioIndexByName(trackName, mPlayer.getTrackInfo());

        // Info 525 is sent before the player select, so listeners see the start before message 130
        // arrives.
        if (trackIndex != -1) {
            notifyAudioTrackInfoEvent(525, trackName);
            mPlayer.selectTrack(trackIndex, trackId);
            return;
        } else {
            if (audioTrackInfo != null) {
                String[] audioPlayUrls = new String[1];
                // The new source has one URL and the track's key id, and is added under the track
                // name so the lookup below can find it.
                audioPlayUrls[0] = audioTrackInfo.getAudioPlayUrl();

                TPDownloadParamData paramData = new TPDownloadParamData();
                paramData.setAudioTrackKeyId(audioTrackInfo.getKeyId());
                mPlayer.addAudioTrackSource(audioPlayUrls, trackName, paramData);
            }
        }

        trackIndex = TVKPlayerWrapperHelper.PlayerHelper.findAudioIndexByName(trackName, mPlayer.getTrackInfo());

        if (trackIndex == -1) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 1;
            exception.commInfo.message = "select audio track, but track id -1, failed .";
            processException(exception);
            mState.changeSuspendState(100);
            // failTask rather than cancelTask marks this task as failed in the switch model, and
            // the suspend state is cleared.
            mSwitcher.failTask(1, trackId);
            return;
        }

        notifyAudioTrackInfoEvent(525, trackName);
        mPlayer.selectTrack(trackIndex, trackId);
    }

    /**
     * 预设媒体轨道配置的封装
     */
    private void setupMediaTrackWrap() {
        // Kept as the single entry point used by playVideoWithMediaSource to add preset tracks
        // before the data source is set.
        setupPresetMediaTrack();
    }

    /**
     * Builds and prepares the player from the media source in the info model. It resets the
     * player, applies optional params and preset tracks, sets the data source by source type,
     * applies HDR10 and super-resolution, picks the output surface and starts prepareAsync.
     * onPrepared takes over when the player is ready.
     */
    private void playVideoWithMediaSource() throws TVKPlayerWrapperException {
        // A missing or invalid source is reported with code 111007 and the player is not reset, so
        // the previous player state stays as it was.
        if (mPlaybackInfo.getMediaSource() == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 2;
            exception.commInfo.message = "play video, but media source in playback info is null";
            exception.errInfo.mainCode = 200;
            exception.errInfo.subCode = 111007;
            exception.errInfo.extCode = 111007;
            processException(exception);
            return;
        }

        if (!mPlaybackInfo.getMediaSource().isValid()) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.category = 2;
            exception.commInfo.message = "play video, but media source in playback info is invalid";
            exception.errInfo.mainCode = 200;
            exception.errInfo.subCode = 111007;
            exception.errInfo.extCode = 111007;
            processException(exception);
            return;
        }

        // Reset comes before any option, so options and tracks from the previous play do not carry
        // over.
        mPlayer.reset();

        try {
            setupPlayerOptionalParams();
            setupMediaTrackWrap();

            // Type 1 uses a file URL plus TP video info, type 2 a plain URL, type 3 a file
            // descriptor plus TP video info; any other type sets no data source.
            if (mPlaybackInfo.getMediaSource().getType() == 1) {
                mPlayer.setTPVideoInfo(mPlaybackInfo.getMediaSource().getTpVideoInfo());
                mPlayer.setDataSource(mPlaybackInfo.getMediaSource().getFileUrl());
            } else if (mPlaybackInfo.getMediaSource().getType() == 2) {
                mPlayer.setDataSource(mPlaybackInfo.getMediaSource().getUrl());
            } else if (mPlaybackInfo.getMediaSource().getType() == 3) {
                mPlayer.setTPVideoInfo(mPlaybackInfo.getMediaSource().getTpVideoInfo());
                mPlayer.setDataSource(mPlaybackInfo.getMediaSource().getFileDescriptor());
            }
        } catch (IOException exception) {
            TVKPlayerWrapperException wrappedException = new TVKPlayerWrapperException();
            wrappedException.commInfo.category = 2;
            wrappedException.commInfo.state = mState.copy();
            wrappedException.commInfo.message = "play video, set dataSource occur exception, " + exception.getMessage();
            wrappedException.errInfo.mainCode = 200;
            wrappedException.errInfo.subCode = 111007;
            wrappedException.errInfo.extCode = 111007;
            processException(wrappedException);
            return;
        } catch (NullPointerException exception) {
            // A null pointer during setup is logged and reported under a fixed id, then the method
            // returns without prepare or a state change.
            TVKLogUtil.e(mTag, "playVideoWithMediaSource NullPointerException");
            new TVKLogReporter().logReport("800009", "hd");
            return;
        }

        // HDR10 and super-resolution run before the surface is chosen, because they may create
        // Monet, which changes where the player should render.
        handleHDR10Enhance();
        handleSuperResolution();
        // A selected track, HDR10 or super-resolution makes a VR render view be released and
        // clears the VR control; a plain render view is left as it is.
        if ((mPlaybackInfo.getSelectedTrack() != -1
                || mPlaybackInfo.isHdr10()
                || mPlaybackInfo.isSuperResolution())
                && mPlaybackParams.getRenderView() instanceof TVKVrRenderControl) {
            // The VR render view is released and the VR control cleared, so no VR rendering runs
            // for this play.
            TVKVrRenderControl vrControl = (TVKVrRenderControl)mPlaybackParams.getRenderView();
            vrControl.releaseRender();
            mPlaybackParams.setVrControl(null);
        }

        // A render view, when present, gets the player's output; Monet's texture or the ready
        // render surface is used only when there is no render view.
        if (mPlaybackParams.getRenderView() != null) {
            mPlayer.setSurface(((ITVKRenderSurface)mPlaybackParams.getRenderView()).getRenderObject());
        } else {
            if ((mMonetPlugin != null) && (mMonetPlugin.getRenderObject() != null)) {
                mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
            } else if (mPlaybackParams.getRenderSurface() != null && mPlaybackParams.getRenderSurface().isSurfaceReady()) {
                mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
            }
        }

        if (mPlaybackParams.getRenderSurface() != null) {
            // mSurfaceCallback is added to the render surface on each play, so surface events
            // during this play reach the handlers of this class.
            mPlaybackParams.getRenderSurface().addSurfaceCallBack(mSurfaceCallback);
        }

        try {
            // Prepare is asynchronous; the TP player calls onPrepared on mPlayerListener when it
            // finishes.
            mPlayer.prepareAsync();
        } catch (IOException exception) {
            TVKPlayerWrapperException wrappedException = new TVKPlayerWrapperException();
            wrappedException.commInfo.category = 2;
            wrappedException.commInfo.state = mState.copy();
            wrappedException.commInfo.message = "play video, prepare tp player occur exception, " + exception.getMessage();
            wrappedException.errInfo.mainCode = 200;
            wrappedException.errInfo.subCode = 111007;
            wrappedException.errInfo.extCode = 111007;
            processException(wrappedException);
            return;
        }

        // For a reopening definition switch, info 523 mode 2 tells listeners the player is
        // starting on the new definition.
        if (mState.suspendIs(102)) {
            notifyDefinitionEvent(523, 2);
        }

        // During suspend states 101, 104 and 106 the state and the preparing callback are left
        // alone, and applySuspendedPlayState decides what happens after prepare.
        if (!mState.suspendIs(101, 104, 106)) {
            mState.changeState(4);
            mWrapperListener.onVideoPreparing(this);
        }
    }

    /**
     * 设置其他播放器可选参数
     *
     */
    private void setupPlayerOptionalParams()
    {
        // 设置播放策略
        int fmt = TVKPlayerWrapperPlayerStrategy.getFormat(mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo());
        // Format and format cache come from the player strategy; the cache value depends on the
        // chosen format, so the format is computed first.
        int formatCache = TVKPlayerWrapperPlayerStrategy.getFormatCache(fmt, mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo());

        // fmt
        TPOptionalParam param = new TPOptionalParam().buildLong(202, fmt);
        mPlayer.setPlayerOptionalParam(param);

        // format cache
        TPOptionalParam param0 = new TPOptionalParam().buildLong(203, formatCache);
        mPlayer.setPlayerOptionalParam(param0);

        TVKPlayerWrapperHelper.LogHelper.logPlayerStrategy(fmt, formatCache);

        // The start position (100) and end skip (500) params are built here but given to the
        // player after the other options below.
        TPOptionalParam param1 = new TPOptionalParam().buildLong(100, mPlaybackInfo.getElapsedTime());
        TPOptionalParam param2 = new TPOptionalParam().buildLong(500, mPlaybackParams.getSkipEndPosition());

        // 音量增益系数
        mPlayer.setAudioGainRatio(mPlaybackParams.getAudioGainRatio());

        // 循环播放 、 循环播放开始时间、循环播放结束时间
        if (mPlaybackParams.isLoopback())
        {
            // Loopback runs from the stored loop start to duration minus the end skip; it is only
            // set when loopback is on, so a reset player is not looped by default.
            mPlayer.setLoopback(mPlaybackParams.isLoopback(), mPlaybackParams.getLoopStartPosition(),
                                mPlaybackInfo.getMediaInfo().getDuration() - mPlaybackParams.getSkipEndPosition());
        }

        // 静音
        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());

        // 播放倍速
        mPlayer.setPlaySpeedRatio(mPlaybackParams.getSpeedRatio());

        // The config string is split on commas; an empty list sends nothing. Example: "A,B" sends
        // a queue of two tags as param 118.
        String tags = TVKMediaPlayerConfig.PlayerConfig.live_hls_tag_array_list.getValue();
        String[] tagArray = TVKUtils.getStringToArray(tags, ",");
        if (tagArray.length > 0)
        {
            TPOptionalParam param3 = new TPOptionalParam().buildQueueString(118, tagArray);
            mPlayer.setPlayerOptionalParam(param3);
        }

        // A group of fixed options is sent only when the params enable extra options.
        if (mPlaybackParams.isExtraOptionsEnabled())
        {
            TPOptionalParam param3 = new TPOptionalParam().buildLong(121, 37);
            TPOptionalParam param4 = new TPOptionalParam().buildLong(405, -1);
            TPOptionalParam param5 = new TPOptionalParam().buildLong(404, -1);
            TPOptionalParam param6 = new TPOptionalParam().buildBoolean(400, false);
            TPOptionalParam param7 = new TPOptionalParam().buildBoolean(119, true);
            mPlayer.setPlayerOptionalParam(param3);
            mPlayer.setPlayerOptionalParam(param4);
            mPlayer.setPlayerOptionalParam(param5);
            mPlayer.setPlayerOptionalParam(param6);
            mPlayer.setPlayerOptionalParam(param7);
        }

        // Param 205 is set to false only when the strategy says the default option is not enabled
        // for this video.
        if (!TVKPlayerWrapperPlayerStrategy.isDefaultOptionEnabled(mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo()))
        {
            TPOptionalParam param3 = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(param3);
        }

        mPlayer.setPlayerOptionalParam(param1);
        mPlayer.setPlayerOptionalParam(param2);

        // HDR 高帧率丢帧
        int hdr_rate = TVKUtils.optInt(
                mPlaybackParams.getVideoInfo().getExtraRequestParamValue("spsfrhdr", String.valueOf(0)), 0);
        if (TVKMediaPlayerConfig.PlayerConfig.hdr_high_frame_rate_drop_enable.getValue() && hdr_rate >= 100)
        {
            TPOptionalParam param3 = new TPOptionalParam().buildBoolean(122, true);
            mPlayer.setPlayerOptionalParam(param3);
        }
        // Config-driven options come last so they follow the strategy options above.
        setConfigParams();
    }

    private void setConfigParams()
    {
        // Applies options driven by config and by the params: jitter, preload buffer, accurate
        // start position, pass-through params stored by setPlayerOptionalParam, and several
        // boolean config switches. Numeric values are sent only when positive, and boolean ones
        // only when their config value is true.
        long jitterValue = TVKPlayerWrapperPlayerStrategy.getJitterValue(mPlaybackParams.getVideoInfo(), mPlaybackInfo.getNetVideoInfo(),
                                                                         mPlaybackInfo.getMode());
        if (jitterValue > 0)
        {
            TPOptionalParam param0 = new TPOptionalParam().buildLong(102, jitterValue);
            mPlayer.setPlayerOptionalParam(param0);
        }

        long buffer_size;
        // Play type 1 uses the live-streaming buffer size; any other type, or a null video info,
        // uses the VOD size.
        if (mPlaybackParams.getVideoInfo() != null && mPlaybackParams.getVideoInfo().getPlayType() == 1)
        {
            // 直播
            buffer_size = TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_livestreaming.getValue();
        }
        else
        {
            // 点播
            buffer_size = TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue();
        }

        if (buffer_size > 0)
        {
            TPOptionalParam param0 = new TPOptionalParam().buildLong(103, buffer_size);
            mPlayer.setPlayerOptionalParam(param0);
        }

        // Accurate start position is only asked for videos shorter than the configured duration,
        // comparing against the net video info's duration.
        if (TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue()
                && mPlaybackInfo.getNetVideoInfo().getDuration()
                < TVKMediaPlayerConfig.PlayerConfig.duration_of_accurate_startpos.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam()
                    .buildBoolean(101, TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        // 透传参数
        if (mPlaybackParams.getOptionalParamList() != null)
        {
            // Params with keys below 500 kept by setPlayerOptionalParam are replayed here on each
            // prepare, in the order they were stored.
            for (TPOptionalParam param : mPlaybackParams.getOptionalParamList())
            {
                mPlayer.setPlayerOptionalParam(param);
            }
        }
        if (TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam()
                    .buildBoolean(201, TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.is_use_neon_optimization.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam()
                    .buildBoolean(115, TVKMediaPlayerConfig.PlayerConfig.is_use_neon_optimization.getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam().buildBoolean(401,
                                                                        TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation
                                                                                                   .getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        // Devices in the configured manufacturer whitelist get a 2000 ms wifi latency threshold
        // (param 409).
        if (TVKCodecUtils.isInListForManufactureCommon(
                TVKMediaPlayerConfig.PlayerConfig.wifi_latency_manufacturer_white_list.getValue()))
        {
            // wifi 延迟时间阈值
            TPOptionalParam param0 = new TPOptionalParam().buildLong(409, 2000);
            mPlayer.setPlayerOptionalParam(param0);
        }
        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0)
        {
            TPOptionalParam param0 = new TPOptionalParam().buildLong(104,
                                                                     TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking
                                                                                               .getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.enable_set_mediacodec_operate_rate.getValue())
        {
            TPOptionalParam param0 = new TPOptionalParam().buildBoolean(208,
                                                                        TVKMediaPlayerConfig.PlayerConfig.enable_set_mediacodec_operate_rate
                                                                                                   .getValue());
            mPlayer.setPlayerOptionalParam(param0);
        }
    }

    /**
     * Adds sources for the wrapper's subtitle and audio tracks, then re-selects the tracks marked
     * selected. Subtitle tracks must be TVKTrackInfoWithSubtitle and audio tracks
     * TVKTrackInfoWithAudio, since both are cast without checks; it runs after the player reset
     * and before the data source is set.
     */
    private void setupPresetMediaTrack()
    {
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfos())
        {
            // 3: 字幕轨道
            if (trackInfo.trackType == 3)
            {
                TVKTrackInfoWithSubtitle trackInfoWithSubtitle = (TVKTrackInfoWithSubtitle) trackInfo;
                List<String> urlList = trackInfoWithSubtitle.subTitle.getUrlList();
                if (urlList != null && !urlList.isEmpty())
                {
                    if (!TextUtils.isEmpty(urlList.get(0)))
                    {
                        // Only the first subtitle URL is used, and only if it is not empty; the
                        // source is added as SubRip text under the track name.
                        String[] allUrl = new String[] {urlList.get(0)};
                        mPlayer.addSubtitleSource(allUrl, "text/x-subrip", trackInfoWithSubtitle.name);
                    }
                }
            }
            // 2: 音频轨道
            else if (trackInfo.trackType == 2)
            {
                TVKTrackInfoWithAudio trackInfoWithAudio = (TVKTrackInfoWithAudio) trackInfo;
                // Audio tracks without a play URL, such as the original track handleMediaTrack
                // adds with an empty AudioTrackInfo, get no extra source.
                if (!TextUtils.isEmpty(trackInfoWithAudio.audioTrack.getAudioPlayUrl()))
                {
                    String[] allUrl = new String[] {trackInfoWithAudio.audioTrack.getAudioPlayUrl()};
                    TPDownloadParamData downloadParamData = new TPDownloadParamData();
                    downloadParamData.setAudioTrackKeyId(trackInfoWithAudio.audioTrack.getKeyId());
                    mPlayer.addAudioTrackSource(allUrl, trackInfoWithAudio.name, downloadParamData);
                }
            }

        }

        // The second pass selects after all sources exist, so a selected track can find its own
        // source in the player.
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfos())
        {
            if (trackInfo.isSelected && trackInfo.trackType == 3)
            {
                selectSubtitle(trackInfo);
            }
            else if (trackInfo.isSelected && trackInfo.trackType == 2)
            {
                if (!TVKPlayerWrapperHelper.PlayerHelper.isOriginalAudioName(trackInfo.name))
                {
                    // A selected non-original audio track goes through selectAudioTrack with
                    // isUserSelect true, so its start time is -1 and a real switch task is
                    // created.
                    selectAudioTrack(trackInfo, true);
                }
            }
        }
    }

    /**
     * 内部开始播放
     *
     * @throws TVKPlayerWrapperException
     */
    private void startInner() throws TVKPlayerWrapperException
    {
        // Extra state 1001 is recorded when the surface was destroyed while playing or paused;
        // restarting from 6 or 7 then sends option 501 before start.
        if (mState.hasExtra(1001))
        {
            // 后台切换恢复时设置重要参数
            if (mState.is(6, 7))
            {
                TVKLogUtil.i(mTag, "start player , back stage resume , set important option id");
                TPOptionalParam optionalParam = new TPOptionalParam().buildLong(501, 1);
                mPlayer.setPlayerOptionalParam(optionalParam);
            }
        }

        try
        {
            mPlayer.start();
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException startException = new TVKPlayerWrapperException();
            startException.commInfo.level = 1;
            startException.commInfo.state = mState.copy();
            startException.commInfo.msg = "start inner, tp player occur exception, " + e.getMessage();
            processException(startException);
        }
        // State 6 is set even when the player threw, since that failure is only reported as a
        // warning.
        mState.changeState(6);
    }

    private void pauseInner() throws TVKPlayerWrapperException
    {
        try
        {
            mPlayer.pause();
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException pauseException = new TVKPlayerWrapperException();
            pauseException.commInfo.level = 1;
            pauseException.commInfo.state = mState.copy();
            pauseException.commInfo.msg = "pause inner, tp player occur exception, " + e.getMessage();
            processException(pauseException);
            return;
        }
        // Reached only when pause succeeded; a failed pause leaves the state as it was.
        mState.changeState(7);
    }

    private void stopInner() throws TVKPlayerWrapperException
    {
        try
        {
            // The position is saved before stopping, so getCurrentPosition can return it while the
            // player is down during a switch, retry or live seek.
            mPlaybackInfo.setElapsedTime(mPlayer.getCurrentPositionMs());

            TVKPlayerWrapperHelper.LogHelper.logStopInfo(mTag, mPlaybackInfo, mState);

            mPlayer.stop();
            mPlayer.reset();

            // The CGI model is reset along with the player, on every stop.
            mWrapperCGI.reset();

            // 通知 Monet 插件
            if (mMonetPlugin != null)
            {
                // Monet is told about the stop with message 2; message 0 is sent after a
                // definition switch request and 1 after a switch succeeds.
                mMonetPlugin.notifyMessage(2, 0, 0);
            }

            if (mPlaybackParams.getRenderSurface() != null)
            {
                mPlaybackParams.getRenderSurface().removeSurfaceCallBack(mMonetSurfaceCallback);
            }
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException stopException = new TVKPlayerWrapperException();
            stopException.commInfo.level = 1;
            stopException.commInfo.state = mState.copy();
            stopException.commInfo.msg = "stop inner, tp player occur exception, " + e.getMessage();
            processException(stopException);
        }
        finally
        {
            // Suspend states 101 and 103, an in-place definition switch and an audio switch, are
            // cleared because the stop ends them; 102, 104, 105 and 106 survive, since their flows
            // stop the player on purpose and wait for the next prepare.
            if (mState.suspendIs(101, 103))
            {
                mState.changeSuspendState(100);
            }

            // Switch tasks of types 0, 1 and 2, definition, audio and subtitle, are reset so
            // results from the stopped player are not matched later.
            mSwitcher.resetSwitch(0, 1, 2);
        }
    }

    private void releaseInner() throws TVKPlayerWrapperException
    {
        try
        {
            // stopInner already resets the player; the extra reset here comes right before
            // release.
            stopInner();
            mPlayer.reset();
            mPlayer.release();
        }
        catch (IllegalStateException e)
        {
            TVKPlayerWrapperException releaseException = new TVKPlayerWrapperException();
            releaseException.commInfo.level = 1;
            releaseException.commInfo.state = mState.copy();
            releaseException.commInfo.msg = "release inner, tp player occur exception, " + e.getMessage();
            processException(releaseException);
        }
        finally
        {
            // Models are recycled and state 12 set in the finally block, so a failing player
            // release still tears the wrapper down.
            for (ITVKPlayerRecycled recycled : mRecycleModes)
            {
                recycled.recycle();
            }
            mState.changeState(12);
            mState.changeSuspendState(100);
        }
    }

    /**
     * Seeks unless the target is beyond the preview limit; that case is reported at level 2 with
     * code 111012, which stops playback and calls onPermissionTimeout. Player failures are only
     * warnings.
     */
    private void seekToInner(int msec, int mode) throws TVKPlayerWrapperException
    {
        // 检查预览
        if (TVKPlayerWrapperHelper.PlayerHelper.isPrePlayEnded(mPlaybackInfo, msec))
        {
            TVKPlayerWrapperException seekException = new TVKPlayerWrapperException();
            seekException.commInfo.state = mState.copy();
            seekException.commInfo.level = 2;
            seekException.errInfo.errorCode = 111012;
            seekException.errInfo.detailCode = 111012;
            seekException.errInfo.errorType = 200;
            seekException.commInfo.msg = "player seek [preview permission timeout] error";
            processException(seekException);
        }
        else
        {
            try
            {
                mPlayer.seekTo(msec, mode);
            }
            catch (IllegalStateException e)
            {
                TVKPlayerWrapperException seekException = new TVKPlayerWrapperException();
                seekException.commInfo.level = 1;
                seekException.commInfo.state = mState.copy();
                seekException.commInfo.msg = "seek inner, tp player occur exception, " + e.getMessage();
                processException(seekException);
            }
        }
    }

    /**
     * Seeks a live stream by replaying it from an offset time. A value with more than 10 digits is
     * taken as milliseconds and divided by 1000. Example: 12345678901234 has 14 digits and becomes
     * 12345678901, while a 10-digit value is kept. Every accepted branch sets suspend state 105,
     * so onPrepared ends the seek with state 5 and onVideoPrepared.
     */
    private void seekForLiveInner(long msec)
    {
        long msec_win = msec;
        if (String.valueOf(msec).length() > 10)
        {
            msec_win = msec / 1000;
        }

        TVKPlayerWrapperHelper.LogHelper.logSeekForLive(mTag, msec, mPlaybackInfo);

        // With a ready playback info and a real offset, the known URLs are reused: the player is
        // stopped, the URLs updated with the seek time and the player prepared again, with no new
        // CGI request.
        if (msec_win != -1 && mPlaybackInfo.isReady())
        {
            mState.changeSuspendState(105);
            mPlaybackParams.setLiveSeekTime(msec_win);
            stopInner();

            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
            playVideoWithMediaSource();
        }
        else if (msec_win == -1 && mPlaybackInfo.isReady())
        {
            mState.changeSuspendState(105);
            mPlaybackParams.setLiveSeekTime(msec_win);

            stopInner();

            sendCGIRequest(7);
        }
        else if (msec_win != -1 && !mPlaybackInfo.isReady())
        {
            mState.changeSuspendState(105);
            mPlaybackParams.setLiveSeekTime(msec_win);

            stopInner();

            sendCGIRequest(7);
        }
        else
        {
            // The remaining case, -1 with no ready info, is only reported as a warning; the player
            // keeps running.
            TVKPlayerWrapperException seekLiveException = new TVKPlayerWrapperException();
            seekLiveException.commInfo.state = mState.copy();
            seekLiveException.commInfo.level = 1;
            seekLiveException.commInfo.msg = "seekForLive , error state or error params";
            processException(seekLiveException);
        }
    }

    /**
     * 处理不同等级的播放器异常
     *
     * @param exception Wrapper异常
     */
    private void processException(TVKPlayerWrapperException exception)
    {
        // Dispatches on commInfo.level: 1 warning, 2 error, 3 fatal, 4 retry, 5 reopen. Fatal and
        // retry may lower the level and call this method again, and any other level value is
        // ignored.
        if (exception == null)
        {
            return;
        }
        if (exception.commInfo.level == 1)
        {
            // 警告异常
            processWarningException(exception);
        }
        else if (exception.commInfo.level == 3)
        {
            // 致命异常
            processFatalException(exception);
        }
        else if (exception.commInfo.level == 2)
        {
            // 错误异常
            processErrorException(exception);
        }
        else if (exception.commInfo.level == 4)
        {
            // 重试异常
            processRetryException(exception);
        }
        else if (exception.commInfo.level == 5)
        {
            // 重置异常
            processReOpenException(exception);
        }
    }

    /**
     * 处理警告异常
     *
     * @param warningException Wrapper警告异常
     */
    private void processWarningException(TVKPlayerWrapperException warningException)
    {
        // A warning is only logged; playback and state are left alone.
        if (warningException.commInfo.level != 1)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(warningException);
    }

    /**
     * 处理致命异常
     *
     * @param fatalException Wrapper致命异常
     */
    private void processFatalException(TVKPlayerWrapperException fatalException)
    {
        // In a debug build the exception is thrown to the caller; TVKPlayerWrapperException is
        // unchecked, since it is thrown here without a throws clause. Otherwise it is lowered to
        // level 2 and handled as an error.
        if (fatalException.commInfo.level != 3)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(fatalException);

        if (TVKSDKMgrWrapper.isDebug)
        {
            throw fatalException;
        }
        else
        {
            fatalException.commInfo.level = 2;
            processException(fatalException);
        }
    }

    /**
     * 处理错误异常
     *
     * @param errorException Wrapper错误异常
     */
    private void processErrorException(TVKPlayerWrapperException errorException)
    {
        // An error stops the player, clears the playback info, resets switch tasks and the suspend
        // state, then calls one listener. Code 111012 means the preview permission ran out and
        // calls onPermissionTimeout without changing the main state; any other code sets state 1
        // and calls onError.
        if (errorException.commInfo.level != 2)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(errorException);

        // 1. stop current player
        stopInner();

        // 2. reset param
        mPlaybackParams.setFormatList(new int[] {1});
        mPlaybackInfo.reset();

        // 3. reset stream
        mSwitcher.resetSwitch(0, 1, 2);

        // 4. reset suspend
        mState.changeSuspendState(100);

        // 5. callback listener
        if (errorException.errInfo.errorCode == 111012)
        {
            // 预览结束
            mWrapperListener.onPermissionTimeout(this);
        }
        else
        {
            mState.changeState(1);
            // The reported type is offset by 10000. Example: an error type of 200 reaches onError
            // as 10200.
            errorException.errInfo.errorType = errorException.errInfo.errorType + 10000;
            mWrapperListener.onError(this, errorException.errInfo.errorType, errorException.errInfo.detailCode,
                                     (int) errorException.commInfo.position, "", errorException.netVideoInfo);
        }
    }

    /**
     * 处理重试异常
     *
     * @param retryException Wrapper重试异常
     */
    private void processRetryException(TVKPlayerWrapperException retryException)
    {
        // Retry type 1 restores the position and definition from the exception, sets suspend state
        // 104 and sends CGI request 6, whose answer prepares the player again. Retry type 2 is
        // handled as an error, and an exception without retry info is dropped.
        if (retryException.commInfo.level != 4)
        {
            return;
        }

        if (retryException.retryInfo == null)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(retryException);

        if (retryException.retryInfo.retryType == 1)
        {
            mPlaybackInfo.setElapsedTime(retryException.commInfo.position);
            mPlaybackInfo.getRequestInfo().setDefinition(retryException.retryInfo.definition);
            // With suspend 104, playVideoWithMediaSource leaves the state alone, and
            // applySuspendedPlayState reports prepared before state 5 or restarts playback if the
            // player was already prepared or playing.
            mState.changeSuspendState(104);

            sendCGIRequest(6);
        }
        else if (retryException.retryInfo.retryType == 2)
        {
            retryException.commInfo.level = 2;
            processException(retryException);
        }
    }

    /**
     * 处理重置异常
     *
     * @param reOpenException Wrapper重置异常
     */
    private void processReOpenException(TVKPlayerWrapperException reOpenException)
    {
        // A reopen sets suspend state 106 and sends CGI request 9; applySuspendedPlayState later
        // reports prepared or restarts, and sends info 529 in the restart case.
        if (reOpenException.commInfo.level != 5)
        {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.logPlayerException(reOpenException);
        mState.changeSuspendState(106);
        sendCGIRequest(9);
    }

    /**
     * 无效调用，异常处理
     *
     * @param nOpt Wrapper调用id
     * @return 有效，返回false，无效返回true
     */
    private boolean invalidCall(int nOpt)
    {
        // True means the call is not allowed in the current state; the rule table belongs to
        // TVKPlayerStateStrategy, keyed by the api id.
        return !TVKPlayerStateStrategy.validStateCall(nOpt, mState);
    }

    /**
     * 无效回调，异常处理
     *
     * @param nEvt  回调到外界监听对象的事件id
     * @param tsMsg 描述信息
     * @return 有效返回false，无效返回true
     */
    private boolean invalidCallBack(int nEvt, String tsMsg)
    {
        // Returns true and reports a warning when the callback id is not valid for the current
        // state; callers then drop the callback.
        if (!TVKPlayerStateStrategy.validStateCallback(nEvt, mState))
        {
            // 异常，状态错误
            TVKPlayerWrapperException callbackException = new TVKPlayerWrapperException();
            callbackException.commInfo.level = 1;
            callbackException.commInfo.msg = "callback :" + tsMsg + " error state";
            callbackException.commInfo.state = mState.copy();
            callbackException.commInfo.reason = 0x02;       // 0x02 状态错误

            processException(callbackException);
            return true;
        }
        return false;
    }

    private void handleOnVideoInfoForNormalOpen()
    {
        // State 3 is the same one the direct URL and descriptor opens set, and listeners then get
        // onVideoCGIed.
        mState.changeState(3);
        mPlayerListener.handleVideoCgiInfo(mPlaybackInfo.getNetVideoInfo());
    }

    /**
     * Log tag for the super-resolution line written when net video info arrives.
     */
    private static final String TAG = "SuperResolution";

    /**
     * Finishes an in-place definition switch once the CGI answer is in. The task must still exist
     * and be the latest. Then HDR10 enhance and super-resolution are reapplied, or VR and Monet
     * are shut down for HDR10 or DRM sources. The player switches to the new source with the task
     * id, and message 111 later reports whether it worked.
     */
    private void handleOnVideoInfoForSwitchDefinition (TVKPlayerWrapperInfo.RequestInfo requestInfo) {

        TVKPlayerWrapperSwitchModel.Ret switchRet = mSwitcher.checkTask(0, requestInfo.getRequestId());
        if (switchRet.status == 2) {


            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.handleType = 1;
            playerWrapperException.commInfo.message = "switch definition : video info suc,but non_existent_task";
            playerWrapperException.commInfo.state = mState.copy();

            this.processException(playerWrapperException);
            return ;

        }

        if (switchRet.status == 3) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.handleType = 1;
            playerWrapperException.commInfo.message = "switch definition : video info suc,but not_latest_task";
            playerWrapperException.commInfo.state = mState.copy();

            this.processException(playerWrapperException);
            return ;

        }
        
        // HDR10 enhance and super resolution only apply to sources that are neither HDR10 nor DRM;
        // for such sources VR and Monet rendering are turned off instead
        if (!mPlaybackInfo.isHdr10() && mPlaybackInfo.getDrmType() == -1) {
            handleHDR10Enhance();
            handleSuperResolution();
        } else {

            // For an HDR10 or DRM source an active VR control is released, info 73 is sent and the
            // player goes back to the plain render surface.
            if (mPlaybackParams.getVRControl() != null) {
                TVKLogUtil.i(mTag, "VR closed by source is HDR10 or DRM");

                mWrapperListener.onInfo(this, 73, 0, 0, null);

                TVKVrRenderControl desc = (TVKVrRenderControl) mPlaybackParams.getVRControl();

                desc.releaseRender();
                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);

                if (mPlaybackParams.getRenderSurface() != null) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }

            }

            if (mMonetAdaptor != null) {
                if (mMonetPlugin != null) {
                    mMonetPlugin.stop();
                    mMonetPlugin = null;
                }
                mMonetAdaptor.setPlugin(null);
                TVKLogUtil.i(mTag, "Monet closed by source is HDR10 or DRM");

                // Info 74 is sent when the HDR type is non-zero, 75 otherwise, so listeners can
                // tell why Monet was closed.
                if (mPlaybackInfo.getHdrType() != 0) {
                    mWrapperListener.onInfo(this, 74, 0, 0, null);
                } else {
                    mWrapperListener.onInfo(this, 75, 0, 0, null);
                }

                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);
                if (mPlaybackParams.getRenderSurface() != null) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }
            }
        }


        if (mPlaybackInfo.getMediaSource() == null) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.state = mState.copy();
            playerWrapperException.commInfo.handleType = 2;
            playerWrapperException.commInfo.message = "switch definition, but media source in playback info is null";
            playerWrapperException.errInfo.errType = 200;
            playerWrapperException.errInfo.errCode = 111007;
            playerWrapperException.errInfo.errDetailCode = 111007;

            this.processException(playerWrapperException);
            return;
        }

        if (!mPlaybackInfo.getMediaSource().isValid()) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.state = mState.copy();
            playerWrapperException.commInfo.handleType = 2;
            playerWrapperException.commInfo.message = "switch definition, but media source in playback info is invalid";
            playerWrapperException.errInfo.errType = 200;
            playerWrapperException.errInfo.errCode = 111007;
            playerWrapperException.errInfo.errDetailCode = 111007;

            this.processException(playerWrapperException);
            return;
        }

        // mode 3 when self adaptive switching is enabled in the config, else mode 2
        int adaptMode = 2;
        // The config value is compared case-insensitively, so "TRUE" also selects mode 3.
        if (mPlaybackParams.getPlayerVideoInfo() != null
                && mPlaybackParams.getPlayerVideoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
            adaptMode = 3;
        }

        try {
            // Source type 1 switches to getUrl and type 3 to getPlayUrl; other source types send
            // no switch to the player, though Monet is still notified below.
            if (mPlaybackInfo.getMediaSource().getSourceType() == 1) {
                notifyDefinitionEvent(523, 1);

                mPlayer.switchDefinition(mPlaybackInfo.getMediaSource().getUrl(), switchRet.taskId,
                        mPlaybackInfo.getMediaSource().getTPVideoInfo(), adaptMode);

            } else if (mPlaybackInfo.getMediaSource().getSourceType() == 3) {
                notifyDefinitionEvent(523, 1);

                mPlayer.switchDefinition(
                        mPlaybackInfo.getMediaSource().getPlayUrl(),
                        switchRet.taskId,
                        mPlaybackInfo.getMediaSource().getTPVideoInfo(), adaptMode);

            }


            if (mMonetPlugin != null) {
                // Monet message 0 is sent after the switch request.
                mMonetPlugin.notifyMessage(0, 0, 0);
            }
        } catch (IllegalStateException exception) {

            TVKPlayerWrapperException playerWrapperException = new TVKPlayerWrapperException();
            playerWrapperException.commInfo.state = mState.copy();
            playerWrapperException.commInfo.handleType = 2;
            playerWrapperException.commInfo.message = "switch definition, tp player occur an exception : " + exception.getMessage();
            playerWrapperException.errInfo.errType = 200;
            playerWrapperException.errInfo.errCode = 111007;

            this.processException(playerWrapperException);
            return;
        }
        
    }

    // VR rendering is not available together with Monet, nor for DRM or HDR10 sources
    @Override
    public ITVKVRControl getVRControl(boolean isKeepLastFrame) {
        // With isKeepLastFrame true a VR control is returned or created; with false any existing
        // one is released and null returned. While Monet is active, or for DRM or HDR10 sources,
        // no control is given and the player is put back on the plain render surface.
        if (isKeepLastFrame) {
            if (mMonetPlugin != null) {
                TVKLogUtil.e(mTag, "getVRControl error, had monet!");
                mPlaybackParams.setVRControl((ITVKVRControl) null);
                return null;
            }
            if (mPlaybackInfo.getDrmType() == -1 && !mPlaybackInfo.isHdr10()) {
                if (mPlaybackParams.getVRControl() != null) {
                    return mPlaybackParams.getVRControl();
                } else {
                    ITVKInnerVRControl control = new TVKVrRenderControl(mPlaybackParams.getContext(), mPlaybackParams.getRenderSurface(), null);

                    ITVKRenderSurface renderSurface = mPlaybackParams.getRenderSurface();

                    // The player is moved to the VR control's surface only once the state number
                    // is 4 or more, which playVideoWithMediaSource sets after prepareAsync; before
                    // that, handleSurfaceCreate routes the surface when it is created.
                    if (mPlayer != null && mState.state() >= 4) {
                        mPlayer.setSurface(((ITVKRenderSurface)control).getRenderObject());

                    }
                    control.setRenderSurface(renderSurface);

                    // The new control is stored in the params, so the next call returns it instead
                    // of building another.
                    mPlaybackParams.setVRControl(control);

                    ((ITVKRenderSurface)control).setFixedSize(mPlaybackInfo.getMediaInfo().getVideoWidth(), mPlaybackInfo.getMediaInfo().getVideoHeight());

                    return control;
                }
            }

            TVKLogUtil.e(mTag, "getVRControl error,drm or hdr10!");

            mPlaybackParams.setVRControl((ITVKVRControl) null);

            if (mPlayer != null) {
                if (mPlaybackParams.getRenderSurface() != null) {
                    mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }
                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);
            }
        } else {
            if (mPlaybackParams.getVRControl() != null) {
                TVKVrRenderControl desc = (TVKVrRenderControl) mPlaybackParams.getVRControl();
                desc.setRenderSurface(null);
                desc.releaseRender();
                mPlaybackParams.setVRControl((ITVKVRControl) null);
                mPlaybackParams.resetRenderSurface((ITVKRenderSurface) mPlaybackParams.getVideoView(), mLooper.getLooper(), mSurfaceCallback);
                // The player is moved back to the plain surface only once it has reached state 4;
                // before that, playVideoWithMediaSource picks the surface itself.
                if (mPlayer != null && mState.state() >= 4) {
                    if (mPlaybackParams.getRenderSurface() != null) {
                        mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
                    } else {
                        mPlayer.setSurface(null);
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Sends a CGI request of the given type, then info 520 and a report; the type number is how
     * TVKPlayerCGICallback chooses the follow-up.
     */
    private void sendCGIRequest(int videoInfoFormat) {

        mWrapperCGI.request(videoInfoFormat, mPlaybackParams, mPlaybackInfo);

        mWrapperListener.onInfo(this, 520, 0, 0, null);

        mReportHelper.onCGIRequest();
    }

    private void notifyAudioTrackInfoEvent(int audio_track, String info) {

        // The track name is converted by the helper before it reaches listeners, so they see the
        // converted name, not the raw one.
        String audio = TVKPlayerWrapperHelper.PlayerHelper.convertAudioTrackName(info);
        mWrapperListener.onInfo(this, audio_track, 0, 0, audio);
    }

    /**
     * Forwards only events 522, 523 and 111 with the mode as the first argument; any other event
     * id is dropped.
     */
    private void notifyDefinitionEvent(int event, int mode) {

        if (event == 522) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition start , mode : " + mode);
            mWrapperListener.onInfo(this, 522, mode, 0, null);
        } else if (event == 523) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition player start , mode : " + mode);
            mWrapperListener.onInfo(this, 523, mode, 0, null);

        } else if (event == 111) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition done , mode : " + mode);
            mWrapperListener.onInfo(this, 111, mode, 0, null);

        }
    }

    /**
     * Self-adaptive switch events carry the definition as the extra: 511 reaches listeners as 523
     * with mode 0, 512 as 512.
     */
    private void notifyDefinitionEvent(int event, Object extraInfo) {

        if (event == 511) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player start , extra: " + extraInfo);
            mWrapperListener.onInfo(this, 523, 0, 0, extraInfo);
        } else if (event == 512) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player end , extra: " + extraInfo);
            mWrapperListener.onInfo(this, 512, 0, 0, extraInfo);
        }
    }

    /**
     * Stores a new CGI answer and derives everything from it in a fixed order: merge into the
     * player video info, start and skip times, live back-play, preview, definitions, format, pay
     * type, DRM, HDR enhance, subtitles, URLs, duration and tracks. Listeners and reports come
     * after that, so they see the processed info.
     */
    private void handleOnVideoInfoDealCommonInfo (int format, TVKNetVideoInfo netVideoInfo) {

        mPlaybackInfo.setNetVideoInfo(netVideoInfo);

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoMergeFromNetVideoInfo(
                mPlaybackParams.getPlayerVideoInfo(), netVideoInfo);

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoStartSkipTime(
                format,
                mPlaybackParams,
                mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoRemoveQuickPlay(mPlaybackParams.getPlayerVideoInfo());

        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoLiveBackPlay(mPlaybackParams.getPlayerVideoInfo(),mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPrePlay(
            mPlaybackParams.getPlayerVideoInfo(), mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoDefinitionList(mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoConvertMediaFormat(mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPayType(mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoDRM(mPlaybackInfo, mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoHDREnhance(mPlaybackInfo, mPlaybackInfo.getNetVideoInfo());

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPresetSubtitle(mPlaybackParams.getPlayerVideoInfo(),
            mPlaybackInfo.getNetVideoInfo());

        // The URL update writes the answer's play URLs into the media source, so a following
        // playVideoWithMediaSource or definition switch uses them.
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(
            mPlaybackInfo, mPlaybackParams);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoMediaInfoDuration(
            mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        // Tracks are merged before the duration adjustment for pre-roll ads and before listeners
        // are told, so getTrackInfo already lists the new tracks when onNetVideoInfo fires.
        handleMediaTrack(netVideoInfo);

        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealMediaDurationWhenHasPAd(
                mPlaybackInfo.getNetVideoInfo(), mPlaybackInfo);

        TVKPlayerWrapperHelper.LogHelper.logVideoInfo(format, mPlaybackInfo);

        mWrapperListener.onNetVideoInfo(this, mPlaybackInfo.getNetVideoInfo());

        if (mPlaybackInfo.getNetVideoInfo().getCurDefinition() != null) {
            TVKLogUtil.i(TAG, "enable sr : " + mPlaybackInfo.getNetVideoInfo().getCurDefinition().getSuperResolution());
        }

        TVKEventParams.GetVInfoResponseParam param = new TVKEventParams.GetVInfoResponseParam();
        param.videoInfo = netVideoInfo;
        param.playerVideoInfo = mPlaybackParams.getPlayerVideoInfo();
        TVKLogUtil.i(mTag, "adsid=" + mPlaybackParams.getPlayerVideoInfo().getSessionId());

        // Info 521 carries the answer together with the player video info for listeners.
        mWrapperListener.onInfo(this, 521, 0, 0, param);

        mReportHelper.onNetVideoInfo(netVideoInfo);

        mReportHelper.reportState(mState, "", null);

        mInnerRichMediaProcess.setVideoInfo(netVideoInfo);
    }

    /**
     * Merges the subtitles and audio tracks of the net video info into the track list,
     * and adds the original audio track when the list has none.
     *
     * @param info net video info
     */
    private void handleMediaTrack(TVKNetVideoInfo info) {
        // Does nothing for a null info.
        if (null == info) {
            return;
        }
        // A null track list is replaced by an empty one so the loops below can run.
        ArrayList<TVKTrackInfo> backupTrackList = mPlaybackInfo.getTrackInfoList();
        if (null == backupTrackList) {
            backupTrackList = new ArrayList<>();
        }
        // update existing subtitle tracks by name, add the others as new tracks
        if (null != info.getSubTitleList() && info.getSubTitleList().size() > 0) {
            for (TVKNetVideoInfo.SubTitle subTitle : info.getSubTitleList()) {
                // Subtitles with empty names are skipped, since tracks are matched by name.
                if (TextUtils.isEmpty(subTitle.getmName())) {
                    TVKLogUtil.w(mTag, "subtitile name is empty.");
                    continue;
                }
                TVKTrackInfo existSubtitleTrack = null;
                for (TVKTrackInfo trackinfo : backupTrackList) {
                    if (trackinfo.trackType != 3) {
                        continue;
                    }
                    // An existing track of the same name gets the new subtitle object, so the
                    // identity check below can match it against the current subtitle.
                    if (trackinfo.name.equals(subTitle.getmName())) {
                        existSubtitleTrack = trackinfo;
                        break;
                    }
                }

                if (null != existSubtitleTrack) {
                    ((TVKTrackInfoWithSubtitle) existSubtitleTrack).subTitle = subTitle;
                } else {
                    TVKTrackInfoWithSubtitle newSubtitle = new TVKTrackInfoWithSubtitle();
                    newSubtitle.sourceType = TVKTrackInfoWithSubtitle.GETVINFO_SUBTITLE;
                    newSubtitle.trackType = 3;
                    newSubtitle.name = subTitle.getmName();
                    newSubtitle.subTitle = subTitle;
                    mPlaybackInfo.addTrackInfo(newSubtitle);
                }
            }
        }

        // select the current subtitle when no subtitle track is selected yet
        boolean realSubtitleSelected = false;
        // The current subtitle from the answer is marked selected only when no subtitle is
        // selected yet, so a user's earlier choice wins.
        for (TVKTrackInfo trackinfo : backupTrackList) {
            if (trackinfo.trackType != 3) {
                continue;
            }

            if (trackinfo.isSelected) {
                realSubtitleSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.SubTitle curSubtitleInfo = info.getCurSubtitle();
        if (!realSubtitleSelected && null != curSubtitleInfo) {
            for (TVKTrackInfo trackinfo : backupTrackList) {
                if (trackinfo.trackType != 3) {
                    continue;
                }
                TVKTrackInfoWithSubtitle thisSubTitle = (TVKTrackInfoWithSubtitle) trackinfo;
                // Matching is by object identity with the answer's current subtitle, so only
                // tracks holding this answer's subtitle objects can match.
                if (thisSubTitle.subTitle == curSubtitleInfo) {
                    thisSubTitle.isSelected = true;
                }
            }
        }


        // update existing audio tracks by name, add the others as new tracks
        for (TVKNetVideoInfo.AudioTrackInfo audiotrackInfo : info.getAudioTrackList()) {
            // Audio tracks with empty names are skipped, as with subtitles.
            if (TextUtils.isEmpty(audiotrackInfo.getAudioTrack())) {
                TVKLogUtil.w(mTag, "audio track name is empty.");
                continue;
            }
            TVKTrackInfo existAudioTrack = null;
            for (TVKTrackInfo trackinfo : backupTrackList) {
                if (trackinfo.trackType != 2) {
                    continue;
                }

                if (trackinfo.name.equals(audiotrackInfo.getAudioTrack())) {
                    existAudioTrack = trackinfo;
                    break;
                }
            }

            if (null != existAudioTrack) {
                ((TVKTrackInfoWithAudio) existAudioTrack).audioTrack = audiotrackInfo;
            } else {
                TVKTrackInfoWithAudio newAudioTrackInfo = new TVKTrackInfoWithAudio();
                newAudioTrackInfo.sourceType = TVKTrackInfoWithAudio.GETVINFO_AUDIOTRACK;
                newAudioTrackInfo.trackType = 2;
                newAudioTrackInfo.name = audiotrackInfo.getAudioTrack();
                newAudioTrackInfo.audioTrack = audiotrackInfo;
                mPlaybackInfo.addTrackInfo(newAudioTrackInfo);
            }
        }

        // select the current audio track when no audio track is selected yet
        boolean realTrackSelected = false;
        // As for subtitles, the answer's current audio track is selected only when no audio track
        // is selected yet.
        for (TVKTrackInfo trackinfo : backupTrackList) {
            if (trackinfo.trackType != 2) {
                continue;
            }

            if (trackinfo.isSelected) {
                realTrackSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.AudioTrackInfo curaudioTrack = info.getCurAudioTrack();
        boolean curTrackMatched = false;
        if (!realTrackSelected && null != curaudioTrack) {
            for (TVKTrackInfo trackinfo : backupTrackList) {
                if (trackinfo.trackType != 2) {
                    continue;
                }
                TVKTrackInfoWithAudio thisAudioInfo = (TVKTrackInfoWithAudio) trackinfo;
                // curTrackMatched records whether the current audio track was selected here; it
                // decides whether the original track below starts selected.
                if (thisAudioInfo.audioTrack == curaudioTrack) {
                    thisAudioInfo.isSelected = true;
                    curTrackMatched = true;
                }
            }
        }
        // add the original audio track if missing; it is selected unless the current audio track was just selected
        boolean existOriginalAudioTrack = false;
        // The original track is found by its fixed name, tvk_original_audio_track_name.
        for (TVKTrackInfo trackinfo : backupTrackList) {
            if (trackinfo.trackType == 2) {
                if (trackinfo.name.equals("tvk_original_audio_track_name")) {
                    existOriginalAudioTrack = true;
                    break;
                }
            }
        }
        if (!existOriginalAudioTrack) {
            TVKTrackInfoWithAudio newaudioTrackInfo = new TVKTrackInfoWithAudio();
            newaudioTrackInfo.sourceType = TVKTrackInfoWithAudio.GETVINFO_AUDIOTRACK;
            newaudioTrackInfo.trackType = 2;
            newaudioTrackInfo.name = "tvk_original_audio_track_name";
            newaudioTrackInfo.audioTrack = null;
            // Example: if no audio track was selected and the current one matched, the original
            // track is added unselected; if nothing matched, it is added selected so one audio
            // track is always marked.
            newaudioTrackInfo.isSelected = !curTrackMatched;
            TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = new TVKNetVideoInfo.AudioTrackInfo();
            // An empty AudioTrackInfo replaces the null, so code that reads its play URL, such as
            // setupPresetMediaTrack, gets an empty value instead of a null pointer.
            newaudioTrackInfo.audioTrack = audioTrackInfo;
            mPlaybackInfo.addTrackInfo(newaudioTrackInfo);
        }
    }

    /**
     * An expired URL is refreshed in place: the player's TP video info is updated without a
     * restart, and exttag is removed from the extra request params.
     */
    private void handleOnVideoInfoForVideoKeyExpire () {

        if (mPlaybackInfo.getMediaSource() != null) {
            mPlayer.updateTpVideoInfo(mPlaybackInfo.getMediaSource().getTPVideoInfo());
        }

        mPlaybackParams.getPlayerVideoInfo().getExtraRequestParamsMap().remove("exttag");
    }

    /**
     * Same in-place update for the no-more-data request; the media source is read without a null
     * check here.
     */
    private void handleOnVideoInfoForNoMoreData () {

        mPlayer.updateTpVideoInfo(mPlaybackInfo.getMediaSource().getTPVideoInfo());

        mPlaybackParams.getPlayerVideoInfo().getExtraRequestParamsMap().remove("exttag");

    }

    /**
     * Audio switches that needed a CGI request resume here with the task id kept in the request
     * info.
     */
    private void handleOnVideoInfoForSelectAudioTrack (TVKPlayerWrapperInfo.RequestInfo requestInfo) {

        selectAudioTrack(requestInfo);

    }

    /**
     * Reopen, retry, live back-play and reopen-on-error answers each prepare the player again; the
     * suspend state set earlier tells onPrepared how to finish.
     */
    private void handleOnVideoInfoForSwitchDefinitionReOpen () {

        playVideoWithMediaSource();

    }

    private void handleOnVideoInfoForErrorRetry () {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForLiveBackPlay () {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForReOpen () {
        playVideoWithMediaSource();
    }

    /**
     * Ids of translated player messages that have handlers in mMessageHandler; handleOnPlayerInfo
     * looks them up after toWrapperMsg.
     */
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
     * Rebuilds the log tag from the context and shares one log context with the state, params,
     * info, CGI, switch models and helper, so their lines carry the same ids.
     */
    @Override
    public void logContext(TVKPlayerLogContext context) {
        mTag = TVKPlayerLogContext.commonPlayerTag(context.tagPrefix(), context.lifeCycleId(), context.playTaskId(),
                "TVKPlayerWrapper");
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
     * Protects the view against screenshots when config allows it and the stream's sshot value is
     * 1 or 2. If the view cannot be made secure it is removed and info 533 sent. A stream that
     * needs no protection gets its display view back, undoing an earlier removal.
     */
    private void setViewSecureBySShot(TVKNetVideoInfo netVideoInfo) {
        if (mPlaybackParams.playerView() != null) {
            boolean isEnableDrmSecure = TVKMediaPlayerConfig.PlayerConfig.drm_secure_enable.getValue();
            TVKLogUtil.i(mTag, "isEnableDrmSecure == " + isEnableDrmSecure);
            boolean needSecure = isEnableDrmSecure && (netVideoInfo.getSshot() == 1 || netVideoInfo.getSshot() == 2);
            boolean isSetSecureSuccess = mPlaybackParams.playerView().setViewSecure(needSecure);
            if (needSecure && !isSetSecureSuccess) {
                TVKLogUtil.e(mTag, "isSetSecureSuccess == false, remove display view to notify app developer");
                // 不支持的设备，移除视图，回调给客户，提示无法观看视频
                mPlaybackParams.playerView().removeDisplayView();
                mWrapperListener.onInfo(this, 533, 0, 0, null);
            } else if (!needSecure) {
                // 无需防截屏时，添加以前移除的视图，确保用户可以观看该视频
                TVKLogUtil.i(mTag, "isSecure == false, add display view to make sure you can watch video");
                mPlaybackParams.playerView().addDisplayViewIfAbsent();
            }
        } else {
            TVKLogUtil.w(mTag, "mPlaybackParams.playerView() == null");
        }

    }

    /**
     * Every CGI failure sends info 521 with the error string and a play-event report first. Stages
     * 1, 3 and 7, a definition switch, an audio switch and a live seek, report warnings, except
     * that stage 1 becomes an error when switchToStored returns 0. Every other stage in the switch
     * reports an error that stops playback. Stages outside it get only the event and report.
     */
    private void handleOnVideoInfoError(int cgiStage, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                        int errorModule, int errorCode, String formatCode, String
                                                detailCode, TVKNetVideoInfo netVideoInfo) {
        TVKEventParams.GetVInfoResponseParam vNetInfo = new TVKEventParams.GetVInfoResponseParam(
        );
        vNetInfo.errorCode = formatCode;
        mWrapperListener.onInfo(this, 521, 0, 0, vNetInfo);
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
                // switchToStored with the task id from the start time; codes 2 and 3 are only
                // warnings, while code 0 clears the suspend state and reports the failure as an
                // error.
                TVKPlayerWrapperSwitchModel.Ret switchRet = mSwitcher.switchToStored(0,
                        requestInfo.getStartTime());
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

                // The audio switch is over, so the suspend state 103 set when it started is
                // cleared after the warning.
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
     * Asks the retry model how to handle a player error. Strategy 1 and unknown values are errors
     * that stop playback. Strategies 2 to 6 build a retry with a copy of the current request: 2
     * disables the cache, 3 disables further retries, 4 sets the fallback count as offset, 5 turns
     * off keep-alive, 6 uses a new request id.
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
                // The position is taken from the player so a retry can resume from the same point.
                e.commInfo.positionMs = mPlayer.getCurrentPositionMs();
                e.commInfo.state = mState.copy();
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
                e.retryInfo.requestInfo.setRequestId(requestId);
                // Without a new request id there is nothing to retry with, so the exception falls
                // back to an error.
                if (requestId == null) {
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
     * Registers one handler per translated message id: definition switch and track select results,
     * SEI data, buffering, decoder types, slow decoding, rotation, crop, HLS tags, player type,
     * download progress, timeouts, expired URLs, no-more-data and self-adaptive switching. Ids
     * with no entry go to listeners unchanged.
     */
    private void msgFunctionInit() {
        mMessageHandler.put(MESSAGE_ID_SWITCH_DEFINITION_SUCCESS, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                // arg1 is the outcome, 1000 for success, and obj the task id the player echoes
                // back.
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
                handlePlayerBuffer(what);
            }
        });

        // Message 113 shares the buffering handler with 112; both are forwarded to listeners
        // unchanged.
        mMessageHandler.put(113, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerBuffer(what);
            }
        });

        // Messages 114 and 115 carry a decoder type in arg1, converted before it is stored and
        // sent on.
        mMessageHandler.put(MESSAGE_ID_PLAYER_DECODER_INIT_FAILED, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecoderType(what, (int) arg1);
            }
        });

        mMessageHandler.put(MESSAGE_ID_PLAYER_DECODER_INIT_SLOW_DECODE, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecoderType(what, (int) arg1);
            }
        });

        // Messages 116 and 117 are forwarded unchanged through handlePlayerDecodingSlow, like 118
        // and 119.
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
                handlePlayerVideoCrop((TPPlayerMsg.TPVideoCropInfo) obj);
            }
        });

        mMessageHandler.put(MESSAGE_ID_SEND_HLS_TAG_NAME, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerHlsTag((String) obj);
            }
        });

        // Message 124 carries the player type in arg1.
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
            // The prepared timeout is turned into a player error with a fixed type and code, so
            // the retry strategy applies to it.
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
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
                handleSwitchDefinitionWithSelfAdaption((int) arg1);
            }
        });
    }

    // 按平均码率选择清晰度: 取码率不超过avgBitrate的最高清晰度, 都超过时取最低清晰度
    private void handleSwitchDefinitionWithSelfAdaption(final int avgBitrate) {
        // Each definition's rate is estimated as file size divided by duration, the list is sorted
        // by that rate from high to low, and the loop stops at the first rate not above the
        // measured one. Example: rates 2000, 1000 and 500 with a measure of 1200 give the 1000
        // entry; a measure of 300 runs to the end and gives the 500 entry.
        TVKLogUtil.i(mTag, "handleSwitchDefinitionWithSelfAdaption bitrate:" + avgBitrate);
        TVKNetVideoInfo netVideo = mPlaybackInfo.getNetVideoInfo();
        // A missing net video info or a duration of 0 or less returns at once, which also keeps
        // the division below from using a zero duration.
        if (null == netVideo || netVideo.getDuration() <= 0) {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, netVideo is empty.");
            return;
        }

        List<TVKNetVideoInfo.DefnInfo> definitionList = netVideo.getDefinitionList();
        if (definitionList != null && 0 < definitionList.size()) {
            Map<String, Integer> definitionBitrateMap = new HashMap<>();
            for (TVKNetVideoInfo.DefnInfo info : definitionList) {
                // Audio-only entries and entries without a name are left out of the choice.
                if (TextUtils.isEmpty(info.getDefn()) || info.getDefn().equalsIgnoreCase("audio")) { // 跳过音频流
                    continue;
                }
                definitionBitrateMap.put(info.getDefn(), (int) (info.getFileSize() / netVideo.getDuration()));
            }

            List<Map.Entry<String, Integer>> mapList = new ArrayList<>();
            mapList.addAll(definitionBitrateMap.entrySet());
            Collections.sort(mapList, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    return o2.getValue() - o1.getValue();
                }
            });

            String definition = null;
            for (Map.Entry<String, Integer> entry : mapList) {
                definition = entry.getKey();
                if (avgBitrate >= entry.getValue()) {
                    break;
                }
            }
            if (TextUtils.isEmpty(definition)) {
                TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, err, def:" + definition);
                return;
            }
            // 发起切码率
            TVKLogUtil.i(mTag, "handleSwitchDefinitionSelfAdaption, switch to:" + definition);
            switchDefinitionWithSelfAdaption(definition);
        } else {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, definition list is empty.");
        }
    }

    //switch definition with self adaption
    private void switchDefinitionWithSelfAdaption(String definition) throws TVKPlayerWrapperException {
        // Starts a self-adaptive switch as task type 3, kept apart from user switches of type 0.
        // Status 0 sends event 511, stores the task id and sends CGI request 1. A duplicate is a
        // warning and still sends 511. handlePlayerSwitchDefinitionSuccess checks both types, so
        // the result lands here.
        if (invalidCall(11)) {
            TVKPlayerWrapperException vodException = new TVKPlayerWrapperException();
            vodException.commInfo.level = 3;
            vodException.commInfo.state = mState.copy();
            vodException.commInfo.message = "switch definition with self adaption, but state is error : " +
                    mState;
            vodException.errInfo.module = 200;
            vodException.errInfo.code = 111003;

            processException(vodException);
            return;
        }

        if (null == mPlaybackInfo.getNetVideoInfo()) {
            TVKPlayerWrapperException vodException = new TVKPlayerWrapperException();
            vodException.commInfo.level = 3;
            vodException.commInfo.state = mState.copy();
            vodException.commInfo.message = "switch definition with self adaption, but state error, net video info null";
            vodException.errInfo.module = 200;
            vodException.errInfo.code = 111003;

            processException(vodException);
            return;
        }

        mPlaybackInfo.getSwitchTaskParam().setDefinition(definition);
        mPlaybackInfo.getSwitchTaskParam().setDefinitionStyle(mPlaybackParams.getDefinitionStyle());

        // Suspend state 101 marks an in-place switch; stopInner clears it and the success or
        // failure handler resets it to 100.
        mState.changeSuspendState(101);

        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.addTask(3, mPlaybackInfo.getSwitchTaskParam());

        if (ret.status == 0) {
            notifyDefinitionEvent(511, definition);

            mPlaybackInfo.getSwitchTaskParam().setTaskId(ret.taskId);
            sendCGIRequest(1);

        } else if (ret.status == 1) { // task already exists
            TVKPlayerWrapperException vodException = new TVKPlayerWrapperException();
            vodException.commInfo.level = 1;
            vodException.commInfo.state = mState.copy();
            vodException.commInfo.message = "switch definition with self adaption: add task, but duplicate, no re video info";
            processException(vodException);

            notifyDefinitionEvent(511, definition);
        }
    }

    //on info from media player
    private void handleOnPlayerInfo(int what, long arg1, long arg2, Object extra) {
        // The player's message id is translated first; frequent messages are not logged, so a
        // stream of progress updates does not flood the log.
        int errorCode = TVKPlayerWrapperHelper.PlayerHelper.toWrapperMsg(what);

        if (!TVKPlayerWrapperHelper.PlayerHelper.isFrequentMsg(errorCode)) {
            TVKLogUtil.i(mTag, "player info, what : " + TVKPlayerWrapperMsg.StringDefine(errorCode));
        }

        MessageExecutor executive = mMessageHandler.get(errorCode);
        if (executive != null) {
            executive.execute(errorCode, arg1, arg2, extra);
        } else { // 原样抛给上层 有些事件上层是可以感知的
            mWrapperListener.onInfo(this, errorCode, arg1, arg2, extra);
        }
    }

    private void handlePlayerSwitchDefinition(long state, Object extra) {
        // Result 1000 is success; the extra is the task id as a Long.
        if (state == 1000L) { // 成功
            handlePlayerSwitchDefinitionSuccess((Long) extra);
        } else { // 失败
            handlePlayerSwitchDefinitionFailed((Long) extra);
        }
    }

    private void handlePlayerSelectTrack(long state, Object extra) {
        Long trackId = (Long) extra;

        // Ids 9998 and 9999 are not tasks: 9999 comes from a selectTrack audio switch and 9998
        // marks a subtitle, and both just read the current track name back from the player.
        if (trackId.longValue() == 9999L) { // 单独处理, 从播放器的轨道信息中取音频轨
            String eventValue = TVKPlayerWrapperHelper.PlayerHelper.getAudioTrackName(mPlayer.getTrackInfo());
            mPlaybackInfo.setAudioTrackName(eventValue);

            return;
        } else if (trackId.longValue() == 9998L) { // 单独处理, 从播放器的轨道信息中取字幕轨
            String eventValue = TVKPlayerWrapperHelper.PlayerHelper.getSubtitleTrackName(mPlayer.getTrackInfo());
            mPlaybackInfo.setSubtitleTrackName(eventValue);

            return;
        }

        // Other ids are looked up in the switch model; its type says whether the result belongs to
        // an audio switch (1) or a subtitle switch (2).
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.getTask(trackId);

        if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.state = mState.copy();
            commException.commInfo.level = 1;
            commException.commInfo.subType = 0;
            commException.commInfo.message = "player select track success , but no task retrieved";

            processException(commException);
            return;
        }

        if (state == 1000L && ret.type == 1) { // 音频轨切换成功
            handlePlayerSelectAudioTrackSuccess(trackId);
        } else if (state != 1000L && ret.type == 1) {
            handlePlayerSelectAudioTrackFailed(trackId);
        } else if (state == 1000L && ret.type == 2) {
            handlePlayerSelectSubtitleTrackSuccess(trackId);
        } else if (state != 1000L && ret.type == 2) {
            handlePlayerSelectSubtitleTrackFailed(trackId, state);
        }
    }

    /**
     * Status 0 stores the new audio name, clears the suspend state and sends info 126. Status 3
     * stores the name but keeps the suspend state, since a newer task is still running. Status 2
     * clears it after a warning.
     */
    private void handlePlayerSelectAudioTrackSuccess(long trackId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskSuccess(1, trackId);

        if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch suc,but non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            mState.changeSuspendState(100);
            return;
        } else if (ret.status == 3) {
            mPlaybackInfo.setAudioTrackName(ret.task.getAudioTrackName());
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch suc,but not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }

        if (ret.status == 0) {
            mPlaybackInfo.setAudioTrackName(ret.task.getAudioTrackName());
            mState.changeSuspendState(100);
            notifyAudioTrackInfoEvent(126, ret.task.getAudioTrackName());
        }
    }

    /**
     * A failed audio switch clears the suspend state unless a newer task is pending (status 3).
     */
    private void handlePlayerSelectAudioTrackFailed(long trackId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskFailed(1, trackId);

        if (ret.status == 0) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch failed";
            commException.commInfo.state = mState.copy();
            processException(commException);
            mState.changeSuspendState(100);
            return;

        } else if (ret.status == 2) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch failed,non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            mState.changeSuspendState(100);
            return;

        } else if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch audio track model : switch failed,not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }
    }

    /**
     * On success the subtitle name is stored and info 129 sent, closing the 128 from
     * selectSubtitle.
     */
    private void handlePlayerSelectSubtitleTrackSuccess(long trackId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskSuccess(2, trackId);

        if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch suc,but non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        } else if (ret.status == 3) {
            mPlaybackInfo.setAudioTrackName(ret.task.getAudioTrackName());
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch suc,but not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }

        if (ret.status == 0) {
            mPlaybackInfo.setSubtitleTrackName(ret.task.getSubtitleTrackName());
            mWrapperListener.onInfo(this, 129, 0, 0, ret.task.getSubtitleTrackName());
        }
    }

    /**
     * A failed switch sends info 129 with the player's result as its first argument, so listeners
     * see the end and the reason.
     */
    private void handlePlayerSelectSubtitleTrackFailed(long trackId, long state) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskFailed(2, trackId);

        if (ret.status == 0) {
            mWrapperListener.onInfo(this,
                    129, state, 0, ret.task.getSubtitleTrackName());

            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch failed";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (ret.status == 2) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch failed,non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch subtitle track model : switch failed,not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }
    }

    /**
     * The same task id is tried as a user switch (type 0) and as a self-adaptive one (type 3);
     * only one of them knows it, and the one not reporting status 2 wins, type 0 first.
     */
    private void handlePlayerSwitchDefinitionSuccess(long taskId) {
        TVKPlayerWrapperSwitchModel.Ret ret = null;

        TVKPlayerWrapperSwitchModel.Ret test01 = mSwitcher.onTaskSuccess(0, taskId);
        TVKPlayerWrapperSwitchModel.Ret test02 = mSwitcher.onTaskSuccess(3, taskId);

        boolean type = false;
        if (test01.status == 2 &&
                test02.status == 2) {

            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch suc,but non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (test01.status == 2) {
            ret = test02;
            type = true;
        } else {
            ret = test01;
        }

        if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch suc,but not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }

        // On success media info is refreshed from the new stream: URL from property 0, size, and
        // for non-live content the duration. The suspend state is cleared, and 512 or 111 mode 1
        // is sent depending on the switch type.
        if (ret.status == 0) { // task is exists and switch suc
            String before = mPlayer.getPropertyString(0);
            if (before != null) {
                mPlaybackInfo.getMediaInfo().setUrl(before);
            }
            mPlaybackInfo.getMediaInfo().setWidth(mPlayer.getVideoWidth());
            mPlaybackInfo.getMediaInfo().setHeight(mPlayer.getVideoHeight());
            if (!mPlaybackInfo.isLive()) {
                mPlaybackInfo.getMediaInfo().setDuration(mPlayer.getDurationMs());
            }

            mState.changeSuspendState(100);

            TVKPlayerWrapperHelper.LogHelper.printMediaInfo(mPlaybackInfo.getMediaInfo());

            if (type) {
                notifyDefinitionEvent(512, ret.task.getDefinition());
            } else {
                notifyDefinitionEvent(111, 1);
            }
            if (null != mMonetPlugin) {
                // Monet message 1 follows a successful switch.
                mMonetPlugin.notifyMessage(1, 0, 0);
            }

        }
    }

    /**
     * Only user switches (type 0) are checked here; a failure clears the suspend state unless a
     * newer task exists.
     */
    private void handlePlayerSwitchDefinitionFailed(long taskId) {
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.onTaskFailed(0, taskId);

        if (ret.status == 0) { // switch failed
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch failed";
            commException.commInfo.state = mState.copy();
            processException(commException);

            mState.changeSuspendState(100);
            return;

        } else if (ret.status == 2) { // 内部错误T_T
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch failed,non_existent_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;

        } else if (ret.status == 3) {
            TVKPlayerWrapperException commException = new TVKPlayerWrapperException();
            commException.commInfo.level = 1;
            commException.commInfo.message = "switch definition : switch failed,not_latest_task";
            commException.commInfo.state = mState.copy();
            processException(commException);
            return;
        }
    }

    private void handlePlayerBuffer(int errorcode) {
        mWrapperListener.onInfo(this, errorcode, 0, 0, null);
    }

    private void handlePlayerDecoderType(int errorcode, int arg1) {
        // 114 carries a video decoder type and 115 an audio decoder type; the converted value is
        // stored in player info and sent as both arg1 and extra.
        if (errorcode == 114) {
            int tmp = TVKPlayerWrapperHelper.PlayerHelper.toVideoDecoderType(arg1);

            mPlaybackInfo.getPlayerInfo().setVideoDecoderType(tmp);
            mWrapperListener.onInfo(this, errorcode, tmp, 0, tmp);

            TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.getPlayerInfo());

        } else if (errorcode == 115) {
            int tmp = TVKPlayerWrapperHelper.PlayerHelper.toAudioDecoderType(arg1);

            mPlaybackInfo.getPlayerInfo().setAudioDecoderType(tmp);
            mWrapperListener.onInfo(this, errorcode, tmp, 0, tmp);

            TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.getPlayerInfo());
        }
    }

    private void handlePlayerDecodingSlow(int errorcode) {
        mWrapperListener.onInfo(this, errorcode, 0, 0, null);
    }

    /**
     * Crop info goes to Monet at once when it runs and the device is not blacklisted, and is
     * stored either way so initMonetProcess can apply it later.
     */
    private void handlePlayerVideoCrop(TPPlayerMsg.TPVideoCropInfo cropInfo) {
        if (mMonetPlugin != null && !TVKCodecUtils.isManufacturerBlackListForCrop()) {
            mMonetPlugin.setExtraInfo(cropInfo.width, cropInfo.height, cropInfo.cropLeft, cropInfo.cropRight,
                    cropInfo.cropTop, cropInfo.cropBottom, TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }
        mPlaybackInfo.setVideoCropInfo(cropInfo);
    }

    private void handlePlayerHlsTag(String tag) {
        // HLS tags are reported and forwarded as info 123.
        mReportHelper.reportHlsTag(tag);
        mWrapperListener.onInfo(this, 123, 0, 0, tag);
    }

    private void handlePlayerType(int playerType) {
        // The player type is converted before it is stored and sent as both arg1 and extra.
        int tmp = TVKPlayerWrapperHelper.PlayerHelper.toPlayerType(playerType);

        mPlaybackInfo.getPlayerInfo().setPlayerType(tmp);
        TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.getPlayerInfo());
        mWrapperListener.onInfo(this, 124, tmp, 0, tmp);
    }

    private void handlePlayerUrlExpired(Map<String, String> params) { //URL过期后重走CGI
        // The message's key-value pairs become extra request params, then CGI request 8 fetches
        // fresh URLs; handleOnVideoInfoForVideoKeyExpire applies them without restarting.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mPlaybackParams.getVideoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        sendCGIRequest(8);
    }

    private void handlePlayerProxyNoMoreData(Map<String, String> params) {
        // Switches to online VOD play (type 2) with the current definition and definition style 3,
        // then asks again with request 16; info 209 is sent right after the request, before the
        // answer arrives.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            mPlaybackParams.getVideoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        mPlaybackInfo.getSwitchTaskParam().setDefinition(mPlaybackInfo.getCurrentDefinition());
        mPlaybackInfo.getSwitchTaskParam().setDefinitionStyle(3);
        mPlaybackParams.getVideoInfo().setPlayType(2);

        sendCGIRequest(16); // 重走cgi 修改播放参数信息

        mWrapperListener.onInfo(this, 209, 0, 0, null);
    }

    /**
     * Reached when a VOD CGI fails with sub code 1401025: the same request type is sent again as
     * online VOD without the compatible_mode config entry.
     */
    private void handlePlayerOfflineCgiFailedChanageToOnline(int errorcode) {
        mPlaybackParams.getVideoInfo().setPlayType(2);
        mPlaybackParams.getVideoInfo().removeConfigMap("compatible_mode");

        TVKLogUtil.i(mTag, "sendRequest Offline changer to PLAYER_TYPE_ONLINE_VOD");
        sendCGIRequest(errorcode);
    }

    /**
     * Routes a new surface: a VR render view gets it first, otherwise the player takes it directly
     * unless Monet is running, and Monet then gets it as its render target. Info 518 is sent, and
     * extra state 1001 is cleared when playing or paused.
     */
    private void handleSurfaceCreate(Object surfaceHolder) {
        if (invalidCallBack(110, "onSurfaceCreated")) {
            return;
        }

        // 通知surface创建
        if (mWrapperListener != null) {
            mWrapperListener.onInfo(this, 518, 0, 0, null);
        }
        TVKPlayerWrapperHelper.LogHelper.printSurfaceEvent(110);

        if (null != mPlaybackParams.getVrRenderView() && null != mPlayer) {
            mPlayer.setSurface(((ITVKRenderSurface) mPlaybackParams.getVrRenderView()).getRenderObject());
            ((ITVKInnerVRControl) mPlaybackParams.getVrRenderView()).setRenderSurface(mPlaybackParams.getRenderSurface());
        } else if (null == mMonetPlugin && null != mPlayer &&
                mPlaybackParams.getRenderSurface() != null) {
            mPlayer.setSurface(mPlaybackParams.getRenderSurface().getRenderObject());
        }

        // Clearing 1001 here stops startInner from sending the resume option once a new surface is
        // already in place.
        if (mState.is(7, 6) && mState.hasExtra(1001)) {
            mState.removeExtraState(1001);
        }

        if (null != mMonetPlugin && mPlaybackParams.getRenderSurface() != null) { // 传入到monet组件
            mMonetPlugin.setRenderSurface(mPlaybackParams.getRenderSurface().getRenderObject());
        }

        if (mPlaybackParams.getVrRenderView() != null) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.getVrRenderView()).onSurfaceCreated(surfaceHolder);
        }
    }

    /**
     * A destroyed surface can no longer be drawn to, so the player (or Monet) lets go of it. Extra
     * state 1001 is recorded when playing or paused, so the next startInner sends the resume
     * option, and info 519 is sent.
     */
    private void handleSurfaceDestroyed(Object surfaceHolder) {// surface已经销毁，不能继续使用
        if (invalidCallBack(112, "onSurfaceDestroyed")) {
            TVKLogUtil.i(mTag, "onSurfaceDestroyed return");
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printSurfaceEvent(112);

        if (mState.is(6, 7)) {
            mState.recordExtraState(1001);
        }

        // 清空surface 在monet组件模式下会由monet组件处理surface为空的状态
        if (null != mPlayer && mMonetPlugin == null) {
            mPlayer.setSurface(null);
        }

        // 清空surface
        if (null != mMonetPlugin) {
            mMonetPlugin.setRenderSurface(null);

        }

        // surface销毁 通知上层
        if (null != mWrapperListener) {
            mWrapperListener.onInfo(this, 519, 0, 0, null);
        }

        if (mPlaybackParams.getVrRenderView() != null) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.getVrRenderView()).onSurfaceDestroy(surfaceHolder);
        }
    }

    /**
     * Passes the new view size to listeners, the rich-media process and the render surface. When
     * the config flag is on, the player is given the surface again on each change, unwrapping a
     * SurfaceHolder to its Surface.
     */
    private void handleSurfaceChanged(Object surface, int width, int height) {
        if (invalidCallBack(111, "onSurfaceChanged")) {
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.logCallback(111);
        mWrapperListener.onVideoViewChanged(this, width, height);
        mInnerRichMediaProcess.setViewWidthAndHeight(width, height);
        if (mPlaybackParams.getRenderSurface() != null) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.getRenderSurface()).onSurfaceChanged(surface, width, height);
        }
        if (mPlayer != null && TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange.getValue()) {
            if (surface instanceof Surface) {
                mPlayer.setSurface((Surface)surface);
            } else if (surface instanceof SurfaceHolder) {
                mPlayer.setSurface(((SurfaceHolder)surface).getSurface());
            }
        }
    }

    /**
     * Stores the download speed and a 0..100 download percentage read by getBufferPercent. With a
     * known duration it uses the size ratio, or (playable + 1000) ms over the duration. Example:
     * playable 29000 of 60000 ms gives 50. Without a duration only a valid size ratio is stored.
     * The message is always forwarded.
     */
    private void handleDownloadProgress(int what, long arg1, long arg2, Object extra) {
        if (extra instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo speedInfo = (TPPlayerMsg.TPDownLoadProgressInfo)extra;
            mPlaybackInfo.setDownloadSpeed(speedInfo.downloadSpeedKBps);
            if (getDuration() > 0) {
                int playbackSpeed = 0;
                if (speedInfo.currentDownloadSize > 0 && speedInfo.totalFileSize > 0) {
                    playbackSpeed = (int)(speedInfo.currentDownloadSize * 1.0f / speedInfo.totalFileSize * 100.f);
                } else {
                    playbackSpeed = (int)(((speedInfo.playableDurationMS + 1000) * 1.0f / getDuration()) * 100.f);
                }
                if (playbackSpeed <= 0) {
                    playbackSpeed = 0;
                }
                if (playbackSpeed >= 100) {
                    playbackSpeed = 100;
                }
                mPlaybackInfo.setPlaybackSpeed(playbackSpeed);
            } else if (speedInfo.totalFileSize > 0) {
                int playbackSpeed = (int)(speedInfo.currentDownloadSize * 1.0f / speedInfo.totalFileSize * 100.f);
                if (playbackSpeed >= 0 && playbackSpeed <= 100) {
                    mPlaybackInfo.setPlaybackSpeed(playbackSpeed);
                } else {
                    TVKLogUtil.w(mTag, "file dowload progress is invalid:" + playbackSpeed);
                }
            }
            // The percentage never trails playback. Example: 40 of a 100000 ms video is 40000 ms,
            // behind a 55000 ms position, so it is raised to 55. getDuration and
            // getCurrentPosition apply their state checks here.
            if (getDuration() > 0 && mPlaybackInfo.getPlaybackSpeed() / 100.0f * getDuration() < getCurrentPosition()) {
                mPlaybackInfo.setPlaybackSpeed((int)(getCurrentPosition() * 1.0f / getDuration() * 100.0f));
            }
        }
        mWrapperListener.onInfo(this, what, arg1, arg2, extra);
    }

    private void handleVideoSeiInfo(Object extra) {
        // Only non-empty SEI strings are reported and forwarded, as info 123 like HLS tags.
        String seiData = TVKPlayerWrapperHelper.PlayerHelper.extractLiveSeiString((TPPlayerMsg.TPVideoSeiInfo)extra);
        if (!TextUtils.isEmpty(seiData)) {
            TVKLogUtil.i(mTag, "handleVideoSeiInfo, seiData:" + seiData);
            mReportHelper.updateHlsTag(seiData);
            mWrapperListener.onInfo(this, 123, 0, 0, seiData);
        } else {
            TVKLogUtil.w(mTag, "handleVideoSeiInfo, not ad sei info");
        }
    }

    /**
     * Returns true when a successful CGI answer must be dropped: the callback is not valid in the
     * current state, a VOD answer has an empty definition list while that check is on in config,
     * or the response check fails.
     */
    private boolean onGetInfoSuccessInvalid(TVKNetVideoInfo netVideoInfo) {
        String logMsg = "";
        boolean isVodCgi = true;

        if (netVideoInfo instanceof TVKVideoInfo) {
            logMsg = "VodInfoSuccess";
            isVodCgi = true;
            TVKLogUtil.i(mTag, "vod video info request success");
        } else if (netVideoInfo instanceof TVKLiveVideoInfo) {
            logMsg = "LiveInfoSuccess";
            isVodCgi = false;
            TVKLogUtil.i(mTag, "live video info request success");
        }

        if (invalidCallBack(108, logMsg)) {
            return true;
        }

        if (isVodCgi && TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue() && netVideoInfo instanceof TVKVideoInfo) {
            final TVKVideoInfo vodInfo = (TVKVideoInfo)netVideoInfo;
            if (vodInfo.getDefinitionList() == null || vodInfo.getDefinitionList().size() <= 0) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.source = 2;
                exception.commInfo.message = "player [preview permission timeout] error";
                exception.errInfo.type = 200;
                exception.errInfo.what = 101;
                exception.errInfo.code = TVKCommonErrorCodeUtil.CGI_DEFLIST_EMPTY;
                processException(exception);
                return true;
            }
        }
        if (!TVKPlayerWrapperHelper.NetVideoInfoHelper.isValidCgiResponse(mPlaybackParams.getPlayerVideoInfo(), mPlaybackInfo.getNetVideoInfo())) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.source = 2;
            exception.commInfo.message = "player [cgi response check] error";
            exception.errInfo.type = 200;
            exception.errInfo.what = 104;
            exception.errInfo.code = 111014;
            processException(exception);
            return true;
        }
        return false;
    }

    /**
     * Track types 1, 2 and 3 keep their value; any other type becomes 0. Example: 5 maps to 0.
     */
    private int TPToTVKTrackType(int tpTrackType) {
        int track = 0;
        switch(tpTrackType) {
            case 1:
                track = 1;
                break;
            case 2:
                track = 2;
                break;
            case 3:
                track = 3;
                break;
        }
        return track;
    }

    private void handlePlayerSurfaceRotate(int rotation) {}

    /**
     * Receives every callback of the TP player, checks most of them against the state and turns
     * them into wrapper state changes and listener events.
     */
    private class TVKTPPlayerListener implements TVKTPPlayerListeners.Combine {


        /**
         * Fires onVideoCGIed once the video info is known, whether from a CGI answer or a direct
         * open.
         */
        void handleVideoCgiInfo(TVKNetVideoInfo netVideoInfo) {
            if (invalidCallBack(109, "onVideoCGIED")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(109);
            mWrapperListener.onVideoCGIed(TVKPlayerWrapper.this,netVideoInfo);
        }

        /**
         * Records what the prepared player reports: it repeats a seek stored while preparing,
         * fills media info, reapplies loopback, sizes the holder, render surface and Monet, and
         * sends the player address as info 530. applySuspendedPlayState then decides between
         * prepared and restart.
         */
        @Override
        public void onPrepared(ITVKTPPlayer mp) {
            // While one of these suspended states is pending, the callback validity check is skipped
            if ((mState.suspendIs(102)
                    || mState.suspendIs(105)
                    || mState.suspendIs(104)
                    || mState.suspendIs(106))
                    || !invalidCallBack(101, "onPrepared")) {
                TVKPlayerWrapperHelper.LogHelper.logCallback(101);
                // A seek asked for before state 5 is done now with its stored mode, then cleared
                // so it runs only once.
                if (mPlaybackInfo.getPosition() > 0) {
                    seekToInner((int)mPlaybackInfo.getPosition(),mPlaybackInfo.getBufferCount());
                    mPlaybackInfo.setPosition(0);
                    mPlaybackInfo.setBufferCount(0);
                }
                String curAudio = TVKPlayerWrapperHelper.PlayerHelper.getOriginalAudioName(mPlayer.getTrackInfo());
                String selectAudio = TVKPlayerWrapperHelper.PlayerHelper.getSelectedAudioName(mPlayer.getTrackInfo());
                String ckeyString = mp.getPropertyString(0);
                if (ckeyString != null) {
                    mPlaybackInfo.getMediaInfo().setPropertyString(ckeyString);
                }
                mPlaybackInfo.getMediaInfo().setVideoWidth(mp.getVideoWidth());
                mPlaybackInfo.getMediaInfo().setVideoHeight(mp.getVideoHeight());
                mPlaybackInfo.getMediaInfo().setOriginalAudioName(curAudio);
                mPlaybackInfo.setPlayUrl(selectAudio);
                TVKPlayerWrapperHelper.PlayerHelper.setMediaDuration(mPlaybackInfo, mp.getDurationMs());
                TVKPlayerWrapperHelper.LogHelper.logMediaInfo(mPlaybackInfo.getMediaInfo());
                // Loopback is set again with the prepared duration, since the duration used at
                // setup may not have been known yet.
                if (mPlaybackParams.isLoopback()) {
                    mPlayer.setLoopback(mPlaybackParams.isLoopback(),mPlaybackParams.getLoopStartPosition(),mPlaybackInfo.getMediaInfo().getDuration() -  mPlaybackParams.getLoopEndOffset());
                }
                if (mPlaybackParams.getSurfaceHolder() != null) {
                    mPlaybackParams.getSurfaceHolder().setFixedSize(mPlaybackInfo.getMediaInfo().getVideoWidth(), mPlaybackInfo.getMediaInfo().getVideoHeight());
                }
                if (mPlaybackParams.getRenderSurface() != null) {
                     ((ITVKRenderSurface) mPlaybackParams.getRenderSurface()).setFixedSize(mPlaybackInfo.getMediaInfo().getVideoWidth(),mPlaybackInfo.getMediaInfo().getVideoHeight());
                }
                if(mMonetPlugin != null) {
                    mMonetPlugin.setFixSize(mPlaybackInfo.getMediaInfo().getVideoWidth(),mPlaybackInfo.getMediaInfo().getVideoHeight());
                }
                
                TVKLogUtil.i(mTag,"LONG_PLAYER_ADDRESS=====");
                // Property 207 is read through getPropertyLong, which logs it, and its value is
                // sent to listeners as info 530.
                long plyerAddress = getPropertyLong(207);
                TVKLogUtil.i(mTag,"LONG_PLAYER_ADDRESS2=====");
                mWrapperListener.onInfo(TVKPlayerWrapper.this, 530,0,0,plyerAddress);
                applySuspendedPlayState();
            }

        }

        /**
         * Finishes a prepare according to the suspend state. For 104 or 106 before state 5, 102,
         * 105, or 100, 101 and 103, it sets state 5, clears the suspend state and calls
         * onVideoPrepared. 102 also sends 111 mode 2. For 104 or 106 while already prepared or
         * playing, it clears the suspend state and starts playback again.
         */
        private void applySuspendedPlayState() {
            if (mState.suspendIs(104, 106) &&
                    mState.less(5)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }
            if (mState.suspendIs(106) &&
                    mState.less(5)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                mWrapperListener.onInfo(TVKPlayerWrapper.this,529,0,0,null);
                return;
            }
            if (mState.suspendIs(102)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                notifyDefinitionEvent(111, 2);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }

            if (mState.suspendIs(105)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
            } else if (mState.suspendIs(100,
                    101,
                    103)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
            } else if (mState.suspendIs(104) &&
                    (mState.is(5) ||
                            mState.is(6))) {
                mState.changeSuspendState(100);
                // A retry or reopen of a player that was already prepared or playing resumes
                // playback instead of reporting prepared a second time.
                startInner();
            } else if (mState.suspendIs(106) &&
                    (mState.is(5) ||
                            mState.is(6))) {
                mState.changeSuspendState(100);
                startInner();
                mWrapperListener.onInfo(TVKPlayerWrapper.this,529,0,0,null);
            }
        }

        @Override
        public void onCompletion(ITVKTPPlayer mp) {
            // Completion clears switch types 0, 1 and 2, resets the player and the suspend state,
            // and sets state 8 before telling listeners.
            if (invalidCallBack(102, "onCompletion")) {
                return;
            }
            mSwitcher.clearSwitchTypes(0, 1, 2);
            mPlayer.reset();
            mState.changeSuspendState(100);
            mState.changeState(8);
            // A paused playback info at completion is reported as a preview-permission exception
            // with code 111012 instead of onCompletion.
            if (mPlaybackInfo.isPaused()) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.source = 2;
                exception.errInfo.what = 111012;
                exception.errInfo.code = 111012;
                exception.errInfo.type = 200;
                exception.commInfo.message = "player completion [preview permission timeout] error";
                processException(exception);
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(102);
            mWrapperListener.onCompletion(TVKPlayerWrapper.this);
        }

        @Override
        public void onInfo(ITVKTPPlayer mp, int what, long arg1, long arg2, Object extra) {
            if (invalidCallBack(103, "onInfo")) {
                return;
            }
            handleOnPlayerInfo(what,arg1,arg2,extra);
        }

        @Override
        public void onError(ITVKTPPlayer mp, int what, int extra, long detailCode, long arg2) {
            // Player errors go through the retry model, which may lead to a new CGI request
            // instead of an error report.
            if (invalidCallBack(104, "onError")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(104);
            handleOnPlayerError(what , extra);
        }

        @Override
        public void onSeekComplete(ITVKTPPlayer mp) {
            if (invalidCallBack(105, "onSeekComplete")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(105);
            mWrapperListener.onSeekComplete(TVKPlayerWrapper.this);
        }

        @Override
        public void onVideoSizeChanged(ITVKTPPlayer mp, long width, long height) {
            if (invalidCallBack(106, "onVideoSizeChanged")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper.logCallback(106);
            // Listeners get the reported size, media info takes the player's getters, and the
            // holder, render surface and Monet are resized to it.
            mWrapperListener.onVideoSizeChanged(TVKPlayerWrapper.this,(int)width,(int)height);
            mInnerRichMediaProcess.setVideoWidthAndHeight((int)width,(int)height);
            mPlaybackInfo.getMediaInfo().setVideoWidth(mp.getVideoWidth());
            mPlaybackInfo.getMediaInfo().setVideoHeight(mp.getVideoHeight());
            if (mPlaybackParams.getSurfaceHolder() != null) {
                mPlaybackParams.getSurfaceHolder().setFixedSize(
                        mPlaybackInfo.getMediaInfo().getVideoWidth(),
                        mPlaybackInfo.getMediaInfo().getVideoHeight());
            }
            if (mPlaybackParams.getRenderSurface() != null) {
                ((ITVKRenderSurface) mPlaybackParams.getRenderSurface()).setFixedSize(
                        mPlaybackInfo.getMediaInfo().getVideoWidth(),
                        mPlaybackInfo.getMediaInfo().getVideoHeight());
            }
            if (mMonetPlugin != null) {
                mMonetPlugin.setFixSize((int)width, (int)height);
            }
        }

        @Override
        public void onSubtitleData(ITVKTPPlayer mp, TPSubtitleData subtitleData) {
            if (invalidCallBack(107, "onSubtitleData")) {
                return;
            }
            mWrapperListener.onSubtitleData(subtitleData);
        }

        @Override
        public void onVideoFrameOut(ITVKTPPlayer mp, TPVideoFrameBuffer videoFrame) {
            if (invalidCallBack(107, "onVideoFrameOut")) {
                return;
            }
            // Only the first data plane, size, rotation and pts are forwarded; the 0 is passed as
            // the format argument.
            mWrapperListener.onVideoOutputFrame(videoFrame.data[0],videoFrame.srcWidth,videoFrame.srcHeight,
                    videoFrame.rotation,0,videoFrame.ptsMs);
        }

        @Override
        public void onAudioFrameOut(ITVKTPPlayer mp, TPAudioFrameBuffer audioFrame) {
            if (invalidCallBack(107, "onAudioFrameOut")) {
                return;
            }
        }

        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            // Capture results skip the state check, so a capture asked for earlier is still
            // delivered.
            TVKLogUtil.i(mTag, "video onCaptureVideoSuccess");
            mWrapperListener.onCaptureImageSucceed(TVKPlayerWrapper.this, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        }

        @Override
        public void onCaptureVideoFailed(int what) {
            TVKLogUtil.i(mTag, "video onCaptureVideoFailed！");
            mWrapperListener.onCaptureImageFailed(TVKPlayerWrapper.this, 0 , what);
        }
    }

    /**
     * Turns CGI answers into the next step, chosen by the request type given to sendCGIRequest.
     */
    private class TVKPlayerCGICallback implements TVKPlayerWrapperCGIModel.CGIWrapperCallback {

        // [start] TVKPlayerWrapperCGIModel.CGIWrapperCallback interface implement
        @Override
        public void onGetVodInfoSuccess(int reqType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                      TVKVideoInfo videoInfo) {
            // Drops answers not valid in the current state, as judged by onGetInfoSuccessInvalid.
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

            // Common processing stores and processes the answer before the preview check below, so
            // the check sees the new info.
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

            // Screenshot protection follows each answer, since a new definition or source can
            // change the sshot value.
            TVKPlayerWrapper.this.setViewSecureBySShot(videoInfo);

            // 0 normal open (after adjusting the start position for pre-roll ads), 1 in-place
            // switch, 2 reopen switch, 3 audio track, 6 error retry, 8 expired key, 16 no more
            // data, 9 reopen; type 4 and any other type do nothing further.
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
            if (TVKPlayerWrapper.this.invalidCallBack(108, "VodInfoFailed")) {
                return;
            }

            // Sub code 1401025 switches to online VOD and asks again instead of reporting an
            // error.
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
            // Live answers use the same steps as VOD, without the definition-list check and the
            // pre-roll start adjustment; type 7 here goes on to live back-play, and type 16 is not
            // handled.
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
            // Live failures use module 104 and add 130000 to the return code. Example: return code
            // 5 is reported as 130005.
            TVKPlayerWrapper.this.handleOnVideoInfoError(
                    reqType, requestInfo, 104,
                    videoInfo.getRetCode() + 130000, videoInfo.getErrInfo(),
                    videoInfo.getXml(), videoInfo);
        }

        @Override
        public void onGetHighRailInfoSuccess(int reqType,
                      TVKPlayerWrapperInfo.RequestInfo requestInfo, String newURL, long newFileSize) {
            // Only request type 5 comes from a high-rail open; any other type is reported as a
            // warning and ignored.
            if(reqType != 5){
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.exceptionType = 1;
                exception.commInfo.errMsg = "high rail info success, but req type not high rail";
                processException(exception);
                return;
            }

            TVKEventParams.GetVInfoResponseParam param = new TVKEventParams.GetVInfoResponseParam();
            param.videoInfo = mPlaybackInfo.getNetVideoInfo();
            mWrapperListener.onInfo(TVKPlayerWrapper.this, 521, 0L, 0L, param);

            mReportHelper.updateNetVideoInfo( mPlaybackInfo.getNetVideoInfo());
            mReportHelper.reportPlayEvent(mState,"", null);

            // The new URL and file size become the media source with an empty header, then the
            // same steps as a direct URL open follow: URLs into the info model, state 3,
            // onVideoCGIed.
            mPlaybackParams.setMediaSource(new TVKMediaSource(newURL, newFileSize, new HashMap<String, String>()));
            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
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

            // High-rail failures go through the common CGI error handling under stage 5, which
            // reports an error.
            TVKPlayerWrapper.this.handleOnVideoInfoError(
                    reqType, requestInfo,
                    subMainErrCode, subSubErrCode, "", "", null);
        }
        // [end] TVKPlayerWrapperCGIModel.CGIWrapperCallback interface implement
    }
}
