package com.tencent.qqsports.anchor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.welcome.WelcomeActivity;
import com.tencent.qqsports.common.BaseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sign-in as the live start opens it: QQ sign-in stores the account and goes on to the welcome page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @After
    public void reset() {
        AnchorTestSupport.reset();
    }

    @Test
    public void qqSignInStoresTheAccountAndOpensWelcome() throws Exception {
        AnchorTestSupport.startAgreed();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup().visible();
        LoginActivity login = controller.get();
        login.findViewById(R.id.qq_quick).performClick();
        BaseTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(LoginManager.getInstance().isQQLogined());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
