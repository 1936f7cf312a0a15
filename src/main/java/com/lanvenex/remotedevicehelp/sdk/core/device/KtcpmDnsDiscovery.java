/*
 * Finds devices on the local network that advertise one fixed DNS-SD service type through JmDNS,
 * and tracks which ones are still present. start and stop post their work to a shared async
 * handler, which also runs loopTask every 15 s. Each cycle first drops devices not resolved since
 * the previous cycle, then re-registers this object as the service listener. JmDNS callbacks add
 * or refresh devices in the concurrent map and reset their counters. New or refreshed devices are
 * reported through onDeviceFound, and lost ones through onResult.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.remotedevicehelp.sdk.core.IScanTaskCallBack;
import com.lanvenex.transmissionsdk.api.model.Business;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;
import javax.jmdns.impl.util.ByteWrangler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基于jmdns搜索
 */
public class KtcpmDnsDiscovery implements ServiceListener {

    /**
     * 保留记录设备发现次数和指定设备
     */
    public static class Device4mDns {

        /**
         * The found counter counts loop cycles since this device was last resolved.
         * checkDeviceTimeOut drops the device once the counter reaches 1.
         */
        public DeviceInfo deviceInfo;

        /**
         * 搜索次数
         */
        public int findNumber;

        public Device4mDns(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public String getName() {
            return deviceInfo.getName();
        }
    }

    private static final String TAG = "KtcpmDnsDiscovery";

    private JmDNS jmDns;

    /**
     * Entries are read with getDeviceKey but stored under Device4mDns.getName(). The map is
     * concurrent because JmDNS callbacks and the async handler both touch it.
     */
    private ConcurrentHashMap<String, Device4mDns> devices = new ConcurrentHashMap<>();

    private IScanTaskCallBack callback;

    /**
     * 单位是次数，也就是有多少个15s
     * -1表示非定时模式
     */
    private int remainingLoops = -1;

    //轮询搜索
    private Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            ICLog.i(TAG, "=== Loop ===");
            // Timeouts are checked before the counters go up, so a device gets one full cycle to
            // be resolved again. For example, a device resolved at 0 s has its counter at 0 when
            // checked at 15 s and is then raised to 1. If it is not resolved again before 30 s, it
            // is removed at 30 s.
            checkDeviceTimeOut();

            if (jmDns != null) {
                Iterator<Device4mDns> iterator = devices.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().findNumber++;
                }

                // Removing and adding the listener again starts a fresh lookup for the service
                // type, so devices still present can be resolved again and reset their counters.
                jmDns.removeServiceListener(getServiceType(), listener);
                jmDns.addServiceListener(getServiceType(), listener);

                // A value of -1 never ends the loop. Any other value counts down by one per cycle,
                // and the loop ends once it reaches 0 or below.
                if (remainingLoops <= 0 && remainingLoops != -1) {
                    ICLog.i(TAG, "Loop search terminal time:" + remainingLoops);
                    closeJmDns();
                    callback.onFinish();
                } else {
                    ThreadPoolUtils.getAsyncWorkThreadPublicHandler().postDelayed(loopTask, 15_000L);
                    if (remainingLoops != -1) {
                        remainingLoops--;
                    }
                }
            } else {
                // Nothing is rescheduled here, so a failed JmDNS creation stops the loop until
                // start is called again.
                ICLog.e(TAG, "Loop err,check jmdns");
            }
        }
    };

    private ServiceListener listener = this;
    private String host;

    public KtcpmDnsDiscovery(IScanTaskCallBack callback) {
        this.callback = callback;
    }

    /**
     * The body runs later on the async handler, so this method returns before discovery has
     * actually restarted.
     */
    public synchronized void start(String host) {
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(new Runnable() {
            @Override
            public void run() {

                KtcpmDnsDiscovery.this.host = host;
                remainingLoops = -1;

                // Any earlier JmDNS instance is closed first, because initJmDns creates a new one
                // only when the field is null.
                closeJmDns();

                initJmDns();

                // Removing any pending loopTask before posting keeps only one loop running when
                // start is called repeatedly.
                ThreadPoolUtils.getAsyncWorkThreadPublicHandler().removeCallbacks(loopTask);
                ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(loopTask);
                ICLog.i(TAG, "=== start end====");
            }
        });
    }

    private void initJmDns() {
        if (jmDns == null) {
            try {
                // An empty host lets JmDNS choose the interface. Otherwise it binds to the address
                // the host resolves to. On IOException the field stays null.
                if (!TextUtils.isEmpty(host)) {
                    jmDns = JmDNS.create(InetAddress.getByName(host));
                } else {
                    jmDns = JmDNS.create();
                }
            } catch (IOException e) {
                ICLog.i(TAG, "create jmdns fail");
            }
        }
    }

    public synchronized void stop() {
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(new Runnable() {
            @Override
            public void run() {
                ThreadPoolUtils.getAsyncWorkThreadPublicHandler().removeCallbacks(loopTask);
                // Devices are cleared before closeJmDns, so no timeout reports are sent for them.
                // onFinish is still called.
                devices.clear();
                closeJmDns();
                callback.onFinish();
                ICLog.i(TAG, "=== stop end====");
            }
        });
    }

    private void closeJmDns() {
        // The field is read once into a local, so the null check and the calls after it use the
        // same instance even if the field changes meanwhile.
        JmDNS jmDns = this.jmDns;
        if (jmDns != null) {
            jmDns.removeServiceListener(getServiceType(), listener);
            Iterator<Device4mDns> iterator = devices.values().iterator();
            while (iterator.hasNext()) {
                // Counters are reset so a restart does not time out devices that were counted up
                // under the old instance.
                iterator.next().findNumber = 0;
            }
            try {
                jmDns.close();
            } catch (Exception e) {
                ICLog.d(TAG, "close Exception:"+e.getMessage());
            }

        }

        // The field is cleared even when close throws, so initJmDns will always create a new
        // instance.
        this.jmDns = null;
    }

    public String getServiceType() {
        return "_ktcp-remote._tcp.local.";
    }

    @Override
    public void serviceAdded(ServiceEvent serviceEvent) {
        JmDNS jmDns = this.jmDns;
        if (jmDns != null) {
            // The last argument asks for a single, non-persistent resolution; results arrive
            // through serviceResolved.
            jmDns.requestServiceInfo(serviceEvent.getType(), serviceEvent.getName(), false);
        }
    }

    @Override
    public void serviceRemoved(ServiceEvent serviceEvent) {
        if (!TextUtils.isEmpty(serviceEvent.getName())) {
            Device4mDns device = findDevice(serviceEvent.getName());
            if (device != null) {
                // This removal reports a single DeviceInfo at once, unlike checkDeviceTimeOut,
                // which reports a list.
                devices.remove(device.getName());
                callback.onResult(device.deviceInfo);
            }
        }
    }

    @Override
    public void serviceResolved(ServiceEvent serviceEvent) {
        ICLog.i(TAG, "serviceResolved " + serviceEvent.toString());
        DeviceInfo deviceInfo = eventToDevice(serviceEvent);

        if (validityCheck(deviceInfo)) {
            String key = getDeviceKey(deviceInfo);
            Device4mDns device4mDns = devices.get(key);
            if (device4mDns == null) {
                device4mDns = new Device4mDns(deviceInfo);
                devices.put(device4mDns.getName(), device4mDns);
            } else {
                // An existing entry keeps its object and only has its fields updated, so
                // references already handed to the callback stay current.
                device4mDns.deviceInfo.update(deviceInfo);
            }
            callback.onDeviceFound(device4mDns.deviceInfo);
            // The counter is reset after every successful resolve, which keeps the device alive
            // through the next timeout check.
            device4mDns.findNumber = 0;
        } else {
            ICLog.i(TAG, "serviceResolved validityCheck " + deviceInfo.name + " " + deviceInfo.ipAddr + ":" + deviceInfo.port);
        }
    }

    /**
     * 移除自上一轮以来未再次发现的设备并回调
     */
    private void checkDeviceTimeOut() {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        for (Map.Entry<String, Device4mDns> entry : devices.entrySet()) {
            Device4mDns device4mDns = entry.getValue();
            if (device4mDns.findNumber >= 1) {
                ICLog.i(TAG, "checkDeviceTimeOut name:" + device4mDns.deviceInfo.name + " findNumber:" + device4mDns.findNumber);
                // Removing entries while iterating is allowed on a ConcurrentHashMap's weakly
                // consistent iterator. All devices removed in one cycle are sent in a single
                // callback.
                devices.remove(entry.getKey());
                deviceInfos.add(entry.getValue().deviceInfo);
            }
        }

        if (deviceInfos.size() > 0) {
            callback.onResult(deviceInfos);
        }
    }

    private DeviceInfo eventToDevice(ServiceEvent serviceEvent) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.isInstallApp = true;
        deviceInfo.name = serviceEvent.getName();

        // Without resolved info only the name is filled in. validityCheck will still accept it
        // because the port stays at its default.
        if (serviceEvent.getInfo() == null) {
            return deviceInfo;
        }

        if (serviceEvent.getInfo().getInet4Addresses() != null
                && serviceEvent.getInfo().getInet4Addresses().length > 0) {
            // The first IPv4 address is preferred. Otherwise it falls back to the service's host
            // address.
            deviceInfo.ipAddr = serviceEvent.getInfo().getInet4Addresses()[0].getHostAddress();
        } else {
            deviceInfo.ipAddr = serviceEvent.getInfo().getHostAddress();
        }
        deviceInfo.port = serviceEvent.getInfo().getPort();

        if (serviceEvent.getInfo().getTextBytes() == null) {
            return deviceInfo;
        }

        Map<String, byte[]> texts = new HashMap<>();
        try {
            // Any parse failure below, such as bad JSON or a non-numeric "ver", stops reading the
            // remaining TXT keys but keeps fields already set. HashMap order is undefined, so
            // which keys were read before the failure can vary.
            ByteWrangler.readProperties(texts, serviceEvent.getInfo().getTextBytes());
            Iterator<Map.Entry<String, byte[]>> iterator = texts.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, byte[]> entry = iterator.next();
                if (TextUtils.equals("guid", entry.getKey())) {
                    deviceInfo.guid = ByteWrangler.readUTF(entry.getValue());
                } else if (TextUtils.equals("bu", entry.getKey())) {
                    String businessJson = ByteWrangler.readUTF(entry.getValue());
                    // "bu" holds a JSON object whose "i_business" array lists entries with
                    // "i_type" and "i_v". A later entry with the same type replaces an earlier
                    // one.
                    JSONArray jsonArray = new JSONObject(businessJson).getJSONArray("i_business");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        Business business = new Business();
                        business.type = jsonObject.optString("i_type");
                        business.version = jsonObject.optInt("i_v");
                        deviceInfo.businesses.put(business.type, business);
                    }
                }  else if (TextUtils.equals("port", entry.getKey())) {
                    // The TXT "port" is used only when the resolved service port is 0 or less.
                    if (deviceInfo.port <= 0) {
                        deviceInfo.port = Integer.valueOf(ByteWrangler.readUTF(entry.getValue()));
                    }
                }  else if (TextUtils.equals("ver", entry.getKey())) {
                    deviceInfo.ver = Integer.valueOf(ByteWrangler.readUTF(entry.getValue()));
                }  else if (TextUtils.equals("si", entry.getKey())) {
                    deviceInfo.si = ByteWrangler.readUTF(entry.getValue());
                }
            }
        } catch (Exception e) {
            ICLog.e(TAG, "eventToDevice fail:"+e.getMessage());
        }
        return deviceInfo;
    }

    public String getDeviceKey(DeviceInfo deviceInfo) {
        //名字唯一
        return deviceInfo.name;
    }

    private Device4mDns findDevice(String name) {
        Iterator<Device4mDns> iterator = devices.values().iterator();
        while (iterator.hasNext()) {
            Device4mDns device = iterator.next();
            if (TextUtils.equals(name, device.deviceInfo.name)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 根据端口判断是否有效
     */
    private boolean validityCheck(DeviceInfo deviceInfo) {
        // Only a resolved port of exactly 19261 is rejected. Every other port, including an unset
        // one, passes.
        if (deviceInfo.port == 19261) {
            return false;
        }

        return true;
    }
}
