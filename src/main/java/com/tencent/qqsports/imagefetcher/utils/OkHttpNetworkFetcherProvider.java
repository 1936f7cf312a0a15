/*
 * Lazily builds one shared OkHttp client and wraps it in one network fetcher for the image
 * pipeline, reached through a holder-based singleton. getOkHttpNetworkFetcher creates the client
 * on first use, then creates the OkHttpNetworkFetcherExSharpp once and passes it the header
 * callback stored at that moment. A callback set later through setHttpRequestHeaderCallback does
 * not reach a fetcher already built, so it must be set before the first fetcher request.
 */
package com.tencent.qqsports.imagefetcher.utils;

import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.tencent.qqsports.imagefetcher.IHttpRequestHeaderCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpNetworkFetcherProvider {
    private BaseNetworkFetcher mOkHttpNetworkFetcher;
    private OkHttpClient mOkHttpClient;

    private IHttpRequestHeaderCallback iHttpRequestHeaderCallback;

    private OkHttpNetworkFetcherProvider() {
    }

    public static OkHttpNetworkFetcherProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized only when getInstance first reads it, so the instance is
     * created on first use and class initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static OkHttpNetworkFetcherProvider instance = new OkHttpNetworkFetcherProvider();
    }

    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            // Connect gives up after 4 s, read and write after 10 s each; failed connections are
            // retried and redirects followed.
            mOkHttpClient = new OkHttpClient.Builder()
                    .followRedirects(true)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(4000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    public BaseNetworkFetcher getOkHttpNetworkFetcher() {
        if (mOkHttpClient == null) {
            mOkHttpClient = getOkHttpClient();
        }
        if(mOkHttpClient == null){
            //这里针对OkHttpNetworkFetcherExSharpp空指针返回第三方库的网络获取工具
            return new HttpEngineNetworkFetcher();
        }
        if (mOkHttpNetworkFetcher == null) {
            mOkHttpNetworkFetcher = new OkHttpNetworkFetcherExSharpp(mOkHttpClient);
            ((OkHttpNetworkFetcherExSharpp)mOkHttpNetworkFetcher).setHttpRequestHeaderCallback(iHttpRequestHeaderCallback);
        }
        return mOkHttpNetworkFetcher;
    }

    public void setHttpRequestHeaderCallback(IHttpRequestHeaderCallback callback) {
        iHttpRequestHeaderCallback = callback;
    }

}
