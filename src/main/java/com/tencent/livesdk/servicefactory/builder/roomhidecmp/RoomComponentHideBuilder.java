/*
 * Builds the room-component hider service and connects it to its dependencies through an anonymous
 * adapter. The service is created first, then given the adapter with setAdapter, and returned as a
 * ServiceBaseInterface. Each adapter getter looks up its dependency at call time instead of
 * caching it, so the service gets whatever instance the accessor holds when it asks.
 */
package com.tencent.livesdk.servicefactory.builder.roomhidecmp;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.roomcomponenthiderservice.RoomComponentHiderService;
import com.tencent.ilivesdk.roomcomponenthiderservice_interface.RoomComponentHiderServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class RoomComponentHideBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        RoomComponentHiderService service = new RoomComponentHiderService();
        service.setAdapter(new RoomComponentHiderServiceAdapter() {

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public LoginServiceInterface getAccount() {
                // Unlike the other getters, the account comes from the global user accessor in
                // ServiceAccessorMgr, not from the accessor passed to build.
                return ServiceAccessorMgr.getInstance().getUserAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }
        });
        return service;
    }
}
