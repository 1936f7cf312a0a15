/*
 * Base fragment that turns lifecycle callbacks and page-switch hints into its own visible or
 * hidden state, and uses that state to drive a periodic refresh timer, page-view reporting hooks
 * and an optional page-time tracker. By default onResume and onPause report showing and hiding;
 * start/stop mode (enabled explicitly or by multi-window) moves that to onStart and onStop. A call
 * to onPageSwitching just before a resume or pause marks that one callback as a hint state.
 * onShowUi and onHideUi are the hubs: they set mVisibleState, call the subclass hooks onUiResume
 * and onUiPause, start or stop the timer, and resume or pause the tracker. It also offers progress
 * dialog, status bar, orientation and wrapper data helpers.
 */
package com.tencent.qqsports.components;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.TimerTaskManager;
import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.manager.ScreenChangeMgr;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.dialog.MDProgressDialogFragment;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

/**
 * AbsFragment
 * Fragment基类
 */
public abstract class AbsFragment extends Fragment implements IPageItem, IViewWrapperListener {
    // 可见状态或可见
    private static final int VISIBLE_RESUME_STATE = 1;

    /**
     * Visible because of a page switch: set by onResume when onPageSwitching was called first.
     */
    private static final int VISIBLE_HINT_STATE = 2;

    // 不可见状态或不可见
    private static final int HIDE_HINT_STATE = 4;

    /**
     * Hidden by onPause, or by onStop in start/stop mode.
     */
    private static final int HIDE_PAUSE_STATE = 3;

    /**
     * mVisibleState starts at 0, equal to this, so a fragment never shown counts as neither
     * visible nor hidden and isUiVisible is false.
     */
    private static final int NONE_STATE = 0;
    // 可见状态，当前是否可见
    private int mVisibleState;

    private static final String TAG = "AbsFragment";

    /**
     * Id returned by TimerTaskManager for the scheduled refresh; null or empty means no task is
     * scheduled.
     */
    private String mTimerTaskId = null;

    /**
     * Created lazily by startRefreshTimerTask; onShowUi restarts the timer only while this is
     * non-null, so auto refresh resumes on show only after a subclass has started it once.
     */
    private Runnable mBaseRefreshRunnable = null;

    /**
     * Parent container captured in onViewCreated, used in onDetach to clear disappearing children.
     */
    private ViewGroup mOuterParentView;

    private MDProgressDialogFragment progressDialog;

    /**
     * True until the first onShowUi; resetFirstUiVisible makes the next show run onFirstUiVisible
     * and tracker setup again.
     */
    private boolean isFirstUiVisible = true;
    /**
     * Set by onPageSwitching and cleared at the end of onResume or onPause, so it affects only the
     * next one of those two callbacks.
     */
    private boolean isPageSwitching;
    private boolean isEnablePVBoss = true;
    /**
     * Hook for subclasses to decide per child fragment; the base returns true for every child.
     */
    protected boolean shouldNotifyLifeCycle(Fragment childFragment) {
        return true;
    }

    /**
     * Call before the resume or pause a page switch causes; that callback then reports a hint
     * state and dispatches even in start/stop mode.
     */
    public void onPageSwitching() {
        isPageSwitching = true;
    }

    private void clearPageSwitching() {
        isPageSwitching = false;
    }


    /**
     * Time of the last timer (re)start; onShowUi subtracts it from now to work out the remaining
     * delay.
     */
    private long mBaseLastRefreshTime;

    /**
     * Period last passed to startRefreshTimerTask; reused by onShowUi, and a different new period
     * forces a reschedule.
     */
    private long mBaseRefreshInterval;

    //页面显示的时间
    private long mPageStartTime;

    private final static String PAGE_START_TIME = "page_start_time";

    /**
     * Refreshed again in onAttach and compared against in onConfigurationChanged.
     */
    private int mOrientation = SystemUtil.isLandscapeOrientation() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

    /**
     * Enables start/stop mode; isNotifyUiOnStartStop also turns it on in multi-window.
     */
    private boolean isNotifyUiOnStartStop;

    private View rootView;

    public Lifecycle.State getLifecycleState() {
        return getLifecycle().getCurrentState();
    }

    protected final boolean isFirstUiVisible() {
        return isFirstUiVisible;
    }

    protected final void resetFirstUiVisible() {
        isFirstUiVisible = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Re-read on attach so the value matches the host at attach time, not at construction.
        mOrientation = SystemUtil.isLandscapeOrientation() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the page start time written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mPageStartTime = savedInstanceState.getLong(PAGE_START_TIME, 0);
        }

        // Registers onScreenSizeChanged with ScreenChangeMgr, passing this fragment as the
        // lifecycle owner.
        ScreenChangeMgr.INSTANCE.observe(this, this::onScreenSizeChanged);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        mOuterParentView = (ViewGroup) view.getParent();
    }

    protected String getVReportPVName() {
        return getNewPVName();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PAGE_START_TIME, mPageStartTime);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change calls onOrientationChanged; other configuration changes
        // are ignored.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            onOrientationChanged(mOrientation);
        }
    }

    public void onScreenSizeChanged(@NonNull Configuration configuration) {
        Loger.i(TAG, "onScreenSizeChanged: " + configuration.orientation);
    }

    //父类方法没有调用，仅作通知目的
    protected void onOrientationChanged(int newConfig) {
        Loger.i(TAG, "onOrientationChanged: " + newConfig);
    }

    public final boolean isPortraitOrientation() {
        return mOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public final boolean isLandscapeOrientation() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears disappearing children only when the root view has no animation or it has
            // ended, so a running exit animation is not cut off; any exception is logged and
            // swallowed.
            if (mOuterParentView != null && (rootView == null || rootView.getAnimation() == null || rootView.getAnimation().hasEnded())) {
                mOuterParentView.clearDisappearingChildren();
            }
        } catch (Exception e) {
            Loger.d(TAG, "clearDisappearingChildren exception....");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Loger.i(TAG, "IN onStart(), isPageSwitching: " + isPageSwitching + ", "  + this);
        // In start/stop mode showing happens here, since in multi-window a window can be visible
        // while not resumed; a child of a hidden AbsFragment stays hidden.
        if (isNotifyUiOnStartStop() && isParentFragVisible()) {
            onShowUi(VISIBLE_RESUME_STATE);
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        Loger.i(TAG, "IN onResume(), isPageSwitching: " + isPageSwitching + ", "  + this);
        super.onResume();
        // Cases: normal mode gives VISIBLE_RESUME_STATE; after onPageSwitching it gives
        // VISIBLE_HINT_STATE in either mode, so in start/stop mode onStart has already shown and
        // this shows again as a hint.
        if ((isPageSwitching || !isNotifyUiOnStartStop()) && isParentFragVisible()) {
            onShowUi(isPageSwitching ? VISIBLE_HINT_STATE : VISIBLE_RESUME_STATE);
        }
        // Cleared after every resume so a stale switch flag never affects a later callback.
        clearPageSwitching();
    }

    @CallSuper
    @Override
    public void onPause() {
        Loger.i(TAG, "IN onPause(), isPageSwitching: " + isPageSwitching + ", "  + this);
        super.onPause();
        // Mirrors onResume, but with no parent check: a pause hides regardless of the parent
        // fragment.
        if (isPageSwitching || !isNotifyUiOnStartStop()) {
            onHideUi(isPageSwitching ? HIDE_HINT_STATE : HIDE_PAUSE_STATE);
        }
        clearPageSwitching();
    }

    @CallSuper
    @Override
    public void onStop() {
        Loger.i(TAG, "IN onStop(), isPageSwitching: " + isPageSwitching + ", "  + this);
        super.onStop();
        if (isNotifyUiOnStartStop()) {
            onHideUi(HIDE_PAUSE_STATE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer, cancels HTTP requests tied to this fragment and stops the tracker
        // before the framework tears down.
        stopRefreshTimerTask();
        HttpEngineConfig.cancelAllReqs(this);
        onPageTrackerDestroy();
        super.onDestroy();
    }

    private boolean isNotifyUiOnStartStop() {
        // Multi-window always forces start/stop mode, even when enableNotifyUiOnStartStop was
        // never called.
        return isNotifyUiOnStartStop || isInMultiWindowMode();
    }

    public final void enableNotifyUiOnStartStop() {
        isNotifyUiOnStartStop = true;
    }

    public final boolean isParentFragVisible() {
        Fragment parentFrag = getParentFragment();
        AbsFragment parentAbsFrag = parentFrag instanceof AbsFragment ? (AbsFragment)parentFrag : null;
        // True when there is no parent or the parent is not an AbsFragment, so only AbsFragment
        // parents can hold a child hidden.
        boolean visible = parentAbsFrag == null || parentAbsFrag.isUiVisible();
        Loger.i(TAG, "isParentVisible: " + visible + ", parentFrag: " + parentAbsFrag + ", this: " + this);
        return visible;
    }

    protected final boolean isInMultiWindowMode() {
        boolean result = SystemUtil.isInMultiWindowMode();
        Loger.d(TAG, "isInMultiWindowMode()" + result + ", this : " + this);
        return result;
    }

    /**
     * Order matters: state is set first so onFirstUiVisible, onUiResume and the timer see the
     * fragment as visible, and first-show setup runs before onUiResume.
     */
    protected final void onShowUi(int showState) {
        Loger.i(TAG, "IN onShowUi..., mRefreshRunnable: " + mBaseRefreshRunnable 
                + ", visibleState: " + showState + ", this: " + this);
        mVisibleState = showState;
        if (isFirstUiVisible) {
            isFirstUiVisible = false;
            onFirstUiVisible();
            initPageTimerTracker();
        }
        boolean isContentEmpty = isContentEmpty();
        onUiResume(isContentEmpty);
        //如果data集合不为空，则开启定时刷新TimerTask
        if (!isContentEmpty && mBaseRefreshRunnable != null) {
            long now = System.currentTimeMillis();
            long lastUpdateTime = mBaseLastRefreshTime;
            // Remaining time of the current period; e.g. interval 60000 with the last refresh
            // 45000 ms ago gives 15000, while 90000 ms ago gives -30000, clamped to 0 so the
            // refresh fires at once. The delay uses getRefreshInterval() but the period stays
            // mBaseRefreshInterval.
            long delay = getRefreshInterval() - (now - lastUpdateTime);
            delay = Math.max(delay, 0);
            Loger.i(TAG, "delay: " + delay + ", interval: " + mBaseRefreshInterval
                    + ", lastUpdateTime: " + lastUpdateTime + ", this: " + this);
            startRefreshTimerTask(delay, mBaseRefreshInterval);
        }

        if (getActivity() != null && isEnablePVBoss()) {
            //重置开始时间
            mPageStartTime = System.currentTimeMillis();
            onResumeBoss();
        }

        onPageTrackerResume();
    }

    /**
     * 界面刷新Timer通知回调
     */
    protected void autoRefreshTask() {
    }

    /**
     * Null when the host is not a BaseActivity or the fragment is detached.
     */
    public final FragmentManager getActivityFragMgr() {
        FragmentManager fragMgr = null;
        AbsActivity activity = getAttachedActivity();
        if (activity != null) {
            fragMgr = activity.getSupportFragmentManager();
        }
        return fragMgr;
    }

    protected final BaseActivity getAttachedActivity() {
        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        return baseActivity;
    }

    public final void setStatusBarColor(boolean isDarkColor) {
        SystemUiManager.setStatusBarColor(getActivity(), isDarkColor);
    }

    public final void setStatusBarColor(int color, boolean isDarkColor) {
        SystemUiManager.setStatusBarColor(getActivity(), color, isDarkColor);
    }

    public final void setStatusBarColorRes(@ColorRes int colorRes, boolean isDarkColor) {
        setStatusBarColor(CApplication.getColorFromRes(colorRes), isDarkColor);
    }

    protected final void onHideUi(int nVisibleState) {
        Loger.d(TAG, "IN onHideUi ..., isUiVisible: " + isUiVisible()
                + ", nVisibleState: " + nVisibleState + ", this: " + this);
        // The stay time is computed before mVisibleState is overwritten, so only a hide that
        // follows a visible state reports; e.g. shown at 10000, hidden at 25000 reports 15000 ms.
        if (getActivity() != null && isEnablePVBoss() && isUiVisible()) {
            long totalTime = System.currentTimeMillis() - mPageStartTime;
            onPauseBoss(totalTime);
        }

        onPageTrackerPause();
        mVisibleState = nVisibleState;
        onUiPause(isContentEmpty());
        // Only the scheduled task is cancelled; the runnable is kept, so the next onShowUi can
        // restart it.
        stopRefreshTimerTask();
    }

    /**
     * Default true keeps onShowUi from restarting the timer unless a subclass reports content.
     */
    protected boolean isContentEmpty() {
        return true;
    }

    @Override
    public boolean isEnablePVBoss() {
        return isEnablePVBoss;
    }

    public final void enablePVBoss(boolean enablePV) {
        isEnablePVBoss = enablePV;
    }

    @CallSuper
    protected void onFirstUiVisible() {
    }

    protected boolean needDtReport() {
        return false;
    }

    protected void showActivityProgressDialog() {
        if (getActivity() != null && getActivity() instanceof AbsActivity) {
            ((AbsActivity)getActivity()).showProgressDialog();
        }
    }

    protected void dismissActivityProgressDialog() {
        if (getActivity() != null && getActivity() instanceof AbsActivity) {
            ((AbsActivity)getActivity()).dismissProgressDialog();
        }
    }

    protected final void showProgressDialog() {
        showProgressDialog(R.string.dialog_loading);
    }

    protected final void showProgressDialog(@StringRes int msgId) {
        showProgressDialog(CApplication.getStringFromRes(msgId));
    }

    public final void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    protected final void showProgressDialog(boolean isCancel, @StringRes int msgId) {
        showProgressDialog(CApplication.getStringFromRes(msgId), isCancel);
    }

    /**
     * Each call creates a new dialog and replaces the stored reference; the dismiss listener
     * clears it, and the dialog lives in this fragment's child fragment manager.
     */
    protected final void showProgressDialog(String msg, boolean isCancel) {
        progressDialog = MDProgressDialogFragment.newInstance(msg);
        progressDialog.setCancelable(isCancel);
        progressDialog.setOnDismissLister(dialog -> dismissProgressDialog());
        progressDialog.show(FragmentHelper.getChildFragMgr(this));
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            // Allowing state loss lets dismissal succeed even after the instance state has been
            // saved.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    protected void quitActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).quitActivity();
        }
    }

    /**
     * 刷新定时器时间间隔, 子类实现, 单位毫秒
     *
     * @return long 间隔时间
     */
    protected long getRefreshInterval() {
        // 0 makes the start methods fall back to 30 minutes; a negative value starts no timer from
        // them.
        return 0L;
    }

    /**
     * 开启周期性mBaseRefreshRunnable定时器执行
     */
    public final void startRefreshTimerTask() {
        long repeat = getRefreshInterval();
        if (repeat == 0) {
            // e.g. 0 becomes 1800000 ms, used as both delay and period.
            repeat = 30 * 60 * 1000L;
        }
        if (repeat > 0) {
            startRefreshTimerTask(repeat, repeat);
        }
    }

    private void startRefreshTimerTask(long delay, long period) {
        Loger.d(TAG, "startRefreshTimerTask, delay: " + delay + ", period: " + period
                    + ", this: " + this);
        // The runnable calls autoRefreshTask on each tick and is reused across restarts.
        if (mBaseRefreshRunnable == null) {
            Loger.d(TAG, "create refresh runnable ....");
            mBaseRefreshRunnable = ()-> autoRefreshTask();
        }

        boolean isUiVisible = isUiVisible();
        Loger.d(TAG, "isUiVisible: " + isUiVisible + ", old refresh interval: " + mBaseRefreshInterval + ", newInterval: " + period + ", this: " + this);
        // Reschedules only while visible and when no task exists, the period is one-shot (<= 0) or
        // the period changed; otherwise the running task is left alone.
        if (isUiVisible && (TextUtils.isEmpty(mTimerTaskId) || period <= 0 || mBaseRefreshInterval != period)) {
            Loger.d(TAG, "delay: " + delay + ", period: " + period + ", this: " + this);
            stopRefreshTimerTask();
            mTimerTaskId = TimerTaskManager.getInstance().addTimerTask(mBaseRefreshRunnable, delay, period);
        }
        // Recorded even when not visible, so the next onShowUi computes its delay from now and
        // uses this period.
        setBaseLastRefreshTime(System.currentTimeMillis());
        mBaseRefreshInterval = period;
    }

    /**
     * 开启一次性mRefreshRunnable定时器执行
     */
    public final void startSingleTimerTask() {
        long repeat = getRefreshInterval();
        if (repeat == 0) {
            repeat = 30 * 60 * 1000L;
        }
        if (repeat > 0) {
            // Period 0 schedules a single run; because 0 is also stored as the interval, later
            // onShowUi calls schedule single runs too.
            startRefreshTimerTask(repeat, 0);
        }
    }

    /**
     * 强制重启mRefrshRunnable定时器执行
     */
    public final void forceRestartTimerTask(long delay) {
        // Falls back to getRefreshInterval when no positive period is stored; the task is stopped
        // first so startRefreshTimerTask sees no id and reschedules, which still only happens
        // while visible.
        if (mBaseRefreshInterval <= 0) {
            mBaseRefreshInterval = getRefreshInterval();
        }
        stopRefreshTimerTask();
        if (mBaseRefreshInterval > 0) {
            startRefreshTimerTask(delay, mBaseRefreshInterval);
        }
    }

    /**
     * 强制停止mRefrshRunnable定时器执行
     */
    public final void forceStopTimerTask() {
        stopRefreshTimerTask();
        // Nulling the runnable stops onShowUi from restarting the timer until a start method is
        // called again.
        mBaseRefreshRunnable = null;
    }

    /**
     * 是否已经开启了定时刷新的TimerTask
     *
     * @return true - 已经开启了定时刷新的TimerTask， false - 当前没有定时刷新的TimerTask
     */
    protected final boolean isHasTimerTask() {
        return !TextUtils.isEmpty(mTimerTaskId);
    }

    protected final void enableRefreshImmediate() {
        // A last refresh time of 0 makes the elapsed time huge, so the next onShowUi clamps the
        // delay to 0 and refreshes immediately.
        setBaseLastRefreshTime(0);
    }

    private void setBaseLastRefreshTime(long time) {
        mBaseLastRefreshTime = time;
    }

    public final void stopRefreshTimerTask() {
        if (!TextUtils.isEmpty(mTimerTaskId)) {
            Loger.d(TAG, "stop time task now ...., this: " + this);
            TimerTaskManager.getInstance().cancelTimerTask(mTimerTaskId);
            mTimerTaskId = null;
        }
    }

    protected void onUiPause(boolean isContentEmpty) {

    }

    protected void onUiResume(boolean isContentEmpty) {

    }

    /**
     * 当前Fragment的生命周期是否onResume
     * （可能是父Fragment不可见，此Fragment也就不会走onResume，
     * 即便isResumeShowState() 返回true, 此时也不一定可见）
     *
     * @return true 是 false 否
     */
    public final boolean isResumeShowState() {
        return mVisibleState == VISIBLE_RESUME_STATE;
    }

    /**
     * 当前Fragment是否可见
     *
     * @return true 是 false 否
     */
    public final boolean isHintShowState() {
        return mVisibleState == VISIBLE_HINT_STATE;
    }

    /**
     * 当前Fragment是否因页面切换而隐藏
     *
     * @return true 是 false 否
     */
    public final boolean isHintHideState() {
        return mVisibleState == HIDE_HINT_STATE;
    }

    /**
     * 当前Fragment是否是pause
     *
     * @return true 是 false 否
     */
    public final boolean isPauseHideState() {
        return mVisibleState == HIDE_PAUSE_STATE;
    }

    public boolean isUiHide() {
        // Either hidden state; false before the first show.
        return mVisibleState == HIDE_HINT_STATE || mVisibleState == HIDE_PAUSE_STATE;
    }

    public final boolean isUiVisible() {
        // Either visible state; gates the timer in startRefreshTimerTask and the stay-time report
        // in onHideUi.
        return mVisibleState == VISIBLE_HINT_STATE || mVisibleState == VISIBLE_RESUME_STATE;
    }

    /**
     * Called on each show when attached to an activity and reporting is enabled.
     */
    protected abstract void onResumeBoss();

    /**
     * Receives the milliseconds since the matching onShowUi.
     */
    protected abstract void onPauseBoss(long stayTime);

    private LifecycleRegistry getLifecycleRegistry() {
        Lifecycle lifecycle = getLifecycle();
        return lifecycle instanceof LifecycleRegistry ? (LifecycleRegistry) lifecycle : null;
    }

    /**
     * **************************** 页面时长统计 *****************************************************
     */
    private PageTimeTracker mPageTracker;

    /**
     * Runs only on the first show; the tracker is created once, reused, and needs tracking enabled
     * and the fragment added.
     */
    private void initPageTimerTracker() {
        if (!isEnableTrackTimer() || !isAdded()) {
            return;
        }
        if (mPageTracker == null) {
            final PageTimeTracker.ReportTimer timer = obtainReportTimer();
            mPageTracker = new PageTimeTracker(timer);
        }
        mPageTracker.start();
    }

    private void onPageTrackerResume() {
        if (!isAdded()) {
            return;
        }
        if (mPageTracker != null) {
            // Tracking switched off after creation stops the tracker instead of resuming it.
            if (isEnableTrackTimer()) {
                mPageTracker.resume();
            } else {
                mPageTracker.stop();
            }
        }
    }

    private void onPageTrackerPause() {
        if (!isAdded()) {
            return;
        }
        if (mPageTracker != null) {
            // Same rule as resume: disabled tracking stops the tracker rather than pausing it.
            if (isEnableTrackTimer()) {
                mPageTracker.pause();
            } else {
                mPageTracker.stop();
            }
        }
    }
    private void onPageTrackerDestroy() {
        // The reference is dropped even when not added, so a later first show builds a fresh
        // tracker.
        if (isAdded() && mPageTracker != null) {
            mPageTracker.stop();
        }
        mPageTracker = null;
    }
    /**
     * Default false, so no tracker is created unless a subclass overrides this.
     */
    public boolean isEnableTrackTimer() {
        return false;
    }

    protected void onReportPageTimer(final long accumulateDuration, final long incDuration) {
        // sub overrider
    }

    protected long getReportPageInterval() {
        // Report interval in milliseconds, handed to the tracker through reportDuration.
        return 60000L;
    }

    private PageTimeTracker.ReportTimer obtainReportTimer() {
        // Each callback delegates to this fragment's overridable methods, so subclass values are
        // read at call time.
        return new PageTimeTracker.ReportTimer() {
            @Override
            public void onReport(long accumulateDuration, long incDuration) {
                Loger.d(TAG, "onReport, accumulateDuration = " + accumulateDuration + ", incDuration = " + incDuration);
                onReportPageTimer(accumulateDuration, incDuration);
            }

            @Override
            public long reportDuration() {
                return getReportPageInterval();
            }

            @Override
            public boolean isEnableTrackTimer() {
                return AbsFragment.this.isEnableTrackTimer();
            }
        };
    }

    /**
     * ************************* 以下IViewWrapperListener事件回调 ****************************************************
     */
    @Override
    public boolean onWrapperAction(ListViewBaseWrapper wrapper, View sender, int action, int pos, Object data, RecyclerViewEx.ViewHolderEx vHolder, float xInView, float yInView) {
        return false;
    }

    @Override
    public Object onWrapperGetData(ListViewBaseWrapper wrapper, int dataType, View sender, int pos, Object dataObj) {
        // 1001 yields this fragment and 1003 its view lifecycle owner, which androidx rejects when
        // there is no view; any other type yields null.
        switch (dataType) {
            case 1001:
                return this;
            case 1003:
                return getViewLifecycleOwner();
            default:
                return null;
        }
    }

    public boolean isContentEmptyWhenExposure() {
        // Defaults to isContentEmpty; override to judge exposure separately.
        return isContentEmpty();
    }

    public final FragmentManager getParentFragMgr() {
        return FragmentHelper.getParentFragMgr(this);
    }

    public final LifecycleOwner getSafeViewLifeCycleOwner() {
        // Returns null instead of the exception getViewLifecycleOwner throws when there is no
        // view.
        return getView() == null ? null : getViewLifecycleOwner();
    }
}
