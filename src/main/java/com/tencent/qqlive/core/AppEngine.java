package com.tencent.qqlive.core;

import com.lanvenex.tencent.volley.RequestQueue;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyError;

/**
 * Sends BaseRequestHandler requests on the shared request queue and hands their parsed result or
 * their error to an AppResponseHandler.
 */
public class AppEngine {
    private final RequestQueue mRequestQueue;

    public AppEngine(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public <T> void getResponseImpl(final BaseRequestHandler<T> request, final AppResponseHandler<T> handler) {
        if (request == null) {
            return;
        }
        request.setListener(new Response.Listener<T>() {
            @Override
            public void onResponse(T response, boolean isCache) {
                if (handler != null) {
                    handler.onSuccess(response, isCache);
                }
            }
        });
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler != null) {
                    handler.onFailure(toErrorData(request, error));
                }
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * errCode is the HTTP status when the error carries a response, else -1; bizCode is the
     * return code the request parsed from the body.
     */
    private static RespErrorData toErrorData(BaseRequestHandler<?> request, VolleyError error) {
        int errCode = -1;
        if (error != null && error.networkResponse != null) {
            errCode = error.networkResponse.statusCode;
        }
        String errMsg = error != null ? String.valueOf(error.getMessage()) : "";
        return new RespErrorData(request.getUrl(), errCode, request.mReturnCode, errMsg);
    }
}
