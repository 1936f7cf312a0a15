/*
 * Plays a sequence of video ads over a host player and keeps playback, reporting and device volume
 * in step with it. Ads come from the preload store or a network request. handlerAdResponse
 * filters, orders, de-duplicates and caps the items, then posts message 1006 to build the UI and
 * hands the video items to mAdListener. Once showAdView runs, the CountDownRunnable thread polls
 * the listener's play position to switch items, send exposure, empty and last-frame pings, and
 * refresh the countdown and detail button. At show time the system music volume is lowered to 80%
 * or muted, a receiver tracks volume and headset broadcasts, and stopAd restores the volume before
 * destroy. mAdResponse's item array and mCurrentAdItemIndex are shared by the UI thread, the
 * countdown thread and the click and broadcast paths.
 */
package com.tencent.ads.v2.videoad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.provider.AdReportProvider;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.ImageLoad;
import com.tencent.ads.service.InstantAdMonitor;
import com.tencent.ads.service.RichMediaLoadService;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.FeatureUtils;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.OrientationDetector;
import com.tencent.ads.utility.RichMediaCache;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.PlayerAdUIFactory;
import com.tencent.ads.v2.PlayerAdView;
import com.tencent.ads.v2.ui.PlayerAdUIBase;
import com.tencent.ads.v2.ui.view.AdDsrView;
import com.tencent.ads.v2.utils.BaseTimerRunnable;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.service.AdCoreQuality;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoAdView extends PlayerAdView implements PlayerAdUIBase.VideoAdUIListener, VideoAd {
    private static final String TAG = VideoAdView.class.getSimpleName();
    /**
     * Appends the runtime class name to the base tag, for example "VideoAdView (SubClass)", so log
     * lines from subclasses can be told apart.
     */
    private String TAG() {
        return TAG + " (" + getClass().getSimpleName() + ")";
    }

    /**
     * These action codes go to pingVideoAction as the report action. ACT_VIDEO_PLAY_MANUAL and
     * ACT_VIDEO_CLICK_DETAIL are also sent as uiHandler messages to show and hide the detail
     * button. ACT_VIDEO_VOICE_ON has the same value as the literal 1006 UI message, but it is only
     * used for reports.
     */
    protected static final int ACT_VIDEO_PLAY_MANUAL = 1001;
    protected static final int ACT_VIDEO_PAUSE = 1002;
    protected static final int ACT_VIDEO_FINISHED = 1003;
    protected static final int ACT_VIDEO_FAILED = 1004;
    protected static final int ACT_VIDEO_PLAY_AUTO = 1005;
    protected static final int ACT_VIDEO_VOICE_ON = 1006;
    protected static final int ACT_VIDEO_VOICE_OFF = 1007;
    protected static final int ACT_VIDEO_CLICK_DETAIL = 1008;

    /**
     * Detail-button labels that receiveDownloadStateChanged picks from the download state of the
     * current item.
     */
    private static final String INSTALL_APP_TEXT = "安装应用";
    private static final String DOWNLOAD_APP_TEXT = "下载应用";
    private static final String DOWNLOADING_TEXT = "下载中...";

    /**
     * 关于广告时长
     */
    protected int mAdTotalDuration;
    /**
     * Durations are in milliseconds. mAdPlayedDuration holds the last play position for the whole
     * sequence. mLastPlayPosition lets isValidPosition drop repeated positions. mLastCountdown
     * uses Integer.MAX_VALUE to mean no saved countdown.
     */
    protected int mAdPlayedDuration;
    protected int mLastPlayPosition;
    protected int mLastCountdown;
    
    private boolean detailShowed; // 是否显示了 '了解详情' 按钮
    /**
     * skipCurAd sets mSkipped only while the last item is playing. After that, informAdFinished
     * marks the monitor as skipped and skips recording the full duration, and checkLastFramePing
     * passes !mSkipped as the last-frame flag.
     */
    protected boolean mSkipped; // 是否点击了跳过
    protected int mSkippTime; // 点击跳过时的播放位置
    /**
     * Set when the rich-media view hides object 2 and cleared by removeRichMediaView. While it is
     * true, updateCountDownUI will not bring the detail button back.
     */
    private boolean mDisableDetail; // 是否禁用 '了解详情' 按钮
    /**
     * Holds items that have no video and an oid of 1, collected by getValidAd and drained by
     * doEmptyPing. A copy-on-write list lets doEmptyPing remove entries inside its own for-each
     * loop.
     */
    protected CopyOnWriteArrayList<AdItem> mEmptyAdList;

    //用户关闭广告时 和 广告播放失败的原因
    protected SkipCause appSkipCause;

    /** 当前播放的广告的 Item */
    protected AdItem mCurrentAdItem;
    /**
     * Index into the filtered item array. mLastAdItemIndex starts at -1, so the countdown thread
     * adds each item's oid to the monitor exactly once as the index grows. mFirstAdItem is the
     * first item before filtering and is passed to the step ping.
     */
    protected int mCurrentAdItemIndex;
    protected int mLastAdItemIndex;
    protected AdItem mFirstAdItem;

    /**
     * isAdLoadSuc is set after a response is handled and cleared in stopAd. isPlayed becomes true
     * on the first valid play position, which gates the one-time empty ping for item 0.
     */
    protected boolean isAdLoadSuc;
    protected boolean isPlayed;

    //config加载参数
    protected boolean cIsTestUser;
    /**
     * Snapshot of config values, refreshed by initConfigParams on every load reset.
     */
    protected boolean cIsFullScreen;
    protected int cDetailShowTime;
    protected boolean cIsOpenSkip;
    protected boolean cIsOpenCache;
    protected boolean cIsShowDetailButton;

    /**
     * Created lazily in resetLoadAdParams and set to null in stopAd, so each load gets a fresh
     * runnable. A new thread is started whenever the old one is dead.
     */
    private BaseTimerRunnable mCountDownRunnable;
    private Thread mCountDownThread;
    private boolean mCurrentPlayerFullScreen;

    protected PlayerAdUIBase videoAdUI;
    
    /**
     * Volume values are fractions of the STREAM_MUSIC maximum, from 0 to 1. The value -1 means it
     * has not been read yet. resetLoadAdParams fills mCurrentVolumeRate before showAdView chooses
     * between muting and lowering the volume.
     */
    private float mCurrentVolumeRate = -1;
    private float mLastVolumeRate;

    /**
     * volumeRateToBeResume is the volume from before the ad, saved by getCurrentVolume80Rate; -1
     * means there is nothing to restore. mMaxSystemVolume is cached on the first AudioManager
     * query.
     */
    private float volumeRateToBeResume = -1;
    private int mMaxSystemVolume = -1;
    private boolean isVolumeChanged = false;
    private BroadcastReceiver mVolumeReceiver;
    private boolean mIsMute = false;
    /**
     * Replaced by one volume step, 1/max, on the first getCurrentVolumeRate call. With a maximum
     * of 15 that gives about 0.067.
     */
    private float thresholdOfResumeAdVolume = 0.05f;
    private boolean mIsMoving = false;
    private AdCoreServiceHandler.LoadingService mAdLoadingService;
    private boolean mNeedLoadingAnim = false;
    private View mAdLoadingView;
    /**
     * isInitReceive makes the receiver ignore the first ACTION_HEADSET_PLUG. That intent is sticky
     * on Android, so one copy arrives as soon as the receiver registers. isForeground follows the
     * app's background and foreground broadcasts.
     */
    private boolean isInitReceive = true;
    private boolean isForeground = true;

    /**
     * The volume rate to restore when unmuting through system volume. It is updated from each
     * positive volume broadcast.
     */
    private float mLastUnMuteVolume;
    protected AdDsrView adDsrView;

    protected InstantAdMonitor mInstantMonitor;

    private boolean mIsCurAdTrueView;

    /**
     * True between ACTION_DOWN and ACTION_UP on this view. It lets touches forwarded from the
     * anchor reach the ad UI first.
     */
    private boolean mIsFirstTouchAd;

    private int currentVisibility = -1;

    /**
     * Records whether the ad was muted when the window went GONE, so the delayed runnable can mute
     * it again once the window is visible.
     */
    private boolean volumeMuteTobeRecover = false;

    /**
     * The latest play position, set in updateCountDownUI and sent as the offset of every video
     * action report.
     */
    private long mOffset = 0L;

    /**
     * Posted 300 ms after the window becomes visible when the request's volume status is 0. It
     * mutes the player again if it was muted before hiding or is muted now. destroyUI removes any
     * pending post.
     */
    private Runnable delaySetPlayerMuteRunable = new Runnable() {

        @Override
        public void run() {
            SLog.d(TAG(), "onWindowVisibilityChanged - visible, volumeMuteTobeRecover:" + volumeMuteTobeRecover);
            if (volumeMuteTobeRecover || mIsMute) {
                setPlayerMute(true);
                volumeMuteTobeRecover = false;
            }
        }
    };

    /**
     * Timestamps for filtering volume broadcasts. Changes within 500 ms of an H5 mute or a headset
     * event are ignored. setVolume drops calls that come within 100 ms of the last accepted one.
     */
    private long lastH5MuteTime;// 避开调用setStreamMute后(无效)的音量变化广播
    private long lastChangeVolumeTime;
    private long lastChangeHeadsetTime;

    public VideoAdView(Context context) {
        super(context);
    }

    @Override
    protected void initialize() {
        super.initialize();
        initConfigParams();
    }

    /**
     * A value of -99 from the app config means it is not set, so the ad config's click show time
     * is used instead. The detail button needs the app switch, the click switch, and a layout
     * strategy other than 2.
     */
    protected void initConfigParams() {
        cIsTestUser = mAdConfig.isTestUser();
        cIsFullScreen = mAdConfig.isFullScreen();
        cIsOpenSkip = mAdConfig.isOpenSkip();
        cIsOpenCache = mAdConfig.isOpenCache();

        if (mAppAdConfig.getAdDetailShowTime()!= -99) {
            cDetailShowTime = mAppAdConfig.getAdDetailShowTime();
        } else {
            cDetailShowTime = mAdConfig.getClickShowTime();
        }

        cIsShowDetailButton = mAppAdConfig.isShowAdDetailButton()
                && mAdConfig.isOpenClick()
                && getBtnVisibilityStrategy("RESET_LAYOUT_DETAIL") != 2;
    }

    @Override
    protected void runMessageOnUiThread(int messageId) {
        super.runMessageOnUiThread(messageId);
        
        switch (messageId) {
            case 1006: // 创建广告 UI
                initAdView();
                break;
            case ACT_VIDEO_PLAY_MANUAL:
                if (videoAdUI != null) videoAdUI.showDetail();
                break;
            case ACT_VIDEO_CLICK_DETAIL:
                if (videoAdUI != null) videoAdUI.hideDetail();
                break;
            case 1106:
                if (videoAdUI != null) videoAdUI.resetDspView();
                break;
            case 1101:
                showRichMediaLoading();
                break;
            case 1102:
                hideRichMediaLoading();
                break;
            case 1109:
                if (videoAdUI != null) videoAdUI.enableMiniMode();
                break;
            case 1108:
                break;
            case 1107:
                if(videoAdUI != null)
                    videoAdUI.hideTrueViewCountDown();
                break;
        }
    }

    @Override
    public void loadAd(AdRequest adRequest) {
        // Errors from doLoadAd are only logged. mAdRequest is assigned afterwards either way, so
        // it holds this request even when loading throws.
        try {
            doLoadAd(adRequest);
        } catch (Throwable t) {
            SLog.e(TAG(), "loadAd failed", t);
        }
        mAdRequest = adRequest;
    }

    @Override
    protected void doLoadAd(AdRequest adRequest) {
        super.doLoadAd(adRequest);
    }
    
    protected void loadNormalAd(AdRequest adRequest) {
        // The preload store is tried first. A network request is made only when loadPreloadAd
        // reports it did not handle the request.
        if (!loadPreloadAd(adRequest)) {
            requestAd(adRequest);
        }
    }

    protected void resetLoadAdParams() {
        detailShowed = false;
        // Integer.MAX_VALUE means no saved countdown, so addNormalAd starts from the total
        // duration instead.
        mLastCountdown = Integer.MAX_VALUE;
        mAdTotalDuration = 0;
        mAdPlayedDuration = 0;
        mLastPlayPosition = 0;
        mStartLoadTime = 0;
        
        // Reads the system volume before the ad starts. showAdView mutes when this is 0 and
        // otherwise lowers the volume to 80% of it.
        mCurrentVolumeRate = getCurrentVolumeRate();
        
        mEmptyAdList = null;

        isAdLoadSuc = false;
        isPlayed = false; 
        mIsCurAdTrueView = false;
        
        if (mCountDownRunnable == null) {
            mCountDownRunnable =  new CountDownRunnable();
        }
        
        initConfigParams();
    }

    /**
     * Returns true when the preloaded entry fully handled the request: a cached response was
     * processed, or a stored error ended the load. Errors 201, 202, 203 and 205 only reset the
     * monitor and return false, so loadNormalAd falls back to a network request. A missing entry
     * also returns false.
     */
    private boolean loadPreloadAd(AdRequest adRequest){
        if (AdStore.getInstance().hasPreLoadAd(adRequest)) {
            LoadAdItem preloadAdItem = AdStore.getInstance().getPreLoadAd(adRequest);
            if (preloadAdItem == null) {
                return false;
            }
            if (preloadAdItem.getAdResponse() != null) {
                isAdLoadingFinished = true;
                 // 缓存过来的 AdResponse 还没有设置过 AdRequest
                adRequest.setAdResponse(preloadAdItem.getAdResponse());
                preloadAdItem.getAdResponse().setAdRequest(adRequest);
                try {
                    handlerAdResponse(preloadAdItem.getAdResponse());
                } catch (Exception e) {
                    if (adRequest.getAdType() == 1) {
                        AdPing.doExcptionPing(e, "loadPreRollAd preLoad");
                    } else {
                        AdPing.doExcptionPing(e, "loadPostRollAd preLoad");
                    }
                }
                return true;
            }

            if (preloadAdItem.getErrorCode() != null) {
                mErrorCode = preloadAdItem.getErrorCode();
                switch (mErrorCode.getCode()) {
                    case 201:
                    case 202:
                    case 203:
                    case 205:
                        mAdMonitor.init();
                        break;
                    default:
                        isAdLoadingFinished = true;
                        fireFailedEvent(mErrorCode);
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void initCommonParams(AdRequest adRequest) {
        super.initCommonParams(adRequest);

        mInstantMonitor = new InstantAdMonitor();

        mCurrentAdItemIndex = 0;
        mLastAdItemIndex = -1;
        mFirstAdItem = null;

        setFullScreenStatus(false);
        setMutedStatus(false);
    }

    private void setFullScreenStatus(boolean isFullScreen) {
        SLog.d(TAG(), "setFullScreenStatus: " + isFullScreen);

        // Only ad types 1, 4 and 3 report fullscreen to the monitor. Other types leave its flag
        // unchanged.
        if (mAdType == 1 || mAdType == 4 || mAdType == 3) {
            mAdMonitor.setFullscreen(isFullScreen);
        }
    }

    @Override
    public void informAdPrepared() {
        SLog.d(TAG(), "informAdPrepared");
        // The countdown thread does nothing until isAdPrepared is true, so position tracking
        // starts from this call.
        isAdPrepared = true;
        mAdMonitor.setFbt();
    }

    @Override
    public void informAdPlaying() {
        SLog.d(TAG(), "informAdPlaying");
        isPlayed = true;
        pingVideoAction(ACT_VIDEO_PLAY_AUTO, mOffset, "");
    }

    @Override
    public void informAdPaused() {
        SLog.d(TAG(), "informAdPaused");
        pingVideoAction(ACT_VIDEO_PAUSE, mOffset, "");
    }

    @Override
    public void informAdSkipped(SkipCause cause) {
        // Skip errors are logged and not passed back to the caller.
        try {
            doSkipAd(cause);
        } catch (Throwable t) {
            SLog.e(TAG(), t);
        }
    }

    @Override
    public void informVideoPlayed() {
        SLog.d(TAG(), "informVideoPlayed");
    }

    @Override
    public void informVideoResumed() {
        SLog.d(TAG(), "informVideoResumed");
    }

    @Override
    public void informVideoFinished() {
        SLog.d(TAG(), "informVideoFinished");
    }

    /**
     * Maps the skip cause to an error code. USER_RETURN gets code 208 only while loading is still
     * running; other causes set no code here. For PLAY_FAILED, the first URL of the failed item,
     * or of the single streaming item, is recorded on the monitor. The monitor is marked skipped
     * and stopAd tears down.
     */
    private void doSkipAd(SkipCause cause) {
        SLog.d(TAG(), "informAdSkipped: " + cause.toString());

        appSkipCause = cause;

        if (appSkipCause == SkipCause.PLAY_FAILED) {
            mErrorCode = new ErrorCode(204, "player played ad failed.");
            
            if (mAdMonitor != null && mAdResponse != null && mAdResponse.getAdItemArray() != null && mAdResponse.getAdItemArray().length > 0) {
                
                boolean isStreamingAd = mAdResponse.getAdItemArray().length > 0 && mAdResponse.getAdItemArray()[0].getAdVideoItem() != null
                        && mAdResponse.getAdItemArray()[0].getAdVideoItem().isStreaming();
                
                // 流式广告取第一条广告的第一个url
                if (isStreamingAd) {
                    if (mCurrentAdItemIndex < mAdResponse.getAdItemArray()[0].getAdVideoItem().getUrlList().size()) {
                        mAdMonitor.setUrl(mAdResponse.getAdItemArray()[0].getAdVideoItem().getUrlList().get(0));
                    }
                } else {
                    AdVideoItem videoItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getAdVideoItem();
                    if (videoItem.getUrlList().size() > 0) {
                        mAdMonitor.setUrl(videoItem.getUrlList().get(0));
                    }
                }
            }

        } else if (appSkipCause == SkipCause.PLAY_STUCK) {
            mErrorCode = new ErrorCode(207, "AD is closed by partner.");
        } else if (appSkipCause == SkipCause.REQUEST_TIMEOUT) {
            cancelRequestAd();
            mErrorCode = new ErrorCode(300, "ad request is canceled by app.");
        } else if (appSkipCause == SkipCause.USER_RETURN && !isAdLoadingFinished) {
            cancelRequestAd();
            mErrorCode = new ErrorCode(208, "AD request is closed by user.");
        }

        if (mAdMonitor != null) {
            mAdMonitor.setIsskip(true);
        }

        stopAd();
    }

    /**
     * 广告播放完毕
     */
    @Override
    public void informAdFinished() {
        // Order matters. All remaining empty ads are pinged, then the last frame of the current
        // item. Next the play count and time are recorded for interval control, the full duration
        // is stored as played time unless skipped, and the immersive time is stored when the scene
        // mode asks for it. stopAd runs last.
        SLog.d(TAG(), "informAdFinished");
        pingVideoAction(ACT_VIDEO_FINISHED, mOffset, "");
        isPlayed = true;

        // 当前播放广告完毕
        if(mAdMonitor != null) {
            if (mSkipped) {
                mAdMonitor.setIsskip(true);
            } else {
                mAdMonitor.setIsskip(false);
            }
        }
        
        //插入ping逻辑
        doEmptyPing(true);

        // Guards the index before the last-frame ping and the statistics that read the current
        // item.
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            //上报最后一帧
            checkLastFramePing(mCurrentAdItemIndex);
            // 记录已播放广告时间, 用于广告时间间隔策略
            mAppConfigController.addAdPlayedAmount();
            mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getOid());
            mAppConfigController.setAdPlayedLastTime();
            if (!mSkipped) {
                mAdResponse.getMediaItemStats()[mCurrentAdItemIndex].setVideopt(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration());
            }

            // 记录已播放广告时间, 用于沉浸模式下出现频率控制
            mAdConfig.updateLastAdPlayTime();
            Object oSceneMode = mAdRequest.getAppStrategy("SCENE_MODE");
            if (oSceneMode != null && "IMMERSIVE_MODE".equals(oSceneMode.toString())) {
                mAdConfig.updateLastImmersiveAdPlayTime();
            }

        }
        
        stopAd();
    }

    /**
     * Sends nothing when there is no current item or no report provider, so actions before
     * informCurrentAdIndex sets mCurrentAdItem are dropped.
     */
    private void pingVideoAction(int action, long offset, String extra) {
        final AdReportProvider adReportProvider = PlayerAdManager.getAdReportProvider();
        if (mCurrentAdItem != null && adReportProvider != null) {
            adReportProvider.cgiVideoReport(mCurrentAdItem.getVideoReportUrl(), action, offset, extra, System.currentTimeMillis());
        }
    }

    @Override
    public int getAdPlayedDuration() {
        return mAdPlayedDuration;
    }

    @Override
    public int getVideoDuration() {
        if (mAdResponse != null) {
            return mAdResponse.getVideoDuration();
        }
        return 0;
    }

    @Override
    public boolean isWarnerVideo() {
        return Utils.isWarnerVideo(mAdResponse);
    }

    @Override
    protected AdItem getCurrentAdItem() {
        return mCurrentAdItem;
    }

    /**
     * Returns the current music volume as a fraction of the maximum. For example, 6 of 15 gives
     * 0.4. The first call caches the maximum and sets the restore threshold to one step. It
     * returns 0 when there is no context or AudioManager.
     */
    private float getCurrentVolumeRate() {
        if (mContext == null) {
            return 0;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 0;
        }
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        SLog.d(TAG(), "getCurrentVolume: " + currentVolume);
        if (mMaxSystemVolume == -1) {
            mMaxSystemVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            thresholdOfResumeAdVolume = 1f / mMaxSystemVolume;
            SLog.d(TAG(), "resumeAdVolume, thresholdOfResumeAdVolume = " + thresholdOfResumeAdVolume);
        }
        float currentVolumeRate = (float) currentVolume / mMaxSystemVolume;
        SLog.d(TAG(), "getCurrentVolumeRate: " + currentVolumeRate);
        return currentVolumeRate;
    }

    /**
     * Saves the volume from before the ad as the value to restore, then returns 80% of it. For
     * example, 0.4 gives 0.32.
     */
    private float getCurrentVolume80Rate() {
        volumeRateToBeResume = getCurrentVolumeRate();
        float currentVolume80Rate = volumeRateToBeResume * 0.8f;
        SLog.d(TAG(), "getCurrentVolume80Rate: " + currentVolume80Rate);
        return currentVolume80Rate;
    }

    /**
     * Restores the pre-ad volume only if the current volume is still within one step of the 80%
     * value. Example with a maximum of 15: 0.4 was lowered to 0.32, which sets int(4.8) = 4, a
     * rate of about 0.267. The delta is 0.053, under 0.067, so 0.4 is restored. If the user moved
     * it to 10 (0.667), the delta of 0.347 skips the restore.
     */
    private void resumeAdVolume() {
        SLog.d(TAG(), "resumeAdVolume, isVolumeChanged: " + isVolumeChanged + ", volumeRateToBeResume: " + volumeRateToBeResume);
        // Reset volume to previous when ad removed
        if (needResumeAdVolume()) {
            float currentVolumeRate = getCurrentVolumeRate();
            float delta = Math.abs(currentVolumeRate - (volumeRateToBeResume * 0.8f));
            SLog.d(TAG(), "resumeAdVolume, delta = " + delta);
            // skip recover volume while delta is not so low.
            if (delta <= thresholdOfResumeAdVolume) {
                setVolume(volumeRateToBeResume);
            } else {
                SLog.d(TAG(), "resumeAdVolume, delta error, skip resume volume.");
            }
        }
    }

    /**
     * A restore is allowed only when a baseline was saved and no user, broadcast or request-driven
     * change has set isVolumeChanged since.
     */
    private boolean needResumeAdVolume() {
        return !isVolumeChanged && volumeRateToBeResume != -1;
    }

    /**
     * The response passes several filters: getValidAd (error 101 if nothing is left), then for
     * non-test users removal of recently played ads (602), the count cap (604) and the VIP check
     * (230). Each failure fires the failure event and returns, with the item array already
     * narrowed. Surviving items get install state, rich-media preload and durations, the UI
     * message is posted, and unless this is an ad selector, item 0 is announced and the video
     * items go to the listener.
     */
    @Override
    public void handlerAdResponse(AdResponse adResponse) {
        super.handlerAdResponse(adResponse);

        AdItem[] adItems = mAdResponse.getAdItemArray();
        SLog.d(TAG(), "original adItemArray length: " + adItems.length);

        // Recorded from the unfiltered array so the step ping can name the first ad even when
        // filtering removes it.
        if (adItems.length > 0) {
            // 记录第一支广告
            mFirstAdItem = adItems[0];
        }

        // 过滤返回的广告数据
        AdItem[] validAdItems = getValidAd(adItems);
        
        //支持流式播放
        boolean streaming = (validAdItems.length > 0 && validAdItems[0].getAdVideoItem() != null 
                && validAdItems[0].getAdVideoItem().isStreaming());
        
        SLog.d(TAG(), "valid adItemArray length: " + validAdItems.length);
        
        isAdLoadSuc = true;
        isPlayed = false;
        SLog.v("ad load suc");
        
        //把得到的广告添加到展示列表中
        mAdResponse.setAdItemArray(validAdItems);
        
        if (validAdItems.length == 0) {
            mErrorCode = new ErrorCode(101, "no ad for this vid.");
            fireFailedEvent(mErrorCode);
            return;
        }

        if (!cIsTestUser) {
            //排重处理
            AdItem[] removedAdItems = removePlayedAd(validAdItems);
            SLog.d(TAG(), "removePlayedAd adItemArray length: " + removedAdItems.length);
            mAdResponse.setAdItemArray(removedAdItems);
            if (removedAdItems.length == 0) {
                mErrorCode = new ErrorCode(602, "No proper ad due to same ad interval control.");
                fireFailedEvent(mErrorCode);
                return;
            }
            
            //过滤以后广告的limit
            validAdItems = checkAdAmount(removedAdItems);
            SLog.d(TAG(), "checkAdAmount adItemArray length: " + validAdItems.length);
            mAdResponse.setAdItemArray(validAdItems);
            if (validAdItems.length == 0) {
                mErrorCode = new ErrorCode(604, "MaxAdAmount is 0.");
                fireFailedEvent(mErrorCode);
                return;
            }
            
            //TencentVip 判断
            if (Utils.isTencentVideoVip(mAdRequest) && !Utils.isVip(mAdResponse, mAdRequest) && validAdItems.length > 0) {
                SLog.d(TAG(), "User is vip with Ad.");
                mErrorCode = new ErrorCode(230, "User is vip with Ad.");
                fireFailedEvent(mErrorCode);
                return;
            }
        }

        // 要展示的广告数据
        handlerValidAdItems(validAdItems);

        // 送入了广告数据的质量监控
        mAdMonitor.setAdQualityArray(mAdResponse.getMediaItemStats());

        // 创建广告 UI
        uiHandler.sendEmptyMessage(1006);

        if (!mAdResponse.isAdSelector()) {
            // 通知本次加载完毕
            informCurrentAdIndex(0);

            AdVideoItem[] videoItems = null;
            // A streaming response plays as one AdVideoItem built from the first item's URL list
            // and the summed duration. Otherwise each item supplies its own video item. The
            // streaming flag was taken from the first valid item before de-duplication.
            if (streaming) {
                videoItems = new AdVideoItem[] {
                    new AdVideoItem(true, validAdItems[0].getAdVideoItem().getUrlList(), mAdTotalDuration)
                };
            } else {
                videoItems = new AdVideoItem[validAdItems.length];
                for (int i = 0; i < validAdItems.length; i++) {
                    videoItems[i] = validAdItems[i].getAdVideoItem();
                }
            }
            SLog.d(TAG(), "mAdListener.onReceiveAd");
            mAdMonitor.setStartFbt();
            if (mAdListener != null) {
                mAdListener.onReceiveAd(videoItems, mAdResponse.getType());
            }
        }
    }
  
    @Override
    public void fireFailedEvent(ErrorCode errorCode) {
        super.fireFailedEvent(errorCode);
        pingVideoAction(ACT_VIDEO_FAILED, mOffset, errorCode.getMsg());
    }

    /**
     * mAdTotalDuration grows with +=, so it depends on resetLoadAdParams having set it to zero.
     * For example, items of 15000 and 30000 ms give 45000.
     */
    protected void handlerValidAdItems(AdItem[] validAdItems) {
        // 检查应用状态
        getAppInstallState(validAdItems);

        // 富媒体素材预下载
        downloadRichMediaFodder(validAdItems);

        // 根据广告list判断是否是TrueView
        mIsCurAdTrueView = checkTrueView(validAdItems);
        if(mIsCurAdTrueView && validAdItems.length > 0)
            mAdMonitor.isTrueview = 1;
        
        // 广告总时长
        for (AdItem adItem : validAdItems) {
            mAdTotalDuration += adItem.getDuration();
        }
        SLog.d(TAG(), "mAdTotalDuration=" + mAdTotalDuration);
    }

    /**
     * isTrueView 当且仅当满足以下情况才成立
     * 1 非会员
     * 2 配置允许TrueView
     * 3 非TV版
     * 4 单一广告条数
     * 5 当前广告标记为TrueView
     * 6 当前广告类型不是WK
     * */
    private boolean checkTrueView(AdItem[] validAdItems){
        if (Utils.isVip(mAdResponse, mAdRequest)) {
            return false;
        }

        if(!mAdConfig.isTrueViewAllowed()){
            return false;
        }

        if (mIsTVApp) {
            return false;
        }

        if (validAdItems.length != 1) {
            return false;
        }
        
        if (!validAdItems[0].isTrueview()) {
            return false;
        }
        
        if(validAdItems[0].getType().equalsIgnoreCase("WK")){
            return false;
        }
        
        return true;
    }
    
    /**
     * 过滤广告内容，并按广告类型排序
     * 1.移除没有素材链接的广告
     * 2.按广告类型排序,保持广告标签索引逻辑
     * 3.标记空广告
     */
    private AdItem[] getValidAd(AdItem[] oldAdItems) {
        // lcount numbers items separately for sponsor and other types, counting every item, even
        // ones dropped for lacking video. Example: input [A normal, S sponsor, E normal empty with
        // oid 1, B normal] gives A=1, S=1, E=2, B=3. The result is [A, B, S] and mEmptyAdList
        // holds [E]. Items with no video and an oid other than 1 are dropped with no record.
        List<AdItem> adListType1 = new ArrayList<AdItem>();
        List<AdItem> adListType10 = new ArrayList<AdItem>();
        
        int type1_count = 1;//一般广告计数器
        int type10_count = 1;//赞助类广告计数器
        mEmptyAdList = new CopyOnWriteArrayList<AdItem>();
        
        for (AdItem oldAdItem : oldAdItems) {
            if(AdParam.AD_TYPE_SPONSOR_VALUE.equals(oldAdItem.getType())){
                oldAdItem.setLcount(type10_count);
                type10_count++;
            } else {
                oldAdItem.setLcount(type1_count);
                type1_count++;
            }

            if (oldAdItem.getAdVideoItem() != null) {
                if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(oldAdItem.getType())) {
                    adListType10.add(oldAdItem);
                } else {
                    adListType1.add(oldAdItem);
                }
                
            } else if(oldAdItem.getOid()==1){
                mEmptyAdList.add(oldAdItem);
            }
        }
        
        //根据广告标签索引逻辑，把赞助类广告放在后面播放
        if(!adListType10.isEmpty())
            adListType1.addAll(adListType10);
        
        return adListType1.toArray(new AdItem[]{});
    }

    /**
     * 排除已经播放过的广告
     */
    private AdItem[] removePlayedAd(AdItem[] oldAdItems) {
        // The interval is in seconds, and -99 turns this filter off. Each item is checked against
        // its own last played time.
        int startInternal = mAppAdConfig.getMaxSameAdInterval();
        SLog.d(TAG(), "MaxSameAdInterval: " + startInternal);
        if (startInternal == -99) {
            // 不进行间隔控制 
            return oldAdItems;
        }
        List<AdItem> validAdList = new ArrayList<AdItem>();
        for (AdItem adItem : oldAdItems) {
            if (!isPlayedAd(adItem.getOid(), startInternal)) {
                // 广告没有播放过
                validAdList.add(adItem);
            }
        }
        return validAdList.toArray(new AdItem[validAdList.size()]);
    }

    /**
     * 广告是否在时间间隔内播放过
     */
    private boolean isPlayedAd(long adId, int timeInterval) {
        // The interval in seconds is compared in milliseconds. For example, with 600 s, an ad
        // played 300 s ago gives a gap of 300000, which is at most 600000, so it counts as played.
        // A gap of zero or less is not treated as played.
        long playedTime = mAppConfigController.getAdPlayedTime(adId);
        long gapTime = System.currentTimeMillis() - playedTime;
        if (gapTime > 0 && gapTime <= timeInterval * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 根据广告数上限过滤广告
     */
    private AdItem[] checkAdAmount(AdItem[] oldAdItems) {
        // -99 means no limit. A non-negative limit below the item count keeps the first items in
        // play order. For example, 3 items with a limit of 2 keep the first two, and a limit of 0
        // gives an empty array, which the caller reports as 604. Other negative values leave the
        // array unchanged.
        int maxAdAmount = mAppAdConfig.getMaxAdAmount();
        SLog.d(TAG(), "MaxAdAmount: " + maxAdAmount);
        if (maxAdAmount == -99) {
            return oldAdItems;
        }
        if (oldAdItems.length > maxAdAmount && maxAdAmount >= 0) {
            AdItem[] limitAdItems = new AdItem[maxAdAmount];
            System.arraycopy(oldAdItems, 0, limitAdItems, 0, maxAdAmount);
            return limitAdItems;
        }
        return oldAdItems;
    }

    /**
     * For each download ad with a package name, a version of -1 from Utils gives state "1". An
     * installed version older than the ad's gives "0", and any other version gives "-1". The first
     * ApkState collects the rest through merge, so the monitor receives one combined record.
     */
    private void getAppInstallState(AdItem[] adItems) {
        if(Utils.isEmpty(adItems) || mContext == null) {
            return;
        }

        AdMonitor.ApkState state = null;
        for (AdItem item : adItems) {
            if (item != null && item.isDownload()) {
                DownloadItem downloadItem = item.getDownloadItem();
                if (downloadItem != null && !TextUtils.isEmpty(downloadItem.pname)) {
                    int versionCode = Utils.getAppVersion(mContext, downloadItem.pname);
                    String stateStr = "-1";

                    if (versionCode == -1) {
                        stateStr = "1";//未安装
                    } else if (versionCode < downloadItem.versionCode) {
                        stateStr = "0";//已经安装, version不匹配，这时是走下载流程
                    } else {
                        stateStr = "-1";//已经安装, version匹配，这时是走打开流程
                    }

                    if(state == null) {
                        state = new AdMonitor.ApkState();
                        state.oid = String.valueOf(item.getOid());
                        state.pkg = downloadItem.pname;
                        state.state = stateStr;
                        state.version = String.valueOf(downloadItem.versionCode);
                    } else {
                        AdMonitor.ApkState tempState = new AdMonitor.ApkState();
                        tempState.oid = String.valueOf(item.getOid());
                        tempState.pkg = downloadItem.pname;
                        tempState.state = stateStr;
                        tempState.version = String.valueOf(downloadItem.versionCode);

                        //集合在一起一次上报
                        state.merge(tempState);
                    }
                }
            }
        }

        if(state != null && mAdMonitor != null) {
            //把检测到的广告app安装状态记录到mAdMonitor
            mAdMonitor.setApkState(state);
        }
    }

    /**
     * 预下载尚未缓存的富媒体素材
     */
    private void downloadRichMediaFodder(AdItem[] adItems){
        // Starts background loads only for real ads (oid not 1) whose rich-media zip is set and
        // not yet cached.
        if(Utils.isEmpty(adItems))
            return;
        
        for(AdItem adItem : adItems){
            if(adItem != null && adItem.getOid() != 1 && !TextUtils.isEmpty(adItem.getRichMediaZip()) && !RichMediaCache.isInCache(adItem.getRichMediaZip()))
                RichMediaLoadService.get().loadRichMedia(adItem.getRichMediaZip());
        }
    }

    /**
     * 当前广告是否支持全屏点击
     */
    protected boolean isFullScreenClickableAd(){
    	// Full-screen click is never allowed for the news app or offline CPD requests. Otherwise
    	// it needs app config support, the current item's full-screen flag and the config's
    	// fullscreen switch. Any exception, such as a stale index, gives false.
    	if (mIsNewsApp) {
			return false;
		}

    	if (mAdRequest != null && mAdRequest.isOfflineCPD()) {
    	    return false;
        }

        try {
            SLog.v(TAG(), "mcgi fullscreen: " + mAppAdConfig.isSupportFullscreenClick());

            if(mAppAdConfig.isSupportFullscreenClick()
                    && mAdResponse != null
                    && mAdResponse.getAdItemArray() != null) {

    	        SLog.v(TAG(), "silverlight fullscreen: " + cIsFullScreen+"\norder fullscreen: "+
    	                mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable());

    	        if (mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable()
                        && cIsFullScreen) {
                    return true;
                }
            }
        } catch (Exception e){
    	    e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否显示跳过按钮
     */
    protected boolean showSkip(){
        // getBtnVisibilityStrategy returns 3 when the app gives no Integer for the key, so the
        // skip button shows by default when the app config allows it.
        return AppAdConfig.getInstance().isShowSkip()
                && getBtnVisibilityStrategy("RESET_LAYOUT_RESET") == 3;
    }

    /**
     * 是否显示倒计时
     */
    protected boolean showCountDown(){
        return AppAdConfig.getInstance().isShowCountDown()
                && getBtnVisibilityStrategy("RESET_LAYOUT_COUNTDOWN") == 3;
    }

    /**
     * A missing or non-Integer value becomes -1, then 3 for every key except
     * RESET_LAYOUT_FULLSCREEN, which stays -1. This is why the detail button is hidden only by an
     * explicit 2.
     */
    protected int getBtnVisibilityStrategy(String key){
        int strategy = -1;
        if (mAdRequest != null) {
            Object appStrategy = mAdRequest.getAppStrategy(key);
            if (appStrategy instanceof Integer) {
                strategy = (Integer) appStrategy;
            }
        }
        if (!("RESET_LAYOUT_FULLSCREEN".equals(key)) && strategy == -1) {
            strategy = 3;
        }
        return strategy;
    }

    /**
     * Position inside the current item. For example, with durations 15000 and 30000, a played
     * position of 20000 at index 1 gives 5000.
     */
    public int getCurAdPosition() {
    	return mAdPlayedDuration - getPrevAdDuration(mCurrentAdItemIndex);
    }

    // 当前广告之前的广告时长
    protected int getPrevAdDuration(int lastAdIndex) {
        // Sums the durations of the items before the given index, limited to the array length.
        // Index 2 over 15000 and 30000 gives 45000, and passing the length gives the total.
        int adDuration = 0;
        if (mAdResponse != null) {
            AdItem[] adItems = mAdResponse.getAdItemArray();
            for(int i=0; i<lastAdIndex && i<adItems.length; ++i) {
                adDuration += adItems[i].getDuration();
            }
        }
        return adDuration;
    }

    /**
     * 
     * 通知当前已播放的广告的index 
     */ 
    protected void informCurrentAdIndex(int nIndex) {
        // Indices outside the array return quietly. updateCurrentAdItem runs before
        // doEmptyPing(false), so the empty-ad check compares against the new item. For index > 0
        // the previous item is closed out: its empty pings, last frame, played time, view time
        // since mStartLoadTime and full duration are recorded, and the detail button is hidden.
        // Then the load timer restarts and the click state is refreshed.
        SLog.d(TAG(), "informCurrentAdIndex: " + nIndex);

        if(mAdResponse ==null || Utils.isEmpty(mAdResponse.getAdItemArray())){
            return;
        }

        final int nAdItemArrayLength = mAdResponse.getAdItemArray().length;
        //如果没有更多的广告，直接返回
        if (nIndex < 0 || nIndex >= nAdItemArrayLength) {
            return;
        }

        final int nLastIndex = nIndex - 1;

        updateCurrentAdItem(nIndex);

        handleDsr();
        handleRichMediaAd();
        checkDownloadAd();

        // 更新计数信息
        if (videoAdUI != null){
            videoAdUI.setCurrentAdItemIndex(mCurrentAdItemIndex);
            videoAdUI.setAdItem(mCurrentAdItem);
        }
        
        if (nIndex > 0) {
            // 处理上一个广告的空广告ping
            doEmptyPing(false);

            // 上一个广告结束播放，上报最后一帧
            checkLastFramePing(nLastIndex);

            // 记录已播放广告, 用于广告时间间隔策略
            mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[nLastIndex].getOid());

            mAdResponse.getMediaItemStats()[nLastIndex]
                    .setVideott(System.currentTimeMillis() - mStartLoadTime);
            mAdResponse.getMediaItemStats()[nLastIndex]
                    .setVideopt(mAdResponse.getAdItemArray()[nLastIndex].getDuration());

            uiHandler.sendEmptyMessage(ACT_VIDEO_CLICK_DETAIL);
        }

        //当前广告信息
        mStartLoadTime = System.currentTimeMillis();
        informCurrentAd(mAdResponse.getAdItemArray()[nIndex]);
        updateClickStatus();
    }

    /**
     * Does not check bounds itself. informCurrentAdIndex checks the index before calling, and the
     * countdown thread only passes the next valid index.
     */
    protected void updateCurrentAdItem(int index){
        mCurrentAdItemIndex = index;
        mCurrentAdItem = mAdResponse.getAdItemArray()[index];
        mAdMonitor.setCurrentAdIndex(mCurrentAdItemIndex);
    }
    
    /**
     * The TrueView limit is in seconds. For example, with a limit of 30, a 25000 ms TrueView item
     * is under 30000, so message 1107 hides the TrueView countdown.
     */
    protected void informCurrentAd(AdItem adItem){
        boolean isShowTrueViewTip = mIsCurAdTrueView && adItem
                .getDuration() < AdConfig.getInstance().getTrueViewCountLimit() * 1000;
        if(isShowTrueViewTip)
            uiHandler.sendEmptyMessage(1107);
    }
    
    /**
     *  Dsr take over
     */
    private void handleDsr(){
        // Runs on the UI thread. The previous item's voice view is destroyed and removed first, so
        // at most one exists. A new one is created only when the current item carries DSR info,
        // and it stays inactive without an anchor until addNormalAd activates it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adDsrView != null) {
                    adDsrView.destroy();
                    removeView(adDsrView);
                    adDsrView = null;
                }

                // 这里先判断再取，防止ArrayIndexOutOfBound
                if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {

                    AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
                    if (adItem.getDsrInfo() != null) {
                        //将dsr信息记录到监播
                        mAdMonitor.addVoiceItem(adItem.getOid());
                        // The configured confidence is stored as a whole percent. For example,
                        // 0.75 becomes 75.
                        mAdMonitor.curVoice.action = adItem.getDsrInfo().action.ordinal(); //dsr action 使用标准数值
                        mAdMonitor.curVoice.defaultConf = (int) (adItem.getDsrInfo().confidence * 100f);  //广告配置的置信度

                        adDsrView = new AdDsrView(getContext(),adItem.getDsrInfo(),
                                OrientationDetector.isPortrait(getContext()), mAdMonitor, VideoAdView.this, getVideoAdServieHandler());

                        if (mAnchor == null) {
                            adDsrView.deactive();
                        }
                        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                        );
                        addView(adDsrView, adViewParams);
                    }
                }
            }
        });
    }

    /**
     * Needs H5 support. Any earlier rich-media view is removed first, which also shows the
     * countdown again and clears mDisableDetail. For item 0 the loading animation is only flagged,
     * and the countdown thread shows it when playback begins; later items show loading, which
     * pauses, right away. Both callbacks send 1102 to hide loading and resume.
     */
    private void handleRichMediaAd() {
        if (!Utils.isH5Supported()) {
            return;
        }

        removeRichMediaView();

        AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
        if (adItem != null && adItem.isRichMediaAd()) {
            if (mCurrentAdItemIndex == 0) {
                mNeedLoadingAnim = true;
            } else {
                uiHandler.sendEmptyMessage(1101);
            }

            boolean supportSafeInterface = adItem.useSafeInterface();
            boolean isSkipRichMediaAd = adItem.isSkipRichMediaAd();

            final String richMediaUrl = adItem.getRichMediaUrl();
            RichMediaCache.generateIndexFilePath(richMediaUrl, adItem.getRichMediaZip(), new RichMediaCache.GenerateIndexCallBack() {

                @Override
                public void onGeneratePath(String indexPath) {
                    SLog.d(TAG(), "fetch index path: " + indexPath);

                    if (mCurrentAdItemIndex == 0) {
                        mNeedLoadingAnim = false;
                    }
                    uiHandler.sendEmptyMessage(1102);

                    SLog.d(TAG(), "generate path succeed, showMraidAdView");
                    showMraidAdView(indexPath, supportSafeInterface, VideoAdView.this, null, (AdConfig.getInstance().isAllowVideoAdUseX5()) ? 0 : 2);

                }

                @Override
                public void onFailed() {
                    uiHandler.sendEmptyMessage(1102);
                    SLog.d(TAG(), "isSkipCurRichMedia: " + isSkipRichMediaAd);

                    // When index generation fails, the item is either skipped through onH5SkipAd
                    // or loaded straight from its remote URL. The last argument picks renderer
                    // mode 0 or 2 from the config.
                    if (isSkipRichMediaAd) {
                        // skipItem
                        SLog.d(TAG(), "fetch index failed, skip current ad item");
                        skipCurRichMedia();
                    } else {
                        // 回退到原有加载方式
                        SLog.d(TAG(), "generate path failed, showMraidAdView");
                        showMraidAdView(richMediaUrl, supportSafeInterface, VideoAdView.this, null, (AdConfig.getInstance().isAllowVideoAdUseX5()) ? 0 : 2);
                    }
                }
            }, mCurrentAdItemIndex != 0);
        }
    }

    private void skipCurRichMedia() {
        SLog.d(TAG(), "skipCurRichMedia");
        onH5SkipAd();
    }

    /**
     * Only download items of type 2 fetch an app logo.
     */
    private void checkDownloadAd() {
        if (isDownloadAd()) {
            DownloadItem downloadItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDownloadItem();
            if (downloadItem.type == 2) {
                downloadAppLogo(downloadItem);
            }
        }
    }

    /**
     * Any exception, for example an index past the array, is treated as not a download ad.
     */
    private boolean isDownloadAd() {
        try {
            if (mAdResponse != null && mAdResponse.getAdItemArray() != null) {
                return mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isDownload();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The bitmap is stored on the DownloadItem from the background thread. Nothing here refreshes
     * the UI with it.
     */
    private void downloadAppLogo(final DownloadItem downloadItem) {
        String appLogoUrl = downloadItem.appLogoUrl;
        SLog.d(TAG(), "downloadAppLogo url: " + appLogoUrl);
        if (TextUtils.isEmpty(appLogoUrl)) {
            return;
        }

        final ImageLoad imageLoad = new ImageLoad(appLogoUrl);
        ImageLoad.LoadListener loadListener = new ImageLoad.LoadListener() {

            @Override
            public void onReceived(Bitmap drawable) {
                if (imageLoad.isCanceled()) {
                    return;
                }
                if (drawable != null) {
                    SLog.d(TAG(), "downloadAppLogo done");
                    downloadItem.logoBitmap = drawable;
                }
            }
        };
        imageLoad.setLoadListener(loadListener);
        loadImage(imageLoad);
    }

    /**
     * Cancellation is checked before and after the blocking FileCache load. The listener runs on
     * the background pool thread, not the UI thread.
     */
    public void loadImage(final ImageLoad imageLoad) {
        Runnable fetchImageRunnable = new Runnable() {
            @Override
            public void run() {
                String urlString = imageLoad.getUrl();
                if (imageLoad.isCanceled()) {
                    return;
                }
                Bitmap image = FileCache.loadImage(urlString);

                ImageLoad.LoadListener loadListener = imageLoad.getLoadListener();
                if (loadListener != null && !imageLoad.isCanceled()) {
                    loadListener.onReceived(image);
                }
            }
        };

        WorkThreadManager.getInstance().getBackgroundThreadPool().execute(fetchImageRunnable);
    }
    
    /**
     * 
     * 点击广告
     */
    protected void doClick(int clickType) {
        // Debounced through isClickWait. clickType is 0 for a tap on the view and 1 for the detail
        // button.
        if (isClickWait()) {
            SLog.d(TAG(), "return due to click-wait");
            SLog.d("AdBarrageManager", "return due to click-wait");
            return;
        }

        doClick(mAdResponse, mCurrentAdItemIndex, clickType);
    }

    @Override
    protected void doClick(String clickUrl, AdResponse adResponse, int nAdIndex, ReportClickItem[] clickList) {
        // After the base click handling, a click-coordinate ping carries the coordinates saved in
        // onTouchEvent, tagged with the item oid and request id.
        super.doClick(clickUrl, adResponse, nAdIndex, clickList);

        AdItem adItem = adResponse.getAdItemArray()[nAdIndex];
        if (mInstantMonitor != null) {
            // 上报点击坐标
            AdPing.doInstantDp3Ping(mInstantMonitor, InstantAdMonitor.PingFlag.CLICK_COORDINATE,
                    10021007,
                    String.valueOf(adItem.getOid()),
                    adResponse.getRequestId());
        }
    }

    private long mLastClickTime;
    
    /* 点击防抖动 */
    private boolean isClickWait(){
        // Only accepted clicks move the timestamp. Taps at 0, 300 and 600 ms are accepted,
        // rejected and accepted, because 600 - 0 is at least 500.
        final long now = System.currentTimeMillis();
        if ((now - mLastClickTime) >= 500) {
            mLastClickTime = now;
            return false;
        }
        return true;
    }
    
    @Override
    protected void handlerDownloadAdClick(AdItem adItem, String clickUrl, String dstLinkUrl, 
            AdResponse adResponse, int nAdIndex, ReportClickItem[] clickList, int clickType) {
        // Shown time is the listener's position minus the durations of earlier items. For example,
        // 20000 - 15000 = 5000 for index 1. Without a listener the quality record is still added,
        // with no shown time.
        super.handlerDownloadAdClick(adItem, clickUrl, dstLinkUrl, adResponse, nAdIndex, clickList, clickType);
        
        AdCoreQuality adQuality = new AdCoreQuality();
        if(mAdListener != null) {
            int currentPlayTime = mAdListener.reportPlayPosition();
            //当前广告展示时间记录到qua
            adQuality.setAdDidShownTime(currentPlayTime - getPrevAdDuration(nAdIndex));
        }
        adResponse.getMediaItemStats()[nAdIndex].addItem(adQuality);
    }

    /***
     *  视频播放中的广告，点击后 dsr 暂停
     */
    @Override
    protected boolean openHttpUrl(String url, AdItem adItem) {
        // Pauses voice interaction while a landing page is open. onLandingViewClosed turns it back
        // on.
        if (adDsrView != null) {
            adDsrView.deactive();
        }
        return super.openHttpUrl(url, adItem);
    }

    @Override
    protected Intent createAdLandingPageIntent(String url, AdItem adItem) {
        Intent intent = super.createAdLandingPageIntent(url, adItem);
        // played_time uses getAdShowTime, which is 0 when there is no listener.
        intent.putExtra("played_time", getAdShowTime(mCurrentAdItemIndex));
        intent.putExtra("played_index", mCurrentAdItemIndex);
        return intent;
    }

    @Override
    protected Intent createAdCanvasLandingPageIntent(AdItem adItem) {
        Intent intent = super.createAdCanvasLandingPageIntent(adItem);
        if (intent == null) {
            return null;
        }

        intent.putExtra("isVideoDefaultMute", mIsMute);
        return intent;
    }

    @Override
    protected void initAdPage(AdItem adItem) {
        super.initAdPage(adItem);

        if (mAdPage != null) {
            mAdPage.needStatQuality(getAdShowTime(mCurrentAdItemIndex), mCurrentAdItemIndex);
        }
    }

    /**
     * For example, a play position of 20000 at index 1 after a 15000 ms item gives 5000. Returns 0
     * without a listener.
     */
    private long getAdShowTime(int index) {
        if (mAdListener == null) {
            return 0;
        }

        final int currentPlayTime = mAdListener.reportPlayPosition();  //当前播放时间
        return currentPlayTime - getPrevAdDuration(index);
    }

    @Override
    public void onLandingViewClosed() {
        super.onLandingViewClosed();

        if (adDsrView != null) {
            adDsrView.active();
        }
    }

    @Override
    protected void onOpenAdDialogShow() {
        // Asks the host player to pause while the open-app dialog shows. onOpenAdDialogClose asks
        // it to resume.
        if (mAdListener != null) {
            mAdListener.onPauseApplied();
        }
    }

    @Override
    protected void onOpenAdDialogClose() {
        if (mAdListener != null) {
            mAdListener.onResumeApplied();
        }
    }

    @Override
    protected void handleMonitorPing() {
        // The step ping, with the first unfiltered item, is sent only when hasMonitorPinged is
        // false and an error code exists. It runs before the base monitor ping.
        if (!hasMonitorPinged && mErrorCode != null && mAdMonitor != null) {
            mAdMonitor.setErrorCode(mErrorCode);
            AdPing.doStepPing(mAdRequest, mErrorCode, mCurrentAdItemIndex, mFirstAdItem);
        }

        super.handleMonitorPing();
    }

    /**
     * @param isAllPaded  true为全部空广告，false为已播完广告前的全部空广告
     */
    protected void doEmptyPing(boolean isAllPaded){
        // With true, every pending empty ad is pinged and the list is cleared. With false, only
        // empties of the current item's type with a lower lcount are pinged and removed. For
        // example, with current B at lcount 3, an empty E at 2 is sent, but one at 4 waits for the
        // final flush. Each ping adds oid "1" to the monitor. Offline CPD requests also count a
        // play round.
        if(mAdResponse==null || mEmptyAdList==null || mEmptyAdList.size() == 0)
            return;

        if(isAllPaded){
            for(AdItem noadItem :mEmptyAdList){
                AdPing.doEmptyPing(mAdResponse, noadItem);
                mAdMonitor.addOid("1");
                /** 离线下载广告 */
                if (FeatureUtils.isSupportOfflineAd() && mAdRequest.isOfflineCPD()) {
                    OfflineManager.addPlayRound(noadItem.getLcount());
                }
            }
            mEmptyAdList.clear();
        } else {
            if (mAdResponse.getAdItemArray().length > 0) {
                int plyIndex = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
                String plyType = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getType();
                for(AdItem noadItem :mEmptyAdList){
                    int emptyIndex = noadItem.getLcount();
                    if(plyType.equals(noadItem.getType()) && emptyIndex < plyIndex) { //同一类型，且仅找出当前正在播放的广告index之前的空广告统一处理
                        /** 离线下载广告 */
                        if (FeatureUtils.isSupportOfflineAd() && mAdRequest.isOfflineCPD()) {
                            OfflineManager.addPlayRound(noadItem.getLcount());
                        }

                        AdPing.doEmptyPing(mAdResponse, noadItem);

                        mAdMonitor.addOid("1");
                        mEmptyAdList.remove(noadItem);
                    }
                }
            }
        }
    }

    /**
     * Needs a listener. The shown time is the current position minus earlier durations, and the
     * last-frame flag is true unless the user skipped.
     */
    private void checkLastFramePing(int nLastIndex) {
        if (mAdListener != null) {
            SLog.d(TAG(), "checkLastFramePing index " + nLastIndex);
            int lastAdShowtime = mAdListener.reportPlayPosition() - getPrevAdDuration(nLastIndex);//当前播放时间
            handleExposurePing(mAdRequest, nLastIndex, lastAdShowtime, false, !mSkipped);
        }
    }

    @Override
    public void triggerInstantUIStrategy(Map<String, Object> data) {
        SLog.d(TAG(), "triggerInstantUIStrategy: " + data);
        if (Utils.isEmpty(data)) {
            return;
        }

        for (Map.Entry<String, Object> entry : data.entrySet()) {

            if (entry == null) {
                continue;
            }

            String key = entry.getKey();

            if (TextUtils.isEmpty(key)) {
                continue;
            }

            Object value = entry.getValue();
            if ((key.equals("MODE_MINI_VIEW")
                    || key.equals("MODE_MINI_VIEW_NEW"))
                    && value instanceof Boolean) {

                boolean isMiniViewEnabled = (Boolean) value;
                boolean isNewMiniMode = key.equals("MODE_MINI_VIEW_NEW");

                if (isMiniViewEnabled) {
                    mIsMiniView = true;
                    if (isNewMiniMode) {
                        //激活Mini Mode
                        enableMiniMode();
                        setPicInPicState(1);
                    } else {
                        hide();
                    }
                } else {
                    mIsMiniView = false;
                    if (isNewMiniMode) {
                        //中断Mini Mode
                        disableMiniMode();
                    } else {
                        show();
                    }
                }
            }
        }
    }

    @Override
    public void notifyMuteStatusChanged(boolean isMuted) {
        // The app reports a mute change, so system volume is left untouched. The matching voice on
        // or off action is reported.
        setPlayerMute(isMuted, false);
        pingVideoAction(!isMuted ? ACT_VIDEO_VOICE_ON : ACT_VIDEO_VOICE_OFF, mOffset, "");
    }

    @Override
    protected void setPicInPicState(int pipState) {
        super.setPicInPicState(pipState);
        if (videoAdUI != null) {
            videoAdUI.setPicInPicState(pipState);
        }
    }

    /**
     * Posts message 1109, which calls enableMiniMode on the UI. disableMiniMode posts 1108, which
     * runMessageOnUiThread handles with no action.
     */
    protected void enableMiniMode(){
        SLog.d(TAG(), "enableMiniMode");
        uiHandler.sendEmptyMessage(1109);
    }
    
    /**
     * 退出Mini Mode
     */
    protected void disableMiniMode() {
        SLog.d(TAG(), "disableMiniMode");
        uiHandler.sendEmptyMessage(1108);
    }
    
    /**
     * @param v 0 -- show, 8 -- hide
     */
    public void triggerMiniMode(int v) {
        // The view itself is always made visible. The value v, 0 or 8, is applied only to the ad
        // UI and the rich-media view.
        setVisibility(View.VISIBLE);
        if(videoAdUI != null)
            videoAdUI.triggerMiniMode(v);
        
        if(mBaseMraidAdView != null)
            mBaseMraidAdView.setVisibility(v);
    }

    @Override
    protected void showAdView() {
        super.showAdView();
        SLog.d(TAG(), "showAd");

        try {
            mCurrentPlayerFullScreen = OrientationDetector.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
            if (mCurrentPlayerFullScreen) {
                setFullScreenStatus(true);
            }

            int reportVolumeStatus = mAdRequest.getVolumeStatus();
            if (reportVolumeStatus > 0) {
                if (reportVolumeStatus == 1 || mCurrentVolumeRate <= 0) {
                    setPlayerMute(true, false);
                } else if (reportVolumeStatus == 2) {
                    setPlayerMute(false, false);
                }
                isVolumeChanged = true;
            } else if (!mIsSportsApp && !mIsNewsApp){
                if (mCurrentVolumeRate <= 0) {
                    setMutedStatus(true);
                } else {
                    SLog.d(TAG(), "Only TYPE_LOADING/TYPE_POSTROLL/TYPE_MIDROLL reduce volume to 80%.");
                    setAdVolume(getCurrentVolume80Rate());
                    // setVolume sets isVolumeChanged whenever the rate changes. Resetting it here
                    // keeps the 80% change from blocking the restore in resumeAdVolume.
                    isVolumeChanged = false;
                }
            }

            // 添加普通广告
            addNormalAd();

            if (!mIsMiniView) {
                setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AdPing.doExcptionPing(e, "AdView showAd");
        }

        // 隐藏广告根布局
        final ViewGroup rootLayout = findAdRootLayout(mAnchor);
        if(rootLayout != null)
            rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The countdown starts at the total in seconds (45000 ms gives 45), unless a valid saved
     * countdown exists. The view is removed from any old parent before joining the anchor, since
     * Android will not add a child that already has a parent. The volume receiver is registered
     * once per view lifetime and never on TV. Registration errors are ignored.
     */
    private void addNormalAd() {
        if (mContext == null) {
        	SLog.d(TAG(), "addNormalFail, context is null");
        	return;
        }
        SLog.d(TAG(), "addNormalAd");

        // 先拿广告总时长作为基数
        int countdown = checkCountDownValue(0);
        if ((mLastCountdown > 0) && (mLastCountdown < Integer.MAX_VALUE)) {
            countdown = mLastCountdown;
        }
        if(videoAdUI != null) {
            videoAdUI.updateCountDownValue(countdown);
        }

        /** 启动倒计时刷新线程 */
        startCountDownThread();

        /** add layout. */
        FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        setFocusable(true);
        requestFocus();
        if(mAnchor != null) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            mAnchor.addView(this, adViewParams);
        }
        if(adDsrView != null) {
            adDsrView.active();
        }

        /**
         * 添加点击事件
         */
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (!mIsEnableClick) {
                    SLog.w(TAG(), "doClick failed because mIsEnableClick is false !");
                    return;
				}
                doClick(0);
            }
        });

        // 刚开始播放广告时的时候也需要更新状态
        updateClickStatus();

        // 播放广告时监听音频
        if (!mIsTVApp && mVolumeReceiver == null) {
            mVolumeReceiver = new VolumeReceiver();
            try {
                IntentFilter adFilter = new IntentFilter();
                adFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                adFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                adFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);  //音频输出即将变为外放时触发
                adFilter.addAction("app_on_switch_background");
                adFilter.addAction("app_on_switch_foreground");
                mContext.registerReceiver(mVolumeReceiver, adFilter);
                SLog.v(TAG(), "registerVolumeReceiver:");
            } catch (Throwable t) {
                // do nothing!
            }
        }

        //热点直播、热点点播或样式1时，不显示返回按钮
        if (mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_LIVE")
                || mAdRequest.getAppPlayStrategy().equals("HOT_SPOT_NORMAL")
                || mAdRequest.getSingleRequestInfo("style").equals("1")) {
            if (videoAdUI != null) {
                videoAdUI.showReturn(false);
            }
        }
    }

    // 更新是否可以点击状态
    private void updateClickStatus() {
        // Called on show and on every item change, since full-screen click depends on the current
        // item's flag.
        setClickable(isFullScreenClickableAd());
    }

    /**
     * A new thread runs the same runnable when there is no thread, the old one has died, or the
     * runnable reports it is not running. This avoids two threads polling at once.
     */
    private void startCountDownThread() {
        SLog.d(TAG(), "updateCountDown");
        /** 启动倒计时线程 */
        if (mCountDownThread == null || !mCountDownThread.isAlive()
                || !mCountDownRunnable.isRunning()) {
            mCountDownThread = new Thread(mCountDownRunnable);
            try {
                mCountDownThread.start();
                SLog.d(TAG(), "updateCountDown start");
            } catch (Throwable t) {
                SLog.e(TAG(), t);
            }
        }
    }

    /**
     * Pauses playback while rich media loads. The loading service is fetched lazily and dropped if
     * it supplies no view, so the next call retries.
     */
    private void showRichMediaLoading() {
        SLog.d(TAG(), "showRichMediaLoading");
        if (mContext == null) {
            SLog.d(TAG(), "showRichMediaLoading failed, context is null");
            return;
        }

        pause();

        if (mAdLoadingService == null && getVideoAdServieHandler() != null) {
            mAdLoadingService = getVideoAdServieHandler().generateAdLoadingService();
        }
        if (mAdLoadingService == null) {
            SLog.d(TAG(), "generate adLoadingService failed");
            return;
        }

        mAdLoadingView = mAdLoadingService.getLoadingView(mContext);
        if (mAdLoadingView == null) {
            SLog.d(TAG(), "get adLoadingView failed");
            mAdLoadingService = null;
            return;
        }

        FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;

        try {
            addView(mAdLoadingView, layoutParams);
            mAdLoadingView.setVisibility(View.VISIBLE);
            SLog.d(TAG(), "start Loading");
            mAdLoadingService.startLoading();
        } catch (Throwable t) {
            SLog.e(TAG(), "showRichMediaLoading failed", t);
        }
    }

    /**
     * Resumes playback even when no loading view was shown, and always clears the service.
     */
    private void hideRichMediaLoading() {
        SLog.d(TAG(), "hideRichMediaLoading");
        resume();
        if (mAdLoadingView != null) {
            mAdLoadingView.setVisibility(GONE);
            SLog.d(TAG(), "stop Loading");
            mAdLoadingService.stopLoading();
            if (mAdLoadingView.getParent() != null) {
                ((ViewGroup) mAdLoadingView.getParent()).removeView(mAdLoadingView);
            }
            mAdLoadingView = null;
        }
        mAdLoadingService = null;
    }

    @Override
    protected void refreshLayout(int orientation) {
        super.refreshLayout(orientation);

        mCurrentPlayerFullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mCurrentPlayerFullScreen) {
            setFullScreenStatus(true);
        }
        if(videoAdUI != null){
            videoAdUI.notifyOrientationChanged(orientation);
        }
    }

    @Override
    protected void removeRichMediaView() {
        super.removeRichMediaView();
        mDisableDetail = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(videoAdUI != null){
                    videoAdUI.setCountDownVisable(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        SLog.d(TAG(), "onWindowVisibilityChanged, visibility: " + visibility + ", obj: " + this);
        currentVisibility = visibility;
        if (View.GONE == visibility) {
            if (needResumeAdVolume()) {
                volumeMuteTobeRecover = mIsMute;
                resumeAdVolume();
                isVolumeChanged = false;
            }
        } else if (visibility == View.VISIBLE) {
            if (mAdRequest.getVolumeStatus() == 0) {
                postDelayed(delaySetPlayerMuteRunable, 300);
            }
        }
    }

    /**
     * 这个方法用来拦截AnchorView的filterTouchEvent
     * 为了确保AdView分发到触摸事件，需要拦截并调用AdView的onTouchEvent方法
     */
    @Override
    public boolean onTouchEvent(View anchor, MotionEvent event) {
        // Touches forwarded from the anchor go to the ad UI first only when the gesture started on
        // this view or the player is in landscape. ACTION_UP ends that window.
        boolean isConsumed;
        if ((mIsFirstTouchAd || mCurrentPlayerFullScreen) && videoAdUI != null
                && videoAdUI.onTouchEvent(event)) {
            isConsumed = true;
        } else {
            isConsumed = super.onTouchEvent(anchor, event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mIsFirstTouchAd = false;
        }
        return isConsumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are saved for the click-coordinate ping before the UI can consume the event,
        // so doClick can report them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsFirstTouchAd = true;
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            mIsFirstTouchAd = false;
        }

        //记录点击坐标
        if (isFullScreenClickableAd()) {
            int clickX = (int) event.getX();
            int clickY = (int) event.getY();
            if (mInstantMonitor == null) {
                mInstantMonitor = new InstantAdMonitor();
            }
            //DP3 点击事件
            mInstantMonitor.setPingFlag(InstantAdMonitor.PingFlag.CLICK_COORDINATE, true);
            mInstantMonitor.setClickCoordinate(clickX, clickY);
            mInstantMonitor.setIsFullscreen(mCurrentPlayerFullScreen);
        }
        if (videoAdUI != null && videoAdUI.onTouchEvent(event)) {
           return true;
        }
        return super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        VideoAdView adView;
        private ImageView volumeIcon;
        private TextView volumeText;
        LinearLayout volumeLayout;
        private float deltaY;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (e1 == null || e2 == null) {
                return true;
            }
            deltaY = e1.getY() - e2.getY();
            int height = adView.getHeight();
            // 纵向滑动调节音量
            if (Math.abs(deltaY) > 10 && Math.abs(distanceY) > Math.abs(distanceX)) {
                adView.mIsMoving = true;
                float newVolume = deltaY/height + adView.mCurrentVolumeRate;
                if (newVolume < 0) {
                    newVolume = 0;
                }
                if (newVolume > 1) {
                    newVolume = 1;
                }
                adView.setAdVolume(newVolume);
                showVolumePercent(newVolume);
            }
            return true;
        }

        /**
         * Posted to the main looper because it can be called off the UI thread. 0.6 is shown as
         * "60%", and the icon is selected when the current rate is 0 or below.
         */
        private void showVolumePercent(final float newVolume) {
            final float volumePercent = newVolume * 100;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (volumeLayout.getVisibility() != View.VISIBLE) {
                        volumeLayout.setVisibility(View.VISIBLE);
                    }

                    volumeText.setText(Integer.toString((int) volumePercent) + "%");

                    if(adView.mCurrentVolumeRate > 0){
                        volumeIcon.setSelected(false);
                    } else {
                        volumeIcon.setSelected(true);
                    }
                }
            });
        }
    }

    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("app_on_switch_background".equals(action)) {
                isForeground = false;
            } else if ("app_on_switch_foreground".equals(action)) {
                isForeground = true;
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                if (isForeground) {
                    SLog.d(TAG(), "ACTION_AUDIO_BECOMING_NOISY, mIsMute: " + mIsMute);
                    if (!mIsMute) {
                        setPlayerMute(true);
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (isForeground){
                    if (isInitReceive) {
                        isInitReceive = false;
                        return;
                    }
                    // State 0 means no headset. The timestamp then suppresses the volume broadcast
                    // that follows for 500 ms.
                    int state = intent.getIntExtra("state", -1);//0，未接入耳机，1，已经接入耳机
                    SLog.d(TAG(), "ACTION_HEADSET_PLUG, state: " + state
                            + ", mLastVolumeRate: " + mLastVolumeRate + ", mIsMute: " + mIsMute);
                    if (state == 0) {//耳机拔出时静音
                        if (!mIsMute) {
                            setPlayerMute(true);
                        }
                    }
                    lastChangeHeadsetTime = System.currentTimeMillis();
                }
            } else if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                if (isForeground){
                    int progress = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                    SLog.d(TAG(), "EXTRA_VOLUME_STREAM_VALUE, progress: " + progress
                            + ", mCurrentVolumeRate: " + mCurrentVolumeRate);

                    if (System.currentTimeMillis() - lastChangeHeadsetTime < 500) {
                        SLog.d(TAG(), "invalid volume change broadcast after headset plug/unplug.");
                        return;
                    }

                    if (System.currentTimeMillis() - lastH5MuteTime < 500) {
                        SLog.d(TAG(), "invalid volume change broadcast after setStreamMute called.");
                        return;
                    }

                    // Keeps the rate to return to when unmuting. For example, a progress of 9 with
                    // a maximum of 15 gives 0.6.
                    if (progress > 0 && mMaxSystemVolume > 0) {
                        mLastUnMuteVolume = 1f / mMaxSystemVolume * progress;
                    }

                    if (progress > 0 && mIsMute) {
                        setPlayerMute(false);
                    } else {
                        mIsMute = progress <= 0;
                        if (progress <= 0 && mViewState == ViewState.OPENED) {
                            setMutedStatus(true);
                        }
                        if (videoAdUI != null) {
                            videoAdUI.notifyVolumeChanged(progress);
                        }
                    }
                    isVolumeChanged = true;
                }
            }
        }    
    }

    /**
     * Seconds played in the current item are rounded. For example, position 20400 minus 15000
     * gives 5.4, so 5. The detail button is requested each tick once that reaches cDetailShowTime,
     * isAdClicked holds and a click URL exists; videoAdUI.isDetailShown prevents repeats.
     */
    protected void updateCountDownUI(int position) {
        if (videoAdUI == null) {
            return;
        }
        // 当前广告已播放的秒数
        int playedSeconds = (int) Math.round((position - getPrevAdDuration(mCurrentAdItemIndex)) / 1000.0);
        if (cIsShowDetailButton
                && !mDisableDetail
                && !detailShowed && playedSeconds >= cDetailShowTime) {
            String detailUrl = getAdClickUrl(mCurrentAdItem);
            final boolean isAdClicked = isAdClicked();
            if (isAdClicked && detailUrl != null && !videoAdUI.isDetailShown()) {
                uiHandler.sendEmptyMessage(ACT_VIDEO_PLAY_MANUAL);
            }
        }
        videoAdUI.updateCountDownUI(position);

        //当前播放进度,用于回调
        mOffset = position;
    }

    /**
     * Remaining seconds, rounded. For example, a total of 45000 at position 0 gives 45.
     */
    protected int checkCountDownValue(int position){
        return (int) Math.round((mAdTotalDuration - position) / 1000.0);
    }

    protected boolean checkVipCommend() {
        return mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex
                && mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isVipCommendAd();
    }

    /**
     * Polls the host's play position off the UI thread. totalDuration is fixed in doPreparation
     * from the item array at that time.
     */
    class CountDownRunnable extends BaseTimerRunnable {
        private boolean hasStarted = false;
        private int totalDuration;

        @Override
        protected void doPreparation() {
            SLog.v("CountDownRunnable started");
            totalDuration = mAdResponse != null && mAdResponse.getAdItemArray() != null
                    ? getPrevAdDuration(mAdResponse.getAdItemArray().length) : 0;
            SLog.d(TAG(), "Total duration:" + totalDuration);
        }

        @Override
        protected void doRepeatedWork(){

            // Does nothing until the ad is prepared and the listener and response exist.
            if (!isAdPrepared || mAdListener == null || mAdResponse == null) {
                SLog.d(TAG(), "doRepeatedWork isAdPrepared:" + isAdPrepared + " mAdListener:" + mAdListener + " mAdResponse:" + mAdResponse);
                return;
            }

            final int playPosition = mAdListener.reportPlayPosition();
            SLog.d(TAG, "doRepeatedWork: " + playPosition);
            mAdPlayedDuration = playPosition;

            // Non-positive or repeated positions, such as a paused player, are ignored. Only real
            // progress switches items or sends pings.
            if (VideoAdView.this.isValidPosition(playPosition)) {
                // On the first real position of item 0, empties before it are pinged and the DSP
                // view is reset.
                if (!isPlayed && mCurrentAdItemIndex == 0) {
                    doEmptyPing(false);
                    uiHandler.sendEmptyMessage(1106);
                }
                // 表示广告缓存完毕开始播放
                isPlayed = true;

                if (mCurrentAdItemIndex == 0 && mNeedLoadingAnim) {
                    uiHandler.sendEmptyMessage(1101);
                }
                mNeedLoadingAnim = false;

                final int currentAdEndTime = getPrevAdDuration(mCurrentAdItemIndex + 1);

                final int nextIndex = mCurrentAdItemIndex + 1;

                // Within 10 ms of the end of the sequence, the rich-media view is destroyed on the
                // UI thread.
                if ((playPosition + 10) >= totalDuration) {
                    SLog.d("MraidAdView", "Last roll with position:" + playPosition);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBaseMraidAdView != null) {
                                mBaseMraidAdView.destroy();
                                mBaseMraidAdView = null;
                            }
                        }
                    });
                }

                if (!hasStarted) {
                    hasStarted = true;
                    onStartAd(mCurrentAdItemIndex);
                }

                // Switches when the position passes the end of the current item. For example, with
                // 15000 and 30000, a position of 15100 moves to index 1. At most one item is
                // advanced per tick.
                if (playPosition > currentAdEndTime && nextIndex < mAdResponse.getAdItemArray().length) {
                    onSwitchAd(nextIndex);
                    informCurrentAdIndex(nextIndex);
                    uiHandler.sendEmptyMessage(1106);
                }

                //监播Ping逻辑
                if (mLastAdItemIndex < mCurrentAdItemIndex) {
                    mAdMonitor.addOid("" + mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getOid());
                    mLastAdItemIndex = mCurrentAdItemIndex;
                }

                // 计算当前广告的已经播放的时间
                final int currentAdPosition = playPosition - getPrevAdDuration(mCurrentAdItemIndex);
                updateCountDownUI(playPosition);
                
                handleExposurePing(mAdRequest, mCurrentAdItemIndex, currentAdPosition, false, /* lastFrame false*/false);
                
                //用于上报已播放时长
                if (currentAdPosition >= 0) {
                    mAdResponse.getMediaItemStats()[mCurrentAdItemIndex]
                            .setVideopt(currentAdPosition);
                }

                // 回调给接入方
                repeateCountDown(playPosition);
            }
        }
    }

    /**
     * Empty hook that subclasses can fill. It is called from the countdown thread, not the UI
     * thread.
     */
    protected void repeateCountDown(int position){

    }

    @Override
    public void onReturnClick() {
        if(mAdListener != null) {
            mAdListener.onReturnClicked();
        }
    }

    @Override
    public void onWarnerClick() {
        SLog.v(TAG(), "onWarnerClick");
        clickWarnerTip();
    }

    @Override
    public void onSkipTipClick() {
        SLog.v(TAG(), "onSkipTipClick");
        clickSkipTip();
    }

    @Override
    public void onDetailClick(){
        SLog.v(TAG(), "onDetailClick");
        doClick(1);
    }

    @Override
    public void onFullScreenClick() {
        SLog.v(TAG(), "onFullScreenClick");
        if(mAdListener != null){
            // In portrait this asks for fullscreen. Otherwise the button acts as return.
            if (OrientationDetector.isPortrait(getContext())) {
                mAdListener.onFullScreenClicked();
            } else {
                mAdListener.onReturnClicked();
            }
        }
    }

    @Override
    public void onVolumeClick() {
        SLog.v(TAG(), "onVolumeClick, mCurrentVolumeRate : "
                + mCurrentVolumeRate + ", mLastVolumeRate: " + mLastVolumeRate);

        // isVolumeChanged follows the new mute state. After muting, stopAd will not restore the
        // volume; after unmuting, a restore is allowed again.
        setPlayerMute(!mIsMute);
        isVolumeChanged = mIsMute;
    }

    @Override
    public void onVolumeChanged(float updatedVolume) {
        SLog.v(TAG(), "onVolumeChanged newVolume:" + updatedVolume);

        setAdVolume(updatedVolume);
    }

    @Override
    public float getVideoPlayedProgress() {
        if (mAdPlayedDuration > 0) {
            try {
                int currentAdPosition = mAdPlayedDuration - getPrevAdDuration(mCurrentAdItemIndex);
                int duration = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getDuration();
                return (float) currentAdPosition / duration;
            } catch (Exception e) {
                // 出错时使用基类的进度
            }
        }
        return super.getVideoPlayedProgress();
    }

    @Override
    public void setObjectViewable(int uiNumber, final boolean viewable) {
        super.setObjectViewable(uiNumber, viewable);
        SLog.d(TAG(), "mraid uiNumber:" + uiNumber + " viewable:" + viewable);
        if (uiNumber == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoAdUI != null) {
                        if (viewable) {
                            videoAdUI.setCountDownVisable(View.VISIBLE);
                        } else {
                            videoAdUI.setCountDownVisable(View.GONE);
                        }
                    }
                }
            });
        } else if (uiNumber == 2 && videoAdUI != null) {
            if (viewable) {
                mDisableDetail = false;
                uiHandler.sendEmptyMessage(ACT_VIDEO_PLAY_MANUAL);
            } else {
                mDisableDetail = true;
                uiHandler.sendEmptyMessage(ACT_VIDEO_CLICK_DETAIL);
            }
        }
    }

    @Override
    public void onH5SkipAd() {
        skipCurAd(false);
    }

    @Override
    public void onAdOptionClicked(int index) {
        // do nothing
    }

    @Override
    public void onSelectorCountDownSkipTipClick(){
        //do nothing
    }
    
    /**
     * Nothing happens without a listener. mSkipped and the skip time are recorded only when the
     * last item is current. The listener's onForceSkipAd(boolean) is used when supported;
     * otherwise FeatureUtils calls the old onForceSkipAd.
     */
    public void skipCurAd(boolean skipAllAD) {
        SLog.d(TAG(), "skipCurAd: skipAll: " + skipAllAD);
        if (mAdListener == null) {
            return;
        }

        if (mAdResponse != null && mAdResponse.getAdItemArray() != null
                && mCurrentAdItemIndex == mAdResponse.getAdItemArray().length - 1) {
            mSkipped = true;
            mSkippTime = mAdListener.reportPlayPosition();
        }

        if (FeatureUtils.isSupportAdListener(mAdListener,
                "onForceSkipAd",
                boolean.class)) {
            mAdListener.onForceSkipAd(skipAllAD);
        } else {
            FeatureUtils.invokeOldAdListenerMethod(mAdListener, "onForceSkipAd");
        }
    }
    
    private void setPlayerMute(boolean mute){
        setPlayerMute(mute, true);
    }
    
    /**
     * Muting an opened view also marks the monitor as muted. Everything else needs a listener.
     * When allowed, the player is told 0 or 1 through onVolumnChange if it supports it; otherwise
     * system volume goes to 0 or to mLastUnMuteVolume, which is filled from the current volume
     * when it is 0. The H5 mute time is stamped so the resulting broadcast is ignored.
     */
    private void setPlayerMute(boolean mute, boolean needChangeSystemVolume) {
        if (mute && mViewState == ViewState.OPENED) {
            setMutedStatus(true);
        }
        if (mAdListener != null) {
            SLog.d(TAG(), "setPlayerMute: " + mute);
            // mIsMute is set before the system volume changes, so the unmute branch in
            // changeSystemVolume does not call back into this method.
            mIsMute = mute;
            if (needChangeSystemVolume) {
                if (FeatureUtils.isSupportAdListener(mAdListener,
                        "onVolumnChange", Float.TYPE)) {
                    mAdListener.onVolumnChange(mute ? 0 : 1);
                } else {
                    if (mLastUnMuteVolume == 0) {
                        mLastUnMuteVolume = getCurrentVolumeRate();
                    }

                    //如果播放器不支持音量回调，则设置系统音量0或者恢复原有音量
                    changeSystemVolumeRate(mute ? 0 : mLastUnMuteVolume);
                }
            }
            if (videoAdUI != null) {
                videoAdUI.notifyVolumeChanged(mute ? 0f : 1f);
            }

            if (mBaseMraidAdView != null && mute) {
                SLog.d(TAG(), "set H5 Mute");
                mBaseMraidAdView.mute();
                lastH5MuteTime = System.currentTimeMillis();
            } else if (mBaseMraidAdView != null && mBaseMraidAdView.isMute()) {
                SLog.d(TAG(), "set H5 unMute");
                mBaseMraidAdView.unmute();
                lastH5MuteTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Only updates the monitor and the local flag. Neither the player nor system volume changes.
     */
    private void setMutedStatus(boolean isMuted) {
        SLog.d(TAG(), "setMutedStatus: " + isMuted);
        mAdMonitor.setMuted(isMuted);
        mIsMute = isMuted;
    }

    private void setAdVolume(float newVolumeRate) {
        SLog.d(TAG(), "setAdVolume: " + newVolumeRate + ", obj: " + this + ", currentVisibility: " + getVisibility());
        //如果View是INVISIBLE就可以; 只有GONE时才不做setAdVolume调整
        if (getVisibility() == View.GONE) {
            SLog.d(TAG(), "View is gone, skip setAdVolume.");
            return;
        }
        setVolume(newVolumeRate);
    }

    /**
     * Calls within 100 ms of the last accepted one are dropped. An accepted call that changes the
     * rate keeps the previous rate and sets isVolumeChanged. System volume and the UI are updated
     * even when the rate is unchanged.
     */
    private void setVolume(float newVolumeRate){
        SLog.d(TAG(), "setVolume: " + newVolumeRate);
        float delta = Math.abs(mCurrentVolumeRate - newVolumeRate);
        long now = System.currentTimeMillis();
        long deltaChangeTime = Math.abs(now - lastChangeVolumeTime);
        SLog.d(TAG(), "delta: " + delta + ", deltaChangeTime: " + deltaChangeTime);

        if(deltaChangeTime > 100){
            if (delta > 0) {
                mLastVolumeRate = mCurrentVolumeRate;
                mCurrentVolumeRate = newVolumeRate;
                if(videoAdUI != null)
                    videoAdUI.setCurrentVolumeRate(newVolumeRate);
                isVolumeChanged = true;
            }
            lastChangeVolumeTime = now ;
            changeSystemVolumeRate(newVolumeRate);
            if (videoAdUI != null) {
                videoAdUI.notifyVolumeChanged(newVolumeRate);
            }
        } else {
            SLog.d(TAG(), "deltaChangeTime <= 100, skip setAdVolume.");
        }
    }

    /* range: 0 - 1 */
    private void changeSystemVolumeRate(float volumeRate){
        if (mContext == null) {
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (mMaxSystemVolume == -1 && am != null)
            mMaxSystemVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int volumeToBeChange = (int) ((mMaxSystemVolume * volumeRate));
        SLog.d(TAG(), "changeSystemVolume, maxSystemVolume: "
                + mMaxSystemVolume + ", volumeToBeChange: " + volumeToBeChange);
        changeSystemVolume(volumeToBeChange);
    }

    /**
     * Raising the volume while muted clears the mute first. Flags 0 changes STREAM_MUSIC without
     * showing the system volume UI.
     */
    private void changeSystemVolume(int progress) {
        if (mContext == null) {
            return;
        }

        if (progress>0 && mIsMute) {
        		setPlayerMute(false);
        }
        
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            try {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            } catch (Throwable t) {
                SLog.e(TAG(), t);
            }
        }
    }

    /**
     * Voice interaction follows screen state: it is reactivated on screen on and user present, and
     * deactivated on screen off.
     */
    @Override
    protected void receiveScreenOn() {
        super.receiveScreenOn();
        if (adDsrView != null) {
            adDsrView.active();
        }
    }
    
    @Override
    protected void receiveUserPresent() {
        super.receiveUserPresent();
        if (adDsrView != null) {
            adDsrView.active();
        }
    }
    
    @Override
    protected void receiveScreenOff() {
        super.receiveScreenOff();
        if (adDsrView != null) {
            adDsrView.deactive();
        }
    }

    @Override
    protected void receiveInstallStateChanged() {
        super.receiveInstallStateChanged();
        uiHandler.sendEmptyMessage(ACT_VIDEO_PLAY_MANUAL);
    }

    @Override
    protected void receiveDownloadStateChanged(String url, String apkPath, int state) {
        super.receiveDownloadStateChanged(url, apkPath, state);
        try {

            AdItem currentAdItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
            
            if (currentAdItem.isDownload()) {
                if (url != null && url.equals(currentAdItem.getDownloadItem().appDownloadUrl)) {
                    currentAdItem.getDownloadItem().savaPath = apkPath;
                    currentAdItem.getDownloadItem().state = state;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	if (videoAdUI != null) {
                                if (state == 1) {
                                    videoAdUI.updateDetail(DOWNLOADING_TEXT);
                                } else if (state == 2) {
                                	videoAdUI.updateDetail(INSTALL_APP_TEXT);
                                } else if (state == 3 || state == 4 || state == 5) {
                                	videoAdUI.updateDetail(DOWNLOAD_APP_TEXT);
                                }
                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            SLog.e(TAG(), e);
        }
    }

    /**
     * Hooks called from the countdown thread when the first item starts and on each switch.
     */
    protected void onStartAd(int index){
        SLog.d(TAG(), "onStartAd, index:" + index);
    }

    protected void onSwitchAd(int index){
        SLog.d(TAG(), "onSwitchAd, index:" + index);
    }

    /**
     * Teardown order: remove the view, restore volume outside TV, stop the countdown runnable,
     * then record view time for the current item if it was started. The load flags are reset for
     * the next load before destroy.
     */
    protected void stopAd(){
        SLog.d(TAG(), "stopAd");
        remove();
        
        if (!mIsTVApp) {
            try {
                resumeAdVolume();
            } catch (Exception e) {
                SLog.e(TAG(), e.getMessage());
            }
        }

        if (mCountDownRunnable != null) {
            try {
                mCountDownRunnable.stop();
            } catch (Throwable t) {
                SLog.e(TAG(), t);
            } finally {
                mCountDownRunnable = null;
            }

        }

        // 收集广告view_time
        if (mAdResponse != null && mAdResponse.getMediaItemStats() != null
                && mCurrentAdItemIndex < mAdResponse.getMediaItemStats().length
                && mStartLoadTime > 0) {
            mAdResponse.getMediaItemStats()[mCurrentAdItemIndex]
                    .setVideott(System.currentTimeMillis() - mStartLoadTime);
        }

        isAdLoadSuc = false; //get ready for the next load.
        isPlayed = false;
        destroy();
    }

    @Override
    protected void destroy() {
        if (mVolumeReceiver != null) {
            try {
                mContext.unregisterReceiver(mVolumeReceiver);
                mVolumeReceiver = null;
                SLog.v("unregister VolumeReceiver");
            } catch (Throwable t) {
                SLog.e(TAG(), t);
            }
        }
        if(videoAdUI != null){
            videoAdUI.onDestroy();
        }
        super.destroy();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        if (mVolumeReceiver != null) {
            try {
                if(mContext != null){
                    mContext.unregisterReceiver(mVolumeReceiver);
                }
                mVolumeReceiver = null;
                SLog.v("unregister VolumeReceiver");
            } catch (Throwable t) {
                SLog.e(TAG(), t);
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void destroyUI(){
        View rootLayout = findAdRootLayout(mAnchor);
        if(rootLayout!=null && rootLayout.getVisibility() == View.INVISIBLE){
            rootLayout.setVisibility(View.VISIBLE);
        }
        removeCallbacks(delaySetPlayerMuteRunable);

        if(adDsrView != null){
            adDsrView.destroy();
        } 

        super.destroyUI();
    }

    /**
     * Has a side effect: an accepted position becomes mLastPlayPosition, so the next identical
     * value is rejected.
     */
    private boolean isValidPosition(int position){
        if(position <= 0 || position == mLastPlayPosition){
            return false;
        } else {
            mLastPlayPosition = position;
        }
        return true;
    }

    private boolean isAdClicked(){
        return isAdClicked(mAdResponse, mCurrentAdItemIndex);
    }

    /**
     * The UI is built invisible. showAdView makes the view visible later unless mini view is
     * active.
     */
    private void initAdView() {
        createUI(this);
        setVisibility(INVISIBLE);
    }

    @Override
    public void createUI(ViewGroup adContainer) {
        try {
            if (videoAdUI == null) {
                videoAdUI = (PlayerAdUIBase) PlayerAdUIFactory.createUI(AdSetting.getApp(), mContext);
            }
            if(videoAdUI == null){
                SLog.w(TAG(), "createUI failed: playerAdUI create fail !!!");
                return;
            }
            fillVideoAdUIParams(videoAdUI);
            videoAdUI.createUI(adContainer, getAdType());
        } catch (Throwable t) {
            SLog.e(TAG(), "createUI failed", t);
        }
    }

    /**
     * The volume control is hidden only when the request's volume status is 3. Parameters are read
     * from current state, so this must run after the response is handled.
     */
    protected void fillVideoAdUIParams(PlayerAdUIBase adUI) {
        adUI.setAdRequest(mAdRequest);
        adUI.setAdResponse(mAdResponse);
        adUI.setAdItem(mCurrentAdItem);

        adUI.setShowCountDown(showCountDown());
        adUI.setShowSkip(showSkip());
        adUI.setShowVolume(mAdRequest.getVolumeStatus() != 3);
        adUI.setShouleBeExpanded(shouldBeExpanded());
        adUI.setEnableClick(mIsEnableClick);
        adUI.setIsOfflineCPD(mAdRequest.isOfflineCPD());
        adUI.setSpecialVideo(Utils.isSpecialVideo(mAdResponse));
        adUI.setWarnerVideo(Utils.isWarnerVideo(mAdResponse));
        adUI.setHBOVideo(Utils.isHBOVideo(mAdResponse));
        adUI.setVip(Utils.isVip(mAdResponse, mAdRequest));
        adUI.setTrueView(mIsCurAdTrueView);

        adUI.setCurrentVolumeRate(mCurrentVolumeRate);
        adUI.setAdTotalDuration(mAdTotalDuration);

        adUI.setListener(this);
    }

    /**
     * Sports and news apps are always expanded. Otherwise a -99 threshold falls back to the ad
     * config duration. Outside TV and offline CPD, a main video shorter than the threshold is
     * expanded unless it is a special video and the config wants such videos to have ads.
     */
    protected boolean shouldBeExpanded(){
        
        if (mIsSportsApp || mIsNewsApp) {
            return true;
        }
        
        int threshold = mAppAdConfig.getSkipAdThreshold();
        if (threshold == -99) {
            threshold = mAdConfig.getDuration();
        }

        if(!mIsTVApp
                && mAdResponse != null
                && mAdResponse.getVideoDuration() < threshold
                && !mAdRequest.isOfflineCPD()){
            SLog.d(TAG(), "video duration: " + mAdResponse.getVideoDuration() + ", skip threshold: " + threshold);
            if (!Utils.isSpecialVideo(mAdResponse) || !mAppAdConfig.shouldWarnerHaveAd()) {
                return true;
            }
        }
        return false;
    }

    protected void clickWarnerTip(){
        if(mAdListener != null){
            mAdListener.onWarnerTipClick();
        }
    }
    
    /**
     * TrueView ads skip only the current item, and only after the UI reports the skip position was
     * reached. VIP users skip all ads. Other users are passed to the listener's skip handler.
     */
    protected void clickSkipTip() {
        if(mIsCurAdTrueView) {
            if (videoAdUI != null && videoAdUI.isTrueViewSkipPosReached()) {
                SLog.d(TAG(), "skipAd while isTrueView");
                mAdMonitor.userClose = 1;
                skipCurAd(false);
            }
        } else if (Utils.isVip(mAdResponse, mAdRequest)) {
            SLog.d(TAG(), "skipAd while isVip");
            mAdMonitor.userClose = 1;
            skipCurAd(true);
        } else {
            SLog.d(TAG(), "skipAd while isNormal");
            if(mAdListener != null){
                mAdListener.onSkipAdClicked();
            }
        }
    }

}
