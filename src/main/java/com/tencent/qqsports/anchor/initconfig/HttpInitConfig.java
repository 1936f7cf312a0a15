/*
 * Starts the OkHttp engine and wires the shared HTTP engine to this app. The environment comes
 * from the stored environment state, host names come from URLConstants, and the request cookie
 * comes from LoginManager. The config listener leaves cookie refresh, login-loss handling and API
 * reporting off.
 */
package com.tencent.qqsports.anchor.initconfig;

import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public class HttpInitConfig {

    public static void init() {
        OkHttpEngine.getInstance().init();
        // The environment is picked from the value saved in HttpSpConfig, so a saved environment
        // choice is applied whenever init runs.
        HttpEngineConfig.setHttpEnv(URLConstants.envConfig(HttpSpConfig.getEnvState()));
        // Host names are fixed constants, and this listener only exposes them.
        HttpEngineConfig.setHttpEngineListener(new HttpEngineConfig.HttpHostListener() {

            @Override
            public String getAppBakHostName() {
                return URLConstants.APP_BAK_HOST_NAME;
            }

            @Override
            public String getBbsHostName() {
                return URLConstants.SHEQU_HOST_NAME;
            }

            @Override
            public String getBbsBakHostName() {
                return URLConstants.SHEQU_BAK_HOST_NAME;
            }

            @Override
            public String getAppHostName() {
                return URLConstants.APP_HOST_NAME;
            }
        });
        // getStrCookie asks LoginManager on every call, so the cookie follows the current login.
        // The refresh checks return false; the cookie map, key set and executor are null; and the
        // report rate is 0.
        HttpEngineConfig.initConfig(false, new HttpEngineConfig.HttpConfigListener() {

            @Override
            public boolean refreshLoginCookie(NetRequest netRequest) {
                return false;
            }


            @Override
            public String getStrCookie() {
                return LoginManager.getInstance().getCookieString();
            }


            @Override
            public boolean isReportApi() {
                return false;
            }

            @Override
            public boolean isCookieNeedRefresh() {
                return false;
            }

            @Override
            public void onJustPreNetreq(NetRequest netRequest) {

            }

            @Override
            public ThreadPoolExecutor createRefreshCookieExecutor() {
                return null;
            }

            @Override
            public Map<String, String> getCookiesMap() {
                return null;
            }

            @Override
            public void onCheckLoginLost(NetRequest netRequest, int i, String s, String s1) {

            }

            @Override
            public Set<String> getCookieKeySet() {
                return null;
            }

            @Override
            public double getReportRate() {
                return 0;
            }
        });
    }
}
