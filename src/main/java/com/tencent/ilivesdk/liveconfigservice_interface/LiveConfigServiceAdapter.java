/*
 * Gives the config service its HTTP client, app info, logger and account; when getAppInfo returns
 * null, Constant.getClientType uses client type 0.
 */
package com.tencent.ilivesdk.liveconfigservice_interface;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

public interface LiveConfigServiceAdapter {
    HttpInterface getHttp();

    AppGeneralInfoService getAppInfo();

    LogInterface getLogger();

    LoginServiceInterface getAccount();
}
