package com.tencent.qqsports.tvproj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.lanvenex.projection.api.ProjectionHelp;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.manager.dlna.DlnaHelper;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKUrlMgrImpl;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import org.cybergarage.upnp.e;
import org.cybergarage.upnp.std.av.a.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import apiserver.ApiServer;

/**
 * Casting with the projection SDK: a DLNA search lists the renderers, the cast controller connects
 * to the chosen one and casts a video by its vid, and play, pause, resume, seek, volume and stop
 * reach the TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastControlTest {

    private static String state(e tv) {
        return DlnaHelper.getControlPoint().a(tv, (a_2.c) null);
    }

    private static String position(e tv) {
        a_2.a_3 info = new a_2.a_3();
        DlnaHelper.getControlPoint().a(tv, info);
        return info.a();
    }

    @Test
    public void searchThenControlTheChosenTv() throws Exception {
        System.setProperty(a_2.SETTING, "uuid:tv-9|Study|Acme|X9|900|http://127.0.0.1:49160/d.xml");
        Application app = BaseTestSupport.startApp();
        // The phone is on Wi-Fi: DLNA search runs only there.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TvProjDevCtrl ctrl = TvProjDevCtrl.INSTANCE;
        // The SDK reads the network state off the main thread after init.
        BaseTestSupport.waitFor(() -> NetworkEngine.getInstance().isWifi());
        // The controller hands the SDK's scan results to the shared device list.
        final List<DeviceWrapper> found = RemoteDeviceConfig.INSTANCE.getList();
        // a fresh start has found no TVs yet (the list is static: earlier searches leave theirs)
        found.clear();
        ProjectionHelp.getInstance().search(2);
        BaseTestSupport.waitFor(() -> found.stream().anyMatch(d -> "Study".equals(d.getName())));
        DeviceWrapper tv = found.stream().filter(d -> "Study".equals(d.getName())).findFirst().get();

        ctrl.selectDevice(tv);
        assertTrue(ctrl.isDlnaType());
        e renderer = (e) DlnaHelper.getControlPoint().p().get(0);
        // A DLNA TV gets the video's play URL, which the player SDK resolves from its vid on the media server.
        ApiServer.start(0);
        ApiServer.files().put("v0090", new byte[2048]);
        System.setProperty(TVKUrlMgrImpl.SETTING, ApiServer.baseUrl() + "/files");
        ctrl.startCast(BaseVideoInfo.newVideoInfo("v0090", null), 0,
                new LocalDefinitionInfo(new TVKNetVideoInfo.DefnInfo("hd", "hd")), null);
        BaseTestSupport.waitFor(() -> "PLAYING".equals(state(renderer)));
        a_2.b media = new a_2.b();
        DlnaHelper.getControlPoint().a(renderer, media);
        assertEquals(ApiServer.baseUrl() + "/files/v0090", media.b);

        ctrl.pause();
        BaseTestSupport.waitFor(() -> "PAUSED_PLAYBACK".equals(state(renderer)));
        ctrl.resume();
        BaseTestSupport.waitFor(() -> "PLAYING".equals(state(renderer)));
        ctrl.seekTo(600);
        BaseTestSupport.waitFor(() -> position(renderer).compareTo("00:10:00") >= 0);
        ctrl.setVolume(30);
        BaseTestSupport.waitFor(() -> "30".equals(DlnaHelper.getControlPoint().j(renderer)));
        ctrl.stopCast();
        BaseTestSupport.waitFor(() -> "STOPPED".equals(state(renderer)));
    }
}
