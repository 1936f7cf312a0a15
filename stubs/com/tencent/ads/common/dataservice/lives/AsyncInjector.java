// Stand-in for the player-ad SDK's hook run on a parsed response: fetches its fodder (an error stops the ad) and converts it.
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.view.ErrorCode;

public interface AsyncInjector {
    ErrorCode fetchFodder(VideoInfo videoInfo);

    Object convertResponse(LivesRequest request, VideoInfo videoInfo);
}
