/*
 * Receives whether the anchor must still pick tags, or an error code and message.
 */
package com.tencent.ilivesdk.anchortagserviceinterface;

public interface AnchorTagListener {
    void onGetInitStatus(boolean needInit);

    void onError(int code, String msg);
}
