package com.tencent.qqsports.anchor.about;

import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;

final class BuglyCrashReportActivity$initViews$1 implements View.OnClickListener {
    /**
     * This is one stateless instance shared by every view. A click raises a Java crash through
     * Bugly's test helper.
     */
    public static final BuglyCrashReportActivity$initViews$1 javaCrashListener = new BuglyCrashReportActivity$initViews$1();

    @Override
    public final void onClick(View it) {
        CrashReport.testJavaCrash();
    }
}
