/*
 * What the like service takes from its host: the channel for requests, a logger, and receivers for
 * like pushes.
 */
package com.tencent.ilivesdk.roomlikeservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface RoomlikeServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    PushReceiver createPushReceiver();
}
