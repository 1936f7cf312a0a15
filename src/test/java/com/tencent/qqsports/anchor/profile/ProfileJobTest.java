/*
 * Robolectric tests on ProfileActivity after AnchorTestSupport.signIn: navigation from settings
 * and logout, the SDK user's nick and id, the withdraw and rules pages, the head picture and the
 * income. Tests that read SDK user data wait for LoginManager.isSdkLogined before building the
 * page. The income test also points the app at a local ApiServer, marks a live backend user
 * unverified and adds a room. It keeps that user and the earlier API base in fields so that the
 * @After hook can undo both.
 */
package com.tencent.qqsports.anchor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.anchor.profile.settings.SettingsActivity;
import com.tencent.qqsports.common.BaseTestSupport;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.config.URLConstants;

import java.util.Map;

import apiserver.ApiServer;

import com.tencent.qqsports.webview.SportsWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The anchor's profile: its settings entry, and signing out back to the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * Set only by the income test. When it is non-null, reset knows it must mark the user verified
     * again, drop "users" from ApiServer.STATE and restore serverBefore.
     */
    private LiveBackendServer.User unverified;
    /**
     * The API base that was in use before the income test switched it to the local ApiServer.
     */
    private String serverBefore;

    @After
    public void reset() {
        if (unverified != null) {
            unverified.verified = true;
            ApiServer.STATE.remove("users");
            URLConstants.setApiServer(serverBefore);
        }
        // The general reset runs last, after the user and server have been restored.
        AnchorTestSupport.reset();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. contentEquals
     * compares any CharSequence, so styled text also matches. Visibility is not checked, so a
     * hidden TextView counts too.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void settingsEntryOpensSettingsAndSignOutOpensSignIn() {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ProfileActivity profile = controller.get();
        // Both clicks go to the same activity. getNextStartedActivity takes each recorded start
        // off the list, so the second assertion sees the logout's start and not the settings
        // start.
        profile.findViewById(R.id.settingsItemView).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.logoutTv).performClick();
        assertFalse(LoginManager.getInstance().isLogined());
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void showsTheAnchorAndOpensWithdraw() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        // The page is built only after SDK sign-in finishes, so the nick and uid checked below are
        // already known when it is created.
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ProfileActivity profile = controller.get();
        String nick = LoginManager.getInstance().getSdkUserNick();
        // The nick is also passed as the failure message, so a null or empty value is shown if the
        // test fails.
        assertTrue(nick, nick != null && !nick.isEmpty());
        assertEquals(nick, ((TextView) profile.findViewById(R.id.userNameTv)).getText().toString());
        assertTrue(LoginManager.getInstance().getSdkUserExplicitUid() != 0);
        // The id row shows "ID:" and then the uid; for example, uid 42 is shown as "ID:42".
        assertEquals("ID:" + LoginManager.getInstance().getSdkUserExplicitUid(),
                ((TextView) profile.findViewById(R.id.userIdTv)).getText().toString());

        profile.findViewById(R.id.withdrawView).performClick();
        Intent withdraw = shadowOf(profile).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("pay.example", Uri.parse(withdraw.getStringExtra("url")).getHost());
        // The withdraw page is built from the very intent the profile started, so its fragment
        // receives the same url extra.
        ActivityController<WithdrawActivity> page = Robolectric.buildActivity(WithdrawActivity.class, withdraw).setup().visible();
        // its web fragment loads the income page
        assertEquals("pay.example", Uri.parse(((com.tencent.qqsports.webview.webfrags.WebViewFragment) page.get().getSupportFragmentManager().findFragmentByTag("withdraw_h5_fragment")).onGetLoadUrl()).getHost());
        page.pause().stop().destroy();
        // the withdrawal rules open in the app's H5 page
        profile.findViewById(R.id.protocolTv).performClick();
        Intent rules = shadowOf(profile).getNextStartedActivity();
        assertEquals(SportsWebviewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("rules.example", Uri.parse(rules.getStringExtra("url")).getHost());
        controller.pause().stop().destroy();
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so getPixel below returns the colour
     * that was actually decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headShowsThePictureThatTheLiveBackendServesForTheAnchor() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ImageView head = controller.get().findViewById(R.id.userHeadImg);
        // The expected colour comes from the same LiveBackendServer.pictureColor function, applied
        // to the signed-in SDK uid.
        int served = LiveBackendServer.pictureColor(LoginManager.getInstance().getSdkUserInfo().uid);
        // the plain ImageView gets the fetched bitmap: the backend's 64x64 picture in the anchor's colour
        BaseTestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(32, 32) == served, 20);
        controller.pause().stop().destroy();
    }

    @Test
    public void showsTheIncomeAndOffersTheIdentityCheckToAnUnverifiedAnchor() throws Exception {
        // Saved before the switch below, so that reset can put it back.
        serverBefore = URLConstants.getApiServer();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        AnchorTestSupport.startAgreed();
        LiveBackendClient.shared();
        unverified = LiveBackendClient.localServer().userFor("A1B2");
        // Cleared before signIn, so the anchor signs in as unverified; reset sets it back to true.
        unverified.verified = false;
        AnchorTestSupport.signIn();
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        // the income: the value of the gifts presented in the anchor's rooms on the live backend
        LiveBackendServer.Room played = new LiveBackendServer.Room();
        // A room id that the test removes again at the end.
        played.roomId = 990001L;
        played.anchorUid = LoginManager.getInstance().getSdkUserInfo().uid;
        // Sender 1 presents gifts worth 1234, which is the only value in the room, so the expected
        // income is 1234.
        played.giftValueBySender.put(1L, 1234L);
        LiveBackendClient.localServer().rooms.put(played.roomId, played);

        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup().visible();
        ProfileActivity profile = controller.get();
        TextView cash = profile.findViewById(R.id.cashCntTv);
        // The income arrives after the page opens and is shown with two decimals: 1234 becomes
        // "1234.00".
        BaseTestSupport.waitFor(() -> "1234.00".equals(cash.getText().toString()));
        View verify = profile.findViewById(R.id.verifyItemView);
        // The verify row fills in later, so the test polls the row's views for the unverified
        // text.
        BaseTestSupport.waitFor(() -> shows(verify, profile.getString(R.string.identity_none_verify)));
        verify.performClick();
        // The identity page is named by a string, not by a class reference.
        assertEquals("com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity",
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        // The room is taken off the live backend only if the test gets this far.
        LiveBackendClient.localServer().rooms.remove(played.roomId);
    }
}
