// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A response as the network gave it: a status, b body, c headers, e time spent on the network, f time waited in the queue. */
public class NetworkResponse extends com.android.volley.NetworkResponse {
    public final int a;
    public final byte[] b;
    public final java.util.Map<String, String> c;
    public final long e;
    public final long f;

    public NetworkResponse(com.android.volley.NetworkResponse response, long waitTimeMs) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        a = statusCode;
        b = data;
        c = headers;
        e = networkTimeMs;
        f = waitTimeMs;
    }
}
