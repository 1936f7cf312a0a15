/*
 * Result of an accompany-watch call: a task id, or an error code and message with a timeout flag.
 */
package com.tencent.ilivesdk.accompanywatchserviceinterface;

public interface AccomWatchCallBack {
    void onSuccess(String taskId);

    void onError(boolean isTimeout, int errCode, String errMsg);
}
