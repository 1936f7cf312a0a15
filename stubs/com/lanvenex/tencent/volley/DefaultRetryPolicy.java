// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** Volley's default retry policy: a timeout, a retry count and a backoff factor. */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy implements RetryPolicy {
    public DefaultRetryPolicy() {
        super();
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
