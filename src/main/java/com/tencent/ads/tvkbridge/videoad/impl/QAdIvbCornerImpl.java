/*
 * Runs a corner ad slot whose type code comes from a flag given at construction: 9 when the flag
 * is true, 5 otherwise. Loading is started by hand with break-time info, which is stored before
 * the inherited load runs. After a successful load, the ad view is told player status 2. When ads
 * arrive, the inherited handling runs first, and then the ad view is attached to the parent view
 * through the parent's message queue.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdBreakTimeInfo;
import com.tencent.ads.utility.SLog;

/**
 * 角标/超级角标
 */

public class QAdIvbCornerImpl extends QAdBaseFrameImpl {

    private boolean isSuperCorner;

    public QAdIvbCornerImpl(Context context, ViewGroup parentView, boolean isSuperCorner) {
        super(context, parentView);

        this.isSuperCorner = isSuperCorner;
    }

    @Override
    public int getAdType() {
        // Fixed at construction, so one instance always reports the same type.
        return isSuperCorner ? 9 : 5;
    }

    @Override
    public void onReceiveAd(final AdVideoItem[] itemArray, int adInfoFlag) {
        super.onReceiveAd(itemArray, adInfoFlag);

        // Without a parent view there is nothing to post to or attach to, so received ads are not
        // shown.
        if (mParentView == null) {
            return;
        }
        // 在UI线程添加广告界面
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because mAdView is read when the post runs, not when
                // it is queued.
                if (mAdView != null) {
                    mAdView.attachTo(mParentView);
                }
            }
        });
    }

    /**
     * 手动调用加载广告数据
     */
    public synchronized void loadAd(QAdBreakTimeInfo adBreakTimeInfo) {
        // All three inputs must be non-null; if any is missing the call only logs, and no break
        // info is stored and nothing loads.
        if (mQAdUserInfo != null && mQAdVideoInfo != null && adBreakTimeInfo != null) {
            mAdBreakTimeInfo = adBreakTimeInfo;

            // The break info is assigned first, so it is already set when the inherited load runs.
            super.loadAd();

            if (mAdView != null) {
                // 通知广告视图播放器状态
                mAdView.informPlayerStatus(2);
            }
        } else {
            // mDefinition is logged for context but is not part of the check.
            SLog.i(TAG, "loadAd, params is null, mQAdUserInfo = " + mQAdUserInfo + ", mQAdVideoInfo = " + mQAdVideoInfo + ", mDefinition = " + mDefinition);
        }
    }

}
