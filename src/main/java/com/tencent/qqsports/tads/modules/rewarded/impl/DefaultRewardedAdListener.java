/*
 * Relays rewarded-ad lifecycle callbacks to the reporting, event and ping helpers, and drives the
 * click-to-landing-page flow. The constructor takes the order and advert from the ad data's extra,
 * and every later callback reports against them. A click goes through onAdClicked, then doClick
 * (which fills touch placeholders into the order URL), and then RewardedAdClick. The callback
 * passed to RewardedAdClick pauses the ad while a confirm dialog is up, resumes it when the user
 * answers, and dismisses the dialog if its activity is destroyed. mIsPlayComplete is set by
 * onAdPlayComplete and read by onAdClosed, so completion must arrive before close to be reported.
 */
package com.tencent.qqsports.tads.modules.rewarded.impl;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.rewarded.RewardedAdClick;
import com.tencent.ams.splash.rewarded.RewardedAdReporter;
import com.tencent.ams.splash.utility.TadUtil;
import com.tencent.ams.xsad.rewarded.RewardItem;
import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.ams.xsad.rewarded.RewardedAdError;
import com.tencent.ams.xsad.rewarded.RewardedAdListener;
import com.tencent.ams.xsad.rewarded.utils.Log;
import com.tencent.ams.xsad.rewarded.view.CloseTipDialog;
import com.tencent.qqsports.tads.common.data.IAdvert;
import com.tencent.qqsports.tads.modules.rewarded.ping.RewardedAdPing;

public class DefaultRewardedAdListener implements RewardedAdListener {

    private static final String TAG = "DefaultRewardedAdListener";

    private final RewardedAd rewardedAd;
    /**
     * Stays null unless the ad data's extra is a DefaultRewardedExtra; onAdShowed and onAdClicked
     * pass it to the ping helpers regardless.
     */
    private IAdvert advert;
    /**
     * Stays null in the same case as advert; reports still receive it, but onExposure and doClick
     * skip their work when it is null.
     */
    private DefaultRewardedAdOrder order;
    /**
     * Only ever set to true, never reset, so one listener instance reports completion for the rest
     * of its life once playback has finished.
     */
    private boolean mIsPlayComplete;

    public DefaultRewardedAdListener(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
        if (this.rewardedAd != null && this.rewardedAd.getAdData() != null && (this.rewardedAd.getAdData().extra instanceof DefaultRewardedExtra)) {
            DefaultRewardedExtra extra = (DefaultRewardedExtra) this.rewardedAd.getAdData().extra;
            this.order = extra.getDefaultRewardedAdOrder();
            this.advert = extra.getAdvert();
        }
        // Runs even when no DefaultRewardedExtra was found; the helper returns early on a null
        // advert.
        appendExtraReportParams(rewardedAd,advert);
    }


    /**
     * Tags the advert's reports with the entrance id from the load parameters; it does nothing if
     * the ad, its load params or the advert is missing.
     */
    private void appendExtraReportParams(RewardedAd rewardedAd,IAdvert advert){
        if(rewardedAd==null||rewardedAd.getLoadAdParams()==null||advert==null){
            return;
        }
        advert.addExtraReportParam("entranceId",rewardedAd.getLoadAdParams().entranceId);
    }

    @Override
    public void onAdShowed() {
        Log.d(TAG, "onAdShowed");
        // Passes isFirstExpose=true here, while onAdPlayStart passes false, so a show followed by
        // playback produces two exposure reports for the same order.
        onExposure(true);
        RewardedAdPing.doPureExposePing(this.advert);
    }

    @Override
    public void onAdShowFailed(RewardedAdError adError) {
        Log.d(TAG, "onAdShowFailed: " + adError);
        // 205: video playback failed
        if (adError.getErrorCode() == 205) {
            if (this.rewardedAd != null) {
                RewardedAdReporter.doVideoPlayReport(
                        this.getVideoReportUrl(),
                        6,
                        this.rewardedAd.getPlayedDuration(),
                        adError.getPlayFailedReason());
            }
            // Only error 205 is reported; any other show failure is logged and nothing else.
            RewardedAdReporter.doAdPlayFailedReport(this.order);
        }
    }

    @Override
    public void onAdClicked(ClickInfo clickInfo) {
        Log.d(TAG, "onAdClicked: " + clickInfo);
        if (clickInfo == null) {
            return;
        }

        if(clickInfo.clickArea== 10||
                clickInfo.clickArea==11){
            // 内容空白区，不响应点击
            SLog.d(TAG,"onAdClicked: empty area");
            return;
        }

        // One id is shared by the click event and the landing-page click, so both records can be
        // matched to the same tap.
        String clickId = TadUtil.getUUID();
        EventCenter.getInstance().fireRewardedAdClicked(this.order, 0.0f, 0.0f, clickId);
        DefaultRewardedInitializer.checkListenerStatus();
        doClick(clickInfo.clickView, clickInfo.clickX, clickInfo.clickY, clickId);

        // These reports run even when doClick returns early for a missing view or order.
        RewardedAdReporter.doAdClickedReport(order, clickInfo.clickArea);
        RewardedAdPing.doPureClickPing(this.advert);
    }

    /**
     * Needs the clicked view's context to open the landing page; without a view, context or order
     * the click is only logged.
     */
    private void doClick(View clickView, float clickX, float clickY, String clickId) {
        if (clickView == null || clickView.getContext() == null || this.order == null) {
            SLog.w(TAG, "doClick failed: null order or null click view");
            return;
        }
        // Writes the touch point into order.url before RewardedAdClick reads the URL.
        replaceUrlWithTouchPointForEffectOrder(this.order, clickX, clickY);
        RewardedAdClick.Callback callback = new RewardedAdClick.Callback() {
            @Override
            public void willJump() {
                SLog.d(TAG, "jumpToAdLandingPage, willJump");
            }

            @Override
            public void onJumpFinished(boolean success, String message) {
                SLog.d(TAG, "jumpToAdLandingPage, onJumpFinished, isSuccess: " + success + ", cause: " + message);
            }

            @Override
            public void onDialogCreated(Dialog dialog) {
                SLog.d(TAG, "jumpToAdLandingPage, onDialogCreated");
                // The ad is paused while the dialog is showing, and the confirm and cancel
                // callbacks below resume it, so playback time does not run on behind the dialog.
                registerAutoDismissEvent(dialog);
                if (rewardedAd != null) {
                    rewardedAd.pauseAd();
                }
            }

            @Override
            public void onDialogConfirmed(Dialog dialog) {
                SLog.d(TAG, "jumpToAdLandingPage, onDialogConfirmed");
                if (rewardedAd != null) {
                    rewardedAd.resumeAd();
                }
            }

            @Override
            public void onDialogCanceled(Dialog dialog) {
                SLog.d(TAG, "jumpToAdLandingPage, onDialogCanceled");
                if (rewardedAd != null) {
                    rewardedAd.resumeAd();
                }
            }

            @Override
            public void pauseSplashCountDown() {
                SLog.d(TAG, "jumpToAdLandingPage, pauseSplashCountDown");
            }
        };
        RewardedAdClick.doClick(clickView.getContext(), this.order, false, clickId, callback);
    }

    /**
     * 针对特效广告下载区域替换坐标
     */
    private void replaceUrlWithTouchPointForEffectOrder(DefaultRewardedAdOrder order, float clickX, float clickY) {
        boolean isEffectOrder = TadUtil.isEffectOrder(order);
        SLog.d(TAG, "replaceUrlWithTouchPointForEffectOrder, isEffect: " + isEffectOrder + ", clickX: " + clickX + ", clickY: " + clickY);
        if (isEffectOrder) {
            String replaceUrl = order.url
                    .replace("__DOWN_X__", TadUtil.getSafeString(clickX))
                    .replace("__DOWN_Y__", TadUtil.getSafeString(clickY))
                    .replace("__UP_X__", TadUtil.getSafeString(clickX))
                    .replace("__UP_Y__", TadUtil.getSafeString(clickY));
            SLog.d(TAG, "replaceUrlWithTouchPointForEffectOrder, replaceUrl: " + replaceUrl);
            order.url = replaceUrl;
        }
    }

    @Override
    public void onAdCloseClicked() {
        Log.d(TAG, "onAdCloseClicked");
        RewardedAdReporter.doCloseClickedReport(this.order);
    }

    @Override
    public void onAdClosed(long playedDuration) {
        Log.d(TAG, "onAdClosed: " + playedDuration);
        // mIsPlayComplete is true here only if onAdPlayComplete ran earlier for this listener.
        RewardedAdReporter.doExistPlayReport(this.order, this.mIsPlayComplete, playedDuration);
        // Called after the exit report, so the report still sees this listener's order.
        DefaultRewardedInitializer.clearIfSet();
    }

    @Override
    public void onAdCloseDialogShowed(CloseTipDialog dialog) {
        Log.d(TAG, "onAdCloseDialogShowed: " + dialog);
    }

    @Override
    public void onAdCloseDialogClicked(CloseTipDialog dialog, boolean isExistClick) {
        Log.d(TAG, "onAdCloseDialogClicked: " + dialog + " isExistClick: " + isExistClick);
        if (isExistClick) {
            RewardedAdReporter.doCloseDialogExistClickedReport(this.order);
        } else {
            RewardedAdReporter.doCloseDialogResumeClickedReport(this.order);
        }
    }

    @Override
    public void onAdTick(int currentTickSecond) {
    }

    @Override
    public void onAdPlayStart() {
        Log.d(TAG, "onAdPlayStart");
        onExposure(false);
        if (this.rewardedAd != null) {
            RewardedAdReporter.doVideoPlayReport(
                    this.getVideoReportUrl(),
                    7,
                    this.rewardedAd.getPlayedDuration(),
                    0);
        }
        // Playback start counts as a non-first exposure via onExposure(false) before the
        // play-start reports.
        RewardedAdReporter.doAdPlayStartReport(this.order);
    }

    /**
     * Protected so a subclass can change exposure handling; without an order neither the event nor
     * the report is sent.
     */
    protected void onExposure(boolean isFirstExpose) {
        SLog.d(TAG, "onExposure isEffect: " + isFirstExpose);
        if (this.order != null) {
            EventCenter.getInstance().fireRewardedAdExposure(this.order, isFirstExpose);
            RewardedAdReporter.doExposeReport(this.order, isFirstExpose);
        }
    }

    @Override
    public void onAdPlayPause() {
        Log.d(TAG, "onAdPlayPause");
        if (this.rewardedAd != null) {
            RewardedAdReporter.doVideoPlayReport(
                    this.getVideoReportUrl(),
                    2,
                    this.rewardedAd.getPlayedDuration(),
                    0);
        }
        RewardedAdReporter.doAdPlayPausedReport(this.order);
    }

    @Override
    public void onAdPlayResume() {
        Log.d(TAG, "onAdPlayResume");
        if (this.rewardedAd != null) {
            RewardedAdReporter.doVideoPlayReport(
                    this.getVideoReportUrl(),
                    3,
                    this.rewardedAd.getPlayedDuration(),
                    0);
        }
        RewardedAdReporter.doAdPlayResumedReport(this.order);
    }

    @Override
    public void onAdPlayComplete() {
        Log.d(TAG, "onAdPlayComplete");
        // Set before the reports so a close that follows sees completion.
        this.mIsPlayComplete = true;
        if (this.rewardedAd != null) {
            RewardedAdReporter.doVideoPlayReport(
                    this.getVideoReportUrl(),
                    4,
                    this.rewardedAd.getPlayedDuration(),
                    0);
        }
        RewardedAdReporter.doAdPlayFinishReport(this.order);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d(TAG, "onUserEarnedReward: " + rewardItem);
        RewardedAdReporter.doUnlockSuccessReport(this.order);
    }

    @Override
    public void onUserSetMute(boolean isMute) {
        Log.d(TAG, "onUserSetMute: " + isMute);
        if (this.rewardedAd != null) {
            RewardedAdReporter.doVideoPlayReport(
                    this.getVideoReportUrl(),
                    isMute ? 9 : 8,
                    this.rewardedAd.getPlayedDuration(),
                    0);
        }
        RewardedAdReporter.doMuteButtonClickedReport(this.order, isMute);
    }

    /**
     * Returns null when there is no order; the video reports are still sent with that null URL.
     */
    private String getVideoReportUrl() {
        return order != null ? order.videoReportUrl : null;
    }

    /**
     * Registers an application-wide lifecycle callback tied to the dialog's host activity. The
     * callback removes itself only when that activity is destroyed, so it stays registered after
     * an earlier dismiss. If no activity can be found from the dialog's context, nothing is
     * registered.
     */
    private void registerAutoDismissEvent(final Dialog dialog) {
        if (dialog != null && dialog.getContext() != null) {
            Activity activity = getActivityFromContext(dialog.getContext());
            if (activity != null && activity.getApplication() != null) {
                final Application application = activity.getApplication();
                final Activity finalActivity = activity;
                // Dismiss the dialog when its host activity is destroyed
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    public void onActivityStarted(Activity activity) {
                    }

                    public void onActivityResumed(Activity activity) {
                    }

                    public void onActivityPaused(Activity activity) {
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                        // Identity check: destruction of any other activity is ignored and the
                        // callback stays registered.
                        if (finalActivity == activity) {
                            application.unregisterActivityLifecycleCallbacks(this);
                            // dismiss runs only if the dialog is still up, and any throwable from
                            // a window being torn down is swallowed.
                            if (dialog.isShowing()) {
                                try {
                                    dialog.dismiss();
                                } catch (Throwable ignored) {
                                }
                            }
                        }

                    }
                });
            }
        }

    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity turns up. For
     * example, a wrapper around an activity returns that activity. An Application context ends the
     * walk at its non-wrapper base and yields null.
     */
    private Activity getActivityFromContext(Context context) {
        Activity activity = null;

        for (Context current = context; current instanceof ContextWrapper; current = ((ContextWrapper) current).getBaseContext()) {
            if (current instanceof Activity) {
                activity = (Activity) current;
                break;
            }
        }

        return activity;
    }
}
