// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** A parsed response: a result with its cache entry, or an error. */
public class Response<T> {
    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    /** Gets the parsed result; isCache tells whether it came from the cache. */
    public interface Listener<T> {
        void onResponse(T response, boolean isCache);
    }

    /** Gets the error of a failed request. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
