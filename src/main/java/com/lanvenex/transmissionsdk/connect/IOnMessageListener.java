/*
 * Receives each text frame from a managed connection parsed into a TmReplyMessage;
 * LanWssClientManager always passes a null exception.
 */
package com.lanvenex.transmissionsdk.connect;

import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;

public interface IOnMessageListener {

    /**
     * 结果回调
     */
    void onMessage(DeviceInfo deviceInfo, TmReplyMessage tmReplyMessage, TransmissionException e);

}
