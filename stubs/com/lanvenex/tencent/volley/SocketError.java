// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A request failed because the socket failed. */
public class SocketError extends VolleyError {
    public SocketError(Throwable cause) {
        super(cause);
    }
}
