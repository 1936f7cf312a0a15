package com.tencent.qqlive.core;

/**
 * Failure of a request: the URL, the HTTP or network error code, the server's business code and a
 * message.
 */
public class RespErrorData {
    public String reqUrl;
    public int errCode;
    public int bizCode;
    public String errMsg;

    public RespErrorData() {
    }

    public RespErrorData(String reqUrl, int errCode, int bizCode, String errMsg) {
        this.reqUrl = reqUrl;
        this.errCode = errCode;
        this.bizCode = bizCode;
        this.errMsg = errMsg;
    }
}
