// Stand-in for the player-ad SDK's feature switches. Offline (downloaded-video) ads are not supported by the stand-in.
package com.tencent.ads.utility;

public class FeatureUtils {

    public static boolean isSupportOfflineAd() {
        return false;
    }
}
