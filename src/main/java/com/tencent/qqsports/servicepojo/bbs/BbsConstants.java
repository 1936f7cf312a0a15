/*
 * Constants for the BBS module: home tab identifiers, login source codes, topic tag codes and
 * markers, API result codes, report reasons and intent keys. BbsHomeTabItemPO.isHotType compares
 * tab types with BBS_TAB_RECOMMEND_TYPE.
 */
package com.tencent.qqsports.servicepojo.bbs;

/**
 * Bbs模块的一些常量
 */

public class BbsConstants {

    /**
     * Id of the home tab. Each tab below has a display text (DESC), a reporting value (VALUE), an
     * id string (ID) and, for most tabs, a type code (TYPE).
     */
    public static final String BBS_TAB_HOME = "home"; // 贴吧首页
    // 各tab的固定值
    public static final String BBS_TAB_HOT_DESC = "热门"; // 热门圈
    /**
     * The hot tab has no TYPE constant of its own.
     */
    public static final String BBS_TAB_HOT_VALUE = "hot"; // 热门圈的埋点值
    public static final String BBS_TAB_HOT_ID = "tabHome_bbs_hot"; // 热门圈

    public static final String BBS_TAB_FOLLOW_DESC = "关注"; // 关注
    public static final String BBS_TAB_FOLLOW_VALUE = "follow"; // 关注的埋点值
    public static final String BBS_TAB_FOLLOW_ID = "tabHome_bbs_follow"; // 关注

    public static final String BBS_TAB_CIRCLE_DESC = "圈子"; // 圈子
    public static final String BBS_TAB_CIRCLE_VALUE = "circle"; // 圈子 埋点值
    public static final String BBS_TAB_CIRCLE_ID = "tabHome_bbs_circle"; // 圈子
    public static final String BBS_TAB_CIRCLE_TYPE = "3"; // 圈子 type值

    /**
     * isHotType in BbsHomeTabItemPO returns true only for tabs whose type equals this "4".
     */
    public static final String BBS_TAB_RECOMMEND_TYPE = "4"; // 精彩推荐 type值

    public static final String BBS_TAB_ATTRACTION_DESC = "\u56af"; // attraction tab
    public static final String BBS_TAB_ATTRACTION_VALUE = "attraction"; // attraction 埋点值
    public static final String BBS_TAB_ATTRACTION_ID = "tabHome_bbs_attraction"; // attraction tab
    public static final String BBS_TAB_ATTRACTION_TYPE = "6"; // attraction type值

    public static final String BBS_TAB_LIVE_DESC = "直播"; // 直播
    public static final String BBS_TAB_LIVE_VALUE = "live"; // 直播 埋点值
    public static final String BBS_TAB_LIVE_ID = "tabHome_bbs_live"; // 直播
    public static final String BBS_TAB_LIVE_TYPE = "7"; // 直播 type值

    public static final String BBS_TAB_RANK_DESC = "热榜"; // 热榜
    public static final String BBS_TAB_RANK_VALUE = "hotrank"; // 热榜 埋点值
    public static final String BBS_TAB_RANK_ID = "tabHome_bbs_hotrank"; // 热榜
    public static final String BBS_TAB_RANK_TYPE = "8"; // 热榜 type值

    // 关于登录的分享不同模块不同码段
    public static final int COMMUNITY_LOGIN = 900; // 发帖
    /**
     * Login source codes in the 900s run upward from 900 with 904 unassigned. The two circle
     * detail codes use 801 and 802 instead.
     */
    public static final int COMMUNITY_COMMON_TOPICS = 901; // 贴吧
    public static final int COMMUNITY_BANNERS = 902; // bbs banners
    public static final int COMMUNITY_ACTIVITY_TOPICS = 903; // 话题馆
    public static final int COMMUNITY_CIRCLE_DETAIL_COMMON_TOPICS = 801; // 圈子详情帖子,区分于wap
    public static final int COMMUNITY_CIRCLE_DETAIL_TOP_TOPICS = 802; // 圈子详情置顶帖子
    public static final int COMMUNITY_FOLLOW_MODULE = 905; // 关注圈子
    public static final int COMMUNITY_VIP_LIST = 906; // VIP列表
    public static final int COMMUNITY_TALK_IN = 907;
    /**
     * Topic tag codes 1 to 7, each distinct; the bracketed strings further down are separate text
     * markers.
     */
    public static final int TAG_GUESS = 1;
    public static final int TAG_ELITE = 2; // 精
    public static final int TAG_TOP = 3; // 顶
    public static final int TAG_MASTERSAY = 4; // 独家
    public static final int TAG_ACTIVITY = 5; // 活动
    public static final int TAG_PK = 6; // pk
    public static final int TAG_LIVE = 7; // 直播
    public static final float HEADER_VIEW_WIDTH_HEIGHT_RATIO = 2.2058823F;
    /**
     * API result codes. Only 0 means success; the others name specific outcomes and have no order
     * among them.
     */
    public static final int RESPONSE_API_SUCCESS = 0; // 返回码成功
    public static final int RESPONSE_API_DELETED = 2001; // 帖子已被删除
    public static final int RESPONSE_API_ADD_CIRCLE = 3005; // 添加贴吧成功
    public static final int RESPONSE_API_TOPIC_ON_WALL = 11002; //已存在同一面墙
    public static final int RESPONSE_API_SET_ESSENCE_EXCEED_ERROR = 4004; // 设置精的超限错误码
    /**
     * Topic type strings.
     */
    public static final String TOPIC_TYPE_TAG  = "tag";
    public static final String TOPIC_TYPE_NORMAL  = "normal";
    public static final String TOPIC_TYPE_TIME_OUT  = "timeout";
    // 上报原因
    public static final String SEL_CIRCLE_FROM_MATCH_BEFORE = "beforematch"; // 赛前贴吧
    /**
     * Values reported with a circle selection, one for each entry point.
     */
    public static final String SEL_CIRCLE_FROM_MATCH_ING = "onmatch";// 赛中贴吧
    public static final String SEL_CIRCLE_FROM_BBS_CIRCLE = "circle"; // 圈子
    public static final String SEL_CIRCLE_FROM_TALK_DETAIL = "topic"; // 帖子详情
    public static final String SEL_CIRCLE_FROM_BBS_HOME = "community"; // bbs主页更多圈子，同圈子

    public static final String REPLY_SUCCESS_HINT = "回复成功！";

    // 帖子类型
    public static final String ACTIVITY = "[activity]";
    /**
     * Each topic type marker is a word enclosed in square brackets.
     */
    public static final String GUESS = "[guess]";
    public static final String LIVE = "[live]";
    public static final String MASTERSAY = "[perfect]";
    public static final String ELITE = "[elite]";
    public static final String SETTOP = "[settop]";
    public static final String PK = "[pk]";

    // 发帖选择视频GUID Frag的Tag
    public static final String VIDEO_GUID_FRAGMENT_TAG = "BBS_POST_VIDEO_GUID_FRAGMENT_TAG";
    /**
     * Entry value for posting a topic from a web view.
     */
    public static final String POST_TOPIC_ENTRANCE_FROM_WEB_VIEW = "webView";
    public static final int DEFAULT_SIZE = 8;
    /**
     * Extra key for the circle detail entry point; the DETAIL_ENTRANCE strings below are values
     * for it.
     */
    public static final String EXTRA_KEY_FROM_PAGE = "from_page"; // 圈子详情页入口的key
    public static final String DETAIL_ENTRANCE_BBS_HOME_PAGE = "bbsHomePage"; // 圈子详情页入口
    public static final String DETAIL_ENTRANCE_BBS_MODULE = "bbsModule"; // 圈子详情页入口
}
