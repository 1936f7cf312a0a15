// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

import com.tencent.qqlive.constants.APPCacheType;

/** A response cache, as Volley's, that setCacheType points at the folder of a cache type. */
public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void remove(String key);

    void clear();

    void setCacheType(APPCacheType type);

    /** A cached response; data is its body. */
    class Entry extends com.android.volley.Cache.Entry {
    }
}
