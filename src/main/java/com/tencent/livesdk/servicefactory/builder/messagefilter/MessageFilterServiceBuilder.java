/*
 * Creates the message filter service and initialises it with an adapter that provides only the log
 * service.
 */
package com.tencent.livesdk.servicefactory.builder.messagefilter;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.messagefilterservice.MessageFilterService;
import com.tencent.ilivesdk.messagefilterserviceinterface.MessageFilterServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MessageFilterServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        MessageFilterService messageFilterService = new MessageFilterService();
        // The log is fetched through the accessor on each getLog call, so the filter service may
        // be built before the log service is registered.
        messageFilterService.init(new MessageFilterServiceAdapter() {

            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });

        return messageFilterService;
    }
}
