// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

import com.tencent.qqlive.constants.APPCacheType;

/** A response cache: a() initialises, a(key) gets, a(key, entry) puts, b(key) removes, b() clears, a(type) picks the folder. */
public interface Cache {
    Entry a(String key);

    void a(String key, Entry entry);

    void a();

    void b(String key);

    void b();

    void a(APPCacheType type);

    /** A cached response; a is its body. */
    class Entry extends com.android.volley.Cache.Entry {
        public byte[] a;
    }
}
