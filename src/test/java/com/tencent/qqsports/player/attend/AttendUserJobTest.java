/*
 * Tests following and unfollowing through LiveUtils.handleFollowClick against the local ApiServer.
 * Each test starts from a fresh server with a signed-in anchor, and the previous server address is
 * restored afterwards. tapFollow turns the callback into a two-element list and blocks until it
 * arrives. The tests cover a toggle round trip with the follow-state listeners, a refusal whose
 * reason appears on the page, and a refusal that must stop the full-screen follow button's
 * spinner.
 */
package com.tencent.qqsports.player.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.components.AttendBtnView;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.live.common.LiveUtils;
import com.tencent.qqsports.player.immersive.FullScreenOMInfoView;
import com.tencent.qqsports.servicepojo.account.AttendStatus;
import com.tencent.qqsports.servicepojo.match.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

/**
 * Follow, then unfollow, a user from the live room as its mini card and link-mic panel do
 * (LiveUtils.handleFollowClick): the signed-in anchor's request toggles the status the caller
 * holds on the API server stand-in, and the new status reaches the caller and the follow-state
 * listeners; a refused request shows the server's reason and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendUserJobTest {
    /**
     * URLConstants holds the server address globally, so it is saved here and put back in reset
     * for tests that follow.
     */
    private String previousServer;

    @Before
    public void startSignedIn() throws Exception {
        previousServer = URLConstants.getApiServer();
        ApiServer.start(0);
        // reset is called after start, so each test begins from the server's initial state even if
        // the server was already running.
        ApiServer.reset();
        URLConstants.setApiServer(ApiServer.baseUrl());
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
    }

    @After
    public void reset() {
        AnchorTestSupport.reset();
        URLConstants.setApiServer(previousServer);
    }

    /**
     * The callback appends success and newStatus as two elements; waitFor polls until the list is
     * non-empty, so the result reads [success, newStatus]. The application context is used because
     * no screen is needed here.
     */
    private static List<Object> tapFollow(String uid, String heldStatus) throws InterruptedException {
        final List<Object> done = new ArrayList<>();
        LiveUtils.handleFollowClick(RuntimeEnvironment.getApplication(), uid, "anchor9", heldStatus,
                (success, newStatus) -> done.addAll(Arrays.asList(success, newStatus)));
        BaseTestSupport.waitFor(() -> !done.isEmpty());
        return done;
    }

    @Test
    public void followThenUnfollowToggleTheServerState() throws Exception {
        final List<String> changes = new ArrayList<>();
        AttendUserStatusManager.AttendUserStatusChangedListener listener =
                (uid, status, extra) -> changes.add(uid + ":" + status);
        AttendUserStatusManager.getInstance().registerListener(listener);
        try {
            // Holding UNRELATED, the tap follows and reports [true, FOLLOWED]; holding FOLLOWED on
            // the next tap unfollows and reports [true, UNRELATED].
            assertEquals(Arrays.asList(true, AttendStatus.FOLLOWED), tapFollow("anchor1", AttendStatus.UNRELATED));
            assertEquals(Arrays.asList(true, AttendStatus.UNRELATED), tapFollow("anchor1", AttendStatus.FOLLOWED));
            // The listener saw the follow, then the unfollow, in that order and for the same uid.
            assertEquals(Arrays.asList("anchor1:1", "anchor1:0"), changes);
        } finally {
            // The manager is a singleton, so unregistering in finally keeps this listener from
            // hearing later tests.
            AttendUserStatusManager.getInstance().unregisterListener(listener);
        }
    }

    /**
     * Depth-first search of the view tree; contentEquals compares the text's characters, so styled
     * text with the same content also matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aRefusedFollowShowsTheServersReasonAndLeavesTheCallerAsItWas() throws Exception {
        // A started activity is passed instead of the application, so the refusal message has a
        // page to appear on.
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        final List<Object> done = new ArrayList<>();
        // the server refuses a follow of the signed-in account itself (AnchorTestSupport's "A1B2")
        LiveUtils.handleFollowClick(room.get(), "A1B2", "anchor9", AttendStatus.UNRELATED,
                (success, newStatus) -> done.add(success));
        View page = room.get().findViewById(android.R.id.content);
        BaseTestSupport.waitFor(() -> showsText(page, "cannot follow yourself"));
        // On refusal the callback is never called, so the caller keeps the status it held.
        assertTrue(done.isEmpty());
        room.pause().stop().destroy();
    }

    @Test
    public void aRefusedFollowInTheFullScreenPlayerStopsTheButtonsSpinner() throws Exception {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        FullScreenOMInfoView info = new FullScreenOMInfoView(page.get());
        UserInfo user = new UserInfo();
        // The signed-in account's own id, so the click takes the refused path.
        user.id = "A1B2";
        user.followed = AttendStatus.UNRELATED;
        info.updateOMInfo(user, null);
        AttendBtnView button = info.findViewById(com.tencent.qqsports.video.R.id.btn_attend);

        button.performClick();
        // The spinner starts as soon as the button is clicked, before the server answers. It must
        // stop after the refusal, with the button still visible.
        assertTrue(button.isLoading());
        BaseTestSupport.waitFor(() -> !button.isLoading());
        assertEquals(View.VISIBLE, button.getVisibility());
        page.pause().stop().destroy();
    }
}
