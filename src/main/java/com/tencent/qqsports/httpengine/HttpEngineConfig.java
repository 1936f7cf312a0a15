/*
 * Static hub through which the HTTP engine reaches callbacks supplied by the app: cookies and
 * login refresh, extra request parameters, extra response fields, host names, request start and
 * cancel, and the active environment. initConfig stores the debug flag and cookie listener and
 * starts HttpDnsConfigMgr and HttpUrlRedirectMgr; the other listeners are installed through
 * separate setters. Accessors backed by a listener return null, false, zero or their unchanged
 * input when that listener is unset.
 */
package com.tencent.qqsports.httpengine;

import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.http.HttpEnvConfig;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.httpengine.redirect.HttpUrlRedirectMgr;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class HttpEngineConfig {
    public static final String COOKIE_HEADER = "Cookie";   //cookie头字段的key
    public static final String PROJ_ENCODING = "UTF-8";
    public static final int DEFAULT_HTTP_SO_TIMEOUT = 10 * 1000;
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000;

    private static boolean isDebug = false;

    /**
     * Handles one extra JSON field: fieldName names it, parseFiled converts it, and onGetExtra
     * receives the parsed value along with the request result and whether it came from cache.
     */
    public interface HttpExtraFieldListener<T> {
        String fieldName();

        T parseFiled(JSONObject jsonObject);

        void onGetExtra(final int netErrCode, final String imErrCode, final Object data, T extra, boolean isCache);
    }

    public interface HttpReqStartListener {
        void startRequest(final NetRequest request);

        void cancelAllReqs(final Object object);
    }

    public interface HttpExtraParamsListener {
        StringBuilder appendCommonReqParams(final StringBuilder stringBuilder);
    }

    public interface HttpCookieListener {
        String getStrCookie();

        Set<String> getCookieKeySet();

        Map<String, String> getCookiesMap();

        ThreadPoolExecutor createRefreshCookieExecutor();

        boolean isCookieNeedRefresh();

        boolean refreshLoginCookie(final NetRequest request);

        void onCheckLoginLost(final NetRequest request, final int errCode, final String msg, final String extraInfo);
    }

    /**
     * Optional extension: passing an implementation of it to initConfig turns on API reporting and
     * the pre-request hook, while a plain HttpCookieListener leaves them off.
     */
    public interface HttpConfigListener extends HttpCookieListener {
        boolean isReportApi();

        double getReportRate();

        void onJustPreNetreq(final NetRequest request);
    }

    public interface HttpHostListener {
        String getAppHostName();

        String getAppBakHostName();

        String getBbsHostName();

        String getBbsBakHostName();
    }

    /**
     * Declared as the cookie interface; the reporting methods use instanceof to reach the
     * HttpConfigListener methods.
     */
    private static HttpCookieListener sHttpConfigListener;
    private static HttpExtraParamsListener sHttpExtraParamListener;
    private static HttpReqStartListener sStartReqListener;
    private static HttpExtraFieldListener<?> HTTP_EXTRA_FILED_CALLBACK;
    /**
     * setHttpEnv maps null to DEFAULT, so this keeps an environment after any set.
     */
    private static HttpEnvConfig sCurrentEnvConfig = HttpEnvConfig.DEFAULT;
    /**
     * Package-private, so classes in this package can read it directly.
     */
    static HttpHostListener sHttpHostListener;

    /**
     * Also initializes the DNS and URL redirect managers, so this must run before they are relied
     * on.
     */
    public static void initConfig(boolean isDebug, HttpCookieListener httpConfigListener) {
        HttpEngineConfig.isDebug = isDebug;
        sHttpConfigListener = httpConfigListener;
        HttpDnsConfigMgr.getInstance().init();
        HttpUrlRedirectMgr.getInstance().init();
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isReportApi() {
        return (sHttpConfigListener instanceof HttpConfigListener) && ((HttpConfigListener)sHttpConfigListener).isReportApi();
    }

    public static double getReportRate() {
        // Returns 0 when reporting is off; otherwise it returns the listener's rate.
        return isReportApi() ? (sHttpConfigListener instanceof HttpConfigListener ?
                ((HttpConfigListener)sHttpConfigListener).getReportRate(): 0.01f) : 0;
    }

    public static void onJustPreNetreq(final NetRequest request) {
        if(sHttpConfigListener instanceof HttpConfigListener ) {
            ((HttpConfigListener)sHttpConfigListener).onJustPreNetreq(request);
        }
    }

    public static boolean refreshLoginCookie(final NetRequest request) {
        // Returns false when no listener is installed, meaning no refresh was made.
        return sHttpConfigListener != null && sHttpConfigListener.refreshLoginCookie(request);
    }

    public static void onCheckLoginLost(final NetRequest request, final int errCode, final String msg, final String extraInfo) {
        if(sHttpConfigListener != null) {
            sHttpConfigListener.onCheckLoginLost(request, errCode, msg, extraInfo);
        }
    }

    public static boolean isCookieNeedRefresh() {
        return sHttpConfigListener != null && sHttpConfigListener.isCookieNeedRefresh();
    }

    public static String getStrCookie() {
        return sHttpConfigListener != null ? sHttpConfigListener.getStrCookie() : null;
    }

    public static Set<String> getCookieKeySet() {
        return sHttpConfigListener != null ? sHttpConfigListener.getCookieKeySet() : null;
    }

    public static Map<String, String> getCookiesMap() {
        return sHttpConfigListener != null ? sHttpConfigListener.getCookiesMap() : null;
    }

    public static ThreadPoolExecutor createRefreshCookieExecutor() {
        return sHttpConfigListener != null ? sHttpConfigListener.createRefreshCookieExecutor() : null;
    }

    public static StringBuilder appendCommonReqParams(final StringBuilder extraParams) {
        // With no listener installed, the builder is returned unchanged.
        return sHttpExtraParamListener != null ? sHttpExtraParamListener.appendCommonReqParams(extraParams) : extraParams;
    }

    public static boolean isReqMatchCallback(final HttpReqListener reqListener, final Object callbackObj) {
        // True when callbackObj is the request listener itself, or when the listener is a
        // BaseDataModel whose data listener is callbackObj.
        final BaseDataModel dataModel = reqListener instanceof BaseDataModel ? (BaseDataModel) reqListener : null;
        return reqListener == callbackObj || (dataModel != null && dataModel.getDataListener() == callbackObj);
    }

    public static void setHttpEngineListener(HttpHostListener listener) {
        sHttpHostListener = listener;
    }

    public static void setHttpExtraFiledListener(final HttpExtraFieldListener<?> callback) {
        HTTP_EXTRA_FILED_CALLBACK = callback;
    }

    public static void setHttpExtraParamListener(HttpExtraParamsListener listener) {
        sHttpExtraParamListener = listener;
    }

    @SuppressWarnings("unchecked")
    public static <T> HttpExtraFieldListener<T> getExtraFiledListener() {
        // Unchecked cast: the caller's T is not checked against the registered callback's type.
        return (HttpExtraFieldListener<T>) HTTP_EXTRA_FILED_CALLBACK;
    }

    public static String getAppHostName() {
        return sHttpHostListener != null ? sHttpHostListener.getAppHostName() : null;
    }

    public static String getAppBakHostName() {
        return sHttpHostListener != null ? sHttpHostListener.getAppBakHostName() : null;
    }

    public static String getBbsHostName() {
        return sHttpHostListener != null ? sHttpHostListener.getBbsHostName() : null;
    }

    public static String getBbsBakHostName() {
        return sHttpHostListener != null ? sHttpHostListener.getBbsBakHostName() : null;
    }

    public static void setsStartReqListener(HttpReqStartListener listener) {
        sStartReqListener = listener;
    }

    public static void setHttpEnv(final HttpEnvConfig envConfig) {
        sCurrentEnvConfig = envConfig == null ? HttpEnvConfig.DEFAULT : envConfig;
    }

    public static String getRedirectedHostByEnv(final String defHost) {
        return sCurrentEnvConfig != null ? sCurrentEnvConfig.redirect(defHost) : defHost;
    }

    public static HttpEnvConfig currentEnv() {
        return sCurrentEnvConfig;
    }

    public static int currentEnvInt() {
        // Returns 0 only when no environment is set; otherwise it returns the environment's env
        // code.
        return sCurrentEnvConfig == null ? 0 : sCurrentEnvConfig.env;
    }

    public static void startRequest(final NetRequest request) {
        // With no start listener installed, or for a null request, nothing is sent.
        if (sStartReqListener != null && request != null) {
            sStartReqListener.startRequest(request);
        }
    }

    public static void cancelAllReqs(final Object object) {
        // Only objects that are HttpReqListener or IDataListener are forwarded; any other object
        // is ignored.
        if(object instanceof HttpReqListener || object instanceof IDataListener) {
            if(sStartReqListener != null) {
                sStartReqListener.cancelAllReqs(object);
            }
        }
    }

    //预先缓存cgi
    public static void putCgiCache(final String cgi) {
        HttpUrlRedirectMgr.getInstance().putCgiCache(cgi);
    }

    //预先缓存host
    public static void putHostCache(final String host) {
        HttpUrlRedirectMgr.getInstance().putHostCache(host);
    }
}
