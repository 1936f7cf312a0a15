package com.tencent.ams.splash.http;

import org.json.JSONObject;

/**
 * One splash order request: where it goes and the JSON it posts. Each request carries the id of
 * the session that made it.
 */
public abstract class SplashRequest {

    protected final String mRequestId;

    public SplashRequest(String requestId) {
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public abstract String getUrl();

    public abstract JSONObject getPostBody();
}
