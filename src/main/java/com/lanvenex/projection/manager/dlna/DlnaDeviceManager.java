/*
 * Discovers DLNA renderers through the shared UPnP media controller and keeps them in a map keyed
 * by wrapper id for the scan callback. The constructor registers a device-change listener on the
 * controller and starts the controller on a pool thread, but only when on Wi-Fi. stopScan records
 * a start time, reports a search start and calls restartSearch, which runs scheduleSearch for five
 * rounds about a second apart on a shared handler. Each added device triggers a full resync of the
 * map against the controller's current list, reporting found and lost devices, while a removed
 * device triggers a new round of searches. startScan only stores the callback.
 */
package com.lanvenex.projection.manager.dlna;

import android.os.Handler;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.status.NetworkEngine;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.projection.api.entity.DlnaDeviceInfo;
import com.lanvenex.projection.api.inter.IScanDeviceCallBack;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.manager.IDeviceManager;
import com.lanvenex.transmissionsdk.utils.DiscoveryReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class DlnaDeviceManager implements IDeviceManager {
    private static final String TAG = "DLNADeviceManager";

    /**
     * Set by stopScan; reportDiscovery uses it to time the first found device and then resets it
     * to 0, so each search reports once.
     */
    private long lastStartTime;
    private ConcurrentHashMap<String, DeviceWrapper> devices = new ConcurrentHashMap<>();
    /**
     * One reused runnable, so removeCallbacks in restartSearch can cancel whichever round is
     * pending; its searchCount carries the next round index.
     */
    private AutoSearchRunnable searchRunnable = new AutoSearchRunnable();
    private IScanDeviceCallBack callBack;
    private DeviceChangeListener changeListener = new DeviceChangeListener(){
        @Override
        public void deviceAdded(Device device) {
            // Reads the controller's whole current list rather than the device argument, so every
            // add resyncs all devices.
            List<DlnaDeviceInfo> infoList = DlnaHelper.getDevices();
            // Only the first entry of the list is reported, and only while a search start time is
            // pending.
            reportDiscovery(infoList.isEmpty() ? null : infoList.get(0));
            List<DeviceWrapper> deviceWrappers = new ArrayList<>();
            List<DeviceWrapper> lostDeviceList = new ArrayList<>();
            // A live view of the concurrent map, so the lost check may also see wrappers just put
            // by the loop above; those match deviceWrappers and stay.
            Collection<DeviceWrapper> deviceWrapperList = devices.values();
            for (DlnaDeviceInfo dlnaDeviceInfo : infoList){
                DeviceWrapper deviceWrapper = new DeviceWrapper(2, 4, dlnaDeviceInfo);
                deviceWrappers.add(deviceWrapper);
                devices.put(deviceWrapper.getId(), deviceWrapper);
                ICLog.info(TAG, "DeviceChangeListener-->deviceAdded-->"+deviceWrapper.getId()+"-->friendlyName:"+deviceWrapper.getName());
            }
            // 本次列表中不存在的旧设备视为已丢失
            for (DeviceWrapper deviceWrapper : deviceWrapperList){
                // An old wrapper whose id is missing from this pass is removed and reported lost;
                // e.g. map {A, B} and list [A] keeps A and reports B lost.
                boolean isLost = true;
                for(DeviceWrapper dw : deviceWrappers){
                    if (TextUtils.equals(deviceWrapper.getId(),dw.getId())){
                        isLost = false;
                    }
                }
                if (isLost){
                    lostDeviceList.add(deviceWrapper);
                    devices.remove(deviceWrapper.getId());
                    ICLog.info(TAG, "DeviceChangeListener-->deviceWantRemove-->"+deviceWrapper.getId()+"-->friendlyName:"+deviceWrapper.getName());
                }
            }
            if (callBack != null) {
                // Receives the whole current list each time, not just the newly added device.
                callBack.onDeviceFound(deviceWrappers);
                if (lostDeviceList.size() > 0) {
                    callBack.onDeviceLost(lostDeviceList);
                }
            }else {
                ICLog.error(TAG,"DeIScanDeviceCallBack is empty,app maybe lost "+deviceWrappers.size()+"device");
            }
        }

        @Override
        public void deviceRemoved(Device device) {
            // The map is not changed here; the removed device leaves it only on a later
            // deviceAdded resync.
            restartSearch(false);
            String deviceID = device.getUDN();
            String friendlyName = device.getFriendlyName();
            ICLog.info(TAG, "DeviceChangeListener-->deviceRemoved-->"+deviceID+"-->friendlyName:"+friendlyName);
        }

    };
    private MediaController controlPoint;

    public DlnaDeviceManager() {
        DlnaHelper.init();
        controlPoint = DlnaHelper.getControlPoint();
        controlPoint.addDeviceChangeListener(changeListener);
        // Runs on a pool thread and is skipped entirely off Wi-Fi; restartSearch only searches and
        // does not start the controller.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkEngine.getInstance().isWifi()) {
                    controlPoint.start();
                }
            }
        });
    }

    @Override
    public void stopScan() {
        // Start time that reportDiscovery subtracts to measure the time to the first device.
        lastStartTime = System.currentTimeMillis();
        DiscoveryReporter.reportSearchStart("dlna");
        restartSearch(true);
    }

    public void restartSearch(boolean needsClearDevices) {
        if (needsClearDevices) {
            // Clearing the controller's devices means the next deviceAdded resync reports every
            // known device not found again as lost.
            controlPoint.removeAllDevices();
        }
        final Handler handler = ThreadPoolUtils.getAsyncWorkThreadPublicHandler();
        // Cancels any pending round so two search chains do not run at once.
        handler.removeCallbacks(searchRunnable);
        // Off Wi-Fi nothing is scheduled and onScanStarted is not sent.
        if (NetworkEngine.getInstance().isWifi()) {
            if (null != callBack) {
                callBack.onScanStarted(2);
            }
            scheduleSearch(0);
        }
    }
    @Override
    public List<DeviceWrapper> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    @Override
    public void startScan(IScanDeviceCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Rounds 0 to 4 each send a general search, with an extra typed search at rounds 3 and 4 while
     * the map is still empty; a call with 5 only reports the scan finished, so a restart ends
     * after about five seconds.
     */
    private void scheduleSearch(int times) {
        if (times >= 5) {
            if (callBack != null){
                callBack.onScanFinished(2);
            }
            return;
        }
        // 每轮先发一次通用搜索
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                controlPoint.search();
            }
        });
        if (times == 3){
            if (!hasDevices()) {
                // 仍未发现设备时按 AVTransport 服务类型搜索
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        controlPoint.search("urn:schemas-upnp-org:service:AVTransport:1");
                    }
                });
            }
        }else if (times == 4){
            if (!hasDevices()) {
                // 仍未发现设备时按 MediaRenderer 设备类型搜索
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        controlPoint.search("urn:schemas-upnp-org:device:MediaRenderer:1");
                    }
                });
            }
        }
        ICLog.info(TAG,"search dlna devices at "+times+" times");
        // Stored on the shared runnable before posting so its run continues with the next round.
        searchRunnable.searchCount = times+1;
        final Handler handler = ThreadPoolUtils.getAsyncWorkThreadPublicHandler();
        handler.postDelayed(searchRunnable, 1000);
    }
    private boolean hasDevices(){
        // Reads the map, so the typed searches depend on deviceAdded having filled it.
        return devices.values().size() > 0;
    }


    private class AutoSearchRunnable implements Runnable{
        public int searchCount;

        @Override
        public void run() {
            scheduleSearch(searchCount);
        }
    }

    private void reportDiscovery(DlnaDeviceInfo deviceInfo) {
        // Skips when no device was found or when no search start time is pending, either because
        // no search was started or because this search already reported.
        if (deviceInfo == null || lastStartTime <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        long interval = now - lastStartTime;
        // Reset so only the first discovery after stopScan is reported; e.g. a start at 1000 ms
        // and a find at 3500 ms give an interval of 2500 ms.
        lastStartTime = 0;
        DiscoveryReporter.reportDeviceFound("dlna", interval, deviceInfo.getReportParams());
        DiscoveryReporter.reportDeviceFoundCost("dlna", interval, deviceInfo.getReportParams());
    }
}
