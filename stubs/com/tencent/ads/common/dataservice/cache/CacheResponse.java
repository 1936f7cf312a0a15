// Stand-in for the player-ad SDK's cache response: the stored data, its extra and its time, or an error.
package com.tencent.ads.common.dataservice.cache;

import com.tencent.ads.common.dataservice.Response;

public interface CacheResponse extends Response {
    long time();

    String extra();
}
