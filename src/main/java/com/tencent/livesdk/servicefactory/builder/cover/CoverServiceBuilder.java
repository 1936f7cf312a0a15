/*
 * Creates the cover service and initialises it with an adapter that fetches the login, HTTP
 * client, logger and server test-environment flag from the accessor. Each adapter method resolves
 * its service at call time rather than at build time.
 */
package com.tencent.livesdk.servicefactory.builder.cover;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.coverservice.CoverService;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceAdapter;
import com.tencent.ilivesdk.coverservice_interface.CoverServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/** Builds the cover upload service over the accessor's login, HTTP client and app info. */
public class CoverServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        CoverServiceInterface coverService = new CoverService();
        coverService.init(new CoverServiceAdapter() {
            @Override
            public LoginServiceInterface getLoginService() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public boolean isSvrTestEnv() {
                // The test-environment flag is null-safe: with no app info service the answer is
                // false, so the cover service sees the production setting. Otherwise it follows
                // AppGeneralInfoService.isSvrTestEnv, which can change at runtime through
                // setSvrTestEnv.
                AppGeneralInfoService appInfo = accessor.getService(AppGeneralInfoService.class);
                return appInfo != null && appInfo.isSvrTestEnv();
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }
        });
        return coverService;
    }
}
