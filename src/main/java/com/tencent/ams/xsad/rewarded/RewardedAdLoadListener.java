package com.tencent.ams.xsad.rewarded;

/**
 * A rewarded ad's load: started, then loaded or failed.
 */
public interface RewardedAdLoadListener {

    void onAdStartLoad(RewardedAd rewardedAd);

    void onAdLoaded(RewardedAd rewardedAd);

    void onAdFailedToLoad(RewardedAd rewardedAd, RewardedAdError rewardedAdError);
}
