package com.tencent.ads.view;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.VideoAdInFeedsController;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.utility.AdCoreSetting;
import com.tencent.ams.adcore.utility.SLog;

import java.util.Date;

public class AdPreChecker {

    private static final String TAG = AdPreChecker.class.getSimpleName();

    public ErrorCode check(AdRequest adRequest) {
        // Test users are always allowed, and no other check runs.
        if (AdConfig.getInstance().isTestUser()) {
            return null;
        }

        ErrorCode errorCode = null;
        errorCode = checkPlayMode(adRequest);
        if (errorCode != null) {
            return errorCode;
        }

        errorCode = checkStyle(adRequest);
        if (errorCode != null) {
            return errorCode;
        }

        errorCode = checkAppConfig(adRequest);
        if (errorCode != null) {
            return errorCode;
        }

        return checkOther(adRequest);
    }

    /**
     * 热拍</br>
     * style=1为加广告</br>
     * style=2为热拍，不加广告
     */
    public ErrorCode checkStyle(AdRequest adRequest) {
        // A null request passes. Only a style value of exactly 2 blocks, with code 119, so style 1
        // or a missing style moves on.
        if (adRequest == null) {
            return null;
        }

        String value = adRequest.getSingleRequestInfo("style");

        if ("2".equals(value)) {
            return new ErrorCode(119, "no ad due to hot video.");
        }

        return null;
    }

    /**
     * Applies two immersive-mode rules in order: a play-interval limit for non-live ad type 1,
     * then the immersive switch for any ad type.
     */
    public static ErrorCode checkSceneMode(AdRequest adRequest) {
        if (adRequest == null) {
            return null;
        }

        int adType = adRequest.getAdType();
        Object sceneModeObj = adRequest.getAppStrategy("SCENE_MODE");
        if (sceneModeObj != null && "IMMERSIVE_MODE".equals(sceneModeObj.toString())
                && adType == 1 && adRequest.getLive() != 1) {
            long curTs = System.currentTimeMillis();
            long lastTs = AdConfig.getInstance().getLastImmersiveAdPlayTime();
            // The configured interval is multiplied by 60 and compared in seconds; e.g. an
            // interval of 10 gives 600 s, and a last play 420 s ago leaves diff 180, so 136 is
            // returned.
            long expDuration = AdConfig.getInstance().getImmersivePlayInterval() * 60;
            long diff = expDuration - (curTs - lastTs) / 1000;
            SLog.d(TAG, "checkSceneMode -> expDuration(second):" + expDuration + ", diff:" + diff);
            if (diff > 0) {
                String msg = "no ad for immersive mode due to unsatisfied interval";
                return new ErrorCode(136, msg);
            }
        }

        // This runs even when the interval rule was skipped, so a closed immersive switch blocks
        // every ad type with 154.
        if (sceneModeObj != null && "IMMERSIVE_MODE".equals(sceneModeObj.toString())) {
            if (!AdConfig.getInstance().isImmersiveAdOpen()) {
                return new ErrorCode(154, "immersive mode switch off");
            }
        }

        return null;
    }

    public ErrorCode checkOther(AdRequest adRequest) {

        //language switch characteristic ad limit
        Object sceneModeObj = adRequest.getAppStrategy("isSwitchLang");
        // Ad type 1 with isSwitchLang parsing to 1 is blocked; an unparseable value counts as 0
        // and passes.
        if (adRequest.getAdType() == 1
                && sceneModeObj != null && Utils.parseInt(sceneModeObj.toString(), 0) == 1) {
            return new ErrorCode(137, "no ad for switch lang play.");
        }

        // Ad type 9 skips every later check in this method, including the network and the global
        // switch.
        if (adRequest.getAdType() == 9) {
            return null;
        }

        if ("audio".equalsIgnoreCase(adRequest.getFmt())) {
            return new ErrorCode(119, "no ad due to hot video.");
        }

        /*
         * 播放离线视频，只支持插播广告
         */
        if (adRequest.getPlayMode() == 2 && adRequest.getAdType() == 1) {

        } else if (SystemUtil.isWifiConnected() || AdConfig.getInstance().isAllNetworkAd()) {

        } else {
            // Reached only when neither branch above matched. Offline playback of ad type 1 is
            // exempt from the network rule, while everything else needs Wi-Fi or the all-network
            // switch.
            return new ErrorCode(112, "net status is not wifi.");
        }

        //判断广告开关
        if (!AdConfig.getInstance().isOpenAd()) {
            return new ErrorCode(111, "ad service has been set to false.");
        }

        int adType = adRequest.getAdType();

        /*
         * 频率控制
         */
        if (adType == 1 || adType == 3) {
            long curTs = System.currentTimeMillis();
            long lastTs = AdConfig.getInstance().getLastAdPlayTime();
            long expDuration = AdConfig.getInstance().getFrequency();
            // Only ad types 1 and 3 are rate limited here. diff is whole seconds since the last
            // play, and a diff of 0 or below passes; e.g. a frequency of 60 and a play 30 s ago
            // returns 206.
            long diff = (curTs - lastTs) / 1000;
            if (diff > 0 && diff < expDuration) {
                return new ErrorCode(206, "Frequency control.");
            }
        }

        // Only ad type 1 gets the crash, in-feeds, scene-mode and per-video checks.
        if (adType == 1) {
            ErrorCode error = checkFreeVideo(adRequest);
            if (error != null) {
                return error;
            }
        }

        return checkVideoAspect(adRequest);
    }

    private ErrorCode checkVideoAspect(AdRequest adRequest) {
        if (adRequest == null) {
            return null;
        }
        // Applies to the SPORTS app only; other apps pass.
        if (AdSetting.getApp() != AdCoreSetting.APP.SPORTS) {
            return null;
        }
        Object aspectObj = adRequest.getAppStrategy("aspect");
        if (aspectObj != null) {
            String aspectStr = aspectObj.toString();
            // A missing aspect passes, but an unparseable one becomes 0 and fails. The tolerance
            // is 0.1 around 16/9 (about 1.778), so 1.7 passes and 1.6 returns 116.
            float aspect = Utils.parseFloat(aspectStr, 0);
            float aspectLimit = 16.0f / 9.0f;
            double aspectThreshold = 0.1;
            if (Math.abs(aspect - aspectLimit) > aspectThreshold) {
                return new ErrorCode(116, "video aspect is " + aspect);
            }
        }
        return null;
    }

    private ErrorCode checkFreeVideo(AdRequest adRequest) {
        // Runs in this order: crash block, corner-ad close, in-feeds limits, scene mode, then the
        // per-video interval.
        if (AdPlayController.getInstance().isNoAdForCrash()) {
            return new ErrorCode(126, "no ad due to app crash.");
        }

        if (adRequest.getAdType() == 6 &&
                !AdPlayController.getInstance().isCornerAdAllowed()) {
            return new ErrorCode(127, "no WJ due to user closed.");
        }

        ErrorCode errorCode = checkFreeVideoInFeeds(adRequest);
        if (errorCode != null) {
            return errorCode;
        }

        errorCode = checkSceneMode(adRequest);
        if (errorCode != null) {
            return errorCode;
        }

        // Live requests are measured against the live interval instead of the normal per-video
        // interval.
        boolean isChargeSupplyOnly = false;
        if (adRequest != null && adRequest.getLive() == 1) {
            isChargeSupplyOnly = true;
        }

        long curTs = 0L;
        long expDuration = 0L;
        long diff = 0L;
        AdPlayController.AdPlayInfo info = null;

        info = AdPlayController.getInstance().getLastPlayedInfo(adRequest.getVid());
        // A video with no recorded play has no interval to respect and passes.
        if (info == null) {
            return null;
        }

        // compareTo is positive when the last play is later than now minus the interval in
        // seconds; e.g. an interval of 600 and a play 300 s ago gives 1.
        if (isChargeSupplyOnly) {
            curTs = System.currentTimeMillis();
            expDuration = AdConfig.getInstance().getLiveVidPlayInterval();
            diff = info.getLastPlayedDate().compareTo(new Date(curTs - expDuration * 1000));
        } else {
            curTs = System.currentTimeMillis();
            expDuration = AdConfig.getInstance().getVidPlayInterval();
            diff = info.getLastPlayedDate().compareTo(new Date(curTs - expDuration * 1000));
        }

        SLog.d(TAG, "checkFreeVideo -> expDuration:" + expDuration + ", diff:" + diff);

        // Even inside the interval, the ad is allowed when the request has no listener or is an
        // offline CPD request.
        if (diff > 0 && adRequest.getAdListener() != null && !adRequest.isOfflineCPD()) {
            return new ErrorCode(120, "no ad for continued play.");
        } else {
            return null;
        }
    }

    private ErrorCode checkFreeVideoInFeeds(AdRequest adRequest) {
        String channelId = adRequest.getSingleRequestInfo("channelId");
        String page = adRequest.getSingleRequestInfo("page");
        String adStyle = adRequest.getSingleRequestInfo("style");
        // Every style 1 request is counted before the limits are tested, so requests then blocked
        // with 141 or 142 are still recorded.
        if ("1".equals(adStyle)) {
            VideoAdInFeedsController.INSTANCE.recordRequestQuantity(channelId, page, true);
            if (VideoAdInFeedsController.INSTANCE.reachNoAdLimit(channelId, page)) {
                return new ErrorCode(141, "no ad due to minimum quantity limit of video-ad in feeds");
            }
            if (VideoAdInFeedsController.INSTANCE.reachTimeLimit()) {
                return new ErrorCode(142, "no ad due to time frequency limit of video-ad in feeds");
            }
        }
        return null;
    }

    public ErrorCode checkPlayMode(AdRequest adRequest) {
        if (adRequest == null) {
            return null;
        }

        int playMode = adRequest.getPlayMode();
        String strategy = adRequest.getAppPlayStrategy();
        SLog.d(TAG, "playMode: " + playMode + ", strategy: " + strategy);

        String msg = "";

        // This is rejected before the NORMAL shortcut, so live anchor ads are blocked whatever the
        // strategy.
        if (adRequest.getAdType() == 15 && adRequest.getLive() == 1) {
            return new ErrorCode(135, "not support anchor ad for live video");
        }

        /**
         * 准入策略——普通视频准入
         */
        if (playMode == 1 && strategy.equals("NORMAL")) {
            // Normal online playback with the NORMAL strategy passes at once and skips every later
            // strategy and offline rule.
            return null;
        }

        // Live ad type 7 requests also skip the remaining rules.
        if (adRequest.getAdType() == 7 && adRequest.getLive() == 1) {
            return null;
        }

        if (playMode == 3) {
            msg = "no ad due to operating closed.";
            return new ErrorCode(116, msg);
        }
        if (strategy.equals("NO_AD_REQUEST")) {
            msg = "no ad due to operating closed.";
            return new ErrorCode(116, msg);
        }

        if (strategy.equals("SHORT_VIDEO")) {
            // Resets the stored last-played record for this vid before rejecting. Any exception
            // from that call is ignored, so the result is still 119.
            try {
                AdPlayController.getInstance().updateLastPlayedInfo(adRequest.getVid(), null);
            } catch (Throwable e) {
            }
            msg = "no ad due to hot video.";
            return new ErrorCode(119, msg);
        }

        if (strategy.equals("LONG_VIDEO")) {
            msg = "no ad due to hot video.";
            return new ErrorCode(119, msg);
        }

        // With the switch on, WHY_ME videos pass at once and skip the offline checks below.
        if (strategy.equals("WHY_ME_DETAIL_VIDEO")) {
            if (!AdConfig.getInstance().isEnableWhyme()) {
                msg = "no ad due to WHYME VIDEO.";
                return new ErrorCode(122, msg);
            } else {
                return null;
            }
        }

        if (strategy.equals("VERTICAL_VIDEO")) {
            msg = "no ad due to vertical video.";
            return new ErrorCode(125, msg);
        }

        if (strategy.equals("MULTI_CAMERA_VIDEO")) {
            return new ErrorCode(129, "no ad due to multi-camera video");
        }

        //热点切片不加ad
        if ((strategy.equals("HOT_SPOT_LIVE") || strategy
                .equals("HOT_SPOT_NORMAL")) && adRequest.getAdType() != 1
                ) {
            // Hot-spot clips block every ad type except 1.
            msg = "no ad due to hot video.";
            return new ErrorCode(119, msg);
        }

        // For offline playback, status 1 needs the cache-video switch (115). For offline ads,
        // status 2 needs the cellular switch (131), and any other status needs the cache-video
        // switch (133); other requests pass.
        if (playMode == 2) {
            int networkStatus = adRequest.getOffline();
            boolean isEnableAdForCacheVideo = AppAdConfig.getInstance().isEnableAdForCacheVideo();
            if (networkStatus == 1) {
                if (!isEnableAdForCacheVideo) {
                    msg = "no ad due to cache video.";
                    return new ErrorCode(115, msg);
                }
            } else if (adRequest.isOfflineAd()) {
                if (networkStatus == 2) {
                    if (!AdConfig.getInstance().isEnableCellularOffline()) {
                        msg = "network status is cellular, no ad due to closed";
                        return new ErrorCode(131, msg);
                    }
                } else {
                    if (!isEnableAdForCacheVideo) {
                        msg = "network status is unavailable, no ad due to closed";
                        return new ErrorCode(133, msg);
                    }
                }
            }
        }

        return null;
    }

    public ErrorCode checkAppConfig(AdRequest adRequest) {
        // Only ad types 1, 3 and 4 are limited here, and nothing is limited when AdStore reports
        // isOS.
        if (adRequest.getAdType() != 1 &&
                adRequest.getAdType() != 3 &&
                adRequest.getAdType() != 4) {
            return null;
        }

        if (AdStore.getInstance().isOS()) {
            return null;
        }

        int MinAdInterval = AppAdConfig.getInstance().getMinAdInterval();
        int MaxAdFrequencyPerDay = AppAdConfig.getInstance().getMaxAdFrequencyPerDay();
        int playedAmount = AppConfigController.getInstance().getAdPlayedAmount();
        long adLastPlayedTime = AppConfigController.getInstance().getAdPlayedLastTime();
        long curTs = System.currentTimeMillis();

        // diff is in milliseconds, and -99 switches either limit off. 1000L keeps the interval
        // product in long arithmetic; e.g. an interval of 120 and a play 60000 ms ago returns 603.
        long diff = curTs - adLastPlayedTime;

        SLog.d(TAG, "PlayedAmount: " + playedAmount
                + " MinAdInterval: " + MinAdInterval
                + " MaxAdFrequencyPerDay: " + MaxAdFrequencyPerDay);

        // 判断广告播放间隔
        if (MinAdInterval != -99 && diff > 0 && diff < MinAdInterval * 1000L) {
            return new ErrorCode(603, "Minimum ad play interval not reached.");
        }
        // 广告播放频率
        if (MaxAdFrequencyPerDay != -99 && playedAmount >= MaxAdFrequencyPerDay) {
            // The daily cap counts plays reported by AppConfigController, and reaching it exactly
            // blocks; e.g. a cap of 5 with 5 plays returns 601.
            return new ErrorCode(601, "Maximum ad play frequency per day reached.");
        }

        return null;
    }
}
