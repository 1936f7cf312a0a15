/*
 * Runs the pause ad (type 2) and decides whether it may appear. A flag, toggled by player events,
 * gates showing. When ads arrive, the inherited handling runs, and then attachment is posted to
 * the parent view's queue. The post attaches the view only if the flag still allows it when it
 * runs. Listed events clear the flag and close the ad, actions 2 and 9 set the flag again, and the
 * return button closes the ad.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdView;

/**
 * 暂停
 */

public class QAdPauseVideoImpl extends QAdBaseFrameImpl {

    // 用来控制是否展示暂停广告
    private boolean canShowPauseAd = true;

    public QAdPauseVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public void onReceiveAd(final AdVideoItem[] itemArray, int adInfoFlag) {
        super.onReceiveAd(itemArray, adInfoFlag);

        if (mParentView == null) {
            return;
        }
        // The flag is checked when the post runs, so an event that arrives in between can still
        // stop the attach.
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                // 假如已经不允许展示，则不再显示
                if (canShowPauseAd) {
                    if (mAdView != null) {
                        mAdView.attachTo(mParentView);
                    }
                }
            }
        });
    }

    @Override
    public void onReturnClicked() {
        // Closes with the same skip cause used for the player events below.
        closeAd(AdView.SkipCause.USER_RETURN);
    }

    @Override
    public void onEvent(int action, int progress, int playerType, String streamId, Object extraInfo) {
        // Actions not listed leave the flag and the ad unchanged.
        switch (action) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 15:
            case 18:
            case 19:
                // The flag is cleared before closing, so an attach already queued by onReceiveAd
                // is skipped.
                canShowPauseAd = false;
                closeAd(AdView.SkipCause.USER_RETURN);
                break;

            case 2:
            case 9:
                canShowPauseAd = true;
                break;
        }
    }
}
