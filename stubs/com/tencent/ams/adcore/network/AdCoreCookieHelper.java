// Stand-in for the ad SDK's cookie helper (com.tencent.ams.adcore.network), which no registry
// serves: moves cookies between the ad core's cookie jar and a connection.
package com.tencent.ams.adcore.network;

import com.tencent.ams.adcore.service.AdCoreCookie;

import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class AdCoreCookieHelper {

    public static void injectCookieIfNessary(String url, HttpURLConnection connection) {
        try {
            AdCoreCookie.getInstance().initCookie();
            CookieManager manager = AdCoreCookie.getInstance().getCookieManager();
            Map<String, List<String>> headers = manager.get(new URI(url),
                    connection.getRequestProperties());
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                for (String value : e.getValue()) {
                    connection.addRequestProperty(e.getKey(), value);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void saveCookieToCookieStore(String url, HttpURLConnection connection) {
        try {
            AdCoreCookie.getInstance().initCookie();
            AdCoreCookie.getInstance().getCookieManager().put(new URI(url),
                    connection.getHeaderFields());
        } catch (Exception ignored) {
        }
    }
}
