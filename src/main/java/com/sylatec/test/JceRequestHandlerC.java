/*
 * Jce request handler for byte[] whose URL, request name, priority and params come straight from
 * its four fields. A raw response goes through parseJce, which delegates to decodeBytes; here
 * decodeBytes returns its input unchanged, so the result is the received bytes unless a subclass
 * overrides decodeBytes.
 */
package com.sylatec.test;

import com.lanvenex.tencent.volley.AuthFailureError;
import com.lanvenex.tencent.volley.Request;
import com.qq.taf.jce.JceDecodeException;
import com.tencent.qqlive.core.JceRequestHandler;

import java.util.Map;

@Deprecated
public class JceRequestHandlerC extends JceRequestHandler<byte[]> {

    private String url;
    private String requestName;
    private Request.Priority priority;
    private Map<String, String> params;

    /**
     * Whatever decodeBytes returns becomes the parsed result.
     */
    @Override
    public byte[] parseJce(byte[] jceBytes) throws JceDecodeException {
        byte[] dest = decodeBytes(jceBytes);
        return dest;
    }

    @Override
    protected String makeRequestUrl() {
        return url;
    }

    @Override
    public String getRequstName() {
        return requestName;
    }

    @Override
    public Request.Priority getPriority() {
        return this.priority;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /**
     * Identity transform that a subclass can override to decode the payload.
     */
    public byte[] decodeBytes(byte[] source) throws JceDecodeException {
        return source;
    }

    @Override
    public String getCommonCookie() {
        return "";
    }

    /**
     * Does nothing, so no access-quality figures are reported.
     */
    @Override
    public void reportCgiAccessQuality(String url, String errMsg, int errCode, int errType, int responseTime,
                                       int flow, int retryTime, int errorHttpCode, String ip, int connectTime,
                                       int hasReceiveFlow, int receive, int dataType) {
    }

}
