/*
 * Checks the URL redirect settings screen. The first test turns redirects on, fills the add form
 * with a path and a host, and then asserts that interceptUrl rewrites only URLs with that path.
 * The second test destroys the screen right after toggling, then runs the main looper past the
 * pending refresh. Both share the started controller with closeActivity, which skips it when null.
 */
package com.tencent.qqsports.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.AnimConfig;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.LibCommonGlobalConfig;
import com.tencent.qqsports.httpengine.R;
import com.tencent.qqsports.httpengine.redirect.HttpRedirectAddFragment;
import com.tencent.qqsports.httpengine.redirect.HttpUrlRedirectActivity;
import com.tencent.qqsports.httpengine.redirect.HttpUrlRedirectMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRedirectScreenTest {
    private ActivityController<HttpUrlRedirectActivity> started;

    /** Leaves the app in the background, as the next test expects. */
    @After
    public void closeActivity() {
        // The second test destroys its own activity and nulls the field, so this guard prevents a
        // second destroy.
        if (started != null) {
            started.pause().stop().destroy();
        }
    }

    @Test
    public void ruleAddedOnTheScreenRedirectsMatchingRequests() throws Exception {
        BaseTestSupport.startApp();
        // as the app's start does (QQSportsLiveApplication.initAnimConfig): the form slides in and out
        LibCommonGlobalConfig.getInstance().setAnimConfig(AnimConfig.newAnimConfig()
                .bottomInAnim(android.R.anim.fade_in).bottomOutAnim(android.R.anim.fade_out).build());
        started = Robolectric.buildActivity(HttpUrlRedirectActivity.class).setup();
        HttpUrlRedirectActivity activity = started.get();
        String url = "https://app.sports.qq.com/probe/redirect?version=1";
        // Before any rule exists, interceptUrl returns the URL unchanged.
        assertEquals(url, HttpUrlRedirectMgr.getInstance().interceptUrl(url));

        // The switch is clicked before adding a rule; the second test shows this click turning the
        // redirect setting on.
        activity.findViewById(R.id.switchBtn).performClick();
        activity.findViewById(R.id.addBtn).performClick();
        // The form fragment can be attached before its view is created, so both conditions are
        // polled.
        BaseTestSupport.waitFor(() -> form(activity) != null && form(activity).getView() != null);
        android.view.View form = form(activity).requireView();
        ((AutoCompleteTextView) form.findViewById(R.id.pathTextView)).setText("/probe/redirect");
        ((AutoCompleteTextView) form.findViewById(R.id.hostTextView)).setText("127.0.0.1:8123");
        form.findViewById(R.id.addBtn).performClick();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("https://127.0.0.1:8123/probe/redirect?version=1", HttpUrlRedirectMgr.getInstance().interceptUrl(url));
        String other = "https://app.sports.qq.com/init/config";
        // A URL with a different path does not match the rule and comes back unchanged.
        assertEquals(other, HttpUrlRedirectMgr.getInstance().interceptUrl(other));
    }

    /** Leaving the screen right after turning redirects on: the refresh due 500 ms later finds no view. */
    @Test
    public void leavingRightAfterTurningRedirectsOnDoesNotCrash() {
        BaseTestSupport.startApp();
        // Forcing the setting off first makes the switch click below turn redirects on, whatever
        // an earlier test left.
        HttpUrlRedirectMgr.getInstance().setEnableCgiRedirect(false);
        started = Robolectric.buildActivity(HttpUrlRedirectActivity.class).setup();
        started.get().findViewById(R.id.switchBtn).performClick();
        started.pause().stop().destroy();
        // Nulled so closeActivity does not destroy the controller a second time.
        started = null;
        try {
            // Idling one second runs the refresh posted 500 ms after the click; the test passes if
            // it runs against the destroyed screen without throwing.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            // Runs even when idling throws, so later tests start with redirects off.
            HttpUrlRedirectMgr.getInstance().setEnableCgiRedirect(false);
        }
    }

    /**
     * Same lookup as the upgrade test's helper, fixed to the add-form fragment; returns null until
     * it is attached.
     */
    private static Fragment form(HttpUrlRedirectActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HttpRedirectAddFragment) {
                return f;
            }
        }
        return null;
    }
}
