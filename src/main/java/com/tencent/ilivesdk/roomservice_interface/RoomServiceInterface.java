package com.tencent.ilivesdk.roomservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

/** The anchor's room: entering it (which the server records) and leaving it, which ends the show. */
public interface RoomServiceInterface extends ServiceBaseInterface {
    void init(RoomServiceAdapter adapter);

    void anchorEnterRoom(EnterRoomInfo enterRoomInfo, EnterExitRoomCallback callback);

    void anchorExitRoom(EnterExitRoomCallback callback);

    /** The room as the last enter returned it, or null before. */
    LiveInfo getLiveInfo();

    EnterRoomInfo getEnterRoomInfo();
}
