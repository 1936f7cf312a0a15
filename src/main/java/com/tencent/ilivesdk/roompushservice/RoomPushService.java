/*
 * Gives the room push feature a service wrapper by passing each lifecycle, room, interval and
 * debug call on to a single RoomPushMgr. The manager is created and initialized with the adapter
 * in the constructor, so every receiver made by createRoomPushReceiver shares that same manager
 * and adapter.
 */
package com.tencent.ilivesdk.roompushservice;

import android.content.Context;

import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.ilivesdk.roompushservice.impl.RoomPushMgr;
import com.tencent.ilivesdk.roompushservice.impl.RoomPushReceiverImpl;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceAdapter;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;

public class RoomPushService implements RoomPushServiceInterface {

    private RoomPushMgr roomPushMgr;
    private RoomPushServiceAdapter roomPushServiceAdapter;

    public RoomPushService(RoomPushServiceAdapter roomPushServiceAdapter) {
        this.roomPushServiceAdapter = roomPushServiceAdapter;
        this.roomPushMgr = new RoomPushMgr();
        roomPushMgr.init(roomPushServiceAdapter);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        roomPushMgr.unInit();
    }

    @Override
    public void onPause() {
        roomPushMgr.onPause();
    }

    @Override
    public void setRoomInfo(int bizId, int roomId) {
        // Each call passes the new room to the manager, so pushes follow the latest room set here.
        roomPushMgr.runWithNewRoom(bizId, roomId);
    }

    @Override
    public PushReceiver createRoomPushReceiver() {
        // Each call builds a new receiver bound to the shared manager rather than returning a
        // cached one.
        return new RoomPushReceiverImpl(roomPushMgr, roomPushServiceAdapter);
    }

    @Override
    public void setPushInterval(long pushInterval, long heartbeatInterval) {
        // Both intervals go to the manager, which is also what getHeartbeatInterval reads from.
        roomPushMgr.setPushInterval(pushInterval, heartbeatInterval);
    }

    @Override
    public long getHeartbeatInterval() {
        return roomPushMgr.getHeartbeatInterval();
    }

    @Override
    public void doDebugPush(int bigCmd, byte[] bytes, int subCmd, long uid, MsgSpeed msgSpeed) {
        // Passes the given command, payload, sender uid and speed to the manager's debug push
        // path.
        roomPushMgr.doDebugPush(bigCmd, bytes, subCmd, uid, msgSpeed);
    }

    @Override
    public void clearEventOutput() {

    }

}
