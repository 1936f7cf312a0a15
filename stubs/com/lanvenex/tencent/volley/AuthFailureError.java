// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A request's headers or body could not be made for want of authentication. */
public class AuthFailureError extends com.android.volley.AuthFailureError {
    public AuthFailureError(String message) {
        super(message);
    }
}
