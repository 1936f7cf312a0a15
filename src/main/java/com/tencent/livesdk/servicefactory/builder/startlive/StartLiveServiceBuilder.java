/*
 * Creates the start-live service and initialises it with an adapter that gives access to the
 * channel, logger and data reporter of the supplied accessor. init runs before the instance is
 * returned. Each getter resolves its service from the accessor on demand, so the adapter holds no
 * state beyond the captured accessor.
 */
package com.tencent.livesdk.servicefactory.builder.startlive;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.startliveservice.StartLiveService;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceAdapter;
import com.tencent.ilivesdk.startliveserviceinterface.StartLiveServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class StartLiveServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        StartLiveServiceInterface slsi = new StartLiveService();
        // The adapter is an anonymous class that captures the final accessor parameter, so that
        // accessor stays referenced for as long as the service holds the adapter.
        slsi.init(new StartLiveServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return accessor.getService(DataReportInterface.class);
            }
        });
        return slsi;
    }
}
