/*
 * Sends content with method code 1 to the cast host's /tv/cast/tv_list path and parses the JSON
 * reply into TvListRes, using its own retry policy instead of the one the base constructor set up.
 */
package com.lanvenex.projection.wan.https.request;

import com.lanvenex.aiagent.base.utils.JSON;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.wan.NetConstant;
import com.lanvenex.projection.wan.https.body.response.TvListRes;
import com.lanvenex.tencent.volley.DefaultRetryPolicy;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.RetryPolicy;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class TvListRequest extends BaseRequest<TvListRes> {
    private static final String TAG = "TvListRequest";

    /**
     * 30000 ms timeout, one retry, multiplier 1. Field initializers run after the super
     * constructor but before the constructor body, so this field is non-null when the constructor
     * installs it.
     */
    RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1f);

    public TvListRequest(String content) {
        super(1, null, 3, null);
        ICLog.info(TAG, "Request content=" + content);
        // Installs the 30-second policy in place of the request's current one.
        setRetryPolicy(retryPolicy);
        super.setContent(content);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ICLog.info(TAG, "response content:" + parsed);
            // Same decoding as BaseRequest, but the JSON maps to TvListRes, so the tv_list array
            // becomes TvInfo objects.
            return Response.success(JSON.gson().fromJson(parsed, TvListRes.class), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            ICLog.error(TAG, "parseNetworkResponse UnsupportedEncodingException, the url=" +
                getUrl());
            // The return codes match BaseRequest's: 65537 for encoding failure and 65538 for
            // out-of-memory.
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            ICLog.error(TAG, "Caught OOM for " + response.data.length + " byte image, url=" + getUrl());
            mReturnCode = 65538;
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected String makeRequestUrl() {
        String ret = String.format("https://%s/tv/cast/tv_list", NetConstant.getCastHost());
        ICLog.info(TAG, "makeRequestUrl=" + ret);
        return ret;
    }

    @Override
    public String getRequstName() {
        return "request_tv_list";
    }
}
