/*
 * Builds one analytics property set for a screen-casting button event and sends it as a custom
 * event named playerEvent_new, logging the properties afterward. Video identifiers and the screen
 * description are added only when a video is given. The button name, click-or-exposure method,
 * live-or-video kind, screen state and speed are always added.
 */
package com.tencent.qqsports.tvproj.boss;

import com.tencent.qqsports.boss.BossParamValues;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;

import java.util.Properties;

public class WDKDlnaEvent {
    private static final String TAG = "WDKDlnaEvent";

    public static void trackDlnaBtnEvent(IVideoInfo videoInfo, boolean isFullScreen, boolean isClick, String btnName, String screenState, String speed) {
        Properties properties = WDKBossStat.obtainProperty();
        if (videoInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", videoInfo.getRelatedMatchId());
            WDKBossStat.putKeValueToProperty(properties, "cid", videoInfo.getCid());
            WDKBossStat.putKeValueToProperty(properties, "vid", videoInfo.getVid());
            WDKBossStat.putKeValueToProperty(properties, "screen", BossParamValues.getScreenStateDesc(isFullScreen));
        }
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", isClick?"click":"exp");
        // Falls back to video when videoInfo is null, so a missing video is never reported as
        // live.
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", videoInfo != null && videoInfo.isLiveVideo() ? "live" : "video");
        WDKBossStat.putKeValueToProperty(properties, "screenState", screenState);
        WDKBossStat.putKeValueToProperty(properties, "speed", speed);

        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "playerEvent_new", null, null,properties);
        Loger.d(TAG, "-->trackDlnaBtnEvent()--properties:" + properties);
    }
}
