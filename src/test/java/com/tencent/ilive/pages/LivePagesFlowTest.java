/*
 * End-to-end Robolectric tests of the anchor app's live pages, run against the in-process
 * LiveBackendServer reached through LiveBackendClient. Most tests go through openPreparePage,
 * which signs an account in, lets MainActivity start the prepare page and waits for the SDK login.
 * pressStart and enterRoom then follow the start intent into the room activity. Every controller
 * opened is recorded so reset can destroy them in reverse and clear AnchorTestSupport. until pumps
 * the main looper while other threads run, and dialogWith and findText search view trees by shown
 * text.
 */
package com.tencent.ilive.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.ilive.anchorfinishpagecomponentinterface.AnchorFinishPageComponent;
import com.tencent.ilive.base.component.ComponentConfig;
import com.tencent.ilive.base.component.ComponentFactory;
import com.tencent.ilive.components.finishpage.FinishPageComponentBuilder;
import com.tencent.ilive.pages.room.bizmodule.AnchorLiveOverModule;
import com.tencent.ilivesdk.anchorfinishpageservice.AnchorFinishPageService;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishDataCallBack;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoReq;
import com.tencent.ilivesdk.anchorfinishpageserviceinterface.FinishInfoRsp;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.GetEndPageRsp;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.LiveInfo;
import com.tencent.trpcprotocol.ilive.iliveLiveHistorySvr.iliveLiveHistorySvr.LiveTime;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.qqsdk.QQLoginInfo;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.StartLiveConfig;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveprepare.activity.AuthWebActivity;
import com.tencent.ilive.pages.room.LiveRoomActivity;
import com.tencent.ilive.pages.room.ScreenLiveRoomActivity;
import com.tencent.ilive.pages.room.roomconfig.AnchorLandScapeBootModules;
import com.tencent.ilive.pages.room.roomconfig.AnchorScreenCapBootModules;
import com.tencent.ilive.base.page.fragment.LiveTemplateFragment;
import com.tencent.ilive.commonpages.devoption.DevOptionActivity;
import com.tencent.livebackend.LiveBackendClient;
import com.tencent.livebackend.LiveBackendServer;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.MainActivity;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper;
import com.tencent.qqsports.anchor.login.LoginActivity;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.config.sp.SharedPreferencesUtils;
import com.tencent.qqsports.lvlib.LiveSdkLoginReason;
import com.tencent.rtcengine.api.RTCEngineManager;
import com.tencent.rtcengine.api.audio.audiosource.IRTCMicSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The live pages as the app reaches them: MainActivity opens the prepare page, whose Start opens
 * the room that PageFactory gives for the orientation and tab; the room's close leads to the
 * finish page; and the prepare page's identity, continue-live and permission paths.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePagesFlowTest {
    /**
     * Controllers in start order; reset and closeFinished walk the list backwards, so pages
     * started later end before the pages that started them.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void reset() {
        // Keeps only the first teardown failure and rethrows it after AnchorTestSupport.reset, so
        // one broken page neither stops the others being destroyed nor skips the shared reset.
        RuntimeException failed = null;
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                failed = failed == null ? e : failed;
            }
        }
        AnchorTestSupport.reset();
        if (failed != null) {
            throw failed;
        }
    }

    /** Ends the pages that finished themselves, as the system does before the next one starts. */
    private void closeFinished() {
        // Removing as well as destroying keeps reset from destroying these controllers a second
        // time.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                opened.remove(i).pause().stop().destroy();
            }
        }
    }

    /**
     * Each round advances the main looper's clock by 100 ms and sleeps 10 ms of real time; 150
     * rounds give the 15 s of page time. The last assertion checks the condition once more and
     * puts the latest toast in the failure message for diagnosis.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // at least 15 s of the page's clock and 10 s of real time for the other threads
        long end = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(10);
        for (int i = 0; (i < 150 || System.nanoTime() < end) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so views get laid out and isShown can be true.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    /** A signed-in anchor's later start: MainActivity opens the prepare page; the backend's user is returned. */
    private FragmentActivity openPreparePage(String account, boolean verified) throws Exception {
        // Order matters: agreement accepted, login info synced to LoginManager, backend user
        // fetched and its verified flag set, the test's hook run, welcome marked as known, and
        // only then MainActivity opened.
        AnchorTestSupport.startAgreed();
        QQLoginInfo qq = new QQLoginInfo();
        qq.openID = account;
        qq.accessToken = "token-" + account;
        LoginManager.getInstance().syncQQLoginInfo(qq);
        LiveBackendClient.shared();
        LiveBackendServer.User user = LiveBackendClient.localServer().userFor(account);
        user.verified = verified;
        // Runs the hook with the backend user before any page exists, so state it sets, such as a
        // living room and its device, is what the prepare page finds when it applies for a room.
        beforePrepare.accept(user);
        // With the welcome marked as known, the wait below expects MainActivity to start the next
        // page on its own.
        SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set("com.tencent.qqsports.anchor.welcome_has_known", true);
        MainActivity main = open(MainActivity.class, null);
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent prepare = shadowOf(main).getNextStartedActivity();
        // The class is loaded from the started intent's component name, so the test follows
        // whichever page MainActivity chose and passes on its extras.
        FragmentActivity page = (FragmentActivity) open(
                Class.forName(prepare.getComponent().getClassName()).asSubclass(Activity.class), prepare);
        // The page is returned only after the SDK login completes, so callers can press buttons
        // that need a logged-in user.
        until(() -> LoginManager.getInstance().isSdkLogined());
        return page;
    }

    /** Backend state set up before the prepare page applies for a room. */
    private Consumer<LiveBackendServer.User> beforePrepare = user -> {
    };

    private static TextView findText(View root, String text) {
        return findText(root, text, false);
    }

    private static TextView button(View root, String text) {
        return findText(root, text, true);
    }

    /**
     * Depth-first, parent before children, returning the first TextView whose text equals the
     * target (exact) or contains it. button uses exact matching because a one-character label such
     * as "是" is also contained in a message like "是否确认关播".
     */
    private static TextView findText(View root, String text, boolean exact) {
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown dialog whose message holds the text, or null. */
    private static View dialogWith(FragmentActivity activity, String message) {
        // Idles first so that dialogs whose show is still pending are committed and showing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                Dialog d = ((DialogFragment) f).getDialog();
                // Searches the window's decor view, which holds the whole dialog including its
                // buttons, and returns it so callers can then find a button in the same dialog.
                if (d != null && d.isShowing() && findText(d.getWindow().getDecorView(), message) != null) {
                    return d.getWindow().getDecorView();
                }
            }
        }
        return null;
    }

    private static void grantLivePermissions(Activity page) {
        // Grants through the application's shadow so permission checks pass without any prompt;
        // the tests of the prompts leave this out.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Intent pressStart(Activity page) throws InterruptedException {
        // The intent is taken with getNextStartedActivity, which removes it from the shadow's
        // queue, so a later peek sees only newer starts.
        page.findViewById(R.id.start_live_btn).performClick();
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    private <T extends Activity> LiveTemplateFragment enterRoom(Class<T> type, Intent intent) throws InterruptedException {
        // The intent's own text is the failure message if it targets a different room class.
        assertEquals(intent.toString(), type.getName(), intent.getComponent().getClassName());
        // The prepare page may finish itself as it starts the room; it is destroyed first, as the
        // system would before the room starts.
        closeFinished();
        FragmentActivity room = (FragmentActivity) open(type, intent);
        // The room activity's first fragment is taken as its LiveTemplateFragment once the room
        // engine reports a successful enter.
        until(() -> BizEngineMgr.getInstance().getRoomEngine().isEnterRoomSuccess());
        return (LiveTemplateFragment) room.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void startInLandscapeOpensTheLandscapeRoomWhichAsksToTurnAnUprightPhone() throws Exception {
        // "+land" adds the landscape qualifier to the current configuration, and the start intent
        // is then expected to carry screen_orientation_landscape true.
        RuntimeEnvironment.setQualifiers("+land");
        FragmentActivity page = openPreparePage("lp-land", true);
        grantLivePermissions(page);
        Intent intent = pressStart(page);
        assertTrue(intent.getBooleanExtra("screen_orientation_landscape", false));
        LiveTemplateFragment room = enterRoom(LiveRoomActivity.class, intent);
        assertTrue(room.getBootBizModules() instanceof AnchorLandScapeBootModules);
        // the phone reads upright (the default reading) for 10 s of the show: the anchor is asked to turn it
        String turn = "请切换为横屏直播";
        // the check runs on a real-time timer; give it up to 30 s on a slow machine
        long end = System.nanoTime() + java.util.concurrent.TimeUnit.SECONDS.toNanos(30);
        // Real sleeps rather than until: the looper's fake clock does not move that timer.
        // dialogWith idles the looper on each pass so the dialog it posts can show.
        while (System.nanoTime() < end && dialogWith(room.getActivity(), turn) == null) {
            Thread.sleep(100);
        }
        assertNotNull(dialogWith(room.getActivity(), turn));
    }

    @Test
    public void screenTabWithLandscapeChosenOpensTheScreenCaptureRoom() throws Exception {
        // Overlay drawing is reported as allowed, so the screen-capture path's overlay check
        // passes.
        ShadowSettings.setCanDrawOverlays(true);
        FragmentActivity page = openPreparePage("lp-screen", true);
        grantLivePermissions(page);
        page.findViewById(R.id.live_prepare_screen_cap_tab).performClick();
        // The tab is chosen first, then landscape; the start intent must carry
        // screen_choose_landscape true.
        page.findViewById(R.id.orientation_landscape_layout).performClick();
        Intent intent = pressStart(page);
        assertTrue(intent.getBooleanExtra("screen_choose_landscape", false));
        LiveTemplateFragment room = enterRoom(ScreenLiveRoomActivity.class, intent);
        assertTrue(room.getBootBizModules() instanceof AnchorScreenCapBootModules);
        // the room's mute button stops the microphone and shows the mute notice; a second tap starts it again
        ArrayList<View> found = new ArrayList<>();
        // The buttons are matched by content description, not by id, and index 0 is taken as the
        // button.
        room.getView().findViewsWithText(found, page.getString(R.string.screen_cap_mute_button), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        IRTCMicSource mic = RTCEngineManager.getRTCEngineInstance().getAudioSourceCtrl().getCurrentAudioSource(IRTCMicSource.class);
        // Waits until the microphone is on, so the first click is a mute and not an unmute.
        until(mic::isMicEnable);
        found.get(0).performClick();
        assertFalse(mic.isMicEnable());
        assertTrue(findText(room.getView(), page.getString(R.string.mute_mode_notice_text)).isShown());
        found.get(0).performClick();
        assertTrue(mic.isMicEnable());
        // findText must return null, so the notice has to leave the view tree and not merely be
        // hidden.
        assertNull(findText(room.getView(), page.getString(R.string.mute_mode_notice_text)));
        // the privacy button goes through the room, which hides the screen and shows the privacy notice
        found.clear();
        room.getView().findViewsWithText(found, page.getString(R.string.screen_cap_privacy_button), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        until(() -> findText(room.getView(), page.getString(R.string.privacy_mode_notice_text)) != null);
    }

    @Test
    public void closingTheLiveAsksExitsAndShowsTheBackendStats() throws Exception {
        FragmentActivity page = openPreparePage("lp-close", true);
        grantLivePermissions(page);
        LiveTemplateFragment room = enterRoom(LiveRoomActivity.class, pressStart(page));
        FragmentActivity activity = room.getActivity();
        // The backend room is looked up through the account's stored user, so its living flag can
        // be checked before and after the close.
        LiveBackendServer.Room backendRoom = LiveBackendClient.localServer().roomOf(
                LiveBackendClient.localServer().usersByAccount.get("lp-close"));
        assertTrue(backendRoom.living);

        button(room.getView(), "关闭").performClick();
        View confirm = dialogWith(activity, "是否确认关播");
        assertNotNull("the close asks first", confirm);
        button(confirm, "是").performClick();
        // Waits for the grid and for its adapter, because the count below reads the adapter.
        until(() -> room.getView().findViewById(R.id.live_over_grid) != null
                && ((GridView) room.getView().findViewById(R.id.live_over_grid)).getAdapter() != null);
        GridView stats = room.getView().findViewById(R.id.live_over_grid);
        // getView(i, null, stats) inflates each cell fresh, so its text and the visibility of its
        // divider can be read without laying out the grid.
        assertEquals(3, stats.getAdapter().getCount());
        assertFalse("the backend ended the show", backendRoom.living);
        assertNotNull(findText(stats.getAdapter().getView(0, null, stats), "观看人数"));
        // a divider between cells, none after the third, which ends its row
        assertEquals(View.VISIBLE, stats.getAdapter().getView(1, null, stats).findViewById(R.id.live_over_item_line).getVisibility());
        assertEquals(View.GONE, stats.getAdapter().getView(2, null, stats).findViewById(R.id.live_over_item_line).getVisibility());
        TextView time = room.getView().findViewById(R.id.live_over_time_long);
        // The "00:0" prefix means zero hours and a single-digit minute, so a show under ten
        // minutes, as this one lasts only the test's run.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("直播时长 00:0"));
    }

    /**
     * The finish page's rules, from the backend's end-page answer through the finish-page service and the room's
     * module to the page: a show of an hour or more gives its hours, and an answer without figures an empty grid.
     */
    @Test
    public void finishPageGivesHoursFromAnHourAndAnEmptyGridWhenTheBackendHasNoFigures() {
        FragmentActivity activity = open(FragmentActivity.class, null);
        FrameLayout root = new FrameLayout(activity);
        ViewStub slot = new ViewStub(activity);
        root.addView(slot);
        activity.setContentView(root);
        // The finish-page component is wired by hand: lifecycle owner, a config that maps
        // AnchorFinishPageComponent to FinishPageComponentBuilder, then build against the
        // ViewStub.
        ComponentFactory factory = new ComponentFactory();
        factory.setLifecycleOwner(activity);
        factory.addConfig(new ComponentConfig().add(AnchorFinishPageComponent.class, new FinishPageComponentBuilder()), null);
        AnchorFinishPageComponent page = (AnchorFinishPageComponent) factory.getComponent(AnchorFinishPageComponent.class)
                .setRootView(slot).build();
        // the backend's answer: a show of 1 h 2 min 5 s, and no figures
        byte[] answer = GetEndPageRsp.newBuilder().setLiveInfo(LiveInfo.newBuilder()
                .setLiveTime(LiveTime.newBuilder().setTimeLong(3725))).build().toByteArray();
        FinishInfoReq show = new FinishInfoReq();
        show.programId = "p-hour";
        AnchorFinishPageService service = new AnchorFinishPageService();
        // The channel proxy answers any call by passing the encoded answer at once to the callback
        // in the call's last argument; the assertions read the page right after, with no idling.
        service.setAdapter(() -> (ChannelInterface) Proxy.newProxyInstance(ChannelInterface.class.getClassLoader(),
                new Class<?>[] {ChannelInterface.class}, (proxy, method, args) -> {
                    ((ChannelCallback) args[args.length - 1]).onRecv(answer);
                    return null;
                }));
        // An anonymous subclass whose instance initializer sets the module's component field and
        // runs the query, so the callback can call the module's own showLiveOverInfo.
        new AnchorLiveOverModule() {
            {
                component = page;
                service.queryLiveData(show, new FinishDataCallBack() {
                    @Override
                    public void onCallback(FinishInfoRsp rsp) {
                        showLiveOverInfo(rsp);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
            }
        };

        assertEquals("直播时长 01:02:05", ((TextView) root.findViewById(R.id.live_over_time_long)).getText().toString());
        GridView stats = root.findViewById(R.id.live_over_grid);
        // The answer carries no figures, so the grid's adapter must hold zero cells.
        assertEquals(0, stats.getAdapter().getCount());
    }

    @Test
    public void startWithTheAgreementUncheckedAsksForItAndStartsNothing() throws Exception {
        FragmentActivity page = openPreparePage("lp-protocol", true);
        grantLivePermissions(page);
        // the applied room has a name, so the agreement starts checked; the anchor unchecks it
        until(() -> ((TextView) page.findViewById(R.id.et_desc)).getText().length() > 0);
        page.findViewById(R.id.iv_protocol_state).performClick();
        page.findViewById(R.id.start_live_btn).performClick();
        until(() -> dialogWith(page, "并勾选同意方可开播") != null);
        // The refused start reaches neither side: no activity is started, and the backend room
        // stays not living.
        assertNull(shadowOf(page).peekNextStartedActivity());
        assertFalse(LiveBackendClient.localServer().roomOf(
                LiveBackendClient.localServer().usersByAccount.get("lp-protocol")).living);
    }

    @Test
    public void unverifiedAnchorIsOfferedTheIdentityPage() throws Exception {
        FragmentActivity page = openPreparePage("lp-unverified", false);
        until(() -> dialogWith(page, "完成主播认证后才可以进行直播") != null);
        button(dialogWith(page, "完成主播认证后才可以进行直播"), "去认证").performClick();
        Intent auth = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), auth.getComponent().getClassName());
        // The identity page is opened with a url extra, which must be present.
        assertNotNull(auth.getStringExtra("url"));
    }

    @Test
    public void liveStillRunningOnThisDeviceCanBeRestarted() throws Exception {
        LiveBackendServer.Room[] room = new LiveBackendServer.Room[1];
        beforePrepare = user -> {
            room[0] = LiveBackendClient.localServer().roomOf(user);
            room[0].living = true;
            // The room's machine is this device's ID from AppGeneralInfoService, which is what
            // leads to the continue-live question and not the other-device one.
            room[0].machine = BizEngineMgr.getInstance().getUserEngine()
                    .getService(AppGeneralInfoService.class).getDeviceID();
        };
        FragmentActivity page = openPreparePage("lp-continue", true);
        until(() -> dialogWith(page, "是否需要续播") != null);
        button(dialogWith(page, "是否需要续播"), "重新开播").performClick();
        // Restarting is expected to end the old show on the backend first.
        until(() -> !room[0].living);
        // applies again after the loading pause; the ended show asks nothing more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, dialogWith(page, "是否需要续播"));
    }

    @Test
    public void liveStillRunningOnAnotherDeviceCanBeEnded() throws Exception {
        LiveBackendServer.Room[] room = new LiveBackendServer.Room[1];
        beforePrepare = user -> {
            room[0] = LiveBackendClient.localServer().roomOf(user);
            room[0].living = true;
            // Any machine string unlike the device ID makes the running show belong to another
            // device.
            room[0].machine = "another-phone";
        };
        FragmentActivity page = openPreparePage("lp-elsewhere", true);
        String ask = "检测到在另一台设备已经开启直播";
        until(() -> dialogWith(page, ask) != null);
        button(dialogWith(page, ask), "是").performClick();
        until(() -> !room[0].living);
        // Ending the other device's show leaves the prepare page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void cameraDeniedForGoodShowsTheSettingsTip() throws Exception {
        FragmentActivity page = openPreparePage("lp-denied", true);
        page.findViewById(R.id.start_live_btn).performClick();
        ShadowActivity shadow = shadowOf(page);
        shadowOf(Looper.getMainLooper()).idle();
        // deny each prompt; the system will not ask again (no rationale)
        ShadowActivity.PermissionsRequest[] answered = new ShadowActivity.PermissionsRequest[1];
        // Up to three rounds, stopping early once the settings tip appears. Each round waits for a
        // request object not yet answered (compared by identity) and answers every permission in
        // it as denied.
        for (int i = 0; i < 3 && dialogWith(page, "摄像头权限") == null; i++) {
            until(() -> shadow.getLastRequestedPermission() != answered[0]);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            answered[0] = request;
            // One result per requested permission, since onRequestPermissionsResult pairs the two
            // arrays by index.
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View tip = dialogWith(page, "摄像头权限");
        assertNotNull(tip);
        button(tip, "去设置").performClick();
        // The settings button must start the app-details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void permissionsGrantedAtThePromptsGoLive() throws Exception {
        FragmentActivity page = openPreparePage("lp-granted", true);
        until(() -> ((TextView) page.findViewById(R.id.et_desc)).getText().length() > 0);
        page.findViewById(R.id.start_live_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(page);
        // grant each prompt as it comes; the last grant goes on to start the live
        ShadowActivity.PermissionsRequest[] answered = new ShadowActivity.PermissionsRequest[1];
        // The loop runs while a request newer than the last answered one exists, up to five
        // rounds. Each grant goes both to the shadow application, so later checks pass, and to the
        // result callback.
        for (int i = 0; i < 5 && shadow.getLastRequestedPermission() != answered[0]; i++) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            answered[0] = request;
            // the system's prompt is started as an activity
            shadow.clearNextStartedActivities();
            shadowOf(page.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the last grant the page is expected to start the room activity by itself.
        until(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(LiveRoomActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSdkLoginShowsTheLoadingErrorWhoseRetryLogsInAndAppliesForARoom() throws Exception {
        AnchorTestSupport.startAgreed();
        MainActivity main = open(MainActivity.class, null);
        // With no account synced yet the SDK login must fail; the prepare page is then opened
        // through LiveSDK.startLive and not by MainActivity.
        LiveAnchorHelper.Companion.sdkLogin();
        until(() -> LiveSDK.userEngine.loginFail());
        LiveSDK.startLive(main, PageType.LIVE_PREPARE_TEMPLATE.value, new StartLiveConfig());
        Intent prepare = shadowOf(main).getNextStartedActivity();
        FragmentActivity page = (FragmentActivity) open(
                Class.forName(prepare.getComponent().getClassName()).asSubclass(Activity.class), prepare);
        // The page must open straight into its loading-error view.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_loading_err).getVisibility());

        // the anchor has signed in to the app since; the retry asks the host to log the SDK in again
        QQLoginInfo qq = new QQLoginInfo();
        qq.openID = "lp-retry";
        qq.accessToken = "token-lp-retry";
        LoginManager.getInstance().syncQQLoginInfo(qq);
        page.findViewById(R.id.tv_retry).performClick();
        // Success is read from four signs: the loading frame is gone, the error frame is gone, the
        // AV side has initialised, and the room name carries the backend user's nick.
        until(() -> page.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.fl_loading_err).getVisibility());
        assertTrue(LiveSDK.userEngine.avInitSuccess());
        String nick = LiveBackendClient.localServer().usersByAccount.get("lp-retry").nick;
        until(() -> ((TextView) page.findViewById(R.id.et_desc)).getText().toString().contains(nick));
    }

    @Test
    public void startWithoutANetworkIsRefusedAndTheNextGoesLive() throws Exception {
        FragmentActivity page = openPreparePage("lp-offline", true);
        grantLivePermissions(page);
        until(() -> ((TextView) page.findViewById(R.id.et_desc)).getText().length() > 0);
        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline; finally restores the original so
        // the rest of the test sees a network again.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            page.findViewById(R.id.start_live_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("当前没有网络连接", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(page).peekNextStartedActivity());
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
        LiveBackendServer.Room backendRoom = LiveBackendClient.localServer().roomOf(
                LiveBackendClient.localServer().usersByAccount.get("lp-offline"));
        assertFalse(backendRoom.living);
        // the refused tap leaves the button working: the next one goes live
        assertEquals(LiveRoomActivity.class.getName(), pressStart(page).getComponent().getClassName());
        assertTrue(backendRoom.living);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sevenTapsOnTheRoomsHiddenEntranceWithinThreeSecondsOpenTheDeveloperOptions() throws Exception {
        FragmentActivity page = openPreparePage("lp-dev", true);
        grantLivePermissions(page);
        LiveTemplateFragment room = enterRoom(LiveRoomActivity.class, pressStart(page));
        // the entrance: the empty tappable frame that the room's dev-page module puts in its slot
        List<View> found = new ArrayList<>();
        // Looks for a childless FrameLayout with a click listener among the touchables; exactly
        // one must match, so a second such view makes the test fail.
        for (View v : room.getView().getTouchables()) {
            if (v instanceof FrameLayout && ((FrameLayout) v).getChildCount() == 0 && v.hasOnClickListeners()) {
                found.add(v);
            }
        }
        assertEquals(1, found.size());
        View entrance = found.get(0);
        assertTrue("the entrance has a size", entrance.isShown() && entrance.getWidth() > 0 && entrance.getHeight() > 0);
        // tap only idles and never advances the looper's clock, so all seven taps fall inside the
        // three-second window.
        for (int i = 0; i < 6; i++) {
            tap(entrance);
        }
        assertNull("six taps open nothing", shadowOf(room.getActivity()).peekNextStartedActivity());
        tap(entrance);
        assertEquals(DevOptionActivity.class.getName(),
                shadowOf(room.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finger's tap on the middle of the view, given to its window as the screen gives it. */
    private static void tap(View view) {
        int[] at = new int[2];
        // The coordinates are in window space because the events are dispatched to the root view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share a down time and are 50 ms apart in event time. Sending them to the
        // root view takes the normal touch path to whichever view is under the point, not straight
        // to a listener.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The sports broadcasts that the live backend replacement has no state to send from (an operator's pendant, the
     * sprints): sent as the server sends them, they show in the room through the app's modules.
     */
    @Test
    public void pendantAndSprintBroadcastsShowInThePortraitRoom() throws Exception {
        FragmentActivity page = openPreparePage("lp-pendant", true);
        grantLivePermissions(page);
        LiveTemplateFragment room = enterRoom(LiveRoomActivity.class, pressStart(page));
        LiveBackendServer server = LiveBackendClient.localServer();
        LiveBackendServer.Room backendRoom = server.roomOf(server.usersByAccount.get("lp-pendant"));
        java.util.Map<String, String> bulletin = new java.util.HashMap<>();
        // One pendant entry with every key and value as a string, sent in a list under "pendants".
        bulletin.put("type", "0");
        bulletin.put("state", "1");
        bulletin.put("text", "Half-price shirts");
        server.broadcast(backendRoom, 8, "pendants", java.util.Collections.singletonList(bulletin));
        // until is needed because the broadcast arrives through the client and other threads
        // before the text is set.
        until(() -> "Half-price shirts".equals(((TextView) room.getView().findViewById(R.id.announce_txt_tv)).getText().toString()));
        // the anchor's sprint total, in the anchor's info line
        server.broadcast(backendRoom, 1, "currentDistance", 3500);
        // The expected text comes from the app's format resource, so the check follows its
        // wording.
        String total = page.getString(R.string.sprint_mi_count_format, "3500");
        until(() -> findText(room.getView(), total) != null);
        // a viewer's sprint
        server.broadcast(backendRoom, 3, "distance", 1200);
        // The null check lets the wait start before like_sum_tv exists in the room's view.
        until(() -> room.getView().findViewById(R.id.like_sum_tv) != null
                && "1200".equals(((TextView) room.getView().findViewById(R.id.like_sum_tv)).getText().toString()));
    }

    @Test
    public void guestWithoutAccountIsSentToTheLoginPageAndLogoutEndsTheSdkLogin() throws Exception {
        AnchorTestSupport.startAgreed();
        MainActivity main = open(MainActivity.class, null);
        // Takes and drops whatever MainActivity starts, so the next getNextStartedActivity reads
        // the login page.
        shadowOf(main).getNextStartedActivity();

        // no app account: the helper asks the SDK for a guest login, which has no account to sign in
        LiveAnchorHelper.Companion.sdkLogin();
        until(() -> LiveSDK.userEngine.loginFail());
        LoginServiceInterface loginService = LiveSDK.userEngine.getService(LoginServiceInterface.class);
        assertTrue(loginService.isGuest());
        // a room component that needs an account says so; the helper's observer opens the login page
        loginService.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LiveSdkLoginReason.GUEST, LiveAnchorHelper.Companion.getLOGIN_REASON());

        QQLoginInfo qq = new QQLoginInfo();
        qq.openID = "lp-logout";
        qq.accessToken = "token-lp-logout";
        LoginManager.getInstance().syncQQLoginInfo(qq);
        // Once an account is synced the login succeeds and the guest flag clears; logout must then
        // clear both the success flag and the login info.
        LiveAnchorHelper.Companion.sdkLogin();
        until(() -> LiveSDK.userEngine.loginSuccess());
        assertFalse(loginService.isGuest());
        LiveSDK.logout();
        assertFalse(LiveSDK.userEngine.loginSuccess());
        assertNull(loginService.getLoginInfo());
    }
}
