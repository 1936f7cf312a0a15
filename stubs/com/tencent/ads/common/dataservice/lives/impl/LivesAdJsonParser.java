// Stand-in for the player-ad SDK's JSON response parser. Ad services are not rebuilt: a JSON ad response is not read, which the callers
// take as a response without an ad.
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.lives.LivesAdParser;
import com.tencent.ads.data.VideoInfo;

public class LivesAdJsonParser implements LivesAdParser {

    @Override
    public VideoInfo parse(byte[] data) {
        return null;
    }
}
