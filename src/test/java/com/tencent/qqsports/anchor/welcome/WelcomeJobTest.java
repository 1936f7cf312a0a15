package com.tencent.qqsports.anchor.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The welcome page of a signed-in anchor: its button remembers it and starts live into the prepare page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }

    @Test
    public void startButtonRemembersWelcomeAndOpensThePreparePage() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup().visible();
        WelcomeActivity welcome = controller.get();
        welcome.findViewById(R.id.startLiveTv).performClick();
        BaseTestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(WelcomeActivity.Companion.isHasKnown());
        assertEquals("com.tencent.ilive.pages.liveprepare.LivePrepareActivity",
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
