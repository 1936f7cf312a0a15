/*
 * Sends the app's NetRequest objects over a shared OkHttp client and reports each outcome back
 * through the base engine's notifyNetworkResponse. requestData is the entry point. It may first
 * refresh login cookies on a separate executor, and then doRequest turns the NetRequest into an
 * OkHttp Request and enqueues it. The NetRequest is attached as the Request tag, so the async
 * callback, cancellation and statistics code can get it back with getRequestPoFromTag. Responses
 * are parsed, retried once on a backup host when the code calls for it, reported, counted for
 * stats and logged. A single engine lives in SingletonHolder, and reset replaces it with a freshly
 * initialised one.
 */
package com.tencent.qqsports.okhttp;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;
import com.tencent.qqsports.common.util.MediaUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.httpengine.HttpBossUtil;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;
import com.tencent.qqsports.httpengine.http.HttpConstant;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.okhttp.stetho.StethoHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp的引擎实现封装类
 */

public class OkHttpEngine extends BaseHttpEngine {
    private static final String TAG = "OkHttpEngine";
    private OkHttpClient mOkHttpClient = null;
    private static final String COOKIE_EQUAL = "=";
    private static final String COOKIE_SEP = "; ";
    private static final String USER_AGENT_EQUAL = "=";
    private static final String USER_AGENT_SEP = ";";
    private static final String REQUEST_HEAD_APP_JSON = "application/json; charset=utf-8";
    /**
     * Static so that it survives SingletonHolder.reset; init reads it only while building a new
     * client, so setting it has no effect until the next reset.
     */
    private static Interceptor mFlipperInterceptor;
    /**
     * Created lazily by the first request that needs a cookie refresh; if the factory returns
     * null, such requests go out without a refresh and the next one tries to create it again.
     */
    private ThreadPoolExecutor loginCheckExecutor;

    /**
     * Shared by every enqueued call; the handlers run only for calls that were not cancelled, so a
     * cancelled request is never reported to its listener from here.
     */
    private final Callback mOkhttpCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            final Request request = call.request();
            if (!call.isCanceled()) {
                onHttpResponse(request, response);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            final Request request = call.request();
            if (!call.isCanceled()) {
                onHttpFailure(request, e);
            } else {
                Loger.i(TAG, "request is canceled, req: " + request.url() + ", e: " + e);
            }
        }
    };
    //更新引擎的有关配置信息
    public void onConfigurationChanged() {
        SingletonHolder.reset();
    }

    /**
     * The interceptor is stored before reset so that the new instance's init can add it as a
     * network interceptor, in debug builds only.
     */
    public void onConfigurationChanged(Interceptor flipperInterceptor) {
        mFlipperInterceptor = flipperInterceptor;
        SingletonHolder.reset();
    }

    /**
     * The holder's first instance is not initialised here; until init or reset has run,
     * mOkHttpClient is null and any request would fail.
     */
    public static OkHttpEngine getInstance() {
        return SingletonHolder.instance;
    }

    private OkHttpEngine() {
    }

    /**
     * Does nothing once a client exists, so calling it repeatedly is harmless; to get new
     * settings, call onConfigurationChanged, which builds a new engine.
     */
    public void init() {
        if (mOkHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cache(null)
                    .dispatcher(new Dispatcher(SportsExecutorSupplier.forHttp()))
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new RetryStrategyInterceptor())
                    .dns(OkHttpDns.getInstance());
            // These helpers change the builder before build(); the order of the three calls is
            // kept as written.
            OkHttpVariantHelper.configureBuilderThree(builder);
            OkHttpVariantHelper.configureBuilderOne(builder);
            OkHttpVariantHelper.configureBuilderTwo(builder);
            if (HttpSpConfig.isStethoEnabled()) {
                // 开启Stetho实时监控网络情况
                builder.addNetworkInterceptor(StethoHelper.getStethoInterceptor());
            }
            if (mFlipperInterceptor != null && HttpEngineConfig.isDebug()) {
                builder.addNetworkInterceptor(mFlipperInterceptor);
            }
            // Interceptors must all be added before this build() call, because the built client
            // does not pick up later builder changes.
            mOkHttpClient = builder.build();
            // Registers this instance as the handler for request starts and cancels; after a
            // reset, the newer instance's init replaces this registration.
            HttpEngineConfig.setsStartReqListener(new HttpEngineConfig.HttpReqStartListener() {
                @Override
                public void startRequest(NetRequest request) {
                    requestData(request);
                }

                @Override
                public void cancelAllReqs(Object tag) {
                    OkHttpEngine.this.cancelAllReqs(tag);
                }
            });
        }
    }

    // 拦截器必须在由Builder.build()创建OkHttpClient之前，调Builder的addInterceptor()和addNetworkInterceptor()添加的
    private static void addInterceptor(OkHttpClient.Builder builder, Interceptor flipperInterceptor) {
        if (flipperInterceptor != null) {
            builder.addInterceptor(flipperInterceptor);
        }
    }

    private static void addNetoworkInterceptor(OkHttpClient.Builder builder, Interceptor flipperInterceptor) {
        if (flipperInterceptor != null) {
            builder.addNetworkInterceptor(flipperInterceptor);
        }
    }

    /**
     * Requests that need a cookie while the cookie is stale are handed to the executor; there the
     * refresh runs first and the send follows on the same thread, so the request always carries
     * the refreshed cookie. All other requests go straight to doRequest on the caller's thread.
     */
    private void requestData(final NetRequest request) {
        if (request != null && request.isNeedCookie() && HttpEngineConfig.isCookieNeedRefresh()) {
            Loger.i(TAG, "refresh cookie and async block req: " + request);
            if (loginCheckExecutor == null) {
                loginCheckExecutor = HttpEngineConfig.createRefreshCookieExecutor();
                Loger.i(TAG, "create login check executor: "  +loginCheckExecutor);
            }
            if (loginCheckExecutor == null) {
                doRequest(request);
            } else {
                loginCheckExecutor.execute(() -> {
                    HttpEngineConfig.refreshLoginCookie(request);
                    Loger.i(TAG, "cookie check completed and go on blocked req: " + request);
                    doRequest(request);
                });
            }
        } else {
            doRequest(request);
        }
    }

    /**
     * onJustPreNetreq runs before the Request is built. Any exception thrown while building or
     * enqueuing, for example from a malformed URL, is turned into a return code and reported at
     * once, with no network call.
     */
    private void doRequest(final NetRequest request) {
        try {
            HttpEngineConfig.onJustPreNetreq(request);
            final Call call = newCallFromReq(request);
            // A null call means the request was already cancelled or had an empty URL; in that
            // case nothing is enqueued and nothing is reported from here.
            if (call != null) {
                call.enqueue(mOkhttpCallback);
            }
        } catch (final Exception e) {
            final int retCode = HttpConstant.convertExceptionToCode(e);
            final String retMsg = HttpConstant.getRetMsg(retCode);
            if (HttpEngineConfig.isDebug()) {
                UiThreadUtil.runOnUiThread(() -> Toast.makeText(CApplication.getApplication(), retMsg, Toast.LENGTH_SHORT).show());
            }
            notifyNetworkResponse(request, retCode, retMsg, null, null);
        }
    }

    private Call newCallFromReq(final NetRequest request) {
        final Request req = parseNetRequest(request);
        Call call = null;
        if (req != null) {
            call = mOkHttpClient.newCall(req);
            // Links NetRequest cancellation to the OkHttp call, so cancelling the request object
            // also stops the in-flight call.
            request.setCancelAction(call::cancel);
        }
        return call;
    }

    private void onHttpResponse(final Request request, final Response response) {
        // Default code that is kept when the HTTP status is not a success or a non-HEAD body is
        // empty; httpCode starts with the same value so the finally block always has a code to
        // pass on.
        int retCode = 1000009;
        int httpCode = retCode;
        String retMsg = null, respStr = null;
        RespObjPo respObj = null;
        Object respInfo = null;
        Object extraInfo = null;
        Throwable exception = null;
        final NetRequest reqObj = getRequestPoFromTag(request);
        try {
            httpCode = response.code();
            if (HttpUtils.isHttpSuccess(httpCode)) {
                final ResponseBody responseBody = response.body();
                final Headers respHeaders = response.headers();
                final Map<String, List<String>> headerMp = respHeaders.toMultimap();

                if (responseBody != null) {
                    respStr = responseBody.string();
                }
                // A HEAD request reports success with code 0 and the response header multimap as
                // its result, and does not parse the body.
                boolean isHeadReq = reqObj != null ? reqObj.isHeadRequest() : false;
                if (reqObj != null) {
                    reqObj.setRespHeaders(headerMp);
                }

                if (isHeadReq) {
                    retCode = 0;
                    respInfo = headerMp;
                } else {
                    if (!TextUtils.isEmpty(respStr)) {
                        respObj = parseNetworkResponse(reqObj, respStr);
                        if (respObj != null) {
                            respInfo = respObj.respInfo;
                            retCode = respObj.retCode;
                            retMsg = respObj.retMsg;
                            extraInfo = respObj.extraInfo;
                            // 失败需要重试到第二个host
                            httpCode = HttpBossUtil.convertRespCode(retCode);
                            // The fields are copied out above before the object is recycled, since
                            // they must not be read from it after this call.
                            recycleRespObj(respObj);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            exception = e;
            Loger.e(TAG, "onHttpResponse, exception: " + e + ", retCode: " + retCode);
            // Turns the exception into a return code and sets retMsg from it, so the listener is
            // still notified in the finally block.
            retMsg = HttpConstant.getRetMsg(retCode = HttpConstant.convertExceptionToCode(e));
        } finally {
            // Closes the response before notifying. respStr has already been read, and logResponse
            // afterwards uses only headers and timestamps.
            closeHttpResp(response);
            // If a retry on the backup host has been started, the listener is not notified now,
            // because the retried request will report later; requests cancelled in the meantime
            // are not notified at all.
            if (!checkAndRetryReq(httpCode, request) && !isRequestCanceled(reqObj)) {
                notifyNetworkResponse(reqObj, retCode, retMsg, respInfo, extraInfo);
            }
            bossHttpStat(httpCode, retMsg, exception, request, response);
            logResponse(httpCode, respStr, request, response);
        }
    }

    /**
     * Because of the short-circuit, retryForBakHostName, which re-sends the request as a side
     * effect, runs only when the code calls for a retry. The result is true only when a re-send
     * really started.
     */
    private boolean checkAndRetryReq(int httpCode, Request request) {
        return HttpUtils.isNeedRetry(httpCode) && retryForBakHostName(getRequestPoFromTag(request));
    }

    private boolean isRequestCanceled(NetRequest reqObj) {
        return reqObj != null && reqObj.isCancelled();
    }

    private void closeHttpResp(final Response response) {
        try {
            response.close();
        } catch (Exception e) {
            Loger.w(TAG, "close http response: " + e);
        }
    }

    /**
     * Same pattern as onHttpResponse: report the failure unless a backup-host retry took over.
     * Stats get the converted return code, because no HTTP status exists here.
     */
    private void onHttpFailure(final Request request, Throwable throwable) {
        final NetRequest reqObj = getRequestPoFromTag(request);
        final int retCode = HttpConstant.convertExceptionToCode(throwable);
        final String retMsg = HttpConstant.getRetMsg(retCode);
        Loger.e(TAG, "onHttpFailure, retCode: " + retCode + ", retMsg: " + retMsg + ", url: " + request.url());
        if (!HttpUtils.isNeedRetry(throwable) || !retryForBakHostName(reqObj)) {
            notifyNetworkResponse(reqObj, retCode, retMsg, null, null);
        }
        bossHttpStat(retCode, null, throwable, request, null);
    }

    /**
     * Returns null for a missing or cancelled request or an empty URL. Steps run in order, and
     * each header() call replaces earlier values of that name: custom headers can override the
     * User-Agent, the cookie step replaces any Cookie header, and a POST body's type replaces
     * Content-Type.
     */
    static Request parseNetRequest(final NetRequest reqObj) {
        Request request = null;
        String reqUrl = null;
        if (reqObj != null && !reqObj.isCancelled()) {
            reqUrl = reqObj.getReqUrl();
        }
        if (reqUrl != null && reqUrl.length() > 0) {
            final Request.Builder builder = new Request.Builder().tag(reqObj);
            builder.url(reqUrl)
                    .header("User-Agent", getUserAgent(reqObj));
            parseReqHeaders(builder, reqObj);
            parseReqCookie(builder, reqObj);
            parseReqMethod(builder, reqObj);
            request = builder.build();
        }
        Loger.d(TAG, "reqUrl: " + reqUrl);
        return request;
    }

    /**
     * Entries with an empty key or a null value are skipped. The test-column flag adds a fixed
     * AppBundleID header after the custom headers, so it wins over a custom header of the same
     * name.
     */
    private static void parseReqHeaders(final Request.Builder builder, final NetRequest reqObj) {
        Map<String, String> headerMap = reqObj.getHeaders();
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.header(key, value);
                }
            }
        }
        if (HttpSpConfig.isEnableTestColumn()) {
            builder.header("AppBundleID", "com.tencent.sportskbs.dailybuild");
        }
    }

    /**
     * POST takes precedence over HEAD. When parsePostBody returns null (no files, no JSON and no
     * form pairs), the builder keeps OkHttp's default GET method.
     */
    private static void parseReqMethod(Request.Builder builder, NetRequest reqObj) {
        if (reqObj.isPostRequest()) {
            RequestBody body = parsePostBody(reqObj);
            if (body != null) {
                builder.post(body);
                // 使用新的 body 之后， 刷新 Content-Type
                MediaType type = body.contentType();
                if (type != null) {
                    builder.header("Content-Type", type.toString());
                }
            }
        } else if (reqObj.isHeadRequest()) {
            builder.head();
        } else {
            builder.get();
        }
    }

    /**
     * Only requests that need a cookie get one. The Cookie header is left out when the combined
     * string is empty.
     */
    private static void parseReqCookie(Request.Builder builder, NetRequest reqObj) {
        if (reqObj.isNeedCookie()) {
            String cookies = getRequestCookies(reqObj);
            if (!TextUtils.isEmpty(cookies)) {
                builder.header("Cookie", cookies);
            }
        }
    }

    /**
     * Starts from the app-wide user agent and changes it only when the request has custom entries.
     * For example, a base of "UA/1" becomes "UA/1;" before the entries are added. Each non-empty
     * entry is then added in the USER_AGENT_EQUAL/USER_AGENT_SEP form.
     */
    private static String getUserAgent(NetRequest reqObj) {
        String userAgent = HttpUtils.getAppUserAgent();
        List<String> customUserAgents = reqObj != null ? reqObj.getUserAgent() : null;
        if (customUserAgents != null && customUserAgents.size() > 0) {
            if (userAgent != null) {
                userAgent = userAgent.trim();
            } else {
                userAgent = "";
            }
            StringBuilder sb = new StringBuilder(userAgent);
            if (sb.length() > 0 && sb.lastIndexOf(USER_AGENT_SEP) != (sb.length() - 1)) {
                sb.append(USER_AGENT_SEP);
            }
            for (String k : customUserAgents) {
                if (!TextUtils.isEmpty(k)) {
                    sb.append(k)
                            .append(USER_AGENT_EQUAL)
                            .append(k)
                            .append(USER_AGENT_SEP);
                }
            }
            userAgent = sb.toString();
        }
        return userAgent;
    }

    /**
     * Adds the request's own cookies to the global cookie string. For example, a global "a=1" with
     * the map {b=2} gives "a=1; b=2; ". The separator is added only when the string does not
     * already end with "; ". Entries with a null key or value are dropped.
     */
    private static String getRequestCookies(NetRequest reqObj) {
        String cookies = HttpEngineConfig.getStrCookie();
        Map<String, String> cookieMap = reqObj != null ? reqObj.getCookies() : null;
        if (cookieMap != null && cookieMap.size() > 0) {
            if (cookies == null) {
                cookies = "";
            }
            StringBuilder sb = new StringBuilder(cookies);
            if (sb.length() > 0 && sb.lastIndexOf(COOKIE_SEP) != (sb.length() - COOKIE_SEP.length())) {
                sb.append(COOKIE_SEP);
            }
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    sb.append(key)
                            .append(COOKIE_EQUAL)
                            .append(value)
                            .append(COOKIE_SEP);
                }
            }
            cookies = sb.toString();
        }
        return cookies;
    }

    /**
     * Chooses one body type in priority order: multipart when file pairs exist, then JSON, then
     * URL-encoded form pairs. With file pairs, the plain name pairs become text parts ahead of the
     * file parts.
     */
    private static RequestBody parsePostBody(final NetRequest reqObj) {
        RequestBody body = null;
        if (reqObj != null) {
            final Map<String, String> postNameFileMap = reqObj.getPostNameFilePair();
            if (postNameFileMap != null && postNameFileMap.size() > 0) {
                final MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                extractPostNameMap(multipartBodyBuilder, reqObj.getPostNamePair());
                extractPostNameFileMap(postNameFileMap, multipartBodyBuilder);
                body = multipartBodyBuilder.build();
                UploadProgressMonitorListener uploadProgressMonitorListener = reqObj.getUploadProgressMonitorListener();
                if (uploadProgressMonitorListener != null) {
                    Loger.i(TAG, "progressMonitor: " + uploadProgressMonitorListener);
                    // Wraps the multipart body so that upload progress is reported to the listener
                    // under the request's unique key.
                    body = new ProgressRequestBody(reqObj.getUniqKey(), body, uploadProgressMonitorListener);
                }
            } else if (!TextUtils.isEmpty(reqObj.getPostJson())) {
                body = RequestBody.create(reqObj.getPostJson(), MediaType.parse(REQUEST_HEAD_APP_JSON));
            } else {
                body = createFormBody(reqObj.getPostNamePair());
            }
        }
        return body;
    }

    private static void extractPostNameMap(final MultipartBody.Builder bodyBuilder, final HashMap<String, String> postNameMap) {
        if (postNameMap != null && postNameMap.size() > 0) {
            Set<HashMap.Entry<String, String>> entrySet = postNameMap.entrySet();
            for (HashMap.Entry<String, String> entry : entrySet) {
                bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Entries with an empty field or path are skipped. A content-scheme path is read through its
     * Uri, and if that part fails it is logged and left out while the rest are still sent. Other
     * paths are read as local files, with a content type taken from the path.
     */
    private static void extractPostNameFileMap(Map<String, String> postNameFileMap, MultipartBody.Builder bodyBuilder) {
        Set<Map.Entry<String, String>> postNamFileSet = postNameFileMap.entrySet();
        for (Map.Entry<String, String> entry : postNamFileSet) {
            String field = entry.getKey();
            String filePath = entry.getValue();
            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(filePath)) {
                if (MediaUtils.isContentScheme(filePath)) {
                    try {
                        Uri fileUri = Uri.parse(filePath);
                        bodyBuilder.addFormDataPart(field, HttpUtils.httpFileName(filePath), UriRequestBody.asRequestBody(fileUri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bodyBuilder.addFormDataPart(field, HttpUtils.httpFileName(filePath), RequestBody.create(new File(filePath),
                            MediaType.parse(HttpUtils.httpContentType(filePath))));
                }
            }
        }
    }

    /**
     * Returns null for a null or empty map, which makes parseReqMethod fall back to GET. If every
     * entry has a null name or value, an empty form body is still returned.
     */
    private static RequestBody createFormBody(Map<String, String> kvPair) {
        RequestBody body = null;
        if (kvPair != null && kvPair.size() > 0) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            Set<Map.Entry<String, String>> postNameSet = kvPair.entrySet();
            for (Map.Entry<String, String> nameValuePair : postNameSet) {
                String name = nameValuePair != null ? nameValuePair.getKey() : null;
                String val = nameValuePair != null ? nameValuePair.getValue() : null;
                if (name != null && val != null) {
                    formBodyBuilder.add(name, val);
                }
            }
            body = formBodyBuilder.build();
        }
        return body;
    }

    /**
     * Returns null for a null request or for a tag that is not a NetRequest, and callers handle
     * that case.
     */
    static NetRequest getRequestPoFromTag(final Request request) {
        Object tag = request != null ? request.tag() : null;
        return tag instanceof NetRequest ? (NetRequest) tag : null;
    }

    /**
     * A null tag cancels every queued and running call without marking any NetRequest as
     * cancelled. A non-null tag cancels only the calls whose listener matches it, in both the
     * queued and the running lists.
     */
    private void cancelAllReqs(Object tag) {
        if (tag == null) {
            mOkHttpClient.dispatcher().cancelAll();
        } else {
            Dispatcher dispatcher = mOkHttpClient.dispatcher();
            if (dispatcher.queuedCallsCount() > 0) {
                List<Call> vctCalls = dispatcher.queuedCalls();
                for (Call call : vctCalls) {
                    cancelCallForCallBack(call, tag);
                }
            }

            if (dispatcher.runningCallsCount() > 0) {
                List<Call> vctCalls = dispatcher.runningCalls();
                for (Call call : vctCalls) {
                    cancelCallForCallBack(call, tag);
                }
            }
        }
    }

    /**
     * Marks the NetRequest as cancelled before cancelling the call, so the response path sees the
     * flag and skips notification; returns whether a match was found.
     */
    private boolean cancelCallForCallBack(Call call, Object listenerTagObj) {
        boolean bRet = false;
        HttpReqListener listener = null;
        NetRequest reqObj = getRequestPoFromTag(call != null ? call.request() : null);
        if (reqObj != null) {
            listener = reqObj.getHttpReqListener();
        }
        if (listenerTagObj != null && listener != null && HttpEngineConfig.isReqMatchCallback(listener, listenerTagObj)) {
            reqObj.setCancelled(true);
            if (call != null) {
                call.cancel();
            }
            bRet = true;
            Loger.d(TAG, "request isCanceled, url: " + reqObj.getUrl());
        }
        return bRet;
    }

    /**
     * Retries only when the network is available and the URL's host is exactly the app or bbs
     * primary host with a backup name set. The first occurrence of the host text is replaced, the
     * retry step is cleared, and the request goes back through requestData, cookie check included.
     * The new host no longer matches a primary name unless the backup equals it, so a request is
     * retried at most once this way.
     */
    private boolean retryForBakHostName(final NetRequest reqObj) {
        boolean isRet = false;
        if (SystemUtil.isNetworkAvailable() && reqObj != null) {
            String url = reqObj.getUrl();
            String hostName = HttpUtils.getHostFromUrl(url);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(hostName)) {
                if (TextUtils.equals(hostName, HttpEngineConfig.getAppHostName())) {
                    String bakHostName = HttpEngineConfig.getAppBakHostName();
                    if (!TextUtils.isEmpty(bakHostName)) {
                        String bakUrl = url.replaceFirst(hostName, bakHostName);
                        Loger.d(TAG, "retryForBakHostName(), try bak app host name: " + bakUrl);
                        reqObj.setUrl(bakUrl);
                        reqObj.clearRetryStep();
                        requestData(reqObj);
                        isRet = true;
                    }
                } else if (TextUtils.equals(hostName, HttpEngineConfig.getBbsHostName())) {
                    String bakHostName = HttpEngineConfig.getBbsBakHostName();
                    if (!TextUtils.isEmpty(bakHostName)) {
                        String bakUrl = url.replaceFirst(hostName, bakHostName);
                        Loger.d(TAG, "retryForBakHostName(), try bak bbs host name:" + bakUrl);
                        reqObj.setUrl(bakUrl);
                        reqObj.clearRetryStep();
                        requestData(reqObj);
                        isRet = true;
                    }
                }
            }
        }
        Loger.i(TAG, "retryForBakHostName, handled = " + isRet);
        return isRet;
    }

    /**
     * Missing response data is sent as 0 timestamps and a null server IP, and a missing NetRequest
     * as a start time of 0. Errors while collecting stats are logged and swallowed, so they never
     * affect delivery of the response.
     */
    static void bossHttpStat(final int responseCode, final String errCause,
                             final Throwable throwable, final Request request, final Response response) {
        if (request != null) {
            try {
                final NetRequest reqObj = getRequestPoFromTag(request);
                long startTs = reqObj != null ? reqObj.getStartTime() : 0L;
                long sendTs = response != null ? response.sentRequestAtMillis() : 0L;
                long rspTs = response != null ? response.receivedResponseAtMillis() : 0L;
                String xServerIp = response != null ? response.header("X-Server-Ip") : null; // 根据约定，响应头中是X-Server-Ip
                HttpUrl httpUrl = request.url();
                HttpBossUtil.bossHttpStat(reqObj, responseCode, errCause, throwable, httpUrl.host(),
                        httpUrl.encodedPath(), xServerIp, startTs, sendTs, rspTs);
            } catch (Exception e) {
                Loger.e(TAG, "bossHttpStat error: " + e);
            }
        }
    }

    /**
     * Called only from onHttpResponse, so the response is non-null. The Cookie header is removed
     * from the logged request headers, and the cost is the time from sending the request to
     * receiving the response.
     */
    private static void logResponse(int httpCode, String respStr, Request request, Response response) {
        Loger.i(TAG, "url: " + request.url() +
                "\ncosttime: " + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) +
                "\nhttp code: " + httpCode +
                "\nreqH: " + request.headers().newBuilder().removeAll("Cookie").build());
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            StringBuilder sb = new StringBuilder();
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                String name = formBody.name(i);
                String value = formBody.value(i);
                sb.append(name).append(":").append(value).append(";");
            }
            Loger.i(TAG, "post params: " + sb.toString());
        }
        Loger.i(TAG, "\nrespH: " + response.headers() + "\n");
        // Tries to print the body as pretty JSON and falls back to the raw string if that fails.
        try {
            Loger.iWrapperLog(TAG, GsonUtil.toPrettyJson(respStr));
        } catch (Exception ignore) {
            Loger.i(TAG, respStr);
        }
    }

    private static class SingletonHolder {
        private static OkHttpEngine instance = new OkHttpEngine();

        /**
         * Builds and initialises a replacement engine; getInstance returns it from then on, while
         * callers holding the old instance still use the old client.
         */
        private static void reset() {
            instance = new OkHttpEngine();
            instance.init();
        }
    }
}
