/*
 * Gives the accompany-watch service the channel it sends requests over and the logger it writes
 * to.
 */
package com.tencent.ilivesdk.accompanywatchserviceinterface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface AccompanyWatchServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();
}
