/*
 * Receives a code and message from a connect attempt; XMDeviceAdapter sends 0 on success, 1 on
 * error and 3 after five retries.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

public interface ConnectCallBack {


    void onResult(int code,String msg);


    interface ConnectedCode {
    }

}
