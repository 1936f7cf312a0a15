// Stand-in for the player-ad SDK's cached lives response: the stored body with its parsed bean and the injector's converted form.
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.cache.impl.BlobCacheResponse;

public class LivesCacheResponse extends BlobCacheResponse {

    private final Object bean;
    private Object convertResponse;

    public LivesCacheResponse(long time, byte[] data, String extra, Object error, Object bean) {
        super(time, data, extra, error);
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }

    public void setConvertResponse(Object convertResponse) {
        this.convertResponse = convertResponse;
    }

    public Object getConvertResponse() {
        return convertResponse;
    }
}
