package com.tencent.qqsports.tvproj.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;
import com.tencent.qqsports.tvproj.pojo.ProjectionVideoInfo;

import org.cybergarage.upnp.std.av.a.a_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * DLNA discovery: the search model runs the control point on its own thread, keeps the renderers
 * it finds, and the policy model turns them into the rows the device list shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlnaSearchTest {
    private static final String TVS = "uuid:tv-1|Living room|Acme|X1|100|http://127.0.0.1:49152/a.xml;"
            + "uuid:tv-1b|Living room audio|Acme|X1|100|http://127.0.0.1:49153/b.xml;"
            + "uuid:tv-2|Bedroom|Acme|X2|200|http://localhost:49152/c.xml";

    private static List<String> names(List<DeviceWrapper> devices) {
        List<String> names = new ArrayList<>();
        for (DeviceWrapper d : devices) {
            names.add(d.getDeviceFriendlyName());
        }
        return names;
    }

    @Test
    public void searchFindsRenderersAndListsOnePerHost() throws Exception {
        System.setProperty(a_2.SETTING, TVS);
        Application app = BaseTestSupport.startApp();
        TVGlobalVars.setGlobalContext(app);
        DlnaDeviceSearchModel model = DlnaDeviceSearchModel.getInstance();
        final int[] changes = {0};
        model.registerDlnaDeviceChangeCallback(() -> changes[0]++);

        model.startSearch(true);
        BaseTestSupport.waitFor(() -> model.getDeviceListSize() == 3 && changes[0] > 0);

        String ssid = model.getCurrentWifiSsid();
        List<DeviceWrapper> shown = DlnaPolicyModel.getInstance().getDeviceListForDisplay(model.getDeviceList(), ssid);
        // Two renderers on one host are one TV: the first found stands for it.
        assertEquals(2, shown.size());
        assertTrue(names(shown).contains("Bedroom"));
        DeviceWrapper bedroom = shown.get(names(shown).indexOf("Bedroom"));
        DeviceName row = DlnaPolicyModel.getInstance().getDisplayName(bedroom);
        assertTrue(row.usable);
        assertEquals("X2", row.subName);

        // A selected TV that leaves the network stays listed, offline and not usable, after the
        // live ones.
        DlnaHelper.selectDevice(bedroom, true);
        System.setProperty(a_2.SETTING, TVS.substring(0, TVS.lastIndexOf(';')));
        model.startSearch(false);
        BaseTestSupport.waitFor(() -> model.getDeviceListSize() == 2);
        shown = DlnaPolicyModel.getInstance().getDeviceListForDisplay(model.getDeviceList(), ssid);
        assertEquals(2, shown.size());
        DeviceWrapper last = shown.get(1);
        assertEquals("Bedroom", last.getDeviceFriendlyName());
        assertNull(last.getDevice());
        assertFalse(DlnaPolicyModel.getInstance().getDisplayName(last).usable);
        assertNotNull(shown.get(0).getDevice());

        // Removing it forgets the selection.
        assertTrue(DlnaHelper.removeDevice(last));
        shown = DlnaPolicyModel.getInstance().getDeviceListForDisplay(model.getDeviceList(), ssid);
        assertEquals(1, shown.size());
        model.stopSearch();
    }

    @Test
    public void castWhoseStreamUrlCannotBeFetchedEndsInAFetchError() throws Exception {
        System.setProperty(a_2.SETTING, TVS);
        Application app = BaseTestSupport.startApp();
        TVGlobalVars.setGlobalContext(app);
        DlnaDeviceSearchModel model = DlnaDeviceSearchModel.getInstance();
        model.startSearch(false);
        BaseTestSupport.waitFor(() -> model.getDeviceListSize() == 3);

        ControlModel control = ControlModel.getInstance();
        control.setCurrentController(DlnaController.getInstance());
        List<DeviceWrapper> devices = model.getDeviceList();
        control.setPreferedDevice(devices.get(0));
        final List<Integer> states = new ArrayList<>();
        ControlListener listener = new ControlListener() {
            @Override
            public void onStateChanged(int which) {
                synchronized (states) {
                    states.add(DlnaController.getInstance().getStatus());
                }
            }

            @Override
            public void onActionDone(int which, boolean success) {
            }

            @Override
            public void quitCasting() {
            }
        };
        control.register(listener);
        ProjectionVideoInfo video = new ProjectionVideoInfo();
        video.setVid("v0012abc");

        int code = control.cast(null, null, null, video, 0, false, null);
        assertTrue(code > 0);
        // No video-info server answers here, so the cast ends in error 1 (fetching the URL).
        BaseTestSupport.waitFor(() -> DlnaController.getInstance().getStatus() == ControlModel.STATUS_ERROR);
        synchronized (states) {
            assertTrue(states.contains(ControlModel.STATUS_PREPARING));
        }
        assertEquals(ControlModel.ERROR_FETCH_URL, control.getStatusError());
        control.unregister(listener);
        model.stopSearch();
    }
}
