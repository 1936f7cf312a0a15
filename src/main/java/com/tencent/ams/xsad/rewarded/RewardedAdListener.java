package com.tencent.ams.xsad.rewarded;

import android.view.View;

import com.tencent.ams.xsad.rewarded.view.CloseTipDialog;

/**
 * What happens to a rewarded ad while it is shown: showing, clicks, closing, playback and the
 * reward.
 */
public interface RewardedAdListener {

    void onAdShowed();

    void onAdShowFailed(RewardedAdError adError);

    void onAdClicked(ClickInfo clickInfo);

    void onAdCloseClicked();

    void onAdClosed(long playedDuration);

    void onAdCloseDialogShowed(CloseTipDialog dialog);

    void onAdCloseDialogClicked(CloseTipDialog dialog, boolean isExistClick);

    void onAdTick(int currentTickSecond);

    void onAdPlayStart();

    void onAdPlayPause();

    void onAdPlayResume();

    void onAdPlayComplete();

    void onUserEarnedReward(RewardItem rewardItem);

    void onUserSetMute(boolean isMute);

    /**
     * Where a click landed: the area of the ad, the view and the point in it.
     */
    class ClickInfo {
        public int clickArea;
        public View clickView;
        public float clickX;
        public float clickY;
    }
}
