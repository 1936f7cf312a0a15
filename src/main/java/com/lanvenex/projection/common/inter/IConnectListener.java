package com.lanvenex.projection.common.inter;

import com.lanvenex.icsdk.common.TransmissionException;
import com.lanvenex.projection.common.entity.DeviceWrapper;

/**
 * Told when a cast device connects (exception null on success) or disconnects.
 */
public interface IConnectListener {
    void onConnect(DeviceWrapper deviceWrapper, TransmissionException exception);

    void onDisconnect(DeviceWrapper deviceWrapper);
}
