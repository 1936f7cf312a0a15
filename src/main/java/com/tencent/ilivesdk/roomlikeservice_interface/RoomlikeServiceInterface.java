package com.tencent.ilivesdk.roomlikeservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.roomlikeservice_interface.Model.RoomlikeInfo;
import com.tencent.ilivesdk.roomlikeservice_interface.Model.RoomlikeInfoReq;

/** The show's likes: asked for, pushed as they grow, and a signal when they surge. */
public interface RoomlikeServiceInterface extends ServiceBaseInterface {
    void init(RoomlikeServiceAdapter adapter);

    void getRoomlikeInfo(RoomlikeInfoReq req, GetRoomlikeInfoCallback callback);

    void setReceiveLikeListener(ReceiveLikeListener receiveLikeListener);

    interface ReceiveLikeListener {
        void onReceive(RoomlikeInfo info);

        /** Likes grew fast: at least 150 within two seconds. */
        void special();
    }
}
