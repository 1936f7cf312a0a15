/*
 * Groups the scene identifiers sent with Boss reports as public string constants; the class holds
 * no state or logic, so callers only read these fields, and the exact, case-sensitive spelling of
 * each value is what reaches the report.
 */
package com.tencent.qqsports.boss;

/**
 * Boss上报的场景的值 , Sceneid
 */

public class BossSceneValues {
    /**
     * The value is upper case, so a case-sensitive comparison with a lowercase form such as tmsdk
     * would not match it.
     */
    public static final String TMSDK_SCENCE = "TMSDK";//云控上报场景


    //扫比分详情场景值恒定为aftermatch
    public static final String SCENE_AFTER_MATCH = "aftermatch";
    /**
     * This is the plain lowercase matching, while MID_MATCH_SCENE below is subMatchING, so the two
     * values never compare equal and are not interchangeable.
     */
    public static final String SCENE_MATCHING = "matching";

    //赛前界面场景
    public static final String SCENE_BEFORE_MATCH = "beforematch";

    //订阅作者场景
    public static final String SCENE_USER = "user";

    //订阅圈子场景
    public static final String SCENE_ADMIN = "admin";


    //我关注的人赛事直播
    public static final String SCENE_ANCHOR = "anchor";

    /**
     * It differs from TAG_MINE_PAGE_SCENE (tabMypage) only after the shared tabMy start, so a
     * prefix check on tabMy would match both.
     */
    public static final String SCENE_TAB_MY_CENTER = "tabMyCenter";


    //直播全屏播放
    public static final String SUB_PLAYER_SCENE = "subLivePlayerFullScreen";

    //横屏观赛详情
    public static final String FULLSCREEN_SCENE = "subFullScreen";

    //分享面板场景
    public static final String SHARE_SCENE = "subShareBoard";

    //比赛详情场景值为subMatchING
    public static final String MID_MATCH_SCENE = "subMatchING";

    //赛事竞猜场景值subMatchING_LiveGuessList
    public static final String MID_MATCH_GUESS_SCENE = "subMatchING_LiveGuessList";

    //直播互动场景值为subMatchING_LiveComment
    public static final String MID_MATCH_COMMENT_SCENE = "subMatchING_LiveComment";

    //直播播放赛事直播scene值 横屏scene值变为subMatchING_FullScreen
    public static final String MID_MATCH_FULLSCREEN_SCENE = "subMatchING_FullScreen";

    //点视频列表上播放场景值 subVideoDetail
    public static final String VIDEO_DETAIL_SCENE = "subVideoDetail";

    //直播播放   1.LivePlayer  2:VideoPlayer
    public static final String VIDEO_PLAYER_SCENE = "VideoPlayer"; //视频/精彩集锦播放
    /**
     * LIVE_PLAYER_SCENE and PLAYER_SCENE on the next line hold the same string LivePlayer, so a
     * report made with either cannot be told apart by its scene value.
     */
    public static final String LIVE_PLAYER_SCENE = "LivePlayer"; //直播播放
    public static final String PLAYER_SCENE = "LivePlayer";

    //引导关注列表
    public static final String GUID_ATTEND_SCENE = "subGuide";

    //访问我的消息
    public static final String MINE_MSG_SCENE = "subMsg";
    //访问我的关注新
    public static final String MY_ATTEND_SCENE = "subMyFollow";

    //引导关注弹层
    public static final String GUID_ATTEND_POPSCENE = "subGuide_Pop";

    //pageview 场景值
    public static final String PAGE_VIEW_SCENE = "pageview";

    //新闻详情scene
    public static final String NEWS_DETAIL_SCENE = "subNewsDetail";

    //图片新闻详情
    public static final String NEWS_DETAIL_IMG_SCENE = "subImageNewsDetail";

    //我的圈子场景
    public static final String SUB_CIRCLE_SCENE = "subCircleDetail";

    //帖子详情场景
    public static final String TOPIC_DETAIL_SCENE = "subPostDetail";

    //帖子楼层回复详情
    public static final String TOPIC_SUB_REPLY_DETAIL_SCENE = "PostsecondCommentDetail";

    //帖子发布界面场景
    public static final String TOPIC_WRITE_SCENE = "subWritePost";

    /**
     * These three use the sub prefix and camel case, so they differ from SCENE_BEFORE_MATCH and
     * SCENE_AFTER_MATCH above (beforematch, aftermatch) and must not be swapped for them.
     */
    public static final String PRE_MATCH_SCENE = "subBeforeMatch";
    public static final String MATCH_PREVIEW_SCENE = "subMatchADV";
    public static final String AFTER_MATCH_SCENE = "subAfterMatch";

    //路径上报
    public static final String TAB_HOME_SCENE = "tabHome";
    /**
     * The tab-level values share the tab prefix; TAG_MINE_PAGE_SCENE spells its value tabMypage,
     * with a lowercase p.
     */
    public static final String TAB_RECOMMEND_SCENE = "tabRecommend";
    public static final String TAB_NEWS_SCENE = "tabNews";
    public static final String TAB_FOLLOW_SCENE = "tabFollow";
    public static final String TAG_MINE_PAGE_SCENE = "tabMypage";

    /**
     * This starts with a lowercase tab, whereas SECOND_VIDEO_SCENE and THIRD_VIDEO_SCENE start
     * with an uppercase TabVideo, so a case-sensitive prefix match on tabVideo catches only this
     * one.
     */
    public static final String HOME_TAB_VIDEO_SCENE = "tabVideo";

    public static final String CLOCK_IN_CARD_MY_CLOCK_IN_SCENE = "subMyClockin";
    public static final String CLOCK_IN_CARD_DETAIL_SCENE = "subCardDetail";
    public static final String SUB_MY_POSTS_SCENE = "subMyposts";

    public static final String H5_SCENE = "H5";
    public static final String SUB_COMPETITION_SCENE = "subCompetition";
    public static final String SUB_MY_PURSE_SCENE = "subMyPurse";
    public static final String SUB_CALENDAR_SCENE = "subCalendar";
    public static final String SUB_ADD_MATCH_SCENE = "subAddMatch";

    public static final String TAB_WORLD_CUP_SCENE = "tabWorldCup";

    public static final String VIP_ALL_SCENE = "tabVIPALL";
    public static final String VIP_BUY_SCENE = "subVIPApply";
    public static final String VIP_UPDATE_SCENE = "layerVIPUpdate";
    public static final String VIP_MASK_BTN_TRIGER_SCENE = "subVIPRights";
    /**
     * VIP_OPEN_PROFILE and VIP_CENTER_SCENE both equal tabVIPCenter, so reports made with either
     * carry the same scene value.
     */
    public static final String VIP_OPEN_PROFILE = "tabVIPCenter";
    public static final String VIP_CENTER_SCENE = "tabVIPCenter";

    /**
     * It is spelled tabVip in mixed case, unlike the uppercase VIP in tabVIPALL and tabVIPCenter,
     * so an equality check between them fails.
     */
    public static final String BOTTOM_NAVIGATION_TAB_VIP_SCENE = "tabVip";

    public static final String FANS_RANK = "fansRank";
    /**
     * The value is match_ joined to FANS_RANK's value fansRank; MATCH_COUPON below follows the
     * same pattern with COUPON, giving match_coupon.
     */
    public static final String MATCH_RANK = "match_fansRank";
    public static final String DIAMOND_PANEL = "DiamondPanel";

    public static final String MATCH_LIVE = "match_live";
    public static final String MATCH_NORMAL = "match_normal";
    public static final String CP_LIVE = "cp_live";

    //第二/三视频频道
    public static final String SECOND_VIDEO_SCENE = "TabVideo_SecondPage";
    /**
     * DOCUMENTARY_LIST_SCENE further down equals SECOND_VIDEO_SCENE's value followed by
     * Documentary, so a startsWith test on TabVideo_SecondPage also matches the documentary list.
     */
    public static final String THIRD_VIDEO_SCENE = "TabVideo_ThirdPage";
    public static final String APP_SHARE_SCENE = "appShare";

    //纪录片播放
    public static final String DOCUMENTARY_DETAIL_SCENE = "subVideoDocumentary";
    //纪录片列表
    public static final String DOCUMENTARY_LIST_SCENE = "TabVideo_SecondPageDocumentary";

    //圈子-分享上报
    public static final String TAB_HOT_TOPIC_SCENE = "tabHotPosts";
    public static final String TAB_NEW_TOPIC_SCENE = "tabNewPosts";
    public static final String TAB_TEAM_CIRCLE_SCENE = "tabTeamCircle";
    public static final String TAB_ACTIVITY_TOPIC_SCENE = "tabActivity";

    //数据统计图片
    public static final String AI_STATS_IMG_SCENE = "StatsImage";
    public static final String MATCH_LIBRARY_SCENE = "MatchLibrary";

    //赛程分享(赛程ID)
    public static final String SCHEDULE_SUB_PREFIX = "Calendar_";

    //竞猜分享
    public static final String GUESS_PRIZE_SHARE_SCENE = "subPrizeWin";

    /**
     * MATCH_COUPON and COUPON differ only by the match_ start, as with MATCH_RANK and FANS_RANK,
     * so an endsWith check on coupon matches both.
     */
    public static final String MATCH_COUPON = "match_coupon";
    public static final String COUPON = "coupon";
    public static final String DOCUMENTARY = "documentary";
    public static final String PLAYOFF_SCENE = "Playoff";

    //赛事选择列表的场景值
    public static final String SUB_HOT_MATCH_SCENE = "subHotMatch";

    //世界杯相关
    public static final String TAB_WORLD_CUP_SCHEDULE_SCENE = "tabWorldCupSchedule";
    /**
     * This is a prefix rather than a full scene: each of the six values on the following lines
     * starts with pageWorldCup (for example pageWorldCupScoring), so a startsWith check against it
     * matches them all. TAB_WORLD_CUP_SCHEDULE_SCENE above begins with tab and does not match.
     */
    public static final String PAGE_WORLD_CUP_PREFIX = "pageWorldCup";
    public static final String WORLD_CUP_SCORE_SCENE = "pageWorldCupScoring";
    public static final String WORLD_CUP_RANK_SCENE = "pageWorldCupTable";
    public static final String WORLD_CUP_TEAM_SCHEDULE_SCENE = "pageWorldCupTableSchedule";
    public static final String WORLD_CUP_KNOCKOUT_SCHEDULE_SCENE = "pageWorldCupKnockoutSchedule";
    public static final String WORLD_CUP_ASSIST_SCENE = "pageWorldCupAssisting";
    public static final String WORLD_CUP_ALL_SCHEDULE_SCENE = "pageWorldCupAllSchedule";
}
