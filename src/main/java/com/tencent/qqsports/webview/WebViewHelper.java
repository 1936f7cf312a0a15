/*
 * Static helpers for X5 WebView pages. They open URLs in an external browser and refresh or clear
 * cookies using the map from WebSdkSettings. They also read parameters from a URL's query or hash
 * part, give each process its own platform WebView data directory on Android P and later, and
 * check URL schemes and host suffixes. Each helper returns early or logs its failures rather than
 * throwing, except checkHttpUrl and checkUrlHostDomain.
 */
package com.tencent.qqsports.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.VersionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class WebViewHelper {

    private static final String TAG = "WebViewHelper";

    /**
     * The base name passed to CommonUtil.getProcessSuffix when building the WebView data directory
     * suffix.
     */
    private static final String SPORTS_WEB_DATA_FOLDER = "qqsports";

    /**
     * 把url跳转到外部浏览器
     */
    public static void jumpToExternalBrowser(Context context, String url) {
        try {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category.
            // If none match, nothing starts and no error is raised.
            List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (appList != null && appList.size() > 0) {
                ActivityHelper.startActivityByIntent(context, intent);
            }
        } catch (Exception e) {
            Loger.e("QQSports", "jump to external browser exception: " + e);
        }
    }

    public static void refreshCookies(WebView webView) {
        try {
            Map<String, String> cookiesMap = WebSdkSettings.getCookiesMap();
            // Each entry is written as a "key=value" cookie on the fixed dot-prefixed domain, so
            // {"a":"1"} becomes "a=1" and is sent to that domain's subdomains. A null or empty map
            // clears every cookie instead.
            if (cookiesMap != null && cookiesMap.size() > 0) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Third-party cookies are accepted only for the WebView passed in.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                    cookieManager.setCookie(".qq.com", entry.getKey() + "=" + entry.getValue());
                }
            } else {
                clearWebViewCookies();
            }
        } catch (Exception e) {
            Loger.e(TAG, "refreshCookies: " + e);
        }
    }


    static void clearWebViewCookies() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // The sync manager instance is created before the removal, and null is passed to
            // removeAllCookies, so no completion callback fires.
            CookieSyncManager.createInstance(CApplication.getAppContext());
            cookieManager.removeAllCookies(null);
        } catch (Exception e) {
            Loger.e(TAG, "x5 webview remove cookie excpetion: " + e);
        }
    }

    public static String getPropertyFromUrl(String queryName, String url) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(queryName) && !TextUtils.isEmpty(url)) {
                // Returns the decoded value of the first matching query parameter, or null when it
                // is absent or when either argument is empty.
                result = Uri.parse(url).getQueryParameter(queryName);
            }
        } catch (IllegalArgumentException e) {
            Loger.e(TAG, "getPropertyFromUrl, IllegalArgumentException e = " + e + ", keyName = " + queryName + ", url = " + url);
        }
        return result;
    }

    static String getPropertyFromUrlHash(String queryName, String url) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(queryName) && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // The fragment is split while still encoded, so an escaped '&' or '=' inside a
                // value does not break the split, and only the matched value is decoded. For
                // example, "#a=1&b=x%20y" with queryName "b" returns "x y".
                String fragment = uri.getEncodedFragment();
                if (!TextUtils.isEmpty(fragment)) {
                    final String[] fragmentPieces = fragment.split("&");
                    if (fragmentPieces != null && fragmentPieces.length > 0) {
                        String[] pieceStrs;
                        String key;
                        String value;
                        for (String piece : fragmentPieces) {
                            pieceStrs = piece.split("=");
                            // Pieces that don't split into exactly two parts are skipped. "flag"
                            // and "a=b=c" are ignored, and so is "a=", because split drops the
                            // trailing empty string and leaves one part.
                            if (pieceStrs != null && pieceStrs.length == 2) {
                                key = pieceStrs[0];
                                value = pieceStrs[1];
                                if(TextUtils.equals(key, queryName)) {
                                    // The first matching key wins, and later duplicates are
                                    // ignored. A decoding failure is caught below and yields null.
                                    return URLDecoder.decode(value, "UTF-8");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Loger.e(TAG, "getPropertyFromUrlHash, exception e = " + e + ", keyName = " + queryName + ", url = " + url);
        }
        return result;
    }

    // 需要专门针对android p平台开启独立dataDir.
    public static void initWebview() {
        // setDataDirectorySuffix applies to the platform WebView, not X5, and it must run before
        // that WebView is first used in the process. An empty suffix leaves the default directory
        // in place.
        if (VersionUtils.hasP()) {
            String processName = CommonUtil.getProcessSuffix(SPORTS_WEB_DATA_FOLDER);
            Loger.i(TAG, "initWebview, processSuffix = " + processName);
            if(!TextUtils.isEmpty(processName)) {
                android.webkit.WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    static boolean checkHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 检查url域名是否符合预期
     * @param url                   url真实要加载的地址
     * @param validUrlHost          配置中要求的域
     * @return                      检查通过返回true, 否则返回false
     */
    public static boolean checkUrlHostDomain(String url, String validUrlHost) {
        // Matches when the strings are equal or when the first ends with the host after a leading
        // dot is added. With "example.com", the input "m.example.com" matches but "badexample.com"
        // does not. The whole string passed is compared, so a full URL with a path does not match.
        boolean matched = false;
        if(url != null && validUrlHost != null) {
            matched = TextUtils.equals(url, validUrlHost);
            if(!matched) {
                if(!validUrlHost.startsWith(".")) {
                    validUrlHost = "." + validUrlHost;
                }
                matched = url.endsWith(validUrlHost);
            }
        }
        return matched;
    }
}
