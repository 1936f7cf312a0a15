package com.tencent.qqsports.tvproj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.tencent.qqsports.tvproj.dlna.DlnaDeviceSearchModel;
import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;

import org.cybergarage.upnp.std.av.a.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The device list screens: a DLNA search lists the renderer, and tapping its row connects through
 * the cast controller and hands the device back to the caller; the older DLNA screen that the
 * player's DLNA manager opens hands the chosen renderer back the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceListScreenTest {

    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.deviceName);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsTheFoundRendererAndConnectsTheChosenOne() throws Exception {
        System.setProperty(a_2.SETTING, "uuid:tv-9|Study|Acme|X9|900|http://127.0.0.1:49160/d.xml");
        Application app = BaseTestSupport.startApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TvProjDevCtrl ctrl = TvProjDevCtrl.INSTANCE;
        BaseTestSupport.waitFor(() -> NetworkEngine.getInstance().isWifi());

        final DeviceWrapper[] chosen = new DeviceWrapper[1];
        // Search type 2: DLNA renderers only.
        // The player starts the screen from its own activity.
        ActivityController<Activity> playerPage = Robolectric.buildActivity(Activity.class).setup();
        Activity player = playerPage.get();
        TvProjDeviceListActivity.startActivity(player, 2, device -> chosen[0] = device);
        Intent intent = shadowOf(player).getNextStartedActivity();
        ActivityController<TvProjDeviceListActivity> screen =
                Robolectric.buildActivity(TvProjDeviceListActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler);
        BaseTestSupport.waitFor(() -> row(list, "Study") != null);

        row(list, "Study").performClick();
        BaseTestSupport.waitFor(() -> chosen[0] != null);
        assertEquals("Study", chosen[0].getName());
        assertEquals("Study", ctrl.getMDevice().getName());
        assertTrue(ctrl.isDlnaType());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        playerPage.pause().stop().destroy();
    }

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
        System.setProperty(a_2.SETTING, "uuid:tv-7|Kitchen|Acme|X7|700|http://127.0.0.1:49170/k.xml");
        // what the app's projection module init (TvprojModuleService.init) sets first
        TVGlobalVars.setGlobalContext(BaseTestSupport.startApp());
        // a fresh start has found no TVs yet (the found list is static: earlier searches leave theirs)
        com.tencent.qqsports.tvproj.dlna.DlnaHelper.removeAllDevices();
        final com.tencent.qqsports.tvproj.dlna.DeviceWrapper[] chosen = new com.tencent.qqsports.tvproj.dlna.DeviceWrapper[1];
        ActivityController<Activity> playerPage = Robolectric.buildActivity(Activity.class).setup();
        Activity player = playerPage.get();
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
        assertEquals("Kitchen", chosen[0].getDeviceFriendlyName());
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        playerPage.pause().stop().destroy();
        DlnaDeviceSearchModel.getInstance().stopSearch();
    }
}
