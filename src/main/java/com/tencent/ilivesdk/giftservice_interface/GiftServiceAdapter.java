package com.tencent.ilivesdk.giftservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/** What the gift service takes from the room: the channel, the room's push, HTTP for effect resources and the log. */
public interface GiftServiceAdapter {
    ChannelInterface getChannel();

    PushReceiver createPushReceiver();

    HttpInterface getHttp();

    LogInterface getLogger();
}
