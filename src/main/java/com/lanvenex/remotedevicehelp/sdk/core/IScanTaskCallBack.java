/*
 * Listener for a device scan: start, each found DeviceInfo, errors by state code, a result of type
 * T, and finish.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

public interface IScanTaskCallBack<T> {

    void onStart();

    void onDeviceFound(DeviceInfo deviceInfo);

    /**
     * 扫描错误
     */
    void onError(int stateCode);

    void onResult(T deviceList);

    void onFinish();

}
