/*
 * Result of shutting the live show: success, or a failure code and message.
 */
package com.tencent.ilivesdk.startliveserviceinterface;

public interface ShutLiveCallback {
    void onSuccess();

    void onFail(int failCode, String errMsg);
}
