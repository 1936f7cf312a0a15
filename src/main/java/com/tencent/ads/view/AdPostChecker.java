/*
 * Decides whether a post-roll ad may be requested, returning 0 to allow it or the first non-zero
 * reason code. check runs the conditions in a fixed order: the config switch, the page and
 * ad-video flag, the network, whether a pre-roll already played, the video duration, and finally
 * the stored interval count. These checks read AdConfig and two SharedPreferences values; test
 * users skip them all.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ads.service.AdConfig;
import com.tencent.ams.adcore.mma.util.SharedPreferencedUtil;
import com.tencent.ams.adcore.utility.AdCoreVcSystemInfo;

public class AdPostChecker {

    public AdPostChecker() {

    }

    /**
     * 检测贴广告的必要条件
     */
    public int check(Context context, AdRequest adRequest) {
        // Test users bypass every condition and always get 0.
        if (AdConfig.getInstance().isTestUser()) {
            return 0;
        }

        int resultCode = 0;

        resultCode = checkSwitch(adRequest);
        if (resultCode > 0) {
            return resultCode;
        }

        resultCode = checkPage(adRequest);
        if (resultCode > 0) {
            return resultCode;
        }

        resultCode = checkNetWork(context);
        if (resultCode > 0) {
            return resultCode;
        }

        resultCode = checkPreAdIsPlayed(context);
        if (resultCode > 0) {
            return resultCode;
        }

        resultCode = checkVideoDuration(adRequest);
        if (resultCode > 0) {
            return resultCode;
        }

        return checkAdInterval(context);
    }

    /*
     * 检测配置开关是否开启
     */
    private int checkSwitch(AdRequest adRequest) {
        if (!AdConfig.getInstance().getPostAdSwitch()) {
            return 2005;
        }
        return 0;
    }

    /*
     * 检测是否是准入页面
     */
    private int checkPage(AdRequest adRequest) {
        // String.valueOf turns a missing strategy into the text null. That matches none of the
        // three allowed pages, so it is rejected with 1000001.
        String pageName = String.valueOf(adRequest.getAppStrategy("PagesName"));
        if (!pageName.equals("video_detail") &&
                !pageName.equals("album_detail") &&
                !pageName.equals("video_list")) {
            return 1000001;
        }

        if (adRequest.getRequestInfoMap() != null) {
            String isAdVideo = adRequest.getRequestInfoMap().get("isAdVideo");
            if ("true".equals(isAdVideo)) {
                return 1000001;
            }
        }

        return 0;
    }

    /*
     * 检测网络
     */
    private int checkNetWork(Context context) {
        // Wi-Fi always passes; other networks pass only when the 4G switch in AdConfig is on,
        // otherwise 2001.
        if (AdCoreVcSystemInfo.isWifi(context) || AdConfig.getInstance().getEnableWHAd4G()) {
            return 0;
        }
        return 2001;
    }

    /*
     * 检测播放时长
     */
    private int checkVideoDuration(AdRequest adRequest) {
        int duration = 0;
        // A missing or empty duration stays 0; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        if (adRequest.getRequestInfoMap() != null
                && !TextUtils.isEmpty(adRequest.getRequestInfoMap().get("duration"))) {
            duration = Integer.parseInt(adRequest.getRequestInfoMap().get("duration"));
        }
        // A duration equal to the threshold still fails, e.g. threshold 300 and duration 300
        // returns 2002.
        if (duration <= AdConfig.getInstance().getWhVideoDuration()) {
            return 2002;
        }

        return 0;
    }

    /**
     * 检测前贴是否播放
     */
    private int checkPreAdIsPlayed(Context context) {
        boolean isPlayed = SharedPreferencedUtil.getBoolean(context,
                "com.tencent.ads.v2.videoad.config", "is_played_pre_ad", false);

        if (isPlayed) {
            return 2004;
        }

        return 0;
    }

    /*
     * 检测间隔是否达到
     */
    private int checkAdInterval(Context context) {
        // Defaults to 1 when nothing is stored; e.g. with an interval of 3, a stored count of 2
        // returns 2003 and a count of 3 returns 0.
        int lastCount = SharedPreferencedUtil.getInt(context,
                "com.tencent.ads.v2.videoad.config", "post_ad_to_last_count", 1);
        if (lastCount < AdConfig.getInstance().getWhAdInterval()) {
            return 2003;
        } else {
            return 0;
        }
    }

}
