/*
 * A POST request handler for the app's request framework that fetches named config entries and
 * returns the response body as a String. makeRequestUrl joins the names with '+', adds fixed query
 * parameters plus guid and Q-UA, and URL-encodes the name list. parseNetworkResponse decodes the
 * body with the charset from the headers and sets distinct return codes for encoding and
 * out-of-memory failures. Response caching is turned off.
 */
package com.lanvenex.icsdk.common.config;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.NetHost;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.HttpHeaderParser;
import com.tencent.qqlive.core.BaseRequestHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonConfigRequest extends BaseRequestHandler<String> {

    private String qua;
    private String guid;
    private String[] configNames;

    public CommonConfigRequest(String[] names, String qua, String guid) {
        super(Method.POST, null, 3, null);
        // Volley will not store this response in its cache, so each call goes to the network.
        setShouldCache(false);
        this.configNames = names;
        this.qua = qua;
        this.guid = guid;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset reads the Content-Type header and falls back to ISO-8859-1
            // when no charset is given.
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(jsonStr, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(e, "parseNetworkResponse UnsupportedEncodingException, the url=%s", getUrl());
            // Distinct values in mReturnCode tell an encoding failure apart from the out-of-memory
            // failure below.
            mReturnCode = 65537;
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
            mReturnCode = 65538;
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected String makeRequestUrl() {
        StringBuilder sb = new StringBuilder();
        // Example: {"a","b","c"} becomes "a+b+c"; a null or empty array leaves an empty string.
        // The result is URL-encoded later, so each '+' is sent as %2B.
        if (configNames != null && configNames.length > 0) {
            for (int i = 0; i < configNames.length; i++) {
                if (i == configNames.length - 1) {
                    sb.append(configNames[i]);
                } else {
                    sb.append(configNames[i]).append("+");
                }
            }
        }

        try {
            StringBuilder mBuilder = new StringBuilder();
            // user_info is the encoded empty JSON object "{}", sent as %7B%7D.
            mBuilder.append("https://").append(NetHost.getTvHost())
                    .append("/i-tvbin/cfg/get_cfg?")
                    .append("protocol_version=1&")
                    .append("user_info=").append(URLEncoder.encode("{}", "UTF-8"))
                    .append("&format=json&version=0&need_client_ip=1&need_server_time=1");
            // guid and qua are appended as given; only user_info and cfg_names pass through
            // URLEncoder.
            mBuilder.append("&guid=").append(guid)
                    .append("&Q-UA=").append(qua)
                    .append("&cfg_names=").append(URLEncoder.encode(sb.toString(), "UTF-8"));
            ICLog.info(TAG, "### getCommonCfg requestUrl:"+ mBuilder.toString());
            return mBuilder.toString();
        } catch (Exception e) {
            ICLog.error(TAG, "getCommonCfg " + sb.toString() + " Exception:" + e);
            return null;
        }
    }

    @Override
    public String getRequstName() {
        return TAG;
    }

    @Override
    public String getCommonCookie() {
        return "";
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public void reportCgiAccessQuality(String requestUrl, String requestHost, int accessid, int errorCode, int httpCode, int size, int costTime, int retryCount, String connectInfo, int ipFrom, int destPort, int result, int ipTypes) {
    }

    private static final String TAG = "CommonConfigRequest";
}
