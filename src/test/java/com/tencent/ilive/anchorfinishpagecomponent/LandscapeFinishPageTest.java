/*
 * Drives the app from MainActivity through the prepare page into a landscape LiveRoomActivity,
 * backed by the local backend server. The anchor then closes the show through the "关闭" text and
 * the "是" confirmation. The test checks the finish page's figures, time and nickname, and that its
 * close button finishes the room. Every activity is opened through open(), which records its
 * controller. The @After method tears these down newest first, then resets AnchorTestSupport.
 */
package com.tencent.ilive.anchorfinishpagecomponent;

import static com.tencent.ilive.uicomponent.PreparePageJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.ilive.pages.room.roomconfig.AnchorLandScapeBootModules;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The landscape room's finish page, as the app opens the landscape room from the prepare page and the anchor closes it. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeFinishPageTest {
    /**
     * Controllers in the order their activities were opened: main, prepare, room.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Walks backwards, so the room is destroyed before the prepare page and the prepare page
        // before main.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Resets the shared test support only after every page is destroyed.
        AnchorTestSupport.reset();
    }

    /**
     * setup().visible() makes the page visible, which the isShown() checks further down depend on.
     * The controller is recorded so close() can tear it down.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(page);
        return page.get();
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * TextView whose text equals the string, or null if none matches. contentEquals compares
     * against any CharSequence, so styled text still matches.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void closingTheLandscapeShowGivesTheLandscapeFinishPageWhoseCloseEndsTheRoom() throws Exception {
        // Switches to landscape resources before any activity is built.
        RuntimeEnvironment.setQualifiers("+land");
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        MainActivity main = open(MainActivity.class, null);
        // Runs main-thread work queued for up to 300 ms. Then waitFor polls until MainActivity has
        // started its next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BaseTestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        // The target class is loaded by name and must be a FragmentActivity.
        Intent prepareIntent = shadowOf(main).getNextStartedActivity();
        FragmentActivity prepare = open(Class.forName(prepareIntent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), prepareIntent);
        // Grants camera, audio and storage permissions on the application, after the prepare page
        // is open and before its start button is pressed.
        shadowOf(prepare.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits for the SDK login before pressing start.
        BaseTestSupport.waitFor(() -> LoginManager.getInstance().isSdkLogined());
        prepare.findViewById(R.id.start_live_btn).performClick();
        await(() -> shadowOf(prepare).peekNextStartedActivity() != null);
        Intent roomIntent = shadowOf(prepare).getNextStartedActivity();
        // The prepare page asks for the landscape room through this extra; false is the default if
        // the extra is missing.
        assertTrue(roomIntent.getBooleanExtra("screen_orientation_landscape", false));
        LiveRoomActivity room = open(LiveRoomActivity.class, roomIntent);
        await(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess());
        // The room's first fragment is the template page, and its boot modules must be the
        // landscape anchor set.
        LiveTemplateFragment page = (LiveTemplateFragment) room.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getBootBizModules() instanceof AnchorLandScapeBootModules);
        LiveBackendServer.Room onServer = LiveBackendClient.localServer().rooms.get(BizEngineMgr.getInstance()
                .getRoomEngine().getService(RoomServiceInterface.class).getLiveInfo().roomInfo.roomId);

        withText(page.getView(), "关闭").performClick();
        // Runs the main looper so the confirmation dialog fragment is added.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = null;
        // Takes a DialogFragment whose dialog holds a "是" text; if several match, the last one
        // wins. If none matches, confirm stays null, and the click after the loop throws, failing
        // the test.
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && withText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "是") != null) {
                confirm = ((DialogFragment) fragment).getDialog();
            }
        }
        withText(confirm.getWindow().getDecorView(), "是").performClick();
        // The finish page is ready once its stats grid exists and has an adapter.
        await(() -> page.getView().findViewById(R.id.live_over_grid) != null
                && ((GridView) page.getView().findViewById(R.id.live_over_grid)).getAdapter() != null);
        assertFalse("the backend ended the show", onServer.living);
        GridView stats = page.getView().findViewById(R.id.live_over_grid);
        assertEquals(3, stats.getAdapter().getCount());
        TextView time = page.getView().findViewById(R.id.live_over_time_long);
        // The assertion message is the text itself, so a failure reports the actual time string.
        // The show's length must begin "00:0".
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:0"));
        // the app's host hides the figures and the show's length (hideAllDataInFinishPage); the anchor stays
        assertEquals(View.GONE, stats.getVisibility());
        // The time view still holds text but is not shown.
        assertFalse(time.isShown());
        // The anchor's uid picks the user record on the local server whose nick the page must
        // display.
        long anchorUid = BizEngineMgr.getInstance().getRoomEngine().getService(RoomServiceInterface.class)
                .getLiveInfo().anchorInfo.uid;
        assertEquals(LiveBackendClient.localServer().users.get(anchorUid).nick,
                ((TextView) page.getView().findViewById(R.id.live_over_anchor_nickname)).getText().toString());
        assertTrue(page.getView().findViewById(R.id.live_over_anchor_nickname).isShown());
        // the landscape page's close ends the room
        page.getView().findViewById(R.id.live_over_close).performClick();
        // Runs the main looper so the close reaches the room before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
    }
}
