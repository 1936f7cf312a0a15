/*
 * Drives the debug screen under Robolectric in two ways. Tapping the last network-environment
 * entry must store the last environment code and leave release mode. Tapping the crash-report
 * entry must start the crash test activity, whose Java-crash view throws. Each test reads the
 * stored environment after starting the app, and the @After hook writes it back both to
 * preferences and to the in-memory HTTP config, so a switched environment does not leak into later
 * tests.
 */
package com.tencent.qqsports.anchor.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Debug tools: choosing a network environment switches the app's servers; the crash-report entry opens the crash test screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugJobTest {
    /**
     * JUnit makes a new instance per test, so this holds only the value read by the running test.
     */
    private int envBefore;

    @After
    public void reset() {
        // The persisted state and the in-memory config are restored separately, because changing
        // one does not change the other.
        HttpSpConfig.setEnvState(envBefore);
        // the environment the page switched to is also held in memory for the process
        HttpEngineConfig.setHttpEnv(URLConstants.envConfig(envBefore));
        AnchorTestSupport.reset();
    }

    @Test
    public void choosingTheTestEnvironmentSwitchesServers() {
        // The app is started before the read, so the saved value is the one the app runs with.
        AnchorTestSupport.startAgreed();
        envBefore = HttpSpConfig.getEnvState();
        // setup() runs create, start and resume, and visible() attaches the window so clicks reach
        // the views.
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup().visible();
        ViewGroup envs = controller.get().findViewById(R.id.netEnvContainer);
        // The test entry is the last child, matching the last element of ENV_INT_LIST checked
        // below.
        TextView test = (TextView) envs.getChildAt(envs.getChildCount() - 1);
        assertEquals("Test", test.getText().toString());
        test.performClick();
        assertEquals(URLConstants.ENV_INT_LIST[URLConstants.ENV_INT_LIST.length - 1].intValue(), HttpSpConfig.getEnvState());
        assertFalse(URLConstants.isReleaseEnv());
        controller.pause().stop().destroy();
    }

    @Test
    public void crashReportEntryOpensTheCrashTestScreenWhoseEntriesCrash() {
        AnchorTestSupport.startAgreed();
        envBefore = HttpSpConfig.getEnvState();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup().visible();
        debug.get().findViewById(R.id.testBuglyCrashReport).performClick();
        // Robolectric only records the start; the crash screen is built from this intent below.
        Intent started = shadowOf(debug.get()).getNextStartedActivity();
        assertEquals(BuglyCrashReportActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<BuglyCrashReportActivity> crash = Robolectric.buildActivity(BuglyCrashReportActivity.class, started).setup().visible();
        TextView title = crash.get().findViewById(R.id.titlebar).findViewById(R.id.titlebar_title);
        assertEquals(crash.get().getString(R.string.bugly_crash_report_test), title.getText().toString());
        // The click listener runs synchronously, so its exception reaches assertThrows, which
        // returns it for the message check.
        assertEquals("crash report test: java crash", assertThrows(RuntimeException.class,
                () -> crash.get().findViewById(R.id.testJavaCrashReportView).performClick()).getMessage());
        // The screens are torn down in reverse order of creation.
        crash.pause().stop().destroy();
        debug.pause().stop().destroy();
    }
}
