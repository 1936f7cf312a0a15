/*
 * Reports KB and diamond coin activity, such as recharges, spending, exchanges and prop purchases,
 * as a "CoinEvent" custom event through WDKBossStat. Each public tracker fills a Properties object
 * with scene fields and hands it down through trackKBEvent or trackDiamondEvent to
 * trackKBOrDiamondEvent, or straight to trackCommonKBPropConsumeEvent. Both paths end in
 * trackCoinEvent, which adds the shared scene, platform, VIP and user fields before sending. The
 * constants are the string codes and keys written into those properties.
 */
package com.tencent.qqsports.config.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;

import java.util.Properties;

/**
 * Description: KB or Diamond event tracker
 */

public class CoinEventTracker {
    private static final String TAG = CoinEventTracker.class.getSimpleName();

    /**
     * Written as f_scene_type on every event by appendCommonProp.
     */
    public static final String VALUE_SCENE_TYPE = "100002";

    // platform
    public static final String VALUE_PLATFORM = "3";

    // consume flag
    public static final String VALUE_CONSUME_FLAG_RECHARGE = "1";
    /**
     * Codes for f_consum_flag. A wallet exchange is reported as two events, a donate for the KB
     * gained and a deduct for the diamonds spent.
     */
    public static final String VALUE_CONSUME_FLAG_CONSUME = "2";
    public static final String VALUE_CONSUME_FLAG_EXCHANGE_DEDUCT = "3";
    public static final String VALUE_CONSUME_FLAG_EXCHANGE_DONATE = "4";
    public static final String VALUE_CONSUME_FLAG_CANCEL_PAY = "5";

    // coin type
    public static final String VALUE_COIN_TYPE_KB = "3";
    /**
     * Codes for f_coin_type; trackKBEvent and trackDiamondEvent each fix one of them.
     */
    public static final String VALUE_COIN_TYPE_DIAMOND = "4";

    // user id type
    public static final String VALUE_USER_TYPE_QQ = "1";
    /**
     * Codes for f_user_type, chosen in appendCommonProp from the login state.
     */
    public static final String VALUE_USER_TYPE_WEIXIN = "2";
    public static final String VALUE_USER_TYPE_GUID = "3";
    public static final String VALUE_USER_TYPE_QIMEI = "4";

    // vip type
    public static final String VALUE_VIP_FLAG_NORMAL = "0";
    public static final String VALUE_VIP_FLAG_VIP = "1";

    // request source
    public static final String VALUE_REQUEST_SRC_PRE_MATCH_GUESS = "1";
    /**
     * Codes written under the isFrom key to tell which screen the action came from.
     */
    public static final String VALUE_REQUEST_SRC_IN_MATCH_HALF_SCREEN = "2";
    public static final String VALUE_REQUEST_SRC_IN_MATCH_FULL_SCREEN = "3";
    public static final String VALUE_REQUEST_SRC_WALLET = "4";
    public static final String VALUE_REQUEST_SRC_FANS_RANK = "5";
    public static final String VALUE_REQUEST_SRC_DIAMOND_PANEL = "6";

    // prop target
    public static final String VALUE_PROP_TARGET_TEAM = "1";
    public static final String VALUE_PROP_TARGET_PLAYER = "2";
    public static final String VALUE_PROP_TARGET_OTHERS = "3";

    // prop type
    public static final String VALUE_PROP_TYPE_NORMAL = "1";
    public static final String VALUE_PROP_TYPE_BULLET = "2";
    public static final String VALUE_PROP_TYPE_OTHERS = "3";

    // subscene type
    public static final String VALUE_SUBSCENE_TYPE_VOD_PROP = "1";
    /**
     * Codes for f_subscene_type. The first-login and check-in values follow below.
     */
    public static final String VALUE_SUBSCENE_TYPE_LIVE_PROP = "2";
    public static final String VALUE_SUBSCENE_TYPE_TICKET = "3";
    public static final String VALUE_SUBSCENE_TYPE_GUESS = "4";
    public static final String VALUE_SUBSCENE_TYPE_BBS = "5";

    // subscene type value for LoginAwardEvent
    public static final String VALUE_SUBSCENE_TYPE_FIRST_LOGIN = "6";

    // subscene type value for CheckInEvent
    public static final String VALUE_SUBSCENE_TYPE_CHECK_IN = "7";

    // prop info
    public static final String KEY_PROP_ID = "prop_ID";
    /**
     * Property keys written by trackCommonKBPropConsumeEvent for prop purchases.
     */
    public static final String KEY_PROP_NUM = "prop_num";
    public static final String KEY_PROP_TYPE = "prop_TYPE";
    public static final String KEY_PROP_TARGET = "prop_isFor";


    /**
     * Every event passes through here, so the common fields are added once per event just before
     * it is sent.
     */
    private static void trackCoinEvent(Context context, Properties propertiesIn) {
        WDKBossStat.trackCustomEvent(context, "CoinEvent", true, appendCommonProp(propertiesIn));
    }

    /**
     * Reuses the caller's Properties when one is given, otherwise obtains a new one. A VIP status
     * above zero writes "1", anything else "0". A logged-in user gets the WeChat type, checked
     * first, or the QQ type, plus the login user id. A logged-in user of neither kind gets no
     * f_user_type but still gets an id. Anyone not logged in gets the QIMEI type and
     * GlobalVar.QIMEI as id. f_user_id is left out when the id is empty.
     */
    private static Properties appendCommonProp(Properties propertiesIn) {
        Properties properties = (propertiesIn == null) ? WDKBossStat.obtainProperty() : propertiesIn;
        WDKBossStat.putKeValueToProperty(properties, "f_scene_type", VALUE_SCENE_TYPE);
        WDKBossStat.putKeValueToProperty(properties, "f_devtype", VALUE_PLATFORM);
        if (LoginModuleMgr.getVipStatus() > 0) {
            WDKBossStat.putKeValueToProperty(properties, "sportsVip", VALUE_VIP_FLAG_VIP);
        } else {
            WDKBossStat.putKeValueToProperty(properties, "sportsVip", VALUE_VIP_FLAG_NORMAL);
        }
        String userId = null;
        if (LoginModuleMgr.isLogined()) {
            if (LoginModuleMgr.isWxLogined()) {
                WDKBossStat.putKeValueToProperty(properties, "f_user_type", VALUE_USER_TYPE_WEIXIN);
            } else if (LoginModuleMgr.isQQLogined()) {
                WDKBossStat.putKeValueToProperty(properties, "f_user_type", VALUE_USER_TYPE_QQ);
            }
            userId = LoginModuleMgr.getUserId();
        } else {
            WDKBossStat.putKeValueToProperty(properties, "f_user_type", VALUE_USER_TYPE_QIMEI);
            userId = GlobalVar.QIMEI;
        }

        if (!TextUtils.isEmpty(userId)) {
            WDKBossStat.putKeValueToProperty(properties, "f_user_id", userId);
        }
        return properties;
    }


    /**
     * String fields are written only when non-empty, so a null isFrom or subscene simply leaves
     * that key out. f_coin_num is always written, zero included. Example: trackLoginAwardEvent(10)
     * yields f_consum_flag "1", f_coin_type "3", f_coin_num "10" and f_subscene_type "6", with no
     * isFrom.
     */
    private static void trackKBOrDiamondEvent(Context context, final String coinType, final String consumeFlag
            , int coinNum, final String isFrom, final String subsceneType, Properties propertiesIn) {
        Properties properties = (propertiesIn == null) ? WDKBossStat.obtainProperty() : propertiesIn;

        // consume flag
        if (!TextUtils.isEmpty(consumeFlag)) {
            WDKBossStat.putKeValueToProperty(properties, "f_consum_flag", consumeFlag);
        }

        // coin type
        if (!TextUtils.isEmpty(coinType)) {
            WDKBossStat.putKeValueToProperty(properties, "f_coin_type", coinType);
        }

        // coin number
        WDKBossStat.putKeValueToProperty(properties, "f_coin_num", String.valueOf(coinNum));

        // request source
        if (!TextUtils.isEmpty(isFrom)) {
            WDKBossStat.putKeValueToProperty(properties, "isFrom", isFrom);
        }

        // subscene type
        if (!TextUtils.isEmpty(subsceneType)) {
            WDKBossStat.putKeValueToProperty(properties, "f_subscene_type", subsceneType);
        }

        trackCoinEvent(context, properties);
    }


    // KB or Diamond consume
    public static void trackKBEvent(Context context, final String consumeFlag, int coinNum, final String reqSrc, final String subsceneType, Properties propertiesIn) {
        // Fixes the coin type to KB and passes every other argument through unchanged.
        trackKBOrDiamondEvent(context, VALUE_COIN_TYPE_KB, consumeFlag, coinNum, reqSrc, subsceneType, propertiesIn);
    }

    // KB or Diamond consume
    public static void trackDiamondEvent(Context context, final String consumeFlag, int coinNum, final String reqSrc, final String subsceneType, Properties propertiesIn) {
        // Same as trackKBEvent but with the diamond coin type.
        trackKBOrDiamondEvent(context, VALUE_COIN_TYPE_DIAMOND, consumeFlag, coinNum, reqSrc, subsceneType, propertiesIn);
    }


    // prop consume with KB common
    public static void trackCommonKBPropConsumeEvent(Context context, final String reqSrc, final String propId, int propNum, int kbCoinNum, Properties propertiesIn) {
        // Consume flag, KB coin type, live prop subscene, team target and normal prop type are
        // fixed; only the source, prop id and counts vary. Unlike trackKBOrDiamondEvent, reqSrc is
        // written without an emptiness check.
        Properties properties = (propertiesIn == null) ? WDKBossStat.obtainProperty() : propertiesIn;

        // consume flag
        WDKBossStat.putKeValueToProperty(properties, "f_consum_flag", VALUE_CONSUME_FLAG_CONSUME);

        // coin type
        WDKBossStat.putKeValueToProperty(properties, "f_coin_type", VALUE_COIN_TYPE_KB);

        // request source
        WDKBossStat.putKeValueToProperty(properties, "isFrom", reqSrc);

        // subscene type
        WDKBossStat.putKeValueToProperty(properties, "f_subscene_type", VALUE_SUBSCENE_TYPE_LIVE_PROP);

        // prop target
        WDKBossStat.putKeValueToProperty(properties, KEY_PROP_TARGET, VALUE_PROP_TARGET_TEAM);

        // prop type
        WDKBossStat.putKeValueToProperty(properties, KEY_PROP_TYPE, VALUE_PROP_TYPE_NORMAL);

        // coin number
        WDKBossStat.putKeValueToProperty(properties, "f_coin_num", String.valueOf(kbCoinNum));

        // prop info
        WDKBossStat.putKeValueToProperty(properties, KEY_PROP_ID, String.valueOf(propId));
        // String.valueOf turns a null propId above into the text "null"; propNum is an int, so it
        // is always numeric.
        WDKBossStat.putKeValueToProperty(properties, KEY_PROP_NUM, String.valueOf(propNum));

        trackCoinEvent(context, properties);
    }

    // login award
    public static void trackLoginAwardEvent(int awardKbNum) {
        // No context is passed in, so the application context is used. A login award counts as a
        // KB recharge with the first-login subscene.
        trackKBEvent(CApplication.getAppContext(), VALUE_CONSUME_FLAG_RECHARGE, awardKbNum, null, VALUE_SUBSCENE_TYPE_FIRST_LOGIN, null);
    }

    // exchange KB or Diamond on recharge wallet page
    public static void trackExchangeKBWithDiamondEvent(Context context, final String productId, int reduceDiamondCoinNum, int adderKBCoinNum) {
        // One exchange becomes two events with the wallet source and product id: KB added as an
        // exchange donate, then diamonds spent as an exchange deduct. Neither is sent when
        // productId is empty. A fresh Properties is obtained for the second event so the first
        // event's fields do not carry over.
        final String reqSrc = VALUE_REQUEST_SRC_WALLET;

        // add kb coin num
        Properties properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(productId)) {
            WDKBossStat.putKeValueToProperty(properties, "productId", productId);
            trackKBEvent(context, VALUE_CONSUME_FLAG_EXCHANGE_DONATE, adderKBCoinNum, reqSrc, null, properties);
        }

        // reduce diamond coin num
        properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(productId)) {
            WDKBossStat.putKeValueToProperty(properties, "productId", productId);
            trackDiamondEvent(context, VALUE_CONSUME_FLAG_EXCHANGE_DEDUCT, reduceDiamondCoinNum, reqSrc, null, properties);
        }
    }

    // KB exchange ticket in match detail page
    public static void trackExchangeTicketWithKBInMatchDetailPageEvent(Context context, int kbCoinNum, String mid) {
        // Recorded as a KB consume with the ticket subscene from the half-screen match page.
        // Nothing is sent without a match id.
        final String reqSrc = VALUE_REQUEST_SRC_IN_MATCH_HALF_SCREEN;

        Properties properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(mid)) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid);
            trackKBEvent(context, VALUE_CONSUME_FLAG_CONSUME, kbCoinNum, reqSrc, VALUE_SUBSCENE_TYPE_TICKET, properties);
        }
    }

    // KB exchange ticket in wallet
    public static void trackExchangeTicketWithKBInWalletEvent(Context context, int kbCoinNum) {
        // Sent with no extra properties: wallet source, ticket subscene.
        final String reqSrc = VALUE_REQUEST_SRC_WALLET;

        trackKBEvent(context, VALUE_CONSUME_FLAG_CONSUME, kbCoinNum, reqSrc, VALUE_SUBSCENE_TYPE_TICKET, null);
    }

    // guess submit
    public static void trackGuessSubmitEvent(Context context, int kbCoinNum, String mid, final String reqSrc) {
        // Both the source and the match id are required; otherwise nothing is sent.
        if (!TextUtils.isEmpty(reqSrc) && !TextUtils.isEmpty(mid)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid);
            trackKBEvent(context, VALUE_CONSUME_FLAG_CONSUME, kbCoinNum, reqSrc, VALUE_SUBSCENE_TYPE_GUESS, properties);
        }
    }

    // BBS topic posted
    public static void trackTopicKBEvent(Context context, String tid, int awardKbNum) {
        // Unlike the match trackers, an empty tid still sends the event, only without a tid key.
        // In that case properties stays null and a fresh Properties is obtained downstream.
        Properties properties = null;
        if (!TextUtils.isEmpty(tid)) {
            properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "tid", tid);
        }

        trackKBEvent(context, VALUE_CONSUME_FLAG_RECHARGE, awardKbNum, null, VALUE_SUBSCENE_TYPE_BBS, properties);
    }

    // diamond buy
    public static void trackDiamondBuyEvent(Context context, int diamondCoinNum, final String reqSrc) {
        // A diamond purchase is recorded as a recharge with no subscene.
        trackDiamondEvent(context, VALUE_CONSUME_FLAG_RECHARGE, diamondCoinNum, reqSrc, null, null);
    }

    // Diamond exchange ticket in match detail page
    public static void trackExchangeTicketWithDiamondInMatchDetailPageEvent(Context context, int diamondCoinNum, String mid) {
        // Diamond version of the match-page ticket tracker; nothing is sent without a match id.
        final String reqSrc = VALUE_REQUEST_SRC_IN_MATCH_HALF_SCREEN;
        Properties properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(mid)) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid);
            trackDiamondEvent(context, VALUE_CONSUME_FLAG_CONSUME, diamondCoinNum, reqSrc, VALUE_SUBSCENE_TYPE_TICKET, properties);
        }
    }

    // prop buy in live comment
    public static void trackPropBuyInLiveCommentEvent(Context context, final String propId, int propNum, int kbCoinNum, String mid) {
        // The three prop trackers differ only in isFrom: "2" here for the half screen, "3" for
        // full screen and "5" for the fans rank. Each drops the event when mid is empty.
        final String reqSrc = VALUE_REQUEST_SRC_IN_MATCH_HALF_SCREEN;
        Properties properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(mid)) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid);
            trackCommonKBPropConsumeEvent(context, reqSrc, propId, propNum, kbCoinNum, properties);
        }
    }

    // prop buy in full screen live comment
    public static void trackPropBuyInFullScreen(Context context, final String propId, int propNum, int kbCoinNum, String mid) {
        // Full-screen source; otherwise the same as the half-screen prop tracker.
        final String reqSrc = VALUE_REQUEST_SRC_IN_MATCH_FULL_SCREEN;
        Properties properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(mid)) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid);
            trackCommonKBPropConsumeEvent(context, reqSrc, propId, propNum, kbCoinNum, properties);
        }
    }

    // send prop in rank page
    public static void trackKickRankInFansPageEvent(Context context, final String propId, int propNum, int kbCoinNum, String mid) {
        // Fans-rank source; the match id is still required, and the event is dropped without one.
        final String reqSrc = VALUE_REQUEST_SRC_FANS_RANK;
        Properties properties = WDKBossStat.obtainProperty();
        if (!TextUtils.isEmpty(mid)) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", mid);
            trackCommonKBPropConsumeEvent(context, reqSrc, propId, propNum, kbCoinNum, properties);
        }
    }

}
