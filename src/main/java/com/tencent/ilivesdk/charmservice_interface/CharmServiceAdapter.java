/*
 * What the charm service takes from its host: a channel for requests, a logger, a data reporter,
 * and a way to create push receivers.
 */
package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface CharmServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    DataReportInterface getDataReporter();

    PushReceiver createPushReceiver();
}
