/*
 * Device-discovery contract: start a scan that reports through a callback, stop it, and read the
 * current device list.
 */
package com.lanvenex.projection.manager;

import com.lanvenex.projection.api.inter.IScanDeviceCallBack;
import com.lanvenex.projection.common.entity.DeviceWrapper;

import java.util.List;

public interface IDeviceManager {

    void startScan(IScanDeviceCallBack scanDeviceCallBack);

    void stopScan();

    List<DeviceWrapper> getDeviceList();

}
