/*
 * Turns rewarded-ad load callbacks into load-start, load-finish and load-failed reports. The start
 * report is sent only when load params are present, since it needs their entranceId. The finish
 * report is sent only when the ad data's extra is a DefaultRewardedExtra, because it reports
 * against that order. Failures are always reported, with the error first converted to a cause by
 * AdReportErrorUtil.
 */
package com.tencent.qqsports.tads.modules.rewarded.impl;

import com.tencent.ams.splash.rewarded.RewardedAdReporter;
import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.ams.xsad.rewarded.RewardedAdError;
import com.tencent.ams.xsad.rewarded.RewardedAdLoadListener;
import com.tencent.ams.xsad.rewarded.utils.Log;
import com.tencent.rewardedad.controller.utils.AdReportErrorUtil;

public class DefaultRewardedAdLoadListener implements RewardedAdLoadListener {

    private static final String TAG = "DefaultRewardedAdLoadListener";

    @Override
    public void onAdStartLoad(RewardedAd mobileAd) {
        Log.d(TAG, "onAdStartLoad: " + mobileAd);
        if (mobileAd != null && mobileAd.getLoadAdParams() != null) {
            RewardedAdReporter.doAdLoadStartReport(mobileAd.getLoadAdParams().entranceId);
        }
    }

    @Override
    public void onAdLoaded(RewardedAd mobileAd) {
        Log.d(TAG, "onAdLoaded: " + mobileAd);
        if ((mobileAd != null) && (mobileAd.getAdData() != null) && (mobileAd.getAdData().extra instanceof DefaultRewardedExtra)) {
            RewardedAdReporter.doAdLoadFinishReport(((DefaultRewardedExtra) mobileAd.getAdData().extra).getDefaultRewardedAdOrder());
        }
    }

    @Override
    public void onAdFailedToLoad(RewardedAd mobileAd, RewardedAdError adError) {
        Log.d(TAG, "onAdFailedToLoad: " + mobileAd + " error: " + adError);
        RewardedAdReporter.doAdLoadFailedReport(AdReportErrorUtil.switchErrorToCause(adError));
    }
}
