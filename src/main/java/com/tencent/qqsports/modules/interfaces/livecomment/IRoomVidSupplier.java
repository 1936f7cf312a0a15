/*
 * Supplies the current room's vid and whether chat room is enabled.
 */
package com.tencent.qqsports.modules.interfaces.livecomment;

public interface IRoomVidSupplier {
    String getCurrentRoomVid();
    boolean isChatRoomEnabled();
}
