/*
 * Builds analytics property sets for match pages (schedule, live, post-match, prop gifting and
 * ads) and passes them to WDKBossStat for reporting. Most public methods fill a Properties object
 * from WDKBossStat.obtainProperty with fixed key strings plus caller values. They then call one of
 * WDKBossStat's trackCustomEvent overloads, usually under the "MatchEvent" or "exp_click_event"
 * name; prop-panel reports instead go through trackPropEvent to trackEiEvent. Two shared helpers
 * add common match fields: fillPropertiesFromMatchInfo derives scene, matchId and matchPeriod from
 * a MatchInfo, and appendMatchCommonParams reads live details from a context that implements
 * MatchInfoSupplyListener. The nested PropEventBuilder chains key writes onto one Properties and
 * stamps the login uid in build; the outer class holds no fields.
 */
package com.tencent.qqsports.config.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfo;
import com.tencent.qqsports.servicepojo.match.MatchInfoSupplyListener;
import com.tencent.qqsports.servicepojo.schedule.MatchAdInfo;

import java.util.Properties;

/**
 * 赛事相关上报接口；<br>
 * 统一赛事页上报合并到此处 <br/>
 * 不包含动态流页面，动态流页面上报统一放到@link WDKComponentBossStat<br/>
 */
public class WDKMatchEvent {

    //=====================赛程趴==========================
    public static void trackMatchEventTabHome(Context context, String subPage, MatchInfo matchInfo) {
        // properties stays null when matchInfo is null, so the tabHome event is still sent, just
        // without matchId and matchPeriod.
        Properties properties = null;
        if (matchInfo != null) {
            properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.getMid());
            WDKBossStat.putKeValueToProperty(properties, "matchPeriod", String.valueOf(matchInfo.getMatchPeriod()));
        }
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "tabHome", subPage, properties);
    }

    /**
     * Rank and calendar buttons share the subCompetition group and pass no columnId, so they
     * report with null properties.
     */
    public static void trackMatchEventSubcompetitonRank(Context context) {
        trackMatchEventSubcompetiton(context, "btnRank", null);
    }

    public static void trackMatchEventSubcompetitonCalender(Context context) {
        trackMatchEventSubcompetiton(context, "btnCalender", null);
    }

    /*
    subCompetition
    - btnName
    - columnId
     */
    public static void trackMatchEventSubcompetiton(Context context, String btnName, String columnId) {
        // A property set is created only for a non-empty columnId; a null or "" columnId sends the
        // event with null properties.
        Properties properties = null;
        if (!TextUtils.isEmpty(columnId)) {
            properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "columnId", columnId);
        }
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subCompetition", btnName, properties);
    }

    public static void trackMatchEventAttend(Context context, String subPage, MatchInfo matchInfo) {
        // Reuses trackMatchEventMatchInfo with a null columnId and the fixed button name
        // btnMatchAlarm.
        trackMatchEventMatchInfo(context, subPage, "btnMatchAlarm", matchInfo, null);
    }

    /**
     * @param matchInfo
     * @param teamType 1 -  macth.leftId 2 -  macth.rightId
     */
    public static void trackMatchEventSupportTeam(Context context, MatchInfo matchInfo, int teamType) {
        // fillPropertiesFromMatchInfo creates a set even for a null matchInfo, so properties is
        // non-null here; the team fields are added only when matchInfo exists.
        Properties properties = fillPropertiesFromMatchInfo(null, matchInfo);
        if (matchInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "spt_team_type", String.valueOf(teamType));
            // teamType 1 reports the left team id and 2 the right one; any other value still
            // records spt_team_type but no spt_team_id. For example, teamType 3 yields
            // spt_team_type "3" and nothing else.
            if (teamType == 1) {
                WDKBossStat.putKeValueToProperty(properties, "spt_team_id", matchInfo.getLeftId());
            } else if (teamType == 2) {
                WDKBossStat.putKeValueToProperty(properties, "spt_team_id", matchInfo.getRightId());
            }
        }
        // The group argument is null, so this event is told apart only by the btnLikeTeam button
        // name and the scene the fill helper wrote.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "btnLikeTeam", properties);
    }

    public static void trackMatchRelatedNewsMore(Context context, MatchInfo matchInfo) {
        // The more-news and more-data buttons send only the fill helper's fields, so their scene
        // follows the match state at click time.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "btnMoreNews", fillPropertiesFromMatchInfo(null, matchInfo));
    }

    public static void trackMatchMoreData(Context context, MatchInfo matchInfo) {
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "btnMoreData", fillPropertiesFromMatchInfo(null, matchInfo));
    }

    public static void trackMatchEventMatchInfo(Context context, String subPage, String btnName, MatchInfo matchInfo, String columnId) {
        // Unlike trackMatchEventAd, this creates the set unconditionally and writes columnId
        // without an emptiness check. How a null value is stored depends on
        // WDKBossStat.putKeValueToProperty.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "columnId", columnId);
        if (null != matchInfo) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.getMid());
            WDKBossStat.putKeValueToProperty(properties, "matchPeriod", String.valueOf(matchInfo.getMatchPeriod()));
        }
        WDKBossStat.trackCustomEvent(context, "MatchEvent", subPage, btnName, properties);
    }

    public static void trackMatchEventAd(Context context, String subPage, MatchInfo matchInfo, String columnId) {
        // A null matchInfo leaves properties null, so a given columnId is dropped as well. With a
        // matchInfo present, blank columnId and mid are skipped, but matchPeriod is written.
        Properties properties = null;
        if (matchInfo != null) {
            properties = WDKBossStat.obtainProperty();
            if (!TextUtils.isEmpty(columnId)) {
                WDKBossStat.putKeValueToProperty(properties, "columnId", columnId);
            }
            if (!TextUtils.isEmpty(matchInfo.getMid())) {
                WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.getMid());
            }
            WDKBossStat.putKeValueToProperty(properties, "matchPeriod", String.valueOf(matchInfo.getMatchPeriod()));
        }
        WDKBossStat.trackCustomEvent(context, "MatchEvent", subPage, "cellPromoteUrl", properties);
    }

    /**
     * @param context
     * @param subPage
     * @param matchId
     * @param liveId
     *             matchId- 数据来源
     *             liveId- 跳转的liveId来源
     *             cellEnterLiveId: 进入直播
     */
    public static void trackMatchLiveIdEnter(Context context, String subPage, String matchId, String liveId)
    {
        // Nothing is reported when matchId is null or empty. liveId is written without a check.
        if (!TextUtils.isEmpty(matchId)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
            WDKBossStat.putKeValueToProperty(properties, "liveId", liveId);
            WDKBossStat.trackCustomEvent(context, "MatchEvent", subPage, "cellEnterLiveId", properties);
        }
    }

    /*******************赛程页广告进入事件上报*************************/

    /**
     *
     * @param context
     * @param matchId 比赛id
     * @param matchAdInfo
     */
    public static void trackMatchScheduleAdExp(Context context, String matchId,MatchAdInfo matchAdInfo)
    {
        // The exposure and click reports for the schedule ad differ only in the method value,
        // "exp" or "click". Both need a non-empty matchId, tag the link as cell_textlink and take
        // scene from the ad's jump data.
        if (!TextUtils.isEmpty(matchId)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "method", "exp");
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
            WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_textlink");
            WDKBossStat.putKeValueToProperty(properties, "scene", getAdJumpValue(matchAdInfo));
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }
    }

    /**
     *
     * @param context
     * @param matchId
     * @param matchAdInfo
     */
    public static void trackMatchScheduleAdClick(Context context, String matchId,MatchAdInfo matchAdInfo)
    {
        // Same shape as trackMatchScheduleAdExp, with method "click"; both pass true in the
        // boolean slot of trackCustomEvent.
        if (!TextUtils.isEmpty(matchId)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "method", "click");
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
            WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_textlink");
            WDKBossStat.putKeValueToProperty(properties, "scene", getAdJumpValue(matchAdInfo));
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }
    }

    private static String getAdJumpValue(MatchAdInfo matchAdInfo)
    {
        // Returns the jump data's toString text, or null when either the ad or its jumpData is
        // absent.
        if (matchAdInfo!=null && matchAdInfo.jumpData != null) {
            return matchAdInfo.jumpData.toString();
        }
        return null;
    }

///////////////////////////////////争议 开始//////////////////////////////////////////

    /*
    subCalendar
    - btnName
    - columnId
     */
    public static void trackMatchEventSubCalendar(Context context, String columnId) {
        // This uses a plain null check, not TextUtils.isEmpty, so an empty columnId still creates
        // a set and is written, unlike in trackMatchEventSubcompetiton.
        Properties properties = null;
        if (columnId != null) {
            properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "columnId", columnId);
        }
        // Group and button are fixed to subCalendar and tabRank; only columnId varies.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subCalendar", "tabRank", properties);
    }
 /*
 subMatchING （直播页）  道具
 */

    /**
     * 页面道具弹幕入口点击上报
     *
     * @param context
     */
    public static void trackPropListCommentbarEntrance(Context context) {
        // The three prop entry reports go through trackMatchEvent with no properties, so they
        // carry only the subMatchING group and a button name.
        trackMatchEvent(context, "subMatchING", "btnProp");
    }

    /**
     * 页面道具弹层展现上报
     *
     * @param context
     */
    public static void trackPropListShow(Context context) {
        trackMatchEvent(context, "subMatchING", "PropListLayer");
    }

    /**
     * 页面道具信息入口点击上报
     *
     * @param context
     */
    public static void trackPropListMsgEntrance(Context context) {
        trackMatchEvent(context, "subMatchING", "btnPropMsg");
    }

    /**
     * 聊天室切换频道按钮点击上报
     *
     * @param context
     */
    public static void trackChatRoomSwitchBtnClick(Context context, String matchId) {
        // matchId is written unchecked; UserAction marks the event as a click.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "UserAction", "click");
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subMatchING", "btnSwitchRoom", properties);
    }

    /**
     * 频道红点列表点击上报
     *
     * @param context
     * @param matchId
     * @param permit  是否有聊天权限
     */
    public static void trackChatRoomSelectClick(Context context, String roomId, String matchId, boolean permit) {
        // Skipped when roomId is empty. permit is encoded as "1" when chat is allowed and "0"
        // otherwise.
        if (!TextUtils.isEmpty(roomId)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "roomVid", roomId);
            WDKBossStat.putKeValueToProperty(properties, "UserAction", "click");
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
            WDKBossStat.putKeValueToProperty(properties, "permit", permit ? "1" : "0");
            WDKBossStat.trackCustomEvent(context, "MatchEvent", "subMatchING", "btnSelectRoom", properties);
        }
    }

    /**
     * 聊天室输入框道具按钮点击上报
     *
     * @param context
     */
    public static void trackPropClick(Context context) {
        // Each prop-panel report starts from a fresh set, because trackPropEvent writes into the
        // set it is given and documents that it must be non-null.
        trackPropEvent(context, WDKBossStat.obtainProperty(), "btn_gift_entrance", "click");
    }

    /**
     * 道具赠送面板tab点击上报
     *
     * @param context
     */
    public static void trackPropTabClick(Context context, String propName) {
        // An empty propName returns early, so no tab click is reported.
        if (TextUtils.isEmpty(propName)) {
            return;
        }
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "name", propName);
        trackPropEvent(context, properties, "cell_gift_tab", "click");
    }

    /**
     * 道具赠送面板背包按钮点击上报
     *
     * @param context
     */
    public static void trackPropBagClick(Context context) {
        trackPropEvent(context, WDKBossStat.obtainProperty(), "btn_gift_backpack", "click");
    }

    /**
     * 道具赠送面板banner点击上报
     *
     * @param context
     */
    public static void trackPropBannerClick(Context context, String bannerUrl) {
        Properties properties = WDKBossStat.obtainProperty();
        // bannerUrl is stored under the icon key.
        WDKBossStat.putKeValueToProperty(properties, "icon", bannerUrl);
        trackPropEvent(context, properties, "btn_gift_banner", "click");
    }

    /**
     * 道具赠送面板关闭按钮点击上报
     *
     * @param context
     */
    public static void trackPropCloseClick(Context context) {
        trackPropEvent(context, WDKBossStat.obtainProperty(), "cell_gift_close", "click");
    }

    /**
     * 道具赠送面板item展现上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     */
    public static void trackPropItemExp(Context context, String propId, boolean isVip, int index) {
        // Item exposure and click share one property shape: propid, propviptype and num, where num
        // holds the item's index.
        Properties properties = assemblePropProperty(propId, isVip, index);
        trackPropEvent(context, properties, "cell_gift", "exp");
    }

    /**
     * 道具赠送面板item点击上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     */
    public static void trackPropItemClick(Context context, String propId, boolean isVip, int index) {
        Properties properties = assemblePropProperty(propId, isVip, index);
        trackPropEvent(context, properties, "cell_gift", "click");
    }

    /**
     * 道具赠送面板+号点击上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     * @param bagNum
     * @param maxNum
     */
    public static void trackPropNumAddClick(Context context, String propId, boolean isVip, int index, int bagNum, int maxNum) {
        // The five-argument assembler writes bagNum under price and maxNum under numPerBag.
        Properties properties = assemblePropProperty(propId, isVip, index, bagNum, maxNum);
        trackPropEvent(context, properties, "btn_gift_add", "click");
    }

    /**
     * 道具赠送面板-号点击上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     * @param bagNum
     * @param maxNum
     */
    public static void trackPropNumSubtractClick(Context context, String propId, boolean isVip, int index, int bagNum, int maxNum) {
        Properties properties = assemblePropProperty(propId, isVip, index, bagNum, maxNum);
        trackPropEvent(context, properties, "btn_gift_minus", "click");
    }

    /**
     * 道具赠送面板购买按钮展现上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     * @param price
     * @param maxNum
     */
    public static void trackPropBuyExp(Context context, String propId, boolean isVip, int index, int price, int maxNum) {
        // For buy events the price argument fills the assembler's fourth slot, so it is stored
        // under the price key, next to maxNum under numPerBag.
        Properties properties = assemblePropProperty(propId, isVip, index, price, maxNum);
        trackPropEvent(context, properties, "btn_gift_buy", "exp");
    }

    /**
     * 道具赠送面板购买按钮点击上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     * @param price
     * @param maxNum
     */
    public static void trackPropBuyClick(Context context, String propId, boolean isVip, int index, int price, int maxNum) {
        Properties properties = assemblePropProperty(propId, isVip, index, price, maxNum);
        trackPropEvent(context, properties, "btn_gift_buy", "click");
    }

    /**
     * 道具赠送面板赠送按钮展现上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     */
    public static void trackPropSendExp(Context context, String propId, boolean isVip, int index) {
        Properties properties = assemblePropProperty(propId, isVip, index);
        trackPropEvent(context, properties, "btn_gift_send", "exp");
    }

    /**
     * 道具赠送面板赠送按钮点击上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     */
    public static void trackPropSendClick(Context context, String propId, boolean isVip, int index) {
        Properties properties = assemblePropProperty(propId, isVip, index);
        trackPropEvent(context, properties, "btn_gift_send", "click");
    }

    /**
     * 道具赠送面板赠送按钮连续点击上报
     *
     * @param context
     * @param propId
     * @param isVip   是否是vip
     * @param index
     */
    public static void trackPropSendPress(Context context, String propId, boolean isVip, int index) {
        Properties properties = assemblePropProperty(propId, isVip, index);
        // The send button reports three methods on one target: exp, click and press, the last for
        // repeated clicks.
        trackPropEvent(context, properties, "btn_gift_send", "press");
    }

    /**
     * 组装道具相关的数据
     *
     * @param propId
     * @param isVip
     * @param index
     * @return
     */
    private static Properties assemblePropProperty(String propId, boolean isVip, int index) {
        // propviptype encodes isVip as "1" for VIP and "2" otherwise, and index is sent as num.
        // For example, isVip false with index 3 gives propviptype "2" and num "3".
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "propid", propId);
        WDKBossStat.putKeValueToProperty(properties, "propviptype", isVip ? "1" : "2");
        WDKBossStat.putKeValueToProperty(properties, "num", String.valueOf(index));
        return properties;
    }

    /**
     * 组装道具相关的数据
     *
     * @param propId
     * @param isVip
     * @param index
     * @param bagNum
     * @param maxNum
     * @return
     */
    private static Properties assemblePropProperty(String propId, boolean isVip, int index, int bagNum, int maxNum) {
        // Builds on the three-argument overload and then adds two keys: the fourth int goes under
        // price and the fifth under numPerBag.
        Properties properties = assemblePropProperty(propId, isVip, index);
        WDKBossStat.putKeValueToProperty(properties, "price", String.valueOf(bagNum));
        WDKBossStat.putKeValueToProperty(properties, "numPerBag", String.valueOf(maxNum));
        return properties;
    }

    /**
     * 直播评论广告展现上报
     *
     * @param context
     * @param matchId
     */
    public static void onLiveCommentAdPV(Context context, String matchId) {
        // Exposure and click of the live-comment goods ad differ only in the button name,
        // goodsView or goodsClick, under the subLiveComment group.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subLiveComment", "goodsView", properties);
    }

    /**
     * 直播评论广告点击上报
     *
     * @param context
     * @param matchId
     */
    public static void onLiveCommentAdClick(Context context, String matchId) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subLiveComment", "goodsClick", properties);
    }


 /*
 subMatchING 竞猜
 */

    /**
     * 赛后竞猜更多按钮点击
     *
     * @param context
     * @param matchId
     * @param btnRankName 排行榜类型
     */
    public static void clickAfterMatchGuessMoreBtnEvent(Context context, String matchId,
                                                        String btnRankName) {

        // btnRankName is used as the button name itself, so the caller decides which rank target
        // is reported under subAfterMatch.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);

        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subAfterMatch", btnRankName, properties);
    }

    /*
    clickGuessCheckBtnEvent btnClockin 签到点击
     */
    public static void clickGuessCheckBtnEvent(Context context, String guessId) {
        Properties properties = WDKBossStat.obtainProperty();
        // The guessId argument is stored under the matchId key.
        WDKBossStat.putKeValueToProperty(properties, "matchId", guessId);

        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subMatchING", "btnClockin", properties);
    }

    /**
     * 竞猜卡片第一次展现上报
     *
     * @param context
     * @param matchId
     */
    public static void clickMyGuessCardEvent(Context context, String matchId) {
        // Reports cellMyClockin in the subMatchING group with the given matchId.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);

        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subMatchING", "cellMyClockin", properties);
    }

    /**
     * 赛后竞猜排行榜点击上报
     *
     * @param context
     * @param jumpData
     */
    public static void clickGuessRankEvent(Context context, AppJumpParam jumpData) {
        Properties properties = WDKBossStat.obtainProperty();
        // AppJumpParam.putJumpParamToProperty copies the jump parameters into the set. The button
        // name is null, so the event is identified by the subAfterMatch group plus those
        // parameters.
        AppJumpParam.putJumpParamToProperty(jumpData, properties);

        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subAfterMatch", null, properties);
    }
///////////////////////////////////争议 结束//////////////////////////////////////////

    /**
     * 开赛播报 - 分组赛程图曝光
     *
     * @param context
     * @param leftId   淘汰赛左id
     * @param rightId  淘汰赛右id
     * @param columnId 频道id
     */
    public static void trackRoundMapPageViewEvent(Context context, String leftId, String rightId, String columnId) {
        // columnId, rightId and leftId are written unchecked and reported as Playoff /
        // playOffPopup.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "columnId", columnId);
        WDKBossStat.putKeValueToProperty(properties, "rightId", rightId);
        WDKBossStat.putKeValueToProperty(properties, "leftId", leftId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "Playoff", "playOffPopup", properties);
    }

    /**
     * 开赛播报 - 分组赛程图单个场次点击
     *
     * @param context
     * @param matchId
     */
    public static void trackRoundMapMatchClickEvent(Context context, String matchId) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "Playoff", "matchClick", properties);
    }

    /**
     * 赛后直播 - 视频广告点击
     */
    public static void trackBtnVideoAdClick(Context context) {
        // Passes a null key and value as the extra pair, so the event depends on the group, button
        // and UserAction only.
        trackUserActionClick(context, "subAfterMatch", "btnVideoad", null, null);
    }

    /**
     * 直播 - 信号源点击
     *
     * @param sourceName 信号源名称
     */
    public static void trackBtnSignalSourceClick(Context context, String theme, String sourceName) {
        // The group is the caller's theme rather than a fixed page, so one signal-source button
        // can report from several scenes.
        trackUserActionClick(context, theme, "btnSignalSource", "sourcename", sourceName);
    }

    /**
     * 赛中直播 - 直接进入信号源点击
     *
     * @param context
     * @param sourceName
     */
    public static void trackBtnDirectSourceClick(Context context, String sourceName) {
        // Same button-source report fixed to subMatchING and button btnDirectSource, with the
        // source name under sourcename.
        trackUserActionClick(context, "subMatchING", "btnDirectSource", "sourcename", sourceName);
    }

    /**
     * 赛后直播 - 视频源点击
     *
     * @param context
     * @param sourceName
     */
    public static void trackBtnVideoCpClick(Context context, String sourceName) {
        // The post-match video source uses the key cpname rather than sourcename for the same kind
        // of value.
        trackUserActionClick(context, "subAfterMatch", "btnVideocp", "cpname", sourceName);
    }

    /**
     * 赛程页面事件上报，带click
     *
     * @param context
     * @param pageName 页面名称
     * @param targetCode 封装的目标值标识
     * @param targetTabName 附加参数的key
     * @param extra 附加参数的值
     */
    public static void trackUserActionClick(Context context, String pageName, String targetCode,
                                            String targetTabName, String extra) {
        // The click and view helpers differ only in the UserAction value. The extra key is
        // caller-chosen, which lets wrappers such as trackPropBlockBtn send matchId as that key.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "UserAction", "click");
        WDKBossStat.putKeValueToProperty(properties, targetTabName, extra);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", pageName, targetCode, properties);
    }

    /**
     * 赛程页面事件上报，带view
     *
     * @param context
     * @param pageName
     * @param targetCode
     * @param targetTabName 附加参数的key
     * @param extra 附加参数的值
     */
    public static void trackUserActionView(Context context, String pageName, String targetCode,
                                           String targetTabName, String extra) {
        // View counterpart of trackUserActionClick, used by the shield-magic bubble and icon
        // exposures below.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "UserAction", "view");
        WDKBossStat.putKeValueToProperty(properties, targetTabName, extra);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", pageName, targetCode, properties);
    }

    /**
     * 开启或关闭屏蔽道具
     *
     * @param context
     * @param isShut  是否屏蔽道具
     * @param matchId
     */
    public static void trackPropBlockBtn(Context context, boolean isShut, String matchId) {
        // isShut true reports btnShutShiledMagic and false reports btnOpenShiledMagic, both with
        // matchId.
        String targetBtnName = isShut ? "btnShutShiledMagic" : "btnOpenShiledMagic";
        trackUserActionClick(context, "subMatchING", targetBtnName, "matchId", matchId);
    }

    /**
     * 竖屏输入框点击
     *
     * @param context
     * @param matchId
     */
    public static void trackPortraitInputBoxClick(Context context, String matchId) {
        // The portrait and landscape input-box and emoji reports differ only in their button
        // names; each sends matchId as the extra pair.
        trackUserActionClick(context, "subMatchING", "btnPortraitInputBox", "matchId", matchId);
    }

    /**
     * 横屏输入框点击
     *
     * @param context
     * @param matchId
     */
    public static void trackLandscapeInputBoxClick(Context context, String matchId) {
        trackUserActionClick(context, "subMatchING", "btnLandscapeInputBox", "matchId", matchId);
    }

    /**
     * 竖屏表情点击
     *
     * @param context
     * @param matchId
     */
    public static void trackPortraitEmojiClick(Context context, String matchId) {
        trackUserActionClick(context, "subMatchING", "btnPortraitExpression", "matchId", matchId);
    }

    /**
     * 横屏表情点击
     *
     * @param context
     * @param matchId
     */
    public static void trackLandscapeEmojiClick(Context context, String matchId) {
        trackUserActionClick(context, "subMatchING", "btnLandscapeExpression", "matchId", matchId);
    }

    /**
     * 道具模块事件上报
     *
     * @param context
     * @param propProperties 不可为空
     * @param target 封装的目标值标识
     * @param method click:点击，exp：曝光
     */
    private static void trackPropEvent(Context context, Properties propProperties, String target, String method) {
        //target：封装的目标值标识
        WDKBossStat.putKeValueToProperty(propProperties, "target", target);
        //pageName: match_onmatch_detail_discuss  直播页
        WDKBossStat.putKeValueToProperty(propProperties, "pageName", "match_onmatch_detail_discuss");
        // Match fields are added only when the context supplies match info. trackEiEvent then
        // sends under "live" with method as the action. The set is changed in place, so the
        // caller's object carries target and pageName afterwards.
        appendMatchCommonParams(context, propProperties);
        WDKBossStat.trackEiEvent(context, "live", method, propProperties);
    }

    /**
     * 道具引导气泡点击上报（top3）
     *
     * @param context
     * @param matchId
     * @param source top3和道具tab对应的id
     */
    public static void trackPropBubbleClick(Context context, String matchId, String source) {
        // The top3 guide bubble click and view reports share the btnTMGuideBubble button and
        // differ only in UserAction.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "UserAction", "click");
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.putKeValueToProperty(properties, "source", source);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subMatchING", "btnTMGuideBubble", properties);
    }

    /**
     * 道具引导气泡展现上报（top3）
     *
     * @param context
     * @param matchId
     * @param source top3和道具tab对应的id
     */
    public static void trackPropBubbleView(Context context, String matchId, String source) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "UserAction", "view");
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.putKeValueToProperty(properties, "source", source);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subMatchING", "btnTMGuideBubble", properties);
    }

    /**
     * The shield-magic bubble and icon use the generic click/view helpers with matchId as the
     * extra key.
     */
    public static void trackPropBlockBubbleClick(Context context, String matchId) {
        trackUserActionClick(context, "subMatchING", "btnSMGuideBubble", "matchId", matchId);
    }

    public static void trackPropBlockBubbleView(Context context, String matchId) {
        trackUserActionView(context, "subMatchING", "btnSMGuideBubble", "matchId", matchId);
    }

    public static void trackPropBlockIconView(Context context, String matchId) {
        trackUserActionView(context, "subMatchING", "btnShieldMagic", "matchId", matchId);
    }

    /**
     * 赛中直播页 - 【广告icon】曝光事件名 + 事件参数
     * @param context
     * @param pagesName
     */
    public static void trackMatchAdIconView(Context context, String pagesName)
    {
        // Skipped when pagesName is empty. This exposure report does not call
        // appendMatchCommonParams, while the click and close variants below do.
        if (!TextUtils.isEmpty(pagesName)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
            WDKBossStat.putKeValueToProperty(properties, "target", "pic_tag");
            WDKBossStat.putKeValueToProperty(properties, "method", "exp");
            WDKBossStat.putKeValueToProperty(properties, "pageName", pagesName);
            // Passes false in the boolean slot, whereas the ad-icon click and close reports pass
            // true.
            WDKBossStat.trackCustomEvent(context, "exp_click_event", false, properties);
        }

    }

    /**
     * 赛中直播页 - 【广告icon】点击事件 + 事件参数
     * @param context
     * @param pagesName
     */
    public static void trackMatchAdIconClick(Context context, String pagesName)
    {
        // Differs from the exposure report in method "click", the appended match fields and true
        // in the boolean slot.
        if (!TextUtils.isEmpty(pagesName)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
            WDKBossStat.putKeValueToProperty(properties, "target", "pic_tag");
            WDKBossStat.putKeValueToProperty(properties, "method", "click");
            WDKBossStat.putKeValueToProperty(properties, "pageName", pagesName);
            appendMatchCommonParams(context, properties);
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }

    }

    /**
     * 赛中直播页 - 【广告icon】关闭事件 + 事件参数
     * @param context
     * @param pagesName
     */
    public static void trackMatchAdIconClose(Context context, String pagesName)
    {
        if (!TextUtils.isEmpty(pagesName)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
            // The close report differs from the click report only in its target, pic_tag_close.
            WDKBossStat.putKeValueToProperty(properties, "target", "pic_tag_close");
            WDKBossStat.putKeValueToProperty(properties, "method", "click");
            WDKBossStat.putKeValueToProperty(properties, "pageName", pagesName);
            appendMatchCommonParams(context, properties);
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }

    }

    /***************赛中直播页-跑道banner广告************************/
    public static void trackLiveCommentBannerView(Context context, String url, String title)
    {
        // The banner exposure and click share every field except method and the boolean argument.
        // url and title are written unchecked.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_banner");
        WDKBossStat.putKeValueToProperty(properties, "method", "exp");
        WDKBossStat.putKeValueToProperty(properties, "pageName", "match_onmatch_detail_discuss");
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_banner_top");
        WDKBossStat.putKeValueToProperty(properties, "url", url);
        WDKBossStat.putKeValueToProperty(properties, "title", title);
        appendMatchCommonParams(context, properties);

        WDKBossStat.trackCustomEvent(context, "exp_click_event", false, properties);
    }

    public static void trackLiveCommentBannerClick(Context context, String url, String title)
    {
        // Same fields as trackLiveCommentBannerView, with method "click" and true in the boolean
        // slot.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_banner");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.putKeValueToProperty(properties, "pageName", "match_onmatch_detail_discuss");
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_banner_top");
        WDKBossStat.putKeValueToProperty(properties, "url", url);
        WDKBossStat.putKeValueToProperty(properties, "title", title);
        appendMatchCommonParams(context, properties);

        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }

    public static void trackLiveCommentBannerClose(Context context)
    {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        // The close report has its own target, cell_banner_close, and carries no url or title.
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_banner_close");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.putKeValueToProperty(properties, "pageName", "match_onmatch_detail_discuss");
        appendMatchCommonParams(context, properties);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }

    //==========================赛中直播页 - 滚屏消息上报=====================/
    public static void trackLiveCommentNotifyView(Context context)
    {
        // The rolling live message reports mirror the banner ones with target cell_livemsg:
        // exposure passes false, click and close pass true.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_livemsg");
        WDKBossStat.putKeValueToProperty(properties, "method", "exp");
        WDKBossStat.putKeValueToProperty(properties, "pageName", "match_onmatch_detail_discuss");
        appendMatchCommonParams(context, properties);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", false, properties);
    }

    public static void trackLiveCommentNotifyClick(Context context)
    {
        // Click counterpart of trackLiveCommentNotifyView, with method "click" and true in the
        // boolean slot.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_livemsg");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.putKeValueToProperty(properties, "pageName", "match_onmatch_detail_discuss");
        appendMatchCommonParams(context, properties);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }

    /**
     * 直播页面上报时，添加统一参数
     */
    public static void appendMatchCommonParams(Context context, Properties properties)
    {
        // The context itself must implement MatchInfoSupplyListener; any other context, or a null
        // set, leaves the properties unchanged. Nothing is added when getMatchDetailInfo returns
        // null.
        if (context instanceof MatchInfoSupplyListener && properties != null) {
            MatchDetailInfo matchDetailInfo = ((MatchInfoSupplyListener)context).getMatchDetailInfo();
            if (matchDetailInfo != null) {
                //matchId & period & isPay & fullscreen
                WDKBossStat.putKeValueToProperty(properties, "matchId", matchDetailInfo.getMid());
                WDKBossStat.putKeValueToProperty(properties, "isPay", matchDetailInfo.isPay() ? "1" : "0");
                // fullscreen is "1" in landscape and "2" otherwise, matching the values documented
                // at getAnchorProperties. Orientation is read from SystemUtil at call time.
                WDKBossStat.putKeValueToProperty(properties, "fullscreen", (!SystemUtil.isLandscapeOrientation()) ? "2" : "1");
                // period comes from getLivePeriod of the detail info, not from a MatchInfo.
                WDKBossStat.putKeValueToProperty(properties, "period", String.valueOf(matchDetailInfo.getLivePeriod()));
            }
        }
    }

    public static void trackLiveCommentNotifyClose(Context context)
    {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        // Close report for the rolling message, with target cell_livemsg_close.
        WDKBossStat.putKeValueToProperty(properties, "target", "cell_livemsg_close");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.putKeValueToProperty(properties, "pageName", "match_onmatch_detail_discuss");
        appendMatchCommonParams(context, properties);
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //////////////赛程页-基础属性，支持传入null，内部自动创建properties对象/////////////////
    ///////////////////////////////////////////////////////////////////////////////
    public static Properties fillPropertiesFromMatchInfo(Properties properties, MatchInfo matchInfo) {
        // A null set is replaced by a new one. A non-null set is filled in place and the same
        // object is returned, so callers such as trackMatchVideoClick can ignore the return value.
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        if (matchInfo != null) {
            // Scene choice: a pre-start or cancelled match gives subBeforeMatch, else an ongoing
            // score gives subMatchING, else subAfterMatch. For example, a finished match fails
            // both checks and gets subAfterMatch.
            if (matchInfo.isMatchPreStart() || matchInfo.isMatchCancel()) {
                WDKBossStat.putKeValueToProperty(properties, "scene","subBeforeMatch");
            }else if (matchInfo.isMatchScoreOnGoing()) {
                WDKBossStat.putKeValueToProperty(properties, "scene","subMatchING");
            }else {
                WDKBossStat.putKeValueToProperty(properties, "scene","subAfterMatch");
            }
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.getMid());
            // matchPeriod here comes from getLivePeriod, whereas trackMatchEventTabHome and
            // trackMatchEventMatchInfo use getMatchPeriod.
            WDKBossStat.putKeValueToProperty(properties, "matchPeriod", String.valueOf(matchInfo.getLivePeriod()));
        }
        return properties;
    }


    /////////////////以上为赛程页上报//////////////////////

    //////////////////以下为其他页面使用////////////////////

    /**
     * 画中画活动对话框事件统计
     *
     * 弹框展现，点击，以及画中画活动点击
     */
    public static void trackLiveBgPlayDialogEvent(String btnName, String method, String title) {
        // There is no context parameter, so the report goes through the application context from
        // CApplication.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName); //btnBackGoLive | pic_ad
        //pageName: page_background_live
        WDKBossStat.putKeValueToProperty(properties, "PagesName", "page_background_live");
        WDKBossStat.putKeValueToProperty(properties, "method", method); //click | exp
        WDKBossStat.putKeValueToProperty(properties, "title", title);
        WDKBossStat.trackCustomEvent(CApplication.getAppContext(), "exp_click_event", true, properties);
    }

    public static void trackAttendEvent(Context context, String pageName) {
        // The follow click is reported as cell_follow with the caller's page name.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_follow");
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
    }

    /**
     * 获取主播的Property
     *
     * @param matchId    比赛Id
     * @param fullscreen 是否为全屏 1 :全屏  2： 非全屏,  0: 其他(播放前后按钮)
     * @return Properties
     */
    public static Properties getAnchorProperties(String matchId, String fullscreen) {
        // The default builder constructor starts from new Properties rather than obtainProperty,
        // and build adds uid last.
        return new PropEventBuilder().matchId(matchId).fullscreen(fullscreen).build();
    }

    /**
     * 获取主播的Property
     *
     * @param matchId    比赛Id
     * @param fullscreen 是否为全屏
     * @param targetCode 唯一标识
     * @param tabName    点击的TAB的名称
     * @return Properties
     */
    public static Properties getAnchorProperties(String matchId, String fullscreen, String targetCode, String tabName) {
        // targetCode is stored under uid_interaction and tabName under tabName, before build adds
        // uid.
        return new PropEventBuilder().matchId(matchId).fullscreen(fullscreen).targetCode(targetCode).tabName(tabName).build();
    }

    /**
     * 获取道具相关的属性
     *
     * @param properties
     * @param propId
     * @param num
     * @param price
     * @return
     */
    public static Properties getAnchorProperties(Properties properties, String propId, String num, String price) {
        // Wraps the caller's properties, so that same object is changed and returned. num goes to
        // propInfo's second parameter, which is stored under propviptype.
        return new PropEventBuilder(properties).propInfo(propId, num, price).build();
    }

    /**
     * 赛程列表抽奖条目事件上报，matchId为空时不上报
     */
    public static void trackMatchLotteryItemEvent(Context context, String method, String pagesName, String matchId,
                                                  String locations, String subLocations) {
        // Nothing is reported for an empty matchId. module is fixed to match_list, and the other
        // values are written unchecked.
        if (!TextUtils.isEmpty(matchId)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "method", method);
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
            WDKBossStat.putKeValueToProperty(properties, "PagesName", pagesName);
            WDKBossStat.putKeValueToProperty(properties, "locations", locations);
            WDKBossStat.putKeValueToProperty(properties, "module", "match_list");
            WDKBossStat.putKeValueToProperty(properties, "sublocations", subLocations);
            WDKBossStat.trackCustomEvent(context, "exp_click_event", true, properties);
        }
    }

    /**
     * Fluent writer over one Properties: each setter writes its keys and returns this, and build
     * adds uid and returns the same instance the builder wrote to. Calling build twice writes uid
     * again on that object.
     */
    public static class PropEventBuilder {

        /**
         * Shared with the caller when passed to the constructor, so writes are visible through the
         * caller's reference.
         */
        private Properties properties;

        PropEventBuilder() {
            this.properties = new Properties();
        }

        /**
         * The argument is stored as given with no null check, and every later setter writes into
         * it.
         */
        PropEventBuilder(Properties properties) {
            this.properties = properties;
        }

        public PropEventBuilder tabName(String tabName) {
            WDKBossStat.putKeValueToProperty(properties, "tabName", tabName);
            return this;
        }

        public PropEventBuilder matchId(String matchId) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
            return this;
        }

        public PropEventBuilder fullscreen(String fullscreen) {
            WDKBossStat.putKeValueToProperty(properties, "fullscreen", fullscreen);
            return this;
        }

        public PropEventBuilder targetCode(String targetCode) {
            // The target code is stored under uid_interaction, not under a targetCode key.
            WDKBossStat.putKeValueToProperty(properties, "uid_interaction", targetCode);
            return this;
        }

        PropEventBuilder propInfo(String propId, String propViptype, String price) {
            // Three keys are written as given; the caller decides which values fill them.
            WDKBossStat.putKeValueToProperty(properties, "propid", propId);
            WDKBossStat.putKeValueToProperty(properties, "propviptype", propViptype);
            WDKBossStat.putKeValueToProperty(properties, "price", price);
            return this;
        }


        public Properties build() {
            // The uid is read from LoginModuleMgr at build time, so it reflects the login state
            // when build runs.
            WDKBossStat.putKeValueToProperty(properties, "uid", LoginModuleMgr.getUid());
            return properties;
        }
    }

    /**
     * 赛事直播页打点统计
     *
     * @param context
     * @param btnName    按钮名称
     * @param matchInfo  比赛详情
     */
    public static void trackMatchInfoEvent(Context context, MatchInfo matchInfo, String btnName) {
        // Generic match button report: group null, with the fill helper's scene, matchId and
        // matchPeriod.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, btnName, fillPropertiesFromMatchInfo(null, matchInfo));
    }

    /**
     * 赛中直播页相关新闻
     * @param context
     * @param matchInfo 赛事信息
     * @param newsId 相关新闻ID
     */
    public static void trackMatchRelatedCellNews(Context context, MatchInfo matchInfo, String newsId) {
        Properties properties = fillPropertiesFromMatchInfo(null, matchInfo);
        // newsId is added after the fill helper's fields, in the same set.
        WDKBossStat.putKeValueToProperty(properties, "newsId", newsId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "cellNews", properties);
    }

    public static void trackRelatedBbsPostClickEvent(Context context, MatchInfo matchInfo, String postId) {
        Properties properties = fillPropertiesFromMatchInfo(null, matchInfo);
        // postId is stored under tid. The group here is null, while the topic and reply variants
        // below use subAfterMatch.
        WDKBossStat.putKeValueToProperty(properties, "tid", postId);
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "cellPost", properties);
    }

    /**
     * 赛后相关话题点击上报
     *
     * @param context
     * @param matchInfo
     * @param postId
     */
    public static void trackRelatedBbsTopicClickEvent(Context context, MatchInfo matchInfo, String postId) {
        Properties properties = fillPropertiesFromMatchInfo(null, matchInfo);
        WDKBossStat.putKeValueToProperty(properties, "tid", postId);
        // Same fields as the post click, with group subAfterMatch and button cellTopic.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subAfterMatch", "cellTopic", properties);
    }

    /**
     * 赛后相关帖子回复上报
     *
     * @param context
     * @param matchInfo
     * @param postId
     */
    public static void trackRelatedBbsReplyPostEvent(Context context, MatchInfo matchInfo, String postId) {
        Properties properties = fillPropertiesFromMatchInfo(null, matchInfo);
        WDKBossStat.putKeValueToProperty(properties, "tid", postId);
        // Same fields again, with group subAfterMatch and button ReplyPosts.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", "subAfterMatch", "ReplyPosts", properties);
    }

    /**
     * 赛程页 - 赛前列表展开竞猜上报
     *
     * @param context
     * @param matchInfo
     */
    public static void trackMatchEventBet(Context context, MatchInfo matchInfo) {
        // A null matchInfo sends cellBet with null properties, unlike trackMatchEventSupportTeam,
        // which creates a set in that case too.
        Properties properties = null;
        if (matchInfo != null) {
            properties = fillPropertiesFromMatchInfo(null, matchInfo);
            // matchId and matchPeriod are written again after the fill helper. matchPeriod is
            // first set from getLivePeriod there and then from getMatchPeriod here, so the order
            // of these writes decides what is sent.
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.getMid());
            WDKBossStat.putKeValueToProperty(properties, "matchPeriod", String.valueOf(matchInfo.getMatchPeriod()));
        }
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "cellBet", properties);
    }

    /**
     * 直播页列表中视频点击上报(vid)
     * @param context
     * @param btnId
     * @param matchInfo
     * @param vid
     */
    public static void trackMatchVideoClick(Context context, String btnId, MatchInfo matchInfo, String vid) {
        // Nothing is reported for an empty vid. vid is put first and the fill helper then adds
        // match fields into the same object.
        if (!TextUtils.isEmpty(vid)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "vid", vid);
            if (matchInfo != null) {
                fillPropertiesFromMatchInfo(properties, matchInfo);
            }
            WDKBossStat.trackCustomEvent(context, "MatchEvent", null, btnId, properties);
        }
    }

    /**
     *直播页点击信号源icon打点
     *@param matchInfo
     */
    public static void trackMatchSignalSource(Context context, MatchInfo matchInfo) {
        // Reads the mid field directly rather than getMid(). matchId is written before the fill
        // helper writes it again from getMid().
        if (matchInfo != null && !TextUtils.isEmpty(matchInfo.mid)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.mid);
            fillPropertiesFromMatchInfo(properties, matchInfo);
            WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "btnSignalSource", properties);
        }
    }

    /**
     *直播页信号源列表点击打点
     * @param matchInfo
     */
    public static void trackMatchCellSignal(Context context, MatchInfo matchInfo, String sourceName) {
        if (matchInfo != null && !TextUtils.isEmpty(matchInfo.mid)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "matchId", matchInfo.mid);
            // sourceName is stored under SignalTitle. The set also gets matchId and the fill
            // helper's fields.
            WDKBossStat.putKeValueToProperty(properties, "SignalTitle", sourceName);
            fillPropertiesFromMatchInfo(properties, matchInfo);
            WDKBossStat.trackCustomEvent(context, "MatchEvent", null, "cellSignal", properties);
        }
    }


    /**
     *
     * @param url 比赛预测 cellGuessNews
     */
    public static void trackMatchGuessNews(Context context, String url) {
        // Nothing is reported for an empty url; otherwise the url is sent as cellGuessNews under
        // subBeforeMatch.
        if (!TextUtils.isEmpty(url)) {
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "url", url);
            WDKBossStat.trackCustomEvent(context, "MatchEvent", "subBeforeMatch", "cellGuessNews", properties);
        }
    }

    /**
     * MatchEvent
     * @param context
     * @param grp 各个场景
     * @param btnName
     */
    public static void trackMatchEvent(Context context, String grp, String btnName) {
        // Sends a MatchEvent with only the group and button name; no properties are attached.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", grp, btnName, null);
    }


    public static void trackMatchEvent(Context context, MatchInfo matchInfo, String btnName) {
        // The MatchInfo overload leaves the group null. The fill helper still supplies a set when
        // matchInfo is null, just without match fields.
        WDKBossStat.trackCustomEvent(context, "MatchEvent", null, btnName, fillPropertiesFromMatchInfo(null, matchInfo));
    }

}
