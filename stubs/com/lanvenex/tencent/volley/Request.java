// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

import android.os.SystemClock;

import com.tencent.qqlive.constants.APPCacheType;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

/**
 * A request run by the real Volley. A null URL is made by makeRequestUrl(); parsing, delivery and errors use this
 * package's types; the request mode tells whether the cache is used (1) or not (3).
 */
public abstract class Request<T> extends com.android.volley.Request<T> {
    private Response.ErrorListener errorListener;
    private String cookie;
    private long logicTimeOut;
    private String url;
    private final java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
    private final long createdAt = SystemClock.elapsedRealtime();
    protected String mServerIp;

    public Request(int method, String url, int requestMode, Response.ErrorListener listener) {
        super(method, url, null);
        this.url = url;
        this.errorListener = listener;
        setRequestMode(requestMode);
        super.setRetryPolicy(new DefaultRetryPolicy());
    }

    protected abstract String makeRequestUrl();

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response, boolean isCache);

    /** The URL; a GET request's parameters are added to it as its query. */
    @Override
    public String getUrl() {
        if (url == null) {
            url = makeRequestUrl();
        }
        if (url == null || params.isEmpty() || getMethod() != Method.GET) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (java.util.Map.Entry<String, String> param : params.entrySet()) {
                sb.append(separator).append(java.net.URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(java.net.URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** Adds a parameter: to the query of a GET request, else to its form body. */
    public Request<T> addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    @Override
    protected java.util.Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /** Sets the timeout of each try, with the default retry count. */
    public void setTimeout(int timeoutMs) {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setRequestMode(int mode) {
        setShouldCache(mode == 1);
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    protected void setLogicTimeOut(long timeOut) {
        logicTimeOut = timeOut;
    }

    public APPCacheType getCacheType() {
        return APPCacheType.CGI;
    }

    /** Called with the response or the error once the request has finished. */
    protected void doCgiReport(NetworkResponse response, VolleyError volleyError) {
    }

    protected void finish(String tag) {
        addMarker(tag);
    }

    @Override
    public java.util.Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        java.util.Map<String, String> headers = super.getHeaders();
        if (cookie == null || cookie.isEmpty()) return headers;
        java.util.Map<String, String> withCookie = new java.util.HashMap<>(headers);
        withCookie.put("Cookie", cookie);
        return withCookie;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return (RetryPolicy) super.getRetryPolicy();
    }

    @Override
    public com.android.volley.Request<?> setRetryPolicy(com.android.volley.RetryPolicy retryPolicy) {
        return super.setRetryPolicy(retryPolicy instanceof RetryPolicy ? retryPolicy
                : new DefaultRetryPolicy(retryPolicy.getCurrentTimeout(), 1, 1f));
    }

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        NetworkResponse own = new NetworkResponse(response,
                Math.max(0, SystemClock.elapsedRealtime() - createdAt - response.networkTimeMs));
        if (logicTimeOut > 0 && response.networkTimeMs > logicTimeOut) {
            return com.android.volley.Response.error(new Failure(new TimeoutError(null), own));
        }
        Response<T> parsed = parseNetworkResponse(own);
        doCgiReport(own, parsed.error);
        if (parsed.error != null) {
            return com.android.volley.Response.error(new Failure(parsed.error, own));
        }
        return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
    }

    @Override
    protected final void deliverResponse(T response) {
        deliverResponse(response, false);
    }

    @Override
    public final void deliverError(com.android.volley.VolleyError error) {
        VolleyError own = toOwnError(error);
        if (!(error instanceof Failure)) {
            doCgiReport(null, own);
        }
        deliverError(own);
    }

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** The error of the real Volley, in this package's types: the cause of a network failure picks its class. */
    static VolleyError toOwnError(com.android.volley.VolleyError error) {
        if (error instanceof Failure) {
            return ((Failure) error).error;
        }
        NetworkResponse response = error.networkResponse == null ? null : new NetworkResponse(error.networkResponse, 0);
        Throwable cause = error.getCause();
        if (error instanceof com.android.volley.TimeoutError) return new TimeoutError(error);
        if (error instanceof com.android.volley.ParseError) return new ParseError(error);
        if (error instanceof com.android.volley.NoConnectionError || error instanceof com.android.volley.NetworkError) {
            if (cause instanceof UnknownHostException) return new UnknownHostError(cause);
            if (cause instanceof ConnectException) return new ConnectError(cause);
            if (cause instanceof SSLException) return new SSLError(cause);
            if (cause instanceof SocketException) return new SocketError(cause);
            if (cause instanceof UnknownServiceException) return new UnknownServiceError(cause);
            if (cause instanceof ProtocolException) return new ProtocolError(cause);
            if (response == null) return new NoConnectionError(cause instanceof IOException ? cause : error);
        }
        return new VolleyError(error.getMessage(), error, response);
    }

    /** Carries this package's error through the real Volley. */
    private static final class Failure extends com.android.volley.VolleyError {
        final VolleyError error;

        Failure(VolleyError error, NetworkResponse response) {
            super(response);
            this.error = error;
        }
    }
}
