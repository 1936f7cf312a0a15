package com.tencent.qqsports.anchor.about;

import android.view.View;

import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.profile.ProfileEntranceItemView;
import com.tencent.qqsports.components.TitleBarActivity;

/**
 * This is a test screen whose entries trigger Java, ANR and native crashes on purpose, to check
 * Bugly reporting.
 */
public final class BuglyCrashReportActivity extends TitleBarActivity {

    @Override
    protected void initViews() {
        super.initViews();
        configureTitleBar(R.string.bugly_crash_report_test);

        ProfileEntranceItemView testJavaCrashReportView = (ProfileEntranceItemView)findViewById(R.id.testJavaCrashReportView);
        // These listeners are shared stateless instances. Each click crashes or hangs the app by
        // design.
        testJavaCrashReportView.setOnClickListener((View.OnClickListener)BuglyCrashReportActivity$initViews$1.javaCrashListener);

        ProfileEntranceItemView testANRCrashReportView = (ProfileEntranceItemView)findViewById(R.id.testANRCrashReportView);
        testANRCrashReportView.setOnClickListener((View.OnClickListener)BuglyCrashReportActivity$initViews$2.anrCrashListener);

        ProfileEntranceItemView testNativeCrashReportView = (ProfileEntranceItemView)findViewById(R.id.testNativeCrashReportView);
        testNativeCrashReportView.setOnClickListener((View.OnClickListener)BuglyCrashReportActivity$initViews$3.nativeCrashListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bugly_crash_report_layout;
    }
}
