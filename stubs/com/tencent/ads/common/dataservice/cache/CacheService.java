// Stand-in for the player-ad SDK's cache service, keyed by the request's URL.
package com.tencent.ads.common.dataservice.cache;

import com.tencent.ads.common.dataservice.DataService;
import com.tencent.ads.common.dataservice.Request;

public interface CacheService extends DataService<Request, CacheResponse> {
    Object get(Request request);

    long getTime(Request request);

    String getExtra(Request request);

    long size();

    boolean put(Request request, Object object, String extra, long time);

    boolean touch(Request request, long time);

    void remove(Request request);

    void clear();
}
