/*
 * Each proceed hands the url to the interceptor at mIndex, along with a chain that starts one
 * further on. Past the end, or with a null list, nothing happens, so an interceptor that never
 * calls proceed stops the url.
 */
package com.tencent.okweb.framework.interceptor;

import java.util.List;

/**
 * The chain of interceptors from a given index on.
 */
public class InterceptorImpl {
    private final List<Interceptor> mInterceptors;
    private final int mIndex;

    public InterceptorImpl(List<Interceptor> interceptors, int index) {
        mInterceptors = interceptors;
        mIndex = index;
    }

    public void proceed(String url) {
        if (mInterceptors == null || mIndex >= mInterceptors.size()) {
            return;
        }
        mInterceptors.get(mIndex).intercept(new InterceptorImpl(mInterceptors, mIndex + 1), url);
    }
}
