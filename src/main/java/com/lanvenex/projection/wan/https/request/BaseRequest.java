/*
 * Base for the HTTPS requests: each subclass supplies a URL and a request name, and this class
 * sends a string body as UTF-8 octet-stream bytes with caller-set headers. Response bytes are
 * decoded with the charset from the response headers and parsed with the shared Gson instance.
 * Encoding failures and out-of-memory failures become parse errors, each with its own return code.
 * The setters return this, so header, cache and retry settings can be chained before sending.
 */
package com.lanvenex.projection.wan.https.request;

import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.wan.https.body.response.CommonRes;
import com.lanvenex.tencent.volley.AuthFailureError;
import com.lanvenex.tencent.volley.DefaultRetryPolicy;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.RetryPolicy;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;
import com.tencent.qqlive.core.BaseRequestHandler;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends BaseRequestHandler<T> {
    private static final String TAG = "Request";

    /**
     * Request body text; setContent stores it and getBody reads it at send time.
     */
    private String content;

    /**
     * Headers keep insertion order; getHeaders hands out this same map, so headers added later are
     * still sent.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();

    public BaseRequest(int method, String url, int timeoutMs, Response.ErrorListener errorListener) {
        super(method, url, timeoutMs, errorListener);
    }

    public BaseRequest(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    /**
     * Creates a request with no response listener and no error listener.
     */
    public BaseRequest() {
        this(null, null);
    }


    public void setContent(String content) {
        this.content = content;
        ICLog.info(TAG, "request content:" + this.content);
    }


    @Override
    public void reportCgiAccessQuality(String url, String serverIp, int errCode, int errRet, int replyLen, int costTime, int waitTime, int optype,
                                       String exeinfo, int ratio, int hasRetried, int retryTime, int errecode) {

    }

    @Override
    public String getCommonCookie() {
        return "";
    }

    @Override
    public byte[] getBody() {
        try {
            // Encodes the body as UTF-8, falling back to the platform default charset if UTF-8 is
            // reported unsupported.
            return content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ICLog.info(TAG, "getBody exception: UnsupportedEncodingException");
            return content.getBytes();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ICLog.info(TAG, "response content:" + parsed);
            // Parses into CommonRes whatever the type parameter is; subclasses with other result
            // types override this method.
            return Response.success(JSON.gson().fromJson(parsed, CommonRes.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(e, "parseNetworkResponse UnsupportedEncodingException, the url=%s",
                    getUrl());
            // The encoding failure here and the out-of-memory failure below set different return
            // codes, each paired with a ParseError.
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
            mReturnCode = 65538;
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }


    public BaseRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Pairs the cache flag with a request mode: caching uses mode 1 and no caching uses mode 3.
     */
    public BaseRequest setCacheMode(boolean useCache) {
        if (useCache) {
            setShouldCache(true);
            setRequestMode(1);
        } else {
            setShouldCache(false);
            setRequestMode(3);
        }
        return this;
    }

    /**
     * Replaces the retry policy, reusing the current timeout with a backoff multiplier of 1.0;
     * retryCount is passed as the number of retries.
     */
    public BaseRequest setRetryCount(int retryCount) {
        RetryPolicy policy = new DefaultRetryPolicy(
                getTimeoutMs(), retryCount, 1.0f);
        setRetryPolicy(policy);
        return this;
    }
}
