/*
 * Runnable that, when run, hands its stored device to a timeout callback; when and on which thread
 * it runs is up to whoever schedules it.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice;

import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

public class ConnectTimeoutHelper implements Runnable{
    private DeviceInfo deviceInfo;
    private ConnectTimeoutCallback callback;

    public ConnectTimeoutHelper(DeviceInfo deviceInfo, ConnectTimeoutCallback callback) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback makes running the task a no-op.
        if (null != this.callback){
            this.callback.onConnectTimeoutCallback(this.deviceInfo);
        }
    }

    interface ConnectTimeoutCallback{
        void onConnectTimeoutCallback(DeviceInfo deviceInfo);
    }
}
