/*
 * Drives two empty FragmentActivity subclasses through their lifecycles and checks that the
 * activity stack and the foreground tracker follow them. The first test records foreground and
 * background events from a listener and reads the stack's top, previous and main activity while
 * both pages are alive. It then confirms the stack size returns to where it started once both
 * pages are destroyed. The second test checks that clearAllActivity marks each tracked page as
 * finishing.
 */
package com.tencent.qqsports.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.toolbox.Foreground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundAndActivityStackTest {

    /**
     * Two distinct classes let isHomeActivity tell the home page from a detail page.
     */
    public static class HomeActivity extends FragmentActivity {
    }

    public static class DetailActivity extends FragmentActivity {
    }

    @Test
    public void tracksTheStackAndTheForeground() {
        BaseTestSupport.startApp();
        List<String> events = new ArrayList<>();
        Foreground.ForegroundListener listener = new Foreground.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                events.add("fg");
            }

            @Override
            public void onBecameBackground() {
                events.add("bg");
            }
        };
        Foreground.getInstance().addListener(listener);
        // The later assertions on getMainActivity and isHomeActivity depend on this registration
        // of HomeActivity.
        ActivityManager.setMainActivityCls(HomeActivity.class, null, HomeActivity.class);
        // The manager is reached through getInstance and may already hold pages from earlier work,
        // so the size is read first and the later checks count only the two pages this test adds.
        int baseSize = ActivityManager.getInstance().getActivityStackSize();

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(Foreground.getInstance().isForeground());
        assertEquals("fg", events.get(0));
        // Detail starts before home stops, so at least one activity stays started and no
        // background event falls between the two pages; that is why "fg" is the first event.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class).setup();
        home.pause().stop();

        ActivityManager am = ActivityManager.getInstance();
        assertSame(detail.get(), am.getTopActivity());
        assertSame(home.get(), am.getPrevActivity(detail.get()));
        assertSame(home.get(), am.getMainActivity());
        assertTrue(ActivityManager.isHomeActivity(home.get()));
        assertFalse(ActivityManager.isHomeActivity(detail.get()));
        assertEquals(baseSize + 2, am.getActivityStackSize());

        detail.pause().stop();
        // Now no activity is started, so the tracker reports background and the newest event is
        // "bg".
        assertFalse(Foreground.getInstance().isForeground());
        assertEquals("bg", events.get(events.size() - 1));

        detail.destroy();
        home.destroy();
        assertEquals(baseSize, am.getActivityStackSize());
        Foreground.getInstance().removeListener(listener);
    }

    @Test
    public void clearAllActivityFinishesEveryTrackedActivity() {
        BaseTestSupport.startApp();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class).setup();
        ActivityManager.getInstance().clearAllActivity();
        assertTrue(home.get().isFinishing());
        assertTrue(detail.get().isFinishing());
        // finish only marks the pages, so the controllers still take each one through pause, stop
        // and destroy before the manager drops it; after that, detail has no previous page.
        detail.pause().stop().destroy();
        home.pause().stop().destroy();
        assertNull(ActivityManager.getInstance().getPrevActivity(detail.get()));
    }
}
