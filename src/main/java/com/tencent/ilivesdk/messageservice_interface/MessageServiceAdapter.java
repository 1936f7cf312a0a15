/*
 * Lists what the message service gets from its room: the channel and push receivers, logging, the
 * user and anchor uids, the host proxy, and the filter that decides which messages are hidden.
 */
package com.tencent.ilivesdk.messageservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceInterface;

/** What the message service takes from the room. */
public interface MessageServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    PushReceiver createPushReceiver();

    /** This user's uid. */
    long getAccountUin();

    long getAnchorUin();

    HostProxyInterface getHostProxyInterface();

    MessageFilterServiceInterface getMessageFilterService();
}
