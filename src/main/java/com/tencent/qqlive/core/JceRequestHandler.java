/*
 * Decodes binary JCE replies for requests built on BaseRequestHandler. The body bytes go to the
 * subclass's parseJce; a non-null result passes through handleParseResult and becomes a success
 * carrying cache headers, while a null result becomes a ParseError. Unlike the JSON handler, this
 * path never calls parseReturnCode, so mReturnCode is left alone unless the subclass sets it.
 */
package com.tencent.qqlive.core;

import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;
import com.qq.taf.jce.JceDecodeException;

public abstract class JceRequestHandler<T> extends BaseRequestHandler<T> {

    public JceRequestHandler() {
        this(null, null);
    }

    public JceRequestHandler(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return jceResponceParse(response);
    }

    /**
     * 处理jce的网络回包解析。如果是特殊需要，可以自己处理解析
     *
     * @param response
     * @return
     */
    private Response<T> jceResponceParse(NetworkResponse response) {
        T qzOutputJson;

        // A JceDecodeException thrown by parseJce is not caught in this method and propagates to
        // its caller.
        qzOutputJson = parseJce(response.data);

        if (qzOutputJson != null) {

            handleParseResult(qzOutputJson);
            return Response.success(qzOutputJson, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            VolleyLog.e("parseNetworkResponse response.data==null, the url=%s", getUrl());
            return Response.error(new ParseError(response));
        }
    }

    /**
     * 解析jce数据
     *
     * @param bytes
     * @return
     */
    public abstract T parseJce(byte[] bytes) throws JceDecodeException;

}
