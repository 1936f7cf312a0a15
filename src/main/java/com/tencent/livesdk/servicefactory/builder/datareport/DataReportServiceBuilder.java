/*
 * Builds the DataReportService with an adapter that fetches the logger and app info from the
 * accessor.
 */
package com.tencent.livesdk.servicefactory.builder.datareport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class DataReportServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        // The adapter keeps the accessor and looks each service up on every call. The report
        // service therefore sees log or app info services registered after it was built.
        return new DataReportService(new DataReportService.Adapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }
        });
    }
}
