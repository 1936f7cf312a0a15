package com.tencent.okweb.framework.interceptor;

/**
 * Sees a url before it is loaded; calls chain.proceed(url) to hand it to the next one.
 */
public interface Interceptor {
    void intercept(InterceptorImpl chain, String url);
}
