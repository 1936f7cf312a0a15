/*
 * Brings up the HTTP stack for tests in a fixed order. The app starts first, then the API server
 * is reset and started on a free port, and the API host is pointed at it before OkHttpEngine and
 * HttpEngineConfig are initialised. The cookie listener supplies no cookies and refuses every
 * refresh.
 */
package com.tencent.qqsports.net;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.okhttp.OkHttpEngine;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

/**
 * Starts what the app's HTTP start (HttpInitConfig) starts, with the API hosts pointed at the local
 * API server.
 */
final class NetTestSupport {
    private NetTestSupport() {
    }

    /**
     * Several tests call this in one process; each call resets the API server first.
     */
    static void startHttp() throws IOException {
        BaseTestSupport.startApp();
        ApiServer.reset();
        ApiServer.start(0);
        URLConstants.setApiServer(ApiServer.baseUrl());
        OkHttpEngine.getInstance().init();
        // Every getter returns null and both checks return false, so no request ever carries a
        // cookie or triggers a login refresh, and a lost login is ignored.
        HttpEngineConfig.initConfig(false, new HttpEngineConfig.HttpCookieListener() {
            @Override
            public String getStrCookie() {
                return null;
            }

            @Override
            public Set<String> getCookieKeySet() {
                return null;
            }

            @Override
            public Map<String, String> getCookiesMap() {
                return null;
            }

            @Override
            public ThreadPoolExecutor createRefreshCookieExecutor() {
                return null;
            }

            @Override
            public boolean isCookieNeedRefresh() {
                return false;
            }

            @Override
            public boolean refreshLoginCookie(NetRequest request) {
                return false;
            }

            @Override
            public void onCheckLoginLost(NetRequest request, int errCode, String msg, String extraInfo) {
            }
        });
    }
}
