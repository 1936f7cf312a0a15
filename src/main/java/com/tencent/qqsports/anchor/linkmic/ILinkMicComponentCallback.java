/*
 * Gives callers the room business context taken from the link mic component.
 */
package com.tencent.qqsports.anchor.linkmic;

import com.tencent.ilive.pages.room.RoomBizContext;

public interface ILinkMicComponentCallback {
    // 从LinkMicComponent中获取的RoomBizContext
    RoomBizContext getRoomBizContextFromModule();
}
