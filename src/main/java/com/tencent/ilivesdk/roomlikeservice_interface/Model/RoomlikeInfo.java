package com.tencent.ilivesdk.roomlikeservice_interface.Model;

/** How many likes the show has. */
public class RoomlikeInfo {
    public long total;
}
