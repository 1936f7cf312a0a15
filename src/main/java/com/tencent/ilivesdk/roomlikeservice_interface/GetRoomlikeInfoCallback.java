/*
 * Result of asking for the like count: the count, or the timeout flag, error code and message.
 */
package com.tencent.ilivesdk.roomlikeservice_interface;

import com.tencent.ilivesdk.roomlikeservice_interface.Model.RoomlikeInfo;

public interface GetRoomlikeInfoCallback {
    void onSuccess(RoomlikeInfo info);

    void onFailure(boolean isTimeout, int errCode, String errMsg);
}
