/*
 * Runs a mid-roll video ad (type 4) behind a countdown. loadAd signals that a request began, then
 * either stores the break info, sets status 1 and runs the inherited load, or reports completion
 * at once. customAdRequest copies the break index and time into the outgoing request. When the ad
 * player is prepared with countdown time left, a 200 ms tick loop runs on the parent view's queue.
 * Each tick subtracts 200 ms, updates any countdown view and the listener, and schedules the next
 * tick. At zero it closes the view, signals completion and calls handleAdPlayerPrepared again,
 * which then takes the playback branch. Pausing sets a flag that makes the next tick stop without
 * rescheduling.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.tvkbridge.videoad.breakAd.QAdBreakTimeInfo;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdCountView;
import com.tencent.ads.view.AdRequest;

/**
 * 中贴
 */

public class QAdMidVideoImpl extends QAdBaseVideoImpl {

    private AdCountView mAdCountdownView;
    /**
     * createAndAddCountDownView builds a countdown view only when this is true.
     */
    private boolean mUseOwnMidAdCountDownView = false;
    // 中贴倒计时时长
    private long mMidPlayCountdownTimes = 10 * 1000;
    // 是否暂停倒计时
    private boolean mIsPausedCountdown = false;
    // 是否是第一次开始倒计时，用来通过回调通知上层开始倒计时
    private boolean mIsCountDownFirstStart = false;

    /**
     * Set by loadAd and read by customAdRequest when the request is built.
     */
    private QAdBreakTimeInfo mAdBreakTimeInfo;

    public QAdMidVideoImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * 手动调用加载广告数据
     */
    public synchronized void loadAd(QAdBreakTimeInfo adBreakTimeInfo) {
        // Sent before the check, so both branches follow a begin notice: an inherited load, or
        // notifyAdComplete.
        notifyAdRequestBegin();

        if (mQAdUserInfo != null && mQAdVideoInfo != null && adBreakTimeInfo != null) {
            mAdBreakTimeInfo = adBreakTimeInfo;

            mQAdVideoStatus = 1;
            super.loadAd();

        } else {
            SLog.i(TAG, "loadAd, params is null, mQAdUserInfo = " + mQAdUserInfo + ", mQAdVideoInfo = " + mQAdVideoInfo + ", mDefinition = " + mDefinition);

            // With inputs missing, the slot reports completion at once instead of loading.
            notifyAdComplete();
        }
    }

    @Override
    public int getAdType() {
        return 4;
    }

    @Override
    protected void customAdRequest(AdRequest request) {
        if (request != null && mAdBreakTimeInfo != null) {
            // Index and time come straight from the stored break info; a null request or null
            // break info leaves the request unchanged.
            request.setZCIndex(mAdBreakTimeInfo.index);
            request.setZCTime(mAdBreakTimeInfo.adBreakTime);
        }
    }

    /**
     * 这里需要判断开启倒计时
     */
    @Override
    protected synchronized void handleAdPlayerPrepared() {
        // Example: on the first call the value is 10000, so the countdown starts. After 50 ticks
        // it reaches 0, handleCountDown calls this method again, and the else branch runs.
        if (mMidPlayCountdownTimes > 0) {
            SLog.i(TAG, "handleAdPlayerPrepared, in subclass 1");

            // 中插倒计时
            startCountDown();

        } else {
            // The inherited prepared handling runs only once the player manager reports it is
            // ready; otherwise this call does nothing.
            if (mQAdPlayerManager.isReadyToPlay()) {
                SLog.i(TAG, "handleAdPlayerPrepared, in subclass 2");

                super.handleAdPlayerPrepared();
            }
        }
    }

    @Override
    public void release() {
        super.release();

        // 停止倒计时
        pauseCountDown();
        closeCountDownView();
    }

    @Override
    public synchronized void updatePlayerView(ViewGroup parentView) {
        SLog.i(TAG, "updatePlayerView");

        // Stored before the countdown view is rebuilt, so the new view attaches to the new parent.
        mParentView = parentView;

        // 倒计时界面
        closeCountDownView();
        createAndAddCountDownView();

        super.updatePlayerView(parentView);
    }

    private synchronized void startCountDown() {
        SLog.i(TAG, "startCountDown");

        // 取消暂停
        mIsPausedCountdown = false;

        // Each tick schedules only the next one, so at most one tick is normally queued at a time.
        mParentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleCountDown();
            }
        }, 200);
    }

    private synchronized void pauseCountDown() {
        SLog.i(TAG, "pauseCountDown");

        // 暂停倒计时
        mIsPausedCountdown = true;
    }

    private synchronized void handleCountDown() {
        // 中插倒计时暂停
        if (mIsPausedCountdown) {
            SLog.i(TAG, "handleCountDown, pause count down");
            return;
        }

        // Example: 10000 becomes 9800 on the first tick, then 9600, and so on.
        mMidPlayCountdownTimes -= 200;

        if (mMidPlayCountdownTimes > 0) {
            long time;

            // Shown time never drops below one second. With 800 left it shows 1000, with 200 left
            // it still shows 1000, and the next tick reaches 0 and completes.
            if (mMidPlayCountdownTimes >= 1000) {
                time = (int) mMidPlayCountdownTimes;
            } else {
                time = 1000;
            }

            // Only the first tick sends the start callback and creates the view, since the flag is
            // set there and nothing in this class resets it.
            if (!mIsCountDownFirstStart) {
                startCountDownFirstTime(time);
            }

            if (mAdCountdownView != null) {
                mAdCountdownView.setCountDown((int) time);
            }

            if (mIQAdMgrListener != null) {
                mIQAdMgrListener.onMidAdCountDown(getAdType(), time, mAllAdDuration);
            }

            startCountDown();

        } else {
            SLog.i(TAG, "handleCountDown, mid ad count down complete");
            closeCountDownView();

            if (mIQAdMgrListener != null) {
                mIQAdMgrListener.onMidAdCountDownCompletion(getAdType());
            }

            // The remaining time is now 0 or less, so this call skips the countdown and goes on to
            // the ready check.
            handleAdPlayerPrepared();
        }
    }

    private synchronized void startCountDownFirstTime(long time) {
        SLog.i(TAG, "startCountDownFirstTime");

        mIsCountDownFirstStart = true;

        if (mIQAdMgrListener != null) {
            mIQAdMgrListener.onMidAdCountDownStart(getAdType(), time, mAllAdDuration);
        }

        createAndAddCountDownView();
    }

    private synchronized void createAndAddCountDownView() {
        if (mUseOwnMidAdCountDownView && mParentView != null) {
            SLog.i(TAG, "createAndAddCountDownView");
            mAdCountdownView = new AdCountView(mContext);
            mAdCountdownView.attachTo(mParentView);
        }
    }

    private synchronized void closeCountDownView() {
        if (mAdCountdownView != null) {
            SLog.i(TAG, "closeCountDownView");

            mAdCountdownView.close();

            // Clearing the reference makes repeated calls do nothing.
            mAdCountdownView = null;
        }
    }
}
