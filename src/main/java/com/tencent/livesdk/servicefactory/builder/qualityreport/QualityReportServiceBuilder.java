/*
 * Builds the quality report service, handing it a lambda that reaches the data report service
 * through the accessor.
 */
package com.tencent.livesdk.servicefactory.builder.qualityreport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.ilivesdk.qualityreportservice.QualityReportService;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the room's quality report service over the data report service. */
public class QualityReportServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        // The lookup sits inside the lambda, so the accessor is asked each time the service runs
        // it, not once while this builder runs.
        return new QualityReportService(() -> accessor.getService(DataReportInterface.class));
    }
}
