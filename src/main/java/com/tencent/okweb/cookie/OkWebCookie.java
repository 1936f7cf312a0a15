/*
 * Delegates cookie planting and reading to an optional wrapped ICookie; with a null delegate,
 * plant does nothing and getCookie returns null.
 */
package com.tencent.okweb.cookie;

/**
 * 具备cookie注入能力
 */
public class OkWebCookie implements ICookie {

    private ICookie mProxy;

    public OkWebCookie(ICookie proxy) {
        mProxy = proxy;
    }

    @Override
    public void plant(String cookie) {
        if (mProxy != null) {
            mProxy.plant(cookie);
        }
    }

    @Override
    public String getCookie() {
        if (mProxy != null) {
            return mProxy.getCookie();
        }
        return null;
    }
}
