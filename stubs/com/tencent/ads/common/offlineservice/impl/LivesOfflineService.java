// Stand-in for the player-ad SDK's offline-ad service. Offline ads are not supported by the stand-in (FeatureUtils), so no ad is
// fetched ahead for downloaded videos; the update is only logged.
package com.tencent.ads.common.offlineservice.impl;

import com.tencent.ads.common.dataservice.lives.LivesService;
import com.tencent.ads.common.offlineservice.OfflineService;
import com.tencent.ads.common.offlineservice.OfflineVideoInfo;
import com.tencent.ads.utility.SLog;

import java.util.List;

public class LivesOfflineService implements OfflineService {

    private final LivesService lives;

    public LivesOfflineService(LivesService lives) {
        this.lives = lives;
    }

    @Override
    public void update(List<OfflineVideoInfo> videos) {
        SLog.d("LivesOfflineService", "offline ads not supported; " + (videos == null ? 0 : videos.size()) + " videos");
    }
}
