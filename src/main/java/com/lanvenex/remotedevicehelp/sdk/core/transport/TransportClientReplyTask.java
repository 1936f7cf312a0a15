/*
 * Runnable that delivers one message reply to every message listener registered on a
 * TransportClient, doing the same fan-out as TransportClient.onMessage but with its inputs held as
 * untyped fields.
 */
package com.lanvenex.remotedevicehelp.sdk.core.transport;

import com.lanvenex.remotedevicehelp.sdk.utils.Tools;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;
import com.lanvenex.transmissionsdk.api.model.TmReplyMessage;
import com.lanvenex.transmissionsdk.api.model.TransmissionException;
import com.lanvenex.transmissionsdk.connect.IOnMessageListener;

import java.util.Collection;
import java.util.Iterator;

/**
 * reply task
  */

class TransportClientReplyTask implements Runnable {
    /**
     * All four fields are set by the creator before run; client must be non-null, or run fails
     * when reading its listener map.
     */
    TransportClient client;
    Object device;
    Object reply;
    Object exception;

    @Override
    public void run() {

        DeviceInfo deviceInfo = Tools.cast(device);
        TmReplyMessage messageReply = Tools.cast(reply);
        TransmissionException e = Tools.cast( exception) ;

        Collection<IOnMessageListener> listeners = client.messageListeners.values();
        Iterator<IOnMessageListener> iterator = listeners.iterator();
        // A listener that throws ends the loop, so later listeners miss this reply.
        while (iterator.hasNext()){
            IOnMessageListener listener = iterator.next();
            listener.onMessage(deviceInfo,messageReply,e);
        }
    }
}
