/*
 * Generic analytics helpers that all end in WDKBossStat.trackCustomEvent with event name
 * "exp_click_event" and flag true. Overloads fill in null properties or null optional fields and
 * delegate to one of the two trackCommon variants or to the ten-argument
 * trackTimeoutOtherBtnAction. Each of these writes PagesName, BtnName and a method value such as
 * "click", "exp" or "pv" into the bag. trackTalkOtherBtnAction sends one separate event for each
 * tag name in a list. The only state is a constant button name.
 */
package com.tencent.qqsports.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Properties;

public class WDKCommonEvent {

    /**
     * Button name shared by the exposure and click events of the new-reply hint, so both records
     * carry the same BtnName.
     */
    private static final String NEW_MSG_HINT_BTN_NAME = "cell_newReply";

    // 统计click点击事件
    public static void trackClick(Context context, String pageName, String btnName) {
        // A null bag is passed on, and trackCommon then creates a fresh one.
        trackClick(context, null, pageName, btnName);
    }

    // 统计click点击事件
    public static void trackClick(Context context, Properties p, String pageName, String btnName) {
        // Fixes method to "click"; the caller's bag, if any, receives the common keys.
        trackCommon(context, p, pageName, btnName, "click");
    }

    // 统计平台曝光 exp 事件
    public static void trackExp(Context context, String pageName, String btnName) {
        trackExp(context, null, pageName, btnName);
    }

    // 统计平台曝光 exp 事件
    public static void trackExp(Context context, Properties p, String pageName, String btnName) {
        trackCommon(context, p, pageName, btnName, "exp");
    }

    // 统计平台 pv 事件
    public static void trackPv(Context context, Properties p, String pageName, String btnName) {
        // Page-view records go through the same "exp_click_event" channel, with method "pv".
        trackCommon(context, p, pageName, btnName, "pv");
    }

    // 评论中 "您有一条新评论" 事件采集
    public static void trackNewMsgHintExp(Context context, String pageName, String matchId) {
        // Each hint event gets a fresh bag carrying only matchId before the common keys are added.
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "matchId", matchId);
        trackCommon(context, p, pageName, NEW_MSG_HINT_BTN_NAME, "exp");
    }

    public static void trackNewMsgHintClick(Context context, String pageName, String matchId) {
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "matchId", matchId);
        trackCommon(context, p, pageName, NEW_MSG_HINT_BTN_NAME, "click");
    }

    // 通用事件统计
    public static void trackCommon(Context context, Properties p, String pageName, String btnName, String method) {
        // A null bag is replaced, so callers may omit extra properties. A supplied bag is written
        // into directly and then sent.
        if (p == null) {
            p = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(p, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(p, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(p, "method", method);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, p);
    }

    /**
     * 通用事件统计
     * @param context
     * @param pageName
     * @param module
     * @param btnName
     * @param method
     */
    public static void trackCommon(Context context, String pageName, String module,
                                   String btnName, String method) {
        // Unlike the Properties overload, this variant always starts from a fresh bag and also
        // records module.
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(p, "module", module);
        WDKBossStat.putKeValueToProperty(p, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(p, "method", method);

        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, p);
    }

    public static void trackTimeoutOtherBtnAction(Context ctx, String pageName, String uid,
                                                  String tid, String method, String btnName, String module) {
        // Without a tag name, none of the optional tag or scene keys are added.
        trackTimeoutOtherBtnAction(ctx, pageName, uid, tid, method, btnName, module, null);
    }

    public static void trackTalkOtherBtnAction(Context ctx, String pageName, String uid,
                                               String tid, String method, String btnName, String module, ArrayList<String> tns) {
        // The scene and tagId are passed as null, so only tagName varies between the events sent
        // for the list.
        trackTalkOtherBtnAction(ctx, pageName, uid, tid, method, btnName, module, null, null, tns);
    }

    public static void trackTalkOtherBtnAction(Context ctx, String pageName, String uid,
                                               String tid, String method, String btnName, String module, String scene,
                                               String tagId, ArrayList<String> tns) {
        // A null or empty tag list sends nothing, not even an untagged event.
        if (CollectionUtils.isEmpty(tns)) {
            return;
        }
        // Sends one separate event per entry; for example, a list of three names sends three
        // records that differ only in tagName.
        for (String tn : tns) {
            trackTimeoutOtherBtnAction(ctx, pageName, uid, tid, method, btnName, module, scene, tagId, tn);
        }
    }

    /**
     * 首页超时：事件埋点
     *
     * @param ctx
     * @param pageName
     * @param uid
     * @param tid
     * @param method
     * @param btnName
     * @param module
     * @param tagName
     */
    public static void trackTimeoutOtherBtnAction(Context ctx, String pageName, String uid,
                                                  String tid, String method, String btnName, String module, String tagName) {
        // scene and tagId are passed as null, and the ten-argument version then skips them.
        trackTimeoutOtherBtnAction(ctx, pageName, uid, tid, method, btnName, module, null, null, tagName);
    }


    // 通用事件统计
    public static void trackTimeoutOtherBtnAction(Context context, String pageName, String uid,
                                                  String tid, String method, String btnName, String module, String scene,
                                                  String tagId, String tagName) {
        // Every call builds a new bag, so keys never carry over between events.
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(p, "module", module);
        WDKBossStat.putKeValueToProperty(p, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(p, "method", method);
        WDKBossStat.putKeValueToProperty(p, "uid", uid);
        WDKBossStat.putKeValueToProperty(p, "tid", tid);
        // Each optional key is written only when non-empty; otherwise the record simply lacks it.
        if (!TextUtils.isEmpty(tagName)) {
            WDKBossStat.putKeValueToProperty(p, "tagName", tagName);
        }
        if (!TextUtils.isEmpty(tagId)) {
            WDKBossStat.putKeValueToProperty(p, "tagId", tagId);
        }
        if (!TextUtils.isEmpty(scene)) {
            WDKBossStat.putKeValueToProperty(p, "scene", scene);
        }
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, p);
    }

}
