/*
 * Checks which activity openBonusPage starts and that the started page closes from its skip
 * button. open runs the call from a throwaway host activity, takes the intent it started and tears
 * the host down. openAndSkip then builds the named activity from that intent and checks that
 * onSkipClick finishes it.
 */
package com.tencent.ams.adcore.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.ams.adcore.gesture.bonus.AdBonusPageActivity;
import com.tencent.ams.adcore.gesture.bonus.AdBonusPageParams;
import com.tencent.ams.adcore.gesture.bonus.BaseAdEasterEggActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The splash's bonus pages: openBonusPage picks the H5 page when the order has a gesture and an
 * H5 page, else the video page; each opens from that intent and closes on its skip button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BonusPagesTest {

    private Intent open(AdBonusPageParams params) {
        // setup takes the host through create, start and resume, so openBonusPage starts from a
        // live activity.
        ActivityController<Activity> splashHost = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AdDrawGestureManager.getInstance().openBonusPage(splashHost.get(), params));
        // Robolectric records started activities instead of launching them; this takes the one
        // openBonusPage started.
        Intent intent = shadowOf(splashHost.get()).getNextStartedActivity();
        // The host is destroyed before the page is built, so the page is run without its launcher
        // alive.
        splashHost.pause().stop().destroy();
        return intent;
    }

    private void openAndSkip(Intent intent) {
        // The class is read from the intent's component, so both pages go through the same path
        // with the extras they were given.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(intent), intent).setup();
        BaseAdEasterEggActivity page = (BaseAdEasterEggActivity) controller.get();
        assertFalse(page.isFinishing());
        page.onSkipClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A class name not on the classpath fails the test with an AssertionError instead of a
            // checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gesturePageWithH5OpensTheH5PageAndSkipCloses() {
        AdBonusPageParams params = new AdBonusPageParams();
        // An empty gesture info plus an H5 URL is enough to pick the H5 page; the URL points at a
        // file in the app's assets.
        params.setAdGestureInfo(new AdGestureInfo());
        params.setH5Url("file:///android_asset/egg/index.html");
        Intent intent = open(params);
        assertEquals(AdGyrosEasterEggActivity.class.getName(), intent.getComponent().getClassName());
        openAndSkip(intent);
    }

    @Test
    public void orderWithoutH5OpensTheVideoPageAndSkipCloses() {
        AdBonusPageParams params = new AdBonusPageParams();
        // Easter egg info with no H5 URL, so the video page is chosen.
        params.setEasterEggInfo(new AdEasterEggInfo());
        Intent intent = open(params);
        assertEquals(AdBonusPageActivity.class.getName(), intent.getComponent().getClassName());
        openAndSkip(intent);
    }
}
