/*
 * Host services handed to MiniCardServiceInterface.init: a channel, a logger and a data reporter.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface MiniCardServiceAdapter {
    ChannelInterface getChannel();

    LogInterface getLogger();

    DataReportInterface getDataReporter();
}
