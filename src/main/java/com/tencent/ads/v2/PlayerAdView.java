/*
 * Base view for player ad formats that carries one ad from its load request through display, click
 * handling, landing pages and teardown. Lifecycle actions (show, hide, remove, refresh layout,
 * close landing page, destroy) are posted to uiHandler as integer message ids and run by
 * runMessageOnUiThread, and messages are dropped once mViewState reaches DESTROYED. A click goes
 * through doClick, which builds the click URLs and then tries the download, canvas, mini-program
 * and open-app paths in that order. If none of them handles it, openLandingPage picks a native
 * intent, the system browser, an SPA provider, a half-height page, a separate landing activity or
 * an in-view AdCorePage. Broadcast receivers for screen, connectivity, package, download and
 * landing events are registered on first need and unregistered in doDestroy, and their events go
 * to the MRAID rich-media view or to overridable hooks.
 */
package com.tencent.ads.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.CGIParam;
import com.tencent.ads.data.DownloadItem;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.landing.AdLandingPageActivity;
import com.tencent.ads.mraid.MraidAdView;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.plugin.RichMediaAdView;
import com.tencent.ads.provider.AdLandingPageProvider;
import com.tencent.ads.provider.AdReportProvider;
import com.tencent.ads.provider.IAdCGI;
import com.tencent.ads.provider.SpaLandingPageProvider;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdDownloader;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.PingService;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.FeatureUtils;
import com.tencent.ads.utility.OrientationDetector;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.adpage.HalfAdPage;
import com.tencent.ads.v2.adpage.RedEnvelopeRainAdPage;
import com.tencent.ads.v2.utils.GetUrlsForVidsRunnable;
import com.tencent.ads.v2.utils.UIHandler;
import com.tencent.ads.v2.videoad.VideoAdView;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdViewBase;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.common.utils.OpenAppUtil;
import com.tencent.ams.adcore.data.AdShareInfo;
import com.tencent.ams.adcore.data.SpaParams;
import com.tencent.ams.adcore.miniprogram.AdMiniProgramManager;
import com.tencent.ams.adcore.plugin.AdCoreBaseMraidAdView;
import com.tencent.ams.adcore.service.AdCoreQuality;
import com.tencent.ams.adcore.service.AppAdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.adcore.view.AdCorePage;
import com.tencent.ams.adcore.view.AdCorePageListener;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;
import com.tencent.ams.adcore.wechat.WechatManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态广告View的封装基类
 */
public abstract class PlayerAdView extends AdViewBase implements RichMediaAdView, PlayerAd,
        AdCorePageListener {
    /**
     * Base log tag; TAG() appends the runtime subclass name so logs from different ad formats can
     * be told apart.
     */
    private static final String TAG = PlayerAdView.class.getSimpleName();

    /**
     * Lifecycle states held in mViewState. close() compares against CLOSED so it runs only once,
     * and uiHandler compares against DESTROYED so it drops messages after teardown.
     */
    public enum ViewState {
        DEFAULT, RESIZED, HIDDEN, OPENED, REMOVED, CLOSED, DESTROYED
    }

    /**
     * Stays -1 until doLoadAd copies request.getAdType(). initCommonParams passes it to the
     * monitor, and handleHalfPageForSports tests it against specific type values.
     */
    protected int mAdType = -1;

    protected AdListener mAdListener;

    protected Context mContext;

    protected AdRequest mAdRequest;
    protected AdResponse mAdResponse;
    /**
     * Last error passed to fireFailedEvent. It decides whether that call schedules a destroy, and
     * initCommonParams and richMediaViewPing reset it to null.
     */
    protected ErrorCode mErrorCode = null;
    protected AdMonitor mAdMonitor;
    protected AdServiceHandler mAdServiceHandler;
    protected AppAdConfig mAppAdConfig;
    /**
     * Makes handleMonitorPing send the monitor report at most once per load; initCommonParams
     * resets it for the next load.
     */
    protected boolean hasMonitorPinged = false;
    /**
     * Set when an open-app or mini-program dialog is shown. onVisibilityChanged consumes it to
     * send a single onResumeApplied when the view becomes visible again.
     */
    private boolean mIsDialogShown = false;
    protected long mStartLoadTime = 0;
    /**
     * Records an outstanding pause, so resume() only sends onResumeApplied if pause() came first.
     */
    private boolean mIsPausing;
    protected boolean isRichMediaPinged = false;

    protected AppConfigController mAppConfigController;
    protected AdConfig mAdConfig;

    /**
     * Changed only by informAppStatus: status 1 sets it to true and status 2 sets it to false.
     */
    protected boolean mIsAppBackground = false;
    /**
     * Set from AdSetting.getApp() in initialize. mIsTVApp makes onSizeChanged skip orientation
     * handling, and mIsSportsApp enables handleHalfPageForSports.
     */
    protected boolean mIsTVApp = false, mIsNewsApp = false, mIsSportsApp = false,
            mIsVideoApp = false;

    /**
     * While true, doLoadAd fails the load with code 121; setMiniView toggles it together with the
     * view's visibility.
     */
    protected boolean mIsMiniView = false;
    protected boolean mIsEnableClick = true;

    /**
     * In-view landing page. initAdPage creates it lazily and reuses it while it is non-null.
     * initCommonParams clears it, and openHalfLandPage closes and clears it so that a page of the
     * right class gets built.
     */
    protected AdCorePage mAdPage = null;
    /**
     * Created on the main thread by showMraidAdView and destroyed by removeRichMediaView. The
     * screen, network and landing callbacks forward to it only while it is non-null.
     */
    protected AdCoreBaseMraidAdView mBaseMraidAdView;
    /**
     * Each receiver is created and registered at first need and set back to null after doDestroy
     * unregisters it, so the null checks prevent a second registration of the same receiver.
     */
    private BroadcastReceiver mScreenLockReceiver, mConnectionChangeReceiver,
            mInstallReceiver, mDownloadReceiver, mLandingReceiver;

    /**
     * Latest dialog returned by the open-app or mini-program helpers; dismissOpenDialog closes it
     * only while it is showing.
     */
    protected Dialog openAdDialog;

    // 画中画状态
    protected int mPicInPicState = -1;  // -1 默认，0 正常，1 画中画

    protected ViewState mViewState = ViewState.DEFAULT;

    /**
     * Container given to attachTo, after findAnchor. It is the starting point for the tag lookups
     * of the root, lower and landing containers, and destroyUI clears it.
     */
    protected ViewGroup mAnchor;
    /**
     * Starts at -1 so the first portrait or landscape reading in onSizeChanged always posts a
     * layout refresh.
     */
    protected int lastOrientation = -1;

    protected boolean isAdPrepared;

    /**
     * Carries lifecycle work as message ids to runMessageOnUiThread. A message that arrives after
     * doDestroy, such as a late show() or hide() sent after the queue was cleared, is logged and
     * dropped instead of touching the released view.
     */
    protected Handler uiHandler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (mViewState == ViewState.DESTROYED) {
                SLog.d(TAG(), "uiHandler handleMessage(" + msg.what + ") cancel: "
                        + "mViewState == ViewState.DESTROYED");
                return;
            }
            runMessageOnUiThread(msg.what);
        }
    };

    /**
     * Example: for a subclass named X this returns "PlayerAdView (X)", so every log line names the
     * concrete ad format.
     */
    private String TAG() {
        return TAG + " (" + getClass().getSimpleName() + ")";
    }

    /**
     * Maps uiHandler message ids to actions: 1010 and 1011 refresh the layout for landscape and
     * portrait, 1002 shows, 1005 removes, 1003 and 1004 toggle VISIBLE and GONE, 1112 closes the
     * in-view landing page and 1110 tears the view down. Unknown ids are ignored; subclasses can
     * override this to handle more ids.
     */
    protected void runMessageOnUiThread(int what) {
        SLog.d(TAG(), "runMessageOnUiThread messageId:" + what);
        switch (what) {
            case 1010: // 横屏刷新布局
                refreshLayout(Configuration.ORIENTATION_LANDSCAPE);
                break;
            case 1011: // 竖屏刷新布局
                refreshLayout(Configuration.ORIENTATION_PORTRAIT);
                break;
            case 1002: // 显示广告
                showAdView();
                break;
            case 1005: // 移除广告
                removeAdView();
                break;
            case 1003: // 显示
                setVisibility(View.VISIBLE);
                break;
            case 1004: // 隐藏
                setVisibility(View.GONE);
                break;
            case 1112: // 关闭落地页
                if (mAdPage != null) {
                    mAdPage.closeLandingView();
                }
                break;
            case 1110: // 销毁
                doDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * initialize() runs in the constructor, so global parameters, the cookie store and the config
     * singletons are ready before any loadAd call.
     */
    public PlayerAdView(Context context) {
        super(context);
        this.mContext = context;

        initialize();
    }

    /**
     * 进入主线程运行
     *
     * @param runnable
     */
    protected void runOnUiThread(Runnable runnable) {
        // Always posts through a new main-looper Handler, even when already on the main thread, so
        // the runnable runs on a later loop turn and never inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Wraps doLoadAd so that any Throwable from the load logic, including a subclass override, is
     * logged and never reaches the host app.
     */
    @Override
    public void loadAd(AdRequest request) {
        try {
            doLoadAd(request);
        } catch (Throwable e) {
            SLog.e(TAG(), "loadAd failed", e);
        }
    }

    /**
     * A null request fails with code 113 and returns before any field changes. Otherwise the
     * request and its type are stored, per-load state is reset in initCommonParams, and the view
     * is marked unclickable. A mini view then fails with 121, and because 121 is not 101,
     * fireFailedEvent also schedules destroy().
     */
    protected void doLoadAd(AdRequest request) {
        SLog.d(TAG(), "loadAd: " + request);

        if (request == null) {
            fireFailedEvent(new ErrorCode(113, "request is null or vid is null or vid is empty."));
            return;
        } else {
            mAdRequest = request;
            mAdType = request.getAdType();
        }

        initCommonParams(request);

        request.markOffline();  // 标记离线AD
        setClickable(false);

        if (mIsMiniView) {
            fireFailedEvent(new ErrorCode(121, "no ad due to mini view."));
        }
    }

    /**
     * Returns true at once when the play controller records a no-ad-for-crash state; otherwise the
     * answer depends on how long ago this vid was last played. Example with an interval of 30
     * (seconds, since it is multiplied by 1000): played 10 s ago gives diff 10000, which is above
     * 1000 and below 30000, so true. Played 0.5 s ago, 40 s ago, or never gives false.
     */
    protected boolean isContinuePlay(AdRequest request) {
        // 是否是因为crash造成的无广告
        if (AdPlayController.getInstance().isNoAdForCrash()) {
            return true;
        }

        boolean enableContinuousPlay = true; // 标记能否连播

        // Live streams use a separate configured interval from on-demand videos.
        boolean isLive = (request.getLive() == 1) ? true : false;

        AdPlayController.AdPlayInfo lastPlayInfo = AdPlayController.getInstance().getLastPlayedInfo(
                request.getVid());
        if (lastPlayInfo != null) {
            long vidPlayInterval = 0;
            if (isLive)
                vidPlayInterval = AdConfig.getInstance().getLiveVidPlayInterval();
            else
                vidPlayInterval =
                        AdConfig.getInstance().getVidPlayInterval();

            long lastPlayedDate = lastPlayInfo.getLastPlayedDate().getTime();
            long diff = System.currentTimeMillis() - lastPlayedDate;
            SLog.d(TAG(), "isContinuePlay - diff: " + diff + ", expDuration: "
                    + (vidPlayInterval * 1000));
            // A gap of one second or less is treated as the same playback event and not as a
            // continued play.
            if (diff <= 1000) {
                // 播放时间差小于1s时不连播
                enableContinuousPlay = false;
            } else if (diff < vidPlayInterval * 1000) {
                // 可以连播 时间间隔未达到
            } else {
                enableContinuousPlay = false;
            }
        } else { // 第一次使用该vid
            enableContinuousPlay = false;
        }
        return enableContinuousPlay;
    }

    /**
     * Keeps the response after base processing, because fireFailedEvent's VIP check and the
     * click-URL builders read mAdResponse.
     */
    @Override
    public void handlerAdResponse(AdResponse response) {
        super.handlerAdResponse(response);

        mAdResponse = response;
    }

    /**
     * 1. 根据request初始化所有属性
     * 2. 初始化监控对象
     */
    protected void initCommonParams(AdRequest request) {
        if (request == null) {
            return;
        }

        if (mAdListener != null) {
            request.setAdListener(mAdListener);
        }
        mAdRequest = request;

        mAdMonitor = request.getAdMonitor();

        // Refreshes the config before the monitor setup below reads any of it.
        mAdConfig.update();
        // 启动广告上报线程
        PingService.getInstance().start();

        // Type 7 initialises the request's own monitor up front, independently of the preload
        // check below.
        if (request.getAdType() == 7) {
            mAdMonitor.init();
        }

        // No preload: the request's own monitor starts fresh and is flagged as not preloaded.
        if (!AdStore.getInstance().hasPreLoadAd(request)) {
            mAdMonitor.init();
            mAdMonitor.setPreLoad(false);
        } else {
            // If the preload item or its request is null, the request's own monitor is kept but is
            // still flagged as preloaded below.
            LoadAdItem preloadItem = AdStore.getInstance().getPreLoadAd(request);
            if (preloadItem != null && preloadItem.getAdRequest() != null) {
                // 同步reqid
                request.setRequestId(preloadItem.getAdRequest().getRequestId());
                mAdMonitor = preloadItem.getAdRequest().getAdMonitor();
            }
            mAdMonitor.setPreLoad(true);

            mAdMonitor.setRequestId(request.getRequestId());
            mAdMonitor.setStartReqTime(System.currentTimeMillis());
        }

        // Runs after both branches so the monitor carries the request's id whichever path was
        // taken.
        mAdMonitor.setRequestId(request.getRequestId());

        // Request info goes in first and report info second, so for a duplicate key putAll leaves
        // the report-info value in the map.
        Map<String, String> otherInfoMap = new HashMap<String, String>();
        if (request.getRequestInfoMap() != null) {
            otherInfoMap.putAll(request.getRequestInfoMap());
        }
        if (request.getReportInfoMap() != null) {
            otherInfoMap.putAll(request.getReportInfoMap());
        }
        mAdMonitor.setOtherInfo(otherInfoMap);
        mAdMonitor.setAdType(mAdType, request.isOfflineCPD());
        mAdMonitor.setTpid(request.getSingleRequestInfo("tpid"));
        // Clears the previous load's response, landing page, error and ping flag so a reused view
        // doesn't report stale data.
        mAdResponse = null;
        mAdPage = null;
        mErrorCode = null;
        hasMonitorPinged = false;
        isAdLoadingFinished = false;
    }

    @Override
    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    public AdListener getAdListener() {
        return mAdListener;
    }

    /**
     * 获取当前广告的类型
     *
     * @return
     */
    public int getAdType() {
        return this.mAdType;
    }

    /**
     * 获取此次加载的请求信息
     *
     * @return
     */
    public AdRequest getAdRequest() {
        return mAdRequest;
    }

    public AdResponse getAdResponse() {
        return mAdResponse;
    }

    /**
     * 设置是否进入小窗口
     *
     * @param enabled
     */
    @Override
    public void setMiniView(boolean enabled) {
        // The flag changes at once, but the visibility change is posted: 1004 sets GONE and 1003
        // sets VISIBLE.
        if (enabled) {
            mIsMiniView = true;
            uiHandler.sendEmptyMessage(1004);
        } else {
            mIsMiniView = false;
            uiHandler.sendEmptyMessage(1003);
        }
    }

    /**
     * 返回与AD有关的参数
     */
    @Override
    public String getParams() {
        String params = "";
        try {
            AdItem adItem = getCurrentAdItem();
            if (adItem != null && adItem.isRichMediaAd()) {
                params = adItem.getControlParams();
            }
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent ev) {
        return false;
    }

    /**
     * 获取当前播放广告的位置
     */
    @Override
    public int getPlayedPosition() {
        // Delegates to the listener's reported play position, and reports 0 when no listener is
        // set.
        if (mAdListener != null) {
            return mAdListener.reportPlayPosition();
        }
        return 0;
    }

    /**
     * mraid 命令实现
     */
    @Override
    public void setObjectViewable(int mode, boolean visible) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean hasLandingView() {
        // Only the in-view AdCorePage is checked; a landing activity started by intent isn't
        // tracked here.
        if (mAdPage != null) {
            return mAdPage.hasLandingView();
        } else {
            SLog.d(TAG(), "hasLandingView false");
            return false;
        }
    }

    @Override
    public void closeLandingView() {
        // Only posts message 1112, so callers on any thread don't close the page directly; the
        // close runs when the handler processes it.
        uiHandler.sendEmptyMessage(1112);
    }

    @Override
    public void informAppStatus(int status) {
        // 1 means the app went to the background and 2 means it returned; any other code is only
        // logged.
        if (status == 1) {
            mIsAppBackground = true;
        } else if (status == 2) {
            mIsAppBackground = false;
        } else {
            SLog.w(TAG(), "informAppStatus called with invalid status code");
        }
    }

    @Override
    public void informPlayerStatus(int state) {
        SLog.i(TAG(), "informPlayerStatus: " + state);
    }

    @Override
    public void close() {
        SLog.d(TAG(), "close");

        // remove() sets REMOVED, and this then overwrites it with CLOSED so a second close() does
        // nothing. The actual detach happens later, when message 1005 is handled.
        if (mViewState != ViewState.CLOSED) {
            SLog.d(TAG(), "closed");
            remove();

            mViewState = ViewState.CLOSED;
        }
    }

    /**
     * 移除View
     */
    protected void remove() {
        SLog.d(TAG(), "remove");

        // The state changes synchronously, but removeAdView runs only when message 1005 is
        // handled.
        mViewState = ViewState.REMOVED;
        uiHandler.sendEmptyMessage(1005);
    }

    /**
     * 设置是否能点击
     *
     * @param enabled
     */
    @Override
    public void setEnableClick(boolean enabled) {
        mIsEnableClick = enabled;
    }

    /**
     * 设置广告回调处理Handler
     *
     * @param handler
     */
    @Override
    public void setAdServieHandler(AdServiceHandler handler) {
        mAdServiceHandler = handler;
    }

    /**
     * A handler set on this view wins; the global handler in AppAdConfig is only the fallback.
     */
    protected AdServiceHandler getVideoAdServieHandler() {
        // 首先获取当前View设置的AdServiceHandler
        if (mAdServiceHandler != null) {
            return mAdServiceHandler;
        }

        // 如果没有才获取全局静态配置中的AdServiceHandler
        return mAppAdConfig.getAdServiceHandler();
    }

    @Override
    public void attachTo(ViewGroup anchor) {
        SLog.d(TAG(), "attachTo");

        // Tags the current item with page name, loid and channel before anything else.
        // String.valueOf turns a missing strategy into "null", so equals() never sees null.
        // Example: page name "video_list" gives loid 1000, and any other name gives 1001.
        AdItem adItem = getCurrentAdItem();
        if (adItem != null) {
            if (getAdRequest() != null) {
                adItem.setPageName(String.valueOf(getAdRequest().getAppStrategy("PagesName")));
                adItem.setLoid(adItem.getPageName().equals("video_list") ? 1000 : 1001);
                adItem.setChannel(getAdRequest().getSingleRequestInfo("channelId"));
            }
        }

        // 重复性检查，防止广告被重复添加
        if (mAnchor != null) {
            if (this.getParent() == mAnchor) {
                // 广告已经在当前anchor中附着，没有必要再进行UI初始化
                return;
            }
        }

        mAnchor = findAnchor(anchor);

        // Without a context, the host's top activity is used so that showUI and later landing
        // pages have one to work with.
        if (mContext == null && getVideoAdServieHandler() != null) {
            mContext = getVideoAdServieHandler().getHostAppTopActivity();
        }

        // Posts message 1002 and marks the state OPENED; the exposure report below runs before the
        // view is actually built.
        showUI();

        AdReportProvider adReportProvider = PlayerAdManager.getAdReportProvider();
        if (adReportProvider != null) {
            adReportProvider.onAdExposure(mContext, adItem);
        }
    }

    /**
     * Hook for subclasses to swap in a different container; the base returns the given anchor
     * unchanged.
     */
    protected ViewGroup findAnchor(ViewGroup anchor) {
        return anchor;
    }

    /**
     * Searches the whole window from the anchor's root view for the "player_ad_root_layout" tag.
     * As a side effect it makes the match VISIBLE, and it returns null for a missing anchor or a
     * match that isn't a ViewGroup.
     */
    protected ViewGroup findAdRootLayout(ViewGroup anchor) {
        if (anchor == null) {
            return null;
        }
        View root = anchor.getRootView();
        if (root == null) {
            return null;
        }
        View findObj = root.findViewWithTag("player_ad_root_layout");
        if (findObj != null) {
            if (findObj instanceof ViewGroup) {
                findObj.setVisibility(View.VISIBLE);
                return (ViewGroup) findObj;
            }
        }
        return null;
    }

    /**
     * Same lookup as findAdRootLayout, but for the "lower_player_ad_root_layout" tag; it also
     * makes the match visible.
     */
    protected ViewGroup findAdRootLowerLayout(ViewGroup anchor) {
        if (anchor == null) {
            return null;
        }
        View root = anchor.getRootView();
        if (root == null) {
            return null;
        }
        View findObj = root.findViewWithTag("lower_player_ad_root_layout");
        if (findObj != null) {
            if (findObj instanceof ViewGroup) {
                findObj.setVisibility(View.VISIBLE);
                return (ViewGroup) findObj;
            }
        }
        return null;
    }

    /**
     * Global parameters are set up before the app type is read and the config singletons are
     * fetched. The switch sets the flag matching AdSetting.getApp(), and any other app value
     * leaves the flags false.
     */
    protected void initialize() {
        initGlobalParams(mContext);

        mIsTVApp = false;
        mIsNewsApp = false;

        mIsVideoApp = false;
        switch (AdSetting.getApp()) {
            case TV:
                mIsTVApp = true;
                break;
            case NEWS:
                mIsNewsApp = true;
                break;
            case VIDEO:
                mIsVideoApp = true;
                break;
            case SPORTS:
                mIsSportsApp = true;
                break;
            default:
                break;
        }

        mAppConfigController = AppConfigController.getInstance();
        mAdConfig = AdConfig.getInstance();
        mAppAdConfig = AppAdConfig.getInstance();
    }

    private void initGlobalParams(Context context) {
        Utils.initParams(context);
        // GINGERBREAD is API 9, so the cookie store is only initialised on 2.3 and later;
        // doDestroy uses the same bound when it saves the cookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)        // 必须是2.3的版本才放到初始化cookie
        {
            AdCookie.getInstance().initCookie();
        }
        AdConfig.getInstance().init();
    }

    /**
     * The base has no current item and returns null. Subclasses override this, and attachTo,
     * getParams, viewMore, richMediaClickPing and onH5StageReady all depend on it.
     */
    protected AdItem getCurrentAdItem() {
        return null;
    }

    /**
     * A null item array or an out-of-range index throws inside the try and is turned into false.
     */
    protected boolean isDownloadAd(AdResponse response, int index) {
        try {
            if (response != null) {
                AdItem[] adItemArray = response.getAdItemArray();
                return isDownloadAd(adItemArray[index]);
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * An item counts as a download ad when it is flagged as a download or carries SPA params with
     * spaType 2.
     */
    protected boolean isDownloadAd(AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        if (adItem.isDownload()) {
            return true;
        }
        if (adItem.getSpaParams() != null) {
            if (adItem.getSpaParams().spaType == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either the horizontal or the vertical canvas URL passes Utils.isHttpUrl.
     */
    private boolean isCanvasAd(AdResponse response, int index) {
        if (response != null && response.getAdItemArray() != null) {
            AdItem[] adItemArray = response.getAdItemArray();
            String url1 = adItemArray[index].getCanvasHorizontalUrl();
            String url2 = adItemArray[index].getCanvasVerticalUrl();
            if (Utils.isHttpUrl(url1) || Utils.isHttpUrl(url2)) {
                return true;
            }
        }
        return false;
    }

    protected void show() {
        SLog.d(TAG(), "show");
        uiHandler.sendEmptyMessage(1003);
    }

    protected void hide() {
        SLog.d(TAG(), "hide");
        uiHandler.sendEmptyMessage(1004);
    }

    /**
     * 添加UI
     */
    protected void showUI() {
        // The state becomes OPENED at once, while showAdView runs later when message 1002 is
        // handled.
        uiHandler.sendEmptyMessage(1002);
        mViewState = ViewState.OPENED;
    }

    protected void showMraidAdView(String richMediaUrl, boolean isPreloadView,
                                   FrameLayout container, FrameLayout lowerContainer) {
        // Convenience overload that uses MRAID mode 0.
        showMraidAdView(richMediaUrl, isPreloadView, container, lowerContainer,
                0);
    }

    /**
     * 显示mraid广告
     *
     * @param richMediaUrl richMediaUrl
     * @param isPreloadView 是否是需要预加载的view
     * @param layout 放置mraid广告的容器
     * @param bottomLayout 底部容器
     */
    protected void showMraidAdView(final String richMediaUrl, final boolean isPreloadView,
                                   final FrameLayout layout, final FrameLayout bottomLayout, final int mraidMode) {
        if (mScreenLockReceiver == null) {
            mScreenLockReceiver = new ScreenLockReceiver();
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

                mContext.registerReceiver(mScreenLockReceiver, intentFilter);
                SLog.v(TAG(), "registerScreenLockReceiver:");
            } catch (Throwable e) {
            }
        }

        if (mConnectionChangeReceiver == null) {
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
            try {
                IntentFilter intentFilter = new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION);

                mContext.registerReceiver(mConnectionChangeReceiver,
                        intentFilter);
                SLog.v(TAG(), "registerConnectionChangeReceive:");
            } catch (Throwable e) {
            }
        }

        SLog.d(TAG(), "richMediaUrl: " + richMediaUrl);

        WorkThreadManager.getInstance().getImmediateThreadPool().execute(new Thread() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SLog.d(TAG(), "context to createMraidAdView: " + mContext);
                        // If no context is available by the time the post runs, the rich-media
                        // view is silently not created.
                        if (mContext == null) {
                            return;
                        }

                        mBaseMraidAdView = new MraidAdView(mContext, PlayerAdView.this,
                                bottomLayout, getVideoAdServieHandler(), isPreloadView,
                                false, mraidMode);
                        mBaseMraidAdView.loadRichAdUrl(richMediaUrl);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        // Index 0 puts the MRAID view first among the layout's children, so it is
                        // drawn beneath the views already there.
                        layout.addView(mBaseMraidAdView, 0, params);
                    }
                });
            }
        });
    }

    /**
     * resume() runs first so that a pause the rich media requested is released (the listener gets
     * onResumeApplied if a pause was pending) before the MRAID view is destroyed.
     */
    protected void removeRichMediaView() {
        resume();

        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.destroy();
            mBaseMraidAdView = null;
        }
    }

    /**
     * Hook run for message 1002; the base only logs, and subclasses build the visible ad here.
     */
    protected void showAdView() {
        SLog.d(TAG(), "showAdView");
    }

    /**
     * Clears this view's children and then detaches it from its parent; it does nothing if the
     * view isn't attached.
     */
    protected void removeAdView() {
        SLog.d(TAG(), "removeAdView");

        if (this.getParent() != null) {
            this.removeAllViews();
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // The video app reads the screen orientation directly, while other apps derive it from the
        // new and old sizes. A refresh is posted only when the orientation differs from the last
        // one seen. Example: last -1 and portrait posts 1011; a later size change that is still
        // portrait posts nothing.
        if (mIsTVApp) {
            return;
        }

        int orientation = (AdSetting.getApp() == AdCoreSetting.APP.VIDEO) ?
                OrientationDetector.getScreenOrientation(getContext()) :
                    OrientationDetector.getScreenOrientation(getContext(), width, height, oldwidth,
                            oldheight);

        // 画中画状态不处理该事件，直接返回
        if (SystemUtil.isStandByPictureInPicture() &&
                getContext() instanceof Activity) {
            if (((Activity) getContext()).isInPictureInPictureMode()) {
                setPicInPicState(1);
                if (this instanceof VideoAdView) {
                    ((VideoAdView) this).triggerMiniMode(8);
                }
                return;
            } else {
                if (mPicInPicState == 1) {
                    setPicInPicState(0);
                    return;
                }
            }
        }

        SLog.d(TAG(), "onSizeChanged orientation: " + orientation + ", size w: " + width + ", h: "
                + height + ", oldw: " + oldwidth + ", oldh: " + oldheight);
        if (lastOrientation != orientation) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                handlePortrait();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handleLandscape();
            }

        }
        lastOrientation = orientation;
    }

    protected void setPicInPicState(int state) {
        this.mPicInPicState = state;
    }

    private void handleLandscape() {
        SLog.d(TAG(), "handleLandscape");

        uiHandler.sendEmptyMessage(1010);
    }

    private void handlePortrait() {
        SLog.d(TAG(), "handlePortrait");

        uiHandler.sendEmptyMessage(1011);
    }

    /**
     * The orientation argument is only logged; the method only matches this view's height to its
     * parent's. Example: parent 1080 and self 608 set params.height to 1080 and request a layout.
     * It does nothing when detached, when the heights already match or when there are no layout
     * params, and the cast expects FrameLayout.LayoutParams.
     */
    protected void refreshLayout(int orientation) {
        SLog.d(TAG(), "refreshLayout orientation: " + orientation);

        if (this.getParent() == null) {
            return;
        } else {
            ViewGroup parent = (ViewGroup) this.getParent();

            int parentHeight = parent.getHeight();
            int height = this.getHeight();
            SLog.d(TAG(), "parent height: " + parentHeight + ", self height: " + height);

            if (parentHeight != height) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                if (params != null) {
                    params.height = parentHeight; // 用父窗口的高度来修改
                    requestLayout();
                }
            }
        }
    }

    protected void handleMonitorPing() {
        SLog.d(TAG(), "handleMonitorPing");
        // Sends the monitor report once per load; doDestroy calls this, so a load that never
        // reported still reports at teardown.
        if (!hasMonitorPinged) {
            AdPing.doMonitorPing(mAdMonitor);
            hasMonitorPinged = true;
        }
    }

    protected void handleExposurePing(AdRequest request, int mediaConfigIndex, int mediaConfigCount,
                                      boolean lastCountdown, boolean landscape) {
        AdPing.handleExposurePing(request, mediaConfigIndex, mediaConfigCount, lastCountdown,
                landscape);
    }

    protected void handleClickPing(ReportClickItem[] reportClickItemArray) {
        AdPing.doClickPing(reportClickItemArray);
    }

    @Override
    public void fireFailedEvent(ErrorCode errorCode) {
        SLog.d(TAG(), "fireFailedEvent: " + errorCode);
        super.fireFailedEvent(errorCode);

        mErrorCode = errorCode;

        if (mAdListener != null) {
            if (errorCode != null) {
                if (errorCode.getCode() == 101
                        && Utils.isVip(mAdResponse, mAdRequest)
                        && !Utils.isSpecialVideo(mAdResponse)) {
                    mAdListener.onFailed(new ErrorCode(200,
                            "User is vip."));
                } else {
                    mAdListener.onFailed(errorCode);
                }
            }
        }

        if (mErrorCode == null || mErrorCode.getCode() != 101) {
            // 释放掉没必要的资源
            destroy();
        }
    }

    @Override
    public void setRichmediaVideoPlaying(boolean isPlaying) {
        SLog.d(TAG(), "setRichmediaVideoPlaying, isPlaying: " + isPlaying);
        // Checks first that the listener implements onCustomCommand(String, Object), so listener
        // implementations without that method are never called with it.
        if (mAdListener != null
                && FeatureUtils.isSupportAdListener(mAdListener, "onCustomCommand",
                String.class, Object.class)) {
            mAdListener.onCustomCommand("IS_RICHMEDIA_VIDEO_PLAYING", isPlaying);
        }
    }

    /**
     * Drops the anchor and closes any open-app or mini-program dialog still showing.
     */
    protected void destroyUI() {
        SLog.d(TAG(), "destroyUI");

        mAnchor = null;

        dismissOpenDialog();
    }

    /**
     * Also removes the listener from the request, so callbacks through the request stop reaching
     * the listener after teardown.
     */
    protected void destroyVariable() {
        SLog.d(TAG(), "destroyVariable");

        if (mAdRequest != null) {
            mAdRequest.setAdListener(null);
        }

        mAdListener = null;
    }

    /**
     * Returns at once if already destroyed. Teardown order: cancel the request, unregister each
     * receiver (a failure is swallowed and leaves the field set), send the final monitor report,
     * save the cookie in the background, then drop the listener and UI references. DESTROYED is
     * set before the queue is cleared, so messages posted later are dropped by uiHandler.
     */
    protected void doDestroy() {
        SLog.d(TAG(), "doDestroy");

        if (mViewState == ViewState.DESTROYED) {
            SLog.d(TAG(), "mViewState is destroyed");
            return;
        }

        cancelRequestAd();

        if (mScreenLockReceiver != null) {
            try {
                mContext.unregisterReceiver(mScreenLockReceiver);

                mScreenLockReceiver = null;
                SLog.v("unregister ScreenLockReceiver");
            } catch (Throwable e) {
            }
        }
        if (mConnectionChangeReceiver != null) {
            try {
                mContext.unregisterReceiver(mConnectionChangeReceiver);

                mConnectionChangeReceiver = null;
                SLog.v("unregister ConnectionChangeReceiver");
            } catch (Throwable e) {
            }
        }
        // The landing receiver was registered with LocalBroadcastManager, so it must be
        // unregistered there rather than on the context.
        if (mLandingReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext)
                        .unregisterReceiver(mLandingReceiver);

                mLandingReceiver = null;
                SLog.v("unregister mLandingReceiver");
            } catch (Throwable e) {
            }
        }
        if (mInstallReceiver != null) {
            try {
                mContext.unregisterReceiver(mInstallReceiver);

                mInstallReceiver = null;
                SLog.v("unregister InstallReceiver");
            } catch (Throwable e) {
            }
        }
        if (mDownloadReceiver != null) {
            try {
                mContext.unregisterReceiver(mDownloadReceiver);

                mDownloadReceiver = null;
                SLog.v("unregister mDownloadReceiver");
            } catch (Throwable e) {
            }
        }

        handleMonitorPing();

        // 后台保存cookie
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                WorkThreadManager.getInstance().getBackgroundThreadPool().execute(
                        new SaveCookieRunnable());
            } catch (Throwable e) {
                SLog.e(TAG(), e.getMessage());
            }
        }

        destroyVariable();
        destroyUI();

        mViewState = ViewState.DESTROYED;

        // Discards any show, hide or layout messages still queued behind message 1110.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Save the cookie into local storage
     */
    private static class SaveCookieRunnable implements Runnable {

        @Override
        public void run() {
            AdCookie.getInstance().saveCookie();
        }
    }

    /**
     * 释放所有资源
     */
    protected void destroy() {
        // Only posts message 1110; doDestroy runs when it is handled, so callers carry on before
        // the teardown has happened.
        SLog.d(TAG(), "destroy");

        uiHandler.sendEmptyMessage(1110);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Overridable source of the click URL; null for a null item, which makes doClick and viewMore
     * skip the landing page.
     */
    protected String getAdClickUrl(AdItem adItem) {
        if (adItem == null) {
            return null;
        }
        return adItem.getClickUrl();
    }

    protected void doClick(AdResponse adResponse, int index) {
        doClick(adResponse, index, 0);
    }

    /**
     * Proceeds only when the index is within the item array, the item has a click URL, and
     * isAdClicked allows it; otherwise a warning is logged.
     */
    protected void doClick(AdResponse adResponse, int index, int click_source) {
        String clickUrl = null;
        if (adResponse != null && adResponse.getAdItemArray().length > index) {
            clickUrl = getAdClickUrl(adResponse.getAdItemArray()[index]);
        }
        if (clickUrl != null && isAdClicked(adResponse, index)) {
            doClick(clickUrl, adResponse, index, null, click_source);
        } else {
            SLog.w(TAG(), "doClick cancel: url is null or is not clickable ad");
        }
    }

    protected void doClick(String url, AdResponse adResponse, int index,
                           ReportClickItem[] reportClickItemArray) {
        doClick(url, adResponse, index, reportClickItemArray, 0);
    }

    /**
     * Builds two URLs: finalClickUrl for the click report and landing page, and a variant whose
     * host is replaced by the SSP click URL. For SPA orders the template is filled on the raw URL
     * and only the variant gets the page-name params. Otherwise the click params go on first and
     * the variant is derived from the result. The download, canvas, mini-program and open-app
     * paths are then tried in that order before the landing page.
     */
    protected void doClick(String url, AdResponse adResponse, int index,
                           ReportClickItem[] reportClickItemArray, int click_source) {
        final AdItem adItem = adResponse.getAdItemArray()[index];
        if (adItem == null) {
            return;
        }

        if (AdSetting.isSports()) {
            AdReportProvider adReportProvider = PlayerAdManager.getAdReportProvider();
            if (adReportProvider != null) {
                adReportProvider.onAdClicked(mContext, adItem, click_source);
            }
        }

        int lcount = adItem.getLcount();
        boolean isSpaOrder = adItem.isSpaOrder();
        String finalClickUrl;
        String finalClickUrlForLadingPage;
        if (isSpaOrder) {
            finalClickUrl = AdPing.replaceUrlTemplate(url, "", adItem.getChannel());
            finalClickUrlForLadingPage = AdPing.replaceHostUrl(url, AdParam.SSP_CLICK_URL);
            finalClickUrlForLadingPage = InternetService.createUrl(finalClickUrlForLadingPage,
                    AdPing.getPageNameMap(adItem), false,
                    adResponse.getAdRequest().getRequestId());
        } else {
            finalClickUrl = InternetService.createUrl(url, AdPing.getClickMap(adResponse, lcount), true,
                    adResponse.getAdRequest().getRequestId());
            finalClickUrl = AdPing.replaceUrlTemplate(finalClickUrl, "", adItem.getChannel());
            finalClickUrlForLadingPage = AdPing.replaceHostUrl(finalClickUrl, AdParam.SSP_CLICK_URL);
        }

        if (isDownloadAd(adResponse, index)) {
            handlerDownloadAdClick(adItem, finalClickUrl, finalClickUrlForLadingPage, adResponse, index,
                    reportClickItemArray, click_source);
            return;
        }
        if (isCanvasAd(adResponse, index)) {
            handlerCanvasAdClick(adItem, finalClickUrl, finalClickUrlForLadingPage, reportClickItemArray);
            return;
        }

        // If the mini-program is enabled but WechatManager reports the app missing, a doMindPing
        // report is sent and the click falls through to the remaining paths.
        boolean isWechatMiniProgramAd = AdMiniProgramManager.getInstance().isOpenWeChatMiniProgramEnable(adItem);
        if (isWechatMiniProgramAd) {
            if (WechatManager.getInstance().isWeixinInstalled()) {
                handlerWeChatMiniProgramAdClick(adItem, finalClickUrl, reportClickItemArray);
                AdPing.pingUrl(finalClickUrl);
                AdPing.pingUrl(finalClickUrlForLadingPage);
                handleClickPing((reportClickItemArray == null) ? adItem.getReportClickItems() :
                        reportClickItemArray);
                return;
            } else {
                AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000011");
            }
        } else if (OpenAppUtil.isOpenAppEnable(adItem, mContext)) {
            // Only a created dialog counts as handled; when handlerOpenAppAdClick returns false,
            // the click continues to the landing page below.
            boolean dealOpenAppResult = handlerOpenAppAdClick(adItem);
            if (dealOpenAppResult) {
                AdPing.pingUrl(finalClickUrl);
                AdPing.pingUrl(finalClickUrlForLadingPage);
                handleClickPing((reportClickItemArray == null) ? adItem.getReportClickItems() :
                        reportClickItemArray);
                return;
            }
        }
        // Reaching this point with open-app enabled means the app path didn't handle the click, so
        // code 1000019 is reported to both the SSP and the doMindPing endpoints.
        if (adItem.isOpenAppEnable()) {
            Map<String, String> params = new HashMap<>();
            if (isSpaOrder) {
                params.put("creative_id", adItem.getSpaParams().spaAid);
            }
            AdPing.doMingSspPing(adResponse, String.valueOf(adItem.getOid()), "1000019", params, adItem);
            AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000019", params);
        }

        // SPA clicks get the ping params and are resolved asynchronously by the SPA provider. The
        // landing page opens only in onSuccess; onFail does nothing, and without a provider
        // nothing opens. Non-SPA clicks ping only the SSP variant here; openLandingPage handles
        // the third-party pings.
        if (adItem.getSpaParams() != null) {
            finalClickUrl = AdPing.appendPingQueryParam(finalClickUrl, mAdResponse, adItem.getLcount(),
                    mAdMonitor.getRequestId());
            if (PlayerAdManager.getSpaAdCoreProvider() != null) {
                PlayerAdManager.getSpaAdCoreProvider().getCGIUrl(new CGIParam(finalClickUrl,
                        AdPing.replaceHostUrl(finalClickUrl, AdParam.SSP_CLICK_URL), false, adItem.getLcount(), "0"),
                        new IAdCGI() {
                            @Override
                            public void onSuccess(String url, String clickId) {
                                SLog.d(TAG(), "doClick: " + url);

                                openLandingPage(url, true, adItem, null, clickId);
                            }

                            @Override
                            public void onFail(int code, String clickId) {
                            }
                        });
            }
        } else {
            SLog.d(TAG(), "doClick: " + finalClickUrl);
            AdPing.pingUrl(finalClickUrlForLadingPage);
            openLandingPage(finalClickUrl, false, adItem, reportClickItemArray);
        }
    }

    /**
     * Registers the install and download receivers once per view; the download receiver is
     * registered as not exported on API 33 and later. SPA items are resolved through the provider
     * and return without pinging here. Other items ping both URLs and the third-party trackers,
     * then act on downloadItem.type.
     */
    protected void handlerDownloadAdClick(final AdItem adItem, String finalClickUrl, String finalClickUrlForLadingPage,
            final AdResponse adResponse, int index, ReportClickItem[] reportClickItemArray, int click_source) {
        if (mInstallReceiver == null) {
            mInstallReceiver = new InstallReceiver();
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                intentFilter.addDataScheme("package");

                mContext.registerReceiver(mInstallReceiver, intentFilter);
                SLog.v("registerInstallReceiver");
            } catch (Throwable e) {
            }

        }
        if (mDownloadReceiver == null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.tencent.qqlive.tad.download.taddownloadmanager");

                mDownloadReceiver = new DownloadReceiver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mDownloadReceiver, intentFilter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(mDownloadReceiver, intentFilter);
                }
            } catch (Throwable e) {
            }

        }

        if (adItem.getSpaParams() != null) {
            String noticeurl = adItem.getClickUrl();

            noticeurl = AdPing.appendPingQueryParam(noticeurl, mAdResponse, adItem.getLcount(),
                    mAdMonitor.getRequestId());

            if (PlayerAdManager.getSpaAdCoreProvider() != null) {
                PlayerAdManager.getSpaAdCoreProvider().getCGIUrl(
                        new CGIParam(noticeurl, AdPing.replaceHostUrl(noticeurl, AdParam.SSP_CLICK_URL), false, adItem.getLcount()),
                        new IAdCGI() {
                            @Override
                            public void onSuccess(String cgiUrl, String clickId) {
                                openLandingPage(cgiUrl, true, adItem, null, clickId);
                            }

                            @Override
                            public void onFail(int code, String clickId) {
                            }
                        });
            }

            return;
        }

        AdPing.pingUrl(finalClickUrl);
        AdPing.pingUrl(finalClickUrlForLadingPage);
        handleClickPing((reportClickItemArray == null) ? adItem.getReportClickItems()
                : reportClickItemArray);

        final DownloadItem downloadItem = adItem.getDownloadItem();
        if (downloadItem == null) {
            return;
        }

        // Stamps the item's oid onto the download item before it is handed to the download
        // utilities.
        downloadItem.oid = String.valueOf(adItem.getOid());
        final int downloadType = downloadItem.type;
        // Type 1 hands off to Utils.doDownload unless AppAdConfig.isForGoogle() is set, and its
        // listener can fall back to an H5 landing page. Type 2 starts the app if the required
        // version is installed, installs a finished download (state 2), or otherwise starts a
        // download. Any other type does nothing after the pings.
        if (downloadType == 1) // AppStore
        {
            if (!AppAdConfig.getInstance().isForGoogle()) {
                AdDownloader.AdDownloadListener downloadListener = new AdDownloader.AdDownloadListener() {

                    @Override
                    public void onShowH5Page(String url) {
                        openLandingPage(url, true, adItem, null);
                    }
                };
                Utils.doDownload(mContext, downloadItem, downloadListener, mAdType, adItem.getClickUrl());
            }

        } else if (downloadType == 2) // Download directly by local service
        {
            String appPackage = downloadItem.pname;
            int versionCode = downloadItem.versionCode;
            if (Utils.isAppInstalled(mContext, appPackage, versionCode)) // App已经安装
            {
                Utils.startApp(mContext, appPackage);
            } else if (downloadItem.state == 2) // 已经下载成功，立即安装
            {
                Utils.installApp(downloadItem.savaPath, downloadItem.appDownloadUrl);
            } else {
                Utils.downloadApp(downloadItem);
            }
        }
    }

    /**
     * Returns silently when no canvas activity class is found. The pings are sent only after
     * startActivity succeeds; a failed start is logged and pings nothing.
     */
    protected void handlerCanvasAdClick(AdItem adItem, String finalClickUrl,
            String finalClickUrl2, ReportClickItem[] reportClickItemArray) {
        final Intent intent = createAdCanvasLandingPageIntent(adItem);
        if (intent == null) {
            return;
        }
        try {
            SLog.d(TAG(), "try to open canvas landing activity");
            mContext.startActivity(intent);

            AdPing.pingUrl(finalClickUrl);
            AdPing.pingUrl(finalClickUrl2);
            
            handleClickPing((reportClickItemArray == null) ? adItem.getReportClickItems()
                    : reportClickItemArray);
        } catch (Throwable throwable) {
            SLog.w(TAG(), "open canvas landing activity failed");
        }
    }

    /**
     * Shows a confirmation dialog unless the item avoids dialogs or AdMiniProgramManager reports
     * that one was already shown; otherwise it opens the mini-program directly. Each callback
     * dismisses the dialog first. When the mini-program fails to open, the click falls back to the
     * normal landing page.
     */
    protected void handlerWeChatMiniProgramAdClick(final AdItem adItem, final String finalClickUrl, final ReportClickItem[] reportClickItemArray) {
        SLog.d(TAG(), "handlerWeChatMiniProgramAdClick");
        try {
            AdMiniProgramManager.OpenMiniProgramDialogListener openMiniProgramDialogListener =
                    new AdMiniProgramManager.OpenMiniProgramDialogListener() {

                        @Override
                        public void onConfirm() {
                            dismissOpenDialog();
                            SLog.d(TAG(), "jumpToAdLandingPage, openMiniProgram, onConfirm");
                            onOpenAdDialogClose();
                        }


                        @Override
                        public void onCancel() {
                            dismissOpenDialog();
                            SLog.d(TAG(), "jumpToAdLandingPage, openMiniProgram, onCancel");
                            AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000012");
                            onOpenAdDialogClose();
                        }

                        @Override
                        public void onOpenMiniProgramResult(boolean isMiniProgramOpened) {
                            dismissOpenDialog();

                            SLog.d(TAG(), "jumpToAdLandingPage, openMiniProgram, onOpenMiniProgramResult, isMiniProgramOpened: " + isMiniProgramOpened);
                            if (isMiniProgramOpened) {
                                AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000013");
                            } else {
                                openLandingPage(finalClickUrl, false, adItem, reportClickItemArray);
                                AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000011");
                            }
                        }
                    };

            if (!adItem.isAvoidDialog() && !AdMiniProgramManager.getInstance().hasAlertedDialog()) {
                // alert openAppDialog
                openAdDialog = AdMiniProgramManager.getInstance().openMiniProgramWithDialog(
                        mContext, adItem, openMiniProgramDialogListener);
                onOpenAdDialogShow();

                mIsDialogShown = true;
            } else {
                // no dialog
                AdMiniProgramManager.getInstance().openMiniProgram(adItem);
            }
        } catch (Throwable e) {
            SLog.e(TAG(), "handlerWeChatMiniProgramAdClick -> open failed", e);
        }
    }

    /**
     * Swallows exceptions from dismiss, for example when the dialog's window has already gone.
     */
    private void dismissOpenDialog() {
        try {
            if (openAdDialog != null && openAdDialog.isShowing()) {
                openAdDialog.dismiss();
            }
        } catch (Throwable e) {
            SLog.e(TAG, e);
        }
    }

    /**
     * Returns true only when OpenAppUtil returns a dialog. onOpenAdDialogShow and mIsDialogShown
     * are set even when it returns null. Success reports 1000021, cancel reports 1000020, failure
     * only dismisses and notifies, and confirm does nothing.
     */
    protected boolean handlerOpenAppAdClick(final AdItem adItem) {
        SLog.d(TAG(), "handlerOpenAppAdClick");
        boolean dealOpenAppResult = false;
        try {
            OpenAppUtil.OpenAppWithDialogListener openAppWithDialogListener =
                    new OpenAppUtil.OpenAppWithDialogListener() {
                        @Override
                        public void onOpenSuccess(boolean isShowGuide) {
                            dismissOpenDialog();

                            SLog.d(TAG, "jumpToAdLandingPage, openApp, onOpenSuccess");
                            Map<String, String> params = new HashMap<>();
                            if (adItem.getSpaParams() != null) {
                                params.put("creative_id", adItem.getSpaParams().spaAid);
                            }
                            AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000021", params);
                            onOpenAdDialogClose();
                        }

                        @Override
                        public void onOpenFailure() {
                            dismissOpenDialog();

                            SLog.d(TAG, "jumpToAdLandingPage, openApp, onOpenSuccess");
                            Map<String, String> params = new HashMap<>();
                            if (adItem.getSpaParams() != null) {
                                params.put("creative_id", adItem.getSpaParams().spaAid);
                            }
                            onOpenAdDialogClose();
                        }

                        @Override
                        public void onOpenConfirm() {

                        }

                        @Override
                        public void onOpenCancel() {
                            dismissOpenDialog();

                            SLog.d(TAG, "jumpToAdLandingPage, openApp, onOpenCancel");
                            Map<String, String> params = new HashMap<>();
                            if (adItem.getSpaParams() != null) {
                                params.put("creative_id", adItem.getSpaParams().spaAid);
                            }
                            AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000020", params);
                            onOpenAdDialogClose();
                        }
                    };
            // alert openAppDialog
            openAdDialog = OpenAppUtil.openAppWithDialog(mContext, adItem.openAppScheme,
                    adItem.openAppName, openAppWithDialogListener);
            onOpenAdDialogShow();
            mIsDialogShown = true;
            if (openAdDialog != null) {
                dealOpenAppResult = true;
            }
        } catch (Throwable e) {
            SLog.e(TAG(), "handlerOpenAppAdClick -> open failed", e);
        }

        return dealOpenAppResult;
    }

    /**
     * Empty hooks around the open-app and mini-program dialogs; subclasses can pause or resume
     * playback here.
     */
    protected void onOpenAdDialogShow() {
    }

    protected void onOpenAdDialogClose() {
    }

    protected void openLandingPage(String url, boolean isSpa, AdItem adItem, ReportClickItem[] reportClickItemArray) {
        openLandingPage(url, isSpa, adItem, reportClickItemArray, null);
    }

    /**
     * Falls back to the AppAdCoreConfig host activity when there is no context, and stops if there
     * is still no context or item. A native deep link is tried first. Otherwise the system browser
     * is used when the item's open type is "1" or the configured way is 0 (for non-SPA clicks,
     * only if the URL isn't intercepted), or when makeNativeUrl yields a URL. Anything else goes
     * to openHttpUrl. Example: non-SPA, type "0", way 1, no native URL gives openHttpUrl.
     */
    protected void openLandingPage(String url, boolean isSpa, AdItem adItem, ReportClickItem[] reportClickItemArray, String clickId) {
        SLog.v(TAG(), "openLandingPage: " + url);

        if (mContext == null && AppAdCoreConfig.getInstance().getAdServiceHandler() != null) {
            mContext = AppAdCoreConfig.getInstance().getAdServiceHandler().getHostAppTopActivity();
        }

        if (mContext == null) {
            SLog.w(TAG(), "openLandingPage failed: mContext is null");
            return;
        }

        if (adItem == null) {
            SLog.w(TAG(), "openLandingPage failed: adItem is null");
            return;
        }

        boolean opened = openNativeUrl(url, adItem, reportClickItemArray);
        if (opened) {
            if (mAdListener != null) {
                mAdListener.onLandingViewWillPresent();
            }
        } else {
            int openLandingPageWay = mAppAdConfig.getOpenLandingPageWay();
            boolean openUrlBySystem = "1".equals(adItem.getOpenUrlType())
                    || openLandingPageWay == 0;
            if (!isSpa) {
                openUrlBySystem = openUrlBySystem && !Utils.isIntercepted(url);
                // For non-SPA clicks the third-party trackers are pinged here, before the page
                // opens; SPA clicks skip this.
                handleClickPing((reportClickItemArray == null) ? adItem.getReportClickItems() : reportClickItemArray);
            }

            String nativeUrl = Utils.makeNativeUrl(url);
            if (openUrlBySystem || nativeUrl != null) {
                if (nativeUrl != null) {
                    url = nativeUrl;
                }

                if (mAdListener != null) {
                    mAdListener.onLandingViewWillPresent();
                }
                openUrlBySystem(url);
            } else {
                // Tells the rich-media view it is losing focus to a landing page before the in-app
                // page opens.
                if (mBaseMraidAdView != null) {
                    mBaseMraidAdView.onApplicationResignActive(AdCoreBaseMraidAdView.ActiveType.LANDING_PAGE);
                }

                openHttpUrl(url, adItem, clickId);
            }
        }
    }

    /**
     * Only items that OpenAppUtil.isOpenNativeUrl accepts are tried. On success the click URL is
     * pinged with "openapp=0" appended, along with the third-party trackers. Failures are logged
     * and return false, so the caller goes on to the web paths.
     */
    protected boolean openNativeUrl(String url, AdItem adItem,
                                    ReportClickItem[] reportClickItemArray) {
        boolean isOpenSucc = false;
        if (OpenAppUtil.isOpenNativeUrl(adItem)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Utils.makeNativeUrl(adItem.getNativeUrl())));
                mContext.startActivity(intent);
                isOpenSucc = true;
            } catch (Throwable e) {
                SLog.e(TAG(), "doClick: " + adItem.getNativeUrl(), e);
            }

            if (isOpenSucc) {
                AdPing.pingUrl(Utils.addParamsAfterUrl(url, "openapp=0"));
                handleClickPing((reportClickItemArray == null) ? adItem.getReportClickItems()
                        : reportClickItemArray);
                return true;
            }
        }

        return false;
    }

    protected boolean openHttpUrl(String url, AdItem adItem) {
        return openHttpUrl(url, adItem, null);
    }

    /**
     * Tries in order: the SPA landing provider for spaType 2 or 3 (it receives the clickId), a
     * half page, a separate landing activity when configured, and finally the in-view AdCorePage.
     * Returns false only if every path fails. onLandingViewWillPresent may already have fired
     * before a later path fails.
     */
    protected boolean openHttpUrl(String url, AdItem adItem, String clickId) {

        SpaParams spaParams = adItem.getSpaParams();

        SpaLandingPageProvider spaLandingPageProvider = PlayerAdManager.getSpaLandingPageProvider();
        if (spaLandingPageProvider != null && spaParams != null && (spaParams.spaType == 2 || spaParams.spaType == 3)) {
            SLog.d(TAG(), "openHttpUrl, use SpaLandingPageProvider.");
            if (mAdListener != null) {
                mAdListener.onLandingViewWillPresent();
            }
            adItem.setClickId(clickId);
            return spaLandingPageProvider.jumpToSpaLandingPage(mContext, url, adItem);
        }

        // Runs before the half-page check because it can change the item's open type.
        handleHalfPageForSports(adItem);

        if (adItem.isHalfAdPage()) {
            if (openHalfLandPage(url, adItem)) {
                SLog.d(TAG(), "open half lang page success!");
                return true;
            }
        }

        if (mAdListener != null) {
            mAdListener.onLandingViewWillPresent();
        }

        if (mAdConfig.useLandingActivity()) {
            final Intent intent = createAdLandingPageIntent(url, adItem);

            try {
                SLog.d(TAG(), "try to openLandingPage in independent activity");

                mContext.startActivity(intent);

                // Registered only after the activity starts, so the activity's close and quality
                // broadcasts reach this view.
                registerLandingReceiver();

                SLog.d(TAG(), "openLandingPage in independent activity");

                return true;
            } catch (Throwable throwable) {
                // In debug builds of host apps other than the SDK's own package, the failure is
                // raised through Utils.unignoreableException; otherwise the code falls through to
                // the in-view page.
                if (SLog.isDebug() && !"com.tencent.ads".equals(SystemUtil.getPackageName())) {
                    Utils.unignoreableException("OpenLandingPageFailed, try to use single View",
                            throwable);
                }
            }
        }

        initAdPage(adItem);

        try {
            SLog.d(TAG(), "load LandingPage");

            if (mAdPage != null) {
                mAdPage.attachToCurrentActivity();
                mAdPage.loadWebView(url);
                return true;
            }
        } catch (Throwable throwable) {
            if (SLog.isDebug() && !"com.tencent.ads".equals(SystemUtil.getPackageName())) {
                Utils.unignoreableException("OpenLandingPageFailed, please check mAdPage, "
                        + "current value is " + mAdPage, throwable);
            }
        }
        return false;
    }

    /**
     * Applies only in the sports app, for ad types 18, 9 and 5: items that aren't half pages get
     * open type 2.
     */
    protected void handleHalfPageForSports(AdItem adItem) {
        if (!mIsSportsApp) {
            return;
        }
        if (adItem == null) {
            return;
        }
        if (!(mAdType == 18
                || mAdType == 9
                || mAdType == 5)) {
            return;
        }
        if (!adItem.isHalfAdPage()) {
            adItem.setOpenType(2);
        }
    }

    /**
     * A non-Activity context is swapped for the host's top activity, which may be null. Any
     * existing page is closed and discarded so initAdPage builds one of the right class. A landing
     * provider, if set, decides the result. Otherwise the page goes into the tagged half-landing
     * container. The method returns true once that is scheduled, before the page loads, and false
     * when no container or page exists.
     */
    protected boolean openHalfLandPage(final String url, AdItem adItem) {
        // context 不是 Activity 时，改用宿主当前的 Activity
        if (!(mContext instanceof Activity)) {
            AdCoreServiceHandler serviceHandler = AppAdCoreConfig.getInstance().getAdServiceHandler();
            if (serviceHandler != null) {
                mContext = serviceHandler.getHostAppTopActivity();
            }
        }
        if (mContext == null) {
            return false;
        }

        if (mAdPage != null) {
            mAdPage.closeLandingView();
            mAdPage = null;
        }

        initAdPage(adItem);

        AdLandingPageProvider adLandingPageProvider = PlayerAdManager.getAdLandingPageProvider();
        if (adLandingPageProvider != null && mAdPage != null) {
            mAdPage.loadWebView(url);
            return adLandingPageProvider.onLandingPageOpen(mAdPage, true);
        }

        final ViewGroup landingContainer = findLandingContrainer(mAnchor);
        if (landingContainer != null) {
            landingContainer.setVisibility(View.VISIBLE);
            landingContainer.removeAllViews();
            if (mAdPage != null) {
                // In landscape or full screen, the listener first gets onReturnClicked and the
                // page is added 1000 ms later, giving the parent container time to grow; otherwise
                // the delay is 0.
                int openDelay = 0;
                // 横屏或全屏时先回调 return 接口，等待父容器大小变化
                if (OrientationDetector.isLandscape(getContext()) ||
                        Utils.isViewFullScreen(this)) {
                    if (mAdListener != null) {
                        mAdListener.onReturnClicked();
                        SLog.d(TAG(), "openHalfLandPage -> onReturnClicked");
                    }
                    openDelay = 1000; // 等待1000毫秒，让广告窗口父容器变大，再执行大字版逻辑
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks mAdPage again because it can be cleared during the delay. The
                        // page is also detached from any earlier parent, since addView needs a
                        // view with no parent.
                        synchronized (PlayerAdView.this) {
                            if (mAdPage == null) {
                                return;
                            }
                            if (mAdPage.getParent() instanceof ViewGroup) {
                                ((ViewGroup) mAdPage.getParent()).removeView(mAdPage);
                            }
                            landingContainer.addView(mAdPage,
                                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                            mAdPage.loadWebView(url);
                            if (mAdPage instanceof HalfAdPage) {
                                ((HalfAdPage) mAdPage).showWithAnim();
                            }
                            SLog.d(TAG(), "openHalfLandPage -> loadWebView success");
                        }
                    }
                }, openDelay);
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the "ad_half_landing_container_view" tag from the anchor's root view; unlike
     * findAdRootLayout it leaves visibility to the caller.
     */
    protected ViewGroup findLandingContrainer(ViewGroup anchor) {
        if (anchor == null) {
            return null;
        }
        View root = anchor.getRootView();
        if (root == null) {
            return null;
        }
        View findObj = root.findViewWithTag("ad_half_landing_container_view");
        if (findObj instanceof ViewGroup) {
            return (ViewGroup) findObj;
        }
        return null;
    }

    /**
     * A null URL is ignored. Only ActivityNotFoundException is caught, and it shows a toast saying
     * that no browser is installed.
     */
    protected void openUrlBySystem(String url) {
        if (url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Utils.shortToast("您还没安装浏览器");
            }
        }
    }

    /**
     * Looks up two host landing activity classes by name and falls back to the bundled
     * AdLandingPageActivity, so the intent always has a target. FLAG_ACTIVITY_NEW_TASK allows
     * starting it from a context that isn't an Activity. The request_id extra is what
     * AdLandingReceiver later matches against mAdRequest.
     */
    protected Intent createAdLandingPageIntent(String url, AdItem adItem) {
        Class<?> adLandingPageActivity = null;
        try {
            adLandingPageActivity = Class
                    .forName("com.tencent.qqlive.tad.splash.AdLandingPageActivity");
        } catch (Throwable e) {
            SLog.w(TAG(), "find AdLandingPageActivity class failed");
        }
        if (adLandingPageActivity == null) {
            try {
                adLandingPageActivity = Class
                        .forName("com.tencent.tads.stream.splash.AdLandingPageActivity");
            } catch (Throwable e) {
                SLog.w(TAG(), "find AdLandingPageActivity class failed");
            }
        }
        if (adLandingPageActivity == null) {
            adLandingPageActivity = AdLandingPageActivity.class;
        }

        final Intent intent = new Intent(mContext, adLandingPageActivity);

        String oid = String.valueOf(adItem.getOid());
        boolean useSafeInterface = adItem.useSafeInterface();
        AdShareInfo shareInfo = adItem.getShareInfo();

        intent.putExtra("landing_page_oid", oid);
        intent.putExtra("use_safe_interface", useSafeInterface);
        intent.putExtra("landing_page_player", true);
        intent.putExtra("share_info", (Serializable) shareInfo);
        intent.putExtra("AD_LANDING_PAGE_URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (mAdRequest != null) {
            intent.putExtra("request_id", mAdRequest.getRequestId());
        }

        return intent;
    }

    /**
     * Returns null when neither canvas activity class is found, and handlerCanvasAdClick then does
     * nothing. The extras carry the oid, soid, ad type and request id from the monitor. The canvas
     * URL is chosen from the activity's requested orientation, falling back to the view width
     * compared against Utils.sHeight.
     */
    protected Intent createAdCanvasLandingPageIntent(AdItem adItem) {
        Class<?> adCanvasActivity = null;
        try {
            adCanvasActivity = Class.forName("com.tencent.qqlive.tad.splash.AdCanvasActivity");
        } catch (Throwable e) {
            SLog.w(TAG(), "find AdCanvasActivity class failed");
        }
        if (adCanvasActivity == null) {
            try {
                adCanvasActivity = Class.forName("com.tencent.ads.canvasad.AdCanvasActivity");
            } catch (Throwable e) {
                SLog.w(TAG(), "find AdCanvasActivity class failed");
            }
        }
        if (adCanvasActivity == null) {
            SLog.w(TAG(), "doClick -> find canvas landing page failed");
            return null;
        }
        Intent intent = new Intent(mContext, adCanvasActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("oid", String.valueOf(adItem.getOid()));
        intent.putExtra("soid", mAdMonitor.getSoid());
        intent.putExtra("adtype", adItem.getType());
        intent.putExtra("reqId", mAdMonitor.getRequestId());

        // 先查看是不是用户提交横向 若提交了就使用提交的横向，如果没有提交就显示竖向
        // 如果竖向的广告，用户没有提交，就显示横向
        boolean isVertical = false;
        String url = null;
        // The cast needs mContext to be an Activity at this point.
        int orientation = ((Activity) mContext).getRequestedOrientation();
        // 首先请求什么方向 其次看真实的是什么方向(锁定方向的情况)
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getWidth() != Utils.sHeight)) {
            url = adItem.getCanvasVerticalUrl();
            if (TextUtils.isEmpty(url)) {
                url = adItem.getCanvasHorizontalUrl();
            } else {
                isVertical = true;
            }
        } else {
            url = adItem.getCanvasHorizontalUrl();
            if (TextUtils.isEmpty(url)) {
                url = adItem.getCanvasVerticalUrl();
                isVertical = true;
            }
        }
        intent.putExtra("isVertical", isVertical);
        intent.putExtra("canvasUrl", url);

        return intent;
    }

    @Override
    public void openCanvasAd(String canvasUrl) {
    }

    /**
     * True only when the index is in range, the item is flagged as clickable, and
     * Utils.isEnableAdJump allows jumps.
     */
    protected boolean isAdClicked(AdResponse adResponse, int index) {
        if (adResponse == null) {
            return false;
        }

        if (adResponse.getAdItemArray().length <= index) {
            return false;
        }

        boolean enable = false;
        boolean isClicked = adResponse.getAdItemArray()[index].isClicked();
        if (isClicked) {
            boolean enableAdJump = Utils.isEnableAdJump();
            if (enableAdJump) {
                enable = true;
            }
        }

        return enable;
    }

    /**
     * The page class is chosen only when mAdPage is null: red-envelope rain, half page, or plain
     * AdCorePage. An existing page is reused whatever the item type, which is why openHalfLandPage
     * clears it first. The request id, oid and share info are refreshed on every call, and the
     * request id is read from mAdRequest.
     */
    protected void initAdPage(AdItem adItem) {
        SLog.d(TAG(), "initAdPage");

        if (adItem == null || mContext == null) {
            SLog.w(TAG(), "initAdPage failed: adItem is null");
            return;
        }

        final String oid = String.valueOf(adItem.getOid());
        final boolean useSafeInterface = adItem.useSafeInterface();
        final AdShareInfo shareInfo = adItem.getShareInfo();

        if (mAdPage == null) {
            if (adItem.isHalfAdPage()) {
                if (adItem.isRedEnvelopeRain()) {
                    mAdPage = new RedEnvelopeRainAdPage(mContext, this, false, useSafeInterface,
                            getVideoAdServieHandler());
                } else {
                    mAdPage = new HalfAdPage(mContext, this, false, useSafeInterface,
                            getVideoAdServieHandler());
                }
            } else {
                mAdPage = new AdCorePage(mContext, this, false, useSafeInterface,
                        getVideoAdServieHandler());
            }
        }
        mAdPage.setRequestId(mAdRequest.getRequestId());

        SLog.d(TAG(), "load LandingPage");

        mAdPage.setOid(oid);
        mAdPage.setShareInfo(shareInfo);
    }

    /**
     * Registers once per view with LocalBroadcastManager, so only broadcasts sent inside this app
     * through that manager arrive; registration failures are swallowed.
     */
    private void registerLandingReceiver() {
        if (mLandingReceiver != null) {
            return;
        }

        mLandingReceiver = new AdLandingReceiver();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("landing_broadcast_action");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mLandingReceiver,
                    intentFilter);

            SLog.v(TAG(), "registerLandingReceiver");
        } catch (Throwable e) {
        }
    }

    /**
     * Screen on restores the SCREEN_LIGTH active type, user unlock restores SCREEN_LOCK, and
     * screen off resigns both types together.
     */
    protected void receiveScreenOn() {
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.onApplicationBecomeActive(AdCoreBaseMraidAdView.ActiveType.SCREEN_LIGTH);
        }
    }

    protected void receiveUserPresent() {
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.onApplicationBecomeActive(AdCoreBaseMraidAdView.ActiveType.SCREEN_LOCK);
        }
    }

    protected void receiveScreenOff() {
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.onApplicationResignActive(AdCoreBaseMraidAdView.ActiveType.SCREEN_LIGTH);
            mBaseMraidAdView.onApplicationResignActive(AdCoreBaseMraidAdView.ActiveType.SCREEN_LOCK);
        }
    }

    /**
     * Dispatches screen broadcasts to the receive* methods; lastAction only keeps the latest
     * action for logging.
     */
    private class ScreenLockReceiver extends BroadcastReceiver {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            SLog.d("MraidAdView", "screen received:" + lastAction);
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                receiveScreenOn();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                receiveUserPresent();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                receiveScreenOff();
            }
        }
    }

    private class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            receiveNetworkStatusChange();
        }
    }

    /**
     * Forwards the current MRAID network status to the rich-media view on every connectivity
     * broadcast.
     */
    protected void receiveNetworkStatusChange() {
        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.onNetworkStatusChange(
                    SystemUtil.getMraidNetworkStatus(mContext));
        }
    }

    /**
     * Hook called on any package add, replace or remove; the package name isn't passed on.
     */
    protected void receiveInstallStateChanged() {
    }

    /**
     * App安装监控
     */
    private class InstallReceiver extends BroadcastReceiver {

        /**
         * Reacts only to package add, replace and remove actions; a null intent is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                SLog.v("InstallReceiver", action);

                receiveInstallStateChanged();
            }
        }
    }

    /**
     * 广告落地页退出监控
     */
    private class AdLandingReceiver extends BroadcastReceiver {
        /**
         * Acts only on broadcasts whose request id matches this view's request, so landing pages
         * of other ads don't affect it. Type 1 means closed, 2 carries an AdCoreQuality report, 3
         * means about to close, and other types are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("landing_broadcast_action".equalsIgnoreCase(action)) {
                int notifyType = intent.getIntExtra("landing_broadcast_notify_type", -1);
                String requestId = intent.getStringExtra("landing_broadcast_notify_ad_requestid");
                if (mAdRequest != null && mAdRequest.getRequestId().equals(requestId)) {
                    switch (notifyType) {
                        case 1: // 落地页关闭
                            onLandingViewClosed();
                            break;
                        case 2: // 落地页上报quality
                            Parcelable adCoreQuality = intent.getParcelableExtra("landing_broadcast_quality");
                            if (adCoreQuality instanceof AdCoreQuality) {
                                AdCoreQuality adCoreQualityItem = (AdCoreQuality) adCoreQuality;
                                receiveLandingPageQuality(adCoreQualityItem);
                            }

                            break;
                        case 3: // 落地页即将关闭
                            onLandingViewWillClose();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 接收落地页上报的quality，并记录到对应的媒体统计中
     *
     * @param quality 落地页上报的数据
     */
    protected void receiveLandingPageQuality(AdCoreQuality quality) {
        if (mAdResponse == null) {
            return;
        }
        if (Utils.isEmpty(mAdResponse.getMediaItemStats())) {
            return;
        }
        // 防止index越界导致闪退
        if (quality.index >= 0 && quality.index < mAdResponse.getMediaItemStats().length) {
            mAdResponse.getMediaItemStats()[quality.index].addItem(quality);
        }
    }

    @Override
    public void onLandingViewWillPresent() {
    }

    @Override
    public void onLandingViewPresented() {
        if (mAdListener != null) {
            mAdListener.onLandingViewPresented();
        }
    }

    /**
     * Only half pages are reported to the landing page provider when they are about to close.
     */
    @Override
    public void onLandingViewWillClose() {
        AdLandingPageProvider adLandingPageProvider = PlayerAdManager.getAdLandingPageProvider();
        if (adLandingPageProvider != null && mAdPage instanceof HalfAdPage) {
            adLandingPageProvider.onLandingPageClose(mAdPage, true);
        }
    }

    /**
     * Tells both the listener and the rich-media view, so the MRAID content can react to the
     * closed page.
     */
    @Override
    public void onLandingViewClosed() {
        if (mAdListener != null) {
            mAdListener.onLandingViewClosed();
        }

        if (mBaseMraidAdView != null) {
            mBaseMraidAdView.onLandingPageClosed();
        }
    }

    /**
     * Loads the image from assets at half the screen density, e.g. density 3.0 scales by 1.5, over
     * a transparent background.
     */
    protected Button createButton(String imagePath) {
        Button button = new Button(mContext);
        button.setBackgroundColor(Color.TRANSPARENT);

        button.setBackgroundDrawable(Utils.drawableFromAssets(imagePath,
                Utils.sDensity / 2.0f));

        return button;
    }

    @Override
    public AdTickerInfo getTickerInfo() {
        return null;
    }

    @Override
    public float getVideoPlayedProgress() {
        return 0;
    }

    @Override
    public void seekVideo(int tickTime) {

    }

    @Override
    public void cancelSplashAdCountdown() {

    }

    @Override
    public void onCloseButtonClicked() {
    }

    /**
     * Records the pause so that a later resume() notifies the listener.
     */
    @Override
    public void pause() {
        SLog.d(TAG(), "mraid pause");

        mIsPausing = true;
        if (mAdListener != null) {
            mAdListener.onPauseApplied();
        }
    }

    @Override
    public void resume() {
        SLog.d(TAG(), "mraid resume");

        if (mIsPausing) {
            if (mAdListener != null) {
                mAdListener.onResumeApplied();
            }
        }
        mIsPausing = false;
    }

    // 当Visiable时，如果mIsDialogShown标记，则需要onResumeApplied
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (mIsDialogShown) {
                if (mAdListener != null) {
                    mAdListener.onResumeApplied();
                }
                mIsDialogShown = false;
            }
        }
    }

    /**
     * mraid 打开落地页
     */
    @Override
    public void viewMore(final String javascriptClickUrl) {
        SLog.d(TAG(), "mraid viewMore:" + javascriptClickUrl);

        String finalUrl = javascriptClickUrl;
        if (TextUtils.isEmpty(javascriptClickUrl) || javascriptClickUrl.equalsIgnoreCase("undefined")) {
            AdItem adItem = getCurrentAdItem();
            String clickUrl = getAdClickUrl(adItem);
            if (adItem != null && clickUrl != null) {
                int lcount = adItem.getLcount();
                finalUrl = InternetService.createUrl(clickUrl, AdPing.getClickMap(mAdResponse, lcount), true, mAdRequest.getRequestId());
            } else {
                finalUrl = clickUrl;
            }
        }

        if (Utils.isEnableAdJump()) {
            final String landingUrl = finalUrl;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openLandingPage(landingUrl, false, getCurrentAdItem(), null);
                }
            });
        }
    }

    @Override
    public void removeRichAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRichMediaView();
            }
        });
    }

    @Override
    public void getUrlsForVids(String[] vids, String richMediaId) {
        try {
            WorkThreadManager.getInstance().getImmediateThreadPool().execute(
                    new GetUrlsForVidsRunnable(vids, mAdRequest, mBaseMraidAdView, richMediaId));
        } catch (Throwable e) {
        }
    }

    @Override
    public void onRichMediaPageLoaded() {
    }

    @Override
    public void richMediaViewPing() {
        mErrorCode = null;
        isRichMediaPinged = true;
        handleExposurePing(mAdRequest, 0, 0, true, false);
    }

    @Override
    public void richMediaClickPing(boolean hasThirdPartyClickPing) {
        AdItem adItem = getCurrentAdItem();
        if (adItem != null) {
            doRichMediaClickPing(adItem, hasThirdPartyClickPing);
        }
    }

    @Override
    public String getUserKey() {
        // Looks up user data keyed by the current request id, or by null when no request is set.
        return Utils
                .getUserData(mAdRequest != null ? mAdRequest.getRequestId() : null);
    }

    /**
     * Sends the item duration to the rich-media view in whole seconds: 15000 ms becomes 15.
     */
    @Override
    public void onH5StageReady() {
        if (mBaseMraidAdView != null) {
            AdItem adItem = getCurrentAdItem();
            if (adItem != null) {
                mBaseMraidAdView.onVideoDurationChanged(adItem.getDuration() / 1000);
            }
        }
    }

    @Override
    public void onH5SkipAd() {
    }

    @Override
    public void onPageFinished(String url) {
    }

    /**
     * Builds the click URL with the click params and request id, then appends "&busi=ping". The
     * third-party trackers are pinged only when the rich media asks for it.
     */
    protected void doRichMediaClickPing(AdItem adItem, boolean hasThirdPartyClickPing) {
        if (adItem != null) {
            String url = getAdClickUrl(adItem);
            int lcount = adItem.getLcount();
            url = InternetService.createUrl(url, AdPing.getClickMap(mAdResponse, lcount), true, mAdRequest.getRequestId());
            AdPing.pingUrl(url + "&busi=ping");

            if (hasThirdPartyClickPing) {
                handleClickPing(adItem.getReportClickItems());
            } else {
                SLog.d(TAG(), "richMediaClickPing needThirdParty ping == false.");
            }
        }
    }

    /**
     * Reacts only to the download manager action; "state" defaults to 0 when the extra is missing.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.tencent.qqlive.tad.download.taddownloadmanager".equals(intent.getAction())) {
                    String url = intent.getStringExtra("url");
                    String savePath = intent.getStringExtra("savePath");
                    int state = intent.getIntExtra("state", 0);
                    SLog.v(TAG(), "DownloadReceiver url: " + url + ", savePath: " + savePath + ", state: " + state);

                    receiveDownloadStateChanged(url, savePath, state);
                }
            }
        }
    }

    /**
     * Hook for subclasses to react to download progress; the base ignores it.
     */
    protected void receiveDownloadStateChanged(String url, String savePath, int state) {
    }
}
