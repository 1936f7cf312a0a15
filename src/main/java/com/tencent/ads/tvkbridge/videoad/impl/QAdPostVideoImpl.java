/*
 * Runs a post-roll ad (type 3) that is held back until the main video ends. onReceiveAd always
 * stores the items and sets status 2, but passes them to the inherited handling only after
 * completion. handleVideoComplete sets the completion flag. It then either treats the request as
 * timed out (status 0 or 1) or replays the stored items through onReceiveAd, which now passes them
 * on. Prepared-player handling is gated on the same flag.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.utility.SLog;

/**
 * 贴片-后贴
 */

public class QAdPostVideoImpl extends QAdBaseVideoImpl {

    /**
     * Set only by handleVideoComplete and never cleared here, so once true the gates stay open.
     */
    private boolean mIsVideoComplete = false;

    private AdVideoItem[] mVideoItemArray;

    public QAdPostVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public synchronized void handleVideoComplete() {
        mIsVideoComplete = true;

        // Example: if the load is still at status 1 when the video ends, the request counts as
        // timed out. If onReceiveAd already ran, the status is 2 and the stored items are
        // replayed.
        if (mQAdVideoStatus == 1
                || mQAdVideoStatus == 0) {
            SLog.i(TAG, "handleVideoComplete, request time out");

            handleAdRequestTimeout();

        } else {
            SLog.i(TAG, "handleVideoComplete, ready to play");

            onReceiveAd(mVideoItemArray, getAdType());
        }
    }

    /**
     * 视频播放完毕之后再播放
     */
    @Override
    protected synchronized void handleAdPlayerPrepared() {
        SLog.i(TAG, "handleAdPlayerPrepared in subclass 1, mIsVideoComplete = " + mIsVideoComplete);

        if (mIsVideoComplete) {
            SLog.i(TAG, "handleAdPlayerPrepared in subclass 2, call super handleAdPlayerPrepared");

            super.handleAdPlayerPrepared();
        }
    }

    @Override
    public void onReceiveAd(AdVideoItem[] itemArray, int adInfoFlag) {
        // Stored even when not passed on, so handleVideoComplete can replay them later.
        mVideoItemArray = itemArray;
        mQAdVideoStatus = 2;

        if (mIsVideoComplete) {
            super.onReceiveAd(itemArray, adInfoFlag);
        }
    }
}
