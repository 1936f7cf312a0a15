/*
 * Creates the log component that other services obtain as LogInterface, and points its own output
 * at the log held by the log SDK service.
 */
package com.tencent.livesdk.servicefactory.builder.log;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.log.LogComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LogServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LogInterface li = new LogComponent();
        li.init(new LogInterface.LogAdapter() {
            @Override
            public LogInterface getLog() {
                // The result of getService is used without a null check, so LogSdkServiceInterface
                // must be registered before the component first asks for its log.
                return accessor.getService(LogSdkServiceInterface.class).getLog();
            }
        });
        return li;
    }
}
