/*
 * Wraps one TVK ITVKMediaPlayer behind the same interface and adds a local playback state machine,
 * audio-focus handling, ad and report parameter building, live time-shift arithmetic and smoothing
 * of the reported position after seeks. The constructor registers the wrapper as the TVK player's
 * listener for ten callback types. Each of those callbacks first updates mPlayerState or the
 * position and live-back fields, then forwards to the outer listener kept in the matching field;
 * the other listener setters pass straight through to TVK. Opening goes through pre-auth or a
 * definition query in BaseMediaPlayer, then openVideoInternal, then one of the openMediaPlayer
 * variants. onRecycle resets everything before reuse, and release runs it and then frees the TVK
 * player.
 */
package com.tencent.qqsports.player.mediaplayer;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.bridge.ITVKProxyFactory;
import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.config.LocationManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.player.OnPlayListener;
import com.tencent.qqsports.player.OnVideoPreAuthListener;
import com.tencent.qqsports.player.PlayerAudioMgr;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerState;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo;
import com.tencent.qqsports.player.utils.PlayerBeaconActionEvent;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.servicepojo.player.GameDefInfo;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.video.GameLiveDefInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Implements the TVK listener interfaces itself so it sees those events first; callers register
 * through the wrapper's setters, which store the outer listener in a field instead of passing it
 * to TVK.
 */
public class WrapMediaPlayer extends BaseMediaPlayer implements ITVKMediaPlayer, ITVKMediaPlayer.OnCompletionListener,
        ITVKMediaPlayer.OnErrorListener, ITVKMediaPlayer.OnGetUserInfoListener, ITVKMediaPlayer.OnInfoListener,
        ITVKMediaPlayer.OnNetVideoInfoListener, ITVKMediaPlayer.OnPermissionTimeoutListener,
        ITVKMediaPlayer.OnPostRollAdListener, ITVKMediaPlayer.OnPreAdListener, ITVKMediaPlayer.OnVideoPreparedListener,
        ITVKMediaPlayer.OnVideoPreparingListener, ITVKMediaPlayer.OnVideoStopAsyncCompleteListener {
    private static final String TAG = "WrapMediaPlayer";
    private static final long PROTECT_TIME_GAP = 10L; // finish的时候的当前与终点的保护时间
    private static final long SEEK_PROTECT_TIME = 100L; // 直播回看seek的时候与终点的保护时间
    private static final long SEEK_LIVE_BACK_POS = -1L; // seek到直播位置的标志
    /**
     * Issues the system audio focus requests for this player; its focus changes arrive at
     * mAudioFocusListener below.
     */
    private final PlayerAudioMgr mAudioMgr = new PlayerAudioMgr();
    /**
     * Local state machine fed by setPlayerState and by the post-roll callbacks; isPlaying,
     * isPausing, isStoped and the other state queries read it rather than asking the TVK player.
     */
    private final PlayerState mPlayerState = new PlayerState();
    private ITVKMediaPlayer.OnPreAdListener mOnPreAdListener;
    private ITVKMediaPlayer.OnPostRollAdListener mOnPostAdListener;
    private OnPlayerStateChangeListener mPlayerStateChangeListener;
    private ITVKMediaPlayer.OnVideoPreparingListener mOnVidePreparingListener;
    private ITVKMediaPlayer.OnVideoPreparedListener mOnVideoPreparedListener;
    private ITVKMediaPlayer.OnCompletionListener mOnCompletionListener;
    private ITVKMediaPlayer.OnPermissionTimeoutListener mOnPermissionListener;
    private ITVKMediaPlayer.OnInfoListener mOnInfoListener;
    private ITVKMediaPlayer.OnErrorListener mOnErrorListener;
    private ITVKMediaPlayer.OnGetUserInfoListener mOnGetUserInfoListener;
    private ITVKMediaPlayer.OnNetVideoInfoListener mOnNetVideoInfoListener;
    private ITVKMediaPlayer.OnVideoStopAsyncCompleteListener mOnStopAsyncCompleteListener;
    private IPlayAudioFocusListener mOnPlayFocusListener;
    private IFirstVideoFrameListener mFirstVideoFrameListener;
    /**
     * The wrapped TVK player, set in the constructor and checked there for null; nothing in this
     * class assigns it again, and most ITVKMediaPlayer methods delegate to it.
     */
    private ITVKMediaPlayer mMediaPlayer;
    /**
     * Reused across opens: getAdReqParamMap clears and refills this same instance, so whatever map
     * was handed over for the previous open is emptied by the next one.
     */
    private Map<String, String> mAdReqParamMap;
    /**
     * Reused across opens like mAdReqParamMap; getAdBackMap clears and refills the same instance
     * on every call.
     */
    private Map<String, Object> mAdBackMap;
    /**
     * 0 while no focus loss is pending; otherwise the scene passed to the last onLossAudioFocus
     * that arrived while playing unmuted. requestAudioFocus and abandonAudioFocus reset it to 0.
     */
    private int mAudioFocusScene;
    /**
     * Mirror of the mute flag last applied through setOutputMute; start re-sends it to TVK before
     * playing.
     */
    private boolean isMutePlay;
    /**
     * Set by openMediaPlayer and cleared by clearTvkVideoInfo; switchDefinition reuses it during
     * live-back to pass the playback time to TVK.
     */
    private TVKPlayerVideoInfo mTvkVideoInfo;
    /**
     * Last value from onNetVideoInfo; source of the definition list, the live-back start and
     * window, and the server clock tick.
     */
    private TVKNetVideoInfo mTvkNetVideoInfo;
    /**
     * Set by the URL open variants and cleared by clearTvkVideoInfo, so a vid or file descriptor
     * open leaves it null.
     */
    private String mStreamUrl;
    /**
     * Last gain sent to TVK; setAudioGainRatio compares against it and skips calls that would not
     * change it.
     */
    private float mAudioGainRatio = ORIGIN_AUDIO_GAIN_RATIO;
    private static final float ORIGIN_AUDIO_GAIN_RATIO = 1.0f;
    private static final float LOWER_AUDIO_GAIN_RATIO = 0.25f;
    private static final String VALID_TIME_KEY = "txTime";    // 获取直播回看有效的起始真实时间key
    /**
     * Divisor in getCurrentPosition's catch-up formula: a gap of d ms between the seek target and
     * the raw position is projected to d * 1000 / 500 = 2d ahead of the raw position.
     */
    private static final long POSITION_ADJUST_MIN = 500L;
    private ITVKVideoViewBase mVideoView;
    private ITVKVideoViewBase mBgTvkVideoView;    // 用于后台音频播放时存储videoView
    /**
     * True after seekForLive with a non-negative server time; false after seeking to the live
     * edge, on completion, or when resetLiveBackVars runs.
     */
    private boolean isInLiveBackPlay;
    /**
     * Server clock minus local clock in ms, measured in onNetVideoInfo; adding it to
     * System.currentTimeMillis estimates the current server time. 0 when the video has no
     * live-back.
     */
    private long mTimeStampOffset;
    private long mLastSeekSrvTime = -1;    // 最近一次seek的服务器时间戳, 单位ms
    private long mLastSeekLocalTime = -1;    // 最近一次seek的客户端本地时间戳, 单位ms
    private long mLiveBackTimeWhenPaused = -1;    // 处于直播回看模式, paused的时刻媒资内对应的服务器时间, 单位ms
    private boolean isSurfaceView;      // 当前播放器是否为SurfaceView
    private long mRealPos4Seek = -1;    // seek/switchDef的目标播放位置
    private long mLastRealPos = -1; // 上一次的真实pos
    private boolean isStoreSurfaceTexture;  // 是否已经存储了SurfaceTexture
    private boolean isFstFrameReady;    // 首帧是否已经显示
    /**
     * Wall-clock time of the last openVideo call; trackTvkFstFrameCost reports the elapsed time
     * once and then zeroes it so later frames are not counted again.
     */
    private long mOpenStartTime;
    /**
     * Last control returned by TVK from applyVRControl; may stay null if that call threw.
     */
    private ITVKVRControl mTVKVRControl;
    /**
     * Last value passed to applyVRControl; a repeated call with the same value does not reach TVK.
     */
    private boolean isVREnable;
    private boolean isSetViewSecureFailed = false;		// 设置view为secure是否失败

    /**
     * Handles two focus scenes: scene 1 is forwarded to the outer IPlayAudioFocusListener, scene 2
     * lowers the gain to 0.25 on loss and restores 1.0 on gain. Other scene values are logged
     * only.
     */
    private final PlayerAudioMgr.AudioFocusListener mAudioFocusListener = new PlayerAudioMgr.AudioFocusListener() {
        @Override
        public void onGainAudioFocus(int audioLossScene) {
            Loger.d(TAG, "onGainAudioFocus, audioLossScene: " + audioLossScene + ", mAudioFocusScene: " + mAudioFocusScene + ", this: " + WrapMediaPlayer.this);
            // No loss was recorded while playing unmuted, or focus has been re-requested or
            // abandoned since, so there is nothing to undo.
            if (mAudioFocusScene == 0) {
                return;
            }
            switch (audioLossScene) {
                case 1:
                    if (mOnPlayFocusListener != null) {
                        mOnPlayFocusListener.onPlayRegainAudioFocus(mMediaPlayer);
                    }
                    break;
                case 2:
                    restoreAudioGainRatio();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLossAudioFocus(int audioLossScene) {
            // Read once so the log line and the check below use the same value.
            final boolean isPlaying = isPlaying();
            Loger.d(TAG, "onLossAudioFocus, audioLossScene: " + audioLossScene + ", isMutePlay: " + isMutePlay
                    + ", isPlaying: " + isPlaying + ", this: " + WrapMediaPlayer.this);
            // A paused or muted player has nothing to pause or duck, and the scene is not
            // recorded, so a later gain is ignored as well.
            if (!isPlaying || isMutePlay()) {
                return;
            }
            switch (audioLossScene) {
                case 1:
                    if (mOnPlayFocusListener != null) {
                        mOnPlayFocusListener.onPlayLossAudioFocus(mMediaPlayer);
                    }
                    break;
                case 2:
                    lowerAudioGainRatio();
                    break;
                default:
                    break;
            }
            // Recorded only after the checks above, so onGainAudioFocus reacts only to losses that
            // were actually handled here.
            mAudioFocusScene = audioLossScene;
        }
    };

    /**
     * One completion task, created lazily by notifyPlayComplete and reused, so at most one copy is
     * queued on the UI thread.
     */
    private Runnable mNotifyCompletion;

    /**
     * Same as the three-argument factory with bSurfaceView false.
     */
    public static WrapMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
        return createMediaPlayer(context, videoView, false);
    }

    /**
     * Creates the TVK player through the shared proxy factory, bound to videoView, then records
     * the view and the SurfaceView flag; the flag is only read back by isSurfaceView and toString.
     */
    public static WrapMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView, boolean bSurfaceView) {
        ITVKMediaPlayer player = MediaPlayerFactoryHolder.proxyFactory.createMediaPlayer(context, videoView);
        WrapMediaPlayer wrapMediaPlayer = new WrapMediaPlayer(player);
        wrapMediaPlayer.mVideoView = videoView;
        wrapMediaPlayer.isSurfaceView = bSurfaceView;
        return wrapMediaPlayer;
    }

    /**
     * Plain video view from the same shared proxy factory used for players.
     */
    public static ITVKVideoViewBase createVideoView(Context context) {
        return MediaPlayerFactoryHolder.proxyFactory.createVideoView(context);
    }

    /**
     * Scroll variant of the video view from the shared proxy factory.
     */
    public static ITVKVideoViewBase createScrollVideoView(Context context) {
        return MediaPlayerFactoryHolder.proxyFactory.createVideoView_Scroll(context);
    }

    /**
     * 初始化播放器
     */
    private WrapMediaPlayer(ITVKMediaPlayer player) {
        mMediaPlayer = player;
        // Fails fast on a null player, since nearly every later method dereferences mMediaPlayer
        // without a check.
        ObjectHelper.requireNotNull(mMediaPlayer, "mMediaPlayer must not be null!");
        // Until a caller sets the outer listener fields, they are null and the forwarding
        // callbacks drop the events after updating local state.
        mMediaPlayer.setOnVideoPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPermissionTimeoutListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnNetVideoInfoListener(this);
        mMediaPlayer.setOnGetUserInfoListener(this);
        mMediaPlayer.setOnPreAdListener(this);
        mMediaPlayer.setOnPostRollAdListener(this);
        mMediaPlayer.setOnStopAsyncCompleteListener(this);
        // Starts from the base class's default speed ratio, the same reset onRecycle performs.
        resetSpeedRatio();
    }

    /**
     * Drops everything tied to the previous source: TVK video info, net info, stream URL, seek
     * smoothing and live-back timing. Every openMediaPlayer variant calls it first, and so does
     * onRecycle.
     */
    private void clearTvkVideoInfo() {
        mTvkVideoInfo = null;
        mTvkNetVideoInfo = null;
        mStreamUrl = null;
        resetPosVars();
        resetLiveBackVars();
    }

    @Override
    protected void onStartQueryVideoInfo() {
        setPlayerState(1);
    }

    public TVKNetVideoInfo getTvkNetVideoInfo() {
        return mTvkNetVideoInfo;
    }

    private void setPlayerState(int newState) {
        // The state listener is called only when PlayerState.setState returns true, so sets it
        // rejects produce no callback.
        if (mPlayerState.setState(newState)) {
            if (null != mPlayerStateChangeListener) {
                mPlayerStateChangeListener.onPlayerStateChange(this, getPlayerState());
            }
        }
    }

    public final int getPlayerState() {
        return mPlayerState.getState();
    }

    public void setPlayerStateChangeListener(OnPlayerStateChangeListener playerStateChangeListener) {
        mPlayerStateChangeListener = playerStateChangeListener;
    }

    public ITVKMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * True whenever no prepared listener is attached, which is the case right after onRecycle
     * until a caller sets a new one.
     */
    public boolean isDetachedState() {
        return mOnVideoPreparedListener == null;
    }

    /**
     * 预加载视频
     */
    public void preload(final Context context, final IVideoInfo videoInfo, long startPos, final Properties reportParams,
            final OnPlayListener playListener) {
        // Preloads by default and has no separate pre-auth listener.
        preload(context, videoInfo, startPos, true, reportParams, playListener, null);
    }

    /**
     * 预加载视频 可指定是否需要预加载
     */
    public void preload(final Context context, final IVideoInfo videoInfo, final long startPos, final boolean needPreload,
            final Properties reportParams, final OnPlayListener playListener, final OnVideoPreAuthListener preAuthListener) {
        // Reset so a first frame from the previous source is not counted for the one being
        // preloaded.
        isFstFrameReady = false;
        // Both outcome callbacks notify the play listener and the pre-auth listener, then clear
        // the pending pre-auth callback; only success may go on to open the video.
        IVideoPreAuthResult preResult = new IVideoPreAuthResult() {
            @Override
            public void onAuthSuccess(NetVideoInfo netVideoInfo) {
                if (playListener != null) {
                    playListener.onPreAuthDone(true, videoInfo, netVideoInfo);
                }
                if (preAuthListener != null) {
                    preAuthListener.onPreAuthDone(true, videoInfo, netVideoInfo);
                }
                clearPreAuthCallBack();

                // The open uses no explicit definition, unmuted output, a blocked ad back button,
                // autoPlayNext true and isPreload true, so the ad map marks it as a preload.
                if (needPreload && canPreloadVideo()) {
                    openVideo(context, videoInfo, null, startPos, false, true, true, true, reportParams);
                }
            }

            @Override
            public void onAuthFail(int errorCode, String errorMsg) {
                if (playListener != null) {
                    playListener.onPreAuthDone(false, videoInfo, null);
                }
                if (preAuthListener != null) {
                    preAuthListener.onPreAuthDone(false, videoInfo, null);
                }
                // A failed pre-auth opens nothing; the listeners receive a null net video info.
                clearPreAuthCallBack();
            }

            @Override
            public void onAuthStart(IVideoInfo videoInfo) {

            }
        };
        // The result object decides whether anything opens; preload itself makes no open call.
        preAuthVideo(videoInfo, null, preResult);
    }

    private boolean canPreloadVideo() {
        // Refused for live streams and for paid videos the user has neither bought nor covered by
        // VIP. Example: a non-live paid video with isUserPaid false and isUserVip false gives
        // false; the same video with isUserVip true gives true.
        return !isLiveVideo() && (!isVideoNeedPay() || isUserPaid() || isUserVip());
    }

    @Override
    protected void notifyAuthStart(IVideoInfo videoInfo) {
        // State 1 is set before the base class notifies, so the state listener fires before any
        // auth-start callbacks.
        setPlayerState(1);
        super.notifyAuthStart(videoInfo);
    }

    @Override
    protected void notifyAuthFail(int errCode, String errMsg) {
        // State 26 is set before the base failure callbacks run, so getPlayerState already reports
        // it inside them.
        setPlayerState(26);
        super.notifyAuthFail(errCode, errMsg);
    }

    @Override
    protected void notifyAuthSuccess(NetVideoInfo netVideoInfo) {
        // State 2 is set before the SDK check, so it is reported even while SDK initialization is
        // still pending.
        setPlayerState(2);
        if (PlayerHelper.isVideoSdkInited()) {
            super.notifyAuthSuccess(mNetVideoInfo);
        } else {
            // When the video SDK is not initialized yet, initialization runs through
            // AsyncOperationUtil and the base success notification waits for its result callback;
            // the result value itself is ignored.
            AsyncOperationUtil.asyncOperation(() -> {
                PlayerHelper.initVideoSdk(GlobalVar.QIMEI);
                return null;
            }, result -> super.notifyAuthSuccess(mNetVideoInfo)
            );
        }
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        // Any pending loss scene is forgotten first; while muted no focus is requested at all,
        // which is why stopInner skips the abandon step for muted play.
        clearAudioScene();
        if (isMutePlay) {
            return;
        }
        int requestResult = mAudioMgr.requestAudioFocus(mAudioFocusListener);
        Loger.d(TAG, "requestAudioFocus: " + requestResult + ", this: " + this);
    }

    private void abandonAudioFocus() {
        // Clearing the scene here means a gain that arrives after abandonment is ignored by
        // mAudioFocusListener.
        clearAudioScene();
        int abondan = mAudioMgr.abandonAudioFocus();
        Loger.d(TAG, "abandownAudioFocus: " + abondan + ", this: " + this);
    }

    private void clearAudioScene() {
        mAudioFocusScene = 0;
    }

    /**
     * 降低音量
     */
    private void lowerAudioGainRatio() {
        // 0.25 is the ducked level used for scene 2 focus loss; restoreAudioGainRatio returns to
        // 1.0.
        Loger.d(TAG, "lower audio gain ratio, this: " + this);
        setAudioGainRatio(LOWER_AUDIO_GAIN_RATIO);
    }

    /**
     * 恢复音量
     */
    private void restoreAudioGainRatio() {
        // Cheap to call often: setAudioGainRatio skips TVK when the gain is already 1.0.
        setAudioGainRatio(ORIGIN_AUDIO_GAIN_RATIO);
    }

    /**
     * 打开视频
     */
    public boolean openVideo(final Context context, final IVideoInfo videoInfo, final String defn, final long stopPosMs,
            final boolean isMute, boolean blockAdBack) {
        // Defaults: autoPlayNext true, not a preload, no report properties; stopPosMs is passed on
        // as the start position.
        return openVideo(context, videoInfo, defn, stopPosMs, isMute, blockAdBack, true, false, null);
    }

    public boolean openVideo(final Context context, final IVideoInfo videoInfo, final String defn, final long startPos,
            final boolean isMute, boolean blockAdBack, final boolean autoPlayNext, final boolean isPreload,
            final Properties reportParams) {
        // Taken before either branch, so for external sources the first-frame cost also includes
        // the definition query.
        mOpenStartTime = System.currentTimeMillis();
        Loger.d(TAG, "openVideo, videoInfo: " + videoInfo + ", this: " + this);
        // External sources query their definition list first and open from that result; this call
        // returns false for them even when the later open succeeds.
        if (videoInfo != null && videoInfo.isExtSource()) {
            openExtLiveVideo(context, videoInfo, defn, startPos, isMute, blockAdBack, autoPlayNext, isPreload,
                    reportParams);
            return false;
        } else {
            // Definition data from the previous video is dropped; onNetVideoInfo fills it again
            // once TVK reports the new video.
            clearDefnInfo();
            return openVideoInternal(context, videoInfo, defn, startPos, isMute, blockAdBack, autoPlayNext, isPreload,
                    reportParams);
        }
    }

    private void openExtLiveVideo(final Context context, final IVideoInfo videoInfo, final String defn,
            final long startPos, final boolean isMute, final boolean blockAdBack, final boolean autoPlayNext,
            final boolean isPreload, final Properties reportParams) {
        // Reset so the first-frame flag reflects this source even before the definition query
        // returns.
        isFstFrameReady = false;
        clearDefnInfo();
        IExtVideoDefQueryResult extDefQueryResult = new IExtVideoDefQueryResult() {
            @Override
            public void onQuerySuccess(GameDefInfo gameDefInfo) {
                // Current definition and list are rebuilt from the query result; an existing list
                // object is cleared and reused rather than replaced.
                mCurDefn = null;
                if (mDefnList == null) {
                    mDefnList = new ArrayList<>();
                } else {
                    mDefnList.clear();
                }

                List<GameLiveDefInfo> defInfoList = gameDefInfo.getDyPlayDefList();
                if (defInfoList != null) {
                    mDefnList.addAll(defInfoList);
                }
                // An explicit definition wins; otherwise the last remembered definition for this
                // video, looked up with isVip false. The chosen name is passed to getDefnInfo
                // together with "hd".
                final String defOrg = !TextUtils.isEmpty(defn) ? defn
                        : PlayerHelper.getLastDefn(false, videoInfo);
                mCurDefn = gameDefInfo.getDefnInfo(defOrg, "hd");
                String url = mCurDefn != null ? mCurDefn.getDefnStreamUrl() : null;
                // With a stream URL for the chosen definition the video is opened by URL through
                // openVideoInternal; with none, the same path as a failed query reports an error
                // with model 900000.
                if (!TextUtils.isEmpty(url)) {
                    videoInfo.setStreamUrl(url);
                    openVideoInternal(context, videoInfo, defn, startPos, isMute, blockAdBack, autoPlayNext, isPreload,
                            reportParams);
                } else {
                    onQueryDefError(-1, "query defn info failed!");
                }
            }

            @Override
            public void onQueryFail(int retCode, String errMsg) {
                Loger.d(TAG, "query def error, retCode : " + retCode + ", retMsg : " + errMsg);
                onQueryDefError(retCode, errMsg);
            }
        };
        // The callbacks above do all the work; nothing opens until the query answers.
        queryExtVideoDefInfo(extDefQueryResult);
    }

    private boolean openVideoInternal(final Context context, final IVideoInfo videoInfo, final String defn,
            final long startPos, final boolean isMute, final boolean blockAdBack, final boolean autoPlayNext,
            final boolean isPreload, final Properties reportParams) {
        // Builds TVK user, ad and report data, then opens from the first source present in this
        // order: vid, stream URL, file descriptor. Returns false for null info or info with none
        // of the three, true once an open call was made.
        if (videoInfo != null) {
            isFstFrameReady = false;

            mVideoInfo = videoInfo;
            // The TVK user info here carries only the combined paid-or-VIP flag.
            TVKUserInfo userInfo = TvkPlayerUtils.getTvkUserInfo(null, isUserPaid() || isUserVip());
            Map<String, String> adReqParamMap = getAdReqParamMap(videoInfo);
            // The page name for the ad map comes from the "PagesName" report property, or null
            // when there are no report properties.
            Map<String, Object> adRequestMap = getAdBackMap(videoInfo, isMute, blockAdBack,
                    autoPlayNext, isPreload, WDKBossStat.getValueByProperty(reportParams, "PagesName"));
            Map<String, String> reportInfoMap = getReportInfoMap(context, videoInfo, reportParams);
            TVKPlayerVideoInfo tvkPlayerVideoInfo = TvkPlayerUtils.generateTvkVideoInfo(videoInfo, null,
            adReqParamMap, adRequestMap, reportInfoMap);

            if (!TextUtils.isEmpty(videoInfo.getVid())) {
                // In every branch the mute state is set on TVK before the open call.
                setOutputMute(isMute);

                String curdefn = null;
                // Definition choice: an explicit defn is used as is; without one, audio-only
                // videos use "audio" and others the last remembered definition for the user's
                // VIP-or-paid status. Example: defn null and isOnlyAudio true gives "audio".
                if (TextUtils.isEmpty(defn)) {
                    if (videoInfo.isOnlyAudio()) {
                        curdefn = "audio";
                    } else {
                        boolean isVip = isUserVip() || isUserPaid();
                        curdefn = PlayerHelper.getLastDefn(isVip, mVideoInfo);
                    }
                } else {
                    curdefn = defn;
                }
                openMediaPlayer(context, userInfo, tvkPlayerVideoInfo, curdefn, startPos, 0);
            } else if (!TextUtils.isEmpty(videoInfo.getStreamUrl())) {
                setOutputMute(isMute);
                // The URL branch passes no last-played definition and also hands over the user
                // info and generated TVK video info.
                openMediaPlayerByUrl(context, videoInfo.getStreamUrl(), null, startPos, 0, userInfo,
                        tvkPlayerVideoInfo);
            } else if (videoInfo.getFileDescriptor() != null) {
                setOutputMute(isMute);
                // The file-descriptor branch passes neither user info nor the generated TVK video
                // info.
                openMediaPlayerByPfd(context, videoInfo.getFileDescriptor(), startPos, 0);
            } else {
                Loger.w(TAG, "wrong video info: " + mVideoInfo);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Shares the error code path of the player: state 26, then the outer error listener with model
     * 900000, the query's return code as what, and the message twice.
     */
    private void onQueryDefError(int retCode, String errMsg) {
        setPlayerState(26);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mMediaPlayer, 900000, retCode, 0, errMsg, errMsg);
        }
    }

    /**
     * Returns the shared map holding only "articleId" when the video has a related news id;
     * otherwise the map is emptied, or the result is null when the map was never created. Example:
     * related news id "123" yields {articleId=123}.
     */
    private Map<String, String> getAdReqParamMap(IVideoInfo videoInfo) {
        final String articleId = videoInfo != null ? videoInfo.getRelatedNewsId() : null;
        if (articleId != null && !TextUtils.isEmpty(articleId)) {
            if (mAdReqParamMap == null) {
                mAdReqParamMap = new HashMap<>(1);
            } else {
                mAdReqParamMap.clear();
            }
            mAdReqParamMap.put("articleId", articleId);
        } else if (mAdReqParamMap != null) {
            mAdReqParamMap.clear();
        }

        return mAdReqParamMap;
    }

    /**
     * Refills the shared ad map from scratch on each open: back-button block, ad mute, play
     * strategy, aspect, scroll and preload flags, scene mode, a one-shot language-switch flag and
     * the page name.
     */
    private Map<String, Object> getAdBackMap(IVideoInfo videoInfo, boolean mute, boolean blockBack,
            boolean autoPlayNext, boolean isPreload, String pageName) {
        if (mAdBackMap == null) {
            mAdBackMap = new HashMap<>(3);
        } else {
            mAdBackMap.clear();
        }
        // block 一下广告的返回按钮
        if (blockBack) {
            mAdBackMap.put("RESET_LAYOUT_RETURN", 0);
            Loger.i(TAG, "block ad back ...");
        }
        if (mute) {
            // 静音播放，广告也要静音
            mAdBackMap.put("VOLUME_STRATEGY", 1);
        }
        // 3 is used when the video's ad strategy is invalid and leads to the NO_AD_REQUEST case;
        // only strategies 2 and 3 add a PLAY_STRATEGY entry, any other value adds none.
        int adStrategy = 3;
        final boolean isValid = !IVideoInfoUtils.isVideoAdStrategyInvalid(videoInfo);
        if (isValid) {
            adStrategy = videoInfo.getAdStrategy();
        }
        Loger.i(TAG, "getAdRequestMap, isVideoAdStrategyValidate: " + isValid + ", adStrategy : " + adStrategy
                + ", disableAdScrollVertical : " + autoPlayNext + ", isPreload : " + isPreload + ", pagesName : " + pageName
                + ", videoTitle: " + (videoInfo != null ? videoInfo.getTitle() : ""));
        switch (adStrategy) {
            case 2:
                mAdBackMap.put("PLAY_STRATEGY", "SHORT_VIDEO");
                break;
            case 3:
                // NO_AD_REQUEST:完全不请求广告
                mAdBackMap.put("PLAY_STRATEGY", "NO_AD_REQUEST");
                break;
            default:
                break;
        }
        // Aspect falls back to 0.0f when there is no video info; the flags below are stored as 1
        // or 0.
        mAdBackMap.put("aspect", videoInfo != null ? videoInfo.getAspect() : 0.0f);
        mAdBackMap.put("disableScrollVertical", autoPlayNext ? 1 : 0); // 上下滑动关闭连播
        mAdBackMap.put("isPreload", isPreload ? 1 : 0);
        boolean immersiveMode = videoInfo != null && videoInfo.isImmersiveMode();
        Loger.d(TAG, "getAdBackMap: isImmersiveMode " + immersiveMode);
        if (immersiveMode) {
            // 沉浸模式
            mAdBackMap.put("SCENE_MODE", "IMMERSIVE_MODE");
        }
        // The language-switch flag is consumed: copied into the map, then cleared on the video
        // info, so only this open carries it.
        Object switchLang = videoInfo.getAdExtraInfo("isSwitchLang");
        if (switchLang != null) {
            mAdBackMap.put("isSwitchLang", switchLang);
            videoInfo.putAdExtraInfo("isSwitchLang", null);
        }
        mAdBackMap.put("PagesName", pageName);
        Loger.i(TAG, "[ad]report info map = " + mAdBackMap);
        return mAdBackMap;
    }

    /**
     * Builds a new map on each call with program id, VIP and login data, page position, auto-play
     * flag and distribution ids first, then adds caller properties that do not collide with those
     * keys.
     */
    private Map<String, String> getReportInfoMap(Context context, IVideoInfo videoInfo, Properties reportParams) {
        Map<String, String> reportInfoMap = new HashMap<>(16);

        final String programid = PlayerHelper.getProgramId(videoInfo);
        if (programid != null) {
            reportInfoMap.put("programid", programid);
        }

        reportInfoMap.put("vipList", getVipListReportParam());
        reportInfoMap.put("vip_type", getBossVipType() + "");
        reportInfoMap.put("freetype", PlayerHelper.getBossFreeType());
        PlayerHelper.appendLoginInfo(reportInfoMap);
        reportInfoMap.put("ColumnPage", LocationManager.getCurrentPosInfo());
        reportInfoMap.put("isAutoPlay", PlayerHelper.getVideoIsAutoPlay(videoInfo));
        fillReportIdPagePv(context, reportInfoMap);
        // 加入需要进行获取的properties
        if (reportParams != null && !reportParams.isEmpty()) {
            fillPropertyToMap(reportInfoMap, reportParams, videoInfo);
        }

        Loger.i(TAG, "report info map: " + reportInfoMap);
        return reportInfoMap;
    }

    /**
     * Joins the package names with commas. Example: an NFL VIP who also has the NBA package gets
     * "nfl,nbagsb"; a user with neither gets an empty string.
     */
    private static String getVipListReportParam() {
        String vipListRet = "";
        if (LoginModuleMgr.isNflVip()) {
            vipListRet += "nfl";
        }
        if (LoginModuleMgr.isNbaPackage()) {
            if (!TextUtils.isEmpty(vipListRet)) {
                vipListRet += ",";
            }
            vipListRet += "nbagsb";
        }
        return vipListRet;
    }

    /**
     * Copies every non-null string property into the map without overwriting.
     */
    private void fillPropertyToMap(final Map<String, String> reportInfoMap, final Properties reportParams,
            IVideoInfo videoInfo) {
        final Set<String> stringPropertyNames = reportParams.stringPropertyNames();
        if (stringPropertyNames != null && stringPropertyNames.size() > 0) {
            for (String key : stringPropertyNames) {
                final String valueByProperty = WDKBossStat.getValueByProperty(reportParams, key);
                if (valueByProperty == null) {
                    continue;
                }
                // Keys already set by the code above win over caller properties; a collision is
                // only logged.
                if (reportInfoMap.containsKey(key)) {
                    Loger.e(TAG, "collision on report params: " + key + ", old = " + reportInfoMap.get(key)
                            + ", new = " + valueByProperty + ", videoinfo = " + videoInfo);
                    continue;
                }
                reportInfoMap.put(key, valueByProperty);
            }
        }

    }

    /**
     * Adds the distribution, source, pv ids, refer page and player page type; these keys are set
     * before the caller properties, so they take precedence.
     */
    private void fillReportIdPagePv(Context context, Map<String, String> reportInfoMap) {
        // 注入call_platform，统计播放分发
        reportInfoMap.put("call_platform", GlobalVar.callPlatform);
        // 注入callstype，统计播放来源
        reportInfoMap.put("callstype", GlobalVar.callType);
        // 注入omgId，用于一方pv
        reportInfoMap.put("omgid", GlobalVar.omdId);
        // 注入omgBizId，用户一方pv
        reportInfoMap.put("omgbizid", GlobalVar.omgBizId);
        // 注入refer
        reportInfoMap.put("ReferPagesName", AutoBossMgr.getLastPageName());
        // 播放器页面类型
        reportInfoMap.put("playerPageType", PlayerHelper.getBossPlayerType(context));
    }

    /**
     * Returns 21 for a senior VIP, 20 for any other VIP, 22 when net info shows a single-video
     * purchase by a non-VIP on a paid video, and 0 otherwise. Without net video info only the
     * membership check applies, so 22 is never returned then.
     */
    private int getBossVipType() {
        int vipType = 0;
        if (mNetVideoInfo != null) {
            if (!PayModuleMgr.isVip()) {
                // 无开通，判断是否可单点
                boolean isPointPay = !mNetVideoInfo.isUserVip()
                        && mNetVideoInfo.isVideoNeedPay()
                        && mNetVideoInfo.isUserPaidForVideo();
                if (isPointPay) {
                    vipType = 22; // 已单片付费
                }
            } else {
                vipType = PayModuleMgr.isSeniorVip() ? 21 : 20;
            }
        } else if (PayModuleMgr.isVip()) {
            vipType = PayModuleMgr.isSeniorVip() ? 21 : 20;
        }
        return vipType;
    }

    /**
     * 是否直播视频
     */
    public boolean isLiveVideo() {
        // False when no video is open.
        return mVideoInfo != null && mVideoInfo.isLiveVideo();
    }

    /**
     * 获取直播回看的起始时间
     */
    private long getLiveBackStartTime() {
        // 毫秒
        return mTvkNetVideoInfo != null ? (mTvkNetVideoInfo.getPlayBackStart() * 1000L) : 0;
    }

    /**
     * 获取直播回看的最大回看窗口
     */
    private long getMaxLiveBackTimeWin() {
        // 毫秒
        return mTvkNetVideoInfo != null ? (mTvkNetVideoInfo.getPlayBackTime() * 1000L) : (0);
    }

    /**
     * Offset from the last onNetVideoInfo, or 0 after resetLiveBackVars.
     */
    private long getTimeStampOffset() {
        return mTimeStampOffset;
    }

    /**
     * 是否需要进行直播回看模式的seek
     */
    public boolean isNeedSeekForLiveback() {
        // True only while in live-back and after a pause was recorded, when the paused server time
        // lies within 100 ms after the current window start or has already fallen behind it.
        // Example: window start 1,000,000 and paused at 1,000,050 gives true.
        boolean isNeedSeek = false;
        if (isInLiveBackPlay && mLiveBackTimeWhenPaused > 0) {
            long startPosInLiveBack = getLiveBackWinStartTime();
            // 若暂停时间点十分接近liveback媒资起始点, 直接执行seek到0的操作
            if ((mLiveBackTimeWhenPaused - startPosInLiveBack) < SEEK_PROTECT_TIME) {
                isNeedSeek = true;
            }
        }
        return isNeedSeek;
    }

    /**
     * 获取直播回看模式continue的位置
     */
    public long getLiveBackResumeSeekPos() {
        // Offset of the paused server time inside the current window, clamped to 0 when the window
        // has moved past it. Example: window start 1,000,000 and paused at 1,200,000 gives
        // 200,000; paused at 900,000 gives 0.
        long startPosInLiveBack = getLiveBackWinStartTime();
        return Math.max(startPosInLiveBack, mLiveBackTimeWhenPaused) - startPosInLiveBack;
    }

    /**
     * 获取直播的时移窗口的真实起始服务器时间点, 即lastSvrTime-timeWin的时间点
     */
    public long getLiveBackWinStartTime() {
        // Estimated server time minus the current window length, so it equals the live-back start
        // while the window is still shorter than its maximum.
        return System.currentTimeMillis() + getTimeStampOffset() - getLiveBackTimeWin();
    }

    /**
     * 获取直播回看的当前播放时间, 走svr的时间戳, 根据isInLiveBackPlay判断是否进入了回看模式
     */
    private long getLiveBackCurTime() {
        // In live-back, time advances from the last seek's server time by elapsed local time;
        // otherwise it is the estimated live server time. Example: seeked to 5,000,000 and 3,000
        // ms passed locally gives 5,003,000.
        long curTime;
        final long curClientTime = System.currentTimeMillis();
        if (isInLiveBackPlay) {
            // 处于liveBack状态, 以上一次seek的svr时间戳为标准
            curTime = mLastSeekSrvTime + (curClientTime - mLastSeekLocalTime);
        } else {
            curTime = curClientTime + getTimeStampOffset();
        }
        return curTime;
    }

    /**
     * -1 in the seek and pause fields means nothing has been recorded.
     */
    private void resetLiveBackVars() {
        isInLiveBackPlay = false;
        mTimeStampOffset = 0;
        mLastSeekSrvTime = -1;
        mLastSeekLocalTime = -1;
        mLiveBackTimeWhenPaused = -1;
    }

    /**
     * -1 in mRealPos4Seek disables the position smoothing in getCurrentPosition.
     */
    private void resetPosVars() {
        mRealPos4Seek = -1;
        mLastRealPos = -1;
    }

    public boolean isEnableLiveBack() {
        // Requires a live video whose net info gives a positive live-back start, no pre-ad
        // playing, and either a free video or a paying user; VIP alone does not count here.
        return isLiveVideo() && getLiveBackStartTime() > 0 && !isPlayingAD() && (!isVideoNeedPay() || isUserPaid());
    }

    public boolean isInLiveBackPlay() {
        return isInLiveBackPlay;
    }

    public long getLiveBackTimeWin() {
        // Window length is the time from the live-back start to estimated server now, capped by
        // the maximum window. Example: start 1,000,000, max 3,600,000, server now 3,000,000 gives
        // min(3,600,000, 2,000,000) = 2,000,000.
        final long curClientTime = System.currentTimeMillis();
        final long lastSvrTime = curClientTime + getTimeStampOffset();
        return Math.min(getMaxLiveBackTimeWin(), lastSvrTime - getLiveBackStartTime());
    }

    /**
     * 直播回看起始seek位置, 对应svr的startTime的位置
     */
    public long getLiveBackSeekStartPos() {
        // Distance from the live-back start to the window start, never negative; it stays 0 while
        // the window is not yet capped.
        long startPos = getLiveBackWinStartTime() - getLiveBackStartTime();
        startPos = Math.max(0, startPos);
        return startPos;
    }

    /**
     * 直播回看当前seek位置
     */
    public long getLiveBackSeekCurPos() {
        // Position of the current playback time within the window in ms. Example: window start
        // 1,000,000 and current time 1,500,000 give 500,000.
        long curPlayBackMs = getLiveBackCurTime();
        long startPlaybackMs = getLiveBackWinStartTime();
        return Math.max(0, Math.abs(curPlayBackMs - startPlaybackMs));
    }

    /**
     * 调整音量
     */
    public float adjustVolume(boolean increase) {
        // Delegates to the audio manager and returns its resulting value.
        return mAudioMgr.adjustVolume(increase);
    }

    // ===============下面开始是onVideoPrepared之类的回调处理, 都需要回调出去
    @Override
    public void onVideoPreparing(ITVKMediaPlayer player) {
        // State 4 is set before the outer listener hears about preparing; seekTo also calls this
        // for live seeks.
        setPlayerState(4);
        if (null != mOnVidePreparingListener) {
            mOnVidePreparingListener.onVideoPreparing(player);
        }
    }

    @Override
    public void onVideoPrepared(ITVKMediaPlayer player) {
        // A pending secure-view failure turns this prepared event into an error, and the prepared
        // state and listener are skipped.
        if (checkSecureViewFail(player))
        	return;

        setPlayerState(10);
        if (mOnVideoPreparedListener != null) {
            mOnVideoPreparedListener.onVideoPrepared(player);
        }
    }

    @Override
    public void onPreAdPreparing(ITVKMediaPlayer player) {
        // Pre-ad callbacks move through states 5, 6 and 7 via setPlayerState, so the state
        // listener hears each of them.
        setPlayerState(5);
        if (mOnPreAdListener != null) {
            mOnPreAdListener.onPreAdPreparing(player);
        }
    }

    @Override
    public void onPreAdPrepared(ITVKMediaPlayer player, long adDuration) {
        // Carries the ad duration to the outer listener unchanged.
        setPlayerState(6);
        if (mOnPreAdListener != null) {
            mOnPreAdListener.onPreAdPrepared(player, adDuration);
        }
    }

    @Override
    public void onPreAdCloseClick(ITVKMediaPlayer player) {
        // Close click and completion of the pre-ad change no local state.
        if (mOnPreAdListener != null) {
            mOnPreAdListener.onPreAdCloseClick(player);
        }
    }

    @Override
    public void onPreAdPlayCompleted(ITVKMediaPlayer player) {
        if (mOnPreAdListener != null) {
            mOnPreAdListener.onPreAdPlayCompleted(player);
        }
    }

    @Override
    public void onPreAdStartPlaying(ITVKMediaPlayer player) {
        // start() checks the pre-ad state through isPlayingAD to decide when to record the
        // first-frame cost.
        setPlayerState(7);
        if (mOnPreAdListener != null) {
            mOnPreAdListener.onPreAdStartPlaying(player);
        }
    }

    @Override
    public void onPostAdCloseClick(ITVKMediaPlayer player) {
        if (mOnPostAdListener != null) {
            mOnPostAdListener.onPostAdCloseClick(player);
        }
    }

    @Override
    public void onPostrollAdPreparing(ITVKMediaPlayer player) {
        // Sets mPlayerState directly, so the post-roll states 19 and 20 never reach the
        // state-change listener.
        mPlayerState.setState(19);
        if (mOnPostAdListener != null) {
            mOnPostAdListener.onPostrollAdPreparing(player);
        }
    }

    @Override
    public void onPostrollAdPrepared(ITVKMediaPlayer player, long adDuration) {
        mPlayerState.setState(20);
        if (mOnPostAdListener != null) {
            mOnPostAdListener.onPostrollAdPrepared(player, adDuration);
        }
    }

    @Override
    public void onPostAdPlayCompleted(ITVKMediaPlayer player) {
        if (mOnPostAdListener != null) {
            mOnPostAdListener.onPostAdPlayCompleted(player);
        }
    }

    @Override
    public void onNetVideoInfo(ITVKMediaPlayer player, TVKNetVideoInfo netVideoInfo) {
        // Stores the info first because onGetDefnList and the live-back checks below read the
        // field.
        this.mTvkNetVideoInfo = netVideoInfo;
        Loger.i(TAG, "onNetVideoInfo: " + mTvkNetVideoInfo);
        onGetDefnList();
        if (getLiveBackStartTime() > 0 && isLiveVideo()) {
            // svrTick is in seconds, so it is scaled to ms before the offset is taken. Example:
            // svrTick 1,000 and local time 999,500 ms give an offset of 500 ms.
            final long svrTick = mTvkNetVideoInfo.getSvrTick() * 1000L;
            mTimeStampOffset = svrTick - System.currentTimeMillis();
            Loger.i(TAG, "mTimeStampOffset: " + mTimeStampOffset + ", mSvrTick: " + svrTick);
        } else {
            // Videos without live-back drop any time-shift state left from earlier.
            resetLiveBackVars();
        }
        if (mOnNetVideoInfoListener != null) {
            mOnNetVideoInfoListener.onNetVideoInfo(player, netVideoInfo);
        }
    }

    private void onGetDefnList() {
        // Nothing changes when no net info has arrived yet.
        if (mTvkNetVideoInfo != null) {
            TVKNetVideoInfo.DefnInfo curDef = mTvkNetVideoInfo.getCurDefinition();
            if (curDef != null) {
                // An existing LocalDefinitionInfo is updated in place, so the same object stays
                // current; any other type is replaced.
                if (mCurDefn instanceof LocalDefinitionInfo) {
                    ((LocalDefinitionInfo) mCurDefn).update(curDef);
                } else {
                    mCurDefn = new LocalDefinitionInfo(curDef);
                }
            } else {
                mCurDefn = null;
            }

            // The list is rebuilt on each callback, replacing one that an external-source query
            // may have filled.
            mDefnList = LocalDefinitionInfo.parseList(mTvkNetVideoInfo.getDefinitionList());
            Loger.d(TAG, "onGetDefnList, curdefn: " + mCurDefn + ", defnList: " + mDefnList);
        }
    }

    @Override
    public void onPermissionTimeout(ITVKMediaPlayer player) {
        Loger.d(TAG, "onPermissionTimeout ....");
        if (mOnPermissionListener != null) {
            mOnPermissionListener.onPermissionTimeout(player);
        }
    }

    /**
     * 播放完毕
     */
    @Override
    public void onCompletion(ITVKMediaPlayer player) {
        Loger.d(TAG, "onCompletion ...");
        // Local cleanup runs before the outer listener so it sees a completed player at full gain,
        // with focus released and live-back and seek smoothing reset.
        setPlayerState(25);
        restoreAudioGainRatio();
        abandonAudioFocus();
        resetPosVars();
        resetLiveBackVars();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(player);
        }
    }

    @Override
    public boolean onInfo(ITVKMediaPlayer player, int infoCode, Object extraObj) {
        Loger.d(TAG, "infoCode: " + infoCode + ", extraObj: " + extraObj + ", infoListener: " + mOnInfoListener);
        // Code 62 marks the first frame as ready; code 81 sets the secure-view failure flag that
        // the next onVideoPrepared turns into an error.
        if (infoCode == 62) {
        	notifyFirstFrameReady();
        }else if(infoCode == 81){
			isSetViewSecureFailed = true;
			Loger.i(TAG,"onPlayerSetViewSecureFailed!!!");
		}
        // Returns true only when an outer info listener exists and consumes the code; the handling
        // above runs regardless.
        return (mOnInfoListener != null && mOnInfoListener.onInfo(player, infoCode, extraObj));
    }

    /**
     * 若设置view为secure失败, 回调错误并清除标记
     * @param player  当前播放的ITVKMediaPlayer
     * @return  true设置secure失败，false未失败
     */
	private boolean checkSecureViewFail(ITVKMediaPlayer player){
		// Returns the flag as it was, and when set, reports error 200001 through onError and
		// clears the flag, so a second prepared event passes.
		boolean ret = isSetViewSecureFailed;
		if(isSetViewSecureFailed){
			final int model = 0;
			final int what = 200001;
			final int extra = -1;
			final String curNetCdnUrl = null;
			final String backupUrl = null;
			onError(player, model, what, extra, curNetCdnUrl, backupUrl);
			isSetViewSecureFailed = false;
		}
		return ret;
	}
    /**
     * 错误回调
     */
    @Override
    public boolean onError(ITVKMediaPlayer player, int model, int what, int extra, String curNetCdnUrl,
            Object backupUrl) {
        Loger.d(TAG, "onError, model: " + model + ", what: " + what + ", msg: " + curNetCdnUrl + ", extraObj: "
                + backupUrl);
        // State 26 is set even when no outer error listener is attached, in which case false is
        // returned.
        setPlayerState(26);
        return mOnErrorListener != null
                && mOnErrorListener.onError(player, model, what, extra, curNetCdnUrl, backupUrl);
    }

    /**
     * 请求视频用户信息
     */
    @Override
    public TVKUserInfo onGetUserInfo(ITVKMediaPlayer player) {
        // Without an outer listener, builds user info from the combined VIP-or-paid flag.
        if (mOnGetUserInfoListener != null) {
            return mOnGetUserInfoListener.onGetUserInfo(player);
        }
        boolean isVip = isUserVip() || isUserPaid();
        return TvkPlayerUtils.getTvkUserInfo(null, isVip);
    }

    /**
     * 按清晰度打开播放器
     */
    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String curdefn,
            long msec, long msec2) {
        // Resets the previous source, keeps the new TVK video info for definition switches, sets
        // state 4 and full gain, then opens.
        clearTvkVideoInfo();
        mTvkVideoInfo = videoInfo;
        setPlayerState(4);
        restoreAudioGainRatio();
        Loger.d(TAG, "openMediaPlayer: defn " + curdefn);
        mMediaPlayer.openMediaPlayer(context, userInfo, videoInfo, curdefn, msec, msec2);
    }

    /**
     * 传url的方式打开播放器
     */
    @Override
    public void openMediaPlayerByUrl(Context context, String streamUrl, String lastPlayedDef, long msec, long msec2) {
        // Same sequence as openMediaPlayer, but keeps the stream URL instead of TVK video info.
        clearTvkVideoInfo();
        mStreamUrl = streamUrl;
        setPlayerState(4);
        restoreAudioGainRatio();
        mMediaPlayer.openMediaPlayerByUrl(context, streamUrl, lastPlayedDef, msec, msec2);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String streamUrl, String lastPlayedDef, long msec, long msec2,
            TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
        clearTvkVideoInfo();
        mStreamUrl = streamUrl;
        setPlayerState(4);
        restoreAudioGainRatio();
        mMediaPlayer.openMediaPlayerByUrl(context, streamUrl, lastPlayedDef, msec, msec2, userInfo, videoInfo);
    }

    /**
     * 传PFD的方式打开播放器
     */
    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor descriptor, long msec, long msec2) {
        // No stream URL or TVK video info is kept for descriptor sources.
        clearTvkVideoInfo();
        setPlayerState(4);
        restoreAudioGainRatio();
        mMediaPlayer.openMediaPlayerByPfd(context, descriptor, msec, msec2);
    }

    /**
     * 刷新播放器
     */
    @Override
    public void refreshPlayer() {
        mMediaPlayer.refreshPlayer();
    }

    /**
     * 更新videoView
     */
    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
        // Same view is ignored; a new or null view is passed to TVK and clears the stored-surface
        // flag.
        if (videoView != mVideoView) {
            mMediaPlayer.updatePlayerVideoView(videoView);
            mVideoView = videoView;
            isStoreSurfaceTexture = false; // 新建view会清除掉surfaceTexture, 重置标记位
            if (mVideoView == null) {
                Loger.e(TAG, "set video view to null!!!!");
            }
        }
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        mMediaPlayer.updateUserInfo(userInfo);
    }

    /**
     * 更新报告参数
     */
    @Override
    public void updateReportParam(TVKProperties properties) {
        mMediaPlayer.updateReportParam(properties);
    }

    /**
     * 更新VR report参数
     */
    @Override
    public void updateVrReportParam(TVKProperties properties) {
        mMediaPlayer.updateVrReportParam(properties);
    }

    /**
     * 设置视频缩放的比例
     */
    @Override
    public void setVideoScaleParam(float scale) {
        mMediaPlayer.setVideoScaleParam(scale);
    }

    @Override
    public void setXYaxis(int type) {
        mMediaPlayer.setXYaxis(type);
    }

    public void setPlaySpeedRatio(final SpeedRatioInfo speedRatioInfo) {
        // The selection is recorded in the base class even when null; only a non-null selection
        // changes the TVK speed.
        onSelectSpeedRatio(speedRatioInfo);
        float ratio;
        if (speedRatioInfo != null) {
            ratio = speedRatioInfo.getRatio();
            setPlaySpeedRatio(ratio);
        }
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        mMediaPlayer.setPlaySpeedRatio(ratio);
    }

    /**
     * 播放视频
     */
    @Override
    public void start() {
        // Mute is re-sent and focus requested before TVK starts; requesting focus while muted is
        // skipped inside requestAudioFocus.
        mMediaPlayer.setOutputMute(isMutePlay);
        requestAudioFocus();
        restoreAudioGainRatio();
        mMediaPlayer.start();
        mPlayerState.onStart();
        // For ads the first-frame cost is recorded at start; for content it is recorded at info
        // code 62.
        if (isPlayingAD()) { // 播放广告时在此统计首帧
            trackTvkFstFrameCost();
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        Loger.d(TAG, "pause is called ...");
        // All three pause variants share onPause after calling TVK.
        mMediaPlayer.pause();
        onPause();
    }

    @Override
    public void onClickPause() {
        mMediaPlayer.onClickPause();
        onPause();
    }

    @Override
    public void onClickPause(ViewGroup vg) {
        mMediaPlayer.onClickPause(vg);
        onPause();
    }

    private void onPause() {
        mPlayerState.onPause();
        // Saves the server time at the pause moment so isNeedSeekForLiveback and
        // getLiveBackResumeSeekPos can compare it to the moving window.
        if (isInLiveBackPlay) {
            mLiveBackTimeWhenPaused = getLiveBackCurTime();
        }
        abandonAudioFocus();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        stopInner(false);
    }

    /**
     * 异步停止播放
     */
    @Override
    public void stopAsync() {
        stopInner(true);
    }

    private void stopInner(boolean isAsync) {
        // Repeated stops are ignored once the local state says stopped, so the pending queries are
        // cancelled only once.
        if (mPlayerState.isStoped()) {
            return;
        }

        Loger.i(TAG, "media player stop is Async : " + isAsync + ", this: " + this);
        if (isAsync) {
            mMediaPlayer.stopAsync();
        } else {
            mMediaPlayer.stop();
        }
        // Pending pre-auth and definition queries are cancelled so their callbacks do not reopen
        // the stopped player.
        cancelPreAuth();
        cancelDyDefQuery();
        // Muted play never requested focus, so nothing is abandoned or restored then.
        if (!isMutePlay) {
            abandonAudioFocus();
            restoreAudioGainRatio();
        }
        // State 24 is set last, after the TVK stop call and cleanup.
        setPlayerState(24);
    }

    /**
     * 添加新的轨道, 和selectTrack配合使用
     * 
     * @throws IllegalArgumentException 异常
     */
    @Override
    public void addTrack(int trackType, String name, String url) throws IllegalArgumentException {
        mMediaPlayer.addTrack(trackType, name, url);
    }

    /**
     * 添加新的轨道, 和selectTrack配合使用
     * 
     * @throws IllegalArgumentException 异常
     */
    @Override
    public void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) throws IllegalArgumentException {
        mMediaPlayer.addTrack(trackType, name, videoInfo);
    }

    /**
     * 删除当前轨道
     * 
     * @throws IllegalArgumentException 异常
     */
    @Override
    public void removeTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        mMediaPlayer.removeTrack(trackInfo);
    }

    /**
     * 获取轨道信息
     */
    @Override
    public TVKTrackInfo[] getTrackInfo() {
        return mMediaPlayer.getTrackInfo();
    }

    /**
     * 选择轨道
     */
    @Override
    @Deprecated
    public void selectTrack(int trackIndex) {
        mMediaPlayer.selectTrack(trackIndex);
    }

    /**
     * 选择轨道
     * 
     * @throws IllegalArgumentException 异常
     */
    @Override
    public void selectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        mMediaPlayer.selectTrack(trackInfo);
    }

    /**
     * 获取当前已选择的轨道
     */
    @Override
    public int getSelectedTrack(int trackType) {
        return mMediaPlayer.getSelectedTrack(trackType);
    }

    /**
     * 去除选择的轨道
     */
    @Override
    @Deprecated
    public void deselectTrack(int trackIndex) {
        mMediaPlayer.deselectTrack(trackIndex);
    }

    /**
     * 去除选择的轨道
     * 
     * @throws IllegalArgumentException 异常
     */
    @Override
    public void deselectTrack(TVKTrackInfo trackInfo) throws IllegalArgumentException {
        mMediaPlayer.deselectTrack(trackInfo);
    }

    /**
     * 切换清晰度
     */
    @Override
    public void switchDefinition(String defn) {
        // The choice is recorded in the base class first. In live-back with TVK video info, the
        // current server playback time is added under "playbacktime" and the full switch call is
        // used; otherwise TVK switches by name only.
        onSelectDefn(defn);
        if (isInLiveBackPlay && mTvkVideoInfo != null) {
            mTvkVideoInfo.addConfigMap("playbacktime", getLiveBackCurTime() + ""); // 传入时移播放时间点
            final boolean isVip = isUserVip() || isUserPaid();
            final TVKUserInfo tvkUserInfo = TvkPlayerUtils.getTvkUserInfo(null, isVip);
            mMediaPlayer.switchDefinition(tvkUserInfo, mTvkVideoInfo, defn);
        } else {
            mMediaPlayer.switchDefinition(defn);
        }
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String droppedDef) {
        mMediaPlayer.switchDefinition(userInfo, videoInfo, droppedDef);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String droppedDef) {
        mMediaPlayer.switchDefinitionWithReopen(userInfo, videoInfo, droppedDef);
    }

    /**
     * 播放器使用完毕, 资源回收
     */
    public void onRecycle() {
        // Stops asynchronously, clears every query, auth, definition and speed state, sets state
        // 0, and detaches all listeners so a later owner starts clean.
        stopAsync();
        clearExtDefaQueryCallBack();
        clearTvkVideoInfo();
        clearAuthInfo();
        clearDefnInfo();
        resetSpeedRatio();
        setPlayerState(0);

        // 将要被disable当的接口置为null
        setOnGetUserInfoListener(null);
        setOnNetVideoInfoListener(null);
        setOnVideoPreparedListener(null);
        setOnCompletionListener(null);
        setOnPermissionTimeoutListener(null);
        // Size-changed and ad custom-command listeners live on the TVK player, so these calls
        // clear them there; the other setters clear this wrapper's fields.
        setOnVideoSizeChangedListener(null);
        setOnErrorListener(null);
        setOnStopAsyncCompleteListener(null);
        setPlayerStateChangeListener(null);

        setOnPlayFocusListener(null);
        setOnAdCustomCommandListener(null);
        setOnPreAdListener(null);
        setOnPostRollAdListener(null);
        setOnInfoListener(null);
        setFirstVideoFrameListener(null);
        // A stale secure-view failure must not turn the next prepared event into an error.
        isSetViewSecureFailed = false;
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Cleanup first, so the TVK player is released only after its listeners are detached.
        onRecycle();
        mMediaPlayer.release();
    }

    /**
     * 跳过播放广告
     */
    @Override
    public void skipAd() {
        mMediaPlayer.skipAd();
    }

    private void notifyPlayComplete() {
        // The runnable stops asynchronously and then runs the completion path; removing a queued
        // copy before posting keeps at most one pending.
        if (null == mNotifyCompletion) {
            mNotifyCompletion = () -> {
                stopAsync();
                onCompletion(mMediaPlayer);
            };
        } else {
            UiThreadUtil.removeRunnable(mNotifyCompletion);
        }
        UiThreadUtil.postRunnable(mNotifyCompletion);
    }

    /**
     * 跳转到指定的时间点
     */
    @Override
    public void seekTo(int msec) {
        // Live seeks are positions within the live-back window. Values outside it, or within 100
        // ms of its end, become -1, the live edge; others become window start plus msec. Example:
        // window start 1,000,000, window 2,000,000, msec 30,000 gives 1,030,000.
        if (isLiveVideo()) {
            long newPos = msec;
            final long timeWin = getLiveBackTimeWin();
            if (timeWin <= 0 || newPos < 0 || newPos > timeWin - SEEK_PROTECT_TIME) {
                newPos = SEEK_LIVE_BACK_POS;
            } else {
                newPos = getLiveBackWinStartTime() + newPos;
            }
            Loger.i(TAG, "seek live pos: " + newPos + ", isLiveBack: " + isInLiveBackPlay);
            // A live-edge seek is sent only when already in live-back; otherwise playback is at
            // the live edge and nothing happens.
            if (isInLiveBackPlay || newPos > 0) {
                // 直播直接去改pos
                onVideoPreparing(mMediaPlayer);
                seekForLive(newPos);
            }
        } else {
            mMediaPlayer.seekTo(msec);
            // Both fields are set to the target so the next getCurrentPosition starts smoothing
            // from the seek point, not from an old value.
            mRealPos4Seek = mLastRealPos = msec;    // 需要同步更新next, 避免getPos时的脏数据
        }
    }

    private void checkPosComplete(int newPos) {
        // Accurate seeks within 100 ms of the end post a completion. Example: duration 60,000 and
        // msec 59,950 gives 60,050 > 60,000, so completion is posted.
        if (newPos + 100L > getDuration()) { // 模拟一个补偿
            notifyPlayComplete();
        }
    }

    /**
     * seek 到某一个时间点
     */
    @Override
    public void seekToAccuratePos(int msec) {
        mMediaPlayer.seekToAccuratePos(msec);
        // Called after TVK's seek, so the queued completion follows it.
        checkPosComplete(msec);
    }

    /**
     * seek到指定的位置
     */
    @Override
    public void seekToAccuratePosFast(int msec) {
        mMediaPlayer.seekToAccuratePosFast(msec);
        checkPosComplete(msec);
    }

    /**
     * 直播回看的时候用到
     */
    @Override
    public void seekForLive(long msec) {
        Loger.i(TAG, "seekForLive: " + msec);
        // A non-negative value is a server time in ms and enters live-back with the seek times
        // recorded; a negative value leaves live-back.
        mMediaPlayer.seekForLive(msec);
        if (msec >= 0) {
            isInLiveBackPlay = true;
            mLastSeekLocalTime = System.currentTimeMillis();
            mLastSeekSrvTime = msec;
            Loger.d(TAG, "seekForLive, mLastSeekSrvTime: " + mLastSeekSrvTime + ", mLastSeekLocalTime: " + mLastSeekLocalTime);
        } else {
            isInLiveBackPlay = false;
        }
    }

    /*
     * 设置静音播放
     */
    @Override
    public boolean setOutputMute(boolean isMute) {
        boolean ret = true;
        // Only a change reaches TVK; an unchanged request returns true. Unmuting requests focus
        // only while playing, and muting abandons it.
        if (isMutePlay != isMute) {
            ret = mMediaPlayer.setOutputMute(isMute);
            isMutePlay = isMute;
            if (!isMute) {
                if (isPlaying()) {
                    requestAudioFocus();
                }
            } else {
                abandonAudioFocus();
            }
        }
        Loger.d(TAG, "setOutputMute, tIsMutePlay: " + isMute + ", result isMutePlay: "
                + isMutePlay + ", result: " + ret);
        return ret;
    }

    public boolean isMutePlay() {
        return isMutePlay;
    }

    @Override
    public boolean getOutputMute() {
        return isMutePlay;
    }

    /**
     * 设置循环播放
     */
    @Override
    public void setLoopback(boolean isLoopBack) {
        mMediaPlayer.setLoopback(isLoopBack);
    }

    /*
     * 设置循环播放以及循环播放的起始和结束位置
     */
    @Override
    public void setLoopback(boolean loopBackFlag, long startPos, long endPos) {
        mMediaPlayer.setLoopback(loopBackFlag, startPos, endPos);
    }

    /*
     * 查询是否在循环播放的状态
     */
    @Override
    public boolean isLoopBack() {
        return mMediaPlayer.isLoopBack();
    }

    public float getmAudioGainRatio() {
        return mAudioGainRatio;
    }

    /**
     * 设置音量增益
     */
    @Override
    public void setAudioGainRatio(float audioGainRatio) {
        // Exact float comparison against the stored value; the constants 1.0 and 0.25 compare
        // exactly, so repeated restore calls do not reach TVK.
        if (mAudioGainRatio != audioGainRatio) {
            Loger.i(TAG, "now ratio: " + mAudioGainRatio + ", new: " + audioGainRatio);
            mMediaPlayer.setAudioGainRatio(audioGainRatio);
            mAudioGainRatio = audioGainRatio;
        }
    }

    /**
     * skip广告
     */
    @Override
    public void onSkipAdResult(boolean isSkip) {
        mMediaPlayer.onSkipAdResult(isSkip);
    }

    /**
     * 截图
     * 
     * @throws IllegalAccessException
     */
    @Override
    public int captureImageInTime(int refType, int timeoutMs) throws IllegalAccessException {
        return mMediaPlayer.captureImageInTime(refType, timeoutMs);
    }

    /*
     * 暂停缓存
     */
    @Override
    public void pauseDownload() {
    	Loger.i(TAG, "pauseDownload, vid: " + getVid() + ", this : " + this);
    	mMediaPlayer.pauseDownload();
    }

    /**
     * 恢复缓存
     */
    @Override
    public void resumeDownload() {
        Loger.i(TAG, "resumeDownload, vid: " + getVid() + ", this : " + this);
        mMediaPlayer.resumeDownload();
    }

    @Override
    public int getBufferPercent() {
        return mMediaPlayer.getBufferPercent();
    }

    /**
     * buff开始处理, 切换到缓冲状态
     */
    public void onBufferStart() {
        Loger.i(TAG, "onBufferStart, current state = " + getPlayerState());
        // Buffering is entered only from state 14; any other state ignores the start.
        if (getPlayerState() == 14) {
            setPlayerState(15);
        }
    }

    /**
     * buff结束, 恢复播放状态
     */
    public void onBufferEnd() {
        Loger.i(TAG, "onBufferEnd, current state = " + getPlayerState());
        // Sets state 14 unconditionally, also when no buffering was entered.
        setPlayerState(14);
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getDownloadSpeed(int type) {
        return mMediaPlayer.getDownloadSpeed(type);
    }

    public long getRealCurrentPosition() {
        // Raw TVK position without seek smoothing; 0 for live videos.
        return !isLiveVideo() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getCurrentPosition() {
        // Live videos always report 0.
        long pos = 0;
        if (isLiveVideo()) {
            return pos;
        }
        pos = mMediaPlayer.getCurrentPosition();
        // seek之后TVK的位置不精确, 因此在seek之后, 根据距离目标点的差距插值
        if (mRealPos4Seek < 0 || pos >= mRealPos4Seek) {
            // No seek pending, or the raw position has reached the target: smoothing ends and both
            // fields go back to -1.
            resetPosVars();
        } else {
            final long posDiff = mRealPos4Seek - pos;
            final long duration = getDuration();
            // 计算插值后的预期位置
            long expectPos = pos + posDiff * 1000 / POSITION_ADJUST_MIN;
            // Clamped to the duration so the projection never passes the end.
            expectPos = Math.min(expectPos, duration);
            // 持续滞后效应
            final long posUpdate = Math.min(Math.abs(pos - mLastRealPos), 1000);
            if (expectPos > pos) {
                // With no duration clamp this reduces to target + movement / 2. Example: target
                // 10,000, raw 9,000, last 10,000 gives projection 11,000, movement 1,000, result
                // 10,500; next call with raw 9,200 gives 10,500 + 200 / 2 = 10,600.
                expectPos = mRealPos4Seek + (expectPos - mRealPos4Seek) * posUpdate / (expectPos - pos);
            } else {
                expectPos = pos;
            }
            Loger.i(TAG, "mRealPos4Seek: " + mRealPos4Seek + ", diffTime: " + posDiff + ", curPos: " + expectPos);
            // The advanced value becomes the target for the next call, so the reported position
            // keeps moving forward until the raw position catches up.
            mRealPos4Seek = expectPos; // 存入下一次的差值计算
            mLastRealPos = pos;
            pos = expectPos;
        }
        return pos;
    }

    @Override
    public String getHlsTagInfo(String tag) {
        return mMediaPlayer.getHlsTagInfo(tag);
    }

    @Override
    public long getAdCurrentPosition() {
        return mMediaPlayer.getAdCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoRotation() {
        return mMediaPlayer.getVideoRotation();
    }

    @Override
    public long getPlayedTime() {
        return mMediaPlayer.getPlayedTime();
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        return mMediaPlayer.getCurNetVideoInfo();
    }

    @Override
    public boolean isADRunning() {
        return mMediaPlayer.isADRunning();
    }

    /**
     * Reads the local pre-ad state, unlike isADRunning, which asks TVK.
     */
    @Override
    public boolean isPlayingAD() {
        return mPlayerState.isPlayingPreAd();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerState.isPlaying();
    }

    @Override
    public boolean isPausing() {
        return mPlayerState.isPausing();
    }

    public boolean isBuffering() {
        return mPlayerState.isBuffering();
    }

    public boolean isPrepared() {
        return mPlayerState.isPrepared();
    }

    public boolean isStoped() {
        return mPlayerState.isStoped();
    }

    public boolean isCompleted() {
        return mPlayerState.isCompleted();
    }

    public boolean isReset() {
        return mPlayerState.isReset();
    }

    public boolean isError() {
        return mPlayerState.isError();
    }

    @Override
    public boolean isContinuePlaying() {
        return mMediaPlayer.isContinuePlaying();
    }

    /**
     * 中插广告
     */
    @Override
    public boolean isAdMidPagePresent() {
        return mMediaPlayer.isAdMidPagePresent();
    }

    /**
     * 是否需要播放后贴广告
     */
    @Override
    public boolean isNeedPlayPostRollAd() {
        return mMediaPlayer.isNeedPlayPostRollAd();
    }

    /**
     * 获取详细状态信息
     */
    @Override
    public String getStreamDumpInfo() {
        return mMediaPlayer.getStreamDumpInfo();
    }

    /**
     * 获取视频处理器
     */
    @Override
    public ITVKPlayerProcess getProcess() {
        return mMediaPlayer.getProcess();
    }

    @Override
    public ITVKRichMediaProcess getRichMediaProcess() {
        return mMediaPlayer.getRichMediaProcess();
    }

    /**
     * 移除播放中间位置的广告窗口
     */
    @Override
    public void removeAdMidPagePresent() {
        mMediaPlayer.removeAdMidPagePresent();
    }

    @Override
    public void saveReport() {
        mMediaPlayer.saveReport();
    }

    /**
     * 触摸屏幕需要的处理
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        return mMediaPlayer.onTouchEvent(view, event);
    }

    /*
     * 播放器有响应按键操作的时候需要调用
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return mMediaPlayer.onKeyEvent(event);
    }

    /*
     * 前贴广告的回调
     */
    @Override
    public void setOnPreAdListener(ITVKMediaPlayer.OnPreAdListener listener) {
        mOnPreAdListener = listener;
    }

    /*
     * 中插回调
     */
    @Override
    public void setOnMidAdListener(ITVKMediaPlayer.OnMidAdListener listener) {
        mMediaPlayer.setOnMidAdListener(listener);
    }

    @Override
    public void setOnPostRollAdListener(ITVKMediaPlayer.OnPostRollAdListener listener) {
        mOnPostAdListener = listener;
    }

    @Override
    public void setOnAnchorAdListener(ITVKMediaPlayer.OnAnchorAdListener listener) {
        mMediaPlayer.setOnAnchorAdListener(listener);
    }

    /*
     * 广告点击时触发的回调
     */
    @Override
    public void setOnAdClickedListener(ITVKMediaPlayer.OnAdClickedListener listener) {
        mMediaPlayer.setOnAdClickedListener(listener);
    }

    @Override
    public void setOnGetUserInfoListener(ITVKMediaPlayer.OnGetUserInfoListener listener) {
        mOnGetUserInfoListener = listener;
    }

    @Override
    public void setOnNetVideoInfoListener(ITVKMediaPlayer.OnNetVideoInfoListener listener) {
        mOnNetVideoInfoListener = listener;
    }

    @Override
    public void setOnPermissionTimeoutListener(ITVKMediaPlayer.OnPermissionTimeoutListener listener) {
        mOnPermissionListener = listener;
    }

    @Override
    public void setOnVideoPreparingListener(ITVKMediaPlayer.OnVideoPreparingListener listener) {
        mOnVidePreparingListener = listener;
    }

    @Override
    public void setOnVideoPreparedListener(ITVKMediaPlayer.OnVideoPreparedListener listener) {
        mOnVideoPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(ITVKMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(ITVKMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPlayFocusListener(IPlayAudioFocusListener focusListener) {
        mOnPlayFocusListener = focusListener;
    }

    /*
     * 循环播放状态变化的回调
     */
    @Override
    public void setOnLoopbackChangedListener(ITVKMediaPlayer.OnLoopBackChangedListener listener) {
        mMediaPlayer.setOnLoopbackChangedListener(listener);
    }

    /*
     * seek完成的回调
     */
    @Override
    public void setOnSeekCompleteListener(ITVKMediaPlayer.OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener);
    }

    /*
     * 该回调用于截图
     */
    @Override
    public void setOnCaptureImageListener(ITVKMediaPlayer.OnCaptureImageListener listener) {
        mMediaPlayer.setOnCaptureImageListener(listener);
    }

    /*
     * 用于获取日志等信息
     */
    @Override
    public void setOnInfoListener(ITVKMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * 首帧显示回调的frameListener
     *
     * @param listener
     */
    public void setFirstVideoFrameListener(IFirstVideoFrameListener listener) {
        mFirstVideoFrameListener = listener;
    }

    /*
     * 可以通过该回调获取水印位置信息
     */
    @Override
    public void setOnLogoPositionListener(ITVKMediaPlayer.OnLogoPositionListener listener) {
        mMediaPlayer.setOnLogoPositionListener(listener);
    }

    /*
     * 视频尺寸变化的回调
     */
    @Override
    public void setOnVideoSizeChangedListener(ITVKMediaPlayer.OnVideoSizeChangedListener listener) {
        mMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnScrollAdListener(ITVKMediaPlayer.OnScrollAdListener listener) {
        mMediaPlayer.setOnScrollAdListener(listener);
    }

    /*
     * 定制的回调
     */
    @Override
    public void setOnAdCustomCommandListener(ITVKMediaPlayer.OnAdCustomCommandListener listener) {
        mMediaPlayer.setOnAdCustomCommandListener(listener);
    }

    /*
     * 输出视频帧到外部
     */
    @Override
    public void setOnVideoOutputFrameListener(ITVKMediaPlayer.OnVideoOutputFrameListener listener) {
    	mMediaPlayer.setOnVideoOutputFrameListener(listener);
    }
    
    /**
     * tvk 获取音频pcm数据
     */
    @Override
	public void setOnAudioPcmDataListener(final ITVKMediaPlayer.onAudioPcmDataListener listener) {
		mMediaPlayer.setOnAudioPcmDataListener(listener);
	}
    
    /**
     * 异步停止调用的异步回调
     */
    @Override
    public void setOnStopAsyncCompleteListener(ITVKMediaPlayer.OnVideoStopAsyncCompleteListener listener) {
        mOnStopAsyncCompleteListener = listener;
    }

    /**
     * 可用于动态修改下一个播放的视频
     * @param playerVideoInfo
     * @param reason
     */
    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo playerVideoInfo, String reason) {
        mMediaPlayer.setNextLoopVideoInfo(playerVideoInfo, reason);
    }
    
    /**
     * 用于实时修改播放参数
     * @param infoCode
     * @param extraObj
     */
    @Override
    public void onRealTimeInfoChange(int infoCode, Object extraObj) {
        mMediaPlayer.onRealTimeInfoChange(infoCode, extraObj);
    }

    /**
     * 设置下一个视频的videoInfo
     * @see #setNextLoopVideoInfo(TVKPlayerVideoInfo, String)
     */
    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {
        mMediaPlayer.setNextPlayerVideoInfo(playerVideoInfo);
    }

    /**
     * 用于控制VR的player
     * @param enable
     * @return
     */
    @Override
    public ITVKVRControl applyVRControl(boolean enable) {
        try {
            // TVK is asked only when the enable flag changes; an exception is logged and the
            // previous control, possibly null, is returned.
            if (isVREnable != enable) {
                isVREnable = enable;
                mTVKVRControl = mMediaPlayer.applyVRControl(enable);
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception; " + e);
        }
        return mTVKVRControl;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    @Override
    public String toString() {
        return "(state: " + getPlayerState() + ", vid: " + getVid() + ", title: " + getTitle() + ", isSurface: "
                + isSurfaceView + ", adStrategy: " + getAdStrategy() + ", isFstFrameReady: " + isFstFrameReady()
                + ", tvkView: " + mVideoView + "): " + super.toString();
    }

    @Override
    public void onStopAsyncComplete(ITVKMediaPlayer player) {
        Loger.i(TAG, "onStopAsyncComplete player : " + player);
        if (mOnStopAsyncCompleteListener != null) {
            mOnStopAsyncCompleteListener.onStopAsyncComplete(player);
        }
    }

    /**
     * 保存surfaceTexture
     */
	public boolean storeSurfaceTexture() {
	    // The flag prevents storing twice; it stays false when there is no view or the view
	    // reports failure.
	    if (mVideoView != null && !isStoreSurfaceTexture) {
	        isStoreSurfaceTexture = mVideoView.storeSurfaceTexture();
	    }
	    Loger.d(TAG, "isStoreSurfaceTexture: " + isStoreSurfaceTexture + ", this: " + this);
		return isStoreSurfaceTexture;
	}

    /**
     * 恢复surfaceTexture
     */
    public void resumeSurfaceTexture() {
        Loger.d(TAG, "resumeSurfaceTexture: " + isStoreSurfaceTexture + ", this: " + this);
        // Only a stored texture is resumed, after which the flag resets so it is not resumed
        // twice.
        if (mVideoView != null && isStoreSurfaceTexture) {
            mVideoView.resumeSurfaceTexture();
            isStoreSurfaceTexture = false;
        }
    }

	/**
	 * 释放surfaceTexture
	 */
	private void releaseSurfaceTexture() {
	    if (mVideoView != null) {
	        mVideoView.releaseSurfaceTexture();
	    }
	}
	
	/**
	 * 记录videoView的变更回调
	 */
	public void addViewCallBack(ITVKVideoViewBase.IVideoViewCallBack callBack) {
        // Silently ignored when there is no current view.
        if (mVideoView != null) {
            mVideoView.addViewCallBack(callBack);
        }
	}
	
	/**
	 * 移除videoView的变更回调
	 */
	public void removeViewCallBack(ITVKVideoViewBase.IVideoViewCallBack callBack) {
        if (mVideoView != null) {
            mVideoView.removeViewCallBack(callBack);
        }
	}
	
	/**
	 * 获取当前使用的videoView
	 */
	public ITVKVideoViewBase getVideoView() {
		return mVideoView;
	}

    public void onStartBgPlay() {
	    // 先判空, 避免mBgTvkVideoView被null覆盖
	    if (null!=mVideoView) {
            // Keeps the view for onStartFgPlay and detaches it from TVK; since the view becomes
            // null, a second call keeps the saved view.
            mBgTvkVideoView = mVideoView;
            updatePlayerVideoView(null);
        }
    }

    public void onStartFgPlay() {
        // Reattaches the saved view and forgets it, so a repeated call does nothing.
        if (mBgTvkVideoView != null) {
            updatePlayerVideoView(mBgTvkVideoView);
            mBgTvkVideoView = null;
        }
    }
    
    public boolean isSurfaceView() {
    	return isSurfaceView;
    }
    
	public boolean isFstFrameReady() {
		return isFstFrameReady;
	}
	
	/**
	 * 通知view,第一帧图像准备好了
	 */
	private void notifyFirstFrameReady() {
		isFstFrameReady = true;
		if (mFirstVideoFrameListener != null) {
			mFirstVideoFrameListener.onFirstVideoFrameReady(this);
		}
		trackTvkFstFrameCost();
	}
	
	/**
	 * 数据采集：统计首帧开销
	 */
	private void trackTvkFstFrameCost() {
        // Only the first frame after openVideo is measured, since the start time is zeroed after
        // reporting.
        if (mOpenStartTime > 0) {
	        long fstFrameCost = System.currentTimeMillis() - mOpenStartTime;
	        PlayerBeaconActionEvent.trackPlayerTvkFstFrameCost(mVideoInfo, fstFrameCost);
	        mOpenStartTime = 0;
        }
    }

	/**
	 * 播放器播放监听
	 */
    public interface OnPlayerStateChangeListener {
        /** 
         * 通知视频当前的播放状态,并传递相应的TVKPlayer对象过去,以免出现在同一个页面,会获取到其他的player对象
         * Notify Video playback status, and transfers the corresponding player to the object, so as not to appear on the same page, other player object will acquire to
         * @param player 播放器
         * @param state 状态
         */
        void onPlayerStateChange(final BaseMediaPlayer player, final int state);
    }

    /**
     * 首帧显示回调
     */
	public interface IFirstVideoFrameListener {
		/**
		 * 通知页面第一帧显示准备好了
		 */
		void onFirstVideoFrameReady(final WrapMediaPlayer player);
	}
	
	/**
	 * Receives scene 1 focus loss and regain with the TVK player, not the wrapper.
	 */
	public interface IPlayAudioFocusListener {
		
		public void onPlayLossAudioFocus(ITVKMediaPlayer player);
		
		public void onPlayRegainAudioFocus(ITVKMediaPlayer player);
	}

    /**
     * Holder class: the factory is fetched from TVKSDKMgr when the holder is first used, and the
     * JVM runs that static initialization once.
     */
    private static class MediaPlayerFactoryHolder {       // 通过静态内部类的方式初始化工厂类

        private static final ITVKProxyFactory proxyFactory = TVKSDKMgr.getProxyFactory();
    }
    
    /**
     * Null-safe form: returns false for a null player.
     */
    public static boolean storeSurfaceTexture(WrapMediaPlayer wrapMediaPlayer) {
		return wrapMediaPlayer != null && wrapMediaPlayer.storeSurfaceTexture();
    }
    
    /**
     * Null-safe form: does nothing for a null player.
     */
    public static void resumeSurfaceTexture(WrapMediaPlayer wrapMediaPlayer) {
    	if (wrapMediaPlayer != null) {
    		wrapMediaPlayer.resumeSurfaceTexture();
    	}
    }
}
