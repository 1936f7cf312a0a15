/*
 * Reports pay-related actions on the match discussion page as "live" events. The caller's
 * Properties, or a new one when null, is filled with matchId, target (the act), service and a
 * fixed pageName before tracking.
 */
package com.tencent.qqsports.config.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;

import java.util.Properties;

public class WDKPayEvent {

    /**
     * Passes a null serviceName, so from here an event is sent only when matchId is non-empty.
     */
    public static void tackPayClickEvent(Context context, String eid, String act, Properties properties, String matchId) {
        tackPayClickEvent(context, eid, act, properties, matchId, null);
    }

    public static void tackPayClickEvent(Context context, String eid, String act, Properties properties, String matchId, String serviceName) {
        // Tracking happens only when matchId is non-empty or serviceName is exactly
        // "lotteryAnalysis"; otherwise the call does nothing.
        if (!TextUtils.isEmpty(matchId) || TextUtils.equals(serviceName, "lotteryAnalysis")) {
            Properties finalProperties = properties != null ? properties : WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(finalProperties, "matchId", matchId);
            WDKBossStat.putKeValueToProperty(finalProperties, "target", act);
            WDKBossStat.putKeValueToProperty(finalProperties, "service", serviceName);
            WDKBossStat.putKeValueToProperty(finalProperties, "pageName", "match_onmatch_detail_discuss");
            WDKBossStat.trackEiEvent(context, "live", eid, finalProperties);
        }
    }
}
