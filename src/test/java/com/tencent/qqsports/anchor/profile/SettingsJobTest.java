/*
 * Robolectric test of SettingsActivity: the about and account cancellation entries start their
 * pages, and five taps on the title bar's title make the hidden debug entry visible and usable.
 * The @After hook calls SpConfig.setShowMagicMode(false) before AnchorTestSupport.reset.
 */
package com.tencent.qqsports.anchor.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.about.AboutActivity;
import com.tencent.qqsports.anchor.about.DebugActivity;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.cancelaccount.AccountCancelActivity;
import com.tencent.qqsports.config.SpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: about and account cancellation open from it; five quick taps on the title show the debug entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @After
    public void reset() {
        SpConfig.setShowMagicMode(false);
        AnchorTestSupport.reset();
    }

    /**
     * Takes the next recorded start off the shadow's list and returns its class name. It throws if
     * nothing was started.
     */
    private static String next(SettingsActivity settings) {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirPagesAndTitleTapsShowDebug() {
        AnchorTestSupport.startAgreed();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup().visible();
        SettingsActivity settings = controller.get();
        // Each start is taken off the list by next, so every assertion sees only the page started
        // by the click just before it.
        settings.findViewById(R.id.aboutSportsLiveView).performClick();
        assertEquals(AboutActivity.class.getName(), next(settings));
        settings.findViewById(R.id.cancelAccountItemView).performClick();
        assertEquals(AccountCancelActivity.class.getName(), next(settings));

        View debug = settings.findViewById(R.id.debugModeItemView);
        // The debug entry is hidden before any title taps.
        assertEquals(View.GONE, debug.getVisibility());
        // The title view is looked up inside the title bar, not from the activity's root.
        View title = settings.findViewById(R.id.titlebar).findViewById(R.id.titlebar_title);
        // Here only the state after five taps is checked; the state after four is not.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        assertEquals(DebugActivity.class.getName(), next(settings));
        controller.pause().stop().destroy();
    }
}
