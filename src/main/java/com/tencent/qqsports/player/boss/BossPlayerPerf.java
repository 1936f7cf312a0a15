/*
 * Reports player failures as "performance_log" custom events through WDKBossStat. Both methods
 * skip the report when the context or the video is null. Otherwise they fill a property set with
 * the video's vid, related match id and program id, plus the error code and message, and tag it
 * with an errorType. The authentication path always uses the identify-failure type. The TVK path
 * also records the module and picks the live or on-demand type from the video.
 */
package com.tencent.qqsports.player.boss;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.interfaces.IVideoInfo;

import java.util.Properties;

/**
 * Description: 播放器BOSS性能类上报
 */

public class BossPlayerPerf {

    /**
     * These are the errorType values: bossPlayerTvkErr picks one of the first two from
     * isLiveVideo(), and only bossPlayerAuthErr uses the third.
     */
    private static final String PLAYER_VOD_ERROR = "videofailed";
    private static final String PLAYER_LIVE_ERROR = "livefailed";
    private static final String PLAYER_AUTH_ERROR = "identifyfailed";

    /**
     * 鉴权异常上报
     * @param context   上下文
     * @param vid       视频信息
     * @param tvkCode   错误码
     * @param errorMsg  错误信息
     */
    public static void bossPlayerAuthErr(Context context, IVideoInfo vid, int tvkCode, String errorMsg) {
        // Without a video there are no ids to attach, so nothing is reported.
        if (vid == null || context == null) {
            return;
        }
        // The key order below has no effect on the event; every field is written before the single
        // trackCustomEvent call.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "vid", vid.getVid());
        WDKBossStat.putKeValueToProperty(properties, "matchId", vid.getRelatedMatchId());
        WDKBossStat.putKeValueToProperty(properties, "programid", vid.getProgramId());
        WDKBossStat.putKeValueToProperty(properties, "tvk_code", String.valueOf(tvkCode));
        WDKBossStat.putKeValueToProperty(properties, "errorReason", errorMsg);
        WDKBossStat.putKeValueToProperty(properties, "errorType", PLAYER_AUTH_ERROR);
        WDKBossStat.trackCustomEvent(context, "performance_log", false, properties);
    }

    /**
     * 异常上报
     * @param context   上下文
     * @param vid       视频信息
     * @param module    模块
     * @param tvkCode   错误码
     * @param errorMsg  错误信息
     */
    public static void bossPlayerTvkErr(Context context, IVideoInfo vid, int module, int tvkCode, String errorMsg) {
        if (vid == null || context == null) {
            return;
        }
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "vid", vid.getVid());
        WDKBossStat.putKeValueToProperty(properties, "matchId", vid.getRelatedMatchId());
        WDKBossStat.putKeValueToProperty(properties, "programid", vid.getProgramId());
        WDKBossStat.putKeValueToProperty(properties, "module", String.valueOf(module));
        WDKBossStat.putKeValueToProperty(properties, "tvk_code", String.valueOf(tvkCode));
        WDKBossStat.putKeValueToProperty(properties, "errorReason", errorMsg);
        // A live video is tagged livefailed, and any other video videofailed.
        WDKBossStat.putKeValueToProperty(properties, "errorType", vid.isLiveVideo() ? PLAYER_LIVE_ERROR : PLAYER_VOD_ERROR);
        WDKBossStat.trackCustomEvent(context, "performance_log", false, properties);
    }
}
