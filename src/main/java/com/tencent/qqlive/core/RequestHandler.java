/*
 * Turns text replies into typed results for requests on BaseRequestHandler. The body is decoded
 * with the charset named in the response headers, and the headers go to parseResponseHeader. The
 * text is then preprocessed by the subclass's escapeQZOutputJson, its return code and message are
 * recorded through parseReturnCode, and the subclass's parse builds the result. A non-null result
 * passes through handleParseResult and becomes a success with cache headers; a null result or a
 * caught failure becomes a ParseError.
 */
package com.tencent.qqlive.core;

import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public abstract class RequestHandler<T> extends BaseRequestHandler<T> {

    public RequestHandler() {
        this(null, null);
    }

    public RequestHandler(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return jsonResponseParse(response);

    }

    /**
     * 处理json的网络回包解析。如果是特殊需要，可以自己处理解析
     *
     * @param response
     * @return
     */
    private Response<T> jsonResponseParse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            parseResponseHeader(response.headers);

            // Both parseReturnCode and parse see the escaped string, not the raw body.
            String responseString = escapeQZOutputJson(jsonString);

            // The return code is recorded before parse runs, so it is stored even when parse later
            // returns null or throws.
            parseReturnCode(responseString);
            T qzOutputJson = parse(responseString);
            if (qzOutputJson != null) {

                handleParseResult(qzOutputJson);
                return Response.success(qzOutputJson, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                VolleyLog.e("parseNetworkResponse responseString==null, the url=%s"
                        , getUrl());
                return Response.error(new ParseError(response));
            }

        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(e, "parseNetworkResponse UnsupportedEncodingException, the url=%s", getUrl());
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            VolleyLog.e(je, "parseNetworkResponse JSONException, the url=%s", getUrl());
            mReturnCode = 65537;
            return Response.error(new ParseError(je));
        } catch (OutOfMemoryError e) {
            VolleyLog.e("Caught OOM for %d byte image, url=%s",
                    response.data.length, getUrl());
            mReturnCode = 65538;
            return Response.error(new ParseError(e));
        }
    }

    /**
     * 处理http回包头
     *
     * @param responseHeader
     */
    public void parseResponseHeader(Map<String, String> responseHeader) {

    }

    /**
     * 对返回的json数据，可能需要做简单的处理，开放的一个回调
     *
     * @param json
     */
    public abstract String escapeQZOutputJson(String json);

    /**
     * 解析json数据
     *
     * @param json
     * @return
     */
    public abstract T parse(String json) throws JSONException;

}
