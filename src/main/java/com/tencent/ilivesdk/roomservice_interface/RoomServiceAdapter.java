package com.tencent.ilivesdk.roomservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/** What the room service takes from the room: the channel and the log. */
public interface RoomServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();
}
