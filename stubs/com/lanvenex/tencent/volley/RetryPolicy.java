// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A request's retry policy, as Volley's. */
public interface RetryPolicy extends com.android.volley.RetryPolicy {
}
