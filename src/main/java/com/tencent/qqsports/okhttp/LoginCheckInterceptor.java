/*
 * OkHttp interceptor that runs a hook just before each request goes out. It recovers the app's
 * NetRequest from the request tag and, when one is present, calls HttpEngineConfig.onJustPreNetreq
 * before proceeding. Requests without one pass through unchanged.
 */
package com.tencent.qqsports.okhttp;

import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.netreq.NetRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoginCheckInterceptor implements Interceptor {

    private static final String TAG = "LoginCheckInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetRequest p = OkHttpEngine.getRequestPoFromTag(request);
        if (p != null) {
            HttpEngineConfig.onJustPreNetreq(p);
        }
        Response response = chain.proceed(request);
        return response;
    }
}
