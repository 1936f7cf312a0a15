package com.lanvenex.projection.common.inter;

import com.lanvenex.icsdk.common.TransmissionException;
import com.lanvenex.projection.common.entity.DeviceWrapper;

/**
 * Told of each message a cast device sends, or of the error receiving it.
 */
public interface OnMessageListener {
    void onMessage(DeviceWrapper deviceWrapper, Object message, TransmissionException exception);
}
