package com.tencent.qqsports.anchor.about;

import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;

final class BuglyCrashReportActivity$initViews$2 implements View.OnClickListener {
    /**
     * A click blocks the app so that an ANR is raised and reported through Bugly.
     */
    public static final BuglyCrashReportActivity$initViews$2 anrCrashListener = new BuglyCrashReportActivity$initViews$2();

    @Override
    public final void onClick(View it) {
        CrashReport.testANRCrash();
    }
}
