// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley.toolbox;

/** Performs one HTTP request for the network. */
public abstract class HttpStack extends com.android.volley.toolbox.BaseHttpStack {
}
