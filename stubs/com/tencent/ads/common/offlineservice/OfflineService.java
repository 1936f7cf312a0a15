// Stand-in for the player-ad SDK's offline-ad service, told of the videos the user downloaded.
package com.tencent.ads.common.offlineservice;

import java.util.List;

public interface OfflineService {
    void update(List<OfflineVideoInfo> videos);
}
