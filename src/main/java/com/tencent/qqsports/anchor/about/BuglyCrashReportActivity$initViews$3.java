package com.tencent.qqsports.anchor.about;

import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;

final class BuglyCrashReportActivity$initViews$3 implements View.OnClickListener {
    /**
     * A click crashes the app in native code to exercise Bugly's native crash capture.
     */
    public static final BuglyCrashReportActivity$initViews$3 nativeCrashListener = new BuglyCrashReportActivity$initViews$3();

    @Override
    public final void onClick(View it) {
        CrashReport.testNativeCrash();
    }
}
