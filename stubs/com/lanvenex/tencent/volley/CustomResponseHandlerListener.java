// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A handler the app may set on the request queue for its own responses; the queue keeps it. */
public interface CustomResponseHandlerListener {
}
