/*
 * Sets a NetRequest up as GET with zero content length, no content type and no body bytes, and
 * writeTo leaves the stream untouched; HttpHeadReq reuses this and changes only the method name.
 */
package com.tencent.qqsports.httpengine.netreq;

import java.io.OutputStream;

/**
 * HTTP get请求: no body; subclasses parse the answer.
 */
public abstract class HttpGetReq extends NetRequest {

    @Override
    public String getRequestMethod() {
        return GET_METHOD_NAME;
    }

    @Override
    public int getContentLength() {
        return 0;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public void writeTo(OutputStream out) {
    }
}
