/*
 * Runs each OkHttp call inside a retry loop. An attempt is marked for retry by a status that
 * HttpUtils.isNeedRetry accepts, a socket timeout, a connect exception, or a connect timeout while
 * the network is up. The three exception cases also ask HttpDnsConfigMgr to refresh the IP for the
 * request's host. The NetRequest taken from the request tag gets a new start time per attempt and
 * one retry step per marked attempt. After the loop a pending exception is rethrown; otherwise the
 * last response is returned.
 */
package com.tencent.qqsports.okhttp;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.HttpDnsConfigMgr;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 重试的拦截器
 */
public class RetryStrategyInterceptor implements Interceptor {
    private static final String TAG = "RetryStrategyInterceptor";
    /**
     * With a value of 1 the loop body runs once: a marked attempt raises retryCnt to 1, and 1 < 1
     * ends the loop, so the caller gets the outcome of that single attempt.
     */
    private static final int RETRY_NUM = 1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        Response response = null;
        int retryCnt = 0, respCode = 1999999;
        boolean needRetry = false;
        IOException exception = null;
        // May be null; every use of rp below is guarded.
        NetRequest rp = OkHttpEngine.getRequestPoFromTag(request);
        do {
            try {
                // Reached only on a later pass, where it reports the previous attempt's failure
                // before that state is cleared.
                if (exception != null && retryCnt > 0) {
                    OkHttpEngine.bossHttpStat(respCode, null, exception, request, response);
                }
                // Per-attempt state is cleared so values left by a failed pass do not carry into
                // this one.
                response = null;
                if (rp != null) {
                    rp.setStartTime(System.currentTimeMillis());
                }
                needRetry = false;
                exception = null;
                // Any IOException other than the three caught below is not handled here and
                // propagates straight to the caller.
                response = chain.proceed(request);
                respCode = response.code();
                if (HttpUtils.isNeedRetry(respCode)) {
                    // The retryable response is closed only when another attempt follows. On the
                    // last attempt it stays open and is returned; with retryCnt 0, 0 + 1 < 1 is
                    // false.
                    if (retryCnt + 1 < RETRY_NUM) {
                        response.close();
                    }
                    needRetry = true;
                    Loger.d(TAG, "retry because of http status code: " + respCode
                            + ", retryCnt: " + retryCnt + ", request: " + request);
                }
            } catch (SocketTimeoutException e) {
                exception = e;
                Loger.d(TAG, "retry for socket exception: " + e + ", request: " + request);
                needRetry = true;
                // 重置host
                updateDnsConfig(request);
            } catch (ConnectTimeoutException e) {
                exception = e;
                // With no network the timeout leaves at once, skipping the DNS refresh and retry
                // bookkeeping.
                if (!SystemUtil.isNetworkAvailable()) {
                    Loger.d(TAG, "network not available and just rethrow e: " + e + ", retryCnt: " + retryCnt);
                    throw e;
                }
                Loger.d(TAG, "network available and update ip then retry, retryCnt: " + retryCnt
                        + ", e: " + e + ", request: " + request);
                needRetry = true;
                // 重置host
                updateDnsConfig(request);
            } catch (ConnectException e) {
                exception = e;
                Loger.d(TAG, "retry for exception: " + e + ", request: " + request);
                needRetry = true;
                // 重置host
                updateDnsConfig(request);
            }
            if (needRetry) {
                retryCnt++;
                if (rp != null) {
                    rp.incRetryStep();
                }
                Loger.d(TAG, "now going to next retry: " + retryCnt + ", request: " + request);
            }
        } while (retryCnt < RETRY_NUM && needRetry);
        // An exception from the final attempt takes precedence; a response is returned only when
        // that attempt did not throw.
        if (exception != null) {
            throw exception;
        }
        return response;
    }

    /**
     * Passes the request's host, possibly null, to HttpDnsConfigMgr.updateIpForHost.
     */
    private void updateDnsConfig(final Request request) {
        String host = getHostFromReq(request);
        Loger.d(TAG, "updateDnsConfig, host: " + host);
        HttpDnsConfigMgr.getInstance().updateIpForHost(host);
    }

    /**
     * Yields null instead of throwing when the request or its URL is null.
     */
    private String getHostFromReq(final Request request) {
        HttpUrl url = request != null ? request.url() : null;
        return url != null ? url.host() : null;
    }

}
