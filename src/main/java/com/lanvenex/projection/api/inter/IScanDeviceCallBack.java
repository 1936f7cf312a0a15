/*
 * Callbacks for one device scan: its start with an origin type, errors, the final count, found and
 * lost batches, and cancellation.
 */
package com.lanvenex.projection.api.inter;

import com.lanvenex.projection.common.entity.DeviceWrapper;

import java.util.List;

public interface IScanDeviceCallBack {

    void onScanStarted(int originType);

    void onScanError(int errorCode);

    void onScanFinished(int count);

    void onDeviceFound(List<DeviceWrapper> devices);

    void onDeviceLost(List<DeviceWrapper> devices);

    void onScanCancel();

}
