/*
 * Drives the whole anchor app in Robolectric to check the prepare page's components against the
 * app's local live backend. Before each test, openPreparePage signs in, launches MainActivity,
 * follows the activity it starts into the prepare page, and waits until the start-live service
 * holds the applied room; close tears both activities down and resets the shared test support.
 * Work on the page's background threads is waited for with await, which alternates main-looper
 * idling with real sleeps. Private helpers read the camera source, the effect services and the
 * renderer's light engine by reflection, to see what the preview frames actually get.
 */
package com.tencent.ilive.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.falco.base.libapi.effect.EffectProcessItem;
import com.tencent.falco.base.libapi.effect.data.BeautyItemInfo;
import com.tencent.falco.base.libapi.effect.data.FilterItemInfo;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.covercomponent.covercrop.LiveStartPhotoCropActivity;
import com.tencent.ilive.covercomponent.dialog.SelectPhotoDialog;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.effectcomponent.magic.adapter.MagicEffectItemAdapter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.liveprotocolcomponent.activity.LiveRuleWebActivity;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.subjectcomponent.dialog.LabelDialog;
import com.tencent.ilive.switchgiftcomponent.dialog.EnableSendGiftDialog;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.coverservice.CoverService;
import com.tencent.ilivesdk.photocomponent.activity.AlbumListActivity;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveserviceinterface.model.LiveApplyRoomInfo;
import com.tencent.okweb.webview.BaseWebView;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.api.video.videosource.IRTCCameraCaptureSource;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The prepare page's cover, agreement, channel, effect, camera, screen-tab, location, title and gift-switch components,
 * as the app's prepare modules build them.
 */
@RunWith(RobolectricTestRunner.class)
public class PreparePageJobsTest {
    /**
     * The launcher activity, kept so close can tear it down after the page.
     */
    private ActivityController<MainActivity> main;
    /**
     * Typed with a wildcard because the prepare activity's class is only known from the intent
     * that MainActivity starts.
     */
    private ActivityController<? extends FragmentActivity> page;
    /**
     * The room the start-live service applied for while the page opened; its roomId keys the local
     * backend's room map.
     */
    private LiveApplyRoomInfo room;

    @Before
    public void openPreparePage() throws Exception {
        AnchorTestSupport.startAgreed();
        AnchorTestSupport.signIn();
        // The welcome flag is stored as already known before MainActivity is created, so its
        // startup reads it.
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // 300 ms of main-looper time lets MainActivity's posted startup work run before the test
        // polls for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // peek leaves the intent queued, so getNextStartedActivity below still receives it.
        BaseTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent prepare = shadowOf(main.get()).getNextStartedActivity();
        // The class named by the intent's component is loaded by name, and asSubclass fails at
        // once if it is not a FragmentActivity; building with the intent passes its extras to the
        // page.
        page = Robolectric.buildActivity(Class.forName(prepare.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), prepare).setup().visible();
        StartLiveServiceInterface startLive = BizEngineMgr.getInstance().getUserEngine()
                .getService(StartLiveServiceInterface.class);
        // The room info is filled in asynchronously, so it is polled rather than read once.
        await(() -> startLive.getLiveApplyRoomInfo() != null);
        room = startLive.getLiveApplyRoomInfo();
    }

    @After
    public void close() {
        // Page first, then main, the reverse of the opening order; reset puts the shared support
        // state back for the next test.
        page.pause().stop().destroy();
        main.pause().stop().destroy();
        AnchorTestSupport.reset();
    }

    /** Runs the main looper while the page's other threads work, for up to 30 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 50 ms looper time plus 50 ms real sleep, so the 30 s bound counts
        // only the sleeps. The condition is checked before each round, so one that is already true
        // costs nothing.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checks once more so a condition that turns true in the last round still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Idles first so pending fragment transactions commit before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first match in the manager's order; child fragments nested inside other
        // fragments are not searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Throws instead of returning null, so callers can use the result directly.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private LivePrepareBizContext prepareContext() {
        LiveTemplateFragment fragment = shown(page.get(), LiveTemplateFragment.class);
        // The prepare page's business context hangs off the template fragment's boot modules; the
        // tests read the cover, tag, city and latitude from it.
        return fragment.getBootBizModules().getBizModuleContext();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverPickedFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        // pictures decode as on a device (NATIVE). That sandbox keeps its own live backend, while the cover setting
        // (a system property) names the one that the first sandbox started: this test's upload goes to this sandbox's
        String coverServer = System.getProperty(CoverService.SERVER_SETTING);
        // The local backend's private httpServer field is read by reflection to learn the port it
        // actually bound.
        Field http = LiveBackendServer.class.getDeclaredField("httpServer");
        http.setAccessible(true);
        // For the length of the pick, cover uploads go to this sandbox's backend.
        System.setProperty(CoverService.SERVER_SETTING, "http://127.0.0.1:"
                + ((HttpServer) http.get(LiveBackendClient.localServer())).getAddress().getPort());
        try {
            pickCropAndShowTheCover();
        } finally {
            // Restored even when the pick fails, because a system property is shared across the
            // whole JVM and would otherwise carry into later tests.
            System.setProperty(CoverService.SERVER_SETTING, coverServer);
        }
    }

    @Test
    public void coverChoiceAsksForStorageOnceTheCameraIsAnswered() {
        // Tapping the cover area opens the photo choice and asks for the camera permission.
        page.get().findViewById(R.id.fl_cover).performClick();
        shown(page.get(), SelectPhotoDialog.class);
        ShadowActivity.PermissionsRequest camera = shadowOf(page.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);
        shadowOf(page.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests, so the result is delivered by hand;
        // granting through the shadow first makes later permission checks see it.
        page.get().onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Once the camera answer is in, the next request made is for external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(page.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    private void pickCropAndShowTheCover() throws Exception {
        page.get().findViewById(R.id.fl_cover).performClick();
        SelectPhotoDialog choice = shown(page.get(), SelectPhotoDialog.class);
        // The album option starts AlbumListActivity; that activity is never run, and its result is
        // delivered by hand below.
        choice.getView().findViewById(R.id.tv_select_photo).performClick();
        Intent album = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());

        File picture = new File(page.get().getCacheDir(), "album.jpg");
        // An 800x600 single-colour JPEG written to the page's cache dir is the picked photo.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The album result carries the picked paths under the extra key the cover component reads;
        // the page then starts the crop activity.
        shadowOf(page.get()).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths));
        Intent cropIntent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(LiveStartPhotoCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        ActivityController<LiveStartPhotoCropActivity> crop =
                Robolectric.buildActivity(LiveStartPhotoCropActivity.class, cropIntent).setup().visible();
        try {
            // the three crops show once the picture is decoded off the main thread
            await(() -> ((ImageView) crop.get().findViewById(R.id.iv_ratio_1_1)).getDrawable() != null
                    && ((ImageView) crop.get().findViewById(R.id.iv_ratio_16_9)).getDrawable() != null
                    && ((ImageView) crop.get().findViewById(R.id.iv_ratio_3_4)).getDrawable() != null);
            crop.get().findViewById(R.id.tv_save).performClick();
            // all three crops: the page asks before it uploads them
            DialogFragment confirm = shown(crop.get(), DialogFragment.class);
            // The right button confirms, which starts the uploads; the crop activity finishes once
            // they complete.
            confirm.getDialog().findViewById(R.id.dialog_right_btn).performClick();
            await(() -> crop.get().isFinishing());
            Intent result = shadowOf(crop.get()).getResultIntent();
            CoverInfo uploaded = (CoverInfo) result.getSerializableExtra(LiveStartPhotoCropActivity.COVER_INFO_KEY);
            // Each URL must point at the local backend set above; the first assert's message shows
            // the value on failure.
            assertTrue(uploaded.roomLogo, uploaded.roomLogo.startsWith("http://127.0.0.1"));
            assertTrue(uploaded.roomLogo_16_9.startsWith("http://127.0.0.1"));
            assertTrue(uploaded.roomLogo_3_4.startsWith("http://127.0.0.1"));
            // the square crop is the room's cover
            assertEquals(uploaded.roomLogo, LiveBackendClient.localServer().rooms.get(room.roomId).cover);

            // Feeding the crop result back under the crop intent's request makes the cover
            // component take the uploaded CoverInfo.
            shadowOf(page.get()).receiveResult(cropIntent, Activity.RESULT_OK, result);
            // the picked cover shows in the cover's 72dp square, once its JPEG is fetched and decoded
            ImageView cover = page.get().findViewById(R.id.iv_cover);
            // Checks the view is shown and laid out with a size, since an ImageView of zero size
            // would still accept a drawable.
            assertTrue(cover.isShown() && cover.getWidth() > 0 && cover.getHeight() > 0);
            await(() -> cover.getDrawable() != null);
            assertEquals(uploaded.roomLogo, prepareContext().coverInfo.roomLogo);
        } finally {
            crop.pause().stop().destroy();
        }
    }

    @Test
    public void agreementOpensTheRulePageWithTheRoomAndTheAnchor() {
        page.get().findViewById(R.id.tv_live_protocol).performClick();
        Intent rules = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(LiveRuleWebActivity.class.getName(), rules.getComponent().getClassName());
        // The rule page's intent carries the room id as a string under "roomid", and some value
        // under "anchor".
        assertEquals(String.valueOf(room.roomId), rules.getStringExtra("roomid"));
        assertNotNull(rules.getStringExtra("anchor"));
        ActivityController<LiveRuleWebActivity> web = Robolectric.buildActivity(LiveRuleWebActivity.class, rules).setup();
        // the rule page loads the agreement's address
        android.webkit.WebView agreement = (android.webkit.WebView) ((BaseWebView) ((android.view.ViewGroup) web.get().findViewById(R.id.container)).getChildAt(0)).getView();
        assertTrue(String.valueOf(shadowOf(agreement).getLastLoadedUrl()).startsWith("http"));
        // The URL loaded is exactly the one passed in the intent's "url" extra.
        assertEquals(rules.getStringExtra("url"), shadowOf(agreement).getLastLoadedUrl());
        web.pause().stop().destroy();
    }

    @Test
    public void channelLabelPickedOnItsPageBecomesTheRoomTag() {
        TextView subject = page.get().findViewById(R.id.tv_subject);
        subject.performClick();
        LabelDialog labels = shown(page.get(), LabelDialog.class);
        // The label page's address ends in an empty label query.
        assertTrue(labels.getArguments().getString("url").endsWith("?label="));
        BaseWebView web = (BaseWebView) ((android.view.ViewGroup) labels.getView().findViewById(R.id.web_container)).getChildAt(0);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        // Passing the bridge URL straight to the page's WebViewClient plays the label page's
        // selection; the client must claim the URL (return true) instead of letting it load.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://topic/topicSelected?label=football"));
        // Idles so the picked label, posted back to the main thread, reaches both the subject text
        // and the context.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("football", subject.getText().toString());
        assertEquals("football", prepareContext().roomTag);
    }

    @Test
    public void cameraButtonTurnsThePreviewToTheBackCameraAndBack() throws Exception {
        // The camera source exists only once the preview has started, and it starts on the front
        // camera.
        await(() -> camera() != null && camera().isFrontCamera());
        // The camera switch is the fourth child of the start controls.
        View button = ((android.view.ViewGroup) page.get().findViewById(R.id.operate_root)).getChildAt(3);
        button.performClick();
        // the source ignores a switch while the last one's camera is still opening
        await(() -> !camera().isFrontCamera()
                && !(Boolean) org.robolectric.util.ReflectionHelpers.getField(camera(), "mIsSwitchingCamera"));
        // A second tap turns the preview back to the front camera.
        button.performClick();
        await(() -> camera().isFrontCamera());
    }

    @Test
    public void screenTabShowsTheCaptureNoticeInPlaceOfTheCameraControls() {
        // Makes the overlay permission check report granted, as the screen-capture tab needs.
        ShadowSettings.setCanDrawOverlays(true);
        View notice = page.get().findViewById(R.id.screen_cap_notice_content);
        View controls = page.get().findViewById(R.id.operate_root);
        // isShown also checks every ancestor, so it catches a hidden parent as well as a hidden
        // view.
        assertFalse(notice.isShown());
        page.get().findViewById(R.id.live_prepare_screen_cap_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isShown());
        assertFalse(controls.isShown());
        page.get().findViewById(R.id.live_prepare_phone_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShown());
        assertTrue(controls.isShown());
    }

    @Test
    public void typedTitleAndGiftsTurnedOffGoWithTheStart() throws Exception {
        // The backend's room object is shared state for every test in this JVM, so its name is
        // saved here and the changed fields are put back in finally.
        LiveBackendServer.Room onServer = LiveBackendClient.localServer().rooms.get(room.roomId);
        String name = onServer.name;
        try {
            ((EditText) page.get().findViewById(R.id.et_desc)).setText("今晚决赛");
            page.get().findViewById(R.id.tv_switch_gift).performClick();
            EnableSendGiftDialog gifts = shown(page.get(), EnableSendGiftDialog.class);
            // The disable option in the gift dialog turns gifts off for the room.
            gifts.getView().findViewById(R.id.tv_disable_send_gift).performClick();
            // Granted before the start tap so its permission checks pass.
            shadowOf(page.get().getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            page.get().findViewById(R.id.start_live_btn).performClick();
            // Starting the show makes the page start its next activity; by then the backend's room
            // must hold the title and the gift setting.
            await(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
            assertTrue(onServer.living);
            assertEquals("今晚决赛", onServer.name);
            assertFalse("the room takes no gifts", onServer.giftsOpen);
        } finally {
            // the show would still run for the tests that follow, which start their own
            onServer.living = false;
            onServer.giftsOpen = true;
            onServer.name = name;
        }
    }

    @Test
    public void locationTappedNamesTheCityOfTheLastFixForTheStart() throws Exception {
        shadowOf(page.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A network location at latitude 22.54, longitude 114.06, handed to the shadow location
        // manager.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        shadowOf((LocationManager) page.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // the system's geocoder names the fix's city
        Address place = new Address(Locale.CHINA);
        place.setLocality("深圳");
        // The location service keeps its Geocoder in a private field named geocoder; the shadow of
        // that geocoder returns the prepared address for its lookups.
        ShadowGeocoder geocoder = shadowOf((Geocoder) ReflectionHelpers.getField(
                BizEngineMgr.getInstance().getLiveEngine().getService(LocationInterface.class), "geocoder"));
        geocoder.setFromLocation(Collections.singletonList(place));
        try {
            TextView shown = page.get().findViewById(R.id.tv_location);
            shown.performClick();
            // The city appears once the lookup, run off the main thread, posts back.
            await(() -> "深圳".contentEquals(shown.getText()));
            assertEquals("深圳", prepareContext().city);
            // The context keeps the latitude as a decimal string: 22.54 becomes "22.54".
            assertEquals("22.54", prepareContext().lat);
        } finally {
            // Empties the prepared answer so later lookups do not get it.
            geocoder.setFromLocation(Collections.emptyList());
        }
    }

    /** The preview's camera source. */
    private static IRTCCameraCaptureSource camera() {
        // Null until the engine has a camera capture source as its current video source.
        return RTCEngineManager.getRTCEngineInstance().getVideoSourceCtrl()
                .getCurrentVideoSource(IRTCCameraCaptureSource.class);
    }

    /** The camera can't be had (its stand-in sends no frames): the camera source's next preview frame. */
    static void cameraFrame() throws ReflectiveOperationException {
        // Calls the source's private frame handler by reflection, as an arriving frame would,
        // which drives the renderer.
        Object camera = camera();
        Method frame = camera.getClass().getDeclaredMethod("handleCameraFrameAvaliable");
        frame.setAccessible(true);
        frame.invoke(camera);
    }

    /** The item of a type that the beauty service's renderer applies to the frames. */
    private static String applied(EffectProcessItem.EffectType type) {
        // The type's effect process keeps the item the renderer last applied in a private field
        // named item; if that field is null, null is returned.
        Object progress = BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                .getEffectConfigService().getEffectProcess(type);
        try {
            Field item = progress.getClass().getDeclaredField("item");
            item.setAccessible(true);
            EffectProcessItem applied = (EffectProcessItem) item.get(progress);
            return applied == null ? null : applied.itemId;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of passing silently.
            throw new AssertionError(e);
        }
    }

    /** What the renderer's light engine was given (its stand-in records it): the path of fields from it; null before its first frame. */
    static Object lightEngine(String... fields) {
        // Walks from the light filter manager to its node's engine through private fields; each
        // name in fields then steps one field further, and a null anywhere on the way stays null.
        Object node = ReflectionHelpers.getField(BizEngineMgr.getInstance().getUserEngine().getService(BeautyFilterServiceInterface.class)
                .getEffectRenderService().getLightFilterManager(), "mLightEffectNode");
        Object value = ReflectionHelpers.getField(ReflectionHelpers.getField(node, "mWSLightEngine"), "mLightEngine");
        for (String field : fields) {
            value = value == null ? null : ReflectionHelpers.getField(value, field);
        }
        return value;
    }

    /** The items of a type that the effect panel lists: the first tab's, or the plain list of a type without tabs. */
    private static java.util.List<EffectProcessItem> listed(EffectProcessItem.EffectType type) {
        com.tencent.falco.base.libapi.effect.EffectResourceInfo resources = BizEngineMgr.getInstance().getUserEngine()
                .getService(BeautyFilterServiceInterface.class).getEffectResourceService().getEffectResource(type);
        // Types with tabs keep their items in dataMap, and the first map value's list is taken;
        // types without tabs use dataList.
        return resources.dataMap.isEmpty() ? resources.dataList : resources.dataMap.values().iterator().next();
    }

    /**
     * Taps the start control at this index, which opens the effect panel of the type, then the panel's last item;
     * the renderer applies the pick on the camera's next frame, and closing the panel brings the controls back.
     */
    private void effectPanelPickIsApplied(int control, EffectProcessItem.EffectType type) throws Exception {
        View controls = page.get().findViewById(R.id.operate_root);
        ((android.view.ViewGroup) controls).getChildAt(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is found by the fragment tag it is shown under.
        DialogFragment panel = (DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("EffectComponentImp");
        assertTrue(panel.getDialog().isShowing());
        assertEquals("the start controls hide under the panel", View.GONE, controls.getVisibility());

        RecyclerView items = panel.getDialog().findViewById(R.id.rv_effect_items);
        // Measures and lays out at 1080x400 by hand so the RecyclerView binds and attaches its
        // children; with no layout pass it has none to tap.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 400);
        // The last child laid out is the last visible item, not necessarily the last in the list;
        // its adapter position maps it back to the listed item.
        View last = items.getChildAt(items.getChildCount() - 1);
        EffectProcessItem tapped = listed(type).get(items.getChildAdapterPosition(last));
        assertEquals(type, tapped.itemType);
        // the camera's first frame applies the stored defaults (the first item of each type)
        cameraFrame();
        await(() -> applied(type) != null);
        // Before the tap, the applied item differs from the tapped one, so the later equality
        // shows that the tap took effect.
        assertNotEquals(tapped.itemId, applied(type));
        if (type == EffectProcessItem.EffectType.ITEM_TYPE_FILTER) {
            // a first tap on a filter never used before puts its lut in the light engine, then one on the last
            View before = items.getChildAt(items.getChildCount() - 2);
            // The lut path of the item before the last, which the light engine must hold after the
            // first tap.
            String lut = ((FilterItemInfo) listed(type).get(items.getChildAdapterPosition(before)).getItemInfo()).localPath;
            before.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            cameraFrame();
            await(() -> lut.equals(lightEngine("config", "lutPath")));
        }
        last.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the renderer applies the pick on the camera's next frame
        cameraFrame();
        // The renderer picks up the item on the camera's next frame, so the check polls.
        await(() -> tapped.itemId.equals(applied(type)));
        if (type == EffectProcessItem.EffectType.ITEM_TYPE_FILTER) {
            await(() -> ((FilterItemInfo) tapped.getItemInfo()).localPath.equals(lightEngine("config", "lutPath")));
        }
        // the value set on the slider reaches the light engine: the beauty value, or the filter's lut and strength
        ((android.widget.SeekBar) panel.getDialog().findViewById(R.id.sb_effect_progress)).setProgress(70);
        cameraFrame();
        if (type == EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY) {
            String key = "beauty." + ((BeautyItemInfo) tapped.getItemInfo()).beautyType;
            // Beauty values sit in configData under "beauty." plus the item's beauty type, stored
            // as the string "0.7".
            await(() -> lightEngine("config") != null && "0.7".equals(((java.util.Map<?, ?>) lightEngine("config", "configData")).get(key)));
        } else {
            // the pick set the lut already: wait for the slider's strength too
            await(() -> ((FilterItemInfo) tapped.getItemInfo()).localPath.equals(lightEngine("config", "lutPath"))
                    && Float.valueOf(0.7f).equals(lightEngine("config", "lutStrength")));
        }
        // Dismissing the panel brings the start controls back to VISIBLE.
        panel.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void beautyAndFilterButtonsOpenThePanelWhoseItemPickedIsAppliedToTheCamerasFrames() throws Exception {
        effectPanelPickIsApplied(0, EffectProcessItem.EffectType.ITEM_TYPE_BEAUTY);
        effectPanelPickIsApplied(1, EffectProcessItem.EffectType.ITEM_TYPE_FILTER);
    }

    @Test
    public void magicButtonOpensThePanelWhoseMagicTappedIsAppliedToTheCamerasFrames() throws Exception {
        View controls = page.get().findViewById(R.id.operate_root);
        // Taps every TextView child whose text matches the magic label; the loop does not stop at
        // the first match.
        for (int i = 0; i < ((android.view.ViewGroup) controls).getChildCount(); i++) {
            View button = ((android.view.ViewGroup) controls).getChildAt(i);
            if (button instanceof TextView && "魔法".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The magic panel is found by its own fragment tag.
        DialogFragment panel = (DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("MagicPortraitDialogFragment");
        assertTrue(panel.getDialog().isShowing());
        assertEquals(View.GONE, controls.getVisibility());

        // a list of the app's magic materials
        RecyclerView items = null;
        // The list of materials sits inside one of the panel's child fragments; the first fragment
        // whose view has a recycler_view is used.
        for (Fragment list : panel.getChildFragmentManager().getFragments()) {
            if (items == null && list.getView() != null && list.getView().findViewById(R.id.recycler_view) != null) {
                items = list.getView().findViewById(R.id.recycler_view);
            }
        }
        items.measure(0, 0);
        // A taller layout pass than the effect panel's, so more materials are laid out before
        // taking the last child.
        items.layout(0, 0, 1080, 800);
        View last = items.getChildAt(items.getChildCount() - 1);
        EffectProcessItem tapped = ((MagicEffectItemAdapter) items.getAdapter()).getData().get(items.getChildAdapterPosition(last));
        cameraFrame();
        await(() -> applied(tapped.itemType) != null);
        // Before the tap, the applied item of the magic's type differs from the tapped one.
        assertNotEquals(tapped.itemId, applied(tapped.itemType));
        last.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cameraFrame();
        await(() -> tapped.itemId.equals(applied(tapped.itemType)));
        // the light engine loads the magic's template
        await(() -> new File(tapped.itemLocalUrl, "template.json").getPath().equals(lightEngine("asset", "path")));
        panel.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
