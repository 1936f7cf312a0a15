/*
 * Builds and refreshes the player's top status strip showing network type, battery level and
 * charging state, and the clock. The ViewStub is inflated and its child views cached on the first
 * show; every show then refreshes all three readings and sets the strip height to 24dp in full
 * screen or the system status-bar height otherwise. Hiding changes only visibility, and the
 * network label can be refreshed alone, doing nothing before the first show.
 */
package com.tencent.qqsports.player.module.controllerlayer;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.qqsports.common.BatteryManagerReceiver;
import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.BatteryView;

/**
 * Desc: 视频播放界面顶部控制栏信息提示View的生成及控制
 *  包括网络状态、电量、时间显示
 * <p/>
 */

public class TopInfoViewsHelper {
    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int STATUS_BAR_HEIGHT_FS = SystemUtil.dpToPx(24);

    private View mNavBar;
    private BatteryView mBatteryView;
    private TextView mNetStatusTV, mTimeTV;
    private final ViewStub mNavBarVs;

    public TopInfoViewsHelper(final ViewStub navBarVs) {
        mNavBarVs = navBarVs;
    }

    public void showNavStatusBar(final boolean isFullScreen) {
        // A ViewStub can be inflated only once, so the null check limits inflation to the first
        // show.
        if (mNavBar == null) {
            initNavBarLayout();
        }
        ViewUtils.setVisibility(mNavBar, View.VISIBLE);
        updateNavBarInfo(isFullScreen);
    }

    public void hideNavStatusBar() {
        ViewUtils.setVisibility(mNavBar, View.GONE);
    }

    /**
     * 更新网络模式显示
     */
    public void updateNetStatusTV() {
        if (mNetStatusTV != null) {
            mNetStatusTV.setText(NetworkChangeReceiver.getNetTypeDesc("无网络"));
        }
    }

    /**
     * Returns null until showNavStatusBar has run once.
     */
    public View getRootView() {
        return mNavBar;
    }

    /**
     * init布局资源
     */
    private void initNavBarLayout() {
        mNavBar = mNavBarVs.inflate();
        mBatteryView = (BatteryView) mNavBar.findViewById(R.id.battery_view);
        mNetStatusTV = (TextView) mNavBar.findViewById(R.id.network_status_tv);
        mTimeTV = (TextView) mNavBar.findViewById(R.id.time_tv);
        // This height is overwritten by updateNavBarInfo right after inflation in
        // showNavStatusBar.
        ViewUtils.setViewHeight(mNavBar, SystemUtil.getStatusBarHeight());
    }

    /**
     * 更新头部的UI及显示相关设置
     */
    private void updateNavBarInfo(boolean isFullScreen) {
        updateNetStatusTV();
        if (mBatteryView != null) {
            mBatteryView.setPower(BatteryManagerReceiver.getInstance().getBatteryPct());
            mBatteryView.setIsCharge(BatteryManagerReceiver.getInstance().isCharging());
        }
        if (mTimeTV != null) {
            // The time is read only on show, so it is not updated while the strip stays visible.
            mTimeTV.setText(DateUtil.convertTime(System.currentTimeMillis(), "HH:mm"));
        }
        ViewUtils.setViewHeight(mNavBar, isFullScreen ? STATUS_BAR_HEIGHT_FS : SystemUtil.getStatusBarHeight());
    }
}
