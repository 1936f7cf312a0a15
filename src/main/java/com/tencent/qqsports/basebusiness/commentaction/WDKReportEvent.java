/*
 * Sends one "exp_click_event" custom stat event. It carries the page name, the event method, the
 * button name, the logged-in user's id, the id of the user acted on and the topic id.
 */
package com.tencent.qqsports.basebusiness.commentaction;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

import java.util.Properties;

/**
 * Description: 上报
 */
public class WDKReportEvent {
    public static void trackReportEvent(Context context, String pagesName, String details, String btnName, String uid, String tid) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pagesName);
        WDKBossStat.putKeValueToProperty(properties, "method", details);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        // The current login uid is looked up here; the uid argument is stored as uid_interaction
        // instead.
        WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid());
        WDKBossStat.putKeValueToProperty(properties, "uid_interaction", uid);
        WDKBossStat.putKeValueToProperty(properties, "tid", tid);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }
}
