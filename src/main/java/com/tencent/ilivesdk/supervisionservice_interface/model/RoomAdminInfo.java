package com.tencent.ilivesdk.supervisionservice_interface.model;

/** A room admin and whether they are in the room now. */
public class RoomAdminInfo {
    public SpvSimpleUserInfo userInfo;
    public boolean isInRoom;

    @Override
    public String toString() {
        return "RoomAdminInfo{userInfo=" + userInfo + ", isInRoom=" + isInRoom + "}";
    }
}
