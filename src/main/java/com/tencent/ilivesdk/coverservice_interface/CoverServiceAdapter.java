/*
 * Dependencies a host supplies to a cover service: login service, HTTP client, logger, and a flag
 * for the server test environment.
 */
package com.tencent.ilivesdk.coverservice_interface;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

public interface CoverServiceAdapter {
    public LoginServiceInterface getLoginService();
    public HttpInterface getHttp();
    public boolean isSvrTestEnv();

    public LogInterface getLogger();
}
