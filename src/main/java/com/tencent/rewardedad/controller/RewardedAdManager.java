/*
 * Singleton entry point that gates rewarded-ad loading and showing behind a caller-supplied switch
 * and tracks one current ad in a Session. init must come first: it stores the switch and installs
 * a RewardedAdLoader over the given helper as the ad config's order loader. loadAd creates a
 * RewardedAd, makes it the current session and subscribes this manager to its load events. Those
 * events reach the caller's listener only while that ad is still current. showAd then checks that
 * the current ad is loaded, records the show listener and unlock time on the session, and starts
 * RewardedAdActivity; clear drops the session.
 */
package com.tencent.rewardedad.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.ams.xsad.rewarded.RewardedAdConfig;
import com.tencent.ams.xsad.rewarded.RewardedAdError;
import com.tencent.ams.xsad.rewarded.RewardedAdListener;
import com.tencent.ams.xsad.rewarded.RewardedAdLoadListener;
import com.tencent.ams.xsad.rewarded.utils.Log;
import com.tencent.ams.xsad.rewarded.utils.LogSupport;
import com.tencent.rewardedad.controller.loader.IRewardedLoaderHelper;
import com.tencent.rewardedad.controller.loader.RewardedAdLoader;
import com.tencent.rewardedad.controller.ui.RewardedAdActivity;
import com.tencent.rewardedad.controller.utils.AdUtil;

public class RewardedAdManager implements RewardedAdLoadListener {
    private static final String TAG = "RewardedAdManager";

    /**
     * Queried on every loadAd and showAd call; a null switch or a false result makes both fail
     * with error code 100 instead of loading or showing.
     */
    public interface RewardedAdSwitch {
        boolean isEnabled();
    }

    /**
     * Lazy holder idiom: the instance is created when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final RewardedAdManager instance = new RewardedAdManager();
    }

    public static RewardedAdManager getInstance() {
        return Holder.instance;
    }

    /**
     * State for the one ad this manager tracks: loadListener is set by loadAd and cleared after
     * the first load result, while listener and maxUnlockTime are set only by a successful showAd.
     */
    public static class Session {
        public RewardedAd ad;
        public RewardedAdLoadListener loadListener;
        public RewardedAdListener listener;
        public int maxUnlockTime;
    }

    /**
     * Replaced by each accepted loadAd and nulled by clear; the load callbacks, showAd and
     * isRewardedAdShowing all read it.
     */
    private Session mCurrentSession;
    private RewardedAdSwitch mRewardedAdSwitch;

    /**
     * Must run before loadAd, since without the switch every load is refused; a null logSupport
     * leaves the configured log support unchanged.
     */
    public void init(Context context, RewardedAdSwitch rewardedAdSwitch, IRewardedLoaderHelper helper, LogSupport logSupport) {
        AdUtil.initParams(context);
        mRewardedAdSwitch = rewardedAdSwitch;
        RewardedAdConfig.getInstance().setAdOrderLoader(new RewardedAdLoader(helper));
        if (logSupport != null) {
            RewardedAdConfig.getInstance().setLogSupport(logSupport);
        }
    }

    @Override
    public void onAdStartLoad(RewardedAd rewardedAd) {
        // Forwards only events for the current session's ad, so events from an ad replaced by a
        // later loadAd are dropped.
        if (mCurrentSession != null && mCurrentSession.ad == rewardedAd && mCurrentSession.loadListener != null) {
            mCurrentSession.loadListener.onAdStartLoad(rewardedAd);
        }
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        if (mCurrentSession != null && mCurrentSession.ad == rewardedAd && mCurrentSession.loadListener != null) {
            mCurrentSession.loadListener.onAdLoaded(rewardedAd);
            // Clearing the listener makes the result one-shot: a later success or failure event
            // for the same ad is not forwarded.
            mCurrentSession.loadListener = null;
        }
    }

    @Override
    public void onAdFailedToLoad(RewardedAd rewardedAd, RewardedAdError rewardedAdError) {
        if (mCurrentSession != null && mCurrentSession.ad == rewardedAd && mCurrentSession.loadListener != null) {
            mCurrentSession.loadListener.onAdFailedToLoad(rewardedAd, rewardedAdError);
            mCurrentSession.loadListener = null;
        }
    }

    public void loadAd(RewardedAd.LoadAdParams params, RewardedAdLoadListener listener) {
        RewardedAd ad = new RewardedAd();
        RewardedAdError error;
        // Each rejection still hands the caller a fresh, unloaded RewardedAd through
        // onAdFailedToLoad (code 100 when switched off, 102 for missing or invalid params);
        // without a listener it fails silently.
        if (mRewardedAdSwitch != null && mRewardedAdSwitch.isEnabled()) {
            if (params != null && params.isValid()) {
                Session session = new Session();

                session.ad = ad;
                session.loadListener = listener;

                // The manager, not the caller's listener, receives the ad's load events and relays
                // them.
                session.ad.loadAd(params, this);

                // The new session replaces the old one even if the old load is still running;
                // events from the old ad then fail the identity check in the callbacks.
                mCurrentSession = session;
            } else {
                if (listener != null) {
                    error = new RewardedAdError(102, "参数错误，请检查");
                    listener.onAdFailedToLoad(ad, error);
                    Log.w(TAG, "loadAd failed: " + error);
                }
            }
        } else {
            if (listener != null) {
                error = new RewardedAdError(100, "广告配置关闭");
                listener.onAdFailedToLoad(ad, error);

                Log.w(TAG, "loadAd failed: " + error);
            }
        }
    }

    public void showAd(final Activity activity, RewardedAdListener listener, int maxUnlockTime) {
        RewardedAdError error;
        if (mRewardedAdSwitch != null && mRewardedAdSwitch.isEnabled()) {
            // A null activity returns without notifying the listener.
            if (activity == null) {
                return;
            }
            Session session = getCurrentSession();

            // Showing needs a prior loadAd whose ad reports loaded; code 203 covers both a missing
            // session and a load still in progress.
            if (session != null && session.ad != null) {
                if (!session.ad.isLoaded()) {
                    if (listener != null) {
                        error = new RewardedAdError(203, "广告还未加载完成");
                        listener.onAdShowFailed(error);

                        Log.w(TAG, "showAd failed: " + error);
                    }
                } else {
                    // Stored on the shared session, reachable through getCurrentSession; they
                    // overwrite values from any earlier show.
                    session.listener = listener;
                    session.maxUnlockTime = maxUnlockTime;

                    Intent intent = new Intent(activity, RewardedAdActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                if (listener != null) {
                    error = new RewardedAdError(203, "需要先调用loadAd加载广告");
                    listener.onAdShowFailed(error);

                    Log.w(TAG, "showAd failed: " + error);
                }
            }
        } else {
            if (listener != null) {
                error = new RewardedAdError(100, "广告配置关闭");
                listener.onAdShowFailed(error);

                Log.w(TAG, "loadAd failed: " + error);
            }
        }
    }

    public Session getCurrentSession() {
        return mCurrentSession;
    }

    /**
     * False when there is no session or no ad; otherwise the ad's own state decides.
     */
    public boolean isRewardedAdShowing() {
        if (mCurrentSession != null && mCurrentSession.ad != null) {
            return mCurrentSession.ad.isShowing();
        }
        return false;
    }

    /**
     * Nulls both listeners before dropping the session so anyone still holding the old Session
     * cannot reach them; a load still in flight then finds no current session and its events are
     * dropped.
     */
    public void clear() {
        if (mCurrentSession != null) {
            mCurrentSession.loadListener = null;
            mCurrentSession.listener = null;

            mCurrentSession = null;
        }
    }

}
