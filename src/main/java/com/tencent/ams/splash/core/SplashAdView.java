/*
 * Shows a full-screen splash ad on top of the host screen, controls how long it stays, and reports
 * how the user interacts with it. A caller first supplies optional skip, logo, banner and extra
 * views. It then calls showSplashAd, which builds a SplashLayout and decodes the image, moving to
 * a worker thread if the image is not ready after a short wait. After that it lays out the tag,
 * skip, logo, banner and interactive views, and starts both a countdown and a handler-based
 * force-close message. Most end paths reach doAdPlayEnd, and the isAdPlayEndCalled flag lets it
 * run only once. Foreground and background switches pause and resume the remaining time, and an
 * external-app confirmation dialog replaces the countdown with its own timeout.
 */
package com.tencent.ams.splash.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.ams.adcore.gesture.AdDrawGestureBonusPageListener;
import com.tencent.ams.adcore.gesture.AdDrawGestureListener;
import com.tencent.ams.adcore.gesture.AdDrawGestureManager;
import com.tencent.ams.adcore.gesture.bonus.AdBonusPageParams;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.action.BaseSplashActionHandler;
import com.tencent.ams.splash.action.SplashActionFactory;
import com.tencent.ams.splash.base.AppSwitchObserver;
import com.tencent.ams.splash.data.InteractiveInfo;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.report.SplashGestureReporter;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.splash.view.TadServiceHandler;
import com.tencent.ams.splash.view.banner.SplashBannerController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashAdView extends FrameLayout {
    private static final String TAG = "SplashAdView";

    /**
     * Handler message that ends the ad through onAdPlayEnd; dismissSplasDelayed posts it when it
     * is given a positive delay.
     */
    private static final int MSG_DISMISS = 1;
    /**
     * Wait bound passed to tryGetSplashImageBitmap while still on the calling thread; if no bitmap
     * comes back within it, the full decode continues on a worker thread.
     */
    private static final int TRY_GET_SPLASH_IMAGE_TIMEOUT = 10;

    /**
     * Fallback in milliseconds: if the host never reports that its preload animation finished,
     * MSG_ANIMATION_FINISHED fires after this delay and calls informSplashAnimFinished for it.
     */
    private static final int LOAD_ANIMATION_DURATION = 4000;    // 应用预加载动画最大时长
    private static final int MSG_ANIMATION_FINISHED = 8;

    /**
     * Scheduled by forceCloseSplash as a safety net that does not depend on the countdown. It is
     * handled exactly like MSG_DISMISS, and it is removed whenever the countdown pauses or the ad
     * ends.
     */
    protected static final int MSG_FORCE_CLOSE = 5;

    /**
     * Only one of these two countdowns is started, chosen by enableNewSplashCountDown in
     * dismissSplashWithCountDownRunnable. Every pause or end path stops whichever of them exists.
     */
    protected CountDownRunnable countDownRunnable;
    protected SplashCountDownTimer countDownTimer;
    /**
     * Set by recycle; once it is true, a later return to the foreground no longer restarts timers
     * or full screen.
     */
    protected boolean recycled;
    protected FrameLayout frameLayout;

    protected Context mContext;
    protected SplashAdLoader mAd;

    /**
     * Reference time for click, skip and play durations. It is set in init and set again when the
     * host preload animation finishes, so time spent in the animation is not counted.
     */
    protected long mStartShowTime;
    protected Dialog openExternalAppDialog;
    protected boolean isAdClicked = false;
    private boolean isAdSkiped = false;
    protected boolean isShowSuccess = false;
    protected TadServiceHandler adServiceHandler = AppTadConfig.getInstance().getTadServiceHandler();
    private boolean isAppInBackground;
    /**
     * Remaining display time in milliseconds. It is set from getStartHomeTaskDelay when the image
     * appears, reduced by the elapsed time on each switch to the background, and replaced by the
     * dialog's remaining time on resume while a dialog is showing.
     */
    protected long mStartHomeTaskDelay = 5000; // 广告播放完成之后打开首页的延迟，默认5秒
    protected SplashLayout mSplashLayout;
    /**
     * Cleared by a landing-page jump, a skip or a successful gesture; doAdPlayEnd reports
     * play-complete only while this is still true.
     */
    private boolean isNormalFinish = true;
    private ImageView imageView;
    private Bitmap bitmap;

    private View skipView;
    private View logoView;
    private View bannerView;
    private FrameLayout.LayoutParams skipLayoutParams;
    private FrameLayout.LayoutParams logoLayoutParams;
    private FrameLayout.LayoutParams bannerLayoutParams;

    private View mBottomLogo;
    private SplashBannerController mSplashBannerController;
    private boolean needHideStatusBar;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this view. Both dismiss messages end up in onAdPlayEnd.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS:
                case MSG_FORCE_CLOSE: // 时间到，需要主动关闭开屏，退到桌面
                    SLog.d(TAG, "MSG_FORCE_CLOSE, onAdPlayEnd, case: " + msg.what);
                    onAdPlayEnd();
                    break;
                case MSG_ANIMATION_FINISHED:
                    SLog.d(TAG, "timeout for pre splash anim");
                    informSplashAnimFinished();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Click id of the last landing-page jump, kept so that doAdPlayEnd can attach it to the
     * dialog-timeout report.
     */
    private String mLocalClickId;

    private SplashManager.OnSplashAdShowListener adShowListener;
    /**
     * Together with isCallingPreSplashAnim, this makes sure the host animation is started once and
     * that its finish is handled once, even when both the host callback and the timeout message
     * arrive.
     */
    private boolean isPreSplashAnimFinish;
    private boolean isCallingPreSplashAnim;

    /**
     * When true, showSkipAndLogo still wires the skip click but leaves the skip view's visibility
     * to the caller.
     */
    private boolean blockSkipAutoShow;

    /**
     * If the ad carries an interactive URL, a task runs 500 ms later on the UI thread. It preloads
     * the bonus-page web view and registers the bonus-page listener, so isPreloadReady can succeed
     * and bonus-page events reach this view later.
     */
    public SplashAdView(Context context, SplashAdLoader ad, SplashManager.OnSplashAdShowListener listener) {
        super(context);
        mContext = context;
        mAd = ad;
        adShowListener = listener;
        isPreSplashAnimFinish = false;
        isCallingPreSplashAnim = false;
        if (ad != null) {
            InteractiveInfo interactiveInfo = ad.getInteractiveInfo();
            if (interactiveInfo != null && interactiveInfo.getUrl() != null) {
                TadUtil.runOnUiThread(() -> {
                    String url = ad.getInteractiveInfo().getUrl();
                    AdDrawGestureManager.getInstance().preloadWebview(AdCoreUtils.CONTEXT, url);
                    AdDrawGestureManager.getInstance().addBonusPageListener(mGestureBonusPageListener);
                }, 500);
            }
        }
    }

    /**
     * One touch listener shared by the image frame and, for the new banner style, by the banner
     * view, so both paths use the same click gate.
     */
    private View.OnTouchListener mTouchLisener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return handleTouchEvent(event);
        }
    };

    /**
     * Raw screen coordinates of the last press. They feed the click report and the URL macro
     * substitution, and doReportClick overwrites them for bonus-page and gesture clicks.
     */
    private float downX = 0, downY = 0;

    /**
     * Only ACTION_DOWN counts as a click, reported with action code 11. Every non-null event is
     * consumed by returning true, so moves and releases on the frame go nowhere else, and a null
     * event returns false.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        if (event != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                if (doAfterTouch(11)) {
                    return true;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * The click gate shared with the skip button and the gesture listeners: once the ad is
     * clicked, ended or skipped, later touches do nothing and return true. Otherwise it marks the
     * ad clicked and creates a fresh click id. It then reports the click before jumping, and the
     * order matters, because the report may rewrite the loader's URL with the touch point and the
     * jump reads mAd.getUrl() afterwards. It returns false when the click is handled.
     */
    private boolean doAfterTouch(int action) {
        SLog.d(TAG, "onTouch, splash frameLayout click, downX: " + downX
                + ", downY: " + downY + ", isAdClicked: " + isAdClicked
                + ", isAdPlayEndCalled: " + isAdPlayEndCalled + ", isAdSkiped: " + isAdSkiped + ", action: " + action);
        if (isAdClicked || isAdPlayEndCalled || isAdSkiped) {
            return true;
        }
        isAdClicked = true;
        String localClickId = TadUtil.getUUID();
        doReportClick(downX, downY, localClickId, action);
        jumpToAdLandingPage(mAd.getUrl(), false, localClickId, action);
        return false;
    }

    /**
     * Returns false after ending the ad at once when there is no loader or order, which stops
     * showSplashAd. SplashLayout is built from the views and params given to setLogoView,
     * setSkipView and setBannerView, so those setters must be called before showing. Touches
     * detected by the gesture layout are routed into the same doAfterTouch gate.
     */
    protected boolean init() {
        CostAnalysis.showSplashAdStartTime = CostAnalysis.currentTimeMillis();
        if (mAd == null || mAd.getOrder() == null) {
            SLog.i(TAG, "SplashAdLoader is null or order is null");
            onAdPlayEnd();
            return false;
        }

        mStartShowTime = System.currentTimeMillis();
        mSplashLayout = new SplashLayout(mContext, logoView, logoLayoutParams,
                skipView, skipLayoutParams, bannerView, bannerLayoutParams);
        mSplashLayout.setAd(mAd);
        mSplashLayout.setOnSplashTouchListener(new GestureDetectLayout.OnSplashTouchListener() {

            @Override
            public void onSplashTouch(int action, float x, float y) {
                downX = x;
                downY = y;
                doAfterTouch(action);
            }
        });
        // Registers the foreground/background observer; recycle unregisters it.
        registerFrontBackListener();
        return true;
    }

    /**
     * Order matters here. init must succeed before the image path runs. The force-close message is
     * then armed for the ad's time life plus the configured extra delay, and the gesture manager
     * gets the same time life. isShowSuccess is set after showSplashImageAd returns, even when the
     * bitmap is still being decoded on a worker thread, and it decides the end type reported by
     * onAdPlayEnd.
     */
    public void showSplashAd() {
        SLog.d(TAG, "RealTimeSplashConfig" + "showSplashAd()");
        CostAnalysis.onSplashShowStart();

        if (!init()) {
            return;
        }

        showSplashImageAd();
        forceCloseSplash(mAd.getTimelife());
        AdDrawGestureManager.getInstance().setTimeLife(mAd.getTimelife());
        isShowSuccess = true;
    }

    private AppSwitchObserver.IFrontBackgroundSwitchListener mFrontBackListener;

    private void registerFrontBackListener() {
        mFrontBackListener = new AppSwitchObserver.IFrontBackgroundSwitchListener() {
            // On resume, the gesture manager is resumed first. The rest runs only if this view saw
            // a background switch and has not been recycled.
            @Override
            public void onSwitchFront(Context context) {
                SLog.d(TAG, "onSwitchFront, mStartHomeTaskDelay: "
                        + mStartHomeTaskDelay
                        + ", externalAppDialogTimeLeft: "
                        + externalAppDialogTimeLeft
                        + ", isAppInBackground: " + isAppInBackground + ", recycled: " + recycled);
                AdDrawGestureManager.getInstance().onResume();
                if (!isAppInBackground || recycled) {
                    return;
                }
                isAppInBackground = false;
                enterFullScreen();
                // A dialog counts as still open only if it is showing and had time left when the
                // app went to the background. In that case its remaining time replaces the display
                // delay. For example, a 5000 ms dialog timeout with 3800 ms left re-arms the force
                // close at 3800 ms plus the configured delay, and doOnSwitchFront then does not
                // restart the countdown.
                boolean isExternalAppDialogShowing = externalAppDialogTimeLeft > 0
                        && openExternalAppDialog != null && openExternalAppDialog.isShowing();
                if (isExternalAppDialogShowing) {
                    mStartHomeTaskDelay = externalAppDialogTimeLeft;
                }
                SLog.d(TAG, "onSwitchFront, isExternalAppDialogShowing: " + isExternalAppDialogShowing
                        + ", mStartHomeTaskDelay: " + mStartHomeTaskDelay);
                forceCloseSplash(mStartHomeTaskDelay);
                doOnSwitchFront(isExternalAppDialogShowing);
                if (mSplashBannerController != null) {
                    mSplashBannerController.onSwitchForeground();
                }
            }

            @Override
            public void onSwitchBackground(Context context) {
                SLog.d(TAG, "onSwitchBackground");
                isAppInBackground = true;
                AdDrawGestureManager.getInstance().onPause();
                if (mAd == null || mAd.getOrder() == null) {
                    return;
                }
                // Elapsed display time. Wall-clock time since mStartShowTime is used unless the
                // new-style timer exists, in which case its own elapsed time (its total minus the
                // last remaining value it ticked) is used instead.
                long delta = System.currentTimeMillis() - mStartShowTime;
                if (countDownTimer != null) {
                    delta = countDownTimer.getMillisFromStart();
                }
                doOnSwitchBackground(delta);
                SLog.d(TAG, "onSwitchBackground, mAd.type: " + mAd.type
                        + ", delta: " + delta + ", mStartHomeTaskDelay: " + mStartHomeTaskDelay);
                // Every timer is stopped while in the background so that nothing can end the ad
                // unseen; onSwitchFront re-arms them.
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FORCE_CLOSE);
                }
                if (countDownRunnable != null && countDownRunnable.isRunning) {
                    countDownRunnable.stop();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Remaining dialog time is the timeout minus the time since the dialog opened. For
                // example, a 5000 ms timeout opened 1200 ms ago leaves 3800 ms. Both values are
                // zero until a dialog has been opened.
                if (externalAppDialogTimeout > 0 && externalAppDialogStartTime > 0) {
                    externalAppDialogTimeLeft = externalAppDialogTimeout
                            - System.currentTimeMillis() + externalAppDialogStartTime;
                }
                if (mSplashBannerController != null) {
                    mSplashBannerController.onSwitchBackground();
                }
                SLog.d(TAG, "onSwitchBackground, mAd.type: " + mAd.type
                        + ", delta: " + delta + ", externalAppDialogTimeout: "
                        + externalAppDialogTimeout + ", externalAppDialogStartTime: "
                        + externalAppDialogStartTime + ", externalAppDialogTimeLeft: "
                        + externalAppDialogTimeLeft);
            }
        };
        AppSwitchObserver.register(mFrontBackListener);
    }

    /**
     * With time left and no open dialog, the countdown restarts with the remaining delay. With an
     * open dialog, only the force close set in onSwitchFront applies. With no time left, the ad
     * ends at once.
     */
    protected void doOnSwitchFront(boolean isExternalAppDialogShowing) {
        if (mStartHomeTaskDelay > 0) {
            if (!isExternalAppDialogShowing) {
                dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
            }
        } else {
            onAdPlayEnd();
        }
    }

    /**
     * Remaining time is the time life minus the elapsed time, clamped at zero. For example, a 5000
     * ms time life with 1800 ms elapsed leaves 3200 ms, while 6000 ms elapsed leaves 0, so the
     * next resume ends the ad.
     */
    protected void doOnSwitchBackground(long delta) {
        mStartHomeTaskDelay = Math.max(0, mAd.getTimelife() - delta);
    }

    protected void showSplashImageAd() {
        // Returns quietly when there is no order, no handler or no valid image ad. In that case
        // nothing is shown and only the force-close message from showSplashAd will end the ad.
        if (mAd == null || mAd.getOrder() == null || mHandler == null) {
            return;
        }

        if (!mAd.isValidImageAd()) {
            return;
        }

        long start = CostAnalysis.currentTimeMillis();
        SLog.i("RealTimeSplashConfig", "showSplashImageAd invoked");
        frameLayout = mSplashLayout.getImageLayout();

        imageView = mSplashLayout.getWelcomeImgView();
        if (frameLayout == null || imageView == null) {
            SLog.v(TAG, "Weclome image and view got null, return.");
            return;
        }
        // The frame stays invisible until layoutOtherUI has placed the tag, skip, logo, banner and
        // gesture views, so a half-built layout is never seen.
        frameLayout.setVisibility(View.INVISIBLE);

        showSplashViewAd();

        CostAnalysis.onSplashResourceDecodeStart();
        CostAnalysis.printPerformance("[showSplashImageAd] prepare view", CostAnalysis.currentTimeMillis() - start);
        CostAnalysis.bitmapDecodeStartTime = CostAnalysis.currentTimeMillis();

        Bitmap bm = mAd.tryGetSplashImageBitmap(TRY_GET_SPLASH_IMAGE_TIMEOUT);
        CostAnalysis.bitmapDecodeEndTime = CostAnalysis.currentTimeMillis();

        CostAnalysis.printPerformance("[showSplashImageAd] tryGetSplashImageBitmap", CostAnalysis.currentTimeMillis() - CostAnalysis.bitmapDecodeStartTime);

        // Fast path: the bitmap was ready within the short wait. The show-end metric is skipped
        // when the loader marks a video that switched to an image.
        if (bm != null) {
            CostAnalysis.onSplashResourceDecodeEnd(mAd.getOrder(), 0);
            showSplashAd(bm);
            if (!mAd.isVideoSwitchToImg) {
                CostAnalysis.onSplashShowEnd(mAd.getOrder(), 0);
            }
        } else {
            // 图片未能及时解码，转到后台线程继续获取
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    // Slow path on a worker thread: it performs the full decode, then posts back
                    // to the UI thread. A null bitmap ends the ad there instead of leaving an
                    // empty frame.
                    if (mAd == null) {
                        return;
                    }

                    final Bitmap bm = mAd.getSplashImageBitmap();
                    CostAnalysis.onSplashResourceDecodeEnd(mAd.getOrder(), 0);
                    CostAnalysis.bitmapDecodeEndTime = CostAnalysis.currentTimeMillis();

                    CostAnalysis.printPerformance("[showSplashImageAd] getSplashImageBitmap",
                            CostAnalysis.bitmapDecodeEndTime - CostAnalysis.bitmapDecodeStartTime);
                    TadUtil.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (bm != null) {
                                showSplashAd(bm);
                                if (mAd != null && !mAd.isVideoSwitchToImg) {
                                    CostAnalysis.onSplashShowEnd(mAd.getOrder(), 0);
                                }
                            } else {
                                onAdPlayEnd();
                            }
                        }

                    }, 0);

                }
            });
        }
    }

    /**
     * Hook for subclasses; by default the countdown covers the whole ad time life.
     */
    protected long getStartHomeTaskDelay() {
        return mAd.getTimelife();
    }

    /**
     * The host preload animation is used only when the host has registered an animation listener.
     */
    protected boolean shouldCallPreSplashAnim() {
        return SplashManager.getOnLoadAnimationListener() != null;
    }

    /**
     * Hook that lets a subclass keep the image path from starting the countdown by itself.
     */
    protected boolean shouldCallDismissSplashWithCountDownRunnableInImage() {
        return true;
    }

    /**
     * Hook that adds the "already preloaded on Wi-Fi" text to the ad tag in showTag; it is off by
     * default.
     */
    protected boolean needShowAlreadyWifiPreloadedTag() {
        return false;
    }

    /**
     * With a host animation, the countdown waits for informSplashAnimFinished; otherwise it starts
     * here with the full delay. The bitmap is set inside a try block so that a failure while
     * setting it is only logged and layout still goes ahead. Display type 0 is passed on to
     * layoutOtherUI.
     */
    private void showSplashAd(Bitmap bm) {
        long start = CostAnalysis.currentTimeMillis();
        mStartHomeTaskDelay = getStartHomeTaskDelay();
        SLog.i(TAG, "showSplashAd invoked: bm = " + bm + ", mStartHomeTaskDelay: " + mStartHomeTaskDelay);
        bitmap = bm;
        if (shouldCallPreSplashAnim()) {
            callPreSplashAnim();
        } else if (shouldCallDismissSplashWithCountDownRunnableInImage()) {
            dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
        }
        CostAnalysis.printPerformance("[showSplashAd] callPreSplashAnim",
                CostAnalysis.currentTimeMillis() - start);

        start = CostAnalysis.currentTimeMillis();
        try {
            imageView.setImageBitmap(bitmap);
        } catch (Throwable e) {
            SLog.e(TAG, "showSplashAd, setImageBitmap error.", e);
        }
        imageView.setVisibility(View.VISIBLE);

        layoutOtherUI(0);
        CostAnalysis.splashImageShowTime = System.currentTimeMillis();
        CostAnalysis.printPerformance("[showSplashAd] draw image", CostAnalysis.currentTimeMillis() - start);
    }

    /**
     * The result is computed once and cached in mBottomMargin, where -1 means not yet computed.
     * Arguments of -1 mean "use the ad's size", and if either side is below 1 the size falls back
     * to 1080x1920. The configured margin is scaled from a 1920 reference height and then by the
     * resize ratio. For example, a margin of 100 on a 1080x1920 image on a 1080x2400 screen gives
     * 100 times 1.25, which is 125.
     */
    private void calcSkipBottomMargin(int imageWidth, int imageHeight, float excuteResizeRatio) {
        if (mBottomMargin == -1 && mAd != null) {
            if (imageWidth == -1 || imageHeight == -1) {
                imageWidth = mAd.getWidth();
                imageHeight = mAd.getHeight();
                if ((imageWidth < 1) || (imageHeight < 1)) {
                    imageWidth = 1080;
                    imageHeight = 1920;
                }
            }
            int margin = (int) Math.ceil(mAd.getSplashMargin() * imageHeight / 1920.0);
            // 按收缩/放大比例目标分辨率的割
            if (excuteResizeRatio == -1.0f) {
                excuteResizeRatio = calcResizeRatio(imageWidth, imageHeight);
            }
            mBottomMargin = (int) (margin * excuteResizeRatio);
        }
        SLog.d(TAG, "calcSkipBottomMargin, contentWidth: " + imageWidth + ", contentHeight: "
                + imageHeight + ", scale: " + excuteResizeRatio + ", mBottomMargin: " + mBottomMargin);
    }

    /**
     * Cached skip bottom margin, where -1 means not computed. It is passed both to layoutSkip and
     * to the host animation callback.
     */
    private int mBottomMargin = -1;

    /**
     * Applies only when full-screen click is enabled in config. The skip margin is computed before
     * the display-type check, so type 2 still gets a margin but no touch listener.
     */
    private void processClickable(int splashDisplayType) {
        boolean enableFullscreenClickable = SplashConfig.getInstance().enableFullscreenClick();
        SLog.d(TAG, "processClickable, splashDisplayType: " + splashDisplayType
                + ", enableFullscreenClickable: " + enableFullscreenClickable);
        if (enableFullscreenClickable && mAd != null && mAd.getOrder() != null && frameLayout != null) {
            calcSkipBottomMargin(-1, -1, -1.0f);

            if (splashDisplayType == 2) { // H5不支持点击
                SLog.d(TAG, "processClickable, H5 does not support click.");
                return;
            }
            frameLayout.setOnTouchListener(mTouchLisener);
        }
    }

    /**
     * Stores the coordinates in the fields, measures the click time from mStartShowTime, and may
     * rewrite the click URL before the event fires, so listeners of the click event see the final
     * URL.
     */
    private void doReportClick(float downX, float downY, String localClickId, int action) {
        this.downX = downX;
        this.downY = downY;
        long clickTimeFromSplashStart = System.currentTimeMillis() - mStartShowTime;
        SLog.d(TAG, "doReportClick, splash frameLayout click, downX: " + this.downX + ", downY: "
                + this.downY + ", clickTimeFromSplashStart: " + clickTimeFromSplashStart);
        replaceUrlWithTouchPointForEffectOrder(mAd.getOrder(), (int) downX, (int) downY);
        EventCenter.getInstance().fireSplashClicked(mAd.getOrder(), downX, downY, clickTimeFromSplashStart, localClickId, action);
    }

    /**
     * Only for effect orders: the URL macros are filled with the press point and the screen size.
     * Both DOWN and UP use the press point, because only the press is recorded. The result is
     * written to both the order and the loader so that the following mAd.getUrl() sees it.
     * order.url must be non-null for effect orders.
     */
    private void replaceUrlWithTouchPointForEffectOrder(TadOrder order, int downX, int downY) {
        boolean isEffect = TadUtil.isEffectOrder(order);
        SLog.d(TAG, "replaceUrlWithTouchPointForEffectOrder, isEffect: " + isEffect
                + ", clickX: " + downX + ", clickY: " + downY);
        if (isEffect) {
            String replaceUrl = order.url
                    .replace("__DOWN_X__", TadUtil.getSafeString(downX))
                    .replace("__DOWN_Y__", TadUtil.getSafeString(downY))
                    .replace("__UP_X__", TadUtil.getSafeString(downX))
                    .replace("__UP_Y__", TadUtil.getSafeString(downY))
                    .replace("__WIDTH__", TadUtil.getSafeString(TadUtil.sWidth))
                    .replace("__HEIGHT__", TadUtil.getSafeString(TadUtil.sHeight));
            SLog.d(TAG, "replaceUrlWithTouchPointForEffectOrder, replaceUrl: " + replaceUrl);
            order.url = replaceUrl;
            if (mAd != null) {
                mAd.setUrl(replaceUrl);
            }
        }
    }

    private View mSkipImg;

    /**
     * The skip view is laid out with whatever margin is cached, which is still -1 if neither
     * processClickable nor callPreSplashAnim computed it. The logo's visibility follows the
     * order's hide flag. Views added through addOtherView are laid out last, in insertion order.
     */
    private void showSkipAndLogo() {
        if (mAd == null || mAd.getOrder() == null) {
            SLog.d(TAG, "showSkipAndLogo, mAd == null || mAd.getOrder() == null");
            return;
        }
        boolean hideSkip = mAd.getOrder().hideSplashSkip;
        SLog.d(TAG, "showSkipAndLogo, hideSplashSkip: " + hideSkip);
        if (!hideSkip) {
            mSplashLayout.layoutSkip(mBottomMargin, mAd.getIcon());
            mSkipImg = mSplashLayout.getSkipView();
            if (mSkipImg == null) {
                SLog.v(TAG, "showSkipAndLogo, mSkipImg got null");
            } else {
                if (!blockSkipAutoShow) {
                    mSkipImg.setVisibility(View.VISIBLE);
                }
                mSkipImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onUserSkip();
                    }
                });
            }
        }

        mBottomLogo = mSplashLayout.getBottomLogo();
        if (mBottomLogo == null) {
            SLog.v(TAG, "showSkipAndLogo, mBottomLogo got null");
        } else {
            boolean hideLogo = mAd.getOrder().hideSplashLogo;
            SLog.d(TAG, "showSkipAndLogo, hideLogo: " + hideLogo);
            if (hideLogo) {
                mBottomLogo.setVisibility(View.GONE);
            } else {
                mBottomLogo.setVisibility(View.VISIBLE);
            }
        }

        if (!TadUtil.isEmpty(viewHolderList)) {
            for (ViewHolder viewHolder : viewHolderList) {
                mSplashLayout.layoutOtherView(viewHolder);
            }
        }
    }

    /**
     * A banner appears only when isSupportBanner allows it. When the order enables splash sliding
     * with the new banner, the banner is left without the shared touch listener. Otherwise the
     * listener is attached only for the new banner styles, so other banners are not clickable
     * through this gate.
     */
    private void showAndProcessBanner() {
        SLog.d(TAG, "showAndProcessBanner");
        if (isSupportBanner()) {
            mSplashBannerController = mSplashLayout.layoutBanner();
            View bannerView = mSplashBannerController == null ? null : mSplashBannerController.getView();
            if (bannerView == null) {
                return;
            }
            if (TadUtil.enableSplashSlideWhenUseNewBanner(mAd)) {
                return;
            }
            if (SplashConfig.getInstance().enableNewBannerStyle() || SplashConfig.getInstance().useNewBanner()) {
                bannerView.setOnTouchListener(mTouchLisener);
            }
        }
    }

    /**
     * isOnJumpCalled makes onAdJump notify the listener only once. isAdPlayEndCalled makes
     * doAdPlayEnd run only once, and it also closes the click and skip gates.
     */
    private boolean isOnJumpCalled = false;
    private boolean isAdPlayEndCalled = false;

    /**
     * jump to url
     */
    protected void jumpToAdLandingPage(String url, boolean needJump, String localClickId) {
        // Convenience overload that uses action code 11, the same code the frame touch uses.
        jumpToAdLandingPage(url, needJump, localClickId, 11);
    }

    protected void jumpToAdLandingPage(String landingPageUrl, boolean needJump, String localClickId, int action) {
        // The click id is stored so that a dialog timeout reported from doAdPlayEnd can be tied to
        // this jump.
        mLocalClickId = localClickId;
        jumpToAdLandingPage(mContext, landingPageUrl, needJump, localClickId, action, null);
    }

    protected void jumpToAdLandingPage(final Context context, final String landingPageUrl,
            boolean needJump, final String localClickId, int action,
            BaseSplashActionHandler.SplashJumpListener listener) {
        SLog.d(TAG, "jumpToAdLandingPage invoked: url = " + landingPageUrl + ", "
                + "forceH5: " + needJump + ", action: " + action + ", localClickId: " + localClickId);
        // isNormalFinish is cleared before the jump, so play-complete is not reported even if the
        // jump fails. The factory picks a handler for the order and needJump. When it returns
        // null, nothing happens and the ad runs until its countdown ends.
        isNormalFinish = false;
        final TadOrder order = mAd.getOrder();
        BaseSplashActionHandler actionHandler =
                SplashActionFactory.getActionHandler(context, order, needJump);
        if (actionHandler != null) {
            actionHandler.setSplashAdLoader(mAd);
            actionHandler.setServiceHandler(adServiceHandler);
            actionHandler.setClickFrom(0);
            actionHandler.setAction(action);
            // A default listener is used unless the caller passes one. With it, a successful jump
            // ends the ad 500 ms later through MSG_DISMISS, while a failed jump or a cancelled
            // dialog ends it at once. A created dialog, or an explicit pause request, stops the
            // countdown and starts the dialog timeout.
            actionHandler.jump(landingPageUrl, localClickId, listener == null ? new BaseSplashActionHandler.SplashJumpListener() {
                @Override
                public void willJump() {
                    SLog.d(TAG, "jumpToAdLandingPage, willJump");
                    onAdJump();
                }

                @Override
                public void onJumpFinished(boolean isSuccess, String cause) {
                    SLog.d(TAG, "jumpToAdLandingPage, onJumpFinished"
                            + ", isSuccess: " + isSuccess + ", cause: " + cause);
                    if (isSuccess) {
                        dismissSplasDelayed(500);
                    } else {
                        dismissSplashImmediately();
                    }
                }

                @Override
                public void onDialogCreated(Dialog dialog) {
                    SLog.d(TAG, "jumpToAdLandingPage, onDialogCreated, dialog: " + dialog);
                    // The dialog is kept so that doAdPlayEnd can close it and background switches
                    // can tell whether it is still showing.
                    openExternalAppDialog = dialog;
                    // The timeout in seconds comes from config; see
                    // processOpenExternalDialogSplashPause.
                    processOpenExternalDialogSplashPause(SplashConfig.getInstance().getMiniProgramDialogTimeout());
                    // For web bonus-page orders, the interactive view is stopped as soon as the
                    // confirmation dialog appears.
                    if (TadUtil.isWebBonusPageInteractiveOrder(order)) {
                        AdDrawGestureManager.getInstance().stopInteractive();
                    }
                }

                @Override
                public void onDialogConfirmed(Dialog dialog) {
                    SLog.d(TAG, "jumpToAdLandingPage, onDialogConfirmed, dialog: " + dialog);
                }

                @Override
                public void onDialogCanceled(Dialog dialog) {
                    SLog.d(TAG, "jumpToAdLandingPage, onDialogCanceled, dialog: " + dialog);
                    dismissSplashImmediately();
                }

                @Override
                public void pauseSplashCountDown() {
                    SLog.d(TAG, "jumpToAdLandingPage, pauseSplashCountDown");
                    processOpenExternalDialogSplashPause(SplashConfig.getInstance().getMiniProgramDialogTimeout());
                }
            } : listener);
        }
    }

    private void doAdPlayEnd() {
        SLog.d(TAG, "doAdPlayEnd, mHandler: " + mHandler + ", recycled: " + recycled + ", isNormalFinish: " + isNormalFinish + ", isAdPlayEndCalled: " + isAdPlayEndCalled);
        // The delay-removal flag is cleared even on repeated calls; the rest runs only on the
        // first call.
        isEnableDelayRemoveSplashUntilFinish = false;
        if (isAdPlayEndCalled) {
            return;
        }
        isAdPlayEndCalled = true;

        if (mAd != null && TadUtil.isInteractiveOrder(mAd.getOrder())) {
            AdDrawGestureManager.getInstance().stopInteractive();
        }

        // An open external-app dialog is closed here. The timeout report type is chosen by the
        // first condition that matches: openAppEnable gives 0, actType 9 gives 2, a non-empty
        // mini-program name gives 1, and actType 12 gives 4; otherwise nothing is reported. For
        // example, an order with both openAppEnable and actType 9 reports 0.
        if (openExternalAppDialog != null && openExternalAppDialog.isShowing()) {
            try {
                openExternalAppDialog.dismiss();
            } catch (Throwable t) {
                SLog.e(TAG, "doAdPlayEnd, openExternalAppDialog.dismiss error.", t);
            }

            // mAd is read without a null check here; a dialog only exists after a jump, which
            // itself reads mAd.
            TadOrder order = mAd.getOrder();
            if (order != null) {
                int dialogType = -1;
                if (order.openAppEnable) {
                    dialogType = 0;
                } else if (order.actType == 9) {
                    dialogType = 2;
                } else if (!TextUtils.isEmpty(order.miniProgramUsername)) {
                    dialogType = 1;
                } else if (order.actType == 12) {
                    dialogType = 4;
                }
                if (dialogType >= 0) {
                    EventCenter.getInstance().fireOpenAppDialogTimeout(order, dialogType, mLocalClickId, 0);
                }
            }
        }

        if (countDownRunnable != null && countDownRunnable.isRunning) {
            countDownRunnable.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Play-complete is reported only if no click, skip or successful gesture cleared
        // isNormalFinish; playTime runs from mStartShowTime.
        if (isNormalFinish && mAd != null) {
            long playTime = System.currentTimeMillis() - mStartShowTime;
            EventCenter.getInstance().fireSplashPlayComplete(mAd.getOrder(), playTime);
        }

        // Full screen is left 500 ms later on the UI thread rather than right away.
        TadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                exitFullScreen();
            }

        }, 500);

        // Cleanup after the listener has been told: recycle once, drop any pending force close,
        // let the loader release its bitmap, and detach the touch listeners so that late touches
        // cannot report clicks.
        if (!recycled) {
            recycle();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_FORCE_CLOSE);
        }

        if (mAd != null) {
            mAd.recycleImageBitmap();
        }

        if (frameLayout != null) {
            SLog.d(TAG, "onAdPlayEnd, remove frameLayout click listener.");
            frameLayout.setOnTouchListener(null);
        }
        if (mSplashBannerController != null) {
            View bannerView = mSplashBannerController.getView();
            if (bannerView != null) {
                bannerView.setOnTouchListener(null);
            }
        }

        // The play-end event is sent last, with the loader's select id, or null when there is no
        // loader.
        EventCenter.getInstance().fireSplashPlayEnd(mAd == null ? null : mAd.selectId, SplashManager.getCallId());
    }

    /**
     * The end type starts at 4, becomes 0 once the ad was shown, and becomes 2 if it was clicked,
     * so a click wins. For example, a click after a successful show reports 2, and a failed init
     * reports 4. The host listener is told before doAdPlayEnd cleans up; a skip reports 1 through
     * onUserSkip instead.
     */
    protected void onAdPlayEnd() {
        if (adShowListener != null) {
            int endType = 4;

            if (isShowSuccess) {
                endType = 0;
            }

            if (isAdClicked) {
                endType = 2;
            }
            adShowListener.onEnd(endType);
        }
        doAdPlayEnd();
    }

    /**
     * 用户点击跳过按钮
     */
    private void onUserSkip() {
        // Ignored after a skip, an end or a click. It reports the skip with the time since
        // mStartShowTime, tells the host 1, and calls doAdPlayEnd directly, so onAdPlayEnd's end
        // type is not computed.
        SLog.d(TAG, "onUserSkip, isAdSkiped: " + isAdSkiped + ", isAdPlayEndCalled: " +
                isAdPlayEndCalled + ", isAdClicked: " + isAdClicked);
        if (isAdSkiped || isAdPlayEndCalled || isAdClicked) {
            return;
        }

        isAdSkiped = true;
        isNormalFinish = false;
        long skipTimeFromSplashStart = System.currentTimeMillis() - mStartShowTime;
        SLog.d(TAG, "onUserSkip, skipTimeFromSplashStart: " + skipTimeFromSplashStart);
        EventCenter.getInstance().fireSplashSkiped(mAd.getOrder(), skipTimeFromSplashStart);
        if (adShowListener != null) {
            adShowListener.onEnd(1);
        }
        doAdPlayEnd();
    }

    protected void onAdJump() {
        // Runs at most once per view, even though several jump listeners call it.
        if (isOnJumpCalled) {
            return;
        }

        isOnJumpCalled = true;
        SLog.d(TAG, "onAdJump");
        if (adShowListener != null) {
            adShowListener.onJump();
        }
        doWhenOnAdJump();
    }

    protected void recycle() {
        // The observer is unregistered first, so no resume can restart timers. The bitmap
        // reference is dropped after the configured delay, clamped to at least 1000 ms: 300
        // becomes 1000, while 2500 stays 2500. The extra views list is dropped, so any later
        // layout finds none.
        recycled = true;
        AppSwitchObserver.unregister(mFrontBackListener);
        if (bitmap != null && !bitmap.isRecycled()) {
            int delay = SplashConfigure.recycleDelay < 1000 ? 1000 : SplashConfigure.recycleDelay;
            SLog.d(TAG, "recycle, delay: " + delay);
            TadUtil.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    recycleDelay();
                }

            }, delay);
        }

        if (viewHolderList != null) {
            viewHolderList.clear();
            viewHolderList = null;
        }
    }

    protected void recycleDelay() {
        // Only clears this view's reference to the bitmap.
        SLog.d(TAG, "recycle");
        if (bitmap != null) {
            SLog.d(TAG, "recycle:" + bitmap);
            bitmap = null;
        }
    }

    protected void showSplashViewAd() {
        SLog.d("RealTimeSplashConfig", "showSplashViewAd invoked");
        // The image frame is detached from any current parent first, because a view can have only
        // one parent, and then added to fill this view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TadUtil.safeRemoveChildView(frameLayout);
        addView(frameLayout, layoutParams);
    }

    /**
     * Results from the draw gesture go through the same click gate as taps. A successful gesture
     * marks the finish as not normal. jumpToGestureBonusPage opens the bonus page or falls back to
     * the landing page.
     */
    private AdDrawGestureListener mDrawGestureListener = new AdDrawGestureListener() {
        @Override
        public void onGestureStart() {
            SLog.i(TAG, "onGestureStart");
            if (mAd != null) {
                EventCenter.getInstance().fireGestureRecognizeStart(mAd.getOrder());
            }
        }

        @Override
        public void onGestureResult(boolean success, Map<String, String> clickInfo) {
            SLog.i(TAG, "onGestureEnd success:" + success);
            if (isAdClicked || isAdPlayEndCalled || isAdSkiped) {
                return;
            }

            isAdClicked = true;
            if (success) {
                isNormalFinish = false;
            }
            jumpToGestureBonusPage(success, clickInfo);
            if (mAd != null) {
                if (success) {
                    EventCenter.getInstance().fireGestureRecognizeSuccess(mAd.getOrder());
                } else {
                    EventCenter.getInstance().fireGestureRecognizeFail(mAd.getOrder());
                }
            }
        }

        @Override
        public void onGestureViewAdded() {
            SLog.i(TAG, "onGestureViewAdded");
            if (mAd != null) {
                EventCenter.getInstance().fireDrawGestureViewAdded(mAd.getOrder());
            }
        }

        @Override
        public void onGestureViewRemoved() {
            SLog.i(TAG, "onGestureViewRemoved");
            if (mAd != null) {
                EventCenter.getInstance().fireDrawGestureViewRemoved(mAd.getOrder());
            }
        }
    };

    private SplashLightInteractiveListener mLightInteractiveListener = new SplashLightInteractiveListener();

    /**
     * Listener for the gyroscope, shake and long-press views. It keeps the highest progress seen
     * so that the removal report can scale the configured threshold; progress is treated as a
     * fraction of 100.
     */
    private class SplashLightInteractiveListener implements LightInteractiveListener {
        private int mMaxProgress;

        public int getMaxProgress() {
            return mMaxProgress;
        }

        @Override
        public void onInteractiveReady() {
            SLog.d(TAG, "onInteractiveReady, duration: "
                    + (System.currentTimeMillis() - mStartShowTime));
            if (mAd != null) {
                EventCenter.getInstance().fireDrawGestureViewAdded(mAd.getOrder());
            }
        }

        @Override
        public void onInteractiveStart() {
            SLog.i(TAG, "onInteractiveStart");
            if (mAd != null) {
                EventCenter.getInstance().fireGestureRecognizeStart(mAd.getOrder());
            }
        }

        @Override
        public void onInteractiveProgress(int progress) {
            // Only increases are kept and logged, so mMaxProgress is the peak reached, not the
            // last value.
            if (mMaxProgress < progress) {
                mMaxProgress = progress;
                SLog.i(TAG, "onInteractiveProgress: " + progress);
            }
        }

        @Override
        public void onInteractiveSuccess() {
            // Success is reported even when the gate is already closed. After that it closes the
            // gate, takes the delay-removal setting from config, and opens the bonus page on the
            // UI thread. If the page does not open, it stops listening to bonus-page callbacks.
            SLog.i(TAG, "onInteractiveSuccess");
            if (mAd != null) {
                EventCenter.getInstance().fireGestureRecognizeSuccess(mAd.getOrder());
            }
            if (isAdClicked || isAdPlayEndCalled || isAdSkiped) {
                return;
            }

            isAdClicked = true;
            isEnableDelayRemoveSplashUntilFinish = SplashConfig.getInstance().enableDelayRemoveSplashUntilPlayFinish();
            TadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isOpenSuc = jumpToGestureBonusPage(true, null);
                    if (!isOpenSuc) {
                        AdDrawGestureManager.getInstance().removeBonusPageListener(mGestureBonusPageListener);
                    }
                }
            }, 0);
        }

        @Override
        public void onInteractiveFail(int errCode) {
            // After a failure no bonus page will follow, so its listener is removed.
            SLog.i(TAG, "onInteractiveFail, failReason: " + errCode);
            if (mAd != null) {
                EventCenter.getInstance().fireGestureRecognizeFail(mAd.getOrder(), errCode);
            }
            AdDrawGestureManager.getInstance().removeBonusPageListener(mGestureBonusPageListener);
        }

        @Override
        public void onInteractiveStop() {
            SLog.i(TAG, "onInteractiveStop");
            // The removal report depends on the order kind: long press reports its peak hold time,
            // Olympic shake reports its peak acceleration, and all others report a plain view
            // removal.
            if (mAd != null) {
                if (TadUtil.isLongPressOrder(mAd.getOrder())) {
                    EventCenter.getInstance().fireLongPressInteractiveViewRemoved(mAd.getOrder(), getMaxLongPressDuration());
                } else if (TadUtil.isOlympicShakeOrder(mAd.getOrder())) {
                    EventCenter.getInstance().fireOlympicShakeInteractiveViewRemoved(mAd.getOrder(), getMaxShakeAcceleration());
                } else {
                    EventCenter.getInstance().fireDrawGestureViewRemoved(mAd.getOrder());
                }
            }
        }

        /**
         * The peak hold time is the configured long-press time scaled by peak progress. For
         * example, 3000 with a peak progress of 40 gives 1200. It is 0 when there is no order, no
         * gesture info or no positive long-press time.
         */
        private int getMaxLongPressDuration() {
            TadOrder order = mAd.getOrder();
            if (order != null && order.gestureInfo != null
                    && order.gestureInfo.longPressTime > 0 &&
                    mLightInteractiveListener != null) {
                return order.gestureInfo.longPressTime * mLightInteractiveListener.getMaxProgress() / 100;
            }

            return 0;
        }

        /**
         * The same scaling for shake acceleration. For example, 20 with a peak progress of 50
         * gives 10.
         */
        private int getMaxShakeAcceleration() {
            TadOrder order = mAd.getOrder();
            if (order != null && order.gestureInfo != null
                    && order.gestureInfo.shakeAcc > 0 &&
                    mLightInteractiveListener != null) {
                return order.gestureInfo.shakeAcc * mLightInteractiveListener.getMaxProgress() / 100;
            }

            return 0;
        }
    }

    /**
     * Forwards bonus-page lifecycle and button events to EventCenter. The two action-button
     * callbacks also start landing-page jumps through onBonusPageActionClick.
     */
    private AdDrawGestureBonusPageListener mGestureBonusPageListener = new AdDrawGestureBonusPageListener() {

        @Override
        public void onBonusPageReady() {
            SLog.i(TAG, "onBonusPageReady");
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageReady(mAd.getOrder());
            }
        }

        @Override
        public void onBonusPageStart() {
            SLog.i(TAG, "onBonusPageStart");
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageStart(mAd.getOrder());
            }

        }

        @Override
        public void onBonusPageTransitStart() {
            SLog.i(TAG, "onBonusPageTransitStart");
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageTransitStart(mAd.getOrder());
            }
        }

        @Override
        public void onBonusPagePlayingActionButtonClick(Context context, boolean fullScreen, Map<String, String> clickInfo) {
            SLog.i(TAG, "onBonusPagePlayingActionButtonClick isFullScreen: " + fullScreen + ", clickInfo:" + clickInfo);
            // Clicking during playback always reports a click and uses action code 16. The
            // full-screen flag then chooses which event is sent.
            onBonusPageActionClick(context, true, clickInfo, 16);
            if (mAd != null) {
                if (fullScreen) {
                    EventCenter.getInstance().fireBonusPageFullScreenClick(mAd.getOrder());
                } else {
                    EventCenter.getInstance().fireBonusPageActionClick(mAd.getOrder(), 1);
                }
            }
        }

        @Override
        public void onBonusPageEndActionButtonClick(Context context, boolean buttonTypeOpenUrl, Map<String, String> clickInfo) {
            SLog.i(TAG, "onBonusPagePlayingActionButtonClick isAutoOpen: " + buttonTypeOpenUrl + ", clickInfo:" + clickInfo);
            // When buttonTypeOpenUrl is true, no click report is made and action code 15 is used;
            // otherwise the click is reported and code 16 is used.
            onBonusPageActionClick(context, !buttonTypeOpenUrl, clickInfo, buttonTypeOpenUrl ? 15 : 16);
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageActionClick(mAd.getOrder(), 2);
            }
        }

        @Override
        public void onBonusPageReplayButtonClick() {
            SLog.i(TAG, "onBonusPageReplayButtonClick");
        }

        @Override
        public void onBonusPageMuteButtonClick(boolean isMute) {
            SLog.i(TAG, "onBonusPageMuteButtonClick isMute:" + isMute);
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageMuteClick(mAd.getOrder(), isMute);
            }
        }

        @Override
        public void onBonusPageSkipButtonClick() {
            SLog.i(TAG, "onBonusPageSkipButtonClick");
        }

        @Override
        public void onBonusPageVideoPlayStart(boolean isCacheVideo) {
            SLog.i(TAG, "onBonusPageVideoPlayStart playCache: " + isCacheVideo);
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageVideoPlayStart(mAd.getOrder(), isCacheVideo);
            }
        }

        @Override
        public void onBonusPageVideoPlayFinish(boolean result) {
            SLog.i(TAG, "onBonusPageVideoPlayFinish autoOpenLandPage: " + result);
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageVideoPlayFinished(mAd.getOrder(), result ? 1 : 0);
            }
        }

        @Override
        public void onBonusPageVideoPlayNotFinish(int type) {
            SLog.i(TAG, "onBonusPageVideoPlayNotFinish cause: " + type);
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageVideoPlayUnfinished(mAd.getOrder(), type);
            }
        }

        @Override
        public void onBonusPageClose(int result, long residentialTime) {
            SLog.i(TAG, "onBonusPageClose cause:" + result);
            if (mAd != null) {
                EventCenter.getInstance().fireBonusPageClosed(mAd.getOrder(), result, residentialTime);
            }
        }

        @Override
        public void onEastEggPlayFinish() {
            SLog.i(TAG, "onEastEggPlayFinish");
            // Ends the splash when the easter egg finishes, unless it has already ended.
            if (isAdPlayEndCalled) {
                return;
            }
            dismissSplashImmediately();
        }

        private void onBonusPageActionClick(Context context, boolean openActionUrl, Map<String, String> clickInfo,
                int action) {
            // Coordinates come from the DOWN_X and DOWN_Y entries, or are 0 when there is no map.
            // They are parsed through getFloatFromString.
            float downX = clickInfo == null ? 0 : TadUtil.getFloatFromString(clickInfo.get("DOWN_X"));
            float downY = clickInfo == null ? 0 : TadUtil.getFloatFromString(clickInfo.get("DOWN_Y"));
            String localClickId = TadUtil.getUUID();
            // A click is reported only when openActionUrl is set. Either way, a jump follows with
            // a listener specific to the bonus page.
            if (openActionUrl) {
                doReportClick(downX, downY, localClickId, action);
            }
            jumpToAdLandingPage(context, mAd.getUrl(), false, localClickId, action, new BaseSplashActionHandler.SplashJumpListener() {

                @Override
                public void willJump() {
                    SLog.d(TAG, "onBonusPagePlayingActionButtonClick    willJump");
                    onAdJump();
                }

                @Override
                public void onJumpFinished(boolean isSuccess, String cause) {
                    SLog.d(TAG, "onBonusPageActionClick, jumpToAdLandingPage, onJumpFinished, isSuccess: " +
                            isSuccess + ", cause: " + cause);
                    // A successful jump finishes the hosting activity if the context is one; the
                    // splash itself is not dismissed here.
                    if (isSuccess) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }

                @Override
                public void onDialogCreated(Dialog dialog) {
                    SLog.d(TAG, "onDialogCreated");
                    // The bonus page is told the dialog state through the values 2, 0 and 1,
                    // passed on dialog creation, confirmation and cancellation.
                    AdDrawGestureManager.getInstance().dispatchConfirmDialogStatus(2);
                }

                @Override
                public void onDialogConfirmed(Dialog dialog) {
                    SLog.d(TAG, "onBonusPagePlayingActionButtonClick, onDialogConfirmed");
                    AdDrawGestureManager.getInstance().dispatchConfirmDialogStatus(0);
                }

                @Override
                public void onDialogCanceled(Dialog dialog) {
                    SLog.d(TAG, "onBonusPagePlayingActionButtonClick, onDialogCanceled");
                    AdDrawGestureManager.getInstance().dispatchConfirmDialogStatus(1);
                    // A cancel after an action-URL click leaves things as they are. Otherwise, for
                    // the NEWS app setting or a host start, the activity is finished; in all other
                    // cases the splash is dismissed.
                    if (openActionUrl) {
                        return;
                    }
                    if (AdCoreSetting.getApp() == AdCoreSetting.APP.NEWS || SplashManager.getIsHostStart()) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        dismissSplashImmediately();
                    }
                }

                @Override
                public void pauseSplashCountDown() {
                    SLog.d(TAG, "onBonusPagePlayingActionButtonClick, pauseSplashCountDown");
                }
            });
        }
    };

    private boolean jumpToGestureBonusPage(boolean operateResult, Map<String, String> clickInfo) {
        SLog.i(TAG, "jumpToGestureBonusPage");
        AdBonusPageParams eggPageParams = null;
        // These early returns happen before any click report: no order, a non-interactive order,
        // or a context that is not an Activity.
        if (mAd == null || mAd.getOrder() == null) {
            SLog.w(TAG, "jumpToGestureBonusPage --> splashAdOrderInfo is null!!!");
            return false;
        }

        if (!TadUtil.isInteractiveOrder(mAd.getOrder())) {
            SLog.w(TAG, "jumpToGestureBonusPage --> is not valid gesture order");
            return false;
        }

        if (!(mContext instanceof Activity)) {
            SLog.w(TAG, "jumpToGestureBonusPage --> activity is null!!!");
            return false;
        }

        if (operateResult) {
            SLog.d(TAG, "jumpToGestureBonusPage --> openBonusPage draw gesture success");
        } else {
            SLog.d(TAG, "jumpToGestureBonusPage --> openBonusPage draw gesture failed");
        }
        // Past the checks, a click is always reported with action code 14, using the gesture's
        // down point, or 0,0 when there is no map.
        int x = clickInfo == null ? 0 : (int) TadUtil.getFloatFromString(clickInfo.get("DOWN_X"));
        int y = clickInfo == null ? 0 : (int) TadUtil.getFloatFromString(clickInfo.get("DOWN_Y"));
        String localClickId = TadUtil.getUUID();
        doReportClick(x, y, localClickId, 14);

        // The bonus page is tried only after a successful gesture whose parameters could be built,
        // whose resources are ready and whose preload is complete.
        if (operateResult) {
            eggPageParams = buildAdBonusPageParams();
        }
        if (eggPageParams != null) {
            boolean isResReady = isGestureResReady(eggPageParams);
            if (isResReady && isPreloadReady()) {
                // For a web bonus page with delayed removal enabled, the splash stays and only the
                // force close is cancelled. Otherwise the delay flag is cleared and the splash is
                // dismissed before the page opens.
                if (TadUtil.isWebBonusPageInteractiveOrder(mAd.getOrder())
                        && SplashConfig.getInstance().enableDelayRemoveSplashUntilPlayFinish()) {
                    mHandler.removeMessages(MSG_FORCE_CLOSE);
                } else {
                    isEnableDelayRemoveSplashUntilFinish = false;
                    dismissSplashImmediately();
                }
                // When the page opens, bonus-page events are routed to this view and the method
                // returns true. If it fails, the splash is dismissed again, which the end guard
                // makes harmless.
                if (AdDrawGestureManager.getInstance().openBonusPage(mContext, eggPageParams)) {
                    AdDrawGestureManager.getInstance().addBonusPageListener(mGestureBonusPageListener);
                    SLog.i(TAG, "jumpToGestureBonusPage --> openBonusPage");
                    return true;
                } else {
                    dismissSplashImmediately();
                }
            } else {
                SLog.w(TAG, "jumpToGestureBonusPage --> openBonusPage failed: res not ready");
                SplashGestureReporter.doBonusPageNotReadyReport(mAd.getOrder());
                if (!isResReady) {
                    SLog.w(TAG, "eggpage is not exit.");
                    SplashGestureReporter.doBonusPageNotExitReport(mAd.getOrder());
                }
            }
        } else {
            SLog.w(TAG, "jumpToGestureBonusPage --> openBonusPage fail, eggPageParams build fail");
        }
        // Every path that does not open a bonus page falls through to a normal landing-page jump
        // with action code 14.
        jumpToAdLandingPage(mAd.getUrl(), false, localClickId, 14);
        SLog.i(TAG, "jumpToGestureBonusPage --> openBonusPage fail, do normal click");
        return false;
    }

    private AdBonusPageParams buildAdBonusPageParams() {
        // Returns null unless the order is a gesture order with a bonus page or a web bonus-page
        // order. Interactive info, when present, supplies the video URL, the H5 URL and the type.
        // The host skip view and its params are passed along so the bonus page can place the same
        // skip.
        AdBonusPageParams eggPageParams = null;
        if (TadUtil.isGestureOrderWithBonusPage(mAd.getOrder()) ||
                TadUtil.isWebBonusPageInteractiveOrder(mAd.getOrder())) {
            eggPageParams = new AdBonusPageParams();
            eggPageParams.setEasterEggInfo(mAd.getOrder().getEasterEggInfo());
            eggPageParams.setAdGestureInfo(mAd.getOrder().getGestureInfo());
            eggPageParams.setEasterEggCountdownInterval(SplashConfig.getInstance().getCnyMaxCountdown());
            InteractiveInfo interactiveInfo = mAd.getInteractiveInfo();
            if (interactiveInfo != null) {
                eggPageParams.setLocalVideoUrl(interactiveInfo.getVideoUrl());
                eggPageParams.setH5Url(interactiveInfo.getUrl());
                eggPageParams.setType(interactiveInfo.getType());
            }
            if (TadUtil.isWebActionOrder(mAd.getOrder())) {
                eggPageParams.setDoActionWhenVideoEnd(true);
            }
            eggPageParams.setSkipViewLayoutParams(skipView, skipLayoutParams);
        }
        return eggPageParams;
    }

    /**
     * A web bonus page needs an H5 URL and a draw gesture needs a local video URL; any other
     * combination counts as not ready.
     */
    private boolean isGestureResReady(AdBonusPageParams pageParams) {
        if (pageParams == null) {
            return false;
        }
        if (TadUtil.isWebBonusPageInteractiveOrder(mAd.getOrder())
                && !TextUtils.isEmpty(pageParams.getH5Url())) {
            return true;
        }
        if (TadUtil.isDrawGestureOrder(mAd.getOrder())
                && !TextUtils.isEmpty(pageParams.getLocalVideoUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Only web bonus pages wait for the web view preload started in the constructor; every other
     * order counts as ready.
     */
    private boolean isPreloadReady() {
        if (mAd != null && TadUtil.isWebBonusPageInteractiveOrder(mAd.getOrder())) {
            return AdDrawGestureManager.getInstance().isPreloadReady();
        }

        return true;
    }

    /**
     * Set on interactive success from config. It is cleared at the start of doAdPlayEnd and when
     * the bonus path dismisses the splash.
     */
    protected boolean isEnableDelayRemoveSplashUntilFinish = false;

    /**
     * 限制时间后广告强行结束，退回到桌面
     */
    public void forceCloseSplash(long timeLife) {
        // The total delay is timeLife plus the configured extra seconds times 1000. For example, a
        // 5000 ms time life with a 2 s extra delay fires at 7000 ms. A negative value or a missing
        // handler schedules nothing. Otherwise any pending force close is replaced, so at most one
        // is queued.
        long splashForceCloseDelay = SplashConfig.getInstance().getSplashForceCloseDelay() * 1000;
        if (mHandler == null || timeLife < 0 || splashForceCloseDelay < 0) {
            return;
        }

        long timeout = timeLife + splashForceCloseDelay;
        SLog.d(TAG, "forceCloseSplash, timelife: " + timeLife + ", splashForceCloseDelay: "
                + splashForceCloseDelay + ", totalDelay: " + timeout);
        mHandler.removeMessages(MSG_FORCE_CLOSE);
        mHandler.sendEmptyMessageDelayed(MSG_FORCE_CLOSE, timeout);
    }

    /**
     * A positive time starts a countdown; zero or less ends the ad at once. The new-style timer is
     * always replaced, with 200 ms ticks. The runnable is reused: its total is updated, and it is
     * submitted to the worker pool only when it is not already running. A running runnable keeps
     * its original start time and counts against the new total.
     */
    protected void dismissSplashWithCountDownRunnable(long timeLife) {
        SLog.d(TAG, "dismissSplashWithCountDownRunnable, timelife: " + timeLife);
        if (timeLife > 0) {
            if (SplashConfig.getInstance().enableNewSplashCountDown()) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new SplashCountDownTimer(timeLife, 200L);
                countDownTimer.start();
            } else {
                if (countDownRunnable == null) {
                    countDownRunnable = new CountDownRunnable(timeLife);
                } else {
                    countDownRunnable.setTimeLife(timeLife);
                }
                if (!countDownRunnable.isRunning) { // 线程未在运行时才启动
                    WorkThreadManager.getInstance().getCachedThreadPool().execute(countDownRunnable);
                }
            }
        } else { // 否则直接退出
            dismissSplashImmediately();
        }
    }

    /**
     * 立刻关闭广告
     */
    public void dismissSplashImmediately() {
        // Same as a zero delay: onAdPlayEnd is posted to the UI thread instead of going through
        // the handler.
        SLog.d(TAG, "dismissSplashImmediately");
        dismissSplasDelayed(0);
    }

    protected void dismissSplasDelayed(long delay) {
        // A positive delay posts MSG_DISMISS. Zero or less posts onAdPlayEnd to the UI thread.
        // Either way the pending force close is removed, because the ad is already ending.
        SLog.d(TAG, "dismissSplashWithHandler, delay: " + delay);
        if (delay > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS, delay);
        } else {
            TadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onAdPlayEnd();
                }
            }, 0);
        }
        mHandler.removeMessages(MSG_FORCE_CLOSE);
    }

    private void notifyCountdown(int count) {
        // Each second value goes both to the host playing listener and to the gesture manager,
        // which keeps their countdowns in step.
        SplashManager.OnSplashPlayingListener listener = SplashManager
                .getOnSplashPlayingListener();
        if (listener != null) {
            listener.onCountDown(count);
        }
        AdDrawGestureManager.getInstance().countDown(count);
    }

    private float calcResizeRatio(int originWidth, int originHeight) {
        // When neither size is known, the ratio compares the screen height with a 1280 reference
        // if the height is at most 1280, and with 1920 otherwise. For example, a height of 1280
        // gives 1.0 and a height of 2400 gives 1.25.
        if (originWidth <= 0 && originHeight <= 0) {
            return (TadUtil.sHeight <= 1280 ? (TadUtil.sHeight * 1.0f / 1280) :
                    (TadUtil.sHeight * 1.0f / 1920));
        }
        float imageWidth = originWidth * 1.0f;
        float imageHeight = originHeight * 1.0f;
        float imageRatio = imageWidth / imageHeight;
        int displayWidth = TadUtil.sWidth;
        int displayHeight = TadUtil.sHeight;
        SLog.d(TAG, "calcResizeRatio, displayWidth: " + displayWidth + ", displayHeight: " + displayHeight);
        // An exact match with the screen needs no scaling.
        if (originWidth == displayWidth && originHeight == displayHeight) { // 如果与实际大小相同，则不用缩放
            return 1.0f;
        }
        // 按displayWidth/displayHeight为基准，算出对应的高度
        int exwidth = displayWidth;
        // Fill scaling: the image is scaled to the screen width, its height is raised to the
        // screen height if it falls short, and that height is divided by the image height. For
        // example, a 1080x2400 image on a 1080x1920 screen gives 2400, which is already tall
        // enough, so the ratio is 1.0.
        int exheight = (int) (exwidth / imageRatio);
        if (exheight < displayHeight) {
            exheight = displayHeight;
        }
        // 图片缩放比例
        float ratio = exheight / imageHeight;
        // A 1080x1920 image on a 1080x2400 screen reaches 1920, which is raised to 2400, so the
        // ratio is 1.25.
        return ratio;
    }

    /**
     * Hook run once after the host has been told of the jump.
     */
    protected void doWhenOnAdJump() {
    }

    private void showTag() {
        SLog.d(TAG, "showTag, mSplashLayout: " + mSplashLayout);
        // The DSP tag appears only when the order names a DSP. For the ad tag, a null icon text
        // uses the default label, while "" or "0" hides it. With the preloaded hook on, a hidden
        // tag reappears with only the preloaded text, and a visible tag gets it appended.
        if (mSplashLayout != null) {
            mSplashLayout.showTagLayout();
            StrokeTextView dspTag = mSplashLayout.getDspTag();
            StrokeTextView advTag = mSplashLayout.getAdvTag();
            if (mAd != null && mAd.getOrder() != null) {
                if (dspTag != null) {
                    String secondTagText = mAd.getOrder().dspName;
                    SLog.d(TAG, "showTag, dspName: " + secondTagText);
                    if (!TextUtils.isEmpty(secondTagText)) {
                        dspTag.resetStrokeTextColor(0x7F000000);
                        dspTag.setText(secondTagText);
                        dspTag.setVisibility(View.VISIBLE);
                    }
                }
                if (advTag != null) {
                    String adTagText = mAd.getOrder().adIcon;
                    SLog.d(TAG, "showTag, adIcon: " + adTagText);
                    int advVisibility = View.VISIBLE;
                    if (adTagText == null) {
                        adTagText = "广告";
                    } else if ("".equalsIgnoreCase(adTagText) || "0".equalsIgnoreCase(adTagText)) {
                        advVisibility = View.GONE;
                    }
                    // 如果需要计入wifi已加载，则在这里做修改
                    if (needShowAlreadyWifiPreloadedTag()) {
                        if (advVisibility != View.VISIBLE) {
                            adTagText = "已WIFI预加载";
                            advVisibility = View.VISIBLE;
                        } else {
                            adTagText = adTagText + " | 已WIFI预加载";
                        }
                    }
                    advTag.setText(adTagText);
                    advTag.setVisibility(advVisibility);
                }
            }
        }
    }

    /**
     * Full screen is entered now only when no host animation runs; otherwise
     * informSplashAnimFinished enters it. The order of steps matters: processClickable computes
     * the skip margin that showSkipAndLogo then uses. The frame is revealed only after every
     * overlay is placed. frameLayout and mAd are read without checks, so this must run after
     * showSplashImageAd has set the frame.
     */
    protected void layoutOtherUI(int splashDisplayType) {
        SLog.d(TAG, "layoutOtherUI, splashDisplayType: " + splashDisplayType);
        // 回调前不需要enterFullScreen
        if (SplashManager.getOnLoadAnimationListener() == null) {
            enterFullScreen();
        }

        // 显示广告与应用商信息
        showTag();

        // 处理点击区域
        processClickable(splashDisplayType);

        // logo、skip
        showAndProcessBanner();
        showSkipAndLogo();
        if (mSplashLayout != null) {
            FrameLayout gestureView = mSplashLayout.getGestureLayout();
            showDrawGestureView(gestureView);
        }

        frameLayout.setVisibility(View.VISIBLE);
        if (adShowListener != null) {
            adShowListener.onSplashWillShow();
        }
        EventCenter.getInstance().fireFinishedLayoutUI(mAd.getOrder());
    }

    /**
     * Requires needFullScreen and KitKat or later. Immersive flags hide both bars. The method
     * records whether the window was already full screen, so exitFullScreen only clears flags that
     * this method added.
     */
    private void enterFullScreen() {
        if (SplashManager.needFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && mContext != null) {
            SLog.d(TAG, "enterFullScreen");
            //全屏显示
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
            if (mContext != null && mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                boolean isCurrentFullscreen = (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                SLog.d(TAG, "enterFullScreen, isCurrentFullscreen: " + isCurrentFullscreen);
                if (!isCurrentFullscreen) { // 如果不是全屏模式，则需要隐藏statusBar
                    needHideStatusBar = true;
                } else {
                    needHideStatusBar = false;
                }
                // 支持异形屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On P and later the layout extends into display cutouts along the short
                    // edges.
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                // 全屏、不限制布局范围、透明状态栏
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(params);
            }
        }
    }

    private void exitFullScreen() {
        // System UI flags are always reset. The window flags are cleared only when enterFullScreen
        // found the window not already full screen.
        if (SplashManager.needFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && mContext != null) {
            SLog.d(TAG, "exitFullScreen");
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (mContext != null && mContext instanceof Activity && needHideStatusBar) {
                // needHideStatusBar需要留着，否则每次退出都会exit
                Activity activity = (Activity) mContext;
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Calls made while an animation is already running are ignored. Before calling the host, it
     * computes the skip margin so the host animation can use it, and arms the fallback message in
     * case the host never reports back.
     */
    protected void callPreSplashAnim() {
        SLog.d(TAG, "callPreSplashAnim, isPreSplashAnimFinish: " +
                isPreSplashAnimFinish + ", isCallingPreSplashAnim: " + isCallingPreSplashAnim);
        if (isCallingPreSplashAnim) {
            return;
        }
        SplashManager.OnLoadAnimationListener loadAnimListener = SplashManager.getOnLoadAnimationListener();
        if (loadAnimListener != null) {
            isPreSplashAnimFinish = false;
            isCallingPreSplashAnim = true;
            calcSkipBottomMargin(-1, -1, -1.0f);
            SLog.d(TAG, "callPreSplashAnim, onLoadAnim, mBottomMargin: " + mBottomMargin);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_FINISHED, LOAD_ANIMATION_DURATION);
            }
            CostAnalysis.callVideoAnimStartTime = System.currentTimeMillis();
            loadAnimListener.onLoadAnim(needAnim(), mBottomMargin);
            EventCenter.getInstance().fireDebugEvent(40, "call app animation.", null);
        }
    }

    protected boolean needAnim() {
        return true;
    }

    public void informSplashAnimFinished() {
        CostAnalysis.videoAnimCallbackTime = System.currentTimeMillis();
        SLog.d(TAG, "informSplashAnimFinished, isPreSplashAnimFinish: " + isPreSplashAnimFinish);
        // This can be reached from the host or from the fallback message. The timeout is removed
        // either way, but only the first call does the rest.
        mHandler.removeMessages(MSG_ANIMATION_FINISHED);
        isCallingPreSplashAnim = false;
        if (isPreSplashAnimFinish) {
            return;
        }
        EventCenter.getInstance().fireDebugEvent(41, "app inform animation finished.", null);
        isPreSplashAnimFinish = true;
        // The display timer restarts when the animation ends. The countdown and force close are
        // then started with the full mStartHomeTaskDelay.
        mStartShowTime = System.currentTimeMillis();
        SLog.d(TAG, "informSplashAnimFinished, mStartShowTime: " + mStartShowTime + ", mStartHomeTaskDelay: " + mStartHomeTaskDelay);
        enterFullScreen();
        doWhenInformSplashAnimFinished();
        forceCloseSplash(mStartHomeTaskDelay);
    }

    /**
     * Hook for starting the countdown after the host animation.
     */
    protected void doWhenInformSplashAnimFinished() {
        SLog.d(TAG, "doWhenInformSplashAnimFinished");
        dismissSplashWithCountDownRunnable(mStartHomeTaskDelay);
    }

    /**
     * Dialog timeout in milliseconds and the time it opened; both stay zero until a dialog has
     * been opened, and onSwitchBackground uses them to compute externalAppDialogTimeLeft.
     */
    private long externalAppDialogTimeout;
    private long externalAppDialogStartTime;
    protected long externalAppDialogTimeLeft;

    /**
     * 在广告落地页外跳应用时
     */
    private void processOpenExternalDialogSplashPause(int timeoutSecond) {
        // Seconds become milliseconds, so 5 becomes 5000. The countdown stops through the hook,
        // and the force close is re-armed for the dialog timeout plus the configured delay.
        SLog.d(TAG, "processOpenExternalDialogSplashPause, timeout: " + timeoutSecond + ", openExternalAppDialog: " + openExternalAppDialog);

        externalAppDialogTimeout = timeoutSecond * 1000;
        externalAppDialogStartTime = System.currentTimeMillis();
        doWhenExternalDialogOpen();
        forceCloseSplash(externalAppDialogTimeout);
    }

    protected void cancelSplashAdCountdown() {
        // Stops both countdown kinds and the pending force close, then tells the host that its
        // countdown has stopped.
        SLog.d(TAG, "cancelSplashAdCountdown");
        if (countDownRunnable != null && countDownRunnable.isRunning) {
            countDownRunnable.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mHandler != null) {
            SLog.d(TAG, "removeMessages MSG_FORCE_CLOSE");
            mHandler.removeMessages(MSG_FORCE_CLOSE);
        }
        SplashManager.OnSplashPlayingListener listener = SplashManager
                .getOnSplashPlayingListener();
        if (listener != null) {
            listener.onCountDownStoped();
        }
    }

    protected void doWhenExternalDialogOpen() {
        cancelSplashAdCountdown();
    }

    /*
     * helper function for skip ad
     */
    public void skipSplashAd() {
        // Public entry that applies the same gate as the skip button.
        SLog.d(TAG, "skipSplashAd");
        onUserSkip();
    }

    public void setLogoView(View view, FrameLayout.LayoutParams params) {
        // These setters feed SplashLayout in init, so they take effect only when called before
        // showSplashAd.
        this.logoView = view;
        this.logoLayoutParams = params;
    }

    public void setSkipView(View view, FrameLayout.LayoutParams params) {
        skipView = view;
        skipLayoutParams = params;
    }

    public View getSkipView() {
        return skipView;
    }

    public void setBannerView(View view, FrameLayout.LayoutParams params) {
        bannerView = view;
        bannerLayoutParams = params;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void updateSkipViewLayoutParams(FrameLayout.LayoutParams layoutParams) {
        // Also updates the layout if it exists already, so this can be called after the ad is
        // shown.
        this.skipLayoutParams = layoutParams;
        if (mSplashLayout != null) {
            mSplashLayout.setSkipLayoutParams(layoutParams);
        }
    }

    public View getTagView() {
        return mSplashLayout != null ? mSplashLayout.getTagLayout() : null;
    }

    public int getSplashType() {
        return mAd == null ? -1 : mAd.type;
    }

    public boolean isNeedShowAfterVideoPlay() {
        // True only for splash type 1 with the matching config flag.
        return getSplashType() == 1 && SplashConfig.getInstance().enableShowAfterVideoPlay();
    }

    /**
     * Runs on a worker thread and polls every 200 ms. The shown second is round(remaining seconds
     * + 0.4), capped at the whole-second total. For a 5000 ms total, 4.2 s left shows 5, 0.1 s
     * left shows 1, and 0.05 s left shows 0, which dismisses the ad.
     */
    protected class CountDownRunnable implements Runnable {

        /**
         * Set true when run starts and false by stop or at zero. The loop sees the change at its
         * next check, up to 200 ms later.
         */
        public boolean isRunning = false;
        private long timeLife;
        private long startTime;

        /**
         * Each threshold report is sent at most once per runnable.
         */
        private boolean isGreater4Reported = false;
        private boolean isGreater2Reported = false;

        private CountDownRunnable(long timeLife) {
            this.timeLife = timeLife;
        }

        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            isRunning = true;
            // Whole seconds of the total, truncated, so 5900 ms caps the display at 5.
            int timeLife = (int) (this.timeLife / 1000f);
            SLog.d(TAG, "CountDownRunnable, run, timeLifeInt: " + timeLife);
            while (isRunning) {
                // The loop exits without dismissing when the total or the start time is not
                // positive.
                if (this.timeLife > 0 && startTime > 0) {
                    long now = System.currentTimeMillis();
                    float deltaF = (this.timeLife - now + startTime) / 1000f;
                    int count = Math.round(deltaF + 0.4f);
                    if (count > timeLife) {
                        count = timeLife;
                    }
                    SLog.d(TAG, "CountDownRunnable, delta: " + deltaF + ", count: " + count + ", timeLife: " + this.timeLife);
                    if (count >= 4) {
                        if (!isGreater4Reported) {
                            isGreater4Reported = true;
                            EventCenter.getInstance().fireDebugEvent(29, "splash play count greater than 4s.", null);
                            EventCenter.getInstance().fireSplashCountDownGreaterThan4(
                                    mAd == null ? null : mAd.selectId, SplashManager.getCallId());
                        }
                    } else if (count >= 2 && !isGreater2Reported) {
                        isGreater2Reported = true;
                        EventCenter.getInstance().fireDebugEvent(30, "splash play count greater than 2s and less then 4s.", null);
                    }

                    if (count <= 0) {
                        count = 0;
                        dismissSplashImmediately();
                        isRunning = false;
                    }
                    notifyCountdown(count);
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    isRunning = false;
                }
            }
        }

        public synchronized void stop() {
            SLog.d(TAG, "CountDownRunnable stop");
            isRunning = false;
        }

        public synchronized void setTimeLife(long timeLife) {
            this.timeLife = timeLife;
        }
    }

    /**
     * Android CountDownTimer variant of the countdown. It keeps the last remaining time so that
     * getMillisFromStart can give the time elapsed within this timer.
     */
    protected class SplashCountDownTimer extends CountDownTimer {
        private long mMillisTotalTime;
        private long mMillisUntilFinished;
        private boolean mIsGreater4Reported = false;
        private boolean mIsGreater2Reported = false;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            // The remaining time starts at the total, so the elapsed time reads 0 before the first
            // tick.
            super(millisInFuture, countDownInterval);
            mMillisTotalTime = millisInFuture;
            mMillisUntilFinished = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SLog.d(TAG, "SplashCountDownTimer millisUntilFinished：" + millisUntilFinished);
            mMillisUntilFinished = millisUntilFinished;
            // The shown second is the ceiling of the remaining time in seconds. For example, 4200
            // ms shows 5 and 800 ms shows 1.
            int count = computeCount(millisUntilFinished);
            if (count >= 4) {
                if (!mIsGreater4Reported) {
                    mIsGreater4Reported = true;
                    EventCenter.getInstance().fireDebugEvent(29, "splash play count greater than 4s.", null);
                    EventCenter.getInstance().fireSplashCountDownGreaterThan4(
                            mAd == null ? null : mAd.selectId, SplashManager.getCallId());
                }
            } else if (count >= 2 && !mIsGreater2Reported) {
                mIsGreater2Reported = true;
                EventCenter.getInstance().fireDebugEvent(30, "splash play count greater than 2s and less then 4s.", null);
            }

            if (count <= 0) {
                count = 0;
                dismissSplashImmediately();
            }
            notifyCountdown(count);
        }

        private int computeCount(long millisUntilFinished) {
            return Double.valueOf(Math.ceil(millisUntilFinished / 1000.0)).intValue();
        }

        @Override
        public void onFinish() {
            SLog.d(TAG, "SplashCountDownTimer onFinish");
            mMillisUntilFinished = 0;
            notifyCountdown(0);
            dismissSplashImmediately();
            SplashManager.OnSplashPlayingListener listener = SplashManager
                    .getOnSplashPlayingListener();
            if (listener != null) {
                listener.onCountDownStoped();
            }
        }

        public long getMillisUntilFinished() {
            return mMillisUntilFinished;
        }

        public long getMillisFromStart() {
            return mMillisTotalTime - mMillisUntilFinished;
        }

    }

    /**
     * Filled by addOtherView before showing, laid out in showSkipAndLogo, and dropped by recycle.
     */
    private List<ViewHolder> viewHolderList;

    public static class ViewHolder {
        public View view;
        public FrameLayout.LayoutParams layoutParams;
        public int layerType;
    }

    /**
     * Source-only int constants for the layerType argument of addOtherView; addOtherView without a
     * layer uses LAYER_UP.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayerType {
        int LAYER_BOTTOM = 1;
        int LAYER_UP = 2;
    }

    public void addOtherView(View view, FrameLayout.LayoutParams layoutParams) {
        addOtherView(view, layoutParams, LayerType.LAYER_UP);
    }

    public void addOtherView(View view, FrameLayout.LayoutParams layoutParams, int layerType) {
        // A null view or null params is ignored. The list is created on first use, and the layer
        // value is stored as given, without checks.
        if (view == null || layoutParams == null) {
            return;
        }

        if (viewHolderList == null) {
            viewHolderList = new ArrayList<>();
        }

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.view = view;
        viewHolder.layoutParams = layoutParams;
        viewHolder.layerType = layerType;

        viewHolderList.add(viewHolder);
    }

    /**
     * 根据上下文判断是否需要显示banner
     */
    public boolean isSupportBanner() {
        // There is no banner for interactive orders or type 2 ads. Effect orders follow the
        // isSupportBanner config, and other orders follow the contract-banner config.
        TadOrder order = mAd == null ? null : mAd.getOrder();
        SLog.d(TAG, "isSupportBanner, mAd: " + mAd + ", order: " + order);
        if (order == null) {
            return false;
        }
        boolean isEffectOrder = TadUtil.isEffectOrder(order);
        boolean isSupportBanner = SplashConfig.getInstance().isSupportBanner();
        boolean isSupportContractBanner = SplashConfig.getInstance().isSupportContractBanner();
        boolean isGestureOrder = TadUtil.isInteractiveOrder(order);
        boolean isH5Type = mAd.type == 2;
        SLog.d(TAG, "isSupportBanner, isEffectOrder: " + isEffectOrder
                + ", isSupportBanner: " + isSupportBanner
                + ", isSupportContractBanner: " + isSupportContractBanner
                + ", isGestureOrder: " + isGestureOrder);
        return !isGestureOrder && !isH5Type &&
                ((isEffectOrder && isSupportBanner) || (!isEffectOrder && isSupportContractBanner));
    }

    public void setBlockSkipAutoShow(boolean blockSkipAutoShow) {
        this.blockSkipAutoShow = blockSkipAutoShow;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the gesture views, passing whether the user skipped, and releases the banner
        // controller before the normal detach.
        SLog.d(TAG, "onDetachedFromWindow");
        AdDrawGestureManager.getInstance().releaseView(isAdSkiped);
        if (mSplashBannerController != null) {
            mSplashBannerController.release();
        }
        super.onDetachedFromWindow();
    }

    private void showDrawGestureView(FrameLayout gestureFrameLayout) {
        SLog.d(TAG, "showGestureView");
        // Only interactive orders get a view, and the first matching kind wins: draw gesture,
        // gyroscope, Olympic shake, then long press. A draw gesture uses mDrawGestureListener and
        // starts enabled after the ad shows, with a flag set for type 0. The other kinds report
        // through mLightInteractiveListener.
        if (gestureFrameLayout == null) {
            return;
        }
        if (mAd == null || mAd.getOrder() == null) {
            return;
        }
        if (!TadUtil.isInteractiveOrder(mAd.getOrder())) {
            return;
        }
        AdDrawGestureManager.getInstance().setCnyOptimizationEnable(SplashConfig.getInstance().enableOptimizationCny());
        if (TadUtil.isDrawGestureOrder(mAd.getOrder())) {
            SLog.d(TAG, "showGestureView: isDrawGestureOrder");
            if (AdDrawGestureManager.getInstance().createDrawGestureView(mContext, gestureFrameLayout,
                    mAd.getOrder().getGestureInfo())) {
                AdDrawGestureManager.getInstance().addDrawGestureListener(mDrawGestureListener);
                AdDrawGestureManager.getInstance().startEnableAfterAdShow(mAd.type == 0);
            }
        } else if (TadUtil.isGyrosGestureOrder(mAd.getOrder())) {
            SLog.i(TAG, "showGestureView: isGyrosGestureOrder");
            if (AdDrawGestureManager.getInstance().createGyrosGestureView(mContext, gestureFrameLayout,
                    mAd.getOrder().getGestureInfo(), mAd.getOrder().getEasterEggInfo(), mLightInteractiveListener)) {
                SLog.i(TAG, "showGestureView: createGyrosGestureView success");
            }
        } else if (TadUtil.isOlympicShakeOrder(mAd.getOrder())) {
            SLog.i(TAG, "showGestureView: isOlympicShakeOrder");
            if (AdDrawGestureManager.getInstance().createOlympicShakeView(mContext, gestureFrameLayout,
                    mAd.getOrder().getGestureInfo(), mAd.getOrder().getEasterEggInfo(), mLightInteractiveListener)) {
                SLog.i(TAG, "showGestureView: createOlympicShakeView success");
            }
        } else if (TadUtil.isLongPressOrder(mAd.getOrder())) {
            SLog.i(TAG, "showGestureView: isLongPressOrder");
            if (AdDrawGestureManager.getInstance().createLongPressInteractiveView(mContext, gestureFrameLayout,
                    mAd.getOrder().getGestureInfo(), mAd.getOrder().getEasterEggInfo(), mLightInteractiveListener)) {
                SLog.i(TAG, "showGestureView: createLongPressInteractiveView success");
            }
        }
    }
}
