/*
 * Declares what UserInfoService gets from the host: the channel that queries use, and a log.
 */
package com.tencent.ilivesdk.userinfoservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface UserInfoServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();
}
