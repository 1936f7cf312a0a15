/*
 * Builds a transmission message whose head marks it as a connect command sent from the phone.
 */
package com.lanvenex.remotedevicehelp.sdk.core.device;

import com.lanvenex.transmissionsdk.api.model.TmMessage;

/**
 * 连接消息
 */
public class ConnectTmMessage extends TmMessage {

    public ConnectTmMessage() {
        head.cmd = "connect";
        head.from = "aPhone";
    }
}
