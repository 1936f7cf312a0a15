/*
 * Float-window component that changes how dismiss behaves for one entry type. For enter type 6 it
 * clears the ThreadCenter tasks keyed on this object and skips the inherited dismiss logic. Every
 * other type runs the inherited dismiss, and each call is logged.
 */
package com.tencent.qqsports.lvlib.uicomponent.floatwindow;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.floatwindowcomponent.FloatWindowComponentImpl;
import com.tencent.qqsports.logger.Loger;

public class CustomFloatWindowComponentImpl extends FloatWindowComponentImpl {
    private static final String TAG = "CustomFloatWindowComponentImpl";

    @Override
    public void dismiss(int enterType) {
        // type 6 only clears pending tasks instead of dismissing
        if (enterType == 6) {
            ThreadCenter.clear(this);
        } else {
            super.dismiss(enterType);
        }

        // Runs after both branches, so the log also records the type-6 calls that did not run the
        // inherited dismiss.
        Loger.d(TAG, "dismiss from=" + enterType);
    }
}
