/*
 * Shows a test screen with three rows, each deliberately triggering one kind of crash through
 * Bugly's CrashReport so that crash capture can be checked. Each listener is a stateless static
 * nested class with one shared instance.
 */
package com.tencent.qqsports.anchor.about;

import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.profile.ProfileEntranceItemView;
import com.tencent.qqsports.components.TitleBarActivity;

public final class BuglyCrashReportActivity extends TitleBarActivity {

    @Override
    protected void initViews() {
        super.initViews();
        // Sets the title bar text from a string resource.
        configureTitleBar(R.string.bugly_crash_report_test);

        ProfileEntranceItemView testJavaCrashReportView = findViewById(R.id.testJavaCrashReportView);
        // Tapping this row deliberately crashes the app with a Java exception.
        testJavaCrashReportView.setOnClickListener(JavaCrashClickListener.javaCrashListener);

        ProfileEntranceItemView testANRCrashReportView = findViewById(R.id.testANRCrashReportView);
        // Tapping this row provokes an application-not-responding event.
        testANRCrashReportView.setOnClickListener(AnrCrashClickListener.anrCrashListener);

        ProfileEntranceItemView testNativeCrashReportView = findViewById(R.id.testNativeCrashReportView);
        // Tapping this row deliberately triggers a native crash.
        testNativeCrashReportView.setOnClickListener(NativeCrashClickListener.nativeCrashListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bugly_crash_report_layout;
    }

    /**
     * Being static and nested, it holds no reference to the activity, so the one shared instance
     * can be reused.
     */
    static final class JavaCrashClickListener implements View.OnClickListener {
        public static final JavaCrashClickListener javaCrashListener = new JavaCrashClickListener();

        @Override
        public final void onClick(View it) {
            // Crashes the app on purpose so a Java crash report is produced.
            CrashReport.testJavaCrash();
        }
    }

    static final class AnrCrashClickListener implements View.OnClickListener {
        public static final AnrCrashClickListener anrCrashListener = new AnrCrashClickListener();

        @Override
        public final void onClick(View it) {
            // Makes Bugly simulate an ANR so its ANR capture can be checked.
            CrashReport.testANRCrash();
        }
    }

    static final class NativeCrashClickListener implements View.OnClickListener {
        public static final NativeCrashClickListener nativeCrashListener = new NativeCrashClickListener();

        @Override
        public final void onClick(View it) {
            // Crashes in native code on purpose so a native crash report is produced.
            CrashReport.testNativeCrash();
        }
    }
}
