/*
 * Adapts an IResponseCallback to the AppResponseHandler the app engine expects, passing each
 * success (with its cache flag) or failure straight through.
 */
package com.lanvenex.projection.wan.https;

import com.tencent.qqlive.core.AppResponseHandler;
import com.tencent.qqlive.core.RespErrorData;

public class BaseResponse<T> extends AppResponseHandler<T> {
    private IResponseCallback<T> callback;

    public BaseResponse(IResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(RespErrorData errorData) {
        // With a null callback the result is dropped without notice.
        if (callback != null) {
            callback.onFailure(errorData);
        }
    }

    @Override
    public void onSuccess(T resp, boolean isFromCache) {
        if (callback != null) {
            callback.onSuccess(resp, isFromCache);
        }
    }
}
