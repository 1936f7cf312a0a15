/*
 * A BaseRequest that fetches a fixed URL and turns the response body into a given BaseDTO subtype
 * through the shared JSON parser. A response succeeds only when it parses, has a result, and that
 * result's ret is 0. Every other outcome becomes a ParseError, with mReturnCode, and for a nonzero
 * ret also mReturnMsg, recorded. On success the raw text is kept on the DTO.
 */
package com.lanvenex.projection.auth;

import com.google.gson.JsonSyntaxException;
import com.lanvenex.aiagent.base.http.dto.BaseDTO;
import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.projection.wan.https.request.BaseRequest;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class DTORequest<T extends BaseDTO> extends BaseRequest<T> {

    /**
     * These fields are public and mutable; makeRequestUrl and getRequstName read url and
     * requestName when called, so later assignments change what they return.
     */
    public String requestName;
    public Class<T> dtoClass;
    public String url;

    public DTORequest(String url, String requestName, Class<T> dtoClass) {
        super();
        this.url = url;
        this.requestName = requestName;
        this.dtoClass = dtoClass;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        if (response == null || response.data == null) {
            VolleyLog.e("parseNetworkResponse response invalid, url=%s", getUrl());
            return Response.error(new ParseError(response));
        }
        try {
            // Decodes the bytes with the charset named in the response headers before handing the
            // text to the JSON parser.
            String dataString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T dto = JSON.getInstance().fromJson(dataString, dtoClass);
            if (dto == null || dto.result == null) {
                return Response.error(new ParseError(new Exception("data error")));
            } else if (dto.result.ret != 0) {
                mReturnCode = dto.result.ret;
                mReturnMsg = dto.result.msg;
                return Response.error(new ParseError(new Exception("result error")));
            }

            // Keeps the raw body alongside the parsed fields; the cache entry follows the response
            // headers.
            dto.jsonString = dataString;
            return Response.success(dto, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(e, "parseNetworkResponse UnsupportedEncodingException, url=%s",
                    getUrl());
            // Encoding and JSON syntax failures share code 65537, and an out-of-memory error while
            // parsing gets 65538.
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            VolleyLog.e(e, "parseNetworkResponse JSONException, url=%s", getUrl());
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            VolleyLog.e("parseNetworkResponse OOM, data %d byte, url=%s", response.data.length,
                    getUrl());
            mReturnCode = 65538;
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected String makeRequestUrl() {
        return url;
    }

    @Override
    public String getRequstName() {
        return requestName;
    }
}
