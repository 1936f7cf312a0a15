/*
 * Tracks TV devices found over LAN and WAN in one map keyed by device id, using link types 1, 2
 * and 3 to record how each device was reached. LAN discovery reports through lanCallBack and WAN
 * presence through wanCallBack. Each callback moves a device between these link types and forwards
 * found, lost or updated wrappers to the scan callback. stopScan starts a search on both, and
 * startScan only stores the callback.
 */
package com.lanvenex.projection.manager.qqlivetv;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.api.inter.IScanDeviceCallBack;
import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.manager.IDeviceManager;
import com.lanvenex.projection.manager.qqlivetv.wan.WanDiscovery;
import com.lanvenex.remotedevicehelp.sdk.core.IScanTaskCallBack;
import com.lanvenex.remotedevicehelp.sdk.core.device.LanDiscovery;
import com.lanvenex.transmissionsdk.api.model.Business;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class QQLiveTVDeviceManager implements IDeviceManager {

    private static final String TAG = "QQLiveTVDeviceManager";

    private ConcurrentHashMap<String, DeviceWrapper> devices = new ConcurrentHashMap<>();
    private IScanDeviceCallBack callBack;
    private WanDiscovery.WanDeviceScanCallBack wanCallBack = new WanDiscovery.WanDeviceScanCallBack(){

        @Override
        public void onOnlineDevices(ArrayList<DeviceInfo> deviceInfoList) {
            ArrayList<DeviceWrapper> deviceList = new ArrayList<>();
            for (DeviceInfo holder : deviceInfoList) {
                DeviceWrapper deviceWrapper = devices.get(holder.getId());
                if (deviceWrapper == null){
                    deviceWrapper = new DeviceWrapper(1, 2, holder);
                }
                ICLog.info(TAG,"onWanDeviceFound "+deviceWrapper.getName()+" "+deviceWrapper.getLinkType()+" "+deviceWrapper.getId());
                // 局域网已发现的设备，外网也可达
                if (deviceWrapper.getLinkType() == 1){
                    deviceWrapper.setLinkType(3);
                    ICLog.info(TAG,"onWanDeviceFound update "+deviceWrapper.getName()+" "+deviceWrapper.getLinkType()+" "+deviceWrapper.getId());
                }
                // Every device in the online batch is stored and sent to onDeviceFound, changed or
                // not.
                devices.put(holder.getId(),deviceWrapper);
                deviceList.add(deviceWrapper);
            }
            if (callBack != null) {
                callBack.onDeviceFound(deviceList);
            }
        }

        @Override
        public void onOfflineDevices(ArrayList<DeviceInfo> deviceInfoList) {
            ArrayList<DeviceWrapper> deviceList = new ArrayList<>();
            ArrayList<DeviceWrapper> updateList = new ArrayList<>();
            for (DeviceInfo info : deviceInfoList){
                DeviceWrapper deviceWrapper = devices.get(info.getId());
                if (deviceWrapper == null){
                    deviceWrapper = new DeviceWrapper(1, 2, info);
                }
                ICLog.info(TAG,"onWanDeviceLost "+deviceWrapper.getName()+" "+deviceWrapper.getLinkType()+" "+deviceWrapper.getId());
                // On WAN loss, type 3 drops to 1 and is sent again as found, type 2 is removed and
                // reported lost, and type 1 is neither changed nor reported.
                if (deviceWrapper.getLinkType() == 3){
                    deviceWrapper.setLinkType(1);
                    ICLog.info(TAG,"onWanDeviceLost update "+deviceWrapper.getName()+" "+deviceWrapper.getLinkType()+" "+deviceWrapper.getId());
                    updateList.add(deviceWrapper);
                    devices.put(info.getId(),deviceWrapper);
                } else if (deviceWrapper.getLinkType() == 2){
                    deviceList.add(deviceWrapper);
                    devices.remove(info.getId());
                }
            }
            // Lost devices are reported before updated ones.
            if (callBack != null) {
                if (deviceList.size() > 0) {
                    callBack.onDeviceLost(deviceList);
                }
                if (updateList.size() > 0){
                    callBack.onDeviceFound(updateList);
                }
            }
        }
    };
    private IScanTaskCallBack lanCallBack = new IScanTaskCallBack(){

        @Override
        public void onDeviceFound(DeviceInfo info) {
            ICLog.info(TAG,"onDeviceFound: "+info.toJSONObject().toString());
            // A missing business entry counts as version 0.
            int projection = businessVersion(info,"projection",0);
            int cast = businessVersion(info,"cast",0);
            // Dropped only when projection is negative and cast is not positive; e.g. projection
            // -1 with cast 0 returns, projection -1 with cast 3 continues.
            if (projection < 0 && cast <= 0 ){
                ICLog.info(TAG,"projectionVersion:"+projection+" castVersion:"+cast+" close,return");
                return;
            }
            String key = info.getId();
            DeviceWrapper stored = devices.get(key);
            DeviceWrapper deviceWrapper;
            // Old projection-only devices (projection at most 1, cast 0) need a guid and get type
            // 2; e.g. projection 1 with cast 0.
            if (projection <= 1 && cast == 0) {
                if (TextUtils.isEmpty(info.guid)){
                    ICLog.info(TAG,info.name+" old projection,no guid,return");
                    return;
                }
                deviceWrapper = new DeviceWrapper(1, 2, info);
            } else if ( cast > 0 && cast < 20 && projection == 0) {
                if (TextUtils.isEmpty(info.ipAddr)){
                    ICLog.info(TAG,info.name+" old cast,no guid,return");
                    return;
                }
                deviceWrapper = new DeviceWrapper(1, 1, info);
            } else {
                // All other versions, e.g. projection 2 with cast 20, get type 3 if the stored
                // wrapper was at 2 or 3, and type 1 otherwise.
                if (stored != null && (stored.getLinkType() == 2 || stored.getLinkType() == 3)){
                    deviceWrapper = new DeviceWrapper(1, 3, info);
                } else {
                    deviceWrapper = new DeviceWrapper(1, 1, info);
                }
            }
            ICLog.info(TAG,"deviceWrapper: "+deviceWrapper.toString());
            List<DeviceWrapper> deviceList = new ArrayList<>();
            deviceList.add(deviceWrapper);
            // Each LAN report replaces the stored wrapper with a new one.
            devices.put(key,deviceWrapper);
            if (callBack != null) {
                callBack.onDeviceFound(deviceList);
            }
        }

        private int businessVersion(DeviceInfo deviceInfo,String type,int defaultVersion){
            if (deviceInfo.businesses !=null){
                Business business = deviceInfo.businesses.get(type);
                if (business != null){
                    return business.version;
                }
            }
            return defaultVersion;
        }

        @Override
        public void onResult(Object holders) {
            ArrayList<DeviceInfo> allDevices = new ArrayList<>();
            if (holders instanceof DeviceInfo){
                allDevices.add((DeviceInfo) holders);
            } else if (holders instanceof ArrayList){
                allDevices.addAll((ArrayList<? extends DeviceInfo>) holders);
            }
            ArrayList<DeviceWrapper> updateList = new ArrayList<>();
            ArrayList<DeviceWrapper> deviceList = new ArrayList<>();
            for (DeviceInfo info : allDevices) {
                DeviceWrapper deviceWrapper = devices.get(info.getId());
                if (deviceWrapper == null){
                    deviceWrapper = new DeviceWrapper(1, 1, info);
                }
                // 外网仍可达的设备只更新连接类型
                if (deviceWrapper.getLinkType() == 3){
                    DeviceWrapper newDevice = new DeviceWrapper(1, 2, info);
                    devices.put(info.getId(), newDevice);
                    if (callBack != null) {
                        // Filled only when a callback is set, so without one the WAN restart below
                        // is also skipped.
                        updateList.add(newDevice);
                    }
                } else {
                    deviceList.add(deviceWrapper);
                    devices.remove(info.getId());
                }

            }
            if (updateList.size() > 0){
                if (callBack != null) {
                    callBack.onDeviceFound(updateList);
                }
                // WAN discovery is restarted whenever a device falls back to type 2.
                wanDiscovery.start();
            }
            if (deviceList.size() > 0 && callBack != null){
                callBack.onDeviceLost(deviceList);
            }
        }

        @Override
        public void onStart() {
            if (callBack != null) {
                callBack.onScanStarted(1);
            }
        }

        public void onScanCancel() {
            ICLog.debug(TAG, "onScanCancel");
            if (callBack != null){
                callBack.onScanCancel();
            }
        }

        @Override
        public void onError(int errorCode) {
            ICLog.debug(TAG, "onScanError: " + errorCode);
            if (callBack != null){
                callBack.onScanError(errorCode);
            }
        }

        @Override
        public void onFinish() {
            ICLog.debug(TAG, "onScanFinished");
            if (callBack != null){
                callBack.onScanFinished(1);
            }
        }
    };
    private WanDiscovery wanDiscovery;

    public QQLiveTVDeviceManager() {
        wanDiscovery = new WanDiscovery(wanCallBack);
        // Registered on the shared LanDiscovery instance, so LAN events reach this manager from
        // construction on.
        LanDiscovery.getInstance().addCallback(lanCallBack);
    }

    @Override
    public void stopScan() {
        // Sends onScanStarted(1) itself; lanCallBack.onStart may send it again when the LAN search
        // begins.
        if (this.callBack != null) {
            callBack.onScanStarted(1);
        }

        wanDiscovery.start();

        LanDiscovery.getInstance().startSearch();

        ICLog.info(TAG, "==== search call end ====");
    }

    @Override
    public List<DeviceWrapper> getDeviceList(){
        return new ArrayList<>(devices.values());
    }

    @Override
    public void startScan(IScanDeviceCallBack callBack) {
        this.callBack = callBack;
    }
}
