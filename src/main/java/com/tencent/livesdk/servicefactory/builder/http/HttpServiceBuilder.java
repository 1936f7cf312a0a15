/*
 * Creates the falco HTTP component and initialises it with an adapter that supplies a logger and
 * the monitor reporter.
 */
package com.tencent.livesdk.servicefactory.builder.http;

import com.tencent.falco.base.http.HttpComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** The SDK's HTTP client (falco HttpComponent on OkHttp). */
public class HttpServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        HttpComponent http = new HttpComponent();
        // Both services are resolved on each adapter call. The monitor reporter is whichever
        // MonitorReportInterface the accessor holds at that moment; that interface records HTTP
        // failures through onHttpRequestError.
        http.init(new HttpInterface.HttpComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public MonitorReportInterface getMonitorReporter() {
                return accessor.getService(MonitorReportInterface.class);
            }
        });
        return http;
    }
}
