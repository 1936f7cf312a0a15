/*
 * Plain data for a live room; callers set and read its public fields directly, and nothing here
 * checks their values.
 */
package com.tencent.ilivesdk.roomservice_interface.model;

/** The room of a live show. */
public class LiveRoomInfo {
    public long roomId;
    public String programId;
    public int roomType;
    public String roomName;
    public String roomLogo;
    public String enterRoomSystemNotice;
    public int mRoomGameType;
    public boolean isFreeFlow;
    public byte[] freeFlowSig;
    public String goodsUrl;

    @Override
    public String toString() {
        // Prints only the id, program, type and name, so the other fields stay out of logs.
        return "LiveRoomInfo{roomId=" + roomId + ", programId=" + programId + ", roomType=" + roomType
                + ", roomName=" + roomName + "}";
    }
}
