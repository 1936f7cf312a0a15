package com.tencent.qqsports.httpengine.netreq;

/**
 * Callbacks for a NetRequest. reqTag lets a caller tell its requests apart.
 */
public interface HttpReqListener {

    /**
     * this is called when the request is completed.
     */
    void onReqComplete(NetRequest request, Object response, Object reqTag);

    /**
     * this is called when an error occurs.
     */
    void onReqError(NetRequest request, int errcode, String message, Object reqTag);
}
