/*
 * Gives the anchor-tag service the logger and the channel it uses for its status query.
 */
package com.tencent.ilivesdk.anchortagserviceinterface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface AnchorTagServiceAdapter {
    LogInterface getLogger();

    ChannelInterface getChannelInterface();
}
