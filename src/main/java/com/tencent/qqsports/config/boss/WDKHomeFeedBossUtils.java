/*
 * Builds Properties bags for home-feed analytics events and hands them to WDKBossStat.trackEiEvent
 * with an event id and an action such as "click", "exp" or "play". setFeedEventProperties is the
 * common base for most methods here. It starts from WDKBossStat.obtainProperty, copies the feed
 * item's report string under "parms" and its report data, and merges the item's sub-report map
 * when a sub-report id is given. Callers then add keys such as BtnName, PagesName, uid, vid or
 * duration before tracking. The remaining methods build their properties without a feed item, and
 * each call obtains its own Properties, so no state is shared between calls.
 */
package com.tencent.qqsports.config.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.feed.HomeFeedItem;
import com.tencent.qqsports.servicepojo.match.MatchInfo;

import java.util.Properties;

public class WDKHomeFeedBossUtils {
    private static final String TAG = "WDKHomeFeedBossUtils";

    /**
     * Reports a tap on a match battle cell under the "match" event id. A null scheduleItem is
     * still tracked, with liveperiod recorded as "-1".
     */
    public static void feedVideoScheduleClick(Context context, HomeFeedItem item, MatchInfo scheduleItem) {
        Properties properties = setFeedEventProperties(item, null);
        WDKBossStat.putKeValueToProperty(properties, "module", "battle");
        WDKBossStat.putKeValueToProperty(properties, "liveperiod", String.valueOf(scheduleItem != null ? scheduleItem.getLivePeriod() : -1));
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_match_battle");
        WDKBossStat.trackEiEvent(context, "match", "click", properties);
    }

    /**
     * Public exposure entry: a null item is dropped here without tracking. Otherwise the private
     * overload is called with a null module, which becomes the event id.
     */
    public static void feedEventBossExpItem(Context context, HomeFeedItem<?> item, String subReportId, String columnId) {
        if (item != null) {
            feedEventBossExpItem(context, null, item, subReportId, columnId);
        }
    }

    /**
     * Shared starting point for feed events; a null item returns the freshly obtained properties
     * with no feed keys. The sub-report map is merged only for a non-empty subReportId, so both
     * null and "" skip it.
     */
    public static Properties setFeedEventProperties(HomeFeedItem item, String subReportId) {
        Properties properties = WDKBossStat.obtainProperty();
        if (item != null) {
            WDKBossStat.putKeValueToProperty(properties, "parms", item.getReport());
            WDKBossStat.putKeValueToProperty(properties, item.getReportData());
            if (!TextUtils.isEmpty(subReportId)) {
                WDKBossStat.putKeValueToProperty(properties, item.getSubReportMap(subReportId));
            }
        }
        return properties;
    }

    /**
     * The module argument is passed straight through as the event id. The columnId is used only in
     * the log line and is not tracked.
     */
    private static void feedEventBossExpItem(Context context, String module, HomeFeedItem<?> item, String subReportId, String columnId) {
        Properties properties = setFeedEventProperties(item, subReportId);
        // This test checks only for null, unlike the isEmpty test in setFeedEventProperties. For
        // example, with subReportId "" no sub-report map is merged, but uid is still added.
        if (subReportId != null) {
            WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid());
        }
        WDKBossStat.trackEiEvent(context, module, "exp", properties);
        Loger.i(TAG, "feedEventBossExpItem-[columnId:" + columnId + "]#properties:" + properties);
    }

    /**
     * News click: adds newsId on top of the item's base properties, then finishes through the
     * Properties overload, which adds the button and page names.
     */
    public static void feedEventNewsBossClickItem(Context context, HomeFeedItem item, String btnName, String pageName, String newsId) {
        Properties properties = setFeedEventProperties(item, null);
        WDKBossStat.putKeValueToProperty(properties, "newsId", newsId);
        feedEventBossClickItem(properties, context, btnName, pageName);
    }

    /**
     * Video click: same path as the news variant, but it adds vid instead of newsId.
     */
    public static void feedEventVideoBossClickItem(Context context, HomeFeedItem item, String btnName, String pageName, String vid) {
        Properties properties = setFeedEventProperties(item, null);
        WDKBossStat.putKeValueToProperty(properties, "vid", vid);
        feedEventBossClickItem(properties, context, btnName, pageName);
    }

    /**
     * Finishing step shared by the news and video click variants: it adds BtnName and PagesName to
     * the properties they built and tracks a click with a null event id.
     */
    public static void feedEventBossClickItem(Properties properties, Context context, String btnName, String pageName) {
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.trackEiEvent(context, null, "click", properties);
    }

    /**
     * Click variant that keeps the item's sub-report data but records no PagesName, tracked with a
     * null event id.
     */
    public static void feedEventBossClickItem(Context context, HomeFeedItem item, String subReportId, String btnName) {
        Properties properties = setFeedEventProperties(item, subReportId);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.trackEiEvent(context, null, "click", properties);
    }

    /**
     * Follow-button exposure; here uid is added whatever the subReportId is, unlike
     * feedEventBossFollowClick.
     */
    public static void feedEventBossFollowExp(Context context, HomeFeedItem item, String subReportId, String btnTxt, String pageName) {
        Properties properties = setFeedEventProperties(item, subReportId);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnTxt);
        WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid());
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.trackEiEvent(context, null, "exp", properties);
    }

    /**
     * No Context parameter, so the application context is used. uid is added only when subReportId
     * is non-null.
     */
    public static void feedEventBossFollowClick(HomeFeedItem item, String subReportId, String btnText) {
        Properties properties = setFeedEventProperties(item, subReportId);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnText);
        if (subReportId != null) {
            WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid());
        }
        WDKBossStat.trackEiEvent(CApplication.getAppContext(), "follow", "click", properties);
        Loger.d(TAG, "-->feedEventBossFollowClick()--properties:" + properties);
    }

    /**
     * No feed item is involved: eventId and paramRp are passed directly as the event id and
     * action, with only page name and refresh method attached.
     */
    public static void feedListCommonEventBossClickItem(Context context, String eventId, String paramRp, String refreshMethod, String currentPageName) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "PagesName", currentPageName);
        WDKBossStat.putKeValueToProperty(properties, "refreshmethod", refreshMethod);
        WDKBossStat.trackEiEvent(context, eventId, paramRp, properties);
    }

    public static void bossPlayTimeItem(Context context, HomeFeedItem item, String subId, boolean isAutoPlay, long durationMills, IVideoInfo videoInfo, String columnId) {
        // Converts milliseconds to seconds rounded to nearest: 1499 ms gives (1499+500)/1000 = 1,
        // while 499 ms gives 0. Zero or negative results skip tracking entirely.
        long duration = (durationMills + 500) / 1000;
        if (duration > 0) {
            Properties properties = setFeedEventProperties(item, subId);
            Loger.d(TAG, "subReportId: " + subId + ", properties: " + properties);
            WDKBossStat.putKeValueToProperty(properties, "module", "video");
            WDKBossStat.putKeValueToProperty(properties, "BtnName", isAutoPlay ? "cell_video_autoplay" : "cell_video_play");
            WDKBossStat.putKeValueToProperty(properties, "columnId", columnId);
            WDKBossStat.putKeValueToProperty(properties, "duration", String.valueOf(duration));
            // vid and title are added only when video info is supplied; the play event is tracked
            // without them otherwise.
            if (videoInfo != null) {
                WDKBossStat.putKeValueToProperty(properties, "vid", videoInfo.getVid());
                WDKBossStat.putKeValueToProperty(properties, "title", videoInfo.getTitle());
            }
            WDKBossStat.trackEiEvent(context, "video", "play", properties);
        }
    }

    /**
     * Generic button click with module and target; feedButtonExp below has the same shape but
     * tracks "exp".
     */
    public static void feedButtonClick(Context context, String eid, String module, String target) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "module", module);
        WDKBossStat.putKeValueToProperty(properties, "target", target);
        WDKBossStat.trackEiEvent(context, eid, "click", properties);
    }

    public static void feedButtonExp(Context context, String eid, String module, String target) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "module", module);
        WDKBossStat.putKeValueToProperty(properties, "target", target);
        WDKBossStat.trackEiEvent(context, eid, "exp", properties);
    }

    /**
     * Fixed click on the team picture cell, tracked under the "match" event id with module "pic".
     */
    public static void feedLoginAttendTeamClick(Context context) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "module", "pic");
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_pic_team");
        WDKBossStat.trackEiEvent(context, "match", "click", properties);
    }

    /**
     * Recommendation-dialog button click; it uses the application context and a fixed page name.
     */
    public static void feedRecommendDialogBtnClick(String btnText) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "PagesName", "page_recommend_confirm");
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnText);
        WDKBossStat.trackEiEvent(CApplication.getAppContext(), null, "click", properties);
    }
}
