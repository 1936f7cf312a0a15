/*
 * Host side of the room description component; supplies only a logger.
 */
package com.tencent.ilive.roomdesccomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface RoomDescComponentAdapter {
    LogInterface getLogger();
}
