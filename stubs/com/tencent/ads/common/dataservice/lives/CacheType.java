// Stand-in for the player-ad SDK's cache policy of a lives request.
package com.tencent.ads.common.dataservice.lives;

public enum CacheType {
    DISABLED, CACHE_FIRST, CACHE_ONLY, HTTP_FIRST
}
