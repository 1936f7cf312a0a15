// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A request failed because the TLS handshake failed. */
public class SSLError extends VolleyError {
    public SSLError(Throwable cause) {
        super(cause);
    }
}
