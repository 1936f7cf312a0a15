/*
 * Reports how an anchor's room enter or exit call ended.
 */
package com.tencent.ilivesdk.roomservice_interface;

public interface EnterExitRoomCallback {
    void onSuccess();

    void onFail(int errCode, String errMsg);
}
