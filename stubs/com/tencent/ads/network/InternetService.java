// Stand-in for the player-ad SDK's URL builder: base URL plus the request's parameters, URL-encoded, and its request id.
package com.tencent.ads.network;

import android.net.Uri;

import java.util.Map;

public class InternetService {

    public static String createUrl(String baseUrl, Map<String, String> params, boolean encode, String requestId) {
        StringBuilder sb = new StringBuilder(baseUrl == null ? "" : baseUrl);
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                String v = e.getValue() == null ? "" : e.getValue();
                sb.append(sep).append(e.getKey()).append('=').append(encode ? Uri.encode(v) : v);
                sep = '&';
            }
        }
        if (requestId != null) {
            sb.append(sep).append("requestid=").append(encode ? Uri.encode(requestId) : requestId);
        }
        return sb.toString();
    }
}
