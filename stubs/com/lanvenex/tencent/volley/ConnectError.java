// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A request failed because the connection was refused or reset. */
public class ConnectError extends VolleyError {
    public ConnectError(Throwable cause) {
        super(cause);
    }
}
