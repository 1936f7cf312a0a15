/*
 * Contract for loading and showing a rewarded ad. Results return through callbacks that carry
 * RET_CODE_SUCCESS or RET_CODE_ERROR with an error string, plus events for view closing and the
 * reward amount.
 */
package com.tencent.qqsports.modules.interfaces.ad;

import android.content.Context;

public interface IAdRewarded {
    int RET_CODE_SUCCESS = 1;
    int RET_CODE_ERROR  = 0;
    interface ShowCallback {
        public void onResult(int res, String error);
        public void onViewClosed(int type, boolean causeByReward);
        public void onGetRewarded(int amount);
    }

    interface LoadCallback {
        public void onResult(int res, String error);
    }

    public void showRewardedAd(Context activity, int rewardAmount, ShowCallback showCb);
    public void loadRewardedAd(String placementId, String Pos, LoadCallback loadCb);
}
