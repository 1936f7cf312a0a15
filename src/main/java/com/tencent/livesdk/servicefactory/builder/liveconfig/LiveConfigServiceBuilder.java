/*
 * Creates the remote config service and initialises it with an adapter that supplies the HTTP
 * client, app info, logger and account.
 */
package com.tencent.livesdk.servicefactory.builder.liveconfig;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.liveconfigservice.LiveConfigService;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the remote config service over the accessor's HTTP client, app info and login. */
public class LiveConfigServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LiveConfigServiceInterface configService = new LiveConfigService();
        // init runs before the service is returned. Each adapter method looks its service up in
        // the accessor when the config service calls it, so services registered after this build
        // are still found.
        configService.init(new LiveConfigServiceAdapter() {
            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            // The account is the login service itself, looked up on each call, so the config
            // service sees the login held by the accessor at that moment.
            @Override
            public LoginServiceInterface getAccount() {
                return accessor.getService(LoginServiceInterface.class);
            }
        });
        return configService;
    }
}
