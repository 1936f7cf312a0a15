/*
 * Covers discovery and the ordering of the device list. The first test lists three renderers
 * through the MediaController setting and waits until the search model holds all three and has
 * called the change callback. It passes them through the policy model, which merges renderers on
 * one host. Then it drops one renderer, searches again, and checks that the selected one stays
 * listed offline until removeDevice forgets it. The second test sorts hand-built wrappers without
 * any search.
 */
package com.tencent.qqsports.tvproj.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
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
        System.setProperty(MediaController.SETTING, TVS);
        Application app = BaseTestSupport.startApp();
        TVGlobalVars.setGlobalContext(app);
        DlnaDeviceSearchModel model = DlnaDeviceSearchModel.getInstance();
        // A one-element array, so the lambda can count callback calls.
        final int[] changes = {0};
        model.registerDlnaDeviceChangeCallback(() -> changes[0]++);

        model.startSearch(true);
        // Waiting on both conditions makes sure the callback fired as well as the list filling.
        BaseTestSupport.waitFor(() -> model.getDeviceListSize() == 3 && changes[0] > 0);

        String ssid = model.getCurrentWifiSsid();
        List<DeviceWrapper> shown = DlnaPolicyModel.getInstance().getDeviceListForDisplay(model.getDeviceList(), ssid);
        // Two renderers on one host are one TV: the first found stands for it.
        assertEquals(2, shown.size());
        assertTrue(names(shown).contains("Bedroom"));
        DeviceWrapper bedroom = shown.get(names(shown).indexOf("Bedroom"));
        DeviceName row = DlnaPolicyModel.getInstance().getDisplayName(bedroom);
        assertTrue(row.usable);
        // The row's subName is the fourth field of the Bedroom entry.
        assertEquals("X2", row.subName);

        // A selected TV that leaves the network stays listed, offline and not usable, after the
        // live ones.
        DlnaHelper.selectDevice(bedroom, true);
        // Cutting at the last ';' drops the Bedroom entry and keeps the two renderers on
        // 127.0.0.1.
        System.setProperty(MediaController.SETTING, TVS.substring(0, TVS.lastIndexOf(';')));
        model.startSearch(false);
        // The search list now holds the two remaining renderers; the Bedroom row shown below has
        // no Device, so it comes from the selection rather than from the search.
        BaseTestSupport.waitFor(() -> model.getDeviceListSize() == 2);
        shown = DlnaPolicyModel.getInstance().getDeviceListForDisplay(model.getDeviceList(), ssid);
        assertEquals(2, shown.size());
        DeviceWrapper last = shown.get(1);
        assertEquals("Bedroom", last.getDeviceFriendlyName());
        assertNull(last.getDevice());
        assertFalse(DlnaPolicyModel.getInstance().getDisplayName(last).usable);
        // The first row is the live merged TV, so it still has its Device.
        assertNotNull(shown.get(0).getDevice());

        // Removing it forgets the selection.
        assertTrue(DlnaHelper.removeDevice(last));
        shown = DlnaPolicyModel.getInstance().getDeviceListForDisplay(model.getDeviceList(), ssid);
        assertEquals(1, shown.size());
        model.stopSearch();
    }

    @Test
    public void sortPutsLiveTencentTvFirstAndMp4OnlyTvsAfterOthers() {
        DeviceWrapper mp4Only = new DeviceWrapper(new Device("uuid:a", "Hall", "Hisense", "H1", "1", "", "http://127.0.0.1:1/a.xml"), "wifi");
        DeviceWrapper tencent = new DeviceWrapper(new Device("uuid:b", "Study", "Acme", "tenvideo", "2", "", "http://127.0.0.1:2/b.xml"), "wifi");
        DeviceWrapper plain = new DeviceWrapper(new Device("uuid:c", "Kitchen", "Acme", "K1", "3", "", "http://127.0.0.1:3/c.xml"), "wifi");
        // Built without a Device, like the offline Bedroom row above, so it should sort last.
        DeviceWrapper offlineSelected = new DeviceWrapper(1, "uuid:d", "wifi", 1000L, 0, 0, "Garage");
        List<DeviceWrapper> devices = new ArrayList<>();
        // Added in the reverse of the expected order, so every entry has to move.
        devices.add(offlineSelected);
        devices.add(mp4Only);
        devices.add(plain);
        devices.add(tencent);

        DlnaPolicyModel.sortDeviceList(devices);

        // Expected order: Study, whose model field the policy ranks first, then the plain Kitchen,
        // then Hall, which getMediaType reports as MP4, and last the offline Garage.
        assertEquals(java.util.Arrays.asList("Study", "Kitchen", "Hall", "Garage"), names(devices));
        assertEquals(DeviceWrapper.MEDIA_TYPE_MP4, DlnaHelper.getMediaType(mp4Only));
    }
}
