/*
 * The post-roll video ad view. It builds on VideoAdView and adds an "ad selector", where two or
 * three ad versions are offered and one is played. When a response arrives, checkAdSelectorReady
 * decides whether the selector UI can be shown; if it cannot, message 1100 falls back to the first
 * ad. Every path to a choice ends in adOptionSelected: a user click, the countdown running out,
 * the skip tip, or the fallback. That method cuts the response down to the chosen ad and hands its
 * video to the listener. The class also reports play duration on pause or detach, and reports load
 * failures.
 */
package com.tencent.ads.v2.videoad.postroll;

import android.content.Context;

import com.tencent.ads.PlayerAdManager;
import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdOrderInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.provider.AdReportProvider;
import com.tencent.ads.service.AdOrderManager;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.v2.PlayerAdView;
import com.tencent.ads.v2.ui.PlayerAdUIBase;
import com.tencent.ads.v2.utils.BaseTimerRunnable;
import com.tencent.ads.v2.videoad.VideoAd;
import com.tencent.ads.v2.videoad.VideoAdView;
import com.tencent.ads.view.AdPostChecker;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.mma.util.SharedPreferencedUtil;
import com.tencent.ams.adcore.utility.SLog;

public class PostrollAdView extends VideoAdView {

    private static final String TAG = PostrollAdView.class.getSimpleName();

    private AdSelectorCountDownRunnable mAdSelectorCountDownRunnable;

    private String mLastVid;

    /**
     * 是否准备好展示二次选择的UI
     */
    private boolean mIsAdSelectorReady;

    public PostrollAdView(Context context) {
        super(context);
    }

    @Override
    protected void runMessageOnUiThread(int msgId) {
        super.runMessageOnUiThread(msgId);
        switch (msgId) {
            case 1100: {
                // Fallback when the selector can't be shown: play the first ad, with no selector
                // UI to dismiss.
                adOptionSelected(0, false);
                break;
            }
        }
    }

    @Override
    public void informAdPrepared() {
        super.informAdPrepared();
        // 广告开始播放才统计
        if (mCurrentAdItem != null) {
            AdOrderInfo adOrderInfo = new AdOrderInfo(mCurrentAdItem);
            AdOrderManager.getInstance().recordAdOrderInfo(adOrderInfo);
        }
        // 重置后贴片计数
        SharedPreferencedUtil.putInt(mContext, "com.tencent.ads.v2.videoad.config", "post_ad_to_last_count",
                0);
    }

    @Override
    public void informVideoFinished() {
        super.informVideoFinished();
        // If loading hasn't finished when the main video ends, the ad is skipped as a request
        // timeout.
        if (!isAdLoadingFinished) { // 广告没有加载完成
            informAdSkipped(VideoAd.SkipCause.REQUEST_TIMEOUT);
        } else {
            // With error code 101, an empty ping is sent and the view is torn down.
            if (mErrorCode != null && mErrorCode.getCode() == 101) {
                doEmptyPing(true);
                destroy();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reports played time when the view leaves the window, in the same way as on pause.
        reportPlayedDuration(mCurrentAdItem);
    }

    @Override
    public void informAdPlaying() {
        super.informAdPlaying();
        if (mCurrentAdItem == null) {
            return;
        }
        // 记录广告开始时间
        mCurrentAdItem.setStartTimeStamp(System.currentTimeMillis());
    }

    @Override
    public void informAdPaused() {
        super.informAdPaused();
        // 记录广告播放时长
        reportPlayedDuration(mCurrentAdItem);
    }

    /**
     * The report and the timestamp reset happen only when a service handler is set; otherwise the
     * start time is kept.
     */
    private void reportPlayedDuration(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        AdServiceHandler adServiceHandler = AppAdConfig.getInstance().getAdServiceHandler();
        if (adServiceHandler != null) {
            // 汇报后贴片播放时长
            adServiceHandler.onPostAdReportDuration(adItem);
            // 清除开始时间
            adItem.setStartTimeStamp(0);
        }
    }

    @Override
    protected void destroy() {
        // The selector countdown is stopped before super.destroy so that it can't pick an option
        // on a destroyed view.
        if (mAdSelectorCountDownRunnable != null) {
            mAdSelectorCountDownRunnable.stop();
        }
        super.destroy();
    }
    
    @Override
    protected void resetLoadAdParams() {
        super.resetLoadAdParams();
        // Readiness is cleared so a selector result from an earlier response can't carry over to
        // the next load.
        mIsAdSelectorReady = false;
    }

    @Override
    public void handlerAdResponse(AdResponse adResponse) {
        super.handlerAdResponse(adResponse);
        // super.handlerAdResponse sets mErrorCode on failure; in that case there is no selector
        // handling.
        if (mErrorCode != null) {
            return;
        }
        if (mAdResponse.isAdSelector()) {
            mIsAdSelectorReady = checkAdSelectorReady();
            if (mIsAdSelectorReady) {
                if (mAdListener != null) {
                    // 当返回二次选择时，回调上层二选一的类型
                    SLog.d(TAG, "mAdListener.onReceiveAdSelector");
                    mAdListener.onReceiveAdSelector(mAdResponse.getType());
                }
            } else {
                // Posts to the UI thread, where runMessageOnUiThread plays ad 0.
                uiHandler.sendEmptyMessage(1100);
            }
        }
    }

    /**
     * 加载普通广告。
     */
    @Override
    protected void doLoadAd(AdRequest adRequest) {
        super.doLoadAd(adRequest);
        int errorCode = new AdPostChecker().check(mContext, adRequest);
        // Only positive checker codes are errors. Code 1000001 ends the load with no callback, and
        // every other code is reported through fireFailedEvent.
        if (errorCode > 0) { // 一些错误需要处理，一些错误直接出错
            switch (errorCode) {
                case 1000001:
                    // 该错误码不做处理
                    return;
                default:
                    // 将错误码回调给用户
                    fireFailedEvent(new ErrorCode(errorCode));
                    return;
            }
        }
        // If the view is already opened, the new request is skipped instead of replacing the
        // running ad.
        if (mViewState == PlayerAdView.ViewState.OPENED) {
            informAdSkipped(VideoAd.SkipCause.OTHER_REASON);
        } else {
            // Clears the current view and its load state before the normal ad load starts.
            remove();
            resetLoadAdParams();
            loadNormalAd(adRequest);
        }
    }

    @Override
    public void fireFailedEvent(ErrorCode errorCode) {
        super.fireFailedEvent(errorCode);
        // 错误上报回调
        AdReportProvider adReportProvider = PlayerAdManager.getAdReportProvider();
        AdItem adItem = new AdItem();
        // The error report's loid depends on whether the request's "PagesName" strategy is
        // "video_list".
        if (mAdRequest != null && mAdRequest.getAppStrategy("PagesName") != null
                && String.valueOf(mAdRequest.getAppStrategy("PagesName")).equals("video_list")) {
            adItem.setLoid(1000);
        } else {
            adItem.setLoid(1001);
        }
        if (adReportProvider != null && errorCode != null) {
            adReportProvider.onAdErrorReport(mContext, adItem, errorCode.getCode());
        }
    }

    /**
     * 点击视频贴片广告后的处理。
     */
    @Override
    protected void doClick(String viewId, AdResponse adResponse, int adIndex, ReportClickItem[] reportClickItems,
                    int trackingClickType) {
        // adIndex must be within the ad item array.
        AdItem adItem = adResponse.getAdItemArray()[adIndex];
        if (adItem == null) {
            return;
        }

        // 汇报回调
        AdReportProvider adReportProvider = PlayerAdManager.getAdReportProvider();

        if (adReportProvider == null) {
            return;
        }

        // Fills the click URL template with an empty value and the item's channel, then writes the
        // result back onto the item.
        String src = AdPing.replaceUrlTemplate(adItem.getClickUrl(), "", adItem.getChannel());
        adItem.setClickUrl(src);

        boolean isUsedInnerPlayer = adReportProvider.onAdClicked(mContext, adItem, trackingClickType);
        // The skip-tip handling runs only when the provider says it used the inner player.
        if (!isUsedInnerPlayer) {
            return;
        }
        clickSkipTip();
    }

    private boolean checkAdSelectorReady() {
        if (mAdResponse == null) {
            return false;
        }
        if ((mAppConfigController != null && mAppConfigController.isAdSelectorDisabled())
                || (mAdConfig != null && !mAdConfig.isAdSelectorEnabled())) {
            // 二次选择已被禁用
            return false;
        }
        AdItem[] ads = mAdResponse.getAdItemArray();
        // The selector needs two or three ads; any other count falls back to the first ad.
        if (!mAdResponse.isAdSelector() || ads.length < 2 || ads.length > 3) {
            return false;
        }
        // 判断是不是image都正常
        boolean isImageError = false;
        // The loop doesn't stop at the first missing image, so every ad's OID is added to the
        // monitor list, even when the check fails.
        for (int i = 0; i < ads.length; i++) {
            if (ads[i].getAdSelectorImage() == null) {
                isImageError = true;
            }
            mAdMonitor.adSelector.oidList.add(String.valueOf(ads[i].getOid()));
        }
        if (isImageError) {
            SLog.w("ADSELECTOR", "AdSelector loading failed");
            return false;
        }
        // Marked as existing only after all images are present.
        mAdMonitor.adSelector.isExist = true;
        return true;
    }

    private void adOptionSelected(int index, boolean uiDisplayed) {
        SLog.d(TAG, "AdSelector option " + index + " selected");
        if (uiDisplayed) {
            dismissAdSelectorUI();
        }

        AdItem[] ads = mAdResponse.getAdItemArray();
        // index is assumed to be within the array; timer and fallback callers pass 0, and user
        // clicks pass the clicked option.
        AdItem selectedOption = ads[index];
        
        // 打点，记录选择了哪个广告版本（如果尚未选择则默认为第一条）
        mAdMonitor.adSelector.playOid = String.valueOf(selectedOption.getOid());
        
        mAdTotalDuration = selectedOption.getDuration();
        if (videoAdUI != null) {
            // Rounds milliseconds up to whole seconds; the +0.1 keeps the int cast off a lower
            // value. For example, 14001 ms gives ceil(14.001)=15, plus 0.1 gives 15.1, cast to 15.
            videoAdUI.updateCountDownValue((int) (Math.ceil(mAdTotalDuration / 1000.0) + 0.1));
        }

        // 只保留选中广告
        AdItem[] newAds = new AdItem[1];
        newAds[0] = selectedOption;
        // After this the response holds only the chosen ad, so later code sees a single-ad
        // post-roll.
        mAdResponse.setAdItemArray(newAds);

        // 更新当前广告索引
        informCurrentAdIndex(0);

        // ui adVideoItems 更新，补记streaming
        boolean isStreamingType = selectedOption.getAdVideoItem() != null
                        && selectedOption.getAdVideoItem().isStreaming() ? true : false;
        AdVideoItem[] adVideoItems = null;
        // A streaming item is rebuilt with the chosen ad's duration; other items are passed on as
        // they are.
        if (isStreamingType) {
            adVideoItems = new AdVideoItem[1];
            adVideoItems[0] = new AdVideoItem(true, selectedOption.getAdVideoItem().getUrlList(), mAdTotalDuration);
        } else {
            adVideoItems = new AdVideoItem[1];
            adVideoItems[0] = selectedOption.getAdVideoItem();
        }

        // 套用后贴片逻辑
        SLog.d(TAG, "calling mAdListener.onReceiveAd() from AdSelector");

        // 加打点
        mAdMonitor.setStartFbt();

        if (mAdListener != null) {
            mAdListener.onReceiveAd(adVideoItems, 3);
        }
    }

    private void dismissAdSelectorUI() {
        SLog.d(TAG, "dismissing ad selector ui");
        if (videoAdUI != null) {
            videoAdUI.hideAdSelector();
        }
        if (mAdSelectorCountDownRunnable != null) {
            // The timer is stopped and dropped, so it can't pick an option a second time after a
            // choice has been made.
            mAdSelectorCountDownRunnable.stop();
            mAdSelectorCountDownRunnable = null;
        }
        // 二次选择结束后恢复可点击状态
        setClickable(isFullScreenClickableAd());
    }

    /**
     * Counts down the selector's display time. When it runs out, it picks the first ad.
     */
    class AdSelectorCountDownRunnable extends BaseTimerRunnable {
        PostrollAdView ownerView;
        private long elapsedTime;// 已经计时的总时长
        private long lastTickTime;// 上次计时点
        private long totalDuration;// 需要计时的总时长
        private int lastCountDownValue;// 记录前一秒的时间，用于优化在UI线程updateUI

        @Override
        protected void doPreparation() {
            // 初始化已计时时长
            elapsedTime = 0;
            lastTickTime = System.currentTimeMillis();
        }

        @Override
        protected void doRepeatedWork() {
            long currTime = System.currentTimeMillis();
            // While the app is in the background only the tick mark moves, so time spent there is
            // not counted against the countdown.
            if (ownerView.mIsAppBackground) {
                lastTickTime = currTime;
                return;
            }
            elapsedTime += currTime - lastTickTime;
            lastTickTime = currTime;

            long remainingTime = totalDuration - elapsedTime;
            int countDownValue = (int) (Math.ceil(remainingTime / 1000.0) + 0.1);
            // Pushes to the UI only when the whole-second value falls below the last one sent, not
            // on every tick.
            if (countDownValue < lastCountDownValue) {
                // 更新UI的剩余时间
                ownerView.videoAdUI.updateAdSelectorCountDownValue(countDownValue);
                lastCountDownValue = countDownValue;
            }

            if (remainingTime <= 0) {
                // Passing true dismisses the selector, which also stops and drops this runnable.
                ownerView.adOptionSelected(0, true);
            }
        }
    }

    @Override
    protected void fillVideoAdUIParams(PlayerAdUIBase videoAdUI) {
        super.fillVideoAdUIParams(videoAdUI);
        // Tells the UI whether to show the selector, based on the latest response check.
        videoAdUI.setAdSelectorReady(mIsAdSelectorReady);
    }

    @Override
    public void onAdOptionClicked(int option) {
        // Records that the choice was the user's, not the timer's.
        mAdMonitor.adSelector.isUserSelect = true;
        adOptionSelected(option, true);
    }

    @Override
    public void onSelectorCountDownSkipTipClick() {
        // 记录此打点
        mAdMonitor.adSelector.isWeekSelect = true;

        userDisabledAdSelector();
    }

    private void userDisabledAdSelector() {
        // 禁用二次选择
        mAppConfigController.setAdSelectorDisabled();

        // 正常播放第一个广告
        adOptionSelected(0, true);
    }

    @Override
    protected void clickSkipTip() {
        // For a VIP recommendation, the current ad is skipped at once instead of using the default
        // skip-tip handling.
        if (checkVipCommend()) {
            SLog.d(TAG, "skipAd while is vip commend");
            skipCurAd(true);
            return;
        }

        super.clickSkipTip();
    }

    @Override
    protected boolean isFullScreenClickableAd() {
        return true;
    }
}
