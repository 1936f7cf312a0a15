/*
 * Creates the login service implementation and supplies every dependency through one adapter.
 * These are the log, HTTP, channel, data report and host proxy services, several app facts read
 * from AppGeneralInfoService, and a hook for re-planting web cookies. Each adapter method queries
 * the accessor when it is called, so nothing is captured while build runs.
 */
package com.tencent.livesdk.servicefactory.builder.login;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.loginservice.LoginServiceImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LoginServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LoginServiceImpl loginService = new LoginServiceImpl();
        loginService.init(new LoginServiceAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public String getDeviceID() {
                // This method and the three below it use the AppGeneralInfoService result without
                // a null check, so that service must be registered before the login service reads
                // any of these values.
                return accessor.getService(AppGeneralInfoService.class).getDeviceID();
            }

            @Override
            public int getVersionCode() {
                return accessor.getService(AppGeneralInfoService.class).getVersionCode();
            }

            @Override
            public int getClientType() {
                return accessor.getService(AppGeneralInfoService.class).getClientType();
            }

            @Override
            public boolean isTestEnv() {
                return accessor.getService(AppGeneralInfoService.class).isSvrTestEnv();
            }

            @Override
            public boolean loginByWns() {
                // WNS login is chosen exactly when the SDK is not the lite build: isLiteSdk true
                // yields false here, and false yields true.
                return !accessor.getService(AppGeneralInfoService.class).isLiteSdk();
            }

            @Override
            public DataReportInterface getDataReportInterface() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public HostProxyInterface getHostProxyInterface() {
                return accessor.getService(HostProxyInterface.class);
            }

            @Override
            public void rePlantCookie() {
                // Forwards the request to the web service. There is no null check, so WebInterface
                // must be available whenever the login service calls this.
                accessor.getService(WebInterface.class).rePlantCookie();
            }
        });
        return loginService;
    }
}
