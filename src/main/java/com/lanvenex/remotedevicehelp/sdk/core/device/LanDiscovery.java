/*
 * Finds LAN devices for the app through two sources, the dnsDiscovery component and the LanScan
 * IP/port scan, both built with this object as their callback. Each device reaches onDeviceFound
 * and must pass the ver/si trust check. A device that already carries businesses is merged into
 * devices and reported at once. An unknown device without businesses is parked in pendingDevices
 * and probed over wssClient: the connect result sends a request, and the "connect" reply supplies
 * guid, name, qua and businesses before the device is stored, reported and disconnected. Listeners
 * registered with addCallback receive every event, and startSearch begins each round.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device;

import android.text.TextUtils;

import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.config.CommonConfigManager;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.remotedevicehelp.sdk.core.IScanTaskCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.device.scan.LanScan;
import com.lanvenex.remotedevicehelp.sdk.utils.NetworkUtils;
import com.lanvenex.transmissionsdk.api.model.Business;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;
import com.lanvenex.transmissionsdk.auth.AuthHelper;
import com.lanvenex.transmissionsdk.connect.IOnConnectedListener;
import com.lanvenex.transmissionsdk.connect.IOnMessageListener;
import com.lanvenex.transmissionsdk.connect.LanWssClientManager;
import com.lanvenex.transmissionsdk.utils.DiscoveryReporter;
import com.lanvenex.transmissionsdk.utils.TMReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现lan设备
 */
public class LanDiscovery implements IScanTaskCallBack<ArrayList<DeviceInfo>>, IOnConnectedListener, IOnMessageListener {

    /**
     * Because LanScan is built with this as its callback, the devices it scans come back through
     * onDeviceFound; StopTask reaches this field directly.
     */
    LanScan lanScan;
    /**
     * Confirmed devices that have been handed to listeners. Copy-on-write lists let scan threads
     * add entries while other threads iterate, and StopTask clears this list.
     */
    CopyOnWriteArrayList<DeviceInfo> devices = new CopyOnWriteArrayList<>();
    /**
     * Devices waiting for a "connect" reply. An entry is added just before wssClient.connect and
     * removed in onDisconnected.
     */
    CopyOnWriteArrayList<DeviceInfo> pendingDevices = new CopyOnWriteArrayList<>();
    /**
     * Listeners for every event; addCallback refuses an instance that is already registered.
     */
    private CopyOnWriteArrayList<IScanTaskCallBack<ArrayList<DeviceInfo>>> callbacks = new CopyOnWriteArrayList<>();
    private LanWssClientManager wssClient;
    KtcpmDnsDiscovery dnsDiscovery;
    /**
     * Set by startSearch and reset to 0 once the first trusted device is timed, so each search
     * reports one discovery time.
     */
    private long searchStartTime;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class HOLDER {
        private static final LanDiscovery instance = new LanDiscovery();
    }

    /**
     * Listeners are attached to wssClient here, before any connect can happen, so no connect
     * result or reply is missed.
     */
    private LanDiscovery() {
        dnsDiscovery = new KtcpmDnsDiscovery(this);
        wssClient = new LanWssClientManager();
        wssClient.setConnectedListener(this);
        wssClient.setMessageListener(this);
        lanScan = new LanScan(this);
    }

    public static LanDiscovery getInstance() {
        return HOLDER.instance;
    }

    public void addCallback(IScanTaskCallBack<ArrayList<DeviceInfo>> callBack) {
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    /**
     * The IP address is read on the caller's thread and the scan runs on a pool thread, so this
     * returns immediately. With neither Wi-Fi nor Ethernet connected, listeners get error -1000
     * and nothing starts.
     */
    public void startSearch() {
        searchStartTime = System.currentTimeMillis();
        DiscoveryReporter.reportStart("lan");
        String ip = NetworkUtils.getIpAddress();
        final boolean isDisconnected = !NetworkUtils.isWifiConnected(AppContext.get()) && !NetworkUtils.isEthernetConnected(AppContext.get());
        if (isDisconnected) {
            ICLog.warn("LanDiscovery", "lan search fail " + NetworkUtils.getNetworkTypeName(AppContext.get()) + " ip:" + ip);
            notifyScanError(-1000);
            return;
        }
        ThreadPoolUtils.execute(() -> startScan(ip));
    }

    private void startScan(String ip) {
        ICLog.info("LanDiscovery", "start, ip:" + ip);

        // DNS discovery always starts; the IP scan starts only when isScanModeOpen allows it.
        dnsDiscovery.start(ip);
        if (isScanModeOpen()) {
            lanScan.startScan();
        }
    }

    /**
     * Example: an empty config or unparsable JSON returns true. {"ip_scan":1} returns true. {}
     * returns false, because optInt yields 0 for a missing key.
     */
    private boolean isScanModeOpen() {
        String config = CommonConfigManager.getString("projection_discovery_config", "");
        ICLog.info("LanDiscovery", "isScanModeOpen, " + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                final JSONObject jsonObject = new JSONObject(config);
                return jsonObject.optInt("ip_scan") != 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        // Untrusted devices are dropped before timing, so a rejected device does not use up the
        // first-device time report.
        if (!isDeviceTrusted(deviceInfo)) {
            return;
        }
        reportDiscoveryTime(deviceInfo);
        deviceInfo.isInstallApp = true;
        DeviceInfo old = findMatchingDevice(devices, deviceInfo);
        // A device with no businesses needs the connect handshake to learn them, but only when it
        // is not known yet; a known device is updated in place either way.
        boolean isNeedUpdate = hasNoBusinesses(deviceInfo);
        ICLog.info("LanDiscovery", "onDeviceFound:" + deviceInfo.toSimpleString() + " isNeedUpdate:" + isNeedUpdate + " has old:" + (old != null));
        if (isNeedUpdate && old == null) {
            // A device already pending is skipped, so repeat sightings during a handshake open no
            // second connection.
            if (findMatchingDevice(pendingDevices, deviceInfo) == null) {
                // A new connection is opened only while the count returned by
                // removeClearedReferences is below 10; otherwise the sighting is logged and
                // dropped, and a later sighting can retry.
                int clear = wssClient.removeClearedReferences();
                if(clear < 10){
                    // Added before connecting so a repeat sighting that arrives during the connect
                    // already finds it pending.
                    pendingDevices.add(deviceInfo);
                    wssClient.connect(deviceInfo);
                }else{
                    ICLog.warn("LanDiscovery", "onDeviceFound update device too much,ignore");
                }

            }
        } else {
            if (old == null) {
                addOrUpdateDevice(devices, deviceInfo);
                reportDeviceFound(deviceInfo);
            } else {
                old.update(deviceInfo);
                // The stored instance is reported, so listeners get the merged object rather than
                // the new sighting.
                reportDeviceFound(old);
            }
        }
    }

    /**
     * onResult, onFinish, onError and onStart pass the scanner's events on unchanged to every
     * listener.
     */
    @Override
    public void onResult(ArrayList<DeviceInfo> deviceList) {
        notifyDevicesFound(deviceList);
    }

    @Override
    public void onFinish() {
        notifyScanFinished();
    }

    @Override
    public void onError(int error) {
        notifyScanError(error);
    }

    @Override
    public void onStart() {
        notifyScanStart();
    }

    @Override
    public void onConnectResult(DeviceInfo deviceInfo, TransmissionException error) {
        // Sends the request whose reply onMessage waits for.
        connectDevice(deviceInfo);
    }

    @Override
    public void onDisconnected(DeviceInfo deviceInfo) {
        // Dropping the pending entry lets a device whose handshake ended without a reply be probed
        // again on its next sighting. A device that did reply is in devices by then, so it takes
        // the update path instead.
        removeDevice(pendingDevices, deviceInfo);
    }

    @Override
    public void onMessage(DeviceInfo from, TmReplyMessage message, TransmissionException e) {
        // Only "connect" replies matter here; any other command is ignored and the link stays
        // open.
        boolean isConnectReply = TextUtils.equals(message.head.cmd, "connect");
        if (isConnectReply) {
            ICLog.info("LanDiscovery", "onMessage " + from.ipAddr + ":" + from.port + " msg:" + message.toString());
            // A fresh object keyed by the sender's ip and port is filled from the reply.
            // addOrUpdateDevice then merges it into an entry that matches by ip and port or by id.
            DeviceInfo newDevice = new DeviceInfo();
            newDevice.ipAddr = from.ipAddr;
            newDevice.port = from.port;

            applyReplyMessage(newDevice, message);
            addOrUpdateDevice(devices, newDevice);
            reportDeviceFound(newDevice);
            // The pending entry is not touched here; it goes when the disconnect reaches
            // onDisconnected.
            wssClient.disconnect(from);
        }
    }

    public ArrayList<DeviceInfo> getDevices() {
        // Returns a snapshot copy, so callers can change it without affecting the stored list.
        ArrayList<DeviceInfo> list = new ArrayList<>();
        list.addAll(devices);
        return list;
    }

    private void connectDevice(DeviceInfo deviceInfo) {
        wssClient.sendMessage(deviceInfo, new ConnectTmMessage());
    }

    /**
     * si校验
     *
     * @return true 校验通过， false校验不通过
     */
    private boolean verifySecurityIndex(DeviceInfo info) {
        // The signature is recomputed from name, ip, and port and ver turned into strings, for
        // example port 11111 becomes "11111". A null si never equals the result, so it fails.
        String si = AuthHelper.generateSignature(info.name, info.ipAddr, info.port + "", info.ver + "");
        if (TextUtils.equals(info.si, si)) {
            return true;
        } else {
            ICLog.warn("LanDiscovery", "securityIndentifyfail," + info.name + " " + info.ipAddr + ":" + info.port + " si:" + info.si);
            return false;
        }
    }

    /**
     * 通过版本号和si校验判断设备是否可信任
     * 版本号 < 20，不校验签名，直接通过；版本号 >= 20，验证 si 字段
     *
     * @return true 可信任，false 不可信任
     */
    private boolean isDeviceTrusted(DeviceInfo info) {
        if (info.ver < 20) {
            return true;
        }
        return verifySecurityIndex(info);
    }

    /**
     * When an entry matches, the first stored instance is kept and updated, so references to it
     * that listeners hold stay the same object.
     */
    private void addOrUpdateDevice(CopyOnWriteArrayList<DeviceInfo> deviceList, DeviceInfo deviceInfo) {
        DeviceInfo old = findMatchingDevice(deviceList, deviceInfo);
        if (old != null) {
            old.update(deviceInfo);
        } else {
            deviceList.add(deviceInfo);
        }
    }

    private void removeDevice(CopyOnWriteArrayList<DeviceInfo> deviceList, DeviceInfo deviceInfo) {
        if (deviceList == null || deviceInfo == null) {
            return;
        }
        // Every match is removed, not only the first. Iterating a copy-on-write snapshot allows
        // removal inside the loop.
        for (DeviceInfo old : deviceList) {
            if (isSameDevice(old, deviceInfo)) {
                deviceList.remove(old);
            }
        }
    }

    private DeviceInfo findMatchingDevice(CopyOnWriteArrayList<DeviceInfo> deviceList, DeviceInfo deviceInfo) {
        for (DeviceInfo old : deviceList) {
            if (isSameDevice(old, deviceInfo)) {
                return old;
            }
        }
        return null;
    }

    private boolean isSameDevice(DeviceInfo old, DeviceInfo deviceInfo) {
        boolean isSameIpPort = false;
        boolean isSameId = false;
        if (old == null || deviceInfo == null) {
            return false;
        }
        isSameIpPort = TextUtils.equals(old.ipAddr, deviceInfo.ipAddr) && old.port == deviceInfo.port;
        if (!TextUtils.isEmpty(old.getId())) {
            isSameId = TextUtils.equals(old.getId(), deviceInfo.getId());
        }
        if (isSameIpPort || isSameId) {
            return true;
        }
        return false;
    }

    private boolean hasNoBusinesses(DeviceInfo deviceInfo) {
        return deviceInfo.businesses == null || deviceInfo.businesses.size() <= 0;
    }

    private void applyReplyMessage(DeviceInfo device, TmReplyMessage message) {
        // These three fields are set before the array is read, so they survive a missing
        // "i_business" array, which getJSONArray reports as JSONException.
        device.guid = message.getString("guid");
        device.name = message.getString("name");
        device.qua = message.getString("qua");
        try {
            JSONArray deviceBusiness = message.body.getJSONArray("i_business");
            for (int i = 0; i < deviceBusiness.length(); i++) {
                // Entries that are not objects are skipped. Example: [{"i_type":"x","i_v":3}] sets
                // or creates businesses["x"] with version 3, and a missing "i_v" gives 0.
                JSONObject jsonObject = deviceBusiness.optJSONObject(i);
                if (jsonObject != null) {
                    String type = jsonObject.optString("i_type");
                    int ver = jsonObject.optInt("i_v");
                    Business business = device.businesses.get(type);
                    if (business != null) {
                        business.version = ver;
                    } else {
                        business = new Business();
                        business.type = type;
                        business.version = ver;
                        device.businesses.put(business.type, business);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyScanError(int error) {
        // The failure is reported once, before the listeners run.
        DiscoveryReporter.reportFailure("lan", error, (String) null);
        for (IScanTaskCallBack<ArrayList<DeviceInfo>> callback : callbacks) {
            callback.onError(error);
        }
    }

    private void notifyScanFinished() {
        for (IScanTaskCallBack<ArrayList<DeviceInfo>> callback : callbacks) {
            callback.onFinish();
        }
    }

    private void notifyScanStart() {
        for (IScanTaskCallBack<ArrayList<DeviceInfo>> callback : callbacks) {
            callback.onStart();
        }
    }

    private void notifyDevicesFound(ArrayList<DeviceInfo> deviceList) {
        for (IScanTaskCallBack<ArrayList<DeviceInfo>> callback : callbacks) {
            callback.onResult(deviceList);
        }
    }

    // 找到设备时上报，并回调给所有监听者
    private void reportDeviceFound(DeviceInfo deviceInfo) {
        Map<String, String> map = new HashMap<>(4);
        // A null id or name is sent as an empty string.
        map.put("tvguid", deviceInfo.getId() != null ? deviceInfo.getId() : "");
        map.put("name", deviceInfo.getName() != null ? deviceInfo.getName() : "");
        TMReport.report("t_remote_found_devices_apk", map);
        for (IScanTaskCallBack<ArrayList<DeviceInfo>> callback : callbacks) {
            callback.onDeviceFound(deviceInfo);
        }
    }

    /**
     * Example: a search started at time T whose first trusted device arrives at T+1500 reports
     * 1500 ms, in both the full and lite forms. Later devices report nothing because the start
     * time is then 0, and so does any device found without startSearch having run.
     */
    private void reportDiscoveryTime(DeviceInfo device) {
        if (device != null && searchStartTime > 0) {
            long time = System.currentTimeMillis() - searchStartTime;
            searchStartTime = 0;
            DiscoveryReporter.reportSuccess("lan", time, device.getReportParams());
            DiscoveryReporter.reportSuccessLite("lan", time, device.getReportParams());
        }
    }
}
