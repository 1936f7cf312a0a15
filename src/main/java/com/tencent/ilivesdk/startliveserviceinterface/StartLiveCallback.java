/*
 * Result of starting the live show: success, or a failure code and message.
 */
package com.tencent.ilivesdk.startliveserviceinterface;

public interface StartLiveCallback {
    void onSuccess();

    void onFail(int failCode, String errMsg);
}
