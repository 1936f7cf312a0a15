/*
 * What the login service takes from its host: log, HTTP, channel and data-report services, the
 * host proxy, device id, version code and client type, test-environment and WNS-login switches,
 * and a hook that re-plants cookies.
 */
package com.tencent.falco.base.libapi.login;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface LoginServiceAdapter {
    LogInterface getLog();

    HttpInterface getHttp();

    ChannelInterface getChannel();

    String getDeviceID();

    int getVersionCode();

    int getClientType();

    boolean isTestEnv();

    boolean loginByWns();

    DataReportInterface getDataReportInterface();

    HostProxyInterface getHostProxyInterface();

    void rePlantCookie();
}
