/*
 * Runs one shared instance that drives a drawn-gesture overlay and three kinds of
 * light-interaction views, and relays their events and bonus-page events to registered listener
 * sets. A create*View method attaches its view to a caller's container and stores the gesture
 * info. startEnableAfterAdShow then posts enable and disable messages to a main-looper handler,
 * which switches the overlay on and off. When a drawn gesture ends, its duration and hit are
 * checked, a hit vibrates, and the result goes out with the stroke's first and last points.
 * Interactive views report back through this class as their listener; on success it first binds
 * view geometry to the static controller. releaseView stops everything and clears the draw and
 * light listeners and the pending messages.
 */
package com.tencent.ams.adcore.gesture;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.gesture.bonus.AdBonusPageActivity;
import com.tencent.ams.adcore.gesture.bonus.AdBonusPageParams;
import com.tencent.ams.adcore.interactive.ILightInteractive;
import com.tencent.ams.adcore.interactive.LightInteractiveListener;
import com.tencent.ams.adcore.interactive.gyros.GyrosLightInteractiveView;
import com.tencent.ams.adcore.interactive.gyros.GyrosRuleDesc;
import com.tencent.ams.adcore.interactive.longpress.LongPressInteractiveView;
import com.tencent.ams.adcore.interactive.olympic.OlympicShakeInteractiveView;
import com.tencent.ams.adcore.interactive.toolbox.EasterEggWebView;
import com.tencent.ams.adcore.interactive.toolbox.InteractiveEastEggController;
import com.tencent.ams.adcore.interactive.toolbox.InteractiveViewInfo;
import com.tencent.ams.adcore.interactive.toolbox.WebEastEggController;
import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 刮刮乐和摇一摇彩蛋业务的管理者。
 * 负责刮刮乐，摇一摇彩蛋的整体流程管理，包括彩蛋的浮层View、彩蛋页Activity的展示、销毁等；
 * 摇一摇光感view的展示、销毁等。
 */
public class AdDrawGestureManager implements GestureOverlayView.OnGestureListener,
        GestureOverlayView.OnGesturePerformedListener, LightInteractiveListener {

    private static final String TAG = "QAdDrawGestureManager";

    // 默认的刮刮乐路径颜色
    private static final String DEFAULT_PAINT_COLOR = "#FF6022";
    // 默认的刮刮乐笔刷宽度 8dp
    private static final int DEFAULT_PATH_WIDTH_DP = 8;
    // 刮刮乐成功时，震动200ms
    private static final int DEFAULT_VIBRATE_DURATION = 200;

    /**
     * Keys shared by buildExtra and the Event_CLOSE branch of dispatchBonusPageEvent; that branch
     * needs the cause as an Integer and the duration as a Long.
     */
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CAUSE = "cause";

    /**
     * Source-only int codes passed as eventType to dispatchBonusPageEvent; the values are not in
     * declaration order, and only the switch labels there give them meaning.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BonusPageEvent {

        // 彩蛋(刮刮乐和摇一摇)相关事件
        // 页面准备完成
        int Event_Page_Ready = 14;
        // 页面开始展示
        int Event_Page_Start = 15;
        // 页面跳转开始
        int Event_Page_TransitStart = 16;
        // 页面关闭
        int Event_DESTROY = 7;
        // 彩蛋播放结束
        int Event_Page_Play_Finish = 13;
        // 彩蛋页面播放开始
        int Event_Play_Start = 8;
        // 彩蛋页面播放完成
        int Event_Play_Finish = 9;
        // 彩蛋页面没有播放完成
        int Event_Play_NotFinish = 10;
        // 播放中行为区点击
        int Event_Playing_Action_Click = 1;
        // 全屏行为区点击
        int Event_Playing_Fullscreen_Action_Click = 11;
        // 播放结束后行为区点击
        int Event_End_Action_Click = 2;
        // 重播按钮点击
        int Event_Replay_Click = 3;
        // 静音按钮点击
        int Event_Mute_Click = 5;
        // 跳过按钮点击
        int Event_Skip_Click = 6;
        // 自动打开彩蛋的落地页
        int Event_Auto_Open_LandingPage = 4;
        // 彩蛋页面点击关闭按钮
        int Event_CLOSE = 12;
    }

    /**
     * Cause codes of the kind dispatchPlayNotFinish forwards unchanged; nothing in this class
     * checks the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public static @interface PlayNotFinishCause {

        //播放失败
        int Cause_Play_Failed = 1;
        //用户跳过
        int Cause_User_Skip = 2;
        //用户点击行为区
        int Cause_Action_Click = 3;
        //彩蛋播放超时关闭
        int Cause_Time_Out = 4;
    }

    /**
     * Keys of the map built by makeClickInfo; each value is the String form of a float coordinate
     * taken from the stroke.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickInfo {

        String DOWN_X = "DOWN_X";
        String DOWN_Y = "DOWN_Y";
        String UP_X = "UP_X";
        String UP_Y = "UP_Y";
    }

    /**
     * Codes handled by mHandler; any other code is treated like MSG_DISABLE_DRAW.
     */
    private static final int MSG_ENABLE_DRAW = 1;
    private static final int MSG_DISABLE_DRAW = 2;

    //剩余寿命时间
    private long mTimeLife;
    /**
     * Created lazily by getInstance and never reset, so its state outlives a single ad;
     * releaseView and releaseEasterEgg must clear it between uses.
     */
    private static AdDrawGestureManager mInstance;
    private Vibrator mVibrator;
    private GestureOverlayView mDrawGestureView;
    private AdGestureInfo mGestureInfo;
    private GyrosLightInteractiveView mGyrosLightInteractiveView;
    private OlympicShakeInteractiveView mOlympicShakeInteractiveView;
    private LongPressInteractiveView mLongPressInteractiveView;
    /**
     * Copy-on-write sets let a listener add or remove listeners while a dispatch loop is
     * iterating, without a ConcurrentModificationException; adding the same listener twice keeps
     * one entry.
     */
    private Set<AdDrawGestureListener> mDrawGestureListeners = new CopyOnWriteArraySet<>();
    private Set<LightInteractiveListener> mLightInteractiveListeners = new CopyOnWriteArraySet<>();
    private Set<AdDrawGestureBonusPageListener> mBonusPageListeners = new CopyOnWriteArraySet<>();
    private Set<AdConfirmDialogListener> mConfirmDialogListeners = new CopyOnWriteArraySet<>();
    /**
     * Guards onEastEggPlayFinish so it fires at most once per bonus page; openBonusPage (on
     * success) and releaseEasterEgg set it back to false.
     */
    private boolean isEastEggPlayFinished = false;
    // 开启后，光感交互延时startTime后再启动
    private boolean mCnyOptimizationEnable = false;
    // cny startTime在用户手势操作之前，所以延时startTime秒后执行startInteractive
    private ScheduledFuture mStartScheduledFuture = null;
    // 记录手势开始的时间
    private long mGestureStartTime;
    private MotionEvent mGestureStartMotionEvent;

    /**
     * Static and volatile because the preload may run on a posted main-thread task while other
     * threads read it; fetchWebviewController hands it off and clears it, and onInteractiveSuccess
     * binds view info to it.
     */
    private static volatile WebEastEggController mController;

    private AdDrawGestureManager() {
    }

    /**
     * Synchronized, so two threads making the first call still get the same instance.
     */
    public static synchronized AdDrawGestureManager getInstance() {
        SLog.d(TAG, "getInstance");
        if (mInstance == null) {
            mInstance = new AdDrawGestureManager();
        }
        return mInstance;
    }

    /**
     * 是否预加载完成
     */
    public boolean isPreloadReady() {
        // False both before any preload and after fetchWebviewController has taken the controller.
        return mController == null ? false : mController.isReady();
    }

    /**
     * 预加载彩蛋Webview，非主线程调用时切到主线程执行
     */
    public void preloadWebview(final Context context, final String requestUrl) {
        SLog.d(TAG, "preloadWebView, url: " + requestUrl);
        try {
            // createController builds a web view, so off the main thread the work is posted
            // through mHandler and runs after this method returns; the try only covers the direct
            // call and the post itself, not the posted task.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                createController(context, requestUrl);
            } else {
                SLog.d(TAG, "switch main thread preload");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createController(context, requestUrl);
                    }
                });
            }
        } catch (Throwable e) {
            SLog.e(TAG, "preloadH5, H5 mraid ad view create error.", e);
        }
    }

    /**
     * Reuses the stored controller if there is one. If bind yields no view, a new web view is
     * created and bound, and the URL is loaded into whichever view is in hand.
     */
    private void createController(Context context, String requestUrl) {
        SLog.d(TAG, "createController, url: " + requestUrl);
        if (mController == null) {
            mController = createController(context);
        }
        EasterEggWebView view = mController.bind(context, false, null, null);
        if (view == null) {
            view = createWebview(mController, context);
            mController.bindWebview(view);
        }
        view.loadUrl(requestUrl);
    }

    /**
     * 取出预加载的controller，并清空此处持有的引用
     *
     * @return WebEastEggController
     */
    public WebEastEggController fetchWebviewController() {
        // The caller takes ownership; a second call returns null until preloadWebview runs again.
        WebEastEggController controller = mController;
        mController = null;
        return controller;
    }

    public void addDrawGestureListener(AdDrawGestureListener listener) {
        if (listener != null) {
            mDrawGestureListeners.add(listener);
        }
    }

    public void removeDrawGestureListener(AdDrawGestureListener listener) {
        if (listener != null) {
            mDrawGestureListeners.remove(listener);
        }
    }

    public void addLightInteractiveListener(LightInteractiveListener listener) {
        if (listener != null) {
            mLightInteractiveListeners.add(listener);
        }
    }

    /**
     * Removes from the same set that addLightInteractiveListener fills, whatever kind of
     * interactive view the listener was used with.
     */
    public void removeGyrosGestureListener(LightInteractiveListener listener) {
        if (listener != null) {
            mLightInteractiveListeners.remove(listener);
        }
    }

    public void addBonusPageListener(AdDrawGestureBonusPageListener listener) {
        if (listener != null) {
            mBonusPageListeners.add(listener);
        }
    }

    public void removeBonusPageListener(AdDrawGestureBonusPageListener listener) {
        if (listener != null) {
            mBonusPageListeners.remove(listener);
        }
    }

    /**
     * 在浮层弹出后，决定手势什么时候开始
     *
     * @param ignoreStartTime true: 忽略 startTime;false: 遵循 startTime(for:mGestureInfo.startTime)
     */
    public void startEnableAfterAdShow(boolean ignoreStartTime) {
        // Needs mGestureInfo from one of the create*View methods; before that nothing is
        // scheduled.
        SLog.d(TAG, "startEnableDrawAfterAdShow");
        if (mGestureInfo == null) {
            return;
        }

        // The immediate path schedules no disable message, so endTime is not applied here.
        if (ignoreStartTime) {
            mHandler.sendEmptyMessage(MSG_ENABLE_DRAW);
        } else {
            // 开始时间由 startTime 控制，结束时间由 endTime 控制
            int startTime = 0;
            // A startTime of zero or less means enable at once. Example: startTime 3 and endTime
            // 10 give enable 3000 ms and disable 10000 ms after this call. Both delays count from
            // now, not from each other.
            if (mGestureInfo.startTime > 0) {
                startTime = mGestureInfo.startTime;
            }
            

            // Posted even when no overlay exists; in that case the handler does nothing.
            mHandler.sendEmptyMessageDelayed(MSG_ENABLE_DRAW, startTime * 1000L);
            SLog.d(TAG, "startEnableDrawAfterAdShow: enable draw in " + startTime + "s later");

            // With endTime not above startTime, for example 5 and 5, no disable is scheduled and
            // the overlay stays enabled until stopInteractive or releaseView.
            if (mGestureInfo.endTime > 0 && mGestureInfo.endTime > mGestureInfo.startTime) {
                mHandler.sendEmptyMessageDelayed(MSG_DISABLE_DRAW, mGestureInfo.endTime * 1000L);
                SLog.d(TAG, "startEnableDrawAfterAdShow: disable draw in " + mGestureInfo.endTime + "s later");
            }
        }
    }

    /**
     * 创建刮刮乐GestureView
     */
    public boolean createDrawGestureView(Context context, ViewGroup container, AdGestureInfo gestureInfo) {
        if (gestureInfo == null || container == null) {
            return false;
        }
        // An existing overlay is only moved to the new container. The new gestureInfo is ignored
        // and false is returned, so false can mean "already present" as well as failure.
        if (mDrawGestureView != null) {
            changeViewContainer(mDrawGestureView, container);
            return false;
        }

        SLog.d(TAG, "createDrawGestureView - gestureInfo（" +
                "startTime:" + gestureInfo.startTime +
                ", endTime:" + gestureInfo.endTime +
                ", color:" + gestureInfo.color +
                ", distance:" + gestureInfo.distance +
                ", points:" + gestureInfo.points + ")");

        // mGestureInfo is shared by all create methods and by the timing code; whichever create
        // call ran last sets it.
        mGestureInfo = gestureInfo;
        // getSystemService may return null; checkGestureResult checks for that before vibrating.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        try {
            mDrawGestureView = new GestureOverlayView(context);
            // Single-stroke mode finishes a gesture at each finger lift, so the first stroke read
            // in makeClickInfo is the whole path drawn.
            mDrawGestureView.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE);
            mDrawGestureView.setGestureColor(getGestureColor(gestureInfo));
            mDrawGestureView.setUncertainGestureColor(getGestureColor(gestureInfo));
            mDrawGestureView.setGestureStrokeWidth(AdCoreUtils.dip2px(DEFAULT_PATH_WIDTH_DP));
            // With no fade offset and fading disabled, the drawn path stays on screen after the
            // finger lifts.
            mDrawGestureView.setFadeOffset(0);
            mDrawGestureView.setFadeEnabled(false);
            // Starts disabled; only MSG_ENABLE_DRAW in mHandler turns it on, so
            // startEnableAfterAdShow must follow creation.
            mDrawGestureView.setEnabled(false);
            // This instance receives both callbacks; releaseView detaches them before dropping the
            // view.
            mDrawGestureView.addOnGestureListener(this);
            mDrawGestureView.addOnGesturePerformedListener(this);

            // 手势区域铺满整个容器
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Added after the container's existing children, so it is drawn over them and covers
            // the whole container.
            container.addView(mDrawGestureView, layoutParams);
            return true;
        } catch (Exception e) {
            SLog.e(TAG, "createVideoAdView --> failed! " + "exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * 将view移到新的父容器中
     */
    private void changeViewContainer(View view, ViewGroup container) {
        if (view == null || container == null) {
            return;
        }
        // Assumes the parent, if any, is a ViewGroup.
        ViewGroup oldContainer = (ViewGroup) view.getParent();
        // 已经在目标容器中了
        if (oldContainer == container) {
            return;
        }
        // addView throws if the view still has a parent, so the old parent must release it first.
        if (oldContainer != null) {
            oldContainer.removeView(view);
        }
        // Fresh MATCH_PARENT params replace whatever params the view had in its old container.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * 创建摇一摇交互动效
     */
    public boolean createGyrosGestureView(Context context, ViewGroup container, AdGestureInfo gestureInfo,
                                          AdEasterEggInfo adEasterEggInfo, LightInteractiveListener listener) {
        // Returns false for missing info. An existing view is moved rather than rebuilt, with
        // false returned as in createDrawGestureView.
        if (gestureInfo == null || adEasterEggInfo == null) {
            return false;
        }
        if (mGyrosLightInteractiveView != null) {
            changeViewContainer(mGyrosLightInteractiveView, container);
            return false;
        }
        SLog.d(TAG, "createDrawGestureView - gestureInfo（" +
                "startTime:" + gestureInfo.startTime +
                ", endTime:" + gestureInfo.endTime +
                ", color:" + gestureInfo.color +
                ", distance:" + gestureInfo.distance +
                ", points:" + gestureInfo.points + ")");

        mGestureInfo = gestureInfo;
        // Registered before the view is started, so the forwarded callbacks from the view reach
        // this listener.
        addLightInteractiveListener(listener);

        // 底部渐变遮罩，由下往上从半透明黑色渐变到透明
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#7F000000"), Color.parseColor("#00000000")});
        View maskView = new View(context);
        maskView.setBackground(drawable);
        // 遮罩高度为 240dp，贴底展示
        FrameLayout.LayoutParams backgroundParamTmp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AdCoreUtils.dip2px(220 + 20));
        backgroundParamTmp.gravity = Gravity.BOTTOM;
        container.addView(maskView, backgroundParamTmp);

        mGyrosLightInteractiveView = new GyrosLightInteractiveView(context);
        FrameLayout.LayoutParams backgroundParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AdCoreUtils.dip2px(220 + 20));
        backgroundParam.gravity = Gravity.BOTTOM;
        mGyrosLightInteractiveView.setRuleDesc(buildGyrosRuleDesc(gestureInfo, adEasterEggInfo));
        container.addView(mGyrosLightInteractiveView, backgroundParam);
        // The view reports to this manager, whose onInteractive* methods fan the events out to
        // mLightInteractiveListeners.
        mGyrosLightInteractiveView.setLightInteractiveListener(this);

        // 若为聚合彩蛋优化方案，延时后再启动interactiveView, 否则正常启动
        if (isCnyOptimizationEnable()) {
            startLightInteractive(mGyrosLightInteractiveView, gestureInfo);
        } else {
            mGyrosLightInteractiveView.setVisibility(View.GONE);
            mGyrosLightInteractiveView.startLightInteractive();
        }
        return true;
    }

    /**
     * Times arrive in seconds and go into the rule in milliseconds: startTime 2 becomes 2000.
     */
    private GyrosRuleDesc buildGyrosRuleDesc(AdGestureInfo gestureInfo, AdEasterEggInfo adEasterEggInfo) {
        GyrosRuleDesc ruleDesc = new GyrosRuleDesc();
        ruleDesc.direction = gestureInfo.direction;
        ruleDesc.ratio = gestureInfo.shakeSensitiveness;
        ruleDesc.title = gestureInfo.title;
        ruleDesc.desc = gestureInfo.description;
        ruleDesc.startTime = gestureInfo.startTime * 1000;
        ruleDesc.endTime = gestureInfo.endTime * 1000;
        ruleDesc.zipUrlStr = adEasterEggInfo.zipUrl;
        return ruleDesc;
    }

    /**
     * 奥运新式的摇一摇动效
     */
    public boolean createOlympicShakeView(Context context, ViewGroup container, AdGestureInfo gestureInfo,
                                          AdEasterEggInfo adEasterEggInfo, LightInteractiveListener listener) {
        // Same return and reuse rules as createGyrosGestureView, but full-screen and with no mask.
        if (gestureInfo == null || adEasterEggInfo == null) {
            return false;
        }
        if (mOlympicShakeInteractiveView != null) {
            changeViewContainer(mOlympicShakeInteractiveView, container);
            return false;
        }
        mGestureInfo = gestureInfo;
        addLightInteractiveListener(listener);

        mOlympicShakeInteractiveView = new OlympicShakeInteractiveView(context);
        container.addView(mOlympicShakeInteractiveView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOlympicShakeInteractiveView.setLightInteractiveListener(this);
        mOlympicShakeInteractiveView.setRuleDesc(gestureInfo);

        // 若为聚合彩蛋优化方案，延时后再启动interactiveView, 否则正常启动
        if (isCnyOptimizationEnable()) {
            startLightInteractive(mOlympicShakeInteractiveView, gestureInfo);
        } else {
            mOlympicShakeInteractiveView.startLightInteractive();
        }
        return true;
    }

    /**
     * 创建长按的view
     */
    public boolean createLongPressInteractiveView(Context context, ViewGroup container, AdGestureInfo gestureInfo,
                                                  AdEasterEggInfo adEasterEggInfo, LightInteractiveListener listener) {
        // Unlike the other two interactive views, this one always goes through the delayed start,
        // whatever isCnyOptimizationEnable returns.
        if (gestureInfo == null || adEasterEggInfo == null) {
            return false;
        }
        if (mLongPressInteractiveView != null) {
            changeViewContainer(mLongPressInteractiveView, container);
            return false;
        }
        mGestureInfo = gestureInfo;
        addLightInteractiveListener(listener);

        mLongPressInteractiveView = new LongPressInteractiveView(context);
        container.addView(mLongPressInteractiveView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLongPressInteractiveView.setLightInteractiveListener(this);
        mLongPressInteractiveView.setRuleDesc(gestureInfo);

        startLightInteractive(mLongPressInteractiveView, gestureInfo);
        return true;
    }

    /**
     * A null or empty color falls back to the default orange. A string that Color.parseColor
     * rejects falls back to opaque white 0xFFFFFFFF. When gestureInfo is null the default parses
     * without error, so the catch never reads from a null gestureInfo.
     */
    private int getGestureColor(AdGestureInfo gestureInfo) {
        String colorString = DEFAULT_PAINT_COLOR;
        if (gestureInfo != null && !TextUtils.isEmpty(gestureInfo.color)) {
            colorString = gestureInfo.color;
        }
        int gestureColor;
        try {
            gestureColor = Color.parseColor(colorString);
        } catch (Exception e) {
            gestureColor = 0xFFFFFFFF;
            SLog.w(TAG, "getGestureColor fail: " + gestureInfo.color);
        }
        return gestureColor;
    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
        // 手势过程中持续回调，无需处理
    }

    /**
     * Listeners are told of the start first; the wall-clock start time is then kept for the
     * duration check in onGestureEnded.
     */
    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        SLog.d(TAG, "onGestureStarted event:" + event);
        // 通知手势开始，并记录开始时间
        dispatchDrawGestureStartEvent();
        mGestureStartTime = System.currentTimeMillis();
        mGestureStartMotionEvent = event;
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        SLog.d(TAG, "onGestureEnded event:" + event);
        // 手势时长短于配置的最小时长时不响应结果，防止误触
        if (!isGestureTimeValid()) {
            SLog.w(TAG, "onGestureEnded: not respond result");
            return;
        }
        if (overlay != null) {
            checkGestureResult(overlay.getGesture());
        }
    }

    /**
     * A minimum of zero or less turns the check off. Example: with a minimum of 300 ms, a 120 ms
     * stroke returns false, while a 450 ms stroke passes.
     */
    private boolean isGestureTimeValid() {
        long clickTime = System.currentTimeMillis() - mGestureStartTime;
        long clickMinTime = AdCoreConfig.getInstance().getGestureClickMinTime();
        SLog.w(TAG, "isGestureTimeValid, clickTime:" + clickTime + ", clickMinTime:" + clickMinTime);
        if (clickMinTime > 0 && clickTime < clickMinTime) {
            return false;
        }
        return true;
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
        SLog.d(TAG, "onGestureCancelled");
    }

    /**
     * Results are worked out in onGestureEnded, so this callback does nothing.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
    }

    /**
     * The hit test compares the gesture against mGestureInfo. Vibration happens only on a hit, but
     * listeners get the result for hits and misses alike, and the click info may be null.
     */
    private void checkGestureResult(Gesture gesture) {
        boolean hit = AdGestureUtils.checkGestureHit(gesture, mGestureInfo);
        // 使用震动反馈刮中效果
        if (hit && mVibrator != null) {
            mVibrator.vibrate(DEFAULT_VIBRATE_DURATION);
        }
        dispatchDrawGestureResultEvent(hit, makeClickInfo(gesture));
        SLog.d(TAG, "checkGestureResult: " + (hit ? "匹配成功" : "匹配失败"));
    }

    /**
     * GestureStroke.points holds x,y pairs side by side. Example: {10,20,30,40,50,60} gives down
     * (10,20) and up (50,60). A one-point stroke {10,20} gives the same down and up. Fewer than
     * two floats, or no stroke, gives null.
     */
    private Map<String, String> makeClickInfo(Gesture gesture) {
        if (gesture == null) {
            return null;
        }
        ArrayList<GestureStroke> strokes = gesture.getStrokes();
        if (strokes == null || strokes.size() == 0) {
            SLog.w(TAG, "onGesturePerformed: empty strokes");
            return null;
        }
        GestureStroke gestureStroke = strokes.get(0);
        if (gestureStroke == null || gestureStroke.points == null || gestureStroke.points.length < 2) {
            return null;
        }
        // down
        float x0 = gestureStroke.points[0];
        float y0 = gestureStroke.points[1];
        // up
        float x1 = gestureStroke.points[gestureStroke.points.length - 2];
        float y1 = gestureStroke.points[gestureStroke.points.length - 1];
        Map<String, String> clickInfo = new HashMap<>();
        clickInfo.put(ClickInfo.DOWN_X, String.valueOf(x0));
        clickInfo.put(ClickInfo.DOWN_Y, String.valueOf(y0));
        clickInfo.put(ClickInfo.UP_X, String.valueOf(x1));
        clickInfo.put(ClickInfo.UP_Y, String.valueOf(y1));
        return clickInfo;
    }

    /**
     * 跳转彩蛋页
     */
    public boolean openBonusPage(Context context, AdBonusPageParams params) {
        SLog.d(TAG, "openBonusPage - " + params);
        // 摇一摇彩蛋需要加载 h5，跳转到彩蛋页面
        Class clazz = AdBonusPageActivity.class;
        // A gesture info together with a non-empty H5 URL selects AdGyrosEasterEggActivity; any
        // other combination opens AdBonusPageActivity.
        if (params.getAdGestureInfo() != null && !TextUtils.isEmpty(params.getH5Url())) {
            clazz = AdGyrosEasterEggActivity.class;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra("param_page_info", params);

        // Any failure of startActivity is caught and reported as false, and the finish flag is
        // then left as it was.
        try {
            SLog.d(TAG, "openBonusPage, clazz: " + clazz);
            context.startActivity(intent);
            // Reset only after a successful start, so the new page's first finish event can fire.
            isEastEggPlayFinished = false;
            return true;
        } catch (Throwable e) {
            SLog.w(TAG, "start bonus activity failed!!" + ", clazz: " + clazz);
            return false;
        }
    }

    /**
     * LightInteractiveListener 接口
     */
    @Override
    public void onInteractiveReady() {
        SLog.d(TAG, "onInteractiveReady");
        if (mLightInteractiveListeners == null || mLightInteractiveListeners.isEmpty()) {
            return;
        }
        for (LightInteractiveListener item : mLightInteractiveListeners) {
            if (item != null) {
                item.onInteractiveReady();
            }
        }
    }

    @Override
    public void onInteractiveStart() {
        if (mLightInteractiveListeners == null) {
            return;
        }
        for (LightInteractiveListener item : mLightInteractiveListeners) {
            if (item != null) {
                item.onInteractiveStart();
            }
        }
    }

    @Override
    public void onInteractiveProgress(int progress) {
        if (mLightInteractiveListeners == null) {
            return;
        }
        for (LightInteractiveListener item : mLightInteractiveListeners) {
            if (item != null) {
                item.onInteractiveProgress(progress);
            }
        }
    }

    /**
     * Only one view kind is described, checked in this order: Olympic shake, then long press, then
     * gyros. Each kind sets its own cnyType value. Width and height are the current layout size,
     * which is 0 before layout. Binding happens before listeners run, so they see the info already
     * attached to the controller.
     */
    @Override
    public void onInteractiveSuccess() {
        // 交互成功时，把当前交互视图的信息绑定给彩蛋控制器
        if (mController != null) {
            if (mOlympicShakeInteractiveView != null) {
                InteractiveViewInfo viewInfo = new InteractiveViewInfo();
                viewInfo.cnyType = 3;
                viewInfo.circleCenterPoint = mOlympicShakeInteractiveView.getShakeAnimViewCenterPoint();
                viewInfo.viewWidth = mOlympicShakeInteractiveView.getWidth();
                viewInfo.viewHeight = mOlympicShakeInteractiveView.getHeight();
                mController.bindInteractiveViewInfo(viewInfo);
            } else if (mLongPressInteractiveView != null) {
                InteractiveViewInfo viewInfo = new InteractiveViewInfo();
                viewInfo.cnyType = 4;
                viewInfo.circleCenterPoint = mLongPressInteractiveView.getLongPressCenterPoint();
                viewInfo.viewWidth = mLongPressInteractiveView.getWidth();
                viewInfo.viewHeight = mLongPressInteractiveView.getHeight();
                mController.bindInteractiveViewInfo(viewInfo);
            } else if (mGyrosLightInteractiveView != null) {
                InteractiveViewInfo viewInfo = new InteractiveViewInfo();
                viewInfo.cnyType = 2;
                mController.bindInteractiveViewInfo(viewInfo);
            }
        }
        if (mLightInteractiveListeners == null) {
            return;
        }
        for (LightInteractiveListener item : mLightInteractiveListeners) {
            if (item != null) {
                item.onInteractiveSuccess();
            }
        }
    }

    @Override
    public void onInteractiveFail(int cause) {
        if (mLightInteractiveListeners == null) {
            return;
        }
        for (LightInteractiveListener item : mLightInteractiveListeners) {
            if (item != null) {
                item.onInteractiveFail(cause);
            }
        }
    }

    @Override
    public void onInteractiveStop() {
        if (mLightInteractiveListeners == null) {
            return;
        }
        for (LightInteractiveListener item : mLightInteractiveListeners) {
            if (item != null) {
                item.onInteractiveStop();
            }
        }
    }

    /**
     * 接收彩蛋事件
     *
     * @param eventType {@link BonusPageEvent}
     */
    public void dispatchBonusPageEvent(Context context, int eventType, Object eventMsg) {
        // Events that end playback (skip, destroy, not-finish, page-play-finish, close) first call
        // dispatchEastEggPlayFinish, which fires once per page. A payload of the wrong type drops
        // the event itself, but not that finish call.
        SLog.i(TAG, "dispatchBonusPageEvent, event: " + eventType + ", eventMsg: " + eventMsg);

        switch (eventType) {
            case BonusPageEvent.Event_Playing_Action_Click:
                if (eventMsg instanceof Map) {
                    dispatchPlayingActionButtonClick(context, false, (Map) eventMsg);
                }
                break;
            case BonusPageEvent.Event_Playing_Fullscreen_Action_Click:
                if (eventMsg instanceof Map) {
                    dispatchPlayingActionButtonClick(context, true, (Map) eventMsg);
                }
                break;
            case BonusPageEvent.Event_End_Action_Click:
                if (eventMsg instanceof Map) {
                    dispatchEndActionButtonClick(context, false, (Map) eventMsg);
                }
                break;
            case BonusPageEvent.Event_Auto_Open_LandingPage:
                // Auto-open reuses the end-button path with isAutoOpen set and no click info.
                dispatchEndActionButtonClick(context, true, null);
                break;
            case BonusPageEvent.Event_Replay_Click:
                dispatchReplayButtonClick();
                break;
            case BonusPageEvent.Event_Skip_Click:
                dispatchEastEggPlayFinish();
                dispatchSkipButtonClick();
                break;
            case BonusPageEvent.Event_Mute_Click:
                if (eventMsg instanceof Boolean) {
                    dispatchMuteButtonClick((Boolean) eventMsg);
                }
                break;
            case BonusPageEvent.Event_DESTROY:
                // After the finish notice, the bonus listeners are cleared, so later events for
                // this page reach nobody until listeners are added again.
                dispatchEastEggPlayFinish();
                if (mBonusPageListeners != null) {
                    mBonusPageListeners.clear();
                }
                break;
            case BonusPageEvent.Event_Play_Start:
                if (eventMsg instanceof Boolean) {
                    dispatchPlayStart((Boolean) eventMsg);
                }
                break;
            case BonusPageEvent.Event_Play_Finish:
                if (eventMsg instanceof Boolean) {
                    dispatchPlayFinish((Boolean) eventMsg);
                }
                break;
            case BonusPageEvent.Event_Play_NotFinish:
                dispatchEastEggPlayFinish();
                if (eventMsg instanceof Integer) {
                    dispatchPlayNotFinish((Integer) eventMsg);
                }
                break;
            case BonusPageEvent.Event_Page_Play_Finish:
                dispatchEastEggPlayFinish();
                break;
            case BonusPageEvent.Event_Page_Ready:
                dispatchPageReady();
                break;
            case BonusPageEvent.Event_Page_Start:
                dispatchPageStart();
                break;
            case BonusPageEvent.Event_Page_TransitStart:
                dispatchPageTransitStart();
                break;
            case BonusPageEvent.Event_CLOSE:
                dispatchEastEggPlayFinish();
                // Example: a map from buildExtra(4, 15000) gives dispatchClose(4, 15000). A
                // duration stored as Integer 15000 fails the Long check, and the close is not
                // sent.
                if (eventMsg instanceof Map) {
                    Map extraInfo = (Map) eventMsg;
                    Object cause = extraInfo.get(KEY_CAUSE);
                    Object duration = extraInfo.get(KEY_DURATION);
                    if (cause instanceof Integer && duration instanceof Long) {
                        dispatchClose((int) cause, (long) duration);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void dispatchPageReady() {
        SLog.d(TAG, "dispatchPageReady");
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageReady();
            }
        }
    }

    private void dispatchPageStart() {
        SLog.d(TAG, "dispatchPageStart");
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageStart();
            }
        }
    }

    private void dispatchPageTransitStart() {
        SLog.d(TAG, "dispatchPageTransitStart");
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageTransitStart();
            }
        }
    }

    /**
     * The flag is set before the loop, so a listener that re-enters dispatchBonusPageEvent from
     * onEastEggPlayFinish cannot trigger a second round.
     */
    private void dispatchEastEggPlayFinish() {
        SLog.d(TAG, "dispatchEastEggPlayFinish");
        if (isEastEggPlayFinished) {
            return;
        }
        if (mBonusPageListeners == null) {
            return;
        }
        isEastEggPlayFinished = true;
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onEastEggPlayFinish();
            }
        }
    }

    public void dispatchConfirmDialogStatus(@ConfirmDialogStatus int status) {
        SLog.d(TAG, "dispatchConfirmDialogStatus, status" + ": " + status);
        // Any status other than the three constants is ignored.
        switch (status) {
            case ConfirmDialogStatus.CONFIRM:
                dispatchConfirmStatus();
                break;
            case ConfirmDialogStatus.CANCEL:
                dispatchCancelStatus();
                break;
            case ConfirmDialogStatus.SHOW:
                dispatchShowStatus();
                break;
        }
    }

    private void dispatchConfirmStatus() {
        if (mConfirmDialogListeners == null) {
            return;
        }
        // No per-item null check here; registerConfirmDialogListener never adds null.
        for (AdConfirmDialogListener item : mConfirmDialogListeners) {
            item.onConfirm();
        }
    }

    private void dispatchCancelStatus() {
        if (mConfirmDialogListeners == null) {
            return;
        }
        for (AdConfirmDialogListener item : mConfirmDialogListeners) {
            item.onCancel();
        }
    }

    private void dispatchShowStatus() {
        if (mConfirmDialogListeners == null) {
            return;
        }
        for (AdConfirmDialogListener item : mConfirmDialogListeners) {
            item.onShow();
        }
    }

    private void dispatchDrawGestureStartEvent() {
        if (mDrawGestureListeners == null) {
            return;
        }
        for (AdDrawGestureListener listener : mDrawGestureListeners) {
            if (listener != null) {
                listener.onGestureStart();
            }
        }
    }

    private void dispatchDrawGestureResultEvent(boolean hit, Map<String, String> clickInfo) {
        if (mDrawGestureListeners == null) {
            return;
        }
        for (AdDrawGestureListener listener : mDrawGestureListeners) {
            if (listener != null) {
                listener.onGestureResult(hit, clickInfo);
            }
        }
    }

    /**
     * Called by mHandler when the overlay switches to enabled, not when it is added to a
     * container.
     */
    private void dispatchDraweGestureViewAdded() {
        if (mDrawGestureListeners == null) {
            return;
        }
        for (AdDrawGestureListener item : mDrawGestureListeners) {
            if (item != null) {
                item.onGestureViewAdded();
            }
        }
    }

    /**
     * Called by mHandler when the overlay switches to disabled, not when it is removed from its
     * container.
     */
    private void dispatchDraweGestureViewRemoved() {
        if (mDrawGestureListeners == null) {
            return;
        }
        for (AdDrawGestureListener item : mDrawGestureListeners) {
            if (item != null) {
                item.onGestureViewRemoved();
            }
        }
    }

    private void dispatchPlayingActionButtonClick(Context context, boolean isFullScreen, Map<String, String> clickInfo) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPagePlayingActionButtonClick(context, isFullScreen, clickInfo);
            }
        }
    }

    private void dispatchEndActionButtonClick(Context context, boolean isAutoOpen, Map<String, String> clickInfo) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageEndActionButtonClick(context, isAutoOpen, clickInfo);
            }
        }
    }

    private void dispatchReplayButtonClick() {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageReplayButtonClick();
            }
        }
    }

    private void dispatchMuteButtonClick(boolean isMute) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageMuteButtonClick(isMute);
            }
        }
    }

    private void dispatchSkipButtonClick() {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageSkipButtonClick();
            }
        }
    }

    private void dispatchClose(int cause, long duration) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageClose(cause, duration);
            }
        }
    }

    private void dispatchPlayStart(boolean isFullScreen) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageVideoPlayStart(isFullScreen);
            }
        }
    }

    private void dispatchPlayFinish(boolean isFullScreen) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageVideoPlayFinish(isFullScreen);
            }
        }
    }

    private void dispatchPlayNotFinish(int cause) {
        if (mBonusPageListeners == null) {
            return;
        }
        for (AdDrawGestureBonusPageListener item : mBonusPageListeners) {
            if (item != null) {
                item.onBonusPageVideoPlayNotFinish(cause);
            }
        }
    }

    /**
     * Only drops the controller reference and resets the per-page state; the view state handled by
     * releaseView is left alone.
     */
    public void releaseEasterEgg() {
        isEastEggPlayFinished = false;
        mController = null;
        if (mBonusPageListeners != null) {
            mBonusPageListeners.clear();
        }
    }

    public void releaseView(boolean removeView) {
        SLog.d(TAG ,"releaseView");
        // stopInteractive cancels a pending delayed start and posts MSG_DISABLE_DRAW. When this
        // method runs on the main thread, that message is still queued and is removed by the
        // removeCallbacksAndMessages at the end, so listeners get no removal event.
        stopInteractive();
        if (mDrawGestureView != null) {
            mDrawGestureView.removeOnGestureListener(this);
            mDrawGestureView.removeOnGesturePerformedListener(this);
            ViewGroup container = (ViewGroup) mDrawGestureView.getParent();
            if (container != null) {
                container.removeView(mDrawGestureView);
            }
            mDrawGestureView = null;
        }
        if (mDrawGestureListeners != null) {
            mDrawGestureListeners.clear();
        }
        if (mGyrosLightInteractiveView != null) {
            mGyrosLightInteractiveView.release();
            mGyrosLightInteractiveView = null;
        }
        if (mOlympicShakeInteractiveView != null) {
            // removeView is passed only to the Olympic and long-press views; the gyros view's
            // release takes no argument.
            mOlympicShakeInteractiveView.release(removeView);
            mOlympicShakeInteractiveView = null;
        }
        if (mLongPressInteractiveView != null) {
            mLongPressInteractiveView.release(removeView);
            mLongPressInteractiveView = null;
        }
        if (mLightInteractiveListeners != null) {
            mLightInteractiveListeners.clear();
        }
        // Drops all pending enable and disable messages, so a delayed MSG_ENABLE_DRAW from
        // startEnableAfterAdShow cannot fire after release.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void registerConfirmDialogListener(AdConfirmDialogListener listener) {
        SLog.d(TAG, "registerConfirmDialogListener");
        if (listener == null) {
            return;
        }

        if (mConfirmDialogListeners == null) {
            return;
        }

        // A duplicate is logged and not added again.
        if (mConfirmDialogListeners.contains(listener)) {
            SLog.w(TAG, "Already registered");
        } else {
            boolean result = mConfirmDialogListeners.add(listener);
            SLog.d(TAG, "register result: " + result);
        }
    }

    public void unRegisterConfirmDialogListener(AdConfirmDialogListener listener) {
        SLog.d(TAG, "unRegisterConfirmDialogListener");
        if (listener == null) {
            return;
        }

        if (mConfirmDialogListeners == null) {
            return;
        }

        if (mConfirmDialogListeners.contains(listener)) {
            boolean result = mConfirmDialogListeners.remove(listener);
            SLog.d(TAG, "unRegister result: " + result);
        } else {
            SLog.w(TAG, "please make sure you have registered before");
        }
    }

    /**
     * 创建一个持有Webview对象的控制器
     */
    public WebEastEggController createController(Context context) {
        // The controller comes back with a fresh web view already bound. It is not stored here;
        // only the preload path keeps it in mController.
        WebEastEggController controller = new InteractiveEastEggController();
        createWebview(controller, context);
        return controller;
    }

    public EasterEggWebView createWebview(WebEastEggController controller, Context context) {
        // 传 MutableContextWrapper
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(context);
        EasterEggWebView webView = new EasterEggWebView(mutableContextWrapper);
        if (controller != null) {
            controller.bindWebview(webView);
        }
        return webView;
    }

    /**
     * Forwards to whichever interactive views exist; the drawn-gesture overlay is not paused.
     */
    public void onPause() {
        if (mGyrosLightInteractiveView != null) {
            mGyrosLightInteractiveView.pauseLightInteractive();
        }
        if (mOlympicShakeInteractiveView != null) {
            mOlympicShakeInteractiveView.pauseLightInteractive();
        }
        if (mLongPressInteractiveView != null) {
            mLongPressInteractiveView.pauseLightInteractive();
        }
    }

    public void onResume() {
        if (mGyrosLightInteractiveView != null) {
            mGyrosLightInteractiveView.resumeLightInteractive();
        }
        if (mOlympicShakeInteractiveView != null) {
            mOlympicShakeInteractiveView.resumeLightInteractive();
        }
        if (mLongPressInteractiveView != null) {
            mLongPressInteractiveView.resumeLightInteractive();
        }
    }

    public void stopInteractive() {
        SLog.d(TAG ,"stopInteractive");
        if (mStartScheduledFuture != null) {
            // cancel(false) lets a start task that is already running finish; it only stops a task
            // that has not yet begun.
            mStartScheduledFuture.cancel(false);
            mStartScheduledFuture = null;
        }
        if (mGyrosLightInteractiveView != null) {
            mGyrosLightInteractiveView.stopLightInteractive();
        }
        if (mOlympicShakeInteractiveView != null) {
            mOlympicShakeInteractiveView.stopLightInteractive();
        }
        if (mLongPressInteractiveView != null) {
            mLongPressInteractiveView.stopLightInteractive();
        }
        // Disabling goes through the handler, so it takes effect on the main thread after this
        // call returns.
        if (mDrawGestureView != null) {
            mHandler.sendEmptyMessage(MSG_DISABLE_DRAW);
        }
    }

    /**
     * Builds exactly the map the Event_CLOSE branch expects; autoboxing stores an Integer and a
     * Long, so both instanceof checks pass.
     */
    public Map buildExtra(int cause, long duration) {
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put(AdDrawGestureManager.KEY_CAUSE,cause);
        extraInfo.put(AdDrawGestureManager.KEY_DURATION,duration);
        return extraInfo;
    }

    public boolean isCnyOptimizationEnable() {
        return mCnyOptimizationEnable;
    }

    public void setCnyOptimizationEnable(boolean cnyOptimizationEnable) {
        mCnyOptimizationEnable = cnyOptimizationEnable;
    }

    // 延时 startTime 执行ILightInteractive.startLightInteractive()。
    private void startLightInteractive(final ILightInteractive view, AdGestureInfo gestureInfo) {
        // Any earlier pending start is cancelled, interrupting it if it is running, so only the
        // latest view is started.
        if (view == null || gestureInfo == null) {
            return;
        }
        // 取消上一次的延时
        if (mStartScheduledFuture != null) {
            mStartScheduledFuture.cancel(true);
        }
        // cny startTime在用户手势操作之前，所以延时startTime秒后执行startInteractive
        long delay = (long)gestureInfo.startTime * 1000;
        // With zero delay the view starts on the caller's thread; otherwise it starts later on a
        // pool thread, not the main thread.
        if (delay == 0) {
            view.startLightInteractive();
        } else {
            mStartScheduledFuture = WorkThreadManager.getInstance().getScheduledThreadPool().schedule(new Runnable() {
                @Override
                public void run() {
                    view.startLightInteractive();
                }
            },delay,TimeUnit.MILLISECONDS);
        }
    }

    public @interface ConfirmDialogStatus {

        // 确认
        int CONFIRM = 0;
        // 取消
        int CANCEL = 1;
        // 展示
        int SHOW = 2;
    }

    /**
     * In milliseconds, as countDown subtracts endTime * 1000 from it.
     */
    public void setTimeLife(long timeLife) {
        this.mTimeLife = timeLife;
    }

    /**
     * 倒计时回调
     * @param countdownCount 当前倒计时数
     */
    public void countDown(int countdownCount) {
        if (!isCnyOptimizationEnable()) {
            return;
        }
        if (mGestureInfo == null || mGestureInfo.endTime <= 0) {
            return;
        }
        SLog.d(TAG, "countDown, timelife:" + mTimeLife + ", countdown: " + countdownCount);
        // 计算交互结束时刻对应的倒计时数
        int count = computeCount(mTimeLife - mGestureInfo.endTime * 1000L);
        if (count <= 0) {
            count = 0;
        }

        // 到达结束时刻，停止交互
        if (count == countdownCount) {
            SLog.d(TAG, "countdown invoke stop interactive.");
            stopInteractive();
        }
    }

    // 毫秒转换为向上取整的秒数
    private int computeCount(long countdown) {
        // Rounds up to whole seconds: 4001 gives 5 and 4000 gives 4. Negative values round toward
        // zero, so -500 gives 0.
        return Double.valueOf(Math.ceil(countdown / 1000.0)).intValue();
    }

    /**
     * Bound to the main looper, so the overlay is always enabled or disabled on the UI thread,
     * whatever thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean enableDraw;
            switch (msg.what) {
                case MSG_ENABLE_DRAW:
                    enableDraw = true;
                    break;
                case MSG_DISABLE_DRAW:
                    enableDraw = false;
                    break;
                default:
                    enableDraw = false;
            }
            if (mDrawGestureView != null) {
                // A request that matches the current state is dropped, so repeated enable or
                // disable messages notify listeners only once.
                if (mDrawGestureView.isEnabled() == enableDraw) {
                    return;
                }
                // Listeners are notified before setEnabled, so during the callback the overlay
                // still reports its old state.
                if (enableDraw) {
                    dispatchDraweGestureViewAdded();
                } else {
                    dispatchDraweGestureViewRemoved();
                }
                mDrawGestureView.setEnabled(enableDraw);
                SLog.d(TAG, "mHandler mDrawGestureView.setEnabled:" + enableDraw);
            }
        }
    };
}
