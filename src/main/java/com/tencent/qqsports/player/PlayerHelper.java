/*
 * Static helpers for the video player. They start up the TVK video SDK once and then keep its
 * network parameters in step with Unicom King Card status, app foreground/background changes and
 * feature-toggle updates. The class also picks and saves the preferred definition for each network
 * type, builds report and error strings, and creates fade and slide animators. A small shared
 * state records the player's screen state and whether it is playing live, so it can be read after
 * the app goes to the background. That state is set by onPlayerNotifyBecameBg and cleared shortly
 * after the app is backgrounded, unless a new notification cancels the reset.
 */
package com.tencent.qqsports.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.featuretoggle.Toggle;
import com.tencent.featuretoggle.models.FeatureTriggered;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.config.SpConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;
import com.tencent.qqsports.log.upload.UploadLogSdkExe;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.replay.MatchReplayLangHelper;
import com.tencent.qqsports.player.kingcard.UnicomKingCardManager;
import com.tencent.qqsports.player.mediaplayer.WrapMediaPlayer;
import com.tencent.qqsports.player.pojos.DoublePlayerBlackList;
import com.tencent.qqsports.player.utils.PlayerErrMgr;
import com.tencent.qqsports.player.utils.TvkPlayerUtils;
import com.tencent.qqsports.servicepojo.login.LoginConstant;
import com.tencent.qqsports.servicepojo.player.IMultiLangVideo;
import com.tencent.qqsports.toggle.SportsToggleConfig;
import com.tencent.thumbplayer.datatransport.TPProxyGlobalManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerHelper {
    private static final String TAG = "PlayerHelper";
    // 视频SDK 初始化
    private static volatile boolean isVideoSdkInited = false;
    private static volatile boolean isP2PPaused = false;
    public static final float DEF_VIDEO_WH_RATIO = 16f / 9;
    public static final int RESIZE_TVK_VIDEO_VIEW_MIN_SIZE = 1;
    public static final String VIDEO_LIVE_FMT_HLS = "hls";
    public static final String VIDEO_LIVE_FMT_AUTO = "auto";
    public static final String VIDEO_TAG_HLS_AD = "#EXT-QQHLS-AD";
    public static final String VIDEO_TAG_TIME_STAMP = "#EXT-X-PROGRAM-DATE-TIME";
    public static final String VIDEO_CONFIG_MAP_START_LIVE_BACK_TIME = "playbacktime";
    // 全屏时是否支持zoom
    private static boolean isZoomInFullScreen = false;
    public static final long PLAYER_ANIM_DUR_TIME = 200;
    private static final String VSKEY = "YOUR_VIDEO_SDK_VS_KEY";
    private static final String APPKEY_FOR_VIDEO_SDK = "YOUR_VIDEO_SDK_APP_KEY";
    public static final int BOSS_NORMAL_VIP = 20;
    public static final int BOSS_SENIOR_VIP = 21;
    public static final int BOSS_TICKET_VIP = 22;
    public static final int BOSS_UNKNOWN_TYPE = 0;
    public static final boolean DEFAULT_USE_SURFACE_VIEW = true; // 当前默认就是true, 这里只是做一个常量
    private static boolean isFgBgInited = false;
    /**
     * Device blacklist for double-player mode. It is filled lazily by isSptDblMode and refilled
     * whenever the toggle config is updated.
     */
    private static final DoublePlayerBlackList DBL_BLACKLIST = new DoublePlayerBlackList();
    private static final String TOGGLE_SUPPORT_DBL_PLAYER = "is_support_dbl_player";
    private static final AtomicBoolean isEnablePlayerAutoOrientation = new AtomicBoolean(true);
    private static boolean isNeedShowZoomPrompt = true;
    private static final String GAUSSIN_BG = "gassion_bg";
    private static final int KING_CARD_LARGE = 12; // 大流量卡
    private static final int FREE_CARD_NONE = 0; // 无免流卡
    /**
     * Null means not read yet. isPrintPlayerStreamInfo loads it from preferences once and caches
     * it for the rest of the process.
     */
    private static Boolean isPrintPlayerStreamInfo = null;
    /**
     * Registered in initVideoSdk, so each change in King Card status recomputes the SDK's upc
     * parameters.
     */
    private static final UnicomKingCardManager.UnicomCardStatusListener mUniComStatusListener = new UnicomKingCardManager.UnicomCardStatusListener() {

        @Override
        public void onUnicomCardStatusChange(int newStatus) {
            resetVideoSdkParams();
        }
    };
    private static final TVKSDKMgr.OnLogReportListener mTVKLogReportListener = new TVKSDKMgr.OnLogReportListener() {
        @Override
        public void onReport(Map<String, String> params) {
            Loger.i(TAG, "report player log: " + params);
            // A null report map is replaced by an empty one so the marker entry can still be added
            // before the upload.
            Map<String, String> map = params != null ?  params : new HashMap<>();
            map.put("sports_player", "1");
            UploadLogSdkExe.uploadLogFile(succ -> Loger.i(TAG, "report uploadFinish: " + succ), 3, map);
        }
    };

    /**
     * Registered in initVideoSdk; each toggle refresh reloads the double-player blacklist from the
     * latest toggle data.
     */
    private static final SportsToggleConfig.IToggleInfoListener mToggleListener = new SportsToggleConfig.IToggleInfoListener() {
        @Override
        public void onToggleInfoUpdated(boolean succ) {
            updateDblPlayerSupport();
        }
    };
    /**
     * Holds one of the PLAYER_SCREEN_* values. onPlayerNotifyBecameBg sets it, and the runnable in
     * handleStateOnBg resets it to PLAYER_SCREEN_NONE.
     */
    private static int sPlayerScreenState;
    private static boolean mIsLive;
    /**
     * Created once and reused, so cancelStateOnBgAct can remove the exact runnable that was
     * posted.
     */
    private static Runnable mStateOnBgAct;
    public static final int PLAYER_SCREEN_NONE = 0;
    public static final int PLAYER_SCREEN_FULL_SCREEN_STATE = 1;
    public static final int PLAYER_SCREEN_INNER_SCREEN_STATE = 2;

    public static boolean isVideoSdkInited() {
        return isVideoSdkInited;
    }

    /**
     * Returns false when the toggle is off (it defaults to enabled). Otherwise it loads the
     * blacklist on first use and allows double mode only if this device is not listed.
     */
    public static boolean isSptDblMode() {
        if (!SportsToggleConfig.isEnable(TOGGLE_SUPPORT_DBL_PLAYER, true)) {
            return false;
        }
        if (DBL_BLACKLIST.isEmpty()) {
            updateDblPlayerSupport();
        }
        return !DBL_BLACKLIST.isDeviceInBlackList();
    }

    /**
     * Runs the setup only while isVideoSdkInited is false; the flag is set at the end. The steps
     * run in order: SDK globals and listeners, init with the user id and openId, URL environment,
     * the live format from preferences, proxy module start, the background/foreground hook, upc
     * params, and finally the King Card listener.
     */
    public static void initVideoSdk(String openId) {
        if (!isVideoSdkInited) {
            SportsToggleConfig.addToggleInfoListener(mToggleListener);
            TVKSDKMgr.setDebugEnable(false);
            TVKSDKMgr.setWorkThreadPool(SportsExecutorSupplier.forPlayerExecutor());
            TVKSDKMgr.setScheduleExecutorCoreSize(3);
            TVKSDKMgr.setOnLogListener(new TVKSDKLogListener(!SystemUtil.isBelowMeizuN_MR1()));
            final String userId = LoginModuleMgr.getUserId();
            TVKSDKMgr.initSdkWithGuid(CApplication.getApplication(), getPlayerSdkValidKey(), userId, openId);
            boolean isDebug = HttpSpConfig.isEnablePlayerSdkDebugUrl();
            TVKSDKMgr.setUrlEnviroment(isDebug ? 2 : 1); // 1:正式环境, 2:测试环境
            TvkPlayerUtils.setEnvironmentAsDebug(isDebug);
            TVKSDKMgr.setOnLogReportListener(mTVKLogReportListener);

            String liveFmtType = SpConfig.getSupportLiveFmtType();
            Loger.i(TAG, "initVideoSdk liveFmtType : " + liveFmtType);
            TVKSDKMgr.setValueByPlayerConfigKey("live_fmt", liveFmtType);

            // 主动初始化模块
            TPProxyGlobalManager.getInstance();
            initBgFgListener();
            resetVideoSdkParams();
            UnicomKingCardManager.getInstance().addUnicomCardStatusListener(mUniComStatusListener);
            isVideoSdkInited = true;
        }
    }


    /**
     * With a King Card the upc string carries the card type and the current net subtype. Otherwise
     * null is passed, so a previous King Card value is not kept.
     */
    public static void resetVideoSdkParams() {
        String upcParams = null;
        if (UnicomKingCardManager.getInstance().isUnicomKingCard()) {
            upcParams = "unicomtype=2&newnettype=" + NetworkChangeReceiver.getDetailNetSubType(); // 大免流
        }
        Loger.i(TAG, "tvk_sdkmgr set upc param: " + upcParams);
        TVKSDKMgr.setUpc(upcParams);
    }

    /**
     * Prefers the Activity the context is attached to; if none is found, the original context is
     * returned.
     */
    static Context getActivityContext(Context context) {
        Activity act = SystemUtil.getAttachedActivity(context);
        if (act != null) {
            return act;
        }
        return context;
    }

    // 用于输出SDK信息
    public static String getSdkInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("VideoSdk version: ").append(TVKSDKMgr.getSdkVersion()).append(", paltform: ")
                .append(TVKSDKMgr.getPlatform()).append('\n');
        builder.append("AdChild: ").append(TVKSDKMgr.getAdChid());
        return builder.toString();
    }

    /**
     * isP2PPaused keeps repeated calls from posting the same SDK event twice.
     * resumeP2PDownloadOnMob posts its event only after a pause has been recorded.
     */
    public static void pauseP2PDownLoadOnMob() {
        Loger.i(TAG, "pauseP2PDownLoadOnMob, isP2PPaused: " + isP2PPaused);
        if (!isP2PPaused) {
            TVKSDKMgr.postEvent(100004, 0, 0, null);
            isP2PPaused = true;
        }
    }

    public static void resumeP2PDownloadOnMob() {
        Loger.i(TAG, "resumeP2PDownloadOnMob, isP2PPaused: " + isP2PPaused);
        if (isP2PPaused) {
            TVKSDKMgr.postEvent(100005, 0, 0, null);
            isP2PPaused = false;
        }
    }

    public static boolean isIsZoomInFullScreen() {
        return isZoomInFullScreen;
    }

    public static void setIsZoomInFullScreen(boolean isZoomInFullScreen) {
        PlayerHelper.isZoomInFullScreen = isZoomInFullScreen;
    }

    /**
     * A non-positive dur falls back to PLAYER_ANIM_DUR_TIME, so 0 gives a 200 ms fade. The
     * animator is returned without being started.
     */
    public static ValueAnimator getFadeAnimator(View targetView, float begin, float end, long dur,
                                                Animator.AnimatorListener listener) {
        ValueAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", begin, end);
        animator.setDuration(dur > 0 ? dur : PLAYER_ANIM_DUR_TIME);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Animates translationX from begin to end in pixels, with the same duration fallback as
     * getFadeAnimator.
     */
    public static ValueAnimator getSlideAnimator(View targetView, int begin, int end, long dur,
                                                 Animator.AnimatorListener listener) {
        ValueAnimator animator = ObjectAnimator.ofFloat(targetView, "translationX", begin, end);
        animator.setDuration(dur > 0 ? dur : PLAYER_ANIM_DUR_TIME);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * isFgBgInited ensures only one Foreground listener is added. Going to the background also
     * schedules the delayed reset of the saved player state.
     */
    private static void initBgFgListener() {
        if (!isFgBgInited) {
            Foreground.getInstance().addListener(new Foreground.ForegroundListener() {

                @Override
                public void onBecameForeground() {
                    TVKSDKMgr.postEvent(100002, 0, 0, null);
                }

                @Override
                public void onBecameBackground() {
                    TVKSDKMgr.postEvent(100001, 0, 0, null);
                    handleStateOnBg();
                }
            });
            isFgBgInited = true;
        }
    }

    /**
     * Returns "12" when the user has a Unicom King Card, otherwise "0".
     */
    public static String getBossFreeType() {
        return String.valueOf(UnicomKingCardManager.getInstance().isUnicomKingCard() ? KING_CARD_LARGE
                : FREE_CARD_NONE);
    }

    public static String getBossPlayerType(Context context) {
        return context instanceof BaseActivity ? ((BaseActivity)context).getNewPVName() : null;
    }

    /**
     * Only runs when the map is non-null and the user is logged in. It copies only cookies that
     * LoginConstant allows in reports, renames their keys for compatibility, and overwrites any
     * existing entries with the same key.
     */
    public static void appendLoginInfo(Map<String, String> cookieMap) {
        if (cookieMap != null && LoginModuleMgr.isLogined()) {
            Map<String, String> myCookieMap = LoginModuleMgr.getCookiesMap();
            if (myCookieMap != null) {
                for (Map.Entry<String, String> entry : myCookieMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (LoginConstant.canBossReport(key)) {
                        String bossKey = LoginConstant.convertKeyForCompat(key);
                        cookieMap.put(bossKey, value);
                    }
                }
            }
        }
    }

    /**
     * Only live videos report a program id; on-demand or null video info gives null.
     */
    public static String getProgramId(IVideoInfo videoInfo) {
        String pid = null;
        if (videoInfo != null && videoInfo.isLiveVideo()) {
            pid = videoInfo.getProgramId();
        }
        return pid;
    }

    public static String getVideoIsAutoPlay(IVideoInfo videoInfo) {
        boolean isAutoPlay = videoInfo != null && videoInfo.isAutoPlay();
        return isAutoPlay ? "1" : "0";
    }

    /**
     * Tries the DRM description first, then the net video info, then the error-code table. The
     * first non-empty text gets the type_code suffix. Example: type 1, code 2 with no text found
     * gives "1_2"; with text "X" it gives "X_1_2".
     */
    public static String getPlayerErrorDesc(int errorType, int errorCode, String extraInfo,
                                            Object tvkNetVideoInfoObj) {
        String errorDesc;
        final String errorTypeDesc = errorType + "_" + errorCode;
        // 1. 处理DRM相关错误
        errorDesc = PlayerErrMgr.getDrmErrorDesc(errorCode);
        // 2. 尝试从TVKNetVideoInfo中拿错误信息
        if (TextUtils.isEmpty(errorDesc) && (tvkNetVideoInfoObj instanceof TVKNetVideoInfo)) {
            errorDesc = PlayerErrMgr.getErrorDescFromNetVideo((TVKNetVideoInfo) tvkNetVideoInfoObj);
            if (TextUtils.isEmpty(errorDesc)) {
                errorDesc = "";
            }
        }
        // 3. 根据错误码获取
        if (TextUtils.isEmpty(errorDesc)) {
            errorDesc = PlayerErrMgr.getErrorDescFromCode(errorType, errorCode);
        }

        return TextUtils.isEmpty(errorDesc) ? errorTypeDesc : (errorDesc + "_" + errorTypeDesc);
    }

    /**
     * Audio-only or empty keys are never saved. Vertical videos use their own slot. Wi-Fi or King
     * Card saves the general slot. Plain mobile saves the mobile slot, except for fhd.
     */
    public static void saveLastDefn(IDefinitionInfo defn, IVideoInfo videoInfo) {
        Loger.i(TAG, "saveLastDef, defn: " + defn);
        String defKey = null;
        if (defn != null && !defn.isAudioOnly()) {
            defKey = defn.getDefinitionKey();
        }
        if (!TextUtils.isEmpty(defKey)) {
            if (videoInfo != null && videoInfo.isVerticalVideo()) { // 竖屏视频的清晰度另外处理
                SpConfig.setVerticalVideoDef(defKey);
            } else {
                final boolean isUnicomKingCard = UnicomKingCardManager.getInstance()
                        .isUnicomKingCard();
                if (SystemUtil.isWifiNetwork() || isUnicomKingCard) {
                    SpConfig.setLastVideoDef(defKey);
                } else if (SystemUtil.isMobNetwork()) {
                    // fhd在移动网络情况下不保存
                    if (!"fhd".equals(defKey)) {
                        SpConfig.setMobVideoDef(defKey);
                    }
                }
            }
        }
    }

    /**
     * Starts from the mobile definition. Vertical videos use their own saved value or "shd".
     * Otherwise Wi-Fi or King Card switches to the general saved value. An empty result, or fhd
     * when not initializing, becomes "". Example: on Wi-Fi with "fhd" saved, the call returns
     * "fhd" while initializing and "" afterwards.
     */
    public static String getLastDefn(boolean isIniting, IVideoInfo videoInfo) {
        String defKey = SpConfig.getMobVideoDefn();
        if (videoInfo != null && videoInfo.isVerticalVideo()) { // 竖屏视频的清晰度另外处理
            defKey = SpConfig.getVerticalVideoDef();
            if (TextUtils.isEmpty(defKey)) {
                defKey = "shd";
            }
        } else {
            final boolean isUnicomKingCard = UnicomKingCardManager.getInstance()
                    .isUnicomKingCard();
            if (SystemUtil.isWifiNetwork() || isUnicomKingCard) {
                defKey = SpConfig.getLastVideoDef();
            }
            // 非初始化时不沿用fhd
            if (TextUtils.isEmpty(defKey)
                    || ("fhd".equals(defKey) && !isIniting)) {
                defKey = "";
            }
        }
        Loger.i(TAG, "getLastDefn : " + defKey);
        return defKey;
    }

    /**
     * Codes: 5 for landscape double-player; full screen gives 2 when wider than tall, else 4;
     * inline gives 3 when not wider than tall, else 1. A null container reports "1". Example: an
     * inline 1080x608 view gives "1".
     */
    public static String getReportScreenState(PlayerVideoViewContainer viewContainer) {
        String screenState = "1";
        if (viewContainer != null) {
            final int width = viewContainer.getWidth();
            final int height = viewContainer.getHeight();
            if (viewContainer.isLandscapeDoublePlayerMode()) {
                screenState = "5";
            } else if (viewContainer.isFullScreen()) {
                screenState = width > height ? "2" : "4";
            } else {
                screenState = width <= height ? "3" : "1";
            }
        }
        return screenState;
    }

    /**
     * Reports "noplay" unless a live video is currently playing; then it reports "playback" or
     * "live" depending on whether live rewind is active.
     */
    public static String getReportLiveState(PlayerVideoViewContainer viewContainer) {
        String liveState = "noplay";
        if (viewContainer != null && viewContainer.isPlaying()
                && viewContainer.isLiveVideoInfo()) {
            liveState = viewContainer.isInLiveBackPlay() ? "playback" : "live";
        }
        return liveState;
    }

    /**
     * Keeps only the first space-separated word of the trimmed name, so "HD 720P" becomes "HD". A
     * null or empty name gives "".
     */
    public static String getDefnName(IDefinitionInfo defnInfo) {
        String defn = "";
        if (defnInfo != null) {
            String defnName = defnInfo.getDefinitionName();
            if (!TextUtils.isEmpty(defnName)) {
                defn = defnName.trim();
                String[] parts = defn.split(" ");
                if (parts.length > 0) {
                    defn = parts[0];
                }
            }
        }
        return defn;
    }

    /**
     * Detaches every callback from the player so it no longer calls back into its previous owner.
     */
    public static void clearMediaPlayerListeners(WrapMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.clearPreAuthCallBack();
            mediaPlayer.clearExtDefaQueryCallBack();
            mediaPlayer.setPlayerStateChangeListener(null);
            mediaPlayer.setOnGetUserInfoListener(null);
            mediaPlayer.setOnVideoPreparingListener(null);
            mediaPlayer.setOnNetVideoInfoListener(null);
            mediaPlayer.setOnPreAdListener(null);
            mediaPlayer.setOnPostRollAdListener(null);
            mediaPlayer.setOnVideoPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPermissionTimeoutListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnCaptureImageListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.setOnAdClickedListener(null);
            mediaPlayer.setOnPlayFocusListener(null);
            mediaPlayer.setOnAdCustomCommandListener(null);
        }
    }

    public static boolean isAutoStartPlay() {
        return SpConfig.isVideoAutoPlay() && isNetOkForAutoPlay();
    }

    /**
     * Auto play needs Wi-Fi, or a King Card together with any available network.
     */
    private static boolean isNetOkForAutoPlay() {
        return SystemUtil.isWifiNetwork()
                || (UnicomKingCardManager.getInstance().isUnicomKingCard() && SystemUtil.isNetworkAvailable());
    }

    /**
     * Adds one more case to the auto-play rule: mobile data, when the container allows
     * mobile-network playback.
     */
    public static boolean isNetOkForResumePlay() {
        return isNetOkForAutoPlay()
                || (PlayerVideoViewContainer.isAllowMobNetPlay() && SystemUtil.isNetworkAvailable());
    }

    public static boolean isEnablePlayerAutoOrientation() {
        return isEnablePlayerAutoOrientation.get();
    }

    /**
     * The compare-and-set swaps only when the value differs. If it already equals enable, the call
     * changes nothing, and the end value is enable either way.
     */
    public static void setAutoOrientation(boolean enable) {
        isEnablePlayerAutoOrientation.compareAndSet(!enable, enable);
    }

    public static IVideoInfo getVideoInfo(IMultiLangVideo multiLangVideo) {
        return getVideoInfo(multiLangVideo, true);
    }

    public static IVideoInfo getVideoInfo(IMultiLangVideo multiLangVideo, boolean defForChn) {
        IVideoInfo result = null;
        if (multiLangVideo != null) {
            // The language choice comes from the global replay-language selection; defForChn is
            // passed through to the video lookup.
            result = multiLangVideo.getVideoInfo(MatchReplayLangHelper.isSelectForeign(), defForChn);
        }
        return result;
    }

    public static IVideoInfo getVideoInfoByLang(String lang, IMultiLangVideo multiLangVideo) {
        return multiLangVideo != null ? multiLangVideo.getVideoInfo(lang, false) : null;
    }

    /**
     * A null listener gives null. Otherwise the properties carry the listener's page names plus
     * its extra report parameters.
     */
    public static Properties getExternalPlayerBossParams(OnPlayListener playListener) {
        if (playListener == null) {
            return null;
        }
        Properties props = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(props, "CurPage", playListener.getPlayerReportPage()); // 用于boss上报
        WDKBossStat.putKeValueToProperty(props, "PagesName", playListener.getNewPagesName());
        WDKBossStat.putKeValueToProperty(props, playListener.extraReportParams());
        return props;
    }

    /**
     * The in-memory flag avoids reading preferences once the prompt is known to be shown. If
     * preferences already record it as shown, the flag is cleared here too.
     */
    public static boolean isIsNeedShowZoomPrompt() {
        boolean isNeedShowPrompt = isNeedShowZoomPrompt;
        if (isNeedShowPrompt) {
            isNeedShowPrompt = !SpConfig.isAlreadyShownPlayerZoomPrompt();
            if (!isNeedShowPrompt) {
                setHasShownZoomPrompt();
            }
        }
        return isNeedShowPrompt;
    }

    public static void setHasShownZoomPrompt() {
        SpConfig.setAlreadyShownPlayerZoomPrompt();
        isNeedShowZoomPrompt = false;
    }

    public static boolean isGaussionBgOn() {
        return SpConfig.getValueFromPrefrences(GAUSSIN_BG, false);
    }

    public static void setGaussinBgOn(boolean isOn) {
        SpConfig.setValueToPrefrences(GAUSSIN_BG, isOn);
    }

    /**
     * The toggle's data set replaces the blacklist config. A null toggle struct leaves the current
     * blacklist unchanged.
     */
    private static void updateDblPlayerSupport() {
        Loger.i(TAG, "updateDblPlayerSupport");
        FeatureTriggered toggleInfo = Toggle.getStructForToggle(TOGGLE_SUPPORT_DBL_PLAYER, null, "true");
        if (toggleInfo != null) {
            DBL_BLACKLIST.updateConfig(toggleInfo.getDataSet());
        }
    }

    public static boolean isPrintPlayerStreamInfo() {
        if (isPrintPlayerStreamInfo == null) {
            isPrintPlayerStreamInfo = SpConfig.isEnablePrintPlayerStreamInfo();
        }
        return isPrintPlayerStreamInfo;
    }

    /**
     * Cancels any pending background reset first, so state recorded here is not wiped by a reset
     * scheduled earlier. A true state means full screen; false means inline.
     */
    public static void onPlayerNotifyBecameBg(boolean isLive, boolean state) {
        cancelStateOnBgAct();
        mIsLive = isLive;
        sPlayerScreenState = state ? PLAYER_SCREEN_FULL_SCREEN_STATE : PLAYER_SCREEN_INNER_SCREEN_STATE;
        Loger.i(TAG, "isPlayLive: " + mIsLive);
    }

    /**
     * The first call creates the runnable. Later calls remove any pending copy before posting
     * again, so at most one reset is queued. It fires 500 ms later unless onPlayerNotifyBecameBg
     * cancels it.
     */
    private static void handleStateOnBg() {
        if (mStateOnBgAct == null) {
            mStateOnBgAct = new Runnable() {
                @Override
                public void run() {
                    sPlayerScreenState = PLAYER_SCREEN_NONE;
                    mIsLive = false;
                }
            };
        } else {
            cancelStateOnBgAct();
        }
        UiThreadUtil.postDelay(mStateOnBgAct, 500);
        Loger.d(TAG, "handleStateOnBg and schedule reset state");
    }

    private static void cancelStateOnBgAct() {
        if (mStateOnBgAct != null) {
            UiThreadUtil.removeRunnable(mStateOnBgAct);
        }
    }

    public static int getPlayerScreenState() {
        Loger.d(TAG, "getPlayerScreenState: sPlayerScreenState " + sPlayerScreenState);
        return sPlayerScreenState;
    }

    public static boolean isPlayLive() {
        return mIsLive;
    }

    /**
     * Joins the app key and the vs key with the two-character separator made of a backslash and a
     * pipe; the string is used as is, not as a regex.
     */
    private static String getPlayerSdkValidKey() {
        String separator = "\\|";
        return APPKEY_FOR_VIDEO_SDK + separator + VSKEY;
    }
}
