/*
 * Hosts a video player view inside a FrameLayout and connects the host screen to the player
 * engine. Callers act through public methods such as updatePlayVideo, triggerPlayClick and
 * applyFullScreen. These update local state (view mode, controller bit flags, the PlayerState
 * machine) and publish numbered events through an IEventDispatcher, always on the main thread.
 * Player callbacks (onVideoStarted, onVideoPaused, onSeekEnd and others) update the same state and
 * pass results on to OnPlayListener and WatchHistoryManager; a one-second polling loop reports
 * progress while playback runs. The dispatcher must be created by getEventDispatcher before
 * getMediaPlayManager or getTvProjPlayMgr, because both managers are built with the current
 * dispatcher reference. mPlayerManager is swapped between the local and DLNA managers when casting
 * starts or stops.
 */
package com.tencent.qqsports.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.codec.biz.WebViewParam;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.VideoUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.IActivityDispatchTouchEventListener;
import com.tencent.qqsports.components.IActivityKeyListener;
import com.tencent.qqsports.components.IBackPressedListener;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.history.WatchHistoryManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.pay.IVipChangeListener;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.modules.interfaces.video.IOrientationDetector;
import com.tencent.qqsports.player.boss.WDKPlayerEvent;
import com.tencent.qqsports.player.business.replay.MatchReplayLangHelper;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.EventDispatcher;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.module.MediaPlayManager;
import com.tencent.qqsports.player.module.danmaku.core.config.DanmakuSwitchConfig;
import com.tencent.qqsports.player.module.dlna.DlnaPlayerManager;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioInfo;
import com.tencent.qqsports.player.module.speedratio.SpeedRatioUtils;
import com.tencent.qqsports.player.module.tag.ICodecPlayerViewProvider;
import com.tencent.qqsports.player.pojos.LiveTimestamp;
import com.tencent.qqsports.player.utils.ClickAndViewHandler;
import com.tencent.qqsports.player.vpropgress.VideoPosManager;
import com.tencent.qqsports.rxbus.RxBus;
import com.tencent.qqsports.rxbus.annotation.Subscribe;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;
import com.tencent.qqsports.servicepojo.player.RelateVideoInfoList;
import com.tencent.qqsports.servicepojo.rxevents.RxHorizontalSplashAdEvent;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Besides being a view, the container takes foreground and background changes, activity touch and
 * key dispatch, back presses, ad playback callbacks and card-status changes, and it answers the
 * codec tag layer's queries about the player.
 */
public class PlayerVideoViewContainer extends FrameLayout implements Foreground.ForegroundListener,
        IActivityDispatchTouchEventListener, IActivityKeyListener, IBackPressedListener, OnAdPLayListener,
        UnicomKingCardManager.UnicomCardStatusListener, ICodecPlayerViewProvider {
    private static final String TAG = "PlayerVideoViewContainer";
    public static final int NORMAL_PLAYER_STYLE = 0; // 正常播放器样式
    public static final int LISTCELL_PLAY_STYLE = 1; // listview中的播放器样式
    public static final int IMMERSE_PLAY_STYLE = 2;  // 沉浸式资讯的播放器样式
    public static final int PENDING_ACTION_NONE_EVENT_ID = -1;

    /**
     * Bit masks for mControllerVisibleState: 0x1 records that the control bar is shown and 0x8000
     * that the controller as a whole is visible. isControllerBarVisible needs both bits, so a
     * state of 0x0001 reports the bar as hidden while 0x8001 reports it as shown.
     */
    private static final int CONTROL_BAR_BIT_POS = 1;
    private static final int CONTROL_VISIBLE_BIT_POS = 0x8000;

    public static final int FS_BTN_ALWAYS_EXIST = 0;       // 任何模式下全屏按钮都显示（默认）
    public static final int FS_BTN_ONLY_CONTROL_BAR = 1;   // 仅控制条状态出现全屏按钮
    public static final int FS_BTN_NOT_EXIST = 2;      //任何模式下全屏按钮都不显示

    /**
     * Gesture flags tested by the isGest* methods; 0x1f is 0x01|0x02|0x04|0x08|0x10, so every
     * single-gesture bit is set at once.
     */
    public final static int PLAYER_ALL_GESTURE = 0x1f;
    public final static int PLAYER_TOGGLE_ONLY = 0x01;
    public final static int PLAYER_DOUBLE_TAP_ONLY = 0x10;
    public final static int PLAYER_HSCROLL_ONLY = 0x02;
    public final static int PLAYER_VSCROLL_ONLY = 0x04;
    public final static int PLAYER_SCALE_ONLY = 0x08;
    /**
     * Static, so one process-wide value is shared by every container; triggerPlayClick reads it
     * before starting playback on a mobile network.
     */
    private static boolean ALLOW_MOB_NET_PLAY = false;
    /**
     * Values held by mViewState; the apply* and onSwitchTo* methods move between them and
     * isFullScreen, isInnerScreen and isFloatScreen compare against them.
     */
    public static final int PLAYER_INNERSCREEN = 0x01;
    public static final int PLAYER_FULLSCREEN = 0x02;
    public static final int PLAYER_FLOATSCREEN = 0x03;

    /**
     * The manager every playback call is delegated to. It is mediaPlayManager after
     * getMediaPlayManager, mTvProjPlayMgr while casting, or whatever setPlayerManager assigned;
     * each delegating method null-checks it and returns a default (0, null or false) when it is
     * missing.
     */
    private IPlayerManager mPlayerManager;

    private IProjectPlayerManager mTvProjPlayMgr;
    private IEventDispatcher mEventDispatcher;
    private OnPlayListener mPlayListener;
    private IPlayerViewDispatchTouchEventListener mDispatchTouchEventListener;
    private OnAdPLayListener mAdPlayListener;
    private ClickAndViewHandler mClickAndViewHandler;
    protected Context mContext;
    private Fragment mContainerFrag;   // 播放器所在的宿主容器，仅提供宿主fragment
    private boolean isAttachToWindow;
    /**
     * Bit set built from CONTROL_VISIBLE_BIT_POS and CONTROL_BAR_BIT_POS; onBeginLoading clears it
     * to zero, and showControllerLayer sets both bits.
     */
    private int mControllerVisibleState;
    private boolean isOrientationLocked;
    private boolean isHintMobNetShow;
    private boolean isBackLiveShow;     // 是否已经展示直播回看
    private boolean isVipMaskShow;     // 是否已经展示vip付费阅蒙层
    private boolean isNeedExtraMuteBtn;    // 有声动画之后是否展示静音助手按钮
    private boolean isRoundedCornerStyle;  // 是否设置直播卡片的圆角样式
    private int mFloatContentMode;   // 浮层窗口模式
    private boolean isNeedTitlePlaceHolderIcon;   //视频头部标题前面是否需要占位图标
    private boolean isNeedTopPlaceHolderInVipLayer;   //按钮播放器底部是否需要顶部占位
    private boolean isBlockTouchEvent;
    private boolean isBlockTouchEventWhenToggleOnly;
    private boolean isAdBlockBack;
    private boolean isEnableDlna;    //投屏功能是否打开
    private boolean isEnableShare;  //外层分享功能可用性
    private boolean isShowControllerOnStart;
    private boolean isHandleSysVolume = true;
    private boolean isVerticalInnerShowSeek = true;
    private boolean isLoginVipChange;
    private boolean isEnableComingTips = true;
    private boolean isSeeking;
    private boolean isUseSurfaceView = true; //是否使用surface view
    private int mFsBtnMode = FS_BTN_ALWAYS_EXIST;
    private boolean isDisableInnerScreen;        //是否禁止小屏
    private boolean mSupportOrientation = true; //是否支持旋转屏幕
    private boolean isVRBinOcular = false;  //是否是VR双眼模式
    private boolean isEnableCodecTag = false; //是否允许卡片标签功能

    /**
     * A single black drawable is reused as the view background by init and setNeedCoverImg, and is
     * returned by getPlayerViewDefaultBg.
     */
    private final Drawable mDefaultBg = new ColorDrawable(Color.BLACK);
    private boolean isNeedCoverImg = true;   //是否需要封面图
    private boolean isNeedVideoTimer = false;   //是否需要显示时间和进度条
    private boolean isDetectVertical = true; //是否要检查竖屏视频
    private int mInnerDefScaleType = 0;
    private int mScaleType = 0;
    /**
     * Inner-screen height is taken once at construction; setmInnerHeightLp changes it and applies
     * it to the layout params only while in inner mode.
     */
    private int mInnerHeightLp = VideoUtils.listVideoHeight();  // 内屏模式的高度
    private int mInnerWidthLp = ViewGroup.LayoutParams.MATCH_PARENT;  // 内屏模式的宽度
    private int mPlayerStyle = NORMAL_PLAYER_STYLE;  // 播放器样式
    private boolean isMutePlay = false; //静音播放
    private boolean mPlayAfterResume = true;  // on resume后是否播放
    /**
     * Starts as true, so the first onUiPause acts and onUiResume stays a no-op until a pause has
     * happened.
     */
    private boolean isUIResumed = true; // 宿主界面是否处于resume的状态

    // 手势监听
    private int mPlayerGestState = PLAYER_ALL_GESTURE;
    /**
     * Starts in inner mode; note that applyFullScreen, applyInnerScreen and applyFloatScreen do
     * nothing when the state already matches.
     */
    private int mViewState = PLAYER_INNERSCREEN;
    private final PlayerState mPlayerState = new PlayerState();
    private boolean mIsScreenLocked = false;

    private int mDanmakuShowMode = 0;   // 弹幕展示的模式
    private boolean mDanmakuToggleInnerScreen = false;  // 弹幕在竖屏时是否显示切换按钮

    private boolean mShowInnerTopGradient = false;   // 横滑列表播放器是否展示顶部渐变

    private MediaPlayManager mediaPlayManager;
    private final PlayerInfo mPlayerInfo = new PlayerInfo();

    /**
     * Registered on attach and removed on detach; any VIP state change funnels into
     * refreshAuthInfo, the same path that login and logout use.
     */
    private final IVipChangeListener mVipChangeListener = vipState -> refreshAuthInfo();

    /**
     * All three constructors delegate to init, which resolves the activity context and reads the
     * surface-view attribute.
     */
    public PlayerVideoViewContainer(Context context) {
        super(context);
        init(context, null);
    }

    public PlayerVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayerVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onUnicomCardStatusChange(int isUnicomCard) {
        Loger.i(TAG, "onUnicomCardStatusChange, new status: " + isUnicomCard);
        publishEvent(461);
    }

    /**
     * The message helpers silently do nothing until getEventDispatcher has created the dispatcher.
     */
    protected final void sendEmptyMessage(int evtId) {
        if (mEventDispatcher != null) {
            mEventDispatcher.sendEmptyMessage(evtId);
        }
    }

    protected final void removeMessage(int evtId) {
        if (mEventDispatcher != null) {
            mEventDispatcher.removeMessage(evtId);
        }
    }

    final void sendMessage(int eventId, Object action) {
        if (mEventDispatcher != null) {
            mEventDispatcher.sendMessage(eventId, action);
        }
    }

    final void sendMessage(int eventId, int arg1, int arg2, Object obj) {
        if (mEventDispatcher != null) {
            mEventDispatcher.sendMessage(eventId, arg1, arg2, obj);
        }
    }

    /**
     * The state is set before the event goes out, so handlers of event 1 already see the new
     * state; isNewDecode travels as the event data.
     */
    public void startNewStateLoading(int playerState, boolean isNewDecode) {
        setPlayerState(playerState);
        publishEvent(1, isNewDecode);
    }

    /**
     * Both VIP-mask helpers put the machine in state 24 first and differ only in the event they
     * publish, 19 here and 20 in showPostPlayVipMask.
     */
    public void showPrePlayVipMask() {
        setPlayerState(24);
        publishEvent(19);
    }

    public void showPostPlayVipMask() {
        setPlayerState(24);
        publishEvent(20);
    }

    // 是否处于 多窗口模式（分屏）
    public void onMultiWindowMode(boolean isInMultiWindowMode) {
        Loger.d(TAG, "onMultiWindowMode = " + isInMultiWindowMode);
        publishEvent(10023, isInMultiWindowMode);
    }

    /**
     * Acts only after a matching onUiPause. A login or VIP change recorded while paused is
     * replayed now through onRefreshAuthInfoAction. If there is none and no login is in progress,
     * any pending post-login event is dropped. In full screen outside multi-window mode the
     * navigation bars are hidden again, since the host may have shown them while paused.
     */
    public void onUiResume() {
        if (!isUiPaused()) {
            return;
        }
        isUIResumed = true;
        boolean isLogining = LoginModuleMgr.isLogining();
        Loger.i(TAG, "onUiResumed, isLoginVipChange: " + isLoginVipChange + ", isLogining: " + isLogining);
        publishEvent(10020);
        if (isLoginVipChange) {
            onRefreshAuthInfoAction();
        } else if (!isLogining) {
            mLoginMonitorEventId = PENDING_ACTION_NONE_EVENT_ID;
        }
        if (isFullScreen() && !SystemUtil.isInMultiWindowMode()) {
            SystemUtil.hideVirtualNavigationBars(this);
        }
    }

    /**
     * Guarded so repeated pauses publish 10021 only once. isLoginVipChange is cleared at pause
     * time so that only changes arriving after this pause are replayed by onUiResume.
     */
    public void onUiPause() {
        if (!isUiResumed()) {
            return;
        }
        Loger.i(TAG, "onUiPause, isLoginVipChange: " + isLoginVipChange);
        publishEvent(10021);
        isLoginVipChange = false;
        isUIResumed = false;
    }

    public boolean isUiPaused() {
        return !isUIResumed;
    }

    public boolean isUiResumed() {
        return isUIResumed;
    }

    public boolean updatePlayVideo(IVideoInfo videoInfo, boolean autoPlay) {
        return updatePlayVideo(videoInfo, null, autoPlay);
    }

    /**
     * Returns true only when a video was sent for authentication and opening. A null videoInfo
     * returns false with no effect. A valid video is opened when nothing is loaded, when it is a
     * different video, or when the current video is not playing. Non-live videos resume from the
     * position VideoPosManager saved; live always starts at 0. An invalid video shows a toast and
     * publishes event 12 with the same text.
     */
    public boolean updatePlayVideo(IVideoInfo videoInfo, NetVideoInfo tvkNetVideoInfo, boolean autoPlay) {
        boolean result = false;
        if (videoInfo != null) {
            IVideoInfo curVideoInfo = getPlayingVideoInfo();
            boolean isValidVideo = IVideoInfoUtils.isVideoValid(videoInfo);
            // Example: the same vid while playing is ignored and returns false; the same vid while
            // paused is reopened from its saved position.
            if (isValidVideo && (curVideoInfo == null || !IVideoInfoUtils.isTheSameVideo(videoInfo, curVideoInfo) || !isPlaying())) {
                resetVariable();
                long startPos = 0L;
                // 直播不需要获取历史播放位置
                if (!videoInfo.isLiveVideo()) {
                    startPos = VideoPosManager.getVideoPos(videoInfo.getVid());
                }
                Loger.d(TAG, "updatePlayVideo success, startPos: " + startPos + ", videoInfo: " + videoInfo);
                // Drops a reset notification that onPlayerReset may have queued, so onVideoReset
                // does not reach the listener after the new video has begun opening.
                removeMessage(100);
                // Auto-play passes action 15201 to authentication, the same action
                // switchToNormalPlayer and onRefreshAuthInfoAction use; -1 passes no follow-up
                // action.
                int authAction = autoPlay ? 15201 : -1;
                authAndOpenVideo(videoInfo, tvkNetVideoInfo, authAction, startPos);
                result = true;
            } else {
                Loger.d(TAG, "update the same video, just ignored ...");
                if (!isValidVideo) {
                    String tips = CApplication.getStringFromRes(R.string.video_play_empty_err_hint);
                    TipsToast.getInstance().showTipsText(tips);
                    publishEvent(12, tips);
                }
            }
        }
        return result;
    }

    // 外部集成的播放器方式直接将播放器设置进来
    public void attachMediaPlayer(WrapMediaPlayer mediaPlayer, boolean notifyAttachAction) {
        if (mPlayerManager != null) {
            mPlayerManager.attachMediaPlayer(mediaPlayer, notifyAttachAction);
        }
    }

    public void detachMediaPlayer() {
        if (mPlayerManager != null) {
            mPlayerManager.detachMediaPlayer();
        }
    }

    public void recycleMediaPlayer() {
        if (mPlayerManager != null) {
            mPlayerManager.recycleMediaPlayer();
        }
    }

    // 鉴权并打开视频
    private void authAndOpenVideo(IVideoInfo videoInfo, NetVideoInfo tvkNetVideoInfo, int authAction, long startPos) {
        ObjectHelper.requireNotNull(mPlayerManager, "mplayer manager must not be null!");
        if (mPlayerManager != null) {
            mPlayerManager.authAndOpenVideo(videoInfo, tvkNetVideoInfo, authAction, startPos);
        }
    }

    /**
     * Zeroing mControllerVisibleState clears both the visible and the control-bar bits. The VIP
     * mask is also cleared, and setVipMaskShow notifies the listener only if the mask was showing.
     */
    public void onBeginLoading() {
        Loger.v(TAG, "onBeginLoading");
        setVipMaskShow(false);
        setHintMobNetShow(false);
        mControllerVisibleState &= 0x0000;
        // 开始loading时，只需置为0，取消control_Bar的显示状态位
        if (mPlayListener != null) {
            mPlayListener.onVideoLoadBegin();
        }
    }

    public void onEndLoading() {
        Loger.v(TAG, "onEndLoading");
        if (mPlayListener != null) {
            mPlayListener.onVideoLoadEnd();
        }
    }

    /**
     * If a splash ad is flagged, playback is paused at once and marked to continue later, and
     * polling is not started; otherwise progress polling begins.
     */
    public void onVideoStarted() {
        Loger.d(TAG, "onVideoStarted");
        if (mPlayListener != null) {
            mPlayListener.onVideoStart();
        }
        WatchHistoryManager.getInstance().onVideoStart();
        if (isShowSplashAd()) {   //如果开屏广告正展示，则直接暂停播放器，不更新进度信息
            pausePlayingForSplashAd();
        } else {
            startPolling();
        }
    }

    public void onVideoPaused() {
        Loger.d(TAG, "onVideoPaused");
        if (mPlayListener != null) {
            mPlayListener.onVideoPause();
        }
        stopPolling();
        WatchHistoryManager.getInstance().onVideoPause();
    }

    /**
     * An unfinished gesture seek is closed with position 0 first, so isSeeking is reset and the
     * seek-end event is still published when the video stops mid-seek.
     */
    public void onVideoStoped() {
        Loger.d(TAG, "onVideoStoped");
        if (isSeeking) {
            onSeekEnd(0);      //防止手势慢进时，停止视频导致onSeekend不调用
        }
        stopPolling();
        if (mPlayListener != null) {
            mPlayListener.onVideoStop();
        }
        WatchHistoryManager.getInstance().onVideoStop();
    }

    public void onPlayCompleted() {
        Loger.d(TAG, "onPlayCompleted ....");
        if (mPlayListener != null) {
            mPlayListener.onVideoComplete();
        }
        WatchHistoryManager.getInstance().onVideoComplete();
    }

    public IVideoInfo onComingVideo() {
        Loger.d(TAG, "onComingVideo ....");
        if (mPlayListener != null) {
            return mPlayListener.onComingVideo();
        }
        return null;
    }

    public void onUpdateVideo(IVideoInfo videoInfo) {
        if (mPlayListener != null) {
            mPlayListener.onUpdatePlayVideo(videoInfo);
        }
    }

    public void onPrePlayVipMask() {
        Loger.i(TAG, "onPrePlayVipMask state and do nothing ...");
    }

    /**
     * removeMessage before sendEmptyMessage keeps a single queued message 100; when the dispatcher
     * delivers it, handleMessage calls onVideoReset on the listener.
     */
    public void onPlayerReset() {
        Loger.d(TAG, "_onPlayerReset()");
        stopPolling();
        resetVariable();
        setPlayerState(0);
        removeMessage(100);
        sendEmptyMessage(100);
    }

    public void onShowController() {
        if (mPlayListener != null) {
            mPlayListener.onShowController();
        }
    }

    /**
     * Claims only message 100 (returning true) so the dispatcher can pass other messages
     * elsewhere.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what != 100) {
            return false;
        }
        if (mPlayListener != null) {
            mPlayListener.onVideoReset();
        }
        return true;
    }

    public void onHideController() {
        if (mPlayListener != null) {
            mPlayListener.onHideController();
        }
    }

    public void onPermissionTimeout() {
        if (mPlayListener != null) {
            mPlayListener.onTrySeeEnd();
        }
    }

    public void onAdReturnClick() {
        if (mPlayListener != null) {
            mPlayListener.onAdReturnClicked();
        }
    }

    /**
     * Polling stops and the seek and mask flags are reset before the error state is set, so no
     * progress report follows the error callback.
     */
    public void onPlayerError(String message) {
        stopPolling();
        resetVariable();
        setPlayerState(26);
        if (mPlayListener != null) {
            mPlayListener.onPlayerError(message);
        }
    }

    /**
     * Records full-screen mode before switching the activity to full screen, so listeners called
     * afterwards already see isFullScreen true; any open share panel is dismissed.
     */
    public void onSwitchToFull() {
        mViewState = PLAYER_FULLSCREEN;
        ShareModuleMgr.dismiss();

        applyActivityFullScreen(true);
        if (mPlayListener != null) {
            mPlayListener.onVideoFullScreen();
        }
    }

    public void onSwitchToFloat() {
        mViewState = PLAYER_FLOATSCREEN;
        if (mPlayListener != null) {
            mPlayListener.onVideoFloatScreen();
        }
    }

    /**
     * Mirrors onSwitchToFull: the state changes first, then the activity leaves full screen and
     * the listener is told.
     */
    public void onSwitchToInner() {
        Loger.d(TAG, "onSwitchToInner ...");
        mViewState = PLAYER_INNERSCREEN;

        applyActivityFullScreen(false);
        if (mPlayListener != null) {
            mPlayListener.onVideoInnerScreen();
        }
    }

    public void onRedPacketEventReceived(String webUrl) {
        publishEvent(17510, webUrl);
    }

    /**
     * Only hosts that are AbsActivity instances can be switched; for any other context the call
     * does nothing.
     */
    private void applyActivityFullScreen(boolean fullScreen) {
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).setFullScreen(fullScreen);
        }
    }

    /**
     * mContext is the activity that init resolved; if it is not an Activity, the lookup falls back
     * to the view's own context.
     */
    public final Activity getAttachedActivity() {
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return SystemUtil.getAttachedActivity(getContext());
    }

    /**
     * Playback is stopped before the listener hears about the closed float window.
     */
    public void onFloatClose() {
        if (isPlaying()) {
            stopPlaying();
        }
        if (mPlayListener != null) {
            mPlayListener.onPlayerFloatClose();
        }
    }

    public NetVideoInfo getNetVideoInfo() {
        return mPlayerManager != null ? mPlayerManager.getNetVideoInfo() : null;
    }

    /**
     * Called on new video, reset and error; clearing the VIP mask here also notifies the listener
     * if it was showing.
     */
    private void resetVariable() {
        Loger.d(TAG, "-->resetVariable()");
        isSeeking = false;
        setVipMaskShow(false);
        setVideoBitmap(null);
    }

    public boolean isPlayerSeeking() {
        return isSeeking;
    }

    public boolean isEnableLiveBack() {
        return mPlayerManager != null && mPlayerManager.isEnableLiveBack();
    }

    @Override
    public boolean isInLiveBackPlay() {
        return mPlayerManager != null && mPlayerManager.isInLiveBackPlay();
    }

    public long getLiveBackWinStartTime() {
        return mPlayerManager != null ? mPlayerManager.getLiveBackWinStartTime() : 0;
    }

    public long getLiveBackTimeWin() {
        return mPlayerManager != null ? mPlayerManager.getLiveBackTimeWin() : 0;
    }

    public long getLiveBackSeekStartPos() {
        return mPlayerManager != null ? mPlayerManager.getLiveBackSeekStartPos() : 0;
    }

    public long getLiveBackSeekCurPos() {
        return mPlayerManager != null ? mPlayerManager.getLiveBackSeekCurPos() : 0;
    }

    /**
     * Seeking within live-back is allowed only for VIP users or users who paid; onSeekEnd checks
     * this.
     */
    private boolean isCanSeekLiveback() {
        return mPlayerManager != null && (mPlayerManager.isUserVip() || mPlayerManager.isUserPaid());
    }

    public boolean isVRBinOcular() {
        return isVRBinOcular;
    }

    public void setVRBinOcular(boolean VRBinOcular) {
        isVRBinOcular = VRBinOcular;
    }

    /**
     * Seeks to -1 only while in live-back playback; otherwise nothing happens.
     */
    public void switchToLiveStream() {
        if (isInLiveBackPlay()) {
            seekToPos(-1L);
        }
    }

    @Override
    public boolean isPlayingPreAd() {
        return mPlayerState.isPlayingPreAd();
    }

    public boolean isPlayingPostAd() {
        return mPlayerState.isPlayingPostAd();
    }

    public boolean isPlayingAd() {
        return mPlayerState.isPlayingAd();
    }

    /**
     * Differs from isPlayingAd: this checks the loaded video's own ad flag, while isPlayingAd asks
     * the state machine.
     */
    public boolean isPlayingAdContent() {
        IVideoInfo videoInfo = getPlayingVideoInfo();
        return videoInfo != null && videoInfo.isAd();
    }

    public IVideoInfo getPlayingVideoInfo() {
        return mPlayerManager != null ? mPlayerManager.getPlayingVideoInfo() : null;
    }

    public String getPlayingVid() {
        IVideoInfo videoInfo = getPlayingVideoInfo();
        return videoInfo != null ? videoInfo.getVid() : null;
    }

    public boolean isLiveVideoInfo() {
        IVideoInfo videoInfo = getPlayingVideoInfo();
        return videoInfo != null && videoInfo.isLiveVideo();
    }

    /**
     * setDetectVertical(false) forces this to false whatever the video reports, which also changes
     * the values getScreenState reports.
     */
    public boolean isVerticalVideo() {
        IVideoInfo videoInfo = getPlayingVideoInfo();
        return isDetectVertical && videoInfo != null && videoInfo.isVerticalVideo();
    }

    public boolean isVrVideo() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        return netVideoInfo != null && netVideoInfo.isVrVideo();
    }

    public long getVideoDuration() {
        return mPlayerManager != null ? mPlayerManager.getDuration() : 0;
    }

    public int getBufferPercent() {
        return mPlayerManager != null ? mPlayerManager.getBufferPercentage() : 0;
    }

    public long getVideoPlayingPos() {
        return mPlayerManager != null ? mPlayerManager.getCurrentPosition() : 0;
    }

    public long getVideoRealPlayingPos() {
        return mPlayerManager != null ? mPlayerManager.getRealCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayerState.isPlaying();
    }

    public boolean isPaused() {
        return mPlayerState.isPausing();
    }

    public boolean isPausingInAd() {
        return mPlayerState.isPausingInAd();
    }

    public boolean isPausedInAd() {
        return mPlayerState.isPausingInAd();
    }

    public boolean isPrepared() {
        return mPlayerState.isPrepared();
    }

    public boolean isComplete() {
        return mPlayerState.isCompleted();
    }

    public boolean isFullScreen() {
        return mViewState == PLAYER_FULLSCREEN;
    }

    public boolean isInnerScreen() {
        return mViewState == PLAYER_INNERSCREEN;
    }

    public boolean isFloatScreen() {
        return mViewState == PLAYER_FLOATSCREEN;
    }

    /**
     * A missing NetVideoInfo counts as free, so resetVideoPlayer does not show the VIP mask before
     * video info has arrived.
     */
    public boolean isVideoFreeOrUserPaid() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        return netVideoInfo == null || netVideoInfo.isFreeOrUserPaid();
    }

    public boolean isFreeVideoNeedLogin() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        return netVideoInfo != null && netVideoInfo.isNeedLoginForFreeVideo();
    }

    public boolean isUserVipOrPaidVideo() {
        return mPlayerManager != null && (mPlayerManager.isUserVip() || mPlayerManager.isUserPaid());
    }

    /**
     * Live streams can be seeked only when live-back is enabled; isSeeking gates the later
     * onSeekChange and onSeekEnd calls.
     */
    public void onSeekBegin() {
        Loger.d(TAG, "onSeekBegin ....");
        if (!isLiveVideoInfo() || isEnableLiveBack()) {
            isSeeking = true;
            publishEvent(10120);
        }
    }

    public void onSeekChange(long newPos) {
        if (isSeeking) {
            publishEvent(10122, newPos);
        }
    }

    public void refreshSeekBarPos() {
        publishEvent(200);
    }

    /**
     * Does nothing unless a seek began. When live-back is on but the user is neither VIP nor paid,
     * the preview snaps to the live-back window value and the end event carries Long.MIN_VALUE
     * instead of the requested position; auto-hide is then disabled, the controller hidden, and
     * event 25 published. Otherwise newPos is published. Either way isSeeking is cleared.
     */
    public void onSeekEnd(long newPos) {
        if (isSeeking) {
            if (isEnableLiveBack() && !isCanSeekLiveback()) {
                onSeekChange(getLiveBackTimeWin());
                publishEvent(10121, Long.MIN_VALUE);
                disableAutoHideController();
                hideControllerLayer();
                publishEvent(25);
            } else {
                publishEvent(10121, newPos);
            }
            isSeeking = false;
        }
    }

    public void seekToPos(long pos) {
        if (mPlayerManager != null) {
            mPlayerManager.seekTo(pos);
        }
    }

    public void disableAutoHideController() {
        publishEvent(10115);
    }

    public void enableAutoHideController() {
        publishEvent(10116);
    }

    public void setOnPlayListener(OnPlayListener l) {
        mPlayListener = l;
    }

    public OnPlayListener getOnPlayListener() {
        return mPlayListener;
    }

    public void resumePlaying() {
        publishEvent(10002);
    }

    /**
     * Returns whether a pause was requested, so onUserClickPause notifies the listener only when
     * playback was actually running.
     */
    public boolean pausePlaying() {
        if (isPlaying()) {
            publishEvent(10001);
            return true;
        }
        return false;
    }

    public void stopPlaying() {
        stopPlaying(false);
    }

    public void stopPlaying(boolean keepLastFrame) {
        if (mPlayerManager != null) {
            mPlayerManager.stop(keepLastFrame);
        }
    }

    public WrapMediaPlayer getWrapMediaPlayer() {
        return mPlayerManager != null ? mPlayerManager.getWrapMediaPlayer() : null;
    }

    /**
     * Stops with the last frame kept and skips the VIP mask, then asks the manager to drop its
     * video info.
     */
    public void clearAndResetPlayer() {
        resetVideoPlayer(true, false);
        if (mPlayerManager != null) {
            mPlayerManager.clearVideoInfo();
        }
    }

    public void resetVideoPlayer() {
        resetVideoPlayer(false, false);
    }

    public void resetVideoPlayer(boolean keepLastFrame) {
        resetVideoPlayer(keepLastFrame, false);
    }

    // isResetVipState为true时不显示付费蒙层
    public void resetVideoPlayer(boolean keepLastFrame, boolean isResetVipState) {
        if (isPlayerResetState() && !isVipMaskShow()) {
            return;
        }
        boolean isVideoFreeOrPaid = isVideoFreeOrUserPaid();
        Loger.d(TAG, "resetVideoPlayer(), isVideoFreeOrPaid: " + isVideoFreeOrPaid);
        if (!isVideoFreeOrPaid && !isResetVipState) {
            stopPlaying();
            showPrePlayVipMask();
            setPlayerState(0);
        } else {
            stopPlaying(keepLastFrame);
            publishEvent(10220);
        }
    }

    public void onUserClickPause() {
        if (pausePlaying() && mPlayListener != null) {
            Loger.i(TAG, "onUserClickPause triggered ...");
            mPlayListener.onUserClickPause();
        }
    }

    public void toastVideoStop() {
        publishEvent(10117);
    }

    public void stopCasting() {
        publishEvent(30403);
    }

    public void startDlnaCast() {
        Loger.d(TAG, "-->startDlnaCast()");
        if (mTvProjPlayMgr != null) {
            mTvProjPlayMgr.doCast(0);
        }
    }

    public void adjustVolume(boolean isPostive, float delta) {
        Loger.d(TAG, "-->adjustVolumeByKeyEvent(), isEnlarge=" + isPostive + ", rate=" + delta);
        if (mPlayerManager != null) {
            mPlayerManager.adjustVolume(isPostive, delta);
        }
    }

    public void adjustVolumeEnd() {
        publishEvent(15002);
    }

    /**
     * Listeners are cleared before event 10022 goes out, so modules reacting to destruction can no
     * longer call back into the host through this container.
     */
    public void onUiDestroy() {
        Loger.d(TAG, "-->onUiDestroy()");
        clearListeners();
        publishEvent(10022);
    }

    private void clearListeners() {
        mClickAndViewHandler = null;
        mPlayListener = null;
        mDispatchTouchEventListener = null;
    }

    protected final boolean finishActivity() {
        if (mContext instanceof Activity) {
            ActivityHelper.finishActivity((Activity) mContext);
            return true;
        }
        return false;
    }

    /**
     * Returns whether the manager kept the texture, which moveViewGroup uses to decide whether to
     * restore it.
     */
    private boolean storeSurafceTexture() {
        return mPlayerManager != null && mPlayerManager.storeSurfaceTexture();
    }

    private void resumeSurfaceTexture() {
        if (mPlayerManager != null) {
            mPlayerManager.resumeSurfaceTexture();
        }
    }

    public void applyFullScreen() {
        applyFullScreen(-1);
    }

    /**
     * No-op when already full screen. While playing and not casting, the controller is hidden
     * before switching. The state changes before the event so handlers see full screen. A param of
     * -1 publishes the event without data; any other value is sent as its payload.
     */
    public void applyFullScreen(int param) {
        if (mViewState != PLAYER_FULLSCREEN) {
            Loger.d(TAG, "applyFulScreen, supportOrienation: " + mSupportOrientation + ", new orienState" + param);
            if (isPlaying() && !isDlnaCasting()) {
                hideControllerLayer();
            }
            mViewState = PLAYER_FULLSCREEN;
            if (param != -1) {
                publishEvent(10200, param);
            } else {
                publishEvent(10200);
            }
        }
    }

    /**
     * The controller is hidden only when playing, visible and the listener agrees. Binocular VR
     * drops to single-eye mode before leaving full screen.
     */
    public void applyInnerScreen() {
        if (mViewState != PLAYER_INNERSCREEN) {
            Loger.d(TAG, "applyInnerScreen");
            if (isPlaying() && isControllerVisible() && isHideCtrlLayerWhenApplyInnerScreen()) {
                hideControllerLayer();
            }
            if (isVRBinOcular()) {
                Loger.d(TAG, "switch to single ocular mode ...");
                applyVRSingleOcular();
            }
            mViewState = PLAYER_INNERSCREEN;
            publishEvent(10201);
        }
    }

    /**
     * As with the other modes, a repeated call is ignored; while playing, the controller is hidden
     * before the float event.
     */
    public void applyFloatScreen() {
        if (mViewState != PLAYER_FLOATSCREEN) {
            Loger.d(TAG, "-->applyFloatScreen() ...");
            if (isPlaying()) {
                hideControllerLayer();
            }
            mViewState = PLAYER_FLOATSCREEN;
            publishEvent(10204);
        }
    }

    /**
     * Only for the texture-view path: with a surface view or a null parent nothing moves. The
     * surface texture is stored before re-parenting so it can outlive the detach, and it is
     * restored only if storing succeeded. The callback runs after the store attempt whether or not
     * storing succeeded. newChild defaults to this container.
     */
    public void moveViewGroup(ViewGroup newParent, View newChild, ITextureViewMoveCallback callback) {
        Loger.d(TAG, "parent: " + newParent + ", moveVg: " + newChild);
        if (newParent != null && !isUseSurfaceView()) {
            boolean isTextureSaved = storeSurafceTexture();
            if (callback != null) {
                callback.onStoreSurfaceTexture();
            }
            Loger.d(TAG, "store surface texture: " + isTextureSaved);
            ViewUtils.addViewSafely(newParent, newChild != null ? newChild : this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (isTextureSaved) {
                resumeSurfaceTexture();
            }
        }
    }

    /**
     * Binocular and single-eye modes share event 17102, with the mode as a boolean payload.
     */
    public void applyVRBinOcular() {
        isVRBinOcular = true;
        publishEvent(17102, true);
    }

    public void applyVRSingleOcular() {
        isVRBinOcular = false;
        publishEvent(17102, false);
    }

    public void toggleController() {
        if (isControllerVisible()) {
            hideControllerLayer();
        } else {
            showControllerLayer();
        }
    }

    /**
     * Sets both controller bits, so a state of 0 becomes 0x8001 and isControllerBarVisible turns
     * true.
     */
    public void showControllerLayer() {
        onControllerVisible();
        onControllerBarVisible();
        // 显示controller时，同时显示control layer
        publishEvent(10110);
    }

    /**
     * Clears only the visible bit; the bar bit stays, but isControllerBarVisible still reports
     * false because it needs both bits.
     */
    @Override
    public void hideControllerLayer() {
        onControllerGone();
        // 影藏controller时，同时隐藏control layer
        justHideController();
    }

    /**
     * Publishes the hide event without touching the controller bits, unlike hideControllerLayer.
     */
    public void justHideController() {
        publishEvent(10111);
    }

    public void justHideMainController() {
        publishEvent(10118);
    }

    public boolean isControllerVisible() {
        return (mControllerVisibleState & CONTROL_VISIBLE_BIT_POS) != 0;
    }

    public void onControllerVisible() {
        Loger.d(TAG, "onControllerVisible ...");
        mControllerVisibleState |= CONTROL_VISIBLE_BIT_POS;
    }

    public void onControllerGone() {
        Loger.d(TAG, "onControllerGone ...");
        mControllerVisibleState &= (~CONTROL_VISIBLE_BIT_POS);
    }

    public boolean isControllerBarVisible() {
        return isControllerVisible() && (mControllerVisibleState & CONTROL_BAR_BIT_POS) != 0;
    }

    public void onControllerBarVisible() {
        mControllerVisibleState |= CONTROL_BAR_BIT_POS;
    }

    public void onControllerBarGone() {
        mControllerVisibleState &= (~CONTROL_BAR_BIT_POS);
    }

    public int getmViewState() {
        return mViewState;
    }

    public void setBlockTouchEventWhenToggleOnly(boolean blockTouchEvent) {
        isBlockTouchEventWhenToggleOnly = blockTouchEvent;
    }

    public boolean isBlockTouchEventWhenToggleOnly() {
        return isBlockTouchEventWhenToggleOnly;
    }

    public void setmContainerFrag(Fragment mHostFrag) {
        this.mContainerFrag = mHostFrag;
    }

    public Fragment getmContainerFrag() {
        return mContainerFrag;
    }

    /**
     * The new height reaches the layout params immediately only in inner mode and only if it
     * differs; in other modes it is just stored for getmInnerHeightLp.
     */
    public void setmInnerHeightLp(int mInnerHeightLp) {
        this.mInnerHeightLp = mInnerHeightLp;
        if (isInnerScreen()) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height != mInnerHeightLp) {
                lp.height = mInnerHeightLp;
                setLayoutParams(lp);
            }
        }
    }


    /**
     * Unlike the height setter, the width is only stored and never applied to the layout params
     * here.
     */
    public void setmInnerWidthLp(int mInnerWidthLp) {
        this.mInnerWidthLp = mInnerWidthLp;
    }

    public int getmInnerHeightLp() {
        return this.mInnerHeightLp;
    }

    public int getmInnerWidthLp() {
        return this.mInnerWidthLp;
    }

    public void setFsBtnMode(int mFsBtnMode) {
        this.mFsBtnMode = mFsBtnMode;
    }

    public int getFsBtnMode() {
        return mFsBtnMode;
    }

    public boolean isDisableInnerScreen() {
        return isDisableInnerScreen;
    }

    public void setDisableInnerScreen(boolean disableInnerScreen) {
        isDisableInnerScreen = disableInnerScreen;
    }

    public int getScaleType() {
        return mScaleType;
    }

    /**
     * Returns true only on a real change, which also pushes the type to the manager and publishes
     * 10140; setting 2 makes isInScaleMode true.
     */
    public boolean setScaleType(int scaleType) {
        Loger.i(TAG, "setScaleType, oldType: " + mScaleType + ", new scaleType: " + scaleType);
        boolean changed = false;
        if (mScaleType != scaleType) {
            changed = true;
            mScaleType = scaleType;
            if (mPlayerManager != null) {
                mPlayerManager.setScaleType(scaleType);
            }
            publishEvent(10140);
        }
        return changed;
    }

    public void setInnerDefScaleType(int mInnerDefltScaleType) {
        this.mInnerDefScaleType = mInnerDefltScaleType;
    }

    public int getInnerDefScaleType() {
        return mInnerDefScaleType;
    }

    public static boolean isAllowMobNetPlay() {
        return ALLOW_MOB_NET_PLAY;
    }

    public static void setAllowMobNetPlay(boolean isAllow) {
        ALLOW_MOB_NET_PLAY = isAllow;
    }

    public boolean isOrientationLocked() {
        return isOrientationLocked;
    }

    public void setOrientationLocked(boolean orientationLocked) {
        isOrientationLocked = orientationLocked;
    }

    public void closeDanmakuPropView() {
        closeDanmakuPropView(null);
    }

    /**
     * Writes the live or VOD switch depending on the current video, then publishes 16002.
     */
    public void closeDanmakuPropView(Properties extraProperties) {
        if (isLiveVideoInfo()) {
            DanmakuSwitchConfig.setLiveDanmakuLocalSwitch(false);
        } else {
            DanmakuSwitchConfig.setVodDanmakuSwitch(false);
        }
        publishEvent(16002);
    }

    /**
     * Turns on the live or VOD switch according to the current video and passes extraProps along
     * with event 16001.
     */
    public void openDanmakuPropView(Properties extraProps) {
        if (isLiveVideoInfo()) {
            DanmakuSwitchConfig.setLiveDanmakuLocalSwitch(true);
        } else {
            DanmakuSwitchConfig.setVodDanmakuSwitch(true);
        }
        publishEvent(16001, extraProps);
    }

    public void openDanmakuPropView() {
        openDanmakuPropView(null);
    }

    public int getDanmakuShowMode() {
        return mDanmakuShowMode;
    }

    public void setDanmakuShowMode(int danmakuShowMode) {
        mDanmakuShowMode = danmakuShowMode;
    }

    public boolean showDanmakuToggleInnerScreen() {
        return mDanmakuToggleInnerScreen;
    }

    public void setShowDanmakuToggleInnerScreen(boolean allowShow) {
        mDanmakuToggleInnerScreen = allowShow;
    }

    /**
     * Live videos read hasDanmaku from MatchDetailInfo extra info; on-demand videos read the
     * NetVideoInfo flag. Missing info of either kind yields false.
     */
    public boolean isDanmakuRemoteSwitchEnabled() {
        boolean isRemoteEnabled = false;
        if (isLiveVideoInfo()) {
            IVideoInfo videoInfo = getPlayingVideoInfo();
            Object exInfo = videoInfo != null ? videoInfo.getExtraInfo() : null;
            MatchDetailInfo matchInfo = exInfo instanceof MatchDetailInfo ? (MatchDetailInfo) exInfo : null;
            if (matchInfo != null && matchInfo.hasDanmaku()) {
                isRemoteEnabled = true;
            }
        } else {
            NetVideoInfo videoInfo = getNetVideoInfo();
            if (videoInfo != null && videoInfo.isEnableDanmaku()) {
                isRemoteEnabled = true;
            }
        }
        return isRemoteEnabled;
    }

    /**
     * Returns the user's local switch for the current video type, independent of the remote switch
     * above.
     */
    public boolean isDanmakuLocalSwitchEnabled() {
        if (isLiveVideoInfo()) {
            return DanmakuSwitchConfig.isLiveDanmakuLocalSwitchOn();

        } else {
            return DanmakuSwitchConfig.isVodDanmakuLocalSwitchOn();
        }
    }

    public void publishDanmaku() {
        publishEvent(16004, 1);
    }

    public boolean ismSupportOrientation() {
        return mSupportOrientation;
    }

    public boolean isInLoadingState() {
        return mPlayerState.isLoading();
    }

    public void setmSupportOrientation(boolean supportOrientation) {
        this.mSupportOrientation = supportOrientation;
    }

    /**
     * The stored flag alone is not enough; BAWHelper must also report original mode or a
     * blacklisted activity class.
     */
    public boolean isUseSurfaceView() {
        return isUseSurfaceView &&
                (BAWHelper.isOriginal() || BAWHelper.isBlackList(getAttachedActivity().getClass()));
    }

    public void setUseSurfaceView(boolean useSurfaceView) {
        isUseSurfaceView = useSurfaceView;
    }

    public void setAdBlockBack(boolean adBlockBack) {
        isAdBlockBack = adBlockBack;
    }

    public boolean isAdBlockBack() {
        return isAdBlockBack;
    }

    public boolean isBlockTouchEvent() {
        return isBlockTouchEvent;
    }

    public boolean isEnableDlna() {
        return isEnableDlna;
    }

    /**
     * Event 10125 fires only on an actual change.
     */
    public void setEnableDlna(boolean isEnableDlnaVal) {
        if (isEnableDlna != isEnableDlnaVal) {
            isEnableDlna = isEnableDlnaVal;
            publishEvent(10125);
        }
    }

    public boolean isEnableShare() {
        return isEnableShare;
    }

    public void setEnableShare(boolean enableShare) {
        isEnableShare = enableShare;
    }

    public boolean isEnableComingTips() {
        return isEnableComingTips;
    }

    public boolean isVerticalInnerShowSeek() {
        return isVerticalInnerShowSeek;
    }

    public void setVerticalInnerShowSeek(boolean verticalInnerShowSeek) {
        isVerticalInnerShowSeek = verticalInnerShowSeek;
    }

    public void setEnableComingTips(boolean enableComingTips) {
        isEnableComingTips = enableComingTips;
    }

    public void setBlockTouchEvent(boolean blockTouchEvent) {
        isBlockTouchEvent = blockTouchEvent;
    }

    public void setShowControllerOnStart(boolean being) {
        isShowControllerOnStart = being;
    }

    public boolean isShowControllerOnStart() {
        return isShowControllerOnStart;
    }

    public void setPlayAfterResume(boolean playAfterResume) {
        mPlayAfterResume = playAfterResume;
    }

    public boolean isCanPreview() {
        NetVideoInfo netVideoInfo = getNetVideoInfo();
        return netVideoInfo != null && netVideoInfo.isCanPreview();
    }

    public boolean isHintMobNetShow() {
        return isHintMobNetShow;
    }

    public void setHintMobNetShow(boolean hintMobNetShow) {
        isHintMobNetShow = hintMobNetShow;
    }

    public boolean isBackLiveShow() {
        return isBackLiveShow;
    }

    public void setBackLiveShow(boolean isShow) {
        isBackLiveShow = isShow;
        publishEvent(17511);
    }

    public boolean isVipMaskShow() {
        return isVipMaskShow;
    }

    /**
     * The listener hears about mask changes only when the value actually flips, so repeated clears
     * from resetVariable do not spam it.
     */
    public void setVipMaskShow(boolean vipMaskShow) {
        boolean oldValue = isVipMaskShow;
        isVipMaskShow = vipMaskShow;
        Loger.i(TAG, "setVipMaskShow, oldValue: " + oldValue + ", newValue: " + isVipMaskShow);
        if (oldValue != isVipMaskShow) {
            notifyVipMaskVisibilityChanged(vipMaskShow);
        }
    }

    /**
     * Event to run after a login that the player requested succeeds; onRefreshAuthInfoAction
     * consumes it and resets it to PENDING_ACTION_NONE_EVENT_ID.
     */
    private int mLoginMonitorEventId = PENDING_ACTION_NONE_EVENT_ID;    // 未登录需要登录的场景(鉴权、跳转h5)，待登录成功后需执行的事件ID

    public void setLoginMonitorEventId(int eventId) {
        mLoginMonitorEventId = eventId;
    }

    public int getLoginMonitorEventId() {
        return mLoginMonitorEventId;
    }

    /**
     * Requires the dispatcher. The DLNA manager becomes current and is synced with the UI resume
     * state; casting is flagged and event 30408 is published with 1. The local media manager is
     * then passed to the dispatcher's block call.
     */
    public void switchToDlnaPlayer() {
        if (mEventDispatcher != null) {
            Loger.i(TAG, "switch to dlna player");
            mPlayerManager = mTvProjPlayMgr;
            mPlayerManager.syncPlayerInfo(isUiResumed());
            setIsDlnaCasting(true);
            publishEvent(30408, 1);
            mEventDispatcher.block(mediaPlayManager);
        }
    }

    /**
     * Ignored unless casting. The video is read from the DLNA manager before the swap so it can be
     * reopened locally at startPos with auto-play action 15201. The media manager is unblocked
     * before event 30408 with 0 is published.
     */
    public void switchToNormalPlayer(long startPos) {
        if (mEventDispatcher != null && isDlnaCasting()) {
            Loger.i(TAG, "switch to normal player");
            IVideoInfo playingVideoInfo = getPlayingVideoInfo();
            setIsDlnaCasting(false);
            mEventDispatcher.unblock(mediaPlayManager);
            publishEvent(30408, 0);
            mPlayerManager = mediaPlayManager;
            mPlayerManager.syncPlayerInfo(isUiResumed());
            if (playingVideoInfo != null) {
                authAndOpenVideo(playingVideoInfo, null, 15201, startPos);
            }
        }
    }

    /**
     * Example: after toggleGestOnly the state is 0x01, so only isGestToggle is true;
     * toggleHScrollEnabled(true) then makes it 0x03.
     */
    public boolean isGestToggle() {
        return (mPlayerGestState & PLAYER_TOGGLE_ONLY) > 0;
    }

    public boolean isGestDoubleToggle() {
        return (mPlayerGestState & PLAYER_DOUBLE_TAP_ONLY) > 0;
    }

    public boolean isGestHScroll() {
        return (mPlayerGestState & PLAYER_HSCROLL_ONLY) > 0;
    }

    public boolean isGestVScroll() {
        return (mPlayerGestState & PLAYER_VSCROLL_ONLY) > 0;
    }

    public boolean isScaleEnable() {
        return (mPlayerGestState & PLAYER_SCALE_ONLY) > 0;
    }

    public void toggleGestOnly() {
        mPlayerGestState = PLAYER_TOGGLE_ONLY;
    }

    public void toggleHScrollEnabled(boolean enabled) {
        if (enabled) {
            mPlayerGestState |= PLAYER_HSCROLL_ONLY;
        } else {
            mPlayerGestState &= ~PLAYER_HSCROLL_ONLY;
        }
    }

    public void enableAllGest() {
        mPlayerGestState = PLAYER_ALL_GESTURE;
    }

    public void setPlayerGestState(int state) {
        mPlayerGestState = state;
    }

    public boolean isEnableAllGest() {
        return mPlayerGestState == PLAYER_ALL_GESTURE;
    }

    public boolean isMutePlay() {
        return isMutePlay;
    }

    /**
     * Acts only on a change: the manager's output is muted or unmuted, event 34 is published, then
     * the listener is told.
     */
    public void setMutePlay(boolean mutePlay) {
        Loger.i(TAG, "setMutePlay, new mutePlay: " + mutePlay + ", isMutePlay: " + isMutePlay);
        if (isMutePlay != mutePlay) {
            isMutePlay = mutePlay;
            if (mPlayerManager != null) {
                mPlayerManager.setOutputMute(mutePlay);
            }
            publishEvent(34);
            if (mPlayListener != null) {
                mPlayListener.onVideoMutePlay(isMutePlay);
            }
        }
    }

    public void notifySwitchMatch(String podId) {
        if (mPlayListener != null) {
            mPlayListener.onSwitchMatch(podId);
        }
    }

    public void showRelatedMatchList() {
        // Controller hiding is skipped while the VIP mask, reset view or error view is up, but
        // event 16303 is published in every case.
        if (!isVipMaskShow() && !mPlayerState.isReset() && !mPlayerState.isError()) {  //错误视图和重开视图暂时不影藏
            justHideController();
        }
        publishEvent(16303);
    }

    public void setIsDlnaCasting(boolean isDlnaCasting) {
        Loger.d(TAG, "setIsDlnaCasting, isDlnaCasting: " + isDlnaCasting);
        this.isDlnaCasting = isDlnaCasting;
    }

    private boolean isDlnaCasting = false;

    public boolean isDlnaCasting() {
        return isDlnaCasting;
    }

    /**
     * Live videos get null; otherwise the listener supplies the list for casting.
     */
    public List<IVideoInfo> onDlnaVideoPreparing(IVideoInfo videoInfo) {
        return mPlayListener != null && !isLiveVideoInfo() ? mPlayListener.onDlnaVideoPreparing() : null;
    }

    public String getPlayerNewPagesName() {
        return mPlayListener != null ? mPlayListener.getNewPagesName() : null;
    }

    public void onMatchInfoUpdate() {
        publishEvent(450);
    }

    /**
     * Order matters: the old video is cleared without a VIP mask, event 451 is published, and only
     * then does the new preparing state start.
     */
    public void onSwitchMatch() {
        clearAndResetPlayer();
        publishEvent(451);
        startPreparingState();
    }

    public void startPreparingState() {
        startNewStateLoading(4, true);
    }

    /**
     * mContext is resolved to the activity so getAttachedActivity and the AbsActivity casts work;
     * the XML attribute enable_surface_view defaults to true.
     */
    protected void init(Context context, AttributeSet attrs) {
        // 取activity做为context
        mContext = PlayerHelper.getActivityContext(context);
        setBackgroundColor();

        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerVideoViewContainer);
            isUseSurfaceView = a.getBoolean(R.styleable.PlayerVideoViewContainer_enable_surface_view, true);
            a.recycle();
        }
    }

    protected void setBackgroundColor() {
        ViewUtils.setBackground(this, mDefaultBg);
    }

    public View getTvkVideoView() {
        return mPlayerManager != null ? mPlayerManager.getTvkVideoView() : null;
    }

    /**
     * Lazily created, and on first creation also made the current manager. It receives the current
     * mEventDispatcher, which is null unless getEventDispatcher ran first.
     */
    public MediaPlayManager getMediaPlayManager() {
        if (mediaPlayManager == null) {
            mediaPlayManager = new MediaPlayManager(mContext, mEventDispatcher, this);
            mPlayerManager = mediaPlayManager;
        }
        return mediaPlayManager;
    }

    /**
     * Lazily created but not made current; switchToDlnaPlayer does that.
     */
    public IProjectPlayerManager getTvProjPlayMgr() {
        if (mTvProjPlayMgr == null) {
            mTvProjPlayMgr = new DlnaPlayerManager(mContext, mEventDispatcher, this);
        }
        return mTvProjPlayMgr;
    }

    /**
     * The dispatcher shares mPlayerInfo with this container, so landscape and splash-ad flags read
     * here reflect what modules set.
     */
    public IEventDispatcher getEventDispatcher() {
        if (mEventDispatcher == null) {
            mEventDispatcher = new EventDispatcher(this, mPlayerInfo);
        }
        return mEventDispatcher;
    }

    /**
     * Event 0 is published after PlayerInitFactory has set the player up, so modules created there
     * receive it.
     */
    public void initControllerModules() {
        PlayerInitFactory.initPlayer(this);
        publishEvent(0);
    }

    /**
     * On the main thread the event is dispatched synchronously; from other threads it is posted to
     * the UI thread and the dispatcher is checked again when the post runs.
     */
    private void publishEvent(Event event) {
        if (SystemUtil.isMainThread()) {
            if (mEventDispatcher != null) {
                mEventDispatcher.publishEvent(event);
            }
        } else {
            UiThreadUtil.runOnUiThread(() -> {
                if (mEventDispatcher != null) {
                    mEventDispatcher.publishEvent(event);
                }
            });
        }
    }

    public void publishEvent(int eventId) {
        publishEvent(eventId, null);
    }

    @Override
    public void publishEvent(int eventId, Object enventData) {
        publishEvent(Event.makeEvent(eventId, enventData));
    }

    /**
     * Registers with every global source (foreground, activity dispatch, network, card status,
     * login, VIP, RxBus, back press); onDetachedFromWindow undoes each one, removing the
     * back-press listener inside detachActivityDispatch.
     */
    @Override
    protected void onAttachedToWindow() {
        Loger.d(TAG, "onPlayer attached to window ...");
        isAttachToWindow = true;
        super.onAttachedToWindow();
        Foreground.getInstance().prependListener(this);
        attachActivityDispatch(getAttachedActivity());
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(mNetStatusChangeListener);
        UnicomKingCardManager.getInstance().addUnicomCardStatusListener(this);
        LoginModuleMgr.addLoginStatusListener(mLoginiStatusListener);
        PayModuleMgr.addVipChangeListener(mVipChangeListener);
        RxBus.getDefault().register(this);
        if (getAttachedActivity() instanceof AbsActivity) {
            Loger.d(TAG, "now add key and back onLogoClickListener ....");
            ((AbsActivity) mContext).addBackPressListener(this);
        }
    }

    /**
     * Besides unregistering, the dispatcher is told to destroy itself while the field still
     * references it, and the listener gets a final detach callback.
     */
    @Override
    protected void onDetachedFromWindow() {
        Loger.d(TAG, "onPlayer detached from window, getVisibility: " + getVisibility());
        isAttachToWindow = false;
        super.onDetachedFromWindow();
        Foreground.getInstance().removeListener(this);
        detachActivityDispatch(getAttachedActivity());
        LoginModuleMgr.removeLoginStatusListener(mLoginiStatusListener);
        PayModuleMgr.removeVipChangeListener(mVipChangeListener);
        NetworkChangeReceiver.getInstance().removeOnNetStatusChangeListener(mNetStatusChangeListener);
        UnicomKingCardManager.getInstance().removeUnicomCardStatusListener(this);
        RxBus.getDefault().unregister(this);
        if (mEventDispatcher != null) {
            mEventDispatcher.onDestroy();
        }
        if (mPlayListener != null) {
            mPlayListener.onDetachFromWindow();
        }
    }

    @Override
    public void onBecameForeground() {
        publishEvent(36);
    }

    /**
     * Event 35 always goes out; the helper is notified only when this player is visible, in the
     * top activity and has a local media manager.
     */
    @Override
    public void onBecameBackground() {
        publishEvent(35);
        if (ViewUtils.isVisible(this) && isInTopActivity() && mediaPlayManager != null) {
            Loger.d(TAG, "onBecameBg and in top activity: " + this);
            PlayerHelper.onPlayerNotifyBecameBg(isMatchDetailTopActivity() && isLiveVideo(), isFullScreen());
        }
    }

    private boolean isMatchDetailTopActivity() {
        return HostAppModuleMgr.isMatchDetailTopActivity();
    }

    private boolean isInTopActivity() {
        return ActivityManager.getInstance().isTopActivity(getAttachedActivity());
    }

    public void enableOrientationSensor() {
        publishEvent(32);
    }

    public void disableOrientationSensor() {
        publishEvent(33);
    }

    public boolean isPlayInPreview() {
        return mPlayerManager != null && !isPlayingAd() && mPlayerManager.isNeedPay() && !mPlayerManager.isUserPaid();
    }

    public void notifyVipMaskVisibilityChanged(boolean visible) {
        Loger.d(TAG, "notifyVipMaskVisibilityChanged(), visible=" + visible + ", mPlayListener=" + mPlayListener);
        if (mPlayListener != null) {
            mPlayListener.onVipMaskVisibilityChanged(visible);
        }
    }

    public void triggerPlayClick() {
        triggerPlayClick(-1, true, false);
    }

    public void triggerPlayClick(long requestPos) {
        triggerPlayClick(requestPos, true, false);
    }

    /**
     * With isCheckNet, on a mobile network with mobile play not allowed, no special card, no
     * casting and no local file, the player is reset instead of started. Otherwise live starts at
     * 0, a negative request position is replaced by the saved history position, and event 10000
     * carries the final position.
     */
    public void triggerPlayClick(long requestPos, boolean isCheckNet, boolean isResetVipState) {
        boolean isUnicomKingNet = UnicomKingCardManager.getInstance().isUnicomKingCard();
        Loger.d(TAG, "triggerPlayClick, startPos=" + requestPos + ", isCheckNet: " + isCheckNet
                + ", isDisableVipMask: " + isResetVipState + ", isUnicomKingNet: " + isUnicomKingNet);
        if (isCheckNet && !isDlnaCasting() && !isLocalFileStream() && SystemUtil.isMobNetwork() && !isAllowMobNetPlay() && !isUnicomKingNet) {//联通用户白名单
            resetVideoPlayer(false, isResetVipState);
        } else {
            //直播不需要播放历史
            if (isLiveVideo()) {
                requestPos = 0;
            } else if (requestPos < 0) { //pos是从播放历史获取
                String vid = getPlayingVid();
                requestPos = VideoPosManager.getVideoPos(vid);
            }
            publishEvent(10000, requestPos);
        }
    }

    /**
     * Ignored when the player is hidden and not playing. While the UI is paused the change is only
     * remembered and later replayed by onUiResume.
     */
    public void refreshAuthInfo() {
        if (isPlayerVisible() || isPlaying()) {
            if (isUiResumed()) {
                Loger.i(TAG, "onLoginOrVipChange, mLoginMonitorEventId: " + mLoginMonitorEventId + ", activity: " + getAttachedActivity());
                onRefreshAuthInfoAction();
            } else {
                isLoginVipChange = true;
                Loger.i(TAG, "onLoginOrVipChange, remember login vip change, activity: " + getAttachedActivity());
            }
        }
    }

    /**
     * With no pending event, a playing or auto-start player gets action 15201 so playback resumes
     * after re-authentication. Both the pending event and the change flag are cleared afterwards,
     * so each change is applied once.
     */
    private void onRefreshAuthInfoAction() {
        Loger.i(TAG, "onLoginVipChangeAction, pendingEventId: " + mLoginMonitorEventId);
        if (mLoginMonitorEventId == PENDING_ACTION_NONE_EVENT_ID) {
            if (isPlaying() || PlayerHelper.isAutoStartPlay()) {
                mLoginMonitorEventId = 15201;
            }
        }
        if (mPlayerManager != null) {
            mPlayerManager.onRefreshAuthInfoAction(mLoginMonitorEventId);
        }
        mLoginMonitorEventId = PENDING_ACTION_NONE_EVENT_ID;
        isLoginVipChange = false;
    }

    public boolean isPlayerVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isPlayerResetState() {
        return mPlayerState.isReset();
    }

    /**
     * Reused between polls so stopPolling can remove the exact pending runnable.
     */
    private Runnable mProgressRunnable;

    /**
     * Each run cancels the pending one and re-posts itself after 1000 ms, so at most one poll is
     * queued. Polling continues only while playing, not casting, not loading, not in a pre-roll
     * ad, and not on live unless live-back is enabled. The first failed check ends the chain. Each
     * poll publishes event 200, the same one refreshSeekBarPos sends, and reports position and
     * duration.
     */
    private void startPolling() {
        stopPolling();

        if (!isDlnaCasting() && !isInLoadingState() && isPlaying() && !isPlayingPreAd() && (!isLiveVideoInfo() || isEnableLiveBack())) {
            publishEvent(200);
            IVideoInfo vi = getPlayingVideoInfo();
            if (mPlayListener != null) {
                mPlayListener.onPlayerProgress(vi, getVideoPlayingPos(), getVideoDuration());
            }

            //记录历史信息
            WatchHistoryManager.getInstance().onPlayerProgress(vi, getVideoPlayingPos(), getVideoDuration());
            if (mProgressRunnable == null) {
                mProgressRunnable = () -> startPolling();
            }
            UiThreadUtil.postDelay(mProgressRunnable, 1000);
        }
    }

    private void stopPolling() {
        if (mProgressRunnable != null) {
            UiThreadUtil.removeRunnable(mProgressRunnable);
        }
    }

    /**
     * Only AbsActivity hosts forward touch and key events; for others nothing is registered.
     */
    public void attachActivityDispatch(Activity activity) {
        if (activity instanceof AbsActivity) {
            AbsActivity ctx = (AbsActivity) activity;
            ctx.addDispatchTouchEventListener(this);
            ctx.addKeyListener(this);
            Loger.d(TAG, "attach the activity dispatch touch ....");
        }
    }

    public void detachActivityDispatch(Activity activity) {
        if (activity instanceof AbsActivity) {
            AbsActivity ctx = (AbsActivity) activity;
            ctx.removeDispatchTouchEventListener(this);
            ctx.removeBackPressListener(this);
            ctx.removeKeyListener(this);
            Loger.d(TAG, "detach the activity dispatch touch ....");
        }
    }

    public int getPlayerStyle() {
        return mPlayerStyle;
    }

    /**
     * Event 26 carries the new style and fires only on a change.
     */
    public void setPlayerStyle(int newPlayerStyle) {
        if (mPlayerStyle != newPlayerStyle) {
            mPlayerStyle = newPlayerStyle;
            publishEvent(26, mPlayerStyle);
        }
    }

    private IOrientationDetector mOrientationDetector;

    public void setOrientationDetector(IOrientationDetector detector) {
        mOrientationDetector = detector;
    }

    public IOrientationDetector getOrientationDetector() {
        return mOrientationDetector;
    }

    public boolean isNeedExtraMuteBtn() {
        return isNeedExtraMuteBtn;
    }

    /**
     * The value is stored regardless, but event 16308 is published only when the view is shown and
     * not casting; the same pattern applies to the rounded-corner and float-mode setters.
     */
    public void setNeedExtraMuteBtn(boolean needExtraMuteBtn) {
        if (isNeedExtraMuteBtn != needExtraMuteBtn) {
            isNeedExtraMuteBtn = needExtraMuteBtn;
            if (isShown() && !isDlnaCasting()) {
                publishEvent(16308);
            }
        }
    }

    public void setRoundedCornerStyle(boolean enabled) {
        if (isRoundedCornerStyle != enabled) {
            isRoundedCornerStyle = enabled;
            if (isShown() && !isDlnaCasting()) {
                publishEvent(17200);
            }
        }
    }

    public boolean isRoundedCornerStyle() {
        return isRoundedCornerStyle;
    }

    public int getFloatContentMode() {
        return mFloatContentMode;
    }

    public void setFloatContentMode(int newFloatMode) {
        Loger.d(TAG, "setFloatContentMode, oMode: " + mFloatContentMode + ", nMode: " + newFloatMode);
        if (mFloatContentMode != newFloatMode) {
            mFloatContentMode = newFloatMode;
            if (isShown() && !isDlnaCasting()) {
                publishEvent(17201);
            }
        }
    }

    public boolean isNeedTitlePlaceHolderIcon() {
        return isNeedTitlePlaceHolderIcon;
    }

    public void setNeedTitlePlaceHolderIcon(boolean isNeedIcon) {
        isNeedTitlePlaceHolderIcon = isNeedIcon;
    }

    public void onInnerTitleClick(View view) {
        if (mPlayListener != null) {
            mPlayListener.onInnerBotTitleClick(getPlayingVideoInfo());
        }
    }

    public void setNeedTopPlaceHolderInVipLayer(boolean isNeedHolder) {
        this.isNeedTopPlaceHolderInVipLayer = isNeedHolder;
    }

    public boolean isNeedTopPlaceHolderInVipLayer() {
        return isNeedTopPlaceHolderInVipLayer;
    }

    public void setPlayerState(int state) {
        mPlayerState.setState(state);
    }

    public int getPlayerState() {
        return mPlayerState.getState();
    }

    public PlayerState getStateMachine() {
        return mPlayerState;
    }

    public boolean isInErrorState() {
        return mPlayerState.isError();
    }

    public boolean isHandleSysVolume() {
        return isHandleSysVolume;
    }

    public void setHandleSysVolume(boolean handleSysVolume) {
        isHandleSysVolume = handleSysVolume;
    }

    public void animInRoundCorner(Float radius) {
        publishEvent(15106, radius);
    }

    public void animOutRoundCorner(Float radius) {
        publishEvent(15107, radius);
    }

    /**
     * Animation start calls are paired with end calls: start on immersive animation start and on
     * bottom-sheet start, end on animation end and on comment expand or collapse.
     */
    public void onImmersiveVideoAnimStart(boolean isOpen) {
        publishEvent(17301, isOpen);
        onAnimStart();
    }

    public void onImmersiveVideoAnimUpdate() {
        publishEvent(17303);
    }

    public void onImmersiveVideoAnimEnd(boolean isOpen) {
        publishEvent(17302, isOpen);
        onAimEnd();
    }

    public void onImmersiveVideoBotSheetStart() {
        onAnimStart();
    }

    public void onImmersiveVideoCommentExpanded() {
        publishEvent(17304);
        onAimEnd();
    }

    public void onImmersiveVideoCommentCollapsed() {
        publishEvent(17305);
        onAimEnd();
    }

    public void onImmersiveVideoCommentSlide(float slideOffset) {
        publishEvent(17306, slideOffset);
    }

    public void exitMoreMode() {
        publishEvent(17403);
    }

    private void onAnimStart() {
        if (mediaPlayManager != null) {
            mediaPlayManager.notifyPlayerVideoViewInAnimationStart();
        }
    }

    private void onAimEnd() {
        if (mediaPlayManager != null) {
            mediaPlayManager.notifyPlayerVideoViewAnimationEnd();
        }
    }

    /**
     * Returns -1 without a manager or while casting; otherwise the manager's capture result.
     */
    public int capturePlayerImage() {
        if (mPlayerManager != null && !isDlnaCasting()) {
            return mPlayerManager.captureImageInTime(0, 0);
        }
        return -1;
    }

    private Bitmap mVideoBitmap;

    public void setVideoBitmap(Bitmap bitmap) {
        mVideoBitmap = bitmap;
    }

    public Bitmap getVideoBitmap() {
        return mVideoBitmap;
    }

    public List<RelateVideoInfoList> onGetRelatedVideoList() {
        if (mPlayListener != null) {
            return mPlayListener.onPlayerGetRelatedVideos();
        }
        return null;
    }

    public boolean onSwitchRelatedVideo(IVideoInfo relateVideoInfo) {
        return mPlayListener != null && mPlayListener.onSwitchRelatedVideo(relateVideoInfo);
    }

    /**
     * Only videos with no vid are checked: a non-empty stream URL that is not an HTTP URL is
     * treated as a local file, which lets triggerPlayClick skip the mobile-network check.
     */
    public boolean isLocalFileStream() {
        IVideoInfo videoInfo = getPlayingVideoInfo();
        String streamUrl = videoInfo != null && TextUtils.isEmpty(videoInfo.getVid()) ? videoInfo.getStreamUrl() : null;
        return !TextUtils.isEmpty(streamUrl) && !URLConstants.isHttpUrl(streamUrl);
    }

    public boolean isScreenLocked() {
        return mIsScreenLocked;
    }

    public void setIsScreenLocked(boolean islocked) {
        mIsScreenLocked = islocked;
    }

    /**
     * The manager handles the back key first. If it does not and the player is full screen, the
     * activity is finished when inner screen is disabled, otherwise the player drops to inner
     * screen. Returns true whenever the press was handled.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = mPlayerManager != null && mPlayerManager.dealBackKeyUp();
        Loger.d(TAG, "-->onBackPressed(), isVideoPlayManager handled: " + result);
        if (!result && isFullScreen()) {
            Loger.d(TAG, "fullScreen, isSupportOrientation: " + ismSupportOrientation());
            if (isDisableInnerScreen()) {
                finishActivity();
            } else {
                applyInnerScreen();
            }
            result = true;
        }
        return result;
    }

    @Override
    public int onActivityDispatchTouchEvent(MotionEvent ev) {
        if (mDispatchTouchEventListener != null) {
            return mDispatchTouchEventListener.onPlayerViewDispatchTouchEvent(ev);
        }
        boolean isInVideoView = ev != null && CommonUtil.isRawPointInGlobalView(ev.getRawX(), ev.getRawY(), this);
        return isInVideoView ? 2 : 0;
    }

    @Override
    public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
        if (isUiResumed() && isHandleSysVolume() && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && isMutePlay()) { //增大声音取消静音
            setMutePlay(false);
        }
        return false;
    }

    /**
     * Clicks are forwarded only for views inside this container and only while a handler is set;
     * otherwise false.
     */
    public final boolean notifyInternalViewClicked(View view, int viewType, Object extraPara) {
        if (view != null && mClickAndViewHandler != null && isViewInsideVideoContainer(view)) {
            return mClickAndViewHandler.onClick(view, viewType, extraPara);
        }
        return false;
    }

    public final void notifyInternalViewVisibility(View view, int viewType, boolean visible) {
        if (view != null && mClickAndViewHandler != null && isViewInsideVideoContainer(view)) {
            mClickAndViewHandler.onView(view, viewType, visible);
        }
    }

    public final Object onPlayerViewGetExtraData(int paramType) {
        if (mClickAndViewHandler != null) {
            return mClickAndViewHandler.onPlayerViewGetExtraData(paramType);
        }
        return null;
    }

    public void setInternalViewCallback(ClickAndViewHandler callback) {
        mClickAndViewHandler = callback;
    }

    /**
     * Climbs parent links until reaching this container or a parent that is not a View, so only
     * real descendants (or this view itself) match.
     */
    private boolean isViewInsideVideoContainer(View view) {
        boolean rc = view == this;
        if (view != null && !rc) {
            while (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
                if (view == this) {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    public long getPlayedTime() {
        return mPlayerManager != null ? mPlayerManager.getPlayedTime() : 0;
    }

    public boolean onEnableAutoHideControlBar() {
        return mPlayListener != null && mPlayListener.onEnableAutoHideControlBar();
    }

    private boolean isHideCtrlLayerWhenApplyInnerScreen() {
        return mPlayListener != null && mPlayListener.onHideCtrlLayerWhenApplyInnerScreen();
    }

    public void setPlayerManager(IPlayerManager playerManager) {
        mPlayerManager = playerManager;
    }

    public boolean isPlayAfterResume() {
        return mPlayAfterResume;
    }

    public IPlayerManager getPlayerManager() {
        return mPlayerManager;
    }

    public boolean isLoginVipChange() {
        return isLoginVipChange;
    }

    public void setCodecTagEnabled(boolean enable) {
        this.isEnableCodecTag = enable;
    }

    @Override
    public boolean isEnableCodecTag() {
        return isEnableCodecTag;
    }

    public void onCodecTagEntranceClicked() {
        publishEvent(10137, false);
    }

    /**
     * Example: 1920 by 1080 gives about 1.78; a height of 0 returns 0 instead of dividing.
     */
    public float getVideoWHRatio() {
        float videoW = getVideoWidth();
        float videoH = getVideoHeight();
        return videoH > 0 ? videoW / videoH : 0;
    }

    private int mVideoWidth;

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    private int mVideoHeight;

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public boolean isNeedCoverImg() {
        return isNeedCoverImg;
    }

    public void setNeedCoverImg(boolean needCoverImg) {
        isNeedCoverImg = needCoverImg;
    }

    public Drawable getPlayerViewDefaultBg() {
        return mDefaultBg;
    }

    /**
     * Also swaps the background: the shared black drawable when isNeedBg is true, none otherwise.
     */
    public void setNeedCoverImg(boolean needCoverImg, boolean isNeedBg) {
        isNeedCoverImg = needCoverImg;
        ViewUtils.setBackground(this, isNeedBg ? mDefaultBg : null);
    }

    private boolean isNeedGaussianBg;

    public boolean isNeedGaussianBg() {
        return isNeedGaussianBg;
    }

    public void setNeedGaussianBg(boolean needGaussianBg) {
        isNeedGaussianBg = needGaussianBg;
    }

    public boolean isNeedVideoTimer() {
        return isNeedVideoTimer;
    }

    public void setNeedVideoTimer(boolean needVideoTimer) {
        isNeedVideoTimer = needVideoTimer;
    }

    private boolean isSharePanelShow;     // 是否已经展示分享面板 蒙层
    private boolean isDefinitionPanelShow;     // 是否已经展示清晰度面板 蒙层
    private boolean isMultiCameraPanelShow;
    private boolean isLanguagePanelShow;

    public boolean isSharePanelShow() {
        return isSharePanelShow;
    }

    public void setSharePanelShow(boolean sharePanelShow) {
        Loger.d(TAG, "setSharePanelShow = " + sharePanelShow);
        isSharePanelShow = sharePanelShow;
    }

    public boolean isDefinitionPanelShow() {
        return isDefinitionPanelShow;
    }

    public void setDefinitionPanelShow(boolean definitionPanelShow) {
        Loger.d(TAG, "setDefinitionPanelShow = " + definitionPanelShow);
        isDefinitionPanelShow = definitionPanelShow;
    }

    public boolean isMultiCameraPanelShow() {
        return isMultiCameraPanelShow;
    }

    public void setMultiCameraPanelShow(boolean multiCameraPanelShow) {
        Loger.d(TAG, "setMultiCameraPanelShow = " + multiCameraPanelShow);
        isMultiCameraPanelShow = multiCameraPanelShow;
    }

    public void setLanguagePanelShow(boolean isLanguagePanelShow) {
        Loger.d(TAG, "languagePanelShow = " + isLanguagePanelShow);
        this.isLanguagePanelShow = isLanguagePanelShow;
    }

    public void updateSwitchLiveData() {
        publishEvent(17507);
    }

    public final boolean isAttachToWindow() {
        return isAttachToWindow;
    }

    public final boolean disableAdScrollVertical() {
        return mPlayListener != null && mPlayListener.disableAdScrollVertical();
    }

    public final boolean onPreAdTouchEvent(MotionEvent ev) {
        return mediaPlayManager != null && mediaPlayManager.onPreAdTouchEvent(ev);
    }

    public void setShowInnerTopGradient(boolean showInnerTopGradient) {
        mShowInnerTopGradient = showInnerTopGradient;
    }

    public final boolean isShowInnerTopGradient() {
        return mShowInnerTopGradient;
    }

    public void setDetectVertical(boolean detectVertical) {
        isDetectVertical = detectVertical;
    }

    public final List<LanguageItem> getVodLanguageList() {
        return mPlayListener != null ? mPlayListener.getLanguageList() : null;
    }

    public final String getCurrentLangName() {
        return mPlayListener != null ? mPlayListener.getCurrentLangName() : null;
    }

    @Override
    public final boolean isNeedPay() {
        return mPlayerManager != null && mPlayerManager.isNeedPay();
    }

    /**
     * The language click is tracked even when the listener is missing or refuses the switch; the
     * returned value reflects only the listener.
     */
    public final boolean switchToLang(String langKey) {
        boolean rc = mPlayListener != null && mPlayListener.onSwitchToLang(langKey);
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "language", langKey);
        WDKPlayerEvent.trackVideoEvent(mContext, "click", "cell_language ", getPlayerNewPagesName(),
                getScreenState(), getPlayingVid(), p);
        return rc;
    }

    /**
     * In inner mode the hint is shown as a toast; in full or float mode it is published as event
     * 17501 so the player shows it in place.
     */
    public final void switchToForeign(boolean selectForeign) {
        MatchReplayLangHelper.setSelectForeign(selectForeign);
        CharSequence hint = MatchReplayLangHelper.getLangChangeHint(selectForeign, isFullScreen());
        // 小屏用toast提示，其他模式交给播放器内提示
        if (isInnerScreen()) {
            TipsToast.getInstance().showTipsText(hint.toString());
        } else {
            publishEvent(17501, hint);
        }
        if (mPlayListener != null) {
            mPlayListener.onSwitchToForeign(selectForeign);
        }
        WDKPlayerEvent.trackVideoEvent(mContext, selectForeign ? "on" : "off", "cell_language_original ", getPlayerNewPagesName(),
                getScreenState(), getPlayingVid());
    }

    /**
     * 10263 and 10264 pick the fast and slow ratios and are tracked; 10265 and 10266 restore the
     * previous ratio without tracking. Any other id passes a null ratio. The controller is hidden
     * and the same event id is republished with the chosen ratio.
     */
    public void gestureSwitchSpeedRatio(int gestureEvent) {
        if (mPlayerManager != null) {
            SpeedRatioInfo speedRatioInfo = null;
            boolean isTrackingNeeded = false;
            switch (gestureEvent) {
                case 10263:
                    speedRatioInfo = SpeedRatioUtils.getFastSpeedRatio();
                    isTrackingNeeded = true;
                    break;
                case 10264:
                    speedRatioInfo = SpeedRatioUtils.getSlowSpeedRatio();
                    isTrackingNeeded = true;
                    break;
                case 10265:
                case 10266:
                    speedRatioInfo = mPlayerManager.getPreSpeedRatio();
                    break;
            }
            mPlayerManager.switchSpeedRatio(speedRatioInfo);
            hideControllerLayer();
            publishEvent(Event.makeEvent(gestureEvent, speedRatioInfo));
            if (isTrackingNeeded) {
                trackSpeedRatioBtnEvent(speedRatioInfo);
            }
        }
    }


    private boolean isTopMostToast;
    private int mTopToastMarginTop;

    public void setTopMostToast(boolean isTopMost) {
        this.isTopMostToast = isTopMost;
    }

    public boolean isTopMostToast() {
        return isTopMostToast;
    }

    public void setTopToastMarginTop(int marginTop) {
        this.mTopToastMarginTop = marginTop;
    }

    public int getTopToastMarginTop() {
        return mTopToastMarginTop;
    }

    private void trackSpeedRatioBtnEvent(SpeedRatioInfo speedRatioInfo) {
        WDKPlayerEvent.trackSwitchSpeedEvent(mContext, "press", "cell_video_speed",
                getPlayerNewPagesName(), getScreenState(),
                getPlayingVid(), speedRatioInfo != null ? String.valueOf(speedRatioInfo.getRatio()) : null);
    }

    /**
     * Full screen gives "2", or "4" for vertical video; otherwise "1", or "3" for vertical video.
     */
    private String getScreenState() {
        String screenState;
        if (isFullScreen()) {
            screenState = isVerticalVideo() ? "4" : "2";
        } else {
            screenState = isVerticalVideo() ? "3" : "1";
        }
        return screenState;
    }

    ////ICodecPlayerViewProvider////////
    @Override
    public boolean isLiveVideo() {
        return isLiveVideoInfo();
    }

    @Override
    public boolean isLandscapeMoreMode() {
        return mPlayerInfo.isLandscapeMoreMode();
    }

    public boolean isLandscapeDoublePlayerMode() {
        return mPlayerInfo.isLandscapeDoublePlayer();
    }

    public boolean isCameraView() {
        return mPlayerInfo.isCameraView();
    }

    @Override
    public boolean isPlayerControllerVisible() {
        return isControllerVisible();
    }

    @Override
    public String getTitle() {
        IVideoInfo playingVideoInfo = getPlayingVideoInfo();
        return playingVideoInfo != null ? playingVideoInfo.getTitle() : "";
    }

    /**
     * The web view may open only while none of the share, definition, multi-camera and language
     * panels is showing.
     */
    @Override
    public boolean canOpenMoreStyleWebView() {
        return !isDefinitionPanelShow && !isSharePanelShow && !isMultiCameraPanelShow && !isLanguagePanelShow;
    }

    /**
     * Tags are shown only during main-content playback: not in a pre-roll ad and not for VR video.
     */
    @Override
    public boolean canShowTagNow() {
        return isPlaying() && !isPlayingPreAd() && !isVrVideo();
    }

    @Override
    public int getCodecLayerIndex() {
        return -1;
    }

    @Override
    public int getMoreLayerIndx() {
        return -1;
    }

    /**
     * The container fragment's child manager is used when that fragment is added; otherwise the
     * activity's manager. Exceptions are logged and give null.
     */
    @Override
    public FragmentManager getFragmentManager() {
        FragmentManager fragManager = null;
        try {
            Fragment containerFrag = getmContainerFrag();
            if (containerFrag != null && containerFrag.isAdded()) {
                fragManager = FragmentHelper.getChildFragMgr(containerFrag);
            }
            Loger.d(TAG, "containerFrag: " + containerFrag + ", fragManager from frag: " + fragManager);
            if (fragManager == null) {
                fragManager = FragmentHelper.getActivityFragMgr(mContext);
            }
        } catch (Exception e) {
            Loger.e(TAG, "exception: e" + e);
        }
        return fragManager;
    }

    @Override
    public String getGroupBizId() {
        IVideoInfo playingVideoInfo = getPlayingVideoInfo();
        Object extraInfo = playingVideoInfo != null ? playingVideoInfo.getExtraInfo() : null;
        Loger.i(TAG, "-->getGroupBizId()-extraInfo:" + extraInfo);
        // Only live match videos yield an id, taken from MatchDetailInfo extra info; any other
        // extra info gives null.
        return extraInfo instanceof MatchDetailInfo ? ((MatchDetailInfo) extraInfo).getMid() : null;
    }

    @Override
    public float getVideoSourceWh() {
        return getVideoWHRatio();
    }

    @Override
    public ViewGroup getVideoView() {
        return (ViewGroup) getTvkVideoView();
    }

    @Override
    public boolean isFullScreenMode() {
        return isFullScreen();
    }

    @Override
    public Context getPlayerContext() {
        return mContext;
    }

    @Override
    public boolean isInScaleMode() {
        return mScaleType == 2;
    }

    @Override
    public ViewGroup getVideoParentView() {
        return this;
    }

    public ShareContentPO getShareContentPO() {
        return mPlayListener != null ? mPlayListener.getShareContentPO(getPlayingVideoInfo()) : null;
    }

    /**
     * Interceptors are kept in registration order without duplicates; onConsumeTouchClick stops at
     * the first one that consumes the click.
     */
    private final List<ITouchClickInterceptor> mTouchInterceptors = new ArrayList<>(1);

    public void registerTouchClickInterceptor(ITouchClickInterceptor interceptor) {
        if (interceptor != null && !mTouchInterceptors.contains(interceptor)) {
            mTouchInterceptors.add(interceptor);
        }
    }

    public void unregisterTouchClickInterceptor(ITouchClickInterceptor interceptor) {
        if (interceptor != null) {
            mTouchInterceptors.remove(interceptor);
        }
    }

    public boolean onConsumeTouchClick(MotionEvent ev) {
        boolean isConsumed = false;
        for (ITouchClickInterceptor interceptor : mTouchInterceptors) {
            isConsumed = interceptor.onTouchClick(ev);
            if (isConsumed) {
                Loger.d(TAG, "touch click consumed: " + interceptor);
                break;
            }
        }
        return isConsumed;
    }

    public void setDispatchTouchEventListener(IPlayerViewDispatchTouchEventListener listener) {
        mDispatchTouchEventListener = listener;
    }

    public void setAdPlayListener(OnAdPLayListener listener) {
        mAdPlayListener = listener;
    }

    /**
     * 播放前广告播放完成
     */
    @Override
    public void onPreAdPlayComplete() {
        // The state changes to 9 before the ad listener is told, so the listener sees the post-ad
        // state.
        setPlayerState(9);
        if (mAdPlayListener != null) {
            mAdPlayListener.onPreAdPlayComplete();
        }
    }

    /**
     * 播放前广告开始播放
     */
    @Override
    public void onPreAdStartPlay() {
        if (mAdPlayListener != null) {
            mAdPlayListener.onPreAdStartPlay();
        }
    }

    /**
     * Without a network the helper shows a tip and false is returned; an empty URL also returns
     * false without publishing.
     */
    public boolean openWebView(String url, int requestCode, Object extraObj) {
        String connectTipMsg = CApplication.getStringFromRes(com.tencent.qqsports.components.R.string.string_http_data_nonet);
        if (!SystemUtil.checkAndTipNetwork(connectTipMsg)) {
            return false;
        }
        if (!TextUtils.isEmpty(url)) {
            WebViewParam param = WebViewParam.newUrlInstance(url, requestCode, extraObj);
            publishEvent(10131, param);
            return true;
        }
        return false;
    }

    PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    /**
     * Handlers fill the holder during dispatch of event 471; this happens before the read only
     * when called on the main thread, where dispatch is synchronous.
     */
    public long getLiveTimestamp() {
        LiveTimestamp liveTimestamp = new LiveTimestamp();
        publishEvent(Event.makeEvent(471, liveTimestamp));
        return liveTimestamp.getTimeStamp();
    }

    /**
     * When the player is hidden or not in the top activity, the event is ignored unless a splash
     * ad is already flagged, so the closing event of an ad that paused this player still resumes
     * it. The new flag is stored, then playback pauses or resumes.
     */
    @Subscribe
    public void onReceiveHorizontalSplashAdEvent(RxHorizontalSplashAdEvent rxSplashAdEvent) {
        Loger.d(TAG, "onReceiveHorizontalSplashAdEvent");
        if (!ViewUtils.isVisible(this) || !isInTopActivity()) {
            // 开屏广告不展示时并且播放器视图非在前台界面，此开屏广告非播放器范围内的广告，切回时不用继续播放
            if (!isShowSplashAd()) {
                return;
            }
        }
        mPlayerInfo.setShowSplashAd(rxSplashAdEvent.mIsShowSplashAd);
        boolean isSplashAdVisible = isShowSplashAd();
        Loger.i(TAG, "isSplashAdVisible " + isSplashAdVisible);
        if (isSplashAdVisible) {
            pausePlayingForSplashAd();
        } else {
            resumePlayingForSplashAd();
        }
    }

    /**
     * The resume mark is set only if playback was actually running, so a paused video stays paused
     * after the ad.
     */
    private void pausePlayingForSplashAd() {
        if (isPlaying()) {
            pausePlaying();
            mPlayerInfo.setContinuePlayingOnResume(true);
        }
    }

    /**
     * Playback resumes only while the UI is resumed, but the resume mark is cleared in every case.
     */
    private void resumePlayingForSplashAd() {
        if (isUiResumed()) {
            resumePlaying();
        }
        mPlayerInfo.setContinuePlayingOnResume(false);
    }

    private boolean isShowSplashAd() {
        return mPlayerInfo.isShowSplashAd();
    }

    /**
     * Lets the caller of moveViewGroup react once the surface texture has been stored and before
     * the view is re-parented.
     */
    public interface ITextureViewMoveCallback {
        void onStoreSurfaceTexture();
    }

    /**
     * 状态监听器
     */
    private final LoginStatusListener mLoginiStatusListener = new LoginStatusListener() {

        // Login success and logout both publish 472 and re-run authorization through
        // refreshAuthInfo; cancelling only drops the pending post-login event.
        @Override
        public void onLoginSuccess() {
            Loger.d(TAG, "onLoginSuccess, hasPendingMonitorEventId: " + mLoginMonitorEventId + ", isUiResumed: " + isUIResumed + ", activity: " + getAttachedActivity());
            publishEvent(472);
            refreshAuthInfo();
        }

        @Override
        public void onLoginCancel() {
            Loger.d(TAG, "onLoginCancel, activity: " + getAttachedActivity());
            setLoginMonitorEventId(PlayerVideoViewContainer.PENDING_ACTION_NONE_EVENT_ID);
        }

        @Override
        public void onLogout(boolean success) {
            Loger.d(TAG, "onLogout, isSuccess: " + success + ", activity: " + getAttachedActivity());
            publishEvent(472);
            refreshAuthInfo();
        }
    };

    /**
     * Network changes are only re-published as event 460; the status values are not used here.
     */
    private final NetworkChangeReceiver.OnNetStatusChangeListener mNetStatusChangeListener = (isNetworkConnected, prevNetServType, netServType, isNetInfoUpdated) -> {
        publishEvent(460);
    };
}
