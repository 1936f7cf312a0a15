/*
 * Static helpers that turn comment and like actions into analytics events. Most public methods
 * fill a Properties bag with ids and a module tag, then pass it to the private
 * trackCommentRelatedBtnClickEvent. That helper adds PagesName and BtnName, sends a "click" EI
 * event through WDKBossStat with an optional sub-event, and logs the call. trackCommentClick and
 * trackCommentExp follow a second path: they set method to "click" or "exp" and go through
 * trackEvent to the custom event "exp_click_event" with module "reply". The class keeps no state,
 * and a Properties object given by a caller is written into directly, not copied.
 */
package com.tencent.qqsports.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.util.Properties;

/**
 * WPA自定义事件-评论相关事件
 */
public class WDKCommentEvent {

    private static final String TAG = "WDKCommentEvent";

    /**
     * 新闻点赞事件
     *
     * @param context
     * @param newsId
     * @param atype
     */
    public static void trackNewsBeenSupportedEvent(Context context, String newsId, String atype) {
        // The page name defaults to "news_page_detail", so this overload only fits calls from the
        // news detail page.
        trackNewsBeenSupportedEvent(context, newsId, atype, "news_page_detail");
    }

    public static void trackNewsBeenSupportedEvent(Context context, String newsId, String atype, String pageName) {
        // A null or empty newsId skips the whole event, so nothing is logged or sent.
        if (!TextUtils.isEmpty(newsId)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "newsId", newsId);
            WDKBossStat.putKeValueToProperty(properties, "atype", atype);
            WDKBossStat.putKeValueToProperty(properties, "module", "news");
            // Sends with sub-event "news" and button "cell_news_like"; pageName may come from the
            // overload default.
            trackCommentRelatedBtnClickEvent(context, "news", "cell_news_like", pageName, properties);
        }
    }

    /**
     * 话题点赞事件
     *
     * @param context
     * @param tid
     */
    public static void trackTopicBeenSupportedEvent(Context context, String tid, Properties properties, boolean isLike) {
        // A null or empty tid sends nothing, and the caller's properties stay untouched.
        if (!TextUtils.isEmpty(tid)) {
            // When the caller supplies a bag, tid and module are written into that same object, so
            // the caller sees these keys afterwards.
            if (properties == null) {
                properties = WDKBossStat.obtainProperty();
            }
            WDKBossStat.putKeValueToProperty(properties, "tid", tid);
            WDKBossStat.putKeValueToProperty(properties, "module", "post");
            // isLike picks the button name: true gives "cell_biglike" and false gives
            // "cell_post_like". The page name is always "community_topic_detail".
            trackCommentRelatedBtnClickEvent(context, "community",
                    isLike ? "cell_biglike" : "cell_post_like",
                    "community_topic_detail",
                    properties);
        }
    }

    /**
     * 评论条目点击用户头像
     *
     * @param context
     * @param properties 属性集
     */
    public static void trackCommentEntranceBarUserIconClickEvent(Context context, Properties properties) {
        // Passes null for both the sub-event and the page name, so PagesName is handed over as
        // null.
        trackCommentRelatedBtnClickEvent(context, null, "cell_profile_pic", null, properties);
    }

    /**
     * 评论条目点击input输入框
     *
     * @param context
     * @param properties 属性集
     */
    public static void trackCommentEntranceBarInputClickEvent(Context context, Properties properties) {
        trackCommentRelatedBtnClickEvent(context, null, "cell_comment_box", null, properties);
    }

    /**
     * 新闻正文页评论条目点击comment事件
     *
     * @param context
     * @param properties 属性集
     */
    public static void trackCommentEntranceBarCommentClickEvent(Context context, Properties properties) {
        trackCommentRelatedBtnClickEvent(context, null, "cell_comment_icon", null, properties);
    }

    /**
     * 评论列表页-弹窗返回按钮点击事件
     *
     * @param context
     * @param pageName
     */
    public static void trackCommentListPopWindowReturnFromSubBtnClickEvent(Context context, String pageName, String newsId, String tid) {
        // Unlike the like events, newsId and tid are stored without an empty check and the event
        // is always sent.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "newsId", newsId);
        WDKBossStat.putKeValueToProperty(properties, "tid", tid);
        trackCommentRelatedBtnClickEvent(context, null, "cell_comment_return", pageName, properties);
    }

    /**
     * 与评论相关的按钮点击事件
     *
     * @param context
     * @param btnName
     * @param pageName 该事件会根据该pageName参数生成对应的属性key[PagesName]
     * @param property
     */
    private static void trackCommentRelatedBtnClickEvent(Context context, String subEi, String btnName, String pageName, Properties property) {
        // Every public method that reaches this helper ends here, so the null-bag fallback covers
        // the entrance-bar methods that pass a caller bag straight through.
        if (property == null) {
            property = WDKBossStat.obtainProperty();
        }
        // These keys are written after anything the caller put in the bag.
        WDKBossStat.putKeValueToProperty(property, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(property, "BtnName", btnName);
        // The event type is always "click"; subEi is null for every entrance-bar and popup event.
        WDKBossStat.trackEiEvent(context, subEi, "click", property);

        Loger.d(TAG, "-->trackCommentRelatedBtnClickEvent(), subEi=" + subEi
                + ", btnName=" + btnName + ", pageName=" + pageName + "， property=" + property);
    }

    /**
     * Marks the record as a click, then shares the common fields and send step in trackEvent.
     */
    public static void trackCommentClick(Properties properties, Context context, String pvName, String btnName, String uid) {
        properties = initProperties(properties);
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        trackEvent(properties, context, pvName, btnName, uid);
    }

    /**
     * Same as trackCommentClick but marks the record as an exposure and logs it first.
     */
    public static void trackCommentExp(Properties properties, Context context, String pvName, String btnName, String uid) {
        properties = initProperties(properties);
        WDKBossStat.putKeValueToProperty(properties, "method", "exp");
        Loger.d(TAG, "列表曝光: pvName="+pvName + "btnName:"  + btnName + " Properties=" + properties);
        trackEvent(properties, context, pvName, btnName, uid);
    }

    private static void trackEvent(Properties properties, Context context, String pvName, String btnName, String uid) {
        properties = initProperties(properties);
        WDKBossStat.putKeValueToProperty(properties, "uid", uid);
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pvName);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "module", "reply");
        // module is fixed to "reply" here, after the caller's keys, and the bag goes out as the
        // custom event "exp_click_event" with flag true.
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }

    /**
     * Returns the given instance unchanged, or a new bag from WDKBossStat when it is null.
     */
    private static Properties initProperties(Properties properties) {
        if(null == properties) {
            properties = WDKBossStat.obtainProperty();
        }
        return properties;
    }
}
