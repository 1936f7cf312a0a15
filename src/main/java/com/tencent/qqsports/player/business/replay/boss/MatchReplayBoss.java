/*
 * Reports a custom exp_click_event statistic for the after-match replay and read pages. The two
 * short methods only fix the page name. trackEiEvent then adds the common keys (match id, screen
 * orientation, module, button name, method, page name) to the given Properties before sending.
 */
package com.tencent.qqsports.player.business.replay.boss;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.servicepojo.match.IMatchIdQueryListener;

import java.util.Properties;

/**
 * Description：赛后回放页面WDK统计
 */
public class MatchReplayBoss {

    private static final String TAG = "MatchReplayBoss";
    public static final String METHOD_KEY = "slide";
    public static final String FILTER_ID = "filterId";

    public static void trackReplayEiEvent(Context context, Properties properties, String module, String btnName, String method) {
        trackEiEvent(context, properties, module, btnName, method, "match_aftermatch_detail_review");
    }

    public static void trackAnalyzeEiEvent(Context context, Properties properties, String module, String btnName, String method) {
        trackEiEvent(context, properties, module, btnName, method, "match_aftermatch_detail_read");
    }

    public static void trackEiEvent(Context context, Properties properties, String module, String btnName, String method, String pagesName) {
        // Only a context that implements IMatchIdQueryListener supplies a match id; for any other
        // context this method writes no matchId key.
        if (context instanceof IMatchIdQueryListener) {
            WDKBossStat.putKeValueToProperty(properties,"matchId", ((IMatchIdQueryListener) context).getMatchMid());
        }
        // Orientation is read at call time: "2" when landscape, "1" otherwise.
        WDKBossStat.putKeValueToProperty(properties, "screenState", SystemUtil.isLandscapeOrientation() ? "2" : "1");
        WDKBossStat.putKeValueToProperty(properties, "module", module);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pagesName);
        WDKBossStat.trackCustomEvent(context,"exp_click_event", true,  properties);

    }
}
