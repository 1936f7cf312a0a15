/*
 * Base class for the main tab fragments. In onCreate it reads the "pageTab" string from the
 * fragment arguments and keeps it for the fragment's lifetime. getPageTabIdx reads that value as
 * an int, and applyJumpData copies it into incoming jump data. The full-screen, tab show/hide and
 * intent-switch callbacks are empty, left for subclasses to override.
 */
package com.tencent.qqsports.components.main;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.qqsports.common.IForceRefreshListener;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public abstract class MainBaseFragment extends BaseFragment implements IForceRefreshListener, IMainBaseFrag {
    private static final String TAG = "MainBaseFragment";
    private String mPageTabIdx;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabIdx();
    }

    /**
     * Runs in onCreate, before getPageTabIdx or applyJumpData can read the field. Without
     * arguments mPageTabIdx stays null.
     */
    private void initTabIdx() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageTabIdx = bundle.getString("pageTab");
            Loger.d(TAG, "mInitTabIdx: " + mPageTabIdx);
        }
    }

    @Override
    protected void onUiResume(boolean onResumed) {
        super.onUiResume(onResumed);
        notifyAndPageSwitch();
    }

    protected final int getPageTabIdx() {
        return CommonUtil.optInt(mPageTabIdx);
    }

    @Override
    protected void applyJumpData(AppJumpParam jumpData) {
        Loger.i(TAG, "applyJumpData, mPageTabIdx: " + mPageTabIdx);
        // The jump's tab type is overwritten only when a pageTab argument was given. A null or
        // empty value leaves the jump data untouched.
        if (jumpData != null && !TextUtils.isEmpty(mPageTabIdx)) {
            jumpData.setTabType(mPageTabIdx);
        }
    }


    @Override
    public void onIntentTabSwitch() {

    }

    @Override
    public void onSetFullScreen(boolean isFull) {

    }

    @Override
    public void onSwitchTabShow() {

    }

    @Override
    public void onSwitchTabHide() {

    }
}
