/*
 * Keeps the DLNA discovery layer and a per-Wi-Fi cache of known devices in step. One shared
 * MediaController starts the discovery layer, runs searches and holds the change listeners. Two
 * static maps hold device-free DeviceWrapper copies keyed by udn: one across all networks, one
 * split by ssid. start() fills both maps once from DlnaDBHelper, and mergeDevices() pairs the
 * controller's live devices with their cached records. selectDevice() and removeDevice() change
 * the cache and then write the change to the database on a background task, while synchronized
 * static methods guard map access with the class lock.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.tvproj.common.TVGlobalVars;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 通过{@link MediaController} 对投屏设备进行管理
 */
public class DlnaHelper {
    private static final String TAG = "DlnaHelper";
    /**
     * Udn index over every network; mergeDevices adds a udn here only when it is absent, whereas
     * selectDevice overwrites the entry.
     */
    private static final HashMap<String, DeviceWrapper> allDevices = new HashMap<>();
    // 按ssid记录设备
    private static final HashMap<String, Map<String, DeviceWrapper>> allWiFiDevices = new HashMap<>();
    /**
     * Stays null until initDbHelper runs with a global context; every database write checks for
     * null and is skipped until then, so changes made earlier live only in memory.
     */
    private static DlnaDBHelper dbHelper;

    /**
     * The holder class defers creating the controller until first use and relies on class
     * initialization for thread safety.
     */
    private static class MediaControllerHolder {
        private static final MediaController mediaController = new MediaController();
    }

    static MediaController getMediaController() {
        return MediaControllerHolder.mediaController;
    }

    /**
     * The body runs at most once: after dbHelper is set, later calls stop at the null check. Each
     * loaded record goes into both maps, so cached selections are available before any search has
     * run.
     */
    private static synchronized void initDbHelper() {
        if (dbHelper == null && TVGlobalVars.getGlobalContext() != null) {
            dbHelper = new DlnaDBHelper();
            List<DeviceWrapper> items = dbHelper.loadAll();
            for (DeviceWrapper item : items) {
                allDevices.put(item.udn, item);
                getWiFiDevices(item.ssid).put(item.udn, item);
            }
        }
    }

    private static class DlnaHandlerThreadHolder {
        private static final HandlerThread handlerThread = new HandlerThread("DLNA");
    }

    private static HandlerThread getDlnaHandlerThread() {
        return DlnaHandlerThreadHolder.handlerThread;
    }

    private static void initHandlerThread() {
        // The isAlive check keeps a second call from starting the same thread again.
        if (!getDlnaHandlerThread().isAlive()) {
            getDlnaHandlerThread().start();
        }
    }

    public static void stop() {
        MediaController manager = getMediaController();
        boolean result = manager.stop();
        manager.stop();
        Loger.d(TAG, "stop(), stopResult=" + result);
    }

    /**
     * Loads the database cache before starting the controller, so the first mergeDevices call
     * already sees stored devices.
     */
    public static boolean start() {
        initDbHelper();
        MediaController manager = getMediaController();
        boolean result = manager.start();
        Loger.d(TAG, "-->start(), startResult=" + result);
        return result;
    }

    public static void removeAllDevices() {
        MediaController manager = getMediaController();
        manager.removeAllDevices();
    }

    public static void search() {
        MediaController manager = getMediaController();
        manager.search();
    }

    public static int getDeviceListSize() {
        MediaController manager = getMediaController();
        DeviceList devices = manager.getDeviceList();
        // A null list from the controller counts as empty.
        return devices != null ? devices.size() : 0;
    }

    /**
     * 所有发现的设备,含可能已不可用的设备
     *
     * @param ssid 当前wifi ssid
     * @return 当前设备列表
     */
    public static List<DeviceWrapper> getDeviceList(String ssid) {
        MediaController manager = getMediaController();
        DeviceList devices = manager.getDeviceList();
        // Goes through mergeDevices, so asking for the list also creates and queues records for
        // devices not yet cached on this ssid.
        return mergeDevices(devices, ssid);
    }


    public static void addDeviceChangeListener(DeviceChangeListener listener) {
        if (listener != null) {
            MediaController manager = getMediaController();
            manager.addDeviceChangeListener(listener);
        }
    }

    public static void removeDeviceChangeListener(DeviceChangeListener listener) {
        if (listener != null) {
            MediaController manager = getMediaController();
            manager.removeDeviceChangeListener(listener);
        }
    }

    /**
     * Starts the thread on first use; HandlerThread.getLooper waits until the thread's looper is
     * ready.
     */
    static Looper getDlnaThreadLooper() {
        initHandlerThread();
        return getDlnaHandlerThread().getLooper();
    }

    /**
     * Returns one wrapper per live device, each holding its Device, while the caches only ever
     * hold copies made by copyWithoutDevice. Example: three devices arrive and one is unknown on
     * this ssid, so three wrappers are returned and one record is queued for the database. Null or
     * empty input returns an empty list.
     */
    static synchronized List<DeviceWrapper> mergeDevices(DeviceList devices, String ssid) {
        List<DeviceWrapper> mergedDevices = new ArrayList<>();
        Loger.i(TAG, "mergeDevices(), render devices: " + devices + ", ssid=" + ssid);
        if (devices == null || devices.size() == 0) {
            // do nothing
        } else {
            int size = devices.size();
            List<DeviceWrapper> tempDb = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Device device = devices.getDevice(i);
                String udn = DeviceWrapper.makeUdn(device);
                // The lookup is per ssid, so a udn already known on another network is treated as
                // new here.
                Map<String, DeviceWrapper> cachedDevices = getWiFiDevices(ssid);
                DeviceWrapper cachedDevice = cachedDevices.get(udn);
                DeviceWrapper wrapper = null;
                if (cachedDevice == null) { // 非之前的wifi/第一次出现在wifi
                    wrapper = new DeviceWrapper(device, ssid);
                    // The cache keeps a copy without the Device, while the caller gets the wrapper
                    // that holds it.
                    cachedDevice = wrapper.copyWithoutDevice();
                    tempDb.add(cachedDevice);
                    cachedDevices.put(udn, cachedDevice);
                    if (allDevices.get(udn) == null) {
                        allDevices.put(udn, cachedDevice);
                    }
                } else {
                    // Copying the cached record keeps its stored fields, such as the selected
                    // time, and attaches the current Device without touching the cache.
                    wrapper = cachedDevice.copyWithoutDevice();
                    wrapper.setDevice(device);
                }
                mergedDevices.add(wrapper);
            }
            if (tempDb.size() > 0) {
                // tempDb is local to this call and not changed afterwards, so the background write
                // covers only the records first seen in this call.
                AsyncOperationUtil.asyncOperation(() -> {
                    if (dbHelper != null) {
                        dbHelper.update(tempDb);
                    }
                });
            }
        }
        return mergedDevices;
    }

    static int getMediaType(DeviceWrapper device) {
        int mediaType = DlnaPolicyModel.getInstance().getDeviceSupportMediaType(device);
        // The policy returns 0 for an unlisted device, and then the wrapper's own media type is
        // used; a listed device gets the policy value 2.
        return mediaType == 0 ? device.getMediaType() : mediaType;
    }

    /**
     * Counts only cached records whose selected time is above 0; these are device-free copies, so
     * they can include devices not found in the current search.
     */
    static synchronized List<DeviceWrapper> getSelectedDeviceList(String ssid) {
        List<DeviceWrapper> selectedDevices = new ArrayList<>();
        Map<String, DeviceWrapper> devicesMap = getWiFiDevices(ssid);
        if (devicesMap.size() > 0) {
            Collection<DeviceWrapper> devices = devicesMap.values();
            for (DeviceWrapper device : devices) {
                if (device.getSelectedTime() > 0) {
                    selectedDevices.add(device);
                }
            }
        }
        Loger.d(TAG, "<--getSelectedDeviceList(), ssid=" + ssid + ", size=" + selectedDevices.size());
        return selectedDevices;
    }

    /**
     * Creates and stores an empty map on a miss, so callers never get null; a null ssid is a valid
     * HashMap key and gets its own bucket.
     */
    private static synchronized Map<String, DeviceWrapper> getWiFiDevices(String ssid) {
        Map<String, DeviceWrapper> devices = allWiFiDevices.get(ssid);
        Loger.d(TAG, "ssid: " + ssid + ", devices: " + devices);
        if (devices == null) {
            devices = new HashMap<>();
            allWiFiDevices.put(ssid, devices);
        }
        return devices;
    }

    static synchronized void selectDevice(DeviceWrapper deviceWrapper, boolean isSelected) {
        Map<String, DeviceWrapper> devicesMap = getWiFiDevices(deviceWrapper.ssid);
        DeviceWrapper device = devicesMap.get(deviceWrapper.udn);
        // A wrapper unknown on its ssid is cached first, so selection also works for a device that
        // never went through mergeDevices.
        if (device == null) {
            device = deviceWrapper.copyWithoutDevice();
            devicesMap.put(deviceWrapper.udn, device);
            allDevices.put(deviceWrapper.udn, device);
        }
        device.setSelected(isSelected);
        // Both the cached copy and the caller's wrapper are marked, because they are separate
        // objects.
        deviceWrapper.setSelected(isSelected);
        final List<DeviceWrapper> devices = new ArrayList<DeviceWrapper>(1);
        devices.add(device);
        AsyncOperationUtil.asyncOperation(() -> {
            if (dbHelper != null) {
                dbHelper.update(devices);
            }
        });
    }

    /**
     * Returns false only for null input and true otherwise, even when the udn was not cached; only
     * the wrapper's own ssid map is cleared, along with the global index and the database row.
     */
    public static synchronized boolean removeDevice(final DeviceWrapper deviceWrapper) {
        if (deviceWrapper != null) {
            allDevices.remove(deviceWrapper.udn);
            getWiFiDevices(deviceWrapper.ssid).remove(deviceWrapper.udn);
            AsyncOperationUtil.asyncOperation(() -> {
                if (dbHelper != null) {
                    dbHelper.remove(deviceWrapper);
                }
            });
            return true;
        }
        return false;
    }
}
