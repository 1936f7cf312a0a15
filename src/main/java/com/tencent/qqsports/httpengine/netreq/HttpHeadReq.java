package com.tencent.qqsports.httpengine.netreq;

/**
 * HTTP head请求: only the answer's headers matter (getRespHeaders once complete).
 */
public class HttpHeadReq extends HttpGetReq {

    public HttpHeadReq(String url, HttpReqListener listener) {
        setHttpReqListener(listener);
        this.url = url;
    }

    @Override
    public String getRequestMethod() {
        return HEAD_METHOD_NAME;
    }

    @Override
    public Object parseData(String dataStr) {
        return null;
    }
}
