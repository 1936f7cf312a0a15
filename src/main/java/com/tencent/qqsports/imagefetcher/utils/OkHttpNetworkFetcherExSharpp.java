package com.tencent.qqsports.imagefetcher.utils;

import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.tencent.qqsports.imagefetcher.IHttpRequestHeaderCallback;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Image fetcher used by the pipeline: besides the User-Agent of OkHttpNetworkFetcherEx, it tells
 * the image server which formats the app decodes (webp, sharpp) in the Accept header that the
 * header callback answers.
 */
public class OkHttpNetworkFetcherExSharpp extends OkHttpNetworkFetcherEx {
    private IHttpRequestHeaderCallback mHttpRequestHeaderCallback;

    OkHttpNetworkFetcherExSharpp(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    public void setHttpRequestHeaderCallback(IHttpRequestHeaderCallback callback) {
        mHttpRequestHeaderCallback = callback;
    }

    @Override
    protected void fetchWithRequest(OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback, Request request) {
        // Asked on every request, so a changed remote config reaches the next image.
        final String accept = mHttpRequestHeaderCallback != null ? mHttpRequestHeaderCallback.getImageHeaderType() : null;
        if (!TextUtils.isEmpty(accept)) {
            request = request.newBuilder().header("Accept", accept).build();
        }
        super.fetchWithRequest(fetchState, callback, request);
    }
}
