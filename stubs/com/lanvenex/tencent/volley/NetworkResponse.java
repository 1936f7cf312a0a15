// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A response as the network gave it, with waitTimeMs, the time the request waited in the queue. */
public class NetworkResponse extends com.android.volley.NetworkResponse {
    public final long waitTimeMs;

    public NetworkResponse(com.android.volley.NetworkResponse response, long waitTimeMs) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        this.waitTimeMs = waitTimeMs;
    }
}
