/*
 * Creates the mini-card service and initialises it with an adapter that provides the channel,
 * logger and data reporter.
 */
package com.tencent.livesdk.servicefactory.builder.minicard;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.minicardservice.impl.MiniCardService;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MiniCardServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor serviceAccessor) {
        MiniCardServiceInterface mcsi = new MiniCardService();
        // All three getters query the accessor at call time rather than at build time. A service
        // registered after build is therefore still found, and each getter returns whatever the
        // accessor currently holds for that type.
        mcsi.init(new MiniCardServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return serviceAccessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLogger() {
                return serviceAccessor.getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return serviceAccessor.getService(DataReportInterface.class);
            }
        });
        return mcsi;
    }
}
