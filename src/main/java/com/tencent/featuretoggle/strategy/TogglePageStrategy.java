/*
 * Tracks whether the app is in the foreground from activity resume and pause events, storing the
 * state in ToggleSetting: 0 on resume, 1 on pause. Pauses queue delayed message 2 checks on
 * HeaderThreadUtil, and a resume cancels them, so a quick switch between activities leaves no
 * check pending.
 */
package com.tencent.featuretoggle.strategy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Message;

import com.tencent.featuretoggle.ToggleSetting;
import com.tencent.featuretoggle.utils.HeaderThreadUtil;
import com.tencent.featuretoggle.utils.LogUtils;

public class TogglePageStrategy {
    private static volatile TogglePageStrategy instance;
    private TogglePageStrategy() {
    }
    public static TogglePageStrategy getInstance() {
        if (instance == null) {
            synchronized (TogglePageStrategy.class) {
                if (instance == null) {
                    instance = new TogglePageStrategy();
                }
            }
        }
        return instance;
    }

    public void onResume(Activity activity, String pageName) {
        // Pauses and resumes caused by a rotation are skipped, so they neither change the state
        // nor touch pending checks.
        if (activity != null && (activity.getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) ==
                ActivityInfo.CONFIG_ORIENTATION) {
            return;
        }
        // State 2 is set elsewhere; returning from it triggers an immediate pull when updating on
        // entering the foreground is enabled.
        if (ToggleSetting.getProcessState() == 2 &&
                ToggleSetting.isTgUpdateModeEnterForeground()) {
            ReportController.getInstance().dispatchController(2007);
        }
        ToggleSetting.setProcessState(0);
        HeaderThreadUtil.getInstance().removeMessages(2);
        LogUtils.coreLogD("[Strategy] onResume " + pageName);
    }

    public void onPause(Activity activity, String pageName) {
        if (activity != null && (activity.getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) ==
                ActivityInfo.CONFIG_ORIENTATION) {
            return;
        }
        ToggleSetting.setProcessState(1);
        HeaderThreadUtil.getInstance().removeMessages(2);
        // Two checks are queued: one after one second with a non-null object, and one with a null
        // object after the app-level maximum interval.
        final Message checkMsg = HeaderThreadUtil.getInstance().obtainMessage(2, new Object());
        HeaderThreadUtil.getInstance().sendMessageDelayed(checkMsg, 1000L);
        // 使process state刷后台
        final Message checkBkg = HeaderThreadUtil.getInstance().obtainMessage(2, null);
        HeaderThreadUtil.getInstance().sendMessageDelayed(checkBkg, ToggleSetting.getAppLevelMaxInterval());
        LogUtils.coreLogD("[Strategy] onPause " + pageName);
    }
}
