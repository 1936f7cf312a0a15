/*
 * Re-requests data when the app comes back to the foreground, if the last load is older than a
 * valid period. The constructor registers with Foreground, and onDestroy unregisters it.
 * Subclasses override refreshRequestData and call super so the load time advances.
 */
package com.tencent.qqsports.common.lifecircle;

import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: view和Manager可以注册，方便知道当前应用的前后台切换
 */

public abstract class FgBgSwitchBase implements Foreground.ForegroundListener {
    private static final String TAG = "FgBgSwitchBase";
    private long mLastLoadTime;
    /**
     * Ten minutes in milliseconds: 10*60*1000 = 600000.
     */
    private static final long DEFAULT_VALID_PERIOD = 10*60*1000L;

    public FgBgSwitchBase() {
        Foreground.getInstance().addListener(this);
    }

    /**
     * 子类需要在此方法进行实质重新请求的回调处理
     */
    protected void refreshRequestData() {
        updateLastLoadTime();
    }

    protected long getLastUpdateTime() {
        return mLastLoadTime;
    }

    protected final void updateLastLoadTime() {
        mLastLoadTime = System.currentTimeMillis();
    }

    protected final void resetLastLoadTime() {
        // With the load time at 0, the next foreground check under the default period triggers a
        // refresh.
        mLastLoadTime = 0;
    }

    @Override
    public void onBecameForeground() {
        checkAndRefreshReqData();
    }

    @Override
    public void onBecameBackground() {

    }

    protected final void checkAndRefreshReqData() {
        if (checkNeedUpdate()) {
            Loger.d(TAG, "checkAndRefreshReqData and now trigger to refresh req data ....");
            refreshRequestData();
        }
    }

    protected boolean checkNeedUpdate() {
        // For example, with the last load at 1,000,000 and now at 1,500,000, the gap of 500,000 is
        // not over 600,000, so there is no refresh.
        return System.currentTimeMillis() - getLastUpdateTime() > getValidPeriod();
    }

    public void onDestroy() {
        Foreground.getInstance().removeListener(this);
    }

    protected long getValidPeriod() {
        return DEFAULT_VALID_PERIOD;
    }
}
