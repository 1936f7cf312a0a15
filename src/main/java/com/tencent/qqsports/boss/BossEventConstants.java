/*
 * Event names and report keys passed to the analytics layer. BOSS_PAGE_TRACK_EVENT, for example,
 * is the name AutoBossMgr uses for every page-path report. Each value is the string sent with a
 * report, so editing a value renames that event in every report that uses the constant.
 */
package com.tencent.qqsports.boss;

public class BossEventConstants {

    /* 日志上报的项目 */
    public static final String PUSH_EVENT = "pushEvent";// push事件
    public static final String BOSS_RD_EVENT = "RDEvent";
    public static final String BOSS_COIN_EVENT = "CoinEvent";
    public static final String BOSS_GLOBAL_NOTIFY_EVENT = "GlobalMsgEvent";// 全局消息通知视频播放
    public static final String BOSS_WATCH_HISTORY_EVENT = "PersonalCenter";// 个人中心子频道浏览记录
    public static final String BOSS_PAGE_VIEW_EVENT = "PageView";
    public static final String BOSS_APP_START = "AppStartTime";//app启动时间
    public static final String BOSS_PLAYER_PERFM_EVENT = "performance_log";
    public static final String BOSS_PAGE_TRACK_EVENT = "sports_userpath_analysis_step";
    /**
     * Although it sits among event names, it is named as a key, like KEY_DANMAKU below.
     */
    public static final String KEY_COLUMN_SEQUENCE = "column_sequence";
    public static final String BOSS_PLAYER_EVNT = "player_quality_report";
    public static final String BOSS_ITIL_API_EVNT = "itil_cgi_access_quality";
    public static final String BOSS_ITIL_TAB_EVENT = "tabEvent";//Tab点击
    public static final String BOSS_ITIL_FOLLOW_EVENT = "FollowEvent";//关注点击
    public static final String BOSS_ITIL_MATCH_EVENT = "MatchEvent";//赛程点击
    public static final String BOSS_ITIL_HOME_EVENT = "HomeEvent";//资讯点击
    public static final String BOSS_ITIL_CIRCLE_EVENT = "CircleEvent";//圈子点击
    /**
     * Has the same value as BOSS_ITIL_HOME_EVENT, so home AI clicks and home news clicks go out
     * under one event name, and the name alone does not tell them apart.
     */
    public static final String BOSS_AI_CLICK_EVENT = "HomeEvent";//首页ai点击
    public static final String BOSS_ITIL_VIDEO_EVENT = "VideoEvent";//视频点击
    public static final String BOSS_ITIL_NEWS_EVENT = "NewsEvent";//资讯事件
    public static final String BOSS_ITIL_XG_PUSH_EVENT = "xgPush";//XG推送
    public static final String BOSS_ITIL_PLAYER_EVENT = "playerEvent_new";//个人中心点击
    public static final String BOSS_ITIL_VIP_EVENT = "VIPEvent_new";//VIP中心点击
    public static final String BOSS_ITIL_USER_EVENT = "UserEvent";//用户中心点击
    public static final String BOSS_ITIL_NEWS_EFFECT = "newsEffect";//资讯实际打开率
    public static final String BOSS_ITIL_APP_CREATE = "onCreate";//APP Create
    public static final String INSTALL_TRACKING = "install_tracking";//今日头条安装渠道
    public static final String APP_FOLLOW_EVENT_5_VERSION = "FollowEvent_5";//关注列表点击事件
    public static final String APP_LAUNCH_CALL_EVENT = "CallEvent";//通话事件
    /**
     * These four TCP channel constants have distinct values, so connect success, connect failure
     * and the two kinds of close can each be counted separately by event name.
     */
    public static final String BOSS_CHANNEL_TCP_CONNECT_SUCC = "TCP_CONNECT_SUCC";
    public static final String BOSS_CHANNEL_TCP_CONNECT_FAIL = "TCP_CONNECT_FAIL";
    public static final String BOSS_CHANNEL_TCP_CLOSE_ACTIVE = "TCP_CLOSE_ACTIVE";
    public static final String BOSS_CHANNEL_TCP_CLOSE_PASSIVE = "TCP_CLOSE_PASSIVE";
    public static final String KEY_DANMAKU = "BulletScreen";

    public static final String BOSS_EI_PLAYER_CLICK = "playerEvent_click";
    public static final String BOSS_EI_RECHARGE = "diamonds_recharge";
    public static final String BOSS_EI_AD = "inspireAd";
}
