package com.tencent.rewardedad.controller.ui;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.rewardedad.controller.RewardedAdManager;

/**
 * The rewarded ad's full screen. RewardedAdManager.showAd opens it with no extras: the ad and its
 * listener are the manager's current session. Without a loaded ad it closes at once; back closes
 * the ad and the screen.
 */
public class RewardedAdActivity extends Activity {
    private RewardedAd mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardedAdManager.Session session = RewardedAdManager.getInstance().getCurrentSession();
        if (session == null || session.ad == null || !session.ad.isLoaded()) {
            finish();
            return;
        }
        mAd = session.ad;
        mAd.showAd(this, session.listener, 0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAd != null) {
            mAd.resumeAd();
        }
    }

    @Override
    protected void onPause() {
        if (mAd != null) {
            mAd.pauseAd();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mAd != null && mAd.isShowing()) {
            mAd.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
