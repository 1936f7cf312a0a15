/*
 * Tests the TV-cast flow against renderers and servers set up through system properties.
 * MediaController.SETTING describes the renderer a DLNA search will find. TVKUrlMgrImpl.SETTING
 * points the video-URL lookup at a local ApiServer that serves files by vid, and clearSettings
 * removes both properties after each test. Screens are built from the intent their host activity
 * fired, rows are found by their shown name, and listener results are captured in one-element
 * arrays. Further tests cover a URL cast's start-position seek, a late stream fetch, and a
 * Bluetooth broadcast reaching network listeners.
 */
package com.tencent.qqsports.tvproj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvenex.icsdk.common.status.BaseNetworkChangeListener;
import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.tencent.qqsports.anchor.AnchorTestSupport;
import com.tencent.qqsports.anchor.QQSportsLiveApplication;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.entity.urlmessage.UrlListVideo;
import com.lanvenex.projection.common.inter.IPlayerManager;
import com.lanvenex.projection.manager.PlayerListenerDispatcher;
import com.lanvenex.projection.manager.dlna.DlnaHelper;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKUrlMgrImpl;
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.tvproj.dlna.DlnaDeviceSearchModel;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.projection.ui.CameraActivity;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import apiserver.ApiServer;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The device list screens: a DLNA search lists the renderer, and tapping its row connects through
 * the cast controller and hands the device back to the caller; the controller then casts a video by
 * its vid, and play, pause, resume, seek, volume and stop reach the TV. The older DLNA screen that the
 * player's DLNA manager opens hands the chosen renderer back the same way; with no TV found, it says so, searches
 * again on a tap and opens the TV-code scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceListScreenTest {

    @After
    public void clearSettings() {
        // Runs after each test whether it passed or not, since a system property outlives the test
        // that set it.
        System.clearProperty(MediaController.SETTING);
        System.clearProperty(TVKUrlMgrImpl.SETTING);
    }

    /**
     * Forces a 1080 x 1920 measure and layout so the RecyclerView creates rows for the items it
     * holds now. It returns the first row whose deviceName text equals name, or null if there is
     * none.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.deviceName);
            // contentEquals compares characters with whatever CharSequence the TextView holds,
            // styled or plain.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String state(Device tv) {
        // Asks the renderer directly through the shared control point; the tests poll this for
        // PLAYING, PAUSED_PLAYBACK and STOPPED.
        return DlnaHelper.getControlPoint().getTransportState(tv, null);
    }

    private static String position(Device tv) {
        MediaController.PositionInfo info = new MediaController.PositionInfo();
        DlnaHelper.getControlPoint().getPositionInfo(tv, info);
        // The position is text, and the seek check compares it with "00:10:00" as a string, which
        // orders correctly for zero-padded hh:mm:ss values.
        return info.getRelTime();
    }

    @Test
    public void listsTheFoundRendererConnectsTheChosenOneAndControlsItsCast() throws Exception {
        // The search will find one renderer, whose friendly name Study is what the row lookups
        // wait for.
        System.setProperty(MediaController.SETTING, "uuid:tv-9|Study|Acme|X9|900|http://127.0.0.1:49160/d.xml");
        Application app = BaseTestSupport.startApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // The active network is marked as Wi-Fi, and the waitFor below holds the test until
        // NetworkEngine reports it.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TvProjDevCtrl ctrl = TvProjDevCtrl.INSTANCE;
        BaseTestSupport.waitFor(() -> NetworkEngine.getInstance().isWifi());
        // a fresh start has found no TVs yet (the list is static: earlier searches leave theirs)
        RemoteDeviceConfig.INSTANCE.getList().clear();

        // One-element array, so the listener lambda can store the chosen device through a final
        // local.
        final DeviceWrapper[] chosen = new DeviceWrapper[1];
        // Search type 2: DLNA renderers only.
        // The player starts the screen from its own activity.
        ActivityController<Activity> playerPage = Robolectric.buildActivity(Activity.class).setup();
        Activity player = playerPage.get();
        // This call only fires an intent from the player page; the screen is built from that
        // intent next, as the system would do.
        TvProjDeviceListActivity.startActivity(player, 2, device -> chosen[0] = device);
        Intent intent = shadowOf(player).getNextStartedActivity();
        ActivityController<TvProjDeviceListActivity> screen =
                Robolectric.buildActivity(TvProjDeviceListActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        // Each poll lays the list out again, until the search has delivered the Study renderer.
        BaseTestSupport.waitFor(() -> row(list, "Study") != null);

        row(list, "Study").performClick();
        // The callback can arrive after the click returns, so the test waits for it. Then the
        // controller holds the same device as its DLNA target, and the screen is finishing.
        BaseTestSupport.waitFor(() -> chosen[0] != null);
        assertEquals("Study", chosen[0].getName());
        assertEquals("Study", ctrl.getMDevice().getName());
        assertTrue(ctrl.isDlnaType());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        playerPage.pause().stop().destroy();

        // The control point's own Device for Study, used below to query the renderer without going
        // through the controller.
        Device renderer = DlnaHelper.getControlPoint().getDeviceList().stream().filter(d -> "Study".equals(d.getFriendlyName())).findFirst().get();
        // A DLNA TV gets the video's play URL, which the player SDK resolves from its vid on the media server.
        ApiServer.start(0);
        // A blank 2048-byte file is served under the vid, so the TV's current URI must be the
        // server's files path plus the vid.
        ApiServer.files().put("v0090", new byte[2048]);
        System.setProperty(TVKUrlMgrImpl.SETTING, ApiServer.baseUrl() + "/files");
        ctrl.startCast(BaseVideoInfo.newVideoInfo("v0090", null), 0,
                new LocalDefinitionInfo(new TVKNetVideoInfo.DefnInfo("hd", "hd")), null);
        // Casting is asynchronous, so each step waits for the state the renderer reports rather
        // than for the call to return.
        BaseTestSupport.waitFor(() -> "PLAYING".equals(state(renderer)));
        MediaController.MediaInfo media = new MediaController.MediaInfo();
        DlnaHelper.getControlPoint().getMediaInfo(renderer, media);
        assertEquals(ApiServer.baseUrl() + "/files/v0090", media.currentURI);

        ctrl.pause();
        BaseTestSupport.waitFor(() -> "PAUSED_PLAYBACK".equals(state(renderer)));
        ctrl.resume();
        BaseTestSupport.waitFor(() -> "PLAYING".equals(state(renderer)));
        // 600 seconds is ten minutes, so the reported position must reach at least 00:10:00.
        ctrl.seekTo(600);
        BaseTestSupport.waitFor(() -> position(renderer).compareTo("00:10:00") >= 0);
        ctrl.setVolume(30);
        // The renderer reports its volume as the text "30" once the setting lands.
        BaseTestSupport.waitFor(() -> "30".equals(DlnaHelper.getControlPoint().getVolume(renderer)));
        ctrl.stopCast();
        BaseTestSupport.waitFor(() -> "STOPPED".equals(state(renderer)));
    }

    @Test
    public void aUrlCastPlayingBeforeItsStartPositionSeeksThere() {
        final Object[] sought = new Object[1];
        // Every call on this proxy returns null; only seekTo records its first argument.
        IPlayerManager tv = (IPlayerManager) Proxy.newProxyInstance(IPlayerManager.class.getClassLoader(),
                new Class<?>[]{IPlayerManager.class}, (proxy, method, args) -> {
                    if ("seekTo".equals(method.getName())) {
                        sought[0] = args[0];
                    }
                    return null;
                });
        SingleUrlVideo clip = new SingleUrlVideo("http://127.0.0.1/clip.mp4", "Clip");
        clip.startPos = 30;
        TsVideoInfo info = new TsVideoInfo();
        info.playUrls = new UrlListVideo(clip);
        // The dispatcher is given the proxy as the player to drive for this URL list.
        PlayerListenerDispatcher.getInstance().startPlay(info, null, tv);
        info.status = "play";
        info.duration = 100;
        // A play report with duration 100 and no position set makes the dispatcher seek to the
        // clip's start position, 30.
        PlayerListenerDispatcher.getInstance().onPlayChange("play", info);
        assertEquals(30, sought[0]);
    }

    @Test
    public void aLateStreamFetchForAnEarlierCastLeavesTheNewCastsDefinitions() throws Exception {
        BaseTestSupport.startApp();
        ApiServer.start(0);
        ApiServer.files().put("v0091", new byte[16]);
        System.setProperty(TVKUrlMgrImpl.SETTING, ApiServer.baseUrl() + "/files");
        TvProjDevCtrl ctrl = TvProjDevCtrl.INSTANCE;
        LocalDefinitionInfo hd = new LocalDefinitionInfo(new TVKNetVideoInfo.DefnInfo("hd", "hd"));
        // A device is set for the first cast, which starts the stream-URL fetch for v0091.
        ctrl.setMDevice(new DeviceWrapper(2, 4, null));
        ctrl.startCast(BaseVideoInfo.newVideoInfo("v0091", null), 0, hd, null);
        // the user leaves the DLNA TV and casts another video before the first one's stream URL comes back
        ctrl.setMDevice(null);
        // Clearing the device and the definition list makes null the state that the late fetch
        // must leave alone.
        ctrl.setMDefnList(null);
        ctrl.startCast(BaseVideoInfo.newVideoInfo("v0092", null), 0, hd, null);
        // Joining every thread named TVKUrlMgr waits until each pending stream fetch, including
        // the first cast's, has returned.
        for (Thread fetch : Thread.getAllStackTraces().keySet()) {
            if ("TVKUrlMgr".equals(fetch.getName())) {
                fetch.join();
            }
        }
        // Idling the main looper runs whatever those fetches posted back before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ctrl.getMDefnList());
    }

    /**
     * Same lookup as row, but over the older screen's list by name_tv, and with no forced layout
     * pass.
     */
    private static View dlnaRow(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.name_tv);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theDlnaScreenListsTheFoundTvAndHandsTheChosenOneBack() throws Exception {
        // The search will find one renderer, named Kitchen.
        System.setProperty(MediaController.SETTING, "uuid:tv-7|Kitchen|Acme|X7|700|http://127.0.0.1:49170/k.xml");
        // what the app's projection module init (TvprojModuleService.init) sets first
        TVGlobalVars.setGlobalContext(BaseTestSupport.startApp());
        // a fresh start has found no TVs yet (the found list is static: earlier searches leave theirs)
        com.tencent.qqsports.tvproj.dlna.DlnaHelper.removeAllDevices();
        // The older screen hands back the DeviceWrapper type from the tvproj.dlna package, not the
        // projection one used above.
        final com.tencent.qqsports.tvproj.dlna.DeviceWrapper[] chosen = new com.tencent.qqsports.tvproj.dlna.DeviceWrapper[1];
        ActivityController<Activity> playerPage = Robolectric.buildActivity(Activity.class).setup();
        Activity player = playerPage.get();
        // Only onSelectDevice matters here; onCancelSelect is left empty.
        DlnaDeviceListActivity.startActivity(player, "0", new IProjSelDeviciceListener() {
            @Override
            public void onSelectDevice(com.tencent.qqsports.tvproj.dlna.DeviceWrapper device) {
                chosen[0] = device;
            }

            @Override
            public void onCancelSelect() {
            }
        });
        Intent intent = shadowOf(player).getNextStartedActivity();
        ActivityController<DlnaDeviceListActivity> screen =
                Robolectric.buildActivity(DlnaDeviceListActivity.class, intent).setup();
        ViewGroup list = screen.get().findViewById(R.id.dlna_ListView);
        BaseTestSupport.waitFor(() -> dlnaRow(list, "Kitchen") != null);

        dlnaRow(list, "Kitchen").performClick();
        // The choice is checked right after the click, with no wait.
        assertEquals("Kitchen", chosen[0].getDeviceFriendlyName());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        playerPage.pause().stop().destroy();
        // Stops the search the screen started.
        DlnaDeviceSearchModel.getInstance().stopSearch();
    }

    /** Lets the search's rounds, a second apart on the DLNA thread, run until the page says it found none. */
    private static void searchEnds(Activity page, TextView line) throws InterruptedException {
        // At most 100 steps. Each step moves the main looper 100 ms and sleeps 10 ms of real time
        // so the DLNA thread can progress, up to 10 seconds of simulated time in all.
        for (int step = 0; step < 100 && !page.getString(R.string.no_device).contentEquals(line.getText()); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Fails if the no-device message never appeared within those steps.
        assertEquals(page.getString(R.string.no_device), line.getText().toString());
    }

    @Test
    @Config(application = QQSportsLiveApplication.class)
    public void withNoTvFoundThePageSearchesAgainOnATapAndOpensTheTvCodeScan() throws Exception {
        // no TV on the local network; a signed-in user, as the scan entry asks
        System.clearProperty(MediaController.SETTING);
        AnchorTestSupport.startAgreed();
        // The finally block resets AnchorTestSupport even when an assert fails.
        try {
            AnchorTestSupport.signIn();
            com.tencent.qqsports.tvproj.dlna.DlnaHelper.removeAllDevices();
            ActivityController<DlnaDeviceListActivity> screen =
                    Robolectric.buildActivity(DlnaDeviceListActivity.class).setup().visible();
            DlnaDeviceListActivity page = screen.get();
            TextView line = page.findViewById(R.id.no_device);
            assertTrue(line.isShown());
            // The search starts as the page opens, so the line first shows the finding text and
            // later the no-device text.
            assertEquals(page.getString(R.string.finding_device), line.getText().toString());
            searchEnds(page, line);
            assertTrue(line.isShown());

            // Tapping the no-device area searches again, which puts the finding text back.
            page.findViewById(R.id.layout_no_device).performClick();
            assertEquals(page.getString(R.string.finding_device), line.getText().toString());
            searchEnds(page, line);
            View scan = page.findViewById(R.id.layout_camera);
            // After the second empty search, both the message and the scan entry are shown.
            assertTrue(line.isShown() && scan.isShown());

            // With camera permission granted, the tap starts CameraActivity, which is checked by
            // the class name in the next started intent.
            shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            scan.performClick();
            assertEquals(CameraActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            screen.pause().stop().destroy();
            DlnaDeviceSearchModel.getInstance().stopSearch();
        } finally {
            AnchorTestSupport.reset();
        }
    }

    @Test
    public void networkListenersHearThatBluetoothWasSwitchedOn() {
        Application app = BaseTestSupport.startApp();
        // The engine is initialised with the app, and the broadcast below reaches the engine's
        // listeners through it.
        NetworkEngine.getInstance().init(app);
        final boolean[] heard = new boolean[1];
        BaseNetworkChangeListener listener = new BaseNetworkChangeListener() {
            @Override
            public void onBluetoothStateChanged(boolean isEnabled) {
                heard[0] = isEnabled;
            }
        };
        NetworkEngine.getInstance().addNetworkChangeListener(listener);
        // A Bluetooth state change to STATE_ON; idling the main looper then delivers it.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is removed before the assert, so it leaves the shared engine even though
        // the flag is only checked afterwards.
        NetworkEngine.getInstance().removeNetworkChangeListener(listener);
        assertTrue(heard[0]);
    }
}
