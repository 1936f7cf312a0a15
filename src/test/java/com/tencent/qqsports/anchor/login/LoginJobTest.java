/*
 * Robolectric tests that drive LoginActivity through its QQ and WeChat buttons and its logo, then
 * check the LoginManager singleton and the activity started next. Each test calls
 * AnchorTestSupport.startAgreed before building any activity, and the @After hook calls
 * AnchorTestSupport.reset. The WeChat tests go through signInWithWeChat: a fake WeChat package is
 * installed, the button is tapped, and WXEntryActivity is built from the intent that was recorded.
 * Each test then waits for LoginActivity to start its next page. The API base in URLConstants is
 * shared by the whole process, and the test of the refused code saves and restores it around its
 * body.
 */
package com.tencent.qqsports.anchor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.about.DebugActivity;
import com.tencent.qqsports.anchor.welcome.WelcomeActivity;
import com.tencent.qqsports.anchor.wxapi.WXEntryActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.servicepojo.login.WXUserInfoPO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

/** Sign-in as the live start opens it: QQ or WeChat sign-in stores the account and goes on to the welcome page. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Runs after every test, pass or fail, so AnchorTestSupport.reset is still called when an
     * assertion throws partway through a test.
     */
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
        // The start comes some time after the click, so the test polls for it;
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        BaseTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(LoginManager.getInstance().isQQLogined());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Takes the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }

    /** Taps the WeChat button; WeChat answers through the app's entry page, which hands the code on and closes. */
    private static ActivityController<LoginActivity> signInWithWeChat() {
        AnchorTestSupport.startAgreed();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With a package of this name installed, the tap below is expected to start
        // WXEntryActivity, which the assertion on the next intent checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup().visible();
        LoginActivity login = controller.get();
        login.findViewById(R.id.wx_quick).performClick();
        // The answer is read from the application's shadow, which records starts made through the
        // application rather than only through LoginActivity.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Only create() is run, so isFinishing being true shows that the entry page called finish
        // inside onCreate.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
        // The caller gets back a LoginActivity that is still live, and it must destroy it.
        return controller;
    }

    @Test
    public void wxSignInTradesWeChatsCodeForATokenAndOpensWelcome() throws Exception {
        // The base URL is read from ApiServer only after start, then handed to URLConstants before
        // any sign-in request is made.
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        ActivityController<LoginActivity> controller = signInWithWeChat();
        LoginActivity login = controller.get();
        // The wait covers the exchange of WeChat's code with the local server, which ends with
        // LoginActivity starting its next page.
        BaseTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(LoginManager.getInstance().isWxLogined());
        // Only the first character of the open id is checked, not the full value.
        assertTrue(LoginManager.getInstance().getOpenId().startsWith("o"));
        assertEquals("wx", LoginManager.getInstance().getCookiesMap().get("main_login"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void wxCodeTheServerRefusesLeavesTheAnchorSignedOut() throws Exception {
        String server = URLConstants.getApiServer();
        ApiServer.start(0);
        // the server answers 404 Not Found under this path
        URLConstants.setApiServer(ApiServer.baseUrl() + "/gone");
        try {
            ActivityController<LoginActivity> controller = signInWithWeChat();
            LoginActivity login = controller.get();
            BaseTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            // After the refused exchange, no account is stored under either sign-in type.
            assertFalse(LoginManager.getInstance().isLogined());
            // LoginActivity starts itself again instead of the welcome page.
            assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().destroy();
        } finally {
            // Puts the saved base back even when an assertion above has thrown.
            URLConstants.setApiServer(server);
        }
    }

    /**
     * No page and no server: onWXLoginSuccess is called directly, twice with the same object, so
     * only the token and the second argument change between the calls.
     */
    @Test
    public void aRefreshedWxTokenReplacesTheCookiesToken() {
        AnchorTestSupport.startAgreed();
        WXUserInfoPO.WXUserInfo wx = new WXUserInfoPO.WXUserInfo();
        wx.openid = "o1";
        wx.accessToken = "first";
        // The first call passes false; the cookie map then holds access_token "first".
        LoginManager.getInstance().onWXLoginSuccess(wx, false);
        assertEquals("first", LoginManager.getInstance().getCookiesMap().get("access_token"));
        wx.accessToken = "refreshed";
        // Passing true with the same openid "o1" must overwrite access_token, so the map now reads
        // "refreshed".
        LoginManager.getInstance().onWXLoginSuccess(wx, true);
        assertEquals("refreshed", LoginManager.getInstance().getCookiesMap().get("access_token"));
    }

    @Test
    public void fiveQuickLogoTapsShowTheDebugLink() {
        AnchorTestSupport.startAgreed();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup().visible();
        LoginActivity login = controller.get();
        View debug = login.findViewById(R.id.debug_tv);
        // Four taps leave the link hidden and the fifth shows it, which pins the threshold at
        // exactly five. No clock time passes between the taps.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.logo).performClick();
        }
        assertEquals(View.GONE, debug.getVisibility());
        login.findViewById(R.id.logo).performClick();
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        // Tapping the link that has just appeared opens DebugActivity.
        assertEquals(DebugActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
