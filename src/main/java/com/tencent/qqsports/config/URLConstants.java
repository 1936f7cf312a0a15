/*
 * Builds the base URLs and the per-environment host rewriting used by the HTTP layer. envConfig
 * turns one of eight integer environment codes into an HttpEnvConfig whose lambda maps a request
 * URL through redirectHostName. That method rewrites known hosts with a prefix and an optional
 * suffix, and records hosts and paths in the HttpEngineConfig caches. The getters read the current
 * environment from HttpEngineConfig.currentEnvInt(), or the shared volatile sApiServer override,
 * which replaces the app, bbs and upgrade base URLs when it is set.
 */
package com.tencent.qqsports.config;

import android.text.TextUtils;

import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.http.HttpEnvConfig;
import com.tencent.qqsports.httpengine.http.HttpUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLConstants {

    private static final String TAG = "URLConstants";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String APP_HOST_NAME = "app.sports.qq.com";
    public static final String SHEQU_HOST_NAME = "shequ.sports.qq.com";
    public static final String APP_BAK_HOST_NAME = "appbak.sports.qq.com";
    public static final String SHEQU_BAK_HOST_NAME = "shequbak.sports.qq.com";
    public static final String UPGRADE_HOST_NAME = "app.release.qq.com";
    public static final String UPGRADE_REPORT_RELEASE_HOST_NAME = "r.release.qq.com";
    public static final String UPGRADE_REPORT_PRE_RELEASE_HOST_NAME = "dev.release.qq.com";
    private static Pattern sUrlPattern = Pattern.compile("^([hH][tT]{2}[pP][sS]?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
    private static final String HTTPS_STR = "https";
    private static final String HTTP_STR = "http";
    private static final String SCHEME_SYMBOL = "://";

    private static final String PREFIX_PRE_RELEASE_STATE = "pre";
    private static final String PREFIX_TEST_STATE = "dev";

    /**
     * Environment codes run from 0 to 7 with no gaps and are the keys used by envConfig, envName
     * and ENV_INT_LIST, so a new code has to be added to all three.
     */
    private static final int RELEASE_STATE = 0;
    private static final int PRE_RELEASE_STATE = 1;
    private static final int PRE_RELEASE_STATE1 = 2;
    private static final int PRE_RELEASE_STATE2 = 3;
    private static final int PRE_RELEASE_STATE3 = 4;
    private static final int PRE_RELEASE_STATE4 = 5;
    private static final int PRE_RELEASE_STATE5 = 6;
    private static final int TEST_STATE = 7;

    private static final String RELEASE_STATE_NAME = "Release";
    private static final String PRE_RELEASE_STATE_NAME = "PreRelease";
    private static final String PRE_RELEASE_STATE_NAME1 = "PreRelease1";
    private static final String PRE_RELEASE_STATE_NAME2 = "PreRelease2";
    private static final String PRE_RELEASE_STATE_NAME3 = "PreRelease3";
    private static final String PRE_RELEASE_STATE_NAME4 = "PreRelease4";
    private static final String PRE_RELEASE_STATE_NAME5 = "PreRelease5";
    private static final String TEST_STATE_NAME = "Test";

    private static final String REL_H5_PAY_URL = "https://sports.qq.com/mvip/open.htm";
    private static final String TEST_H5_PAY_URL = "https://sports.qq.com/mviptest/open.htm";
    private static final String REL_H5_VIP_CENTER_URL = "https://sports.qq.com/mvip/center.htm";
    private static final String TEST_H5_VIP_CENTER_URL = "https://sports.qq.com/mviptest/center.htm";
    private static final String REL_H5_TREND_URL = "https://kbsapp.sports.qq.com/trend-news-home/home";
    private static final String TEST_H5_TREND_URL = "https://devkbsapp.sports.qq.com/trend-news-home/home";
    public static final String TEST_WEB_JSAPI_URL = "https://sports.qq.com/kbsweb/kbsapp/jsapi.htm";


    /**
     * Lists every environment code in ascending order, the same order as the switches below, so
     * each element is a valid argument to envConfig and envName.
     */
    public static final Integer[] ENV_INT_LIST = {
            RELEASE_STATE,
            PRE_RELEASE_STATE,
            PRE_RELEASE_STATE1,
            PRE_RELEASE_STATE2,
            PRE_RELEASE_STATE3,
            PRE_RELEASE_STATE4,
            PRE_RELEASE_STATE5,
            TEST_STATE
    };

    /**
     * Returns a new HttpEnvConfig on each call. The Release mapper returns null, while every other
     * code goes through redirectHostName with its own prefix and suffix; for example, code 2 turns
     * app.sports.qq.com into preapp1.sports.qq.com. Codes outside 0 to 7 fall back to
     * HttpEnvConfig.DEFAULT.
     */
    public static HttpEnvConfig envConfig(int env) {
        switch (env) {
            case RELEASE_STATE:
                return new HttpEnvConfig(RELEASE_STATE, RELEASE_STATE_NAME, http -> null);
            case PRE_RELEASE_STATE:
                return new HttpEnvConfig(PRE_RELEASE_STATE, PRE_RELEASE_STATE_NAME, http -> redirectHostName(PREFIX_PRE_RELEASE_STATE, null, http));
            case PRE_RELEASE_STATE1:
                return new HttpEnvConfig(PRE_RELEASE_STATE1, PRE_RELEASE_STATE_NAME1, http -> redirectHostName(PREFIX_PRE_RELEASE_STATE, "1", http));
            case PRE_RELEASE_STATE2:
                return new HttpEnvConfig(PRE_RELEASE_STATE2, PRE_RELEASE_STATE_NAME2, http -> redirectHostName(PREFIX_PRE_RELEASE_STATE, "2", http));
            case PRE_RELEASE_STATE3:
                return new HttpEnvConfig(PRE_RELEASE_STATE3, PRE_RELEASE_STATE_NAME3, http -> redirectHostName(PREFIX_PRE_RELEASE_STATE, "3", http));
            case PRE_RELEASE_STATE4:
                return new HttpEnvConfig(PRE_RELEASE_STATE4, PRE_RELEASE_STATE_NAME4, http -> redirectHostName(PREFIX_PRE_RELEASE_STATE, "4", http));
            case PRE_RELEASE_STATE5:
                return new HttpEnvConfig(PRE_RELEASE_STATE5, PRE_RELEASE_STATE_NAME5, http -> redirectHostName(PREFIX_PRE_RELEASE_STATE, "5", http));
            case TEST_STATE:
                return new HttpEnvConfig(TEST_STATE, TEST_STATE_NAME, http -> redirectHostName(PREFIX_TEST_STATE, null, http));
        }
        return HttpEnvConfig.DEFAULT;
    }

    /**
     * True for every code except TEST_STATE, so all the pre-release environments count here;
     * isRealReleaseEnv is the strict check for code 0 only.
     */
    public static boolean isReleaseEnv() {
        return HttpEngineConfig.currentEnvInt() != TEST_STATE;
    }

    public static boolean isRealReleaseEnv() {
        return HttpEngineConfig.currentEnvInt() == RELEASE_STATE;
    }

    private static boolean isTestEnv() {
        return HttpEngineConfig.currentEnvInt() == TEST_STATE;
    }

    /**
     * The API server that stands in for the app, bbs and upgrade hosts, e.g. "http://127.0.0.1:18080"
     * (system property qqsports.api.server, or setApiServer); null keeps the production hosts.
     */
    private static volatile String sApiServer = System.getProperty("qqsports.api.server");

    public static void setApiServer(String apiServer) {
        sApiServer = TextUtils.isEmpty(apiServer) ? null : apiServer.replaceAll("/+$", "");
    }

    public static String getApiServer() {
        return sApiServer;
    }

    /** The HTTP-DNS resolver ("...?dn=" + host) on the API server, or null when none is set. */
    public static String getHttpDnsUrl() {
        return sApiServer != null ? sApiServer + "/d?dn=" : null;
    }

    /**
     * When the override is set it wins over the environment, and the same sApiServer + "/" is
     * returned for the app, bbs and upgrade bases, so all three share one server.
     */
    public static String getUrl() {
        return sApiServer != null ? sApiServer + "/" : URLConstants.HTTPS + APP_HOST_NAME + "/";
    }

    public static String getBBSUrl() {
        return sApiServer != null ? sApiServer + "/" : URLConstants.HTTPS + SHEQU_HOST_NAME + "/";
    }

    public static String getPlatformUpgradeUrl() {
        return sApiServer != null ? sApiServer + "/" : URLConstants.HTTPS + UPGRADE_HOST_NAME + "/";
    }

    /**
     * Unlike the other base URLs, this one ignores sApiServer and picks the release report host
     * only in environment code 0.
     */
    public static String getPlatformUpgradeReportUrl() {
        return URLConstants.HTTPS + (isRealReleaseEnv() ? UPGRADE_REPORT_RELEASE_HOST_NAME : UPGRADE_REPORT_PRE_RELEASE_HOST_NAME) + "/";
    }

    public static boolean isHttpUrl(final String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith(HTTP) || url.startsWith(HTTPS));
    }

    public static boolean isURLValid(final String url) {
        Matcher urlMatcher = null;
        // Null or empty input leaves the matcher null, so the result is false without running the
        // regex.
        if (!TextUtils.isEmpty(url)) {
            urlMatcher = sUrlPattern.matcher(url);
        }
        return urlMatcher != null && urlMatcher.matches();
    }

    public static String getH5PayUrl() {
        // The pay page and the VIP center page switch to their test pages only in TEST_STATE. The
        // trend page below uses the test host in every environment except code 0, pre-release
        // included.
        return isTestEnv() ? TEST_H5_PAY_URL : REL_H5_PAY_URL;
    }

    public static String getH5VipCenterUrl() {
        return isTestEnv() ? TEST_H5_VIP_CENTER_URL : REL_H5_VIP_CENTER_URL;
    }

    public static String getH5TrendUrl() {
        return isRealReleaseEnv() ? REL_H5_TREND_URL : TEST_H5_TREND_URL;
    }

    /**
     * Called from the envConfig lambdas for each request URL. App and bbs hosts get prefix, first
     * label, then middle; the upgrade host gets "test" after its first label; any other host is
     * rebuilt unchanged. A successful rewrite has its path and host cached, and the original host
     * is cached whenever the URL parses. A MalformedURLException or a null rewrite returns httpUrl
     * as given.
     */
    private static String redirectHostName(final String prefix, final String middleName, final String httpUrl) {
        URL url = null;
        try {
            URL originalURL = new URL(httpUrl);
            final String originalHost = originalURL.getHost();
            if (TextUtils.equals(originalHost, APP_HOST_NAME)) {
                url = replaceHost(originalURL, prefix, middleName);
            } else if (TextUtils.equals(originalHost, SHEQU_HOST_NAME)) {
                url = replaceHost(originalURL, prefix, middleName);
            } else if (TextUtils.equals(originalHost, UPGRADE_HOST_NAME)) {
                url = replaceUpgradeHost(originalURL);
            } else {
                url = replaceOtherHost(originalURL);
            }
            if (url != null) {
                HttpEngineConfig.putCgiCache(url.getPath());
                HttpEngineConfig.putHostCache(url.getHost());
            }
            HttpEngineConfig.putHostCache(originalURL.getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url != null ? url.toString() : httpUrl;
    }

    private static URL replaceHost(URL url, final String prefix, final String middle) throws MalformedURLException {
        String hostStr = url.getHost();
        URL url1 = null;
        if (!TextUtils.isEmpty(hostStr)) {
            int firstDotIndex = hostStr.indexOf(".");
            if (firstDotIndex > 0) {
                // Inserts text around the first label: host "shequ.sports.qq.com" with prefix
                // "dev" and a null middle gives "devshequ.sports.qq.com". A host with no dot, or
                // one that starts with a dot, leaves url1 null, so the caller keeps the original
                // URL.
                hostStr = (prefix == null ? "" : prefix) + hostStr.substring(0, firstDotIndex) + (middle == null ? "" : middle) + hostStr.substring(firstDotIndex);
                url1 = HttpUtils.rebuildWithHost(url, hostStr, url.getProtocol());
            }
        }
        return url1;
    }

    private static URL replaceOtherHost(URL url) throws MalformedURLException {
        return HttpUtils.rebuildWithHost(url, url.getHost(), url.getProtocol());
    }

    private static URL replaceUpgradeHost(URL url) throws MalformedURLException {
        String hostStr = url.getHost();
        URL url1 = null;
        if (!TextUtils.isEmpty(hostStr)) {
            int firstDotIndex = hostStr.indexOf(".");
            if (firstDotIndex > 0) {
                // Outside code 0, "app.release.qq.com" becomes "apptest.release.qq.com"; in code 0
                // the host is rebuilt unchanged.
                hostStr = hostStr.substring(0, firstDotIndex) + (isRealReleaseEnv() ? "" : "test") + hostStr.substring(firstDotIndex);
                url1 = HttpUtils.rebuildWithHost(url, hostStr, url.getProtocol());
            }
        }
        return url1;
    }

    /**
     * Returns the same names that envConfig uses; unknown codes yield an empty string rather than
     * null.
     */
    public static String envName(int curEnvInt) {
        switch (curEnvInt) {
            case RELEASE_STATE:
                return RELEASE_STATE_NAME;
            case PRE_RELEASE_STATE:
                return PRE_RELEASE_STATE_NAME;
            case PRE_RELEASE_STATE1:
                return PRE_RELEASE_STATE_NAME1;
            case PRE_RELEASE_STATE2:
                return PRE_RELEASE_STATE_NAME2;
            case PRE_RELEASE_STATE3:
                return PRE_RELEASE_STATE_NAME3;
            case PRE_RELEASE_STATE4:
                return PRE_RELEASE_STATE_NAME4;
            case PRE_RELEASE_STATE5:
                return PRE_RELEASE_STATE_NAME5;
            case TEST_STATE:
                return TEST_STATE_NAME;
        }
        return "";
    }

}
