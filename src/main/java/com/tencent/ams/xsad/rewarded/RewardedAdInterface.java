/*
 * Contract for a rewarded ad: load it with parameters and a listener, show it in an activity,
 * pause, resume and handle back, and expose its state, data, view and played duration.
 */
package com.tencent.ams.xsad.rewarded;

import android.app.Activity;

import com.tencent.ams.xsad.rewarded.view.RewardedAdView;

public interface RewardedAdInterface {

    boolean isLoaded();

    boolean isShowing();

    void loadAd(RewardedAd.LoadAdParams loadAdParams, RewardedAdLoadListener listener);

    void showAd(Activity activity, RewardedAdListener listener, float guideViewHeightRatio);

    RewardedAdData getAdData();

    RewardedAdView getAdView();

    long getPlayedDuration();

    void onBackPressed();

    void pauseAd();

    void resumeAd();

    RewardedAd.LoadAdParams getLoadAdParams();
}
