/*
 * LanWssClientManager reports success with a null exception, failures with one, and onDisconnected
 * when a managed connection closes.
 */
package com.lanvenex.transmissionsdk.connect;

import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;

public interface IOnConnectedListener{

    /**
     * 结果回调
     */
    void onConnectResult(DeviceInfo deviceInfo, TransmissionException e);

    /**
     * 断开连接
     */
    void onDisconnected(DeviceInfo deviceInfo);

}
