/*
 * Gives the rank service its channel and logger, a receiver for pushed rank updates, and the id it
 * queries under.
 */
package com.tencent.ilivesdk.anchorrankservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface AnchorRankServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    PushReceiver createPushReceiver();

    /** The anchor's id on the rank server. */
    long getAnchorExId();
}
