/*
 * Registers a web SDK listener that gets its login state, account, cookies and H5 payment hook
 * from the login and pay modules, and it clears the web ad listener. JS API authorization depends
 * on the URL kind. For http URLs, the host is checked against a remotely configured host list. Any
 * other URL is passed to the remote config's scheme support check. initConfig and the listener it
 * installs are the only path that uses the authorization helpers here.
 */
package com.tencent.qqsports.anchor.initconfig;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.remoteConfig.RemoteConfigManger;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.pay.PayModuleMgr;
import com.tencent.qqsports.webview.WebSdkSettings;
import com.tencent.qqsports.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebSdkConfig {
    /**
     * Fallback host, used only when the remote config returns a null or empty JS API host list.
     */
    private static final String DEF_JSAPI_HOST = "qq.com";
    /**
     * Account name reported to the web SDK while no user is logged in.
     */
    private static final String DEF_USER_ACCOUNT = "com.tencent.qqsports";

    public static void initConfig() {
        WebSdkSettings.initConfig(new WebSdkSettings.IWebSdkInfoListener() {
            @Override
            public boolean isUserLogined() {
                return LoginModuleMgr.isLogined();
            }

            @Override
            public String getUserAccount() {
                return LoginModuleMgr.isLogined() ? LoginModuleMgr.getUserId() : DEF_USER_ACCOUNT;
            }

            @Override
            public Map<String, String> getCookiesMap() {
                return LoginModuleMgr.getCookiesMap();
            }

            @Override
            public boolean authJsapiUrl(final String url) {
                return WebSdkConfig.authJsapiUrl(url);
            }

            @Override
            public void disableInnerSpreadOnce() {
            }

            @Override
            public int h5PayHook(final Activity act, final View browser, final String url, final String attribute, final Object payObj) {
                return PayModuleMgr.h5PayHookX5(act, browser, url, attribute, payObj);
            }
        });
        // Passing null leaves the SDK with no ad info listener.
        WebSdkSettings.setWebAdInfoListener(null);
    }

    public static boolean authJsapiUrl(String url) {
        // Non-http URLs, such as custom schemes, skip the host check entirely.
        if (URLConstants.isHttpUrl(url)) {
            String host = HttpUtils.getHostFromUrl(url);
            return isHttpUrlHostAuthOk(host);
        }
        return RemoteConfigManger.getInstance().supportWebScheme(url);
    }

    private static boolean isHttpUrlHostAuthOk(String host) {
        boolean ret = false;
        // A null or empty host is refused outright, so ret stays false.
        if (!TextUtils.isEmpty(host)) {
            List<String> jsapiHostList = RemoteConfigManger.getInstance().getJsapiHostList();
            // A null or empty remote list is replaced by a one-entry list holding the default
            // host, so there is always a host to compare against.
            if (CollectionUtils.isEmpty(jsapiHostList)) {
                jsapiHostList = new ArrayList<>(1);
                jsapiHostList.add(DEF_JSAPI_HOST);
            }
            // The loop stops at the first entry that checkUrlHostDomain accepts. If no entry
            // matches, ret keeps the last false result.
            for (String jsapiHost : jsapiHostList) {
                ret = WebViewHelper.checkUrlHostDomain(host, jsapiHost);
                if (ret) {
                    break;
                }
            }
        }
        return ret;
    }
}
