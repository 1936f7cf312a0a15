/*
 * Drives the full start page through the SDK against a local backend. Each test signs in an
 * anchor, opens the page the SDK launches for LIVE_PREPARE, and checks one flow: going live,
 * picking and cropping a cover, the identity prompt, recreation, closing during a prepare, or
 * locating. until pumps the main looper in steps until a condition holds, and fails with the
 * latest toast if it never does. dialogButton and findText search the shown dialog fragments for a
 * view by its text. Backend users and rooms are shared state, so each test uses its own account,
 * and reset clears the live flag and the support state after every test.
 */
package com.tencent.ilive.pages.livestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.StartLiveConfig;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.pages.livestart.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.anchor.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The older start page (page type LIVE_PREPARE) as the SDK opens a page type: its modules show the
 * room that the start-live service applied for, and its Start goes live and opens the anchor room;
 * a cover picked on it is cropped by its crop page and uploaded; an anchor whose identity is not
 * verified is offered the identity page.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStartPageTest {
    /**
     * Controller of the page opened by openStartPage; closeThePageWhileItsPrepareRuns destroys it
     * early and sets it to null, so reset does not drive it through its lifecycle a second time.
     */
    private ActivityController<LiveStartActivity> page;

    @After
    public void reset() {
        // The finally block makes AnchorTestSupport.reset run even when tearing down the page or
        // touching the backend throws.
        try {
            if (page != null) {
                page.pause().stop().destroy();
            }
            // the started show would stay live on the shared backend for the tests that follow
            LiveBackendServer backend = LiveBackendClient.localServer();
            // The backend may be absent, and a test that never used this account leaves no such
            // user; both cases skip clearing the live flag.
            LiveBackendServer.User user = backend == null ? null : backend.usersByAccount.get("ls-start");
            if (user != null) {
                backend.roomOf(user).living = false;
            }
        } finally {
            AnchorTestSupport.reset();
        }
    }

    /**
     * Blocks until the condition holds; each pass advances the main looper by 100 ms of shadow
     * time and sleeps 10 ms so background work can post back.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(10);
        // Runs at least 150 passes and at least 10 real seconds, whichever ends later, and stops
        // early once the condition is true; for example, if 150 passes take 3 s, it keeps going
        // until the 10 s mark.
        for (int i = 0; (i < 150 || System.nanoTime() < end) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checks the condition once more, so a timeout fails with the text of the most recent
        // toast in its message.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** Opens the page for a signed-in anchor, whose room has a cover from an earlier show, as the SDK opens LIVE_PREPARE. */
    private FragmentActivity openStartPage(String account, boolean verified) throws Exception {
        // The login carries the account as its open id and a token built from it. The backend
        // client is created before localServer is queried. The user's verified flag and the room's
        // cover are set before the SDK login.
        AnchorTestSupport.startAgreed();
        QQLoginInfo qq = new QQLoginInfo();
        qq.openID = account;
        qq.accessToken = "token-" + account;
        LoginManager.getInstance().syncQQLoginInfo(qq);
        LiveBackendClient.shared();
        LiveBackendServer.User user = LiveBackendClient.localServer().userFor(account);
        user.verified = verified;
        LiveBackendClient.localServer().roomOf(user).cover = user.face;
        LiveAnchorHelper.Companion.sdkLogin();
        // Waits until the SDK's user engine reports AV init success before the page is opened.
        until(() -> LiveSDK.userEngine.avInitSuccess());

        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the page finds these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(LiveSDK.startLive(app, PageType.LIVE_PREPARE, new StartLiveConfig()));
        // startLive only records the intent it starts; the test takes it from the application
        // shadow, checks that it targets LiveStartActivity and builds the activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveStartActivity.class.getName(), intent.getComponent().getClassName());
        page = Robolectric.buildActivity(LiveStartActivity.class, intent).setup().visible();
        return page.get();
    }

    /** Asks for a fresh prepare, closes the page before its answer, and waits until that answer has ended the loading. */
    private void closeThePageWhileItsPrepareRuns(FragmentActivity activity) throws Exception {
        // Setting the static flag makes the next resume ask for a fresh prepare, and
        // fl_loading_anim stays visible until that prepare answers.
        LiveStartFragment.isNeedRefresh = true;
        page.pause().resume();
        View loading = activity.findViewById(R.id.fl_loading_anim);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // page is cleared after the destroy so reset does not destroy it again; the loading view
        // is kept after its activity is gone and watched until the late answer hides it.
        page.pause().stop().destroy();
        page = null;
        until(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void startPageShowsTheAppliedRoomAndItsStartGoesLiveIntoTheRoom() throws Exception {
        FragmentActivity activity = openStartPage("ls-start", true);
        LiveBackendServer.User user = LiveBackendClient.localServer().usersByAccount.get("ls-start");

        // the apply's room fills the modules: its title and cover; the preview shows the camera
        until(() -> ((TextView) activity.findViewById(R.id.et_desc)).getText().toString().contains(user.nick));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_start_live_info_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_loading).getVisibility());
        // A non-empty preview container is taken as the camera preview being shown.
        assertTrue(((ViewGroup) activity.findViewById(R.id.preview_view)).getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enable_send_gift).getVisibility());

        activity.findViewById(R.id.btn_start_live).performClick();
        // Start runs asynchronously, and the room intent appears only after the backend has
        // answered.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        LiveBackendServer.Room backendRoom = LiveBackendClient.localServer().roomOf(user);
        // The room page gets the backend room's id in the roomid extra; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(backendRoom.roomId, room.getLongExtra("roomid", 0));
        assertTrue("the backend started the show", backendRoom.living);
        // The start page finishes itself after it hands over to the room.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coverPickedFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        FragmentActivity activity = openStartPage("ls-cover", true);
        LiveBackendServer.User user = LiveBackendClient.localServer().usersByAccount.get("ls-cover");
        until(() -> ((TextView) activity.findViewById(R.id.et_desc)).getText().toString().contains(user.nick));
        // Tapping the cover opens a dialog; dialogButton finds the album choice by its label, and
        // the click launches AlbumListActivity.
        activity.findViewById(R.id.fl_cover).performClick();
        dialogButton(activity, "从相册选择").performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());

        // A real 800 by 600 PNG is written to the cache, so the crop page has a file it can
        // decode.
        File picture = new File(activity.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // Returns the album's result as if one picture had been chosen; the page answers by
        // launching the crop page with that picture.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths));
        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveStartPhotoCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        ActivityController<LiveStartPhotoCropActivity> crop =
                Robolectric.buildActivity(LiveStartPhotoCropActivity.class, cropIntent).setup().visible();
        try {
            // the three crops show once the picture is decoded off the main thread
            until(() -> ((ImageView) crop.get().findViewById(R.id.iv_ratio_1_1)).getDrawable() != null
                    && ((ImageView) crop.get().findViewById(R.id.iv_ratio_16_9)).getDrawable() != null
                    && ((ImageView) crop.get().findViewById(R.id.iv_ratio_3_4)).getDrawable() != null);
            crop.get().findViewById(R.id.tv_save).performClick();
            // all three crops: the page asks before it uploads them
            dialogButton(crop.get(), "完成").performClick();
            // The crop page finishes once the uploads are done, and its result carries the three
            // uploaded URLs as a CoverInfo.
            until(() -> crop.get().isFinishing());
            Intent result = shadowOf(crop.get()).getResultIntent();
            CoverInfo uploaded = (CoverInfo) result.getSerializableExtra("COVER_INFO_KEY");
            // Each URL points at the local backend, which shows that all three crops went through
            // the upload.
            assertTrue(uploaded.roomLogo, uploaded.roomLogo.startsWith("http://127.0.0.1"));
            assertTrue(uploaded.roomLogo_16_9.startsWith("http://127.0.0.1"));
            assertTrue(uploaded.roomLogo_3_4.startsWith("http://127.0.0.1"));
            // the square crop is the room's cover
            assertEquals(uploaded.roomLogo, LiveBackendClient.localServer().roomOf(user).cover);

            // Handing the crop result back to the start page shows the cover and changes the cover
            // label to the text asserted below.
            shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, result);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_cover).getVisibility());
            assertEquals("更换封面", ((TextView) activity.findViewById(R.id.tv_change_cover)).getText().toString());
        } finally {
            // The crop activity is torn down even when an assertion fails.
            crop.pause().stop().destroy();
        }
    }

    @Test
    public void unverifiedAnchorIsOfferedTheIdentityPage() throws Exception {
        FragmentActivity activity = openStartPage("ls-unverified", false);
        // The dialog is shown asynchronously, so the test waits for its button to exist before
        // clicking it.
        until(() -> dialogButton(activity, "去认证") != null);
        dialogButton(activity, "去认证").performClick();
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), auth.getComponent().getClassName());
        // The identity page gets a url extra that must end with the given query suffix; on
        // failure, the message shows the actual url.
        assertTrue(auth.getStringExtra("url"), auth.getStringExtra("url").endsWith("?_wv=16778245"));
        assertFalse("the page stays under the identity page", activity.isFinishing());
    }

    @Test
    public void turnedStartPageHoldsOnlyItsNewStartFragment() throws Exception {
        openStartPage("ls-turn", true);
        // recreate restarts the activity the way a configuration change does; after idling, the
        // new activity must hold exactly one fragment in fragment_container, and it must be the
        // same instance as mFragment.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LiveStartActivity turned = page.get();
        ArrayList<Fragment> shown = new ArrayList<>();
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in fragment_container are counted; fragments held elsewhere,
            // such as dialogs, are ignored.
            if (f.getId() == com.tencent.ilive.anchor.R.id.fragment_container) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        assertTrue("the page talks to the fragment it shows", shown.get(0) == turned.mFragment);
    }

    @Test
    public void turnedStartPageClosesTheBeautyPanelItCannotRefill() throws Exception {
        FragmentActivity activity = openStartPage("ls-beauty", true);
        // The beauty panel is looked up by its tag in the platform fragment manager, not the
        // support one.
        activity.findViewById(R.id.tv_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String panel = "show_portrait_beauty_dialog_show";
        assertTrue(activity.getFragmentManager().findFragmentByTag(panel) != null);
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreation, the new activity's platform fragment manager must hold no fragment
        // with that tag.
        assertTrue(page.get().getFragmentManager().findFragmentByTag(panel) == null);
    }

    @Test
    public void prepareFailingAfterThePageClosedLeavesTheClosedPageAlone() throws Exception {
        FragmentActivity activity = openStartPage("ls-closed", true);
        LiveBackendServer.User user = LiveBackendClient.localServer().usersByAccount.get("ls-closed");
        until(() -> ((TextView) activity.findViewById(R.id.et_desc)).getText().toString().contains(user.nick));

        // the backend no longer knows the anchor, so the next prepare fails; the page closes before its answer
        LiveBackendClient.localServer().users.remove(user.uid);
        closeThePageWhileItsPrepareRuns(activity);
    }

    @Test
    public void prepareAskingForIdentityAfterThePageClosedLeavesTheClosedPageAlone() throws Exception {
        FragmentActivity activity = openStartPage("ls-closed-auth", true);
        LiveBackendServer.User user = LiveBackendClient.localServer().usersByAccount.get("ls-closed-auth");
        until(() -> ((TextView) activity.findViewById(R.id.et_desc)).getText().toString().contains(user.nick));

        // the next prepare answers that the identity is not verified; the page closes before that answer
        user.verified = false;
        closeThePageWhileItsPrepareRuns(activity);
    }

    @Test
    public void locatingThatFindsNoCityOffersTheTapToLocateAgain() throws Exception {
        FragmentActivity activity = openStartPage("ls-location", true);
        TextView location = activity.findViewById(R.id.tv_location);
        // no fix on the phone: the label offers the tap to locate
        until(() -> "开启定位".contentEquals(location.getText()));

        // a fix whose place the geocoder can't name: locating ends without a city
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // A network-provider fix with these coordinates is set as the last known location, so the
        // tap has a fix to work from.
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The tap shows the in-progress label at once; when locating yields no city, the label
        // goes back to the tap-to-locate text.
        location.performClick();
        assertEquals("正在定位", location.getText().toString());
        until(() -> "开启定位".contentEquals(location.getText()));
    }

    /**
     * Idles the main looper so pending dialog fragments get shown, then searches every support
     * DialogFragment that has a dialog for a TextView with exactly this text. Returns null when
     * nothing matches, and the identity test's wait relies on that null.
     */
    private static View dialogButton(FragmentActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View found = findText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        // Searches depth-first: a TextView matches when its text equals the whole given text;
        // otherwise each child of a ViewGroup is searched in order and the first match is
        // returned. A view that is not a group and does not match yields null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
