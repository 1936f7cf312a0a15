// Stand-in for the player-ad SDK's cache response value.
package com.tencent.ads.common.dataservice.cache.impl;

import com.tencent.ads.common.dataservice.cache.CacheResponse;

public class BlobCacheResponse implements CacheResponse {

    private final long time;
    private final Object result;
    private final String extra;
    private final Object error;

    public BlobCacheResponse(long time, Object result, String extra, Object error) {
        this.time = time;
        this.result = result;
        this.extra = extra;
        this.error = error;
    }

    @Override
    public long time() {
        return time;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public String extra() {
        return extra;
    }

    @Override
    public Object error() {
        return error;
    }
}
