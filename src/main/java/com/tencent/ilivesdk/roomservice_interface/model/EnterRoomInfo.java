package com.tencent.ilivesdk.roomservice_interface.model;

/** What entering a room needs: the room, this device, and how the show was started (for reports). */
public class EnterRoomInfo {
    public long roomId;
    public String machine;
    public int startLiveReportType;

    @Override
    public String toString() {
        return "EnterRoomInfo{roomId=" + roomId + ", machine=" + machine + "}";
    }
}
