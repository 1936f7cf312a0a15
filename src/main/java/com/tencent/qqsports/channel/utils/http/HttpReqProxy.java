/*
 * Issues plain or POST HTTP requests and reports results to a HttpResultListener; each call
 * returns a Cancelable handle.
 */
package com.tencent.qqsports.channel.utils.http;

import java.util.Map;

public interface HttpReqProxy {

    public Cancelable startPostRequest(String url, Class<?> classType, Map<String, Object> param, HttpResultListener listener);

    public Cancelable startRequest(String url, Class<?> classType, HttpResultListener listener);
}
