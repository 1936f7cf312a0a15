/*
 * Builds the preload service. It creates an AVPreloadService, gives it an adapter that supplies
 * the logger, general app info, HTTP client and a device identifier from the accessor, and returns
 * it to the factory.
 */
package com.tencent.livesdk.servicefactory.builder.avplayer;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.avpreloadservice.AVPreloadService;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadServiceAdapter;
import com.tencent.ilivesdk.avpreloadservice_interface.AVPreloadServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class AVPreloadServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {

        // The adapter is attached before the service is returned, so the factory never receives a
        // preload service without one.
        final AVPreloadServiceInterface avpsi = new AVPreloadService();
        avpsi.setAdapter(new AVPreloadServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public String getQIMEI() {
                // QIMEI is answered with the device ID from the general-info service, which is
                // fetched again on each call just like the other getters.
                return accessor.getService(AppGeneralInfoService.class).getDeviceID();
            }
        });
        return avpsi;
    }
}
