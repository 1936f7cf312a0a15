/*
 * Decides whether a screen should show the quick entry back to the DLNA casting screen. The check
 * passes only when ControlModel holds a jump parameter, the activity is locked to portrait,
 * JumpProxyManager allows the entry for that activity's jump parameter, and no live activity in
 * the stack is already the casting page. The stack scan runs last, so it is skipped whenever a
 * cheaper condition fails.
 */
package com.tencent.qqsports.tvproj.dlna.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.tvproj.dlna.ControlModel;
import com.tencent.qqsports.tvproj.dlna.ProjectUtils;

import java.util.Collection;

public class DlnaUtil {
    private static final String TAG = "DlnaUtil";

    public static boolean isNeedShowDlnaQuickEntry(Activity activity) {
        // A null or non-BaseActivity activity gives a null parameter here, since instanceof is
        // false for null; whether the entry may show is then left to isCanShowDlnaEntry.
        AppJumpParam curActParam = activity instanceof BaseActivity ? ((BaseActivity) activity).getAppJumpParam() : null;
        // The && chain short-circuits from left to right, so a null activity yields false before
        // getRequestedOrientation is called.
        boolean isNeed = ControlModel.getInstance().getAppJumpParam() != null && activity != null
                && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && JumpProxyManager.getInstance().isCanShowDlnaEntry(curActParam) && !isDlnaCastingActivityExist();
        Loger.d(TAG, "isNeed: " + isNeed + ", activity: " + activity);
        return isNeed;
    }

    private static boolean isDlnaCastingActivityExist() {
        Collection<Activity> activityList = ActivityManager.getInstance().obtainCurrentActivityStack();
        boolean isExist = false;
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity instanceof BaseActivity) {
                    BaseActivity baseAct = (BaseActivity) activity;
                    AppJumpParam appParam = baseAct.getAppJumpParam();
                    // Activities that are finishing are skipped, so a casting page that is being
                    // closed does not hide the entry. The loop stops at the first match.
                    if (!baseAct.isFinishing() && appParam != null && ProjectUtils.isCurrentDlnaCastingPage(appParam)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        Loger.d(TAG, "isDlnaCastingActivityExist: " + isExist);
        return isExist;
    }
}
