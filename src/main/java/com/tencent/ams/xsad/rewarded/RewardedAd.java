/*
 * Keeps one rewarded ad's state across its load and show. loadAd asks the configured order loader
 * and stores the data it delivers, which isLoaded then reports. showAd puts a new ad view in the
 * activity and starts the seen-time clock. The seen time lives in two fields: mSeenTime holds
 * finished spans and mResumedAt marks the start of the running span, 0 while paused. pauseAd,
 * resumeAd, getPlayedDuration and onBackPressed all work on those two, and onBackPressed needs
 * showAd to have run first, since it uses the activity and listener stored there.
 */
package com.tencent.ams.xsad.rewarded;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ams.xsad.rewarded.loader.RewardedAdOrderLoader;
import com.tencent.ams.xsad.rewarded.utils.Log;
import com.tencent.ams.xsad.rewarded.view.RewardedAdView;

import org.json.JSONObject;

/**
 * One rewarded ad: loaded through the configured order loader, shown full screen in an activity
 * and closed by back. The time it was seen counts while it is shown and not paused. Video
 * playback, its ticks and the reward belong to the SDK's player and ad view, which are not here.
 */
public class RewardedAd implements RewardedAdInterface {
    private static final String TAG = "RewardedAd";

    /**
     * Parameters of one load; isValid is true only when entranceId and channel are both non-empty,
     * though loadAd itself does not call it.
     */
    public static class LoadAdParams {
        public String entranceId;
        public String channel;

        public boolean isValid() {
            return !TextUtils.isEmpty(entranceId) && !TextUtils.isEmpty(channel);
        }
    }

    private LoadAdParams mLoadAdParams;
    private RewardedAdData mAdData;
    private RewardedAdView mAdView;
    private Activity mActivity;
    private RewardedAdListener mListener;
    private boolean mShowing;
    /**
     * Milliseconds seen in spans already ended by pauseAd.
     */
    private long mSeenTime;
    /**
     * The elapsedRealtime at which the running span began; 0 means paused or not shown, which
     * pauseAd, resumeAd and getPlayedDuration all test.
     */
    private long mResumedAt;

    @Override
    public boolean isLoaded() {
        return mAdData != null;
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void loadAd(LoadAdParams loadAdParams, final RewardedAdLoadListener listener) {
        // Kept before the loader check, so getLoadAdParams answers even when the load fails at
        // once.
        mLoadAdParams = loadAdParams;
        RewardedAdOrderLoader loader = RewardedAdConfig.getInstance().getAdOrderLoader();
        // Without a loader the listener hears a failure with code 101 straight away, and no
        // onAdStartLoad is sent.
        if (loader == null) {
            if (listener != null) {
                listener.onAdFailedToLoad(this, new RewardedAdError(101, "未设置订单加载器"));
            }
            return;
        }
        loader.loadAsync(this, new RewardedAdOrderLoader.LoadHandler() {
            @Override
            public void onLoadStart(RewardedAd ad) {
                if (listener != null) {
                    listener.onAdStartLoad(RewardedAd.this);
                }
            }

            @Override
            public void onLoadFinish(RewardedAd ad, RewardedAdData data) {
                // Stored before onAdLoaded, so the listener can already read getAdData and see
                // isLoaded true.
                mAdData = data;
                if (listener != null) {
                    listener.onAdLoaded(RewardedAd.this);
                }
            }

            @Override
            public void onLoadFailed(RewardedAd ad, String error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(RewardedAd.this, toError(error));
                }
            }
        });
    }

    /**
     * The order loader reports a failure as {"code": ..., "message": ...}.
     */
    private static RewardedAdError toError(String error) {
        // Example: {"code":201,"message":"x"} gives code 201 and message x, and missing keys give
        // code 0 and an empty message, as optInt and optString default; text that is not a JSON
        // object lands in the catch and becomes code 105 with the raw text as its message.
        try {
            JSONObject json = new JSONObject(error);
            return new RewardedAdError(json.optInt("code"), json.optString("message"));
        } catch (Exception e) {
            return new RewardedAdError(105, error);
        }
    }

    @Override
    public void showAd(Activity activity, RewardedAdListener listener, float guideViewHeightRatio) {
        mListener = listener;
        mActivity = activity;
        mAdView = new RewardedAdView(activity);
        activity.setContentView(mAdView);
        mShowing = true;
        // Restarts the seen-time clock: nothing is counted yet and the running span begins now.
        mSeenTime = 0;
        mResumedAt = SystemClock.elapsedRealtime();
        Log.d(TAG, "showAd: " + mAdData);
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public RewardedAdData getAdData() {
        return mAdData;
    }

    @Override
    public RewardedAdView getAdView() {
        return mAdView;
    }

    @Override
    public long getPlayedDuration() {
        // While running it adds the live span, so with 3000 ms stored and a resume 2000 ms ago it
        // returns 5000; while paused it returns only the stored time.
        return mResumedAt > 0 ? mSeenTime + SystemClock.elapsedRealtime() - mResumedAt : mSeenTime;
    }

    /**
     * Back closes the ad: the listener hears the close click, then the close with the time seen,
     * and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!mShowing) {
            return;
        }
        if (mListener != null) {
            mListener.onAdCloseClicked();
        }
        // Pausing first folds the running span into mSeenTime, so onAdClosed gets the full time;
        // clearing mShowing then stops resumeAd from restarting the clock and makes a second back
        // press do nothing.
        pauseAd();
        mShowing = false;
        if (mListener != null) {
            mListener.onAdClosed(mSeenTime);
        }
        mActivity.finish();
    }

    @Override
    public void pauseAd() {
        // Only a running span is added and then zeroed, so pausing twice in a row counts nothing
        // twice.
        if (mResumedAt > 0) {
            mSeenTime += SystemClock.elapsedRealtime() - mResumedAt;
            mResumedAt = 0;
        }
    }

    @Override
    public void resumeAd() {
        // Resumes only an ad that is shown and paused, so a resume before showAd, after close or
        // twice in a row leaves the clock alone.
        if (mShowing && mResumedAt == 0) {
            mResumedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public LoadAdParams getLoadAdParams() {
        return mLoadAdParams;
    }
}
