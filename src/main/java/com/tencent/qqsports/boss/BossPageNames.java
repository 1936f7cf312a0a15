/*
 * Holds string constants used as page names when pages are reported; the class has no logic, only
 * public static final String fields whose values are sent exactly as written.
 */
package com.tencent.qqsports.boss;

/**
 * Description: 页面上报的页面名称
 */

public class BossPageNames {

    // 顶级页面&一级页面
    /** 首页（资讯流页面）根页 */
    public static final String TAB_HOME = "tabHome";
    /** 首页Feed流 */
    public static final String TAB_HOME_RECOMMEND = "tabHome_Recommend";
    /** 首页Video Tab */
    public static final String TAB_HOME_VIDEO = "tabHome_Video";
    /** 圈子一级页面 */
    public static final String TAB_BBS_ALL = "tabCircle_All";
    /** 圈子最热一级子页面 */
    public static final String TAB_BBS_HOT_POSTS = "tabHome_Circle";
    /** 日程页面 */
    public static final String TAB_SCHEDULE_ALL = "tabCalendar_All";
    /** 日程赛点 */
    public static final String TAB_SCHEDULE_PLAYOFF = "tabSchedulePlayoff";
    /** 日程页面关注 */
    public static final String TAB_SCHEDULE_FOLLOW = "tabCalendar_Follow";
    /** 日程页面赛历 */
    public static final String TAB_SCHEDULE_HOT = "tabCalendar_Hot";
    /** 我的根页 */
    public static final String TAB_MINE = "tabMypage";
    /** 会员日历 */
    public static final String VIP_CALENDAR = "subVIPCalendar";

    /** VIP 视频广告播放时候打点的pageName */
    public static final String PLAYER_LAYER_VIP_VIDEO_AD = "VideoRemoveAD";

    /** VIP 1080p 视频正式内容的pageName */
    public static final String PLAYER_LAYER_VIP_VIDEO_1080P = "Video1080P";

    /** VIP 直播广告播放时候打点的pageName */
    public static final String PLAYER_LAYER_VIP_LIVE_AD = "LiveRemoveAD";

    /** VIP 直播内容播放时候打点的pageName */
    public static final String PLAYER_LAYER_VIP_LIVE_1080P = "Live1080P";

    /** VIP直播回看内容播放时候打点的pageName */
    public static final String PLAYER_LAYER_VIP_LIVE_BACK = "LiveReplay";

    /** VIP 预览内容内部打点 */
    public static final String PLAYER_LAYER_VIP_IN_PREVIEW = "TestViewING";

    /** VIP 预览内容入口打点，赛事前 */
    public static final String PLAYER_LAYER_VIP_PRE_PREVIEW = "preTestView";

    /** VIP 预览内容入口打点，赛事后 */
    public static final String PLAYER_LAYER_VIP_POST_PREVIEW = "postTestView";

    /** VIP 播放内容的多视角道具 */
    public static final String PLAYER_LAYER_VIP_LIVE_MULITVIEW = "LiveMultiView";

    /** VIP 播放内容的英文解说道具 */
    public static final String PLAYER_LAYER_VIP_LIVE_ENGVIEW = "LiveEnView";

    /** 纪录片列表 */
    public static final String DOCUMENTARY_LIST = "TabVideo_SecondPageDocumentary";

    // 兴趣部落
    public static final String BBS_CIRCLE_DETAIL = "subCircleDetail";
    /**
     * Like BBS_CIRCLE_DETAIL above, this value starts with "sub". The community pages use both
     * this "sub" prefix and the lower-case "tab_" prefix below.
     */
    public static final String BBS_POST_DETAIL = "subPostDetail";
    /**
     * The value "subWritePost" is not shared with any other constant in this class.
     */
    public static final String BBS_WRITE_POST = "subWritePost";
    /**
     * The value is "tab_myfans", not a "follow" name; the next constant, whose name says "attend",
     * holds "tab_myfollow", so the two names and values must not be swapped.
     */
    public static final String BBS_ATTEND_USER = "tab_myfans";
    public static final String BBS_USER_ATTEND_NAME = "tab_myfollow";
    /**
     * Uses the snake-case "tab_" form, unlike the camel-case "tabHome"/"tabCircle" values of the
     * top-level pages.
     */
    public static final String BBS_DISCOVER_CP = "tab_bigname";

    // PVName
    public static final String SIGNIN_POKER = "page_signin_poker";
    /**
     * Unlike its neighbours SIGNIN_POKER and GROWTH_UPGRADE, which use the "page_" snake-case
     * form, this value has no prefix.
     */
    public static final String HARD_DISK = "HardDisk";
    /** 成长体系 **/
    public static final String GROWTH_UPGRADE = "page_growth_upgrade";
    /** 观看历史 **/
    public static final String WATCH_HISTORY = "subViewHistory";

    // 赛事统一：评论列表
    public static final String MATCH_COMMENT = "subLiveComment";
    // 赛事统一：比赛数据
    public static final String MATCH_DATA = "subLiveMatchData";
    // 赛事赛前详情页
    public static final String PRE_MATCH_DETAIL = "subBeforeMatch";
    // 赛事赛后详情页
    public static final String AFTER_MATCH_DETAIL = "subAfterMatch";
    // 赛事赛后详情比分页
    public static final String AFTER_MATCH_STATUS = "subAfterMatch_Status";
    // 赛事赛后详情热评页
    public static final String AFTER_MATCH_COMMENT_HOT = "subDiscuss_Comment";
    // 赛事赛后详情热门话题页
    public static final String AFTER_MATCH_TOPIC_HOT = "subDiscuss_Topic";

    // 赛事赛中详情页
    public static final String MID_MATCH_ING = "subMatchING";                      // 重要赛事赛中图文tab页
    /**
     * Each value in this group extends the "subMatchING" value of MID_MATCH_ING with an underscore
     * and a suffix, for example "subMatchING" plus "_ImgTxtLive".
     */
    public static final String MID_MATCH_IMG_TXT = "subMatchING_ImgTxtLive";       // 普通赛事赛中图文详情页
    /**
     * Value "subMatchING_VideoList", built the same way from "subMatchING".
     */
    public static final String MID_MATCH_VIDEO_LIST = "subMatchING_VideoList";     // 赛中视频列表页
    /**
     * Value "subMatchING_H5" follows the same prefix scheme, so reports can be grouped by the
     * shared "subMatchING" start.
     */
    public static final String MID_MATCH_H5 = "subMatchING_H5";                    // 赛中H5详情页

    // 赛事赛中直播tab页
    public static final String MATCH_LIVE = "match_onmatch_detail_discuss";
}
