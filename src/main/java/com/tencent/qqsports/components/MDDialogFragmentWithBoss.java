/*
 * Reports page views through AutoBossMgr whenever this dialog fragment becomes visible or hidden,
 * whether that comes from the user-visible hint or from resume and pause. mVisibleState records
 * how the page was last shown or hidden. onShowUi stamps mPageStartTime and reports a resume,
 * while onHideUi reports the elapsed stay only if the page was visible, so a hint hide followed by
 * onPause reports once. The start time is saved in instance state, so it survives recreation.
 * Subclasses hook in through onUiResume, onUiPause, appendExtraToPV, getPVName and isEnablePVBoss.
 */
package com.tencent.qqsports.components;

import android.os.Bundle;

import com.tencent.qqsports.boss.AutoBossMgr;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.IPageItem;
import com.tencent.qqsports.common.NewPVNameConstant;
import com.tencent.qqsports.dialog.MDDialogFragment;
import com.tencent.qqsports.logger.Loger;

import java.util.Properties;

public class MDDialogFragmentWithBoss extends MDDialogFragment implements IPageItem {
    private static final String TAG = "MDDialogFragmentWithBoss";

    private static final String PAGE_START_TIME = "page_start_time";

    /**
     * NONE_STATE means the page has never been shown. isUiVisible counts both VISIBLE values as
     * visible and both HIDE values as hidden.
     */
    private static final int NONE_STATE = 0;
    private static final int VISIBLE_RESUME_STATE = 1;
    private static final int VISIBLE_HINT_STATE = 2;
    private static final int HIDE_PAUSE_STATE = 3;
    private static final int HIDE_HINT_STATE = 4;

    private String newPVName;
    private long mPageStartTime;
    private int mVisibleState;

    public MDDialogFragmentWithBoss() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPageStartTime = savedInstanceState.getLong(PAGE_START_TIME, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(PAGE_START_TIME, mPageStartTime);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // With no FragmentManager the hint is not even passed to super, so nothing changes.
        if (getFragmentManager() == null) return;
        super.setUserVisibleHint(isVisibleToUser);
        Loger.d(TAG, "setUserVisibleHint, isVisibleToUser: " + isVisibleToUser + ", isAdded: " + isAdded() + ", this: " + this);
        if (isAdded()) {
            if (isVisibleToUser) {
                // The first show is recorded as a resume; later hint shows are recorded as hint
                // shows.
                onShowUi(mVisibleState == NONE_STATE ? VISIBLE_RESUME_STATE : VISIBLE_HINT_STATE);
            } else {
                onHideUi(HIDE_HINT_STATE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Loger.d(TAG, "IN onResume() ..., getUserVisibleHint(): " + getUserVisibleHint() + ", this: " + this);
        // Only a page the user can see counts as shown on resume, so a hidden page is not
        // reported.
        if (getUserVisibleHint()) {
            onShowUi(VISIBLE_RESUME_STATE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Loger.d(TAG, "IN onPause() ..., getUserVisibleHint(): " + getUserVisibleHint() + ", this: " + this);
        if (getUserVisibleHint()) {
            onHideUi(HIDE_PAUSE_STATE);
        }
    }

    protected final void onResumeBoss() {
        AutoBossMgr.onUiResume(getActivity(), this, getPVName(), getNewPVName(), getPVParameter(1));
    }

    @Override
    public String getNewPVName() {
        // Resolved on first use and cached for later calls.
        if (newPVName == null) {
            newPVName = NewPVNameConstant.getPVName(this);
        }
        return newPVName;
    }

    /**
     * 用来上报埋点
     *
     * @param stayDuration 页面开启时长
     */
    protected final void onPauseBoss(long stayDuration) {
        Loger.i(TAG, "onPauseBoss, stayDuration: " + stayDuration + ", this: " + this);
        AutoBossMgr.onUiPause(getActivity(), this, getPVName(), getNewPVName(), stayDuration, getPVParameter(2));
    }

    @Override
    public final Properties getPVParameter(int pageTab) {
        Properties properties = WDKBossStat.obtainProperty();
        // "page" is always the class simple name, while "page_new" follows getPVName, which
        // subclasses may override.
        WDKBossStat.putKeValueToProperty(properties, "page", this.getClass().getSimpleName());
        WDKBossStat.putKeValueToProperty(properties, "page_new", getPVName());
        //在此类方法中添加pv额外数据
        appendExtraToPV(properties);
        return properties;
    }

    protected String getPVName() {
        return getClass().getSimpleName();
    }

    protected final void onShowUi(int resumeState) {
        Loger.d(TAG, "IN onShowUi..., mRefreshRunnable: , mVisibleState: " + mVisibleState + ", this: " + this);
        mVisibleState = resumeState;

        onUiResume();

        // The start time is stamped only when an activity exists and reporting is on. For example,
        // a page shown at 1000 ms and hidden at 5000 ms gives onPauseBoss(4000).
        if (getActivity() != null && isEnablePVBoss()) {
            mPageStartTime = System.currentTimeMillis();
            Loger.d(TAG, "onUiResume, mPageStartTime: " + mPageStartTime + ", this: " + this);
            onResumeBoss();
        }
    }

    protected final void onHideUi(int pauseState) {
        Loger.d(TAG, "IN onHideUi ..., this: " + this);
        // isUiVisible is checked before mVisibleState is overwritten, so a second hide in a row
        // reports nothing.
        if (getActivity() != null && isEnablePVBoss() && isUiVisible()) {
            onPauseBoss(System.currentTimeMillis() - mPageStartTime);
        }
        mVisibleState = pauseState;
        onUiPause();
    }

    /**
     * 当前UI是否可见
     *
     * @return 可见时为true
     */
    public final boolean isUiVisible() {
        return mVisibleState == VISIBLE_HINT_STATE || mVisibleState == VISIBLE_RESUME_STATE;
    }

    protected void onUiResume() {
    }

    protected void onUiPause() {
    }


    protected void appendExtraToPV(Properties extraPv) {
    }

    @Override
    public boolean isEnablePVBoss() {
        return true;
    }
}
