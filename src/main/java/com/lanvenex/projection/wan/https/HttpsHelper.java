/*
 * Static entry points for sending HTTPS requests through the app engine. Every path wraps the
 * caller's IResponseCallback in a BaseResponse and hands the request and handler to
 * GlobalManagerProxy's engine. sendRequest and sendRequestWithHandler run on the calling thread.
 * The four typed senders first log the content on the calling thread, then build the request and
 * handler inside a task posted to the shared async worker handler, so they return before the
 * request is made.
 */
package com.lanvenex.projection.wan.https;

import com.lanvenex.icsdk.common.GlobalManagerProxy;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.projection.common.entity.UserDetailInfo;
import com.lanvenex.projection.wan.https.body.response.CommonRes;
import com.lanvenex.projection.wan.https.body.response.TvListRes;
import com.lanvenex.projection.wan.https.request.ControlRequest;
import com.lanvenex.projection.wan.https.request.StatRequest;
import com.lanvenex.projection.wan.https.request.TvListRequest;
import com.lanvenex.projection.wan.https.request.UinToOpenidRequest;
import com.tencent.qqlive.core.AppResponseHandler;
import com.tencent.qqlive.core.BaseRequestHandler;

public class HttpsHelper {
    /**
     * Runs synchronously on the caller's thread; use it when the request object is already built.
     */
    public static <T> void sendRequest(BaseRequestHandler<T> request, IResponseCallback<T> responseCallback) {
        AppResponseHandler<T> response = new BaseResponse<>(responseCallback);
        sendRequestWithHandler(request, response);
    }

    /**
     * This is the single place where requests reach the engine; every other method ends here.
     */
    public static <T> void sendRequestWithHandler(BaseRequestHandler<T> request, AppResponseHandler<T> response) {
        GlobalManagerProxy.getAppEngine().getResponseImpl(request, response);
    }

    /**
     * Sends a stat report as a StatRequest. The content string is captured final so the posted
     * task can read it later.
     */
    public static void sendStatRequest(final String content, final IResponseCallback<CommonRes> callback){
        ICLog.info("HttpHelper", "sendStatRequest:" + content);

        // The request object is built inside the task, so its construction runs on the worker
        // thread, not the caller's thread.
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(new Runnable() {
            @Override
            public void run() {
                AppResponseHandler<CommonRes> response = new BaseResponse<>(callback);
                BaseRequestHandler<CommonRes> request = new StatRequest(content);
                sendRequestWithHandler(request, response);
            }
        });
    }

    /**
     * Same flow as sendStatRequest, but the content goes into a TvListRequest and the result is
     * parsed as TvListRes.
     */
    public static void sendTvListRequest(final String content, final IResponseCallback<TvListRes> callback) {
        ICLog.info("HttpHelper", "sendTvListRequest:" + content);
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(new Runnable() {
            @Override
            public void run() {
                AppResponseHandler<TvListRes> response = new BaseResponse<>(callback);
                BaseRequestHandler<TvListRes> request = new TvListRequest(content);
                sendRequestWithHandler(request, response);
            }
        });
    }

    /**
     * Same flow, with a ControlRequest whose response is a CommonRes.
     */
    public static void sendControlRequest(final String content, final IResponseCallback<CommonRes> callback) {
        ICLog.info("HttpHelper", "sendControlRequest:" + content);

        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(new Runnable() {
            @Override
            public void run() {
                AppResponseHandler<CommonRes> response = new BaseResponse<>(callback);
                BaseRequestHandler<CommonRes> requestHandler = new ControlRequest(content);
                sendRequestWithHandler(requestHandler, response);
            }
        });
    }

    /**
     * Same flow, with a UinToOpenidRequest whose response is a UserDetailInfo.
     */
    public static void sendUinToOpenidRequest(final String content, final IResponseCallback<UserDetailInfo> callback) {
        ICLog.info("HttpHelper", "sendUinToOpenidRequest:" + content);
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(new Runnable() {
            @Override
            public void run() {
                AppResponseHandler<UserDetailInfo> response = new BaseResponse<>(callback);
                BaseRequestHandler<UserDetailInfo> requestHandler = new UinToOpenidRequest(content);
            sendRequestWithHandler(requestHandler, response);
            }
        });
    }

}
