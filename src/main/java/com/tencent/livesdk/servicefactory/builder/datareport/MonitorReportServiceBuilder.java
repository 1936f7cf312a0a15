/*
 * Builds a MonitorReportService that keeps the accessor itself rather than an adapter, so it
 * resolves the logger on every line it writes.
 */
package com.tencent.livesdk.servicefactory.builder.datareport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MonitorReportServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new MonitorReportService(accessor);
    }
}
