/*
 * Gives the stream-gear service the logger and the channel it uses for its gear requests.
 */
package com.tencent.ilivesdk.anchorchangerateservice;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface AnchorChangeRateAdapter {
    LogInterface getLogger();

    ChannelInterface getChannelInterface();
}
