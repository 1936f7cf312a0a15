/*
 * OkHttp interceptor that stamps the NetRequest tied to the call with its start time before
 * passing the request down the chain.
 */
package com.tencent.qqsports.okhttp;

import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BossReqStartInterceptor implements Interceptor {
    private static final String TAG = "OkHttpBossInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetRequest reqPo = OkHttpEngine.getRequestPoFromTag(request);
        // Requests without an attached NetRequest go through untimed.
        if (reqPo != null) {
            reqPo.setStartTime(System.currentTimeMillis());
        }

        try {
            return chain.proceed(request);
        } catch (Exception e) {
            Loger.e(TAG, "boss interceptor catch exception: " + e);
            throw e;
        } catch (Error e) {
           Loger.e(TAG, "error: " + e);
            throw new OKHttpLinkException("boss interceptor catched error ... ");
        }
    }
}
