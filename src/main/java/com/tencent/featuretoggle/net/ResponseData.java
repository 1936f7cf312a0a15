/*
 * Carries a status code and an optional response body; the one-argument constructor leaves the
 * body null, so callers of getResponseMsg must handle null.
 */
package com.tencent.featuretoggle.net;

public class ResponseData {
    public byte[] responseMsg;
    public int statusCode;

    ResponseData(int statusCode, byte[] responseMsg) {
        this.statusCode = statusCode;
        this.responseMsg = responseMsg;
    }

    ResponseData(int statusCode) {
        this(statusCode, null);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getResponseMsg() {
        return responseMsg;
    }
}
