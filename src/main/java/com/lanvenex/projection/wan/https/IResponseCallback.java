/*
 * Receives the outcome of one HTTPS request: a typed result with its cache flag, or error data.
 */
package com.lanvenex.projection.wan.https;

import com.tencent.qqlive.core.RespErrorData;

public interface IResponseCallback<T> {
    void onSuccess(T t, boolean isFromCache);
    void onFailure(RespErrorData errData);
}
