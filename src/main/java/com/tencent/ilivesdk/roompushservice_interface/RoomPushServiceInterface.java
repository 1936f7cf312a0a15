package com.tencent.ilivesdk.roompushservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;

/** The room's pushes: receivers by command id for the room set with setRoomInfo. */
public interface RoomPushServiceInterface extends ServiceBaseInterface {
    void onPause();

    void setRoomInfo(int bizId, int roomId);

    PushReceiver createRoomPushReceiver();

    void setPushInterval(long pushInterval, long heartbeatInterval);

    long getHeartbeatInterval();

    void doDebugPush(int bigCmd, byte[] bytes, int subCmd, long uid, MsgSpeed msgSpeed);
}
