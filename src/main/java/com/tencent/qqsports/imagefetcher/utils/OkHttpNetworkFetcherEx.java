/*
 * Extends Fresco's OkHttp network fetcher so each image request it sends carries a User-Agent
 * header from ImageFetcherMgr, with everything else left to the parent.
 */
package com.tencent.qqsports.imagefetcher.utils;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.tencent.qqsports.imagefetcher.ImageFetcherMgr;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Description: 为Fresco的OkHttp 3.x图片请求添加User-Agent请求头
 */
public class OkHttpNetworkFetcherEx extends OkHttpNetworkFetcher {

	/**
	 * Package-private, so only code in this package can create it.
	 */
	OkHttpNetworkFetcherEx(OkHttpClient okHttpClient) {
		super(okHttpClient);
	}
	
	@Override
	protected void fetchWithRequest(OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback, Request request) {
        final Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so any User-Agent already on the request stays
        // as well.
        builder.addHeader("User-Agent", ImageFetcherMgr.getUserAgent());
        super.fetchWithRequest(fetchState, callback, builder.build());
	}
	
	
}
