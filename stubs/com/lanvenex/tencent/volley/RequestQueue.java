// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley;

/** The request queue of the real Volley, over this package's cache. */
public class RequestQueue extends com.android.volley.RequestQueue {
    private final Cache cache;
    private CustomResponseHandlerListener customResponseHandlerListener;

    public RequestQueue(Cache cache, com.android.volley.Network network, int threadPoolSize) {
        super(new CacheAdapter(cache), network, threadPoolSize);
        this.cache = cache;
    }

    /** Adds a request; a cached one first points the cache at its cache type's folder. */
    public <T> Request<T> add(Request<T> request) {
        if (request.shouldCache()) {
            cache.setCacheType(request.getCacheType());
        }
        super.add(request);
        return request;
    }

    public void setCustomResponseHandlerListener(CustomResponseHandlerListener listener) {
        customResponseHandlerListener = listener;
    }

    /** This package's cache as the real Volley's. */
    private static final class CacheAdapter implements com.android.volley.Cache {
        private final Cache cache;

        CacheAdapter(Cache cache) {
            this.cache = cache;
        }

        @Override
        public com.android.volley.Cache.Entry get(String key) {
            return cache.get(key);
        }

        @Override
        public void put(String key, com.android.volley.Cache.Entry entry) {
            Cache.Entry own = new Cache.Entry();
            own.data = entry.data;
            cache.put(key, own);
        }

        @Override
        public void initialize() {
            cache.initialize();
            cache.setCacheType(com.tencent.qqlive.constants.APPCacheType.CGI);
        }

        @Override
        public void invalidate(String key, boolean fullExpire) {
            cache.remove(key);
        }

        @Override
        public void remove(String key) {
            cache.remove(key);
        }

        @Override
        public void clear() {
            cache.clear();
        }
    }
}
