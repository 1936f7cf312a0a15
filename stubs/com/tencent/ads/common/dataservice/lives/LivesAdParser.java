// Stand-in for the player-ad SDK's ad response parser.
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.data.VideoInfo;

public interface LivesAdParser {
    VideoInfo parse(byte[] data);
}
