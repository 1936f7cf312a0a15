/*
 * Extends AbsFragment with page-view reporting and helpers that act on the host activity. On
 * creation it reads an "expReport" argument. getPVParameter adds that value next to the page
 * names, and falls back to the activity's report when the argument is absent; onResumeBoss and
 * onPauseBoss pass these properties to AutoBossMgr. The class also forwards page switches to the
 * host app module and posts a delayed DLNA entry update, which onDestroy cancels. It keeps one
 * pending Runnable that runs on the next onUiResume and is then cleared.
 */
package com.tencent.qqsports.components;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.NewPVNameConstant;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.dlna.DlnaModuleMgr;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.Properties;

/**
 * base view fragment
 */
public abstract class BaseFragment extends AbsFragment {
    private static final String TAG = "BaseFragment";

    /**
     * Only one pending task is held; setTodoRunnable replaces any task not yet run.
     */
    protected Runnable mToDoRunnable = null;
    private String newPVName;
    private String mExpReport;
    private Runnable showDlnaButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExpReport();
    }

    private void initExpReport() {
        Bundle args = getArguments();
        if (args != null) {
            // Null when the argument is missing, in which case getExpReport asks the activity.
            mExpReport = args.getString("expReport");
            Loger.d(TAG, "mExpReport: " + mExpReport);
        }
    }

    protected final void notifyAndPageSwitch() {
        // Skipped when detached or when a subclass returns false from enableNotifyAndPageSwitch.
        if (getActivity() != null && enableNotifyAndPageSwitch()) {
            FragmentActivity activity = getActivity();
            AppJumpParam param = getAppJumpParam();
            Loger.i(TAG, "notify tcpPageSwitch, this: " + this + ", appJumpParam: " + param + ", activity: " + activity);
            HostAppModuleMgr.onSwitchPage(activity, param);
        }
    }

    protected boolean enableNotifyAndPageSwitch() {
        return true;
    }

    @Override
    protected final void onResumeBoss() {
        // Data type 1 marks the resume report; onPauseBoss passes 2.
        AutoBossMgr.onUiResume(getActivity(), this, getPVName(), getNewPVName(), getPVParameter(1));
    }

    @Override
    public String getNewPVName() {
        if (newPVName == null) {
            newPVName = NewPVNameConstant.getPVName(this);
        }
        return newPVName;
    }

    @Override
    protected final void onPauseBoss(long durationTime) {
        Loger.i(TAG, "onPauseBoss, stayDuration: " + durationTime + ", this: " + this);
        AutoBossMgr.onUiPause(getActivity(), this, getPVName(), getNewPVName(), durationTime, getPVParameter(2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending DLNA update so it does not fire after this fragment is destroyed.
        if (showDlnaButton != null) {
            UiThreadUtil.removeRunnable(showDlnaButton);
        }
    }

    /*
     * pv相关数据
     */
    @Override
    public final Properties getPVParameter(int pvidDataType) {
        // Unlike the dialog base class, pvidDataType reaches appendExtraToPV, so subclasses can
        // add different data for resume (1) and pause (2).
        Properties property = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(property, "page", getClass().getSimpleName());
        WDKBossStat.putKeValueToProperty(property, "page_new", getPVName());
        WDKBossStat.putKeValueToProperty(property, "expReport", getExpReport());
        appendExtraToPV(property, pvidDataType);
        return property;
    }

    @Override
    public String getExpReport() {
        String report = mExpReport;
        // The fragment argument wins; the activity's report is used only when the argument is
        // absent and the activity implements IPageItem, otherwise the result is null.
        if (report == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IPageItem) {
                report = ((IPageItem) activity).getExpReport();
            }
        }
        return report;
    }

    protected String getPVName() {
        return getClass().getSimpleName();
    }

    //额外的pv数据，由子类来实现
    protected void appendExtraToPV(Properties pro, int pvidDataType) {
    }

    /**
     * 获取跳转数据
     */
    protected final AppJumpParam getAppJumpParam() {
        AppJumpParam appJumpParam = null;
        FragmentActivity act = getActivity();
        // applyJumpData runs only with a BaseActivity host; any other host yields null without
        // calling it.
        if (act instanceof BaseActivity) {
            appJumpParam = ((BaseActivity) act).getAppJumpParam();
            applyJumpData(appJumpParam);
        }
        Loger.d(TAG, "-->getAppJumpParam()--appJumpParam:" + appJumpParam);
        return appJumpParam;
    }

    //子类可以通过重写此方法来控制
    protected void applyJumpData(AppJumpParam jumpData) {

    }

    /**
     * 可通过调用这个方法手动控制显示或者隐藏Dlna入口
     *
     * @param showOrHide 显示或隐藏Dlna入口
     */
    protected void showOrHideDlnaEntrance(boolean showOrHide) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) getActivity();
            if (showOrHide) {
                // Shown only when the DLNA module asks for it; each call cancels an earlier
                // pending post, so several calls within 200 ms result in a single update.
                if (DlnaModuleMgr.isNeedShowDlnaQuickEntry(getActivity())) {
                    if (showDlnaButton == null) {
                        showDlnaButton = () -> {
                            if (act != null) {
                                act.updateDlnaQuickEntry();
                            }
                        };
                    } else {
                        UiThreadUtil.removeRunnable(showDlnaButton);
                    }
                    UiThreadUtil.postDelay(showDlnaButton, 200L);
                }
            } else {
                // Hiding takes effect immediately rather than through a post.
                act.hideDlnaEntryView();
            }
        }
    }

    protected final void setRequestedOrientation(int reqOrientation) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(reqOrientation);
        }
    }

    protected final boolean isImmersiveEnabled() {
        BaseActivity attachedActivity = getAttachedActivity();
        return attachedActivity != null && attachedActivity.isImmersiveEnabled();
    }

    /**
     * 处理子类要执行的事件
     */
    protected void runToDoRunnable() {
        if (mToDoRunnable != null) {
            // Cleared after running, so each task set runs once.
            mToDoRunnable.run();
            mToDoRunnable = null;
        }
    }

    /**
     * 设置待执行的事件，在onUiResume时执行
     */
    protected void setTodoRunnable(Runnable runnable) {
        mToDoRunnable = runnable;
    }

    protected boolean hasTodoRunnable() {
        return mToDoRunnable != null;
    }

    @Override
    protected void onUiResume(boolean contentEmpty) {
        // The pending task runs after the superclass hook has handled the resume.
        super.onUiResume(contentEmpty);
        runToDoRunnable();
    }
}
