/*
 * Reports click events to WDKBossStat for the live-more H5 page, adding the page name, button name
 * and method to a Properties object before sending it.
 */
package com.tencent.qqsports.player.module.more;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.logger.Loger;

import java.util.Properties;

/**
 * 打点工具
 */
public class WDKLandscapeMoreEvent {
    private static final String TAG = "WDKLandscapeMoreEvent";

    public static void trackClickEvent(Context context, String eventCode, String btnName, String method,
                                       Properties properties) {
        // Without a context, nothing is reported.
        if (context == null) return;
        if (properties == null) {
            // A null properties argument is replaced by a fresh object from WDKBossStat, so
            // callers may pass null.
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, "PagesName", "match_onmatch_livemore_h5");
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        Loger.d(TAG, "trackClickEvent, properties = " + properties);
        WDKBossStat.trackCustomEvent(context, eventCode, true, properties);
    }

    public static void trackClickEvent(Context context, String btnName, Properties properties) {
        // Shorthand that uses event code "exp_click_event" and method "click".
        trackClickEvent(context,"exp_click_event", btnName, "click", properties);
    }
}
