/*
 * Supplies the start-live service with what its host provides: the network channel for requests, a
 * logger and a data reporter.
 */
package com.tencent.ilivesdk.startliveserviceinterface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface StartLiveServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    DataReportInterface getDataReporter();
}
