/*
 * Tracks whether a dialog fragment is really visible by combining lifecycle callbacks with the
 * user-visible hint, and stores one of five states in mVisibleState. In multi-window mode
 * onStart/onStop drive visibility; otherwise onResume/onPause do, and setUserVisibleHint switches
 * it directly. All of these funnel into onShowUi and onHideUi. Those run onFirstUiVisible once,
 * call the subclass hooks onUiResume/onUiPause and, when isEnablePVBoss returns true, report
 * page-view start and stay duration through AutoBossMgr. Child fragments registered by tag through
 * prepareSubFragTags receive the same lifecycle and hint calls after the parent's own handling.
 */
package com.tencent.qqsports.components;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.NewPVNameConstant;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.dialog.MDProgressDialogFragment;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Dialog形式弹出页面中的fragment基类
 * 提供了和dialog fragment主体无关的公共部分，部分功能点需自行实现
 */
public class BaseDialogContentFrag extends AppCompatDialogFragment implements IPageItem {
    private static final String TAG = "BaseDialogContentFrag";

    /**
     * State 0 holds until the first show; 1 and 2 count as visible, 3 and 4 as hidden, and the
     * hint variants mark changes that came from setUserVisibleHint rather than from resume or
     * pause.
     */
    private static final int NONE_STATE = 0;
    private static final int VISIBLE_RESUME_STATE = 1;
    private static final int VISIBLE_HINT_STATE = 2;  //视为和resume状态同种
    private static final int HIDE_PAUSE_STATE = 3;
    private static final int HIDE_HINT_STATE = 4;     //视为和pause状态同种

    /**
     * Cleared by the first onShowUi, so onFirstUiVisible runs once per instance.
     */
    private boolean isFirstUiVisible = true;
    private int mVisibleState;
    private String newPVName;
    /**
     * Recorded when a view is reported; onHideUi subtracts it from the current time, e.g. shown at
     * 10000 ms and hidden at 13500 ms gives a stay of 3500 ms.
     */
    private long mPageStartTime;
    /**
     * Null until prepareSubFragTags is first called; the notify methods treat null and empty alike
     * and forward nothing.
     */
    private List<String> mSubFragTagList;
    /**
     * Holds only the last progress dialog shown; dismissProgressDialog acts on this reference
     * alone.
     */
    private MDProgressDialogFragment progressDialog;

    @Override
    public void onStart() {
        BAWHelper.checkBAW(this);
        super.onStart();
        Loger.d(TAG, "IN onStart() ..., getUserVisibleHint(): " + getUserVisibleHint() + ", this: " + this);
        // In multi-window mode a paused fragment can still be on screen, so start and stop mark
        // visibility here; the parent fragment must also be visible.
        if (isInMultiWindowMode() && getUserVisibleHint() && isParentFragVisible()) {
            onShowUi(VISIBLE_RESUME_STATE);
        }
        notifySubFragsStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Loger.d(TAG, "IN onResume() ..., getUserVisibleHint(): " + getUserVisibleHint() + ", this: " + this);
        // Counterpart of the onStart check, so exactly one of onStart and onResume can show the UI
        // for a given mode.
        if (!isInMultiWindowMode() && getUserVisibleHint() && isParentFragVisible()) {
            onShowUi(VISIBLE_RESUME_STATE);
        }
        notifySubFragsResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Loger.d(TAG, "IN onPause() ..., getUserVisibleHint(): " + getUserVisibleHint() + ", this: " + this);
        // Hiding has no parent check, so the state can become hidden even when the show path was
        // skipped.
        if (!isInMultiWindowMode() && getUserVisibleHint()) {
            onHideUi(HIDE_PAUSE_STATE);
        }
        notifySubFragsPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Loger.d(TAG, "IN onStop() ..., getUserVisibleHint(): " + getUserVisibleHint() + ", this: " + this);
        if (isInMultiWindowMode() && getUserVisibleHint()) {
            onHideUi(HIDE_PAUSE_STATE);
        }
        notifySubFragsStop();
    }

    /**
     * 调用子fragment的setUserVisibleHint（包括onUiResume、onUiPause等函数的所有处理）
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // With no fragment manager the hint is ignored entirely, including forwarding to child
        // fragments.
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
            Loger.d(TAG, "setUserVisibleHint, isVisibleToUser: " + isVisibleToUser + ", isAdded: " + isAdded() +  ", this: " + this);
            if (isAdded()) {
                if (isVisibleToUser) {
                    // A fragment never shown before (state 0) treats its first visible hint as a
                    // full resume; later ones are hint shows, e.g. HIDE_PAUSE_STATE becomes
                    // VISIBLE_HINT_STATE.
                    onShowUi(mVisibleState == NONE_STATE ? VISIBLE_RESUME_STATE : VISIBLE_HINT_STATE);
                } else {
                    onHideUi(HIDE_HINT_STATE);
                }
            }
            // Forwarded even when this fragment is not added, so tagged children still get the
            // hint.
            notifySubFragsVisibleHint(isVisibleToUser);
        }
    }

    /**
     * 子类实现，fragment首次对用户可见时的回调
     */
    protected void onFirstUiVisible() {
    }

    protected final void onShowUi(int stateType) {
        Loger.d(TAG, "IN onShowUi...,  mVisibleState: " + mVisibleState + ", this: " + this);
        // Set before the hooks so onFirstUiVisible and onUiResume already see isUiVisible() as
        // true.
        mVisibleState = stateType;
        if (isFirstUiVisible) {
            isFirstUiVisible = false;
            onFirstUiVisible();
        }
        onUiResume(isContentEmpty());
        // The start time is recorded only when reporting is enabled and an activity is attached;
        // otherwise mPageStartTime keeps its earlier value.
        if (getActivity() != null && isEnablePVBoss()) {
            mPageStartTime = System.currentTimeMillis();
            Loger.d(TAG,"onUiResume, mPageStartTime: " + mPageStartTime + ", this: " + this);
            onResumeBoss();
        }
    }

    /**
     * 由子类实现，类似于fragment onResume调用，区别只是onUiResume在resume的同时会检测相应的visibleHint状态，即在同时为true时才会调用到此函数
     *
     * @param contentEmpty 当前的内容是否空
     */
    protected void onUiResume(boolean contentEmpty) {
    }

    protected final void onHideUi(int stateType) {
        Loger.d(TAG, "IN onHideUi ..., this: " + this);
        // The stay is reported only if the previous state was visible, which must be read before
        // mVisibleState is overwritten below; this keeps onPause after a hidden hint from
        // reporting a second pause.
        if (getActivity() != null && isEnablePVBoss() && isUiVisible()) {
            long stayDuration = System.currentTimeMillis() - mPageStartTime;
            onPauseBoss(stayDuration);
        }
        mVisibleState = stateType;
        onUiPause(isContentEmpty());
    }

    /**
     * 类似于fragment onPause调用，区别只是onUiPause在pause的同时会检测相应的visibleHint状态，即在同时为true时才会调用到此函数
     *
     * @param contentEmpty 当前的内容是否空
     */
    protected void onUiPause(boolean contentEmpty) {
    }

    /**
     * 当前内容是否空，子类按需要实现，用于统一的uiresume/uipause判断
     */
    protected boolean isContentEmpty() {
        // With this default, subclasses that do not override it always receive contentEmpty as
        // true.
        return true;
    }

    private void onResumeBoss(){
        String pvName = getPVName();
        String newPvName = getNewPVName();
        // Data type 1 marks the resume report; onPauseBoss passes 2.
        AutoBossMgr.onUiResume(getActivity(), this, pvName, newPvName, getPVParameter(1));
    }

    @Override
    public String getNewPVName() {
        // Computed on first request and cached for later reports.
        if (newPVName == null) {
            newPVName = NewPVNameConstant.getPVName(this);
        }
        return newPVName;
    }

    protected String getPVName() {
        return getClass().getSimpleName();
    }

    @Override
    public final Properties getPVParameter(int pvidDataType) {
        Properties property = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(property, "page", getClass().getSimpleName());
        WDKBossStat.putKeValueToProperty(property, "page_new", getPVName());
        appendExtraToPV(property);
        return property;
    }

    /**
     * 子类实现，以增加其它pv相关key-val
     */
    protected void appendExtraToPV(Properties property) {
    }

    @Override
    public boolean isEnablePVBoss() {
        // Off by default, so onShowUi and onHideUi skip all reporting unless a subclass returns
        // true.
        return false;
    }

    private void onPauseBoss(long stayDuration) {
        Loger.i(TAG, "onPauseBoss, stayDuration: " + stayDuration + ", this: " + this);
        AutoBossMgr.onUiPause(getActivity(), this, getPVName(), getNewPVName(), stayDuration, getPVParameter(2));
    }

    /**
     * 子类按需实现，用于同setUserVisibleHint/onStart/onResume/onPause/onStop的统一管理
     */
    protected boolean shouldNotifyLifeCycle(Fragment childFrag) {
        // Checked for each tagged child before any hint or lifecycle call is forwarded to it.
        return true;
    }

    public final boolean isParentFragVisible() {
        Fragment parentFrag = getParentFragment();
        // Only an AbsFragment parent is consulted; no parent, or a parent of another type, counts
        // as visible.
        AbsFragment frag = parentFrag instanceof AbsFragment ? (AbsFragment) parentFrag : null;
        boolean visible = frag == null || frag.isUiVisible();
        Loger.i(TAG, "isParentVisible: " + visible + ", parentFrag: " + frag + ", this: " + this);
        return visible;
    }

    /**
     * 当前是否多窗口状态（android 7.0及以后引入此功能）
     */
    protected final boolean isInMultiWindowMode() {
        boolean isInBAWMode = SystemUtil.isInMultiWindowMode();
        Loger.d(TAG, "isInMultiWindowMode() -> " + isInBAWMode + ", this : " + this);
        return isInBAWMode;
    }

    /**
     * Null when detached or when the host is not a BaseActivity.
     */
    protected final BaseActivity getAttachedActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * 关联的父链activity的fragmentManager
     */
    public final FragmentManager getActivityFragMgr() {
        AbsActivity attachActivity = getAttachedActivity();
        return attachActivity != null ? attachActivity.getSupportFragmentManager() : null;
    }

    /**
     * 当前fragment是否为不可见状态
     */
    public boolean isUiHide() {
        // State 0 is neither hidden nor visible, so isUiHide and isUiVisible both return false
        // before the first show.
        return mVisibleState == HIDE_HINT_STATE || mVisibleState == HIDE_PAUSE_STATE;
    }

    /**
     * 当前fragment是否为可见可用状态
     */
    public final boolean isUiVisible() {
        return mVisibleState == VISIBLE_HINT_STATE || mVisibleState == VISIBLE_RESUME_STATE;
    }

    /**
     * 是否是当前fragment属于可见及可交互的resume状态
     */
    public final boolean isResumeShowState() {
        return mVisibleState == VISIBLE_RESUME_STATE;
    }

    /**
     * 当前是否可能同onPause相对的hide hint状态
     */
    public final boolean isHintHideState() {
        return mVisibleState == HIDE_HINT_STATE;
    }

    /**
     * 当前是否为可能同onResume相对的 show hint状态
     */
    public final boolean isHintShowState() {
        return mVisibleState == VISIBLE_HINT_STATE;
    }

    /**
     * 是否是当前fragment属于不可见及不可交互的onPause状态
     */
    public final boolean isPauseHideState() {
        return mVisibleState == HIDE_PAUSE_STATE;
    }

    /**
     * Appends without removing duplicates, so registering a tag twice forwards every callback to
     * that child twice.
     */
    protected final void prepareSubFragTags(String... tags) {
        if (mSubFragTagList == null) {
            mSubFragTagList = new ArrayList<>(tags.length);
        }
        mSubFragTagList.addAll(Arrays.asList(tags));
    }

    private void notifySubFragsVisibleHint(boolean hintVisible) {
        if (mSubFragTagList != null && mSubFragTagList.size() > 0) {
            for (String tag : mSubFragTagList) {
                // The child is looked up again on every call, so a tag with no added fragment is
                // skipped.
                Fragment frag = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), tag);
                if (frag != null && shouldNotifyLifeCycle(frag)) {
                    frag.setUserVisibleHint(hintVisible);
                }
            }
        }
    }

    private void notifySubFragsStart() {
        if (mSubFragTagList != null && mSubFragTagList.size() > 0) {
            for (String tag : mSubFragTagList) {
                Fragment frag = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), tag);
                if (frag != null && shouldNotifyLifeCycle(frag)) {
                    // Invokes the child's lifecycle method directly rather than through its
                    // fragment manager.
                    frag.onStart();
                }
            }
        }
    }

    private void notifySubFragsResume() {
        if (mSubFragTagList != null && mSubFragTagList.size() > 0) {
            for (String tag : mSubFragTagList) {
                Fragment frag = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), tag);
                if (frag != null && shouldNotifyLifeCycle(frag)) {
                    frag.onResume();
                }
            }
        }
    }

    private void notifySubFragsPause() {
        if (mSubFragTagList != null && mSubFragTagList.size() > 0) {
            for (String tag : mSubFragTagList) {
                Fragment frag = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), tag);
                if (frag != null && shouldNotifyLifeCycle(frag)) {
                    frag.onPause();
                }
            }
        }
    }

    private void notifySubFragsStop() {
        if (mSubFragTagList != null && mSubFragTagList.size() > 0) {
            for (String tag : mSubFragTagList) {
                Fragment frag = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), tag);
                if (frag != null && shouldNotifyLifeCycle(frag)) {
                    frag.onStop();
                }
            }
        }
    }

    /**
     * 带转菊花的进度提示框
     */
    protected void showActivityProgressDialog() {
        // Delegates to the host activity and does nothing if the host is not an AbsActivity.
        if (getActivity() != null && getActivity() instanceof AbsActivity) {
            ((AbsActivity) getActivity()).showProgressDialog();
        }
    }

    protected void dismissActivityProgressDialog() {
        if (getActivity() != null && getActivity() instanceof AbsActivity) {
            ((AbsActivity) getActivity()).dismissProgressDialog();
        }
    }

    protected final void showProgressDialog() {
        // All overloads end in showProgressDialog(String, boolean); those without a flag make the
        // dialog cancelable.
        showProgressDialog(R.string.dialog_loading);
    }

    protected final void showProgressDialog(int msgResId) {
        showProgressDialog(getString(msgResId));
    }

    public final void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    protected final void showProgressDialog(boolean cancelable, int msgResId) {
        showProgressDialog(getString(msgResId), cancelable);
    }

    protected final void showProgressDialog(String msg, boolean cancelable) {
        progressDialog = MDProgressDialogFragment.newInstance(msg);
        progressDialog.setCancelable(cancelable);
        // Routing the dismiss listener through dismissProgressDialog clears the field when the
        // dialog closes on its own, such as by cancel.
        progressDialog.setOnDismissLister(dialog -> dismissProgressDialog());
        // Shown in this fragment's child fragment manager, so the dialog belongs to this fragment.
        progressDialog.show(FragmentHelper.getChildFragMgr(this));
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            // Allowing state loss lets dismissal proceed even after the host state has been saved.
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    protected void quitActivity() {
        FragmentActivity activity = getActivity();
        // Quitting is delegated to the host and does nothing for other activity types.
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).quitActivity();
        }
    }
}
