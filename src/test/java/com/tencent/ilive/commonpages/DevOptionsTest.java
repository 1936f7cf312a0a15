/*
 * Opens DevOptionActivity with the intent DebugActivity starts when its live debug view is
 * clicked, after the app's agreed live SDK start. It checks that the test-environment switch moves
 * both DevOptUtil's test flag and AppGeneralInfoService's server environment, on and back off. It
 * also checks that the player switch leaves the server environment untouched. Each test destroys
 * both pages and resets AnchorTestSupport in finally, so a failed assertion still cleans up.
 */
package com.tencent.ilive.commonpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.devoption.DevOptionActivity;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.about.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The developer options page as the app's debug screen opens it (the room's hidden tap: LivePagesFlowTest). */
@RunWith(RobolectricTestRunner.class)
public class DevOptionsTest {
    @Test
    public void debugScreenOpensTheOptionsWhoseTestEnvironmentSwitchLeavesTheMarkerFile() {
        // the page as the app's debug screen opens it, on the app's live SDK start
        AnchorTestSupport.startAgreed();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        debug.get().findViewById(R.id.liveDebugModeView).performClick();
        // Building from the intent the debug screen started gives the page the same extras the app
        // would send.
        ActivityController<DevOptionActivity> page = Robolectric.buildActivity(DevOptionActivity.class,
                shadowOf(debug.get()).getNextStartedActivity()).setup();
        try {
            // The service comes from the live engine that startAgreed brought up.
            AppGeneralInfoService info = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class);
            CompoundButton testEnv = page.get().findViewById(R.id.dev_opt_test_env_switch);
            // The switch starts off, so the first click turns the test environment on.
            assertFalse(testEnv.isChecked());
            testEnv.performClick();
            assertTrue(DevOptUtil.isTestEnv(page.get()));
            assertTrue(info.isSvrTestEnv());
            // The second click turns it back off, and both readings return to false.
            testEnv.performClick();
            assertFalse(DevOptUtil.isTestEnv(page.get()));
            assertFalse(info.isSvrTestEnv());
        } finally {
            // The option page is destroyed before the debug page that opened it, and the shared
            // support is reset last.
            page.pause().stop().destroy();
            debug.pause().stop().destroy();
            AnchorTestSupport.reset();
        }
    }

    @Test
    public void playerSwitchLeavesTheServerEnvironmentAlone() {
        AnchorTestSupport.startAgreed();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        debug.get().findViewById(R.id.liveDebugModeView).performClick();
        ActivityController<DevOptionActivity> page = Robolectric.buildActivity(DevOptionActivity.class,
                shadowOf(debug.get()).getNextStartedActivity()).setup();
        try {
            AppGeneralInfoService info = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class);
            CompoundButton player = page.get().findViewById(R.id.player_choose_switch);
            // The switch's initial state is recorded so that two clicks can be checked to return
            // to it.
            boolean before = player.isChecked();
            player.performClick();
            assertFalse(info.isSvrTestEnv());
            player.performClick();
            assertFalse(info.isSvrTestEnv());
            assertEquals(before, player.isChecked());
        } finally {
            page.pause().stop().destroy();
            debug.pause().stop().destroy();
            AnchorTestSupport.reset();
        }
    }
}
