// Stand-in for the player-ad SDK's lives service: ad order requests through cache and network.
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.DataService;
import com.tencent.ads.common.dataservice.cache.CacheService;

public interface LivesService extends DataService<LivesRequest, LivesResponse> {
    CacheService cache();
}
