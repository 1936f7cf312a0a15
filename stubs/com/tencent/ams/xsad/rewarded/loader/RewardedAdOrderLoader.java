// Stand-in for the rewarded-video SDK's order loader interface (com.tencent.ams.xsad.rewarded.loader.RewardedAdOrderLoader), which no registry serves; the app's RewardedAdLoader implements it.
package com.tencent.ams.xsad.rewarded.loader;

import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.ams.xsad.rewarded.RewardedAdData;

public interface RewardedAdOrderLoader {

    void loadAsync(RewardedAd ad, LoadHandler handler);

    void abortLoad(RewardedAd ad, LoadHandler handler);

    interface LoadHandler {
        void onLoadStart(RewardedAd ad);

        void onLoadFinish(RewardedAd ad, RewardedAdData data);

        void onLoadFailed(RewardedAd ad, String error);
    }
}
