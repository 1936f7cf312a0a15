// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley.toolbox;

/** The network: runs requests through an HTTP stack, with the request's retry policy. */
public class BasicNetwork extends com.android.volley.toolbox.BasicNetwork {
    public BasicNetwork(HttpStack stack) {
        super(stack);
    }
}
