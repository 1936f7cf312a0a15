/*
 * Base activity for the app's pages, adding shared behaviour on top of AppCompatActivity: listener
 * registries for keys, back presses, raw touch events and activity results; a periodic
 * auto-refresh timer; page dwell-time tracking; a single progress dialog; and a rightward swipe
 * gesture that quits the page. The lifecycle drives all of this. onCreate reads the launch "from"
 * extra and registers with Foreground and ScreenChangeMgr, onResume/onPause call onShowUi/onHideUi
 * to start or stop the refresh timer and tracker and to time the visit for
 * onResumeBoss/onPauseBoss, and onDestroy tears it down. Back handling tries dialog dismissal
 * first, then back listeners newest first, then quitActivity, which may open the home activity
 * before finishing. Subclasses customise it through overridable hooks, many of which default to
 * no-ops or false.
 */
package com.tencent.qqsports.components;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.TimerTaskManager;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.manager.ScreenChangeMgr;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.dialog.MDProgressDialogFragment;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.modules.jumpdata.AppJumpTransferHelper;
import com.tencent.qqsports.recycler.INestedRecyclerViewInterface;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.swipeback.SwipeBackHelper;

import java.io.Serializable;

/**
 * 基础Activity类
 */
public abstract class AbsActivity extends AppCompatActivity implements IPageItem, Foreground.ForegroundListener,
        SwipeBackHelper.ISwipeBackActivity {
    private static final String TAG = "AbsActivity";
    /**
     * Minimum horizontal travel, converted from 90 dp to pixels once at class load, that a
     * one-finger rightward swipe must exceed before isCanSlideQuit allows quitting.
     */
    public static final int SLIDE_TO_RET_LEN = SystemUtil.dpToPx(90);
    /**
     * Display name returned by getAppNameFromScheme when the launch scheme matches its single
     * recognised value.
     */
    private static final String DEFAULT_SCHEME_APP_NAME = "腾讯新闻";

    /**
     * Each registry below is created lazily by its add method, so every reader must allow for
     * null.
     */
    protected ListenerManager<IActivityKeyListener> mKeyListeners;
    protected ListenerManager<IBackPressedListener> mBackPressListeners;
    protected ListenerManager<IActivityDispatchTouchEventListener> mDispatchTouchEventListener;
    protected ListenerManager<IActivityResultListener> mActResultListenerMgr;
    /**
     * The only progress dialog this activity shows; null means none, and showProgressDialog
     * ignores calls while it is set.
     */
    private MDProgressDialogFragment progressDialog;

    /**
     * Set by onShowUi and cleared by onHideUi; the private startRefreshTimerTask schedules only
     * while it is true.
     */
    private boolean isUiVisible = false;
    private String mTimerTaskId = null; // 定时刷新任务id，为空表示尚未启动
    /**
     * Last period passed to the private startRefreshTimerTask, stored even when nothing was
     * scheduled because the page was hidden, so onShowUi can restart with it.
     */
    private long mBaseRefreshInterval;
    /**
     * Created on the first start request and never cleared; onShowUi treats a non-null value as
     * proof that auto refresh was requested.
     */
    private Runnable mBaseRefreshRunnable = null;
    private PageTimeTracker mPageTracker;

    protected String mFromScheme = null;
    /**
     * Set from the launch extras; when ActivityManager reports at most one activity, it makes
     * quitActivity open the home activity before finishing.
     */
    private boolean mIsQuitToHome;
    private long mBaseLastRefreshTime; // 页面定时刷新最后一次执行时间(currentTimeMillis)
    /**
     * Orientation last seen, seeded when the instance is built and changed only in
     * onConfigurationChanged, so only real orientation flips reach onOrientationChanged.
     */
    private int mOrientation = SystemUtil.isLandscapeOrientation() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    /**
     * Highest pointer count in the current gesture, reset to 1 on ACTION_DOWN; any value above 1
     * disables swipe-to-quit for that gesture.
     */
    private int maxTouchPointCnt = 0;
    /**
     * While true, dispatchTouchEvent swallows every event; set by disableGlobalTouch.
     */
    private boolean isGlobalBlock = false;
    /**
     * Set in onResume when PV reporting is on, and used in onPause to compute the dwell time.
     */
    private long mPageStartTime;

    protected void onPreQuitActivity() {
    }

    /**
     * Returning 0 makes the public startRefreshTimerTask fall back to its 30-minute default, and a
     * negative value disables auto refresh; forceRestartTimerTask starts nothing for 0.
     */
    protected long getRefreshInterval() {
        return 0L;
    }

    protected void autoRefreshTask() {
    }

    // 当前页面内容是否为空，为空时不启动定时刷新
    protected boolean isContentEmpty() {
        // Because the default is true, onShowUi never restarts the refresh timer unless a subclass
        // reports content.
        return true;
    }

    @Override
    public boolean isEnablePVBoss() {
        return true;
    }

    protected abstract void onResumeBoss(); // onResume时回调

    protected abstract void onPauseBoss(long duration); // onPause时回调，参数为本次页面停留时长

    @Override
    public void onSwipeBackQuit() {
        // A swipe-back exit takes the normal quit path, then passes 0 and 0 so no exit transition
        // plays.
        quitActivity();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isSupportSwipeback() {
        return false;
    }

    /**
     * Read during onCreate by handleSurfaceBlack, so an override must not depend on state that a
     * subclass sets later in onCreate.
     */
    protected boolean hasVideoPlayer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Loger.i(TAG, "onCreate, this: " + this);
        // Removed again in onDestroy.
        Foreground.getInstance().addListener(this);
        // Reads the launch extras before AppCompatActivity's onCreate runs, so subclass code after
        // its own super.onCreate call can rely on mFromScheme.
        getAndCheckFromScheme();
        super.onCreate(savedInstanceState);
        handleSurfaceBlack();
        // Screen-size changes posted from onConfigurationChanged reach onScreenSizeChanged through
        // this observer, with this activity as its owner.
        ScreenChangeMgr.INSTANCE.observe(this, this::onScreenSizeChanged);
    }

    protected String getVReportPVName() {
        return getNewPVName();
    }

    @Override
    protected void onResume() {
        Loger.i(TAG, "IN onResume, this: " + this);
        super.onResume();
        // Runs after super.onResume; restarts the refresh timer and the page tracker.
        onShowUi();
        if (isEnablePVBoss()) {
            mPageStartTime = System.currentTimeMillis();
            onResumeBoss();
        }
        Loger.d(TAG, "OUT onResume, this: " + this);
    }

    @Override
    protected void onPause() {
        Loger.i(TAG, "IN onPause, this: " + this);
        super.onPause();
        onHideUi();
        if (isEnablePVBoss()) {
            // Example: resumed at 1,000 ms and paused at 6,000 ms, so onPauseBoss receives a
            // duration of 5,000 ms.
            long duration = System.currentTimeMillis() - mPageStartTime;
            onPauseBoss(duration);
        }
        Loger.d(TAG, "OUT onPause ..., this: " + this);
    }

    protected final boolean isNeedRetToMain() {
        int activitySize = ActivityManager.getInstance().getActivityStackSize();
        Loger.i(TAG, "check ret to main, mIsQuitToHome = " + mIsQuitToHome + ", activitySize = " + activitySize);
        // True only when the launch asked to return home and ActivityManager reports at most one
        // activity on its stack.
        return mIsQuitToHome && activitySize <= 1;
    }

    @Override
    public void onBecameForeground() {
        Loger.d(TAG, "onBecameForeground ..., this: " + this);
    }

    @Override
    public void onBecameBackground() {
        Loger.d(TAG, "onBecameBackground ..., this: " + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Foreground.getInstance().removeListener(this);
        // Runs after super.onDestroy: the refresh task, the page tracker and HTTP requests
        // registered for this activity are cancelled, and three of the listener registries are
        // emptied.
        stopRefreshTimerTask();
        onReleasePageTracker();
        HttpEngineConfig.cancelAllReqs(this);
        if (mBackPressListeners != null) {
            mBackPressListeners.clear();
        }
        if (mDispatchTouchEventListener != null) {
            mDispatchTouchEventListener.clear();
        }
        if (mKeyListeners != null) {
            mKeyListeners.clear();
        }
        Loger.i(TAG, "onDestory, this: " + this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key listeners are asked in registration order and null entries are skipped; the first to
        // return true consumes the event, so later listeners and the framework never see it.
        int listenerSize = mKeyListeners != null ? mKeyListeners.getListenerSize() : 0;
        if (listenerSize > 0) {
            for (int i = 0; i < listenerSize; i++) {
                IActivityKeyListener listener = mKeyListeners.getListener(i);
                if (listener != null) {
                    boolean consumed = listener.onActivityKeyDown(keyCode, event);
                    if (consumed) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            // An open progress dialog or share panel takes the back press first, then back
            // listeners; the page quits only if nothing consumed the press. Any exception is
            // logged, and the press then has no further effect.
            if (!onBackDismissDialog()) {
                if (!dispatchBackListeners()) {
                    quitActivity();
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "maybe dialog dismiss cause exception: " + e);
        }
    }

    protected final boolean dispatchBackListeners() {
        // Null entries are skipped, and iteration stops at the first listener that returns true.
        final int listenerSize = mBackPressListeners != null ? mBackPressListeners.getListenerSize() : 0;
        if (listenerSize > 0) {
            // 从后进先出的原则获取可以拦截处理的back事件
            for (int i = listenerSize - 1; i >= 0; i--) {
                final IBackPressedListener listener = mBackPressListeners.getListener(i);
                boolean consumed = listener != null && listener.onBackPressed();
                if (consumed) {
                    return true;
                }
            }
        }
        return false;
    }

    protected final boolean onBackDismissDialog() {
        boolean dismissSucc = false;
        // A showing progress dialog always consumes back, even when it is not cancelable and stays
        // open, so back cannot get past a blocking dialog.
        boolean showing = isProgressShowing();
        if (showing) {
            boolean isCancelable = isProgressCancelable();
            if (isCancelable) {
                dismissProgressDialog();
            }
            dismissSucc = true;
        } else if (ShareModuleMgr.isShowing()) {
            dismissSucc = true;
            ShareModuleMgr.dismiss();
        }
        return dismissSucc;
    }

    private void getAndCheckFromScheme() {
        try {
            Intent intent = getIntent();
            // isExtQuitToHome is consulted only when the "from" extra is non-empty; otherwise
            // mIsQuitToHome stays false.
            mFromScheme = intent != null ? intent.getStringExtra("from") : null;
            if (!TextUtils.isEmpty(mFromScheme) && intent != null) {
                String quitToHome = intent.getStringExtra("isExtQuitToHome");
                mIsQuitToHome = AppJumpTransferHelper.isQuitToSportsHome(mFromScheme, quitToHome);
            }
            final int actStackSize = ActivityManager.getInstance().getActivityStackSize();
            Loger.i(TAG, "getAndCheckFromScheme, from = " + mFromScheme + ", quitToHome = " + mIsQuitToHome
                    + ", activity size = " + actStackSize);
        } catch (Exception e) {
            Loger.e(TAG, "getAndCheckFromScheme: " + e);
        }
    }

    protected final void clearFromScheme() {
        mFromScheme = null;
        mIsQuitToHome = false;
    }

    public final String getAppNameFromScheme() {
        // Compared case-insensitively against one fixed value; any other value, including null,
        // gives null.
        return "qqnews".equalsIgnoreCase(mFromScheme) ? DEFAULT_SCHEME_APP_NAME : null;
    }

    protected final void checkJumpToMain() {
        if (isNeedRetToMain()) {
            // Opens the home activity class with its return bundle and a fade transition; the
            // caller finishes this activity afterwards.
            ActivityHelper.fadeInActivity(this, ActivityManager.getHomeActivityCls(),
                    ActivityManager.getRetToMainBundle());
        }
    }


    public void quitActivity() {
        // The subclass hook runs first, then the possible jump home, then finish.
        onPreQuitActivity();
        checkJumpToMain();
        finish();
    }

    /**
     * 在某一个点击事件中，如果开启了禁用点击，在指定时间内，将不再响应点击事件
     *
     * @param milliSeconds 启动毫秒数
     */
    public void disableGlobalTouch(long milliSeconds) {
        // Non-positive durations are ignored. Each call posts its own reset, so the reset from an
        // earlier call can end a block that a later, longer call started.
        if (milliSeconds > 0) {
            Loger.d(TAG, "disableGlobalTouch - milliSeconds = " + milliSeconds);
            isGlobalBlock = true;
            UiThreadUtil.postDelay(() -> isGlobalBlock = false, milliSeconds);
        }
    }

    protected float downX, downY, upX, upY; // 手势原始坐标
    private boolean isBlockSlideBack; // 子View已处理，滑动返回中断标记

    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        // During a global block every event is swallowed and reported handled. Activities that use
        // SwipeBackHelper skip the built-in slide logic and dispatch normally.
        if (isGlobalBlock || isSupportSwipeback()) {
            return isGlobalBlock || super.dispatchTouchEvent(m);
        }
        boolean consumed = dispatchToTouchListeners(m); // 防止listener.onActivityDispatchTouchEvent被短路
        float eventX = m.getRawX(), eventY = m.getRawY();
        int x = (int) eventX, y = (int) eventY;
        if (!consumed && !isBlockSlideBack) {
            // Once a view under the raw point can scroll horizontally, slide-back stays blocked
            // until the gesture ends with ACTION_UP or ACTION_CANCEL.
            isBlockSlideBack = ViewUtils.canHorizScroll(ViewUtils.getDecorView(this), false, -1, x, y);
        }
        // Counted before the switch and then overwritten with 1 on ACTION_DOWN, so each gesture
        // starts fresh.
        maxTouchPointCnt = Math.max(maxTouchPointCnt, m.getPointerCount());
        switch (m.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                maxTouchPointCnt = 1;
                break;
            case MotionEvent.ACTION_UP:
                upX = eventX;
                upY = eventY;
                // A qualifying swipe is first offered to back listeners through
                // isChildConsumeSlideQuit; only if none accepts it does the page quit, and the
                // event is then reported as consumed.
                if (!consumed && isCanSlideQuit()) {
                    consumed = isChildConsumeSlideQuit();
                    if (!consumed) {
                        quitActivity();
                        consumed = true;
                    }
                }
                isBlockSlideBack = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isBlockSlideBack = false;
                break;
        }
        // A consumed event is not passed down to the view hierarchy.
        if (consumed || super.dispatchTouchEvent(m)) {
            return true;
        }
        return false;
    }

    private boolean isCanSlideQuit() {
        // Example: on a density-3 screen the threshold is 270 px. A one-finger drag from (100,
        // 500) to (400, 560) moves 300 px right and 60 px down, so it quits when slide back is
        // enabled. A leftward drag, or one with more vertical than horizontal travel, never quits.
        return !isBlockSlideBack && isEnableSlideBack() && maxTouchPointCnt == 1
                && upX > downX && Math.abs(upX - downX) > SLIDE_TO_RET_LEN
                && Math.abs(upX - downX) > Math.abs(upY - downY);
    }

    private boolean dispatchToTouchListeners(MotionEvent m) {
        boolean consumed = false;
        final int listenerSize = mDispatchTouchEventListener != null ? mDispatchTouchEventListener.getListenerSize() : 0;
        if (listenerSize > 0) {
            for (int i = 0; i < listenerSize; i++) {
                IActivityDispatchTouchEventListener tListener = mDispatchTouchEventListener.getListener(i);
                // Every listener is called, even after one has consumed the event; flags are OR-ed
                // across all of them, and a null listener counts as state 0.
                final int dispatchState = tListener != null ? tListener.onActivityDispatchTouchEvent(m) : 0;
                // 1: 已消费并阻止滑动返回; 2: 仅阻止滑动返回
                isBlockSlideBack |= dispatchState == 1
                        || dispatchState == 2;
                consumed |= dispatchState == 1;
                Loger.d(TAG, "dispatchTouchEvent, consumed: " + consumed + ", tListener = " + tListener
                        + ", dispatchState = " + dispatchState);
            }
        }
        return consumed;
    }

    // 下级页面优先消费滑动返回手势
    private boolean isChildConsumeSlideQuit() {
        boolean consumed = false;
        final int listenerSize = mBackPressListeners != null ? mBackPressListeners.getListenerSize() : 0;
        if (listenerSize > 0) {
            // 从后进先出的原则获取可以拦截处理的back事件
            for (int i = listenerSize - 1; i >= 0; i--) {
                final IBackPressedListener listener = mBackPressListeners.getListener(i);
                // Same newest-first order as dispatchBackListeners, but it asks onSlideQuit and
                // stops at the first listener that accepts.
                consumed = listener != null && listener.onSlideQuit();
                if (consumed) {
                    break;
                }
            }
        }
        return consumed;
    }

    /**
     * Helper for IActivityDispatchTouchEventListener implementations. It returns 2 (block
     * slide-back without consuming) when the raw point falls in a visible item that is, or nests,
     * a RecyclerView with a LinearLayoutManager, and 0 otherwise, including for a null recycler or
     * negative coordinates.
     */
    public static int onActivityDispatchTouchEvent(RecyclerViewEx recyclerView, float rawX, float rawY, MotionEvent m) {
        if (recyclerView == null || rawX < 0 || rawY < 0) {
            return 0;
        }
        final int firstVisiblePos = recyclerView.getFirstVisiblePosition();
        final int lastVisiblePos = recyclerView.getLastVisiblePosition();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            // A position in the visible range with no bound holder yields null, and both checks
            // then skip it.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            View itemView = vh != null ? vh.itemView : null;
            if (isRawPointInRecyclerView(itemView, rawX, rawY)) {
                // 触点位于可横向滚动的内嵌RecyclerView内，阻止侧滑返回
                return 2;
            } else if (vh instanceof RecyclerViewEx.ViewHolderEx) {
                ListViewBaseWrapper wrapper = ((RecyclerViewEx.ViewHolderEx) vh).getWrapper();
                if (wrapper instanceof INestedRecyclerViewInterface) {
                    View nestView = ((INestedRecyclerViewInterface) wrapper).getNestedRecyclerView();
                    if (isRawPointInRecyclerView(nestView, rawX, rawY)) {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    private static boolean isRawPointInRecyclerView(View rView, float rawX, float rawY) {
        if (rView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) rView).getLayoutManager();
            // Any LinearLayoutManager, subclasses included, qualifies; the hit test uses the
            // screen coordinates from getRawX/getRawY.
            if (layoutManager instanceof LinearLayoutManager && CommonUtil.isRawPointInGlobalView(rawX, rawY, rView)) {
                return true;
            }
        }
        return false;
    }

    public void showProgressDialog() {
        String text = getResources().getString(R.string.dialog_loading);
        showProgressDialog(text);
    }

    public void showProgressDialog(String text) {
        showProgressDialog(true, text);
    }

    public void showProgressDialog(boolean cancelable, int strId) {
        showProgressDialog(cancelable, CApplication.getStringFromRes(strId));
    }

    public void showProgressDialog(boolean cancelable, String text) {
        if (progressDialog == null) {
            // Only the first call creates and shows a dialog; later calls while one exists change
            // neither its text nor its cancelable flag.
            progressDialog = MDProgressDialogFragment.newInstance(text);
            progressDialog.setCancelable(cancelable);
            // A dismissal by the user also routes here, so the field is cleared and the next show
            // creates a new dialog.
            progressDialog.setOnDismissLister(dialogInterface -> dismissProgressDialog());
            progressDialog.show(getSupportFragmentManager());
        }
    }

    public void dismissProgressDialog() {
        Loger.i(TAG, "dismissProgressDialog...");
        try {
            if (progressDialog != null) {
                // State loss is allowed so that dismissing after onSaveInstanceState does not
                // throw; the field is cleared even if dismissal fails.
                progressDialog.dismissAllowingStateLoss();
                progressDialog = null;
            }
        } catch (Exception e) {
            progressDialog = null;
            Loger.e(TAG, "exception when dismiss progreadd dialog: " + e);
        }
    }

    protected boolean isProgressShowing() {
        // False until the fragment has created its dialog, so a dialog that was just requested may
        // not count as showing yet.
        return progressDialog != null && progressDialog.getDialog() != null
                && progressDialog.getDialog().isShowing();
    }

    protected boolean isProgressCancelable() {
        return progressDialog != null && progressDialog.isCancelable();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    protected boolean isUiVisible() {
        return isUiVisible;
    }

    protected void onShowUi() {
        Loger.d(TAG, "IN onShowUI ..., mRefreshRunnable: " + mBaseRefreshRunnable + ", this" + this);
        isUiVisible = true;
        // Restarts only when content exists and auto refresh was requested earlier. The delay is
        // the interval minus the time since the last run: with a 60,000 ms interval and a run
        // 20,000 ms ago, the next run waits 40,000 ms. A last time of 0 makes the delay negative,
        // so it clamps to 0 and the refresh runs at once.
        if (!isContentEmpty() && mBaseRefreshRunnable != null) {
            long waitTs = mBaseRefreshInterval;
            long diffTs = System.currentTimeMillis() - mBaseLastRefreshTime;
            long delayMills = waitTs - diffTs;
            startRefreshTimerTask(delayMills > 0 ? delayMills : 0, waitTs);
        }
        // The first show creates and starts the tracker; later shows resume it.
        if (mPageTracker == null) {
            initPageTimerTracker();
        } else {
            onPageTrackerResume();
        }
    }

    protected final void onHideUi() {
        Loger.d(TAG, "IN onHideUi ..., this: " + this);
        isUiVisible = false;
        stopRefreshTimerTask();
        onPageTrackerPause();
    }

    protected void enableRefreshImmediate() {
        // A last time of 0 makes the next onShowUi compute a negative delay, so the refresh runs
        // immediately.
        setmBaseLastRefreshTime(0);
    }

    public void startRefreshTimerTask() {
        long timePeriod = getRefreshInterval();
        if (timePeriod == 0) {
            timePeriod = 30 * 60 * 1000; // 默认定时刷新间隔
        }
        // The first run waits one full period.
        if (timePeriod > 0) {
            startRefreshTimerTask(timePeriod, timePeriod);
        }
    }

    public void setmBaseLastRefreshTime(long mBaseLastRefreshTime) {
        this.mBaseLastRefreshTime = mBaseLastRefreshTime;
    }

    private void startRefreshTimerTask(long delay, long newTimePeriod) {
        if (mBaseRefreshRunnable == null) {
            Loger.d(TAG, "create refresh runnable ....");
            mBaseRefreshRunnable = () -> {
                setmBaseLastRefreshTime(System.currentTimeMillis()); // 安全起见，提前设好执行时间
                autoRefreshTask();
            };
        }
        Loger.d(TAG, "isUiVisible: " + isUiVisible + ", old refresh interval: " + mBaseRefreshInterval + ", newInterval: " + newTimePeriod);
        // Nothing is scheduled while the page is hidden, and a running task is replaced only when
        // the period changes; the period is stored either way so onShowUi can reuse it.
        if (isUiVisible && (TextUtils.isEmpty(mTimerTaskId) || mBaseRefreshInterval != newTimePeriod)) {
            Loger.d(TAG, "delay: " + delay + ", period: " + newTimePeriod + ", this: " + this);
            stopRefreshTimerTask();
            mTimerTaskId = TimerTaskManager.getInstance().addTimerTask(mBaseRefreshRunnable, delay, newTimePeriod);
        }
        mBaseRefreshInterval = newTimePeriod;
    }

    // 按指定延迟强制重启定时刷新任务
    public void forceRestartTimerTask(long delay) {
        // No 30-minute default applies here: an interval of 0 or less only stops the task and
        // starts none.
        if (mBaseRefreshInterval <= 0) {
            mBaseRefreshInterval = getRefreshInterval();
        }
        stopRefreshTimerTask();
        if (mBaseRefreshInterval > 0) {
            startRefreshTimerTask(delay, mBaseRefreshInterval);
        }
    }

    public void stopRefreshTimerTask() {
        if (!TextUtils.isEmpty(mTimerTaskId)) {
            Loger.d(TAG, "stop time task now ...., this: " + this);
            TimerTaskManager.getInstance().cancelTimerTask(mTimerTaskId);
            mTimerTaskId = null;
        }
    }

    public boolean isInLandScapeMode() {
        Configuration mConfig = getResources().getConfiguration();
        return mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void applyPortraitScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setFullScreen(boolean isFullScreen) {
        // In multi-window mode a full-screen request takes the else branch and forces
        // non-full-screen.
        if (isFullScreen && !SystemUtil.isInMultiWindowMode()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public boolean isFullScreen() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public void addBackPressListener(IBackPressedListener listener) {
        if (listener != null) {
            if (mBackPressListeners == null) {
                mBackPressListeners = new ListenerManager<>();
            }
            mBackPressListeners.addListener(listener);
        }
    }

    // 插入到队首，back事件按后进先出分发，故其处理顺序排在已有listener之后
    public void prependPressListener(IBackPressedListener listener) {
        if (listener != null) {
            if (mBackPressListeners == null) {
                mBackPressListeners = new ListenerManager<>();
            }
            mBackPressListeners.prependListener(listener);
        }
    }

    public void removeBackPressListener(IBackPressedListener listener) {
        if (listener != null && mBackPressListeners != null) {
            mBackPressListeners.removeListener(listener);
        }
    }

    public void addKeyListener(IActivityKeyListener listener) {
        if (listener != null) {
            if (mKeyListeners == null) {
                mKeyListeners = new ListenerManager<>();
            }
            mKeyListeners.addListener(listener);
        }
    }

    public void removeKeyListener(IActivityKeyListener listener) {
        if (listener != null && mKeyListeners != null) {
            mKeyListeners.removeListener(listener);
        }
    }

    public void addDispatchTouchEventListener(IActivityDispatchTouchEventListener listener) {
        if (listener != null) {
            if (mDispatchTouchEventListener == null) {
                mDispatchTouchEventListener = new ListenerManager<>();
            }
            mDispatchTouchEventListener.addListener(listener);
        }
    }

    public void removeDispatchTouchEventListener(IActivityDispatchTouchEventListener listener) {
        if (listener != null && mDispatchTouchEventListener != null) {
            mDispatchTouchEventListener.removeListener(listener);
        }
    }


    protected boolean isEnableSlideBack() { // 是否支持手动滑动返回
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <V extends Serializable> V getSerializable(String name) {
        // The cast is unchecked, so a wrong V surfaces as a ClassCastException where the caller
        // assigns the result.
        return (getIntent() != null) ? (V) getIntent().getSerializableExtra(name) : null;
    }

    protected int getIntExtra(String key) {
        // -1 is returned both when the extra is absent and when there is no intent, so callers
        // cannot tell these cases from a stored -1.
        int val = -1;
        Intent intent = getIntent();
        if (intent != null) {
            val = intent.getIntExtra(key, val);
        }
        return val;
    }

    protected boolean getBooleanExtra(String key) {
        return getIntent() != null && getIntent().getBooleanExtra(key, false);
    }

    protected String getStringExtra(String key) {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra(key) : null;
    }

    protected boolean needDtReport() {
        return false;
    }

    public boolean isEnableTrackTimer() {
        return false;
    }

    public boolean isContentEmptyWhenExposure() {
        return isContentEmpty();
    }

    private void handleSurfaceBlack() {
        // Applies only to pages that declare a video player, on Android versions before
        // Marshmallow; the window format becomes translucent, and any failure is logged and
        // ignored.
        if (hasVideoPlayer() && !VersionUtils.hasMarshmallow()) {
            try {
                Window window = getWindow();
                if (window != null) {
                    window.setFormat(PixelFormat.TRANSLUCENT);
                }
            } catch (Exception e) {
                Loger.d(TAG, "setFormat exception = " + e);
            }
        }
    }

    protected final void initPageTimerTracker() {
        // With tracking disabled, any existing tracker is stopped and dropped. With it enabled, a
        // tracker is built once, handed to onPageTimeTrackerInit, and started if it is not running
        // yet.
        if (isEnableTrackTimer()) {
            Loger.d(TAG, "isEnableTrackTimer = " + isEnableTrackTimer());
            if (mPageTracker == null) {
                mPageTracker = new PageTimeTracker(obtainReportTimer());
                onPageTimeTrackerInit(mPageTracker);
            }
            if (!mPageTracker.isStarted()) {
                mPageTracker.start();
            }
        } else {
            onReleasePageTracker();
        }
    }

    protected void onPageTimeTrackerInit(PageTimeTracker tracker) {
    }

    /**
     * The enabled flag is checked again on every resume and pause, so turning isEnableTrackTimer
     * off releases the tracker at the next transition.
     */
    private void onPageTrackerResume() {
        if (mPageTracker != null) {
            if (isEnableTrackTimer()) {
                mPageTracker.resume();
            } else {
                onReleasePageTracker();
            }
        }
    }

    private void onPageTrackerPause() {
        if (mPageTracker != null) {
            if (isEnableTrackTimer()) {
                mPageTracker.pause();
            } else {
                onReleasePageTracker();
            }
        }
    }

    private void onReleasePageTracker() {
        if (mPageTracker != null) {
            mPageTracker.stop();
        }
        mPageTracker = null;
    }

    private PageTimeTracker.ReportTimer obtainReportTimer() {
        // Connects the tracker to this activity: reports go to onReportPageTimer, the period comes
        // from getReportPageInterval, and the enabled check is forwarded.
        return new PageTimeTracker.ReportTimer() {
            @Override
            public void onReport(long param, long dur) {
                onReportPageTimer(param, dur);
            }

            @Override
            public long reportDuration() {
                return getReportPageInterval();
            }

            @Override
            public boolean isEnableTrackTimer() {
                return AbsActivity.this.isEnableTrackTimer();
            }
        };
    }

    protected long getReportPageInterval() {
        // Default report period: one minute, in milliseconds.
        return 60 * 1000;
    }

    //用于acvitity的定时上报
    protected void onReportPageTimer(long pageStartTime, long pageEndTime) {

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        Loger.i(TAG, "onActivityResult, reqCode: " + reqCode + ", resultCode:" + resultCode);
        // Listeners are notified after the framework has handled the result, with the arguments
        // unchanged.
        notifyActivityResultListener(reqCode, resultCode, data);
    }

    public void addActivityResultListener(IActivityResultListener listener) {
        if (listener != null) {
            if (mActResultListenerMgr == null) {
                mActResultListenerMgr = new ListenerManager<>();
            }
            mActResultListenerMgr.addListener(listener);
        }
    }

    public void removeActivityResultListener(IActivityResultListener listener) {
        if (mActResultListenerMgr != null && listener != null) {
            mActResultListenerMgr.removeListener(listener);
        }
    }

    private synchronized void notifyActivityResultListener(int reqCode, int resultCode, Intent data) {
        if (mActResultListenerMgr != null) {
            mActResultListenerMgr.startNotifyBack(listener -> ((IActivityResultListener) listener).onForwardActivityResult(reqCode, resultCode, data));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the orientation is unchanged, ScreenChangeMgr is posted to, and so
        // onScreenSizeChanged runs, only if SystemUtil.checkScreenChange accepts the
        // configuration. An orientation flip updates mOrientation and calls onOrientationChanged
        // without posting a screen change.
        if (mOrientation == newConfig.orientation) {
            if (SystemUtil.checkScreenChange(newConfig)) {
                ScreenChangeMgr.INSTANCE.postData(newConfig);
            }
        } else {
            onOrientationChanged(mOrientation = newConfig.orientation);
        }
    }

    protected void onOrientationChanged(int orientation) {

    }

    public void onScreenSizeChanged(Configuration configuration) {

    }

    /**
     * onActivityResult结果的转发回调接口
     */
    public interface IActivityResultListener {
        void onForwardActivityResult(int reqCode, int resultCode, Intent data);
    }
}
