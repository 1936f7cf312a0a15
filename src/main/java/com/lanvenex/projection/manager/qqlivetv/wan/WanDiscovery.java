/*
 * Discovers devices through the cloud. start records the start time, reports the start and
 * requests the TV list for the current phone. A successful reply is split into online and offline
 * DeviceInfo lists by state, and each non-empty list is handed to the scan callback. Request
 * failures are reported as discovery errors with code -10002, and errors while handling a reply
 * with -10001. A null reply or list is only logged.
 */
package com.lanvenex.projection.manager.qqlivetv.wan;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.data.PlayData;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.projection.wan.https.HttpsHelper;
import com.lanvenex.projection.wan.https.IResponseCallback;
import com.lanvenex.projection.wan.https.body.request.TvListReq;
import com.lanvenex.projection.wan.https.body.response.TvListRes;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.utils.DiscoveryReporter;
import com.tencent.qqlive.core.RespErrorData;

import java.util.ArrayList;

public class WanDiscovery implements IResponseCallback<TvListRes> {
    private WanDeviceScanCallBack scanCallback;
    /**
     * Time of the last start in milliseconds. reportFirstDevice clears it to 0, so the
     * first-device metrics are sent once per start.
     */
    private long startTimeMillis;

    public interface WanDeviceScanCallBack {
        void onOfflineDevices(ArrayList<DeviceInfo> offline);

        void onOnlineDevices(ArrayList<DeviceInfo> online);
    }

    public WanDiscovery(WanDeviceScanCallBack scanCallBack) {
        this.scanCallback = scanCallBack;
    }

    public void start() {
        ICLog.i("WanDiscovery", "==== start call ====");
        startTimeMillis = System.currentTimeMillis();
        DiscoveryReporter.reportDiscoveryStart("wan");
        TvListReq req = new TvListReq();
        String builtReq = req.build(PlayData.getInstance().getPhoneInfo());
        HttpsHelper.sendTvListRequest(builtReq, this);
    }

    @Override
    public void onSuccess(TvListRes t, boolean fromCache) {
        if (t != null && t.tvList != null) {
            ICLog.i("WanDiscovery", "sendTvListRequest:" + t.toString());
            try {
                ArrayList<TvInfo> tvInfos = t.tvList;
                ArrayList<DeviceInfo> offlineDevice = new ArrayList<>();
                ArrayList<DeviceInfo> onlineDevice = new ArrayList<>();
                for (TvInfo tvInfo : tvInfos) {
                    if (tvInfo != null) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.guid = tvInfo.guid;
                        deviceInfo.name = tvInfo.name;
                        deviceInfo.qua = tvInfo.qua;
                        // Any state other than exactly "online", null included, counts as offline.
                        if (!TextUtils.equals("online", tvInfo.state)) {
                            ICLog.i("WanDiscovery", "Device OFFLINE:" + deviceInfo.name + " " + deviceInfo.guid);
                            offlineDevice.add(deviceInfo);
                        } else {

                            ICLog.i("WanDiscovery", "Device ONLINE:" + deviceInfo.name + " " + deviceInfo.guid);
                            onlineDevice.add(deviceInfo);
                        }
                    }
                }
                // Empty lists are not passed on, so a reply with no devices calls neither
                // callback.
                if (offlineDevice.size() > 0) {
                    scanCallback.onOfflineDevices(offlineDevice);
                }
                if (onlineDevice.size() > 0) {
                    // Duration is measured from start to the first reply containing an online
                    // device, and the first online device of that reply is the one reported.
                    reportFirstDevice(onlineDevice.get(0));
                    scanCallback.onOnlineDevices(onlineDevice);
                }
            } catch (Exception e) {
                ICLog.e("WanDiscovery", "sendTvListRequest error:" + e.getMessage());
                DiscoveryReporter.reportDiscoveryError("wan", -10001, e.getMessage());
            }
        } else {
            ICLog.i("WanDiscovery", "sendTvListRequest is empty");
        }
    }

    @Override
    public void onFailure(RespErrorData t) {
        String originError = null;
        if (t != null) {
            originError = t.toString();
            ICLog.e("WanDiscovery", "onFailure:" + t.toString());
        } else {
            ICLog.e("WanDiscovery", "onFailure ,RespErrorData is empty");
        }
        // originError stays null when no error object was given.
        DiscoveryReporter.reportDiscoveryError("wan", -10002, originError);
    }

    private void reportFirstDevice(DeviceInfo deviceInfo) {
        if (deviceInfo != null && startTimeMillis > 0) {
            long durationTime = System.currentTimeMillis() - startTimeMillis;
            startTimeMillis = 0;//消除重复上报第一个设备
            DiscoveryReporter.reportFirstDeviceFound("wan", durationTime, deviceInfo.getReportParams());
            DiscoveryReporter.reportFirstDeviceCost("wan", durationTime, deviceInfo.getReportParams());
        }
    }
}
