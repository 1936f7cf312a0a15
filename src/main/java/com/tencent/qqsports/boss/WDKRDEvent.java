/*
 * Reports diagnostic events for device-card detection and the TCP message channel. The four card
 * methods log the guid, store it under "tmsGuid" and call the five-argument trackCustomEvent with
 * "RDEvent", "TMSDK" and a per-event name. The four channel methods send a named event with flag
 * false and no properties. They take the application-wide context from CApplication, so callers
 * need no Context.
 */
package com.tencent.qqsports.boss;

import android.content.Context;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.logger.Loger;

import java.util.Properties;

public class WDKRDEvent {

    private static final String TAG = "WDKRDEvent";

    /**
     * TMS 查找到双卡双待事件
     *
     * @param ctx
     * @param guid
     */
    public static void trackTMSFoundDualSimEvent(Context ctx, String guid) {
        // Logs before building the bag, so the guid shows in the debug log.
        Loger.d(TAG, "-->trackTMSFoundDualSimEvent(), guid=" + guid);
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "tmsGuid", guid);
        // Only the last argument, the event name, changes between the card events; the category
        // pair stays "RDEvent"/"TMSDK".
        WDKBossStat.trackCustomEvent(ctx, "RDEvent", "TMSDK", "dualSIMFoundByTMS", p);
    }

    /**
     * 双卡双待信息被修改成功事件
     *
     * @param ctx
     * @param guid
     */
    public static void trackModifyDualSimInfoEvent(Context ctx, String guid) {
        Loger.d(TAG, "-->trackModifyDualSimInfoEvent(), guid=" + guid);
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "tmsGuid", guid);
        WDKBossStat.trackCustomEvent(ctx, "RDEvent", "TMSDK", "dualSIMModify", p);
    }

    /**
     * 检测到联通王卡用户事件
     *
     * @param ctx
     * @param guid
     */
    public static void trackFoundUnicomKingCardEvent(Context ctx, String guid) {
        Loger.d(TAG, "-->trackFoundUnicomKingCardEvent(), guid=" + guid);
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "tmsGuid", guid);
        WDKBossStat.trackCustomEvent(ctx, "RDEvent", "TMSDK", "unicomKingCardFound", p);
    }

    /**
     * 检测到联通非王卡使用wap上网方式用户事件
     *
     * @param ctx
     * @param guid
     */
    public static void trackFoundUnicomKingCardWithWapEvent(Context ctx, String guid) {
        Loger.d(TAG, "-->trackFoundUnicomKingCardWithWapEvent(), guid=" + guid);
        Properties p = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(p, "tmsGuid", guid);
        WDKBossStat.trackCustomEvent(ctx, "RDEvent", "TMSDK", "unicomKingCardWithWapFound", p);
    }

    /**
     * TCP消息通道连接成功
     */
    public static void trackChannelConnectSuccess() {
        Loger.d(TAG, "tcp_event - TCP_CONNECT_SUCC");
        // The event name itself identifies the outcome, so no properties are sent and null is
        // passed.
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "TCP_CONNECT_SUCC", false, null);
    }

    /**
     * TCP消息通道连接失败
     */
    public static void trackChannelConnectFail() {
        Loger.d(TAG, "tcp_event - TCP_CONNECT_FAIL");
        // Connect failures use the same flag-false form as success, so only the event name tells
        // them apart.
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "TCP_CONNECT_FAIL", false, null);
    }

    /**
     * TCP消息通道主动关闭
     */
    public static void trackChannelActiveDisconnect() {
        Loger.d(TAG, "tcp_event - TCP_CLOSE_ACTIVE");
        // Active and passive closes get separate event names, which keeps the two kinds of
        // disconnect apart in the reports.
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "TCP_CLOSE_ACTIVE", false, null);
    }

    /**
     * TCP消息通道被动关闭
     */
    public static void trackChannelPassiveDisconnect() {
        Loger.d(TAG, "tcp_event - TCP_CLOSE_PASSIVE");
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "TCP_CLOSE_PASSIVE", false, null);
    }
}
