// Stand-in for the player-ad SDK's ad video cache. Ad services are not rebuilt: no ad video is cached, so there is nothing to trim.
package com.tencent.ads.utility;

public class AdVideoCache {

    public static void updateCacheFiles(int maxCount, int expiredTime) {
        SLog.d("AdVideoCache", "no cached ad videos (max " + maxCount + ", expiry " + expiredTime + ")");
    }
}
