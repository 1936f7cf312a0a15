package com.tencent.qqlive.core;

/**
 * Result of a request sent through AppEngine.
 */
public abstract class AppResponseHandler<T> {
    public abstract void onSuccess(T data, boolean fromCache);

    public abstract void onFailure(RespErrorData errorData);
}
