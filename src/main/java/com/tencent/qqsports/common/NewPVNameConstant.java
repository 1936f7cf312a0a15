/*
 * Holds the page-name strings used for page-view (PV) exposure reporting, plus one reflective
 * helper that reads a page name from a PVName annotation on an object's class. Most constants are
 * complete page names. Those ending in an underscore are prefixes that get joined with a suffix,
 * and getPVName does this joining itself when the annotation names a suffix method. Every member
 * is static and the class keeps no state. Each String field is a compile-time constant, so Java
 * inlines it into callers, and changing a value means recompiling the code that reads it.
 */
package com.tencent.qqsports.common;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.pvanno.PVName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NewPVNameConstant {
    /**
     * Log tag used only by getPVName when the reflective suffix lookup or call fails.
     */
    private static final String TAG = "NewPVNameConstant";

    // 页面曝光参数
    public static final String PAGE_FAVORITE = "favorite_page_detail";
    /**
     * Names ending in "_floating" sit beside "_detail" and "_list" names for the same area, so a
     * floating panel reports a page distinct from the full page it overlays.
     */
    public static final String PAGE_GAME_FLOATING = "game_page_floating";
    public static final String PAGE_COMPETITION_FLOATING = "competition_page_floating";
    public static final String PLAYER_DATA_PAGE = "player_page_floating_data";
    public static final String PAGE_RECOMMEND_CONFIRM = "page_recommend_confirm";
    public static final String PAGE_MATCH_CHAT_ROOM = "match_chatroom_detail";
    public static final String VideoPageFullscreen = "video_page_fullscreen";
    public static final String VideoPageLevitate = "video_page_levitate";
    public static final String VideoPageList = "video_page_list";
    public static final String VideoPageDetail = "video_page_detail";
    public static final String VideoPageEdit = "video_page_edit";
    public static final String VideoDocumentaryList = "video_documentary_list";
    public static final String VideoDocumentaryDetail = "video_documentary_detail";
    public static final String HotPageDetail = "hot_page_detail";
    public static final String PageUserLogin = "page_user_login";
    /**
     * Prefix, not a full name: the trailing underscore expects a tab-specific suffix to be
     * appended before reporting.
     */
    public static final String TabRank = "tab_rank_";
    public static final String NewsPageDetail = "news_page_detail";
    public static final String NewsPageAlbum = "news_page_album";
    public static final String NewsPageAtlas = "news_page_atlas";
    public static final String PicRelatedNews = "pic_relatednews";
    public static final String MatchRelatednewsList = "match_relatednews_list";
    public static final String AboutSports = "about_sports";
    public static final String ShareWeibo = "share_weibo";
    public static final String VideoImmersiveList = "video_immersive_list";
    public static final String SearchPageHome = "search_page_home";
    public static final String SearchPageAsso = "search_page_associative";
    /**
     * Equals SearchPageResultPre plus "schedule": "search_page_result_" + "schedule" gives
     * "search_page_result_schedule".
     */
    public static final String SearchPageSchedule = "search_page_result_schedule";
    public static final String H5Notice = "h5_notice";
    public static final String PAGE_ACCOUNT_DETAIL = "cp_page_detail";
    public static final String MatchTeamWorldcup = "match_team_display";
    public static final String LOTTERY_MATCH_NEWS = "lottery_match_news";
    /**
     * Before, on and after variants of the same lottery detail page differ only in the match-phase
     * segment, following the same pattern as the timeout and detail names below.
     */
    public static final String MATCH_DETAIL_LOTTERY_BEFORE = "match_beforematch_detail_lottery";

    public static final String CP_PAGE_LIVE = "cp_page_live";

    public static final String MATCH_DETAIL_LOTTERY_ON = "match_onmatch_detail_lottery";
    public static final String MATCH_DETAIL_LOTTERY_AFTER = "match_aftermatch_detail_lottery";

    public static final String PAGE_SYSTEM_PRIVACY_SETTINGS = "system_setting_privacy";
    public static final String PAGE_MESSAGE_LIST = "mymsg_list";
    public static final String PAGE_MESSAGE_LIST_AT = "mymsg_at_detail";
    public static final String PAGE_MESSAGE_LIST_LIKE = "mymsg_like_detail";
    public static final String PAGE_MESSAGE_LIST_COMMENT = "mymsg_comment_detail";
    public static final String PAGE_MESSAGE_LIST_FANS = "mymsg_fans_detail";
    public static final String PAGE_MESSAGE_LIST_OFFICIAL = "mymsg_offical_detail";
    public static final String PAGE_MESSAGE_SETTING = "mymsg_setting_detail";

    /**
     * Same string as MATCH_ON_MATCH_TIMEOUT further down, so either constant produces an identical
     * report.
     */
    public static final String PAGE_TIMEOUT_ON = "match_onmatch_detail_timeout";
    public static final String PAGE_TIMEOUT_BEFORE = "match_beforematch_detail_timeout";
    public static final String PAGE_TIMEOUT_AFTER = "match_aftermatch_detail_timeout";
    public static final String TIMEOUT_WALL_FLOATING_PAGE = "wall_float";

    public static final String LOTTERY_MATCH_LIST = "lottery_match_list";

    public static final String PAGE_DIAMOND_BUY_PANEL = "page_diamonds_recharge"; //充值
    public static final String PAGE_BACKGROUND_LIVE = "page_background_live";   // pv上报
    public static final String PAGE_ANCHOR_PROPS = "page_anchor_props";
    public static final String MATCH_DETIAL_RN = "match_detail_rn";
    public static final String MATCH_DETAIL_H5 = "match_detail_h5";

    /**
     * The three background-play names share the "page_background" stem; the default,
     * live-streaming and CP-live variants are distinguished only by suffix.
     */
    public static final String BG_PLAY_PAGE_NAME_DEFAULT = "page_background"; //pv 网页上报
    public static final String BG_PLAY_PAGE_NAME_CP = "page_background_cplive"; //PV NEW 网页上报
    public static final String BG_PLAY_PAGE_NAME = "page_background_livestream"; //PV NEW
    public static final String PAGE_DIAMOND_BUY_LIVE_PANEL = "page_diamonds_live"; //直播间内的一元充值
    // 一元充值
    public static final String PAGE_DIAMOND_BUY_DOCUMENTARY_PANEL = "page_diamonds_documentary"; //专题页内的一元充值

    //新闻PV
    public static final String CommentPageNews = "comment_page_news";
    public static final String CommentPageDetail = "comment_page_detail";
    public static final String CommentPageFloatingFirst = "comment_page_floating_first";
    public static final String CommentPageFloatingSecond = "comment_page_floating_second";
    public static final String CommentPageImmersive = "comment_page_immersive";
    /**
     * NewsRelatedNews and NewsRelatednews hold the same value, "news_relatednews", so they are
     * interchangeable in reports and equals checks.
     */
    public static final String NewsRelatedNews = "news_relatednews";
    public static final String NewsRelatednews = "news_relatednews";
    /**
     * Match detail names follow "match_<phase>_detail", and tab pages append a segment. For
     * example, "match_onmatch_detail" + "_data" gives "match_onmatch_detail_data", the value of
     * MatchOnmatchDetailData.
     */
    public static final String MATCH_ON_MATCH_DETAIL = "match_onmatch_detail";
    public static final String MATCH_AFTER_MATCH_DETAIL = "match_aftermatch_detail";
    public static final String MATCH_ON_MATCH_TIMEOUT = "match_onmatch_detail_timeout";
    public static final String MATCH_AFTER_MATCH_TIMEOUT = "match_aftermatch_detail_timeout";
    /**
     * Same value as MatchAftermatchDetailReview, so replay and review tabs report under one name.
     */
    public static final String MATCH_AFTER_MATCH_REPLAY = "match_aftermatch_detail_review"; //赛后系列回放
    public static final String MATCH_ON_MATCH_DETAIL_VIDEO = "match_onmatch_detail_video"; //赛中赛事集锦
    public static final String MATCH_AFTER_MATCH_ANALYZE = "match_aftermatch_detail_read";

    /**
     * Same string as MatchPageSchedule, so either name yields the same page in reports.
     */
    public static final String SCHEDULE_FILTER_PAGE = "match_page_schedule";

    // 专栏部分
    public static final String PAGE_ACCOUNT_VIDEO = "cp_page_video";
    /**
     * Account pages share the "cp_page_" stem with PAGE_ACCOUNT_DETAIL, PAGE_ACCOUNT_VIDEO and
     * CP_PAGE_LIVE; only the last segment changes per tab.
     */
    public static final String AccountNewsPage = "cp_page_article";
    public static final String AccountCirclePage = "cp_page_circle";
    public static final String AccountTopicPage = "cp_page_community";
    public static final String AccountCommentPage = "cp_page_comment";

    public static final String WorldCupProgramPage = "match_PGC_display";   // WorldCup节目的页面PV 上报

    public static final String LANDSCAPE_MORE_MODE_PAGE = "match_onmatch_livemore_h5";

    public static final String MatchEvents = "match_events";
    public static final String MatchMissed = "match_missed";

    // 内页广告
    public static final String PageInsideAd = "page_inside_ad";

    public static final String CommunityTopicDetail = "community_topic_detail";
    public static final String CommunityCircleDetail = "community_circle_detail";
    public static final String CommunityTopicsendDetail = "community_topicsend_detail";

    // hashtag相关的打点
    public static final String PageTagList = "page_tag_list";

    // 从对象类上的PVName注解取页面名称,注解指定了后缀方法时拼上该方法的返回值
    public static String getPVName(Object view) {
        // Stays null when view is null or its class carries no PVName annotation, so callers must
        // handle a null result.
        String pvName = null;
        if (view != null) {
            // The annotation is visible here only if PVName is retained at runtime, and is found
            // on a superclass only if PVName is declared @Inherited.
            PVName annoName = view.getClass().getAnnotation(PVName.class);
            if (annoName != null) {
                pvName = annoName.name();
                // When the annotation names a method, the page name becomes dynamic: the annotated
                // base name plus whatever that method returns on this instance.
                final String postfixMethod = annoName.getPosfixMethod();
                if (!TextUtils.isEmpty(postfixMethod)) {
                    try {
                        // Looks up a no-argument method declared directly on the runtime class, at
                        // any access level; a method inherited from a superclass is not found this
                        // way and raises NoSuchMethodException.
                        Method getPostFixMethod = view.getClass().getDeclaredMethod(postfixMethod);
                        if (getPostFixMethod != null) {
                            // Needed so a private or package-private suffix method can be invoked
                            // from this class.
                            getPostFixMethod.setAccessible(true);
                            // Called with no arguments; an exception thrown inside the suffix
                            // method arrives here wrapped as InvocationTargetException.
                            String posfix = (String) getPostFixMethod.invoke(view);
                            // A null or empty suffix leaves the base name unchanged. For example,
                            // a base of "tab_home_" with a suffix of "video" gives
                            // "tab_home_video", the value of TabhomeVideo.
                            if (!TextUtils.isEmpty(posfix)) {
                                pvName += posfix;
                            }
                        }
                    } catch (NoSuchMethodException e) {
                        // On each caught failure the error is only logged, and the base name
                        // already set from the annotation is still returned without a suffix.
                        Loger.e(TAG, "getPVName: " + e);
                    } catch (IllegalAccessException e) {
                        Loger.e(TAG, "getPVName: " + e);
                    } catch (InvocationTargetException e) {
                        Loger.e(TAG, "getPVName: " + e);
                    }
                }
            }
        }
        return pvName;
    }

    public static final String MatchPageRank = "match_page_rank";
    /**
     * These short keys carry no page-style prefix, unlike the surrounding page names.
     */
    public static final String Key_Kcoins = "kcoins";
    public static final String Key_Coupons = "coupons";
    public static final String Key_Diamonds = "diamonds";
    public static final String MyVip = "myvip";
    public static final String MatchPlayerrank = "match_playerrank";
    public static final String TabMatchTeamRank = "match_teamrank";
    public static final String H5PAGE = "h5_page";

    public static final String PageUserGuide = "page_user_guide";
    public static final String PageUserWelcome = "page_user_welcome";
    public static final String PageUserSign = "page_user_sign";
    public static final String PageUserMsg = "page_user_msg";
    /**
     * The login-related dialog names all share the "page_user_" stem with PageUserGuide,
     * PageUserWelcome, PageUserSign and PageUserMsg.
     */
    public static final String LOGIN_LOGIN_DIALOG = "page_user_logintype";              // 登录方式
    public static final String LOGIN_LOGOUT_DIALOG = "page_user_logout";              // 退出登录
    public static final String LOGIN_RELOGIN_DIALOG = "page_user_relogin";              // 重新登录
    public static final String SYSTEM_SETTING = "system_setting";
    /**
     * Prefix for topic detail tabs: "topic_page_detail_" + "hot" gives "topic_page_detail_hot",
     * the value of TALK_PAGE_DETAIL_HOT, and "new" gives TALK_PAGE_DETAIL_NEW.
     */
    public final static String TALK_PAGE_DETAIL_PRE = "topic_page_detail_";
    public static final String TALK_PAGE_DETAIL_HOT = "topic_page_detail_hot";
    public static final String TALK_PAGE_DETAIL_NEW = "topic_page_detail_new";
    public static final String TabMycard = "tab_mycard";
    public static final String TabMycardMyfollow = "tab_mycard_myfollow";
    public static final String MatchScheduleList = "match_schedule_list";
    public static final String MatchOverviewDetail = "match_overview_detail";
    public static final String MatchScheduleCalendar = "match_schedule_calendar";
    public static final String MatchSchedulePlayoff = "match_schedule_playoff";
    public static final String SystemSettingPush = "system_setting_push";
    public static final String TabhomeVideo = "tab_home_video";
    public static final String MatchPageSchedule = "match_page_schedule";
    /**
     * Prefix for home tabs; appending "video" yields the value of TabhomeVideo.
     */
    public static final String TabHome = "tab_home_";
    public static final String PicPreview = "pic_preview";
    public static final String TabMycardCoupons = "tab_mycard_coupons";
    public static final String Key_Fans = "fans";
    public static final String Key_Follow = "follow";
    /**
     * Prefix for consumption record pages, completed by a suffix before reporting.
     */
    public static final String ConsumeRecord = "consume_record_";
    public static final String ConsumeToolsList = "consume_tools_list";
    public static final String ConsumeBuyDiamonds = "consume_buy_diamonds";
    public static final String ConsumeMywalletRecord = "consume_mywallet_record";
    public static final String ConsumeExchangeDiamonds = "consume_exchange_diamonds";
    public static final String VipMatchSpecial = "vip_match_special";
    public static final String ACCOUNT_CANCEL_SUBMIT_PAGE_NAME = "page_withdraw_submit";
    public static final String ACCOUNT_CANCEL_SUCCESS_PAGE_NAME = "page_withdraw_success";
    /**
     * Prefix for calendar tabs: "tab_calendar_" + "hot" gives "tab_calendar_hot", the value of
     * TabCalendarHot. The match, follow, harddisk and adjust constants follow the same rule.
     */
    public static final String TabCalendar = "tab_calendar_";
    public static final String TabCalendarHot = "tab_calendar_hot";
    public static final String TabCalendarMatch = "tab_calendar_match";
    public static final String TabCalendarFollow = "tab_calendar_follow";
    public static final String TabCalendarHarddisk = "tab_calendar_harddisk";
    public static final String TabCalendarAdjust = "tab_calendar_adjust";
    public static final String PageOthers = "page_others";
    public static final String PageDeviceProject = "page_device_project";
    public static final String VipTeamSelect = "vip_team_select";
    public static final String VideoAlbumList = "video_album_list";
    public static final String SearchAtUserPage = "at_floating_detail";
    public static final String MatchScheduleWorldcup = "match_schedule_worldcup";

    // 评论相关
    public static final String SHOW_PAGE_COMMENT = "show_detail_discuss";
    public static final String SHOW_PAGE_VIDEO = "show_detail_video";
    public static final String SHOW_PAGE_FLOAT = "show_detail_video_second";
    public static final String IMMERSIVE_VIDEO_COMMENT_LIST_FIRST = "video_comment_floating_first";
    public static final String IMMERSIVE_VIDEO_COMMENT_LIST_SECOND = "video_comment_floating_second";
    public static final String ImmersiveGameList = "video_game_floating";
    public static final String ImmersiveProductList = "video_product_floating";

    public static final String COMMUNITY_PAGE_HOT = "community_page_hot";
    /**
     * Prefix for community tabs; appending "hot", "circle" or "live" gives the three TabCommunity
     * constants below.
     */
    public static final String TabCommunity = "tab_community_";
    public static final String TabCommunityHot = "tab_community_hot";
    public static final String TabCommunityCircle = "tab_community_circle";
    /**
     * CommunityCircleDetail with a trailing underscore, used as a prefix for circle detail
     * sub-pages.
     */
    public static final String CommunityCircleDetailFix = "community_circle_detail_";
    /**
     * Prefix for "my community" pages: appending "circle" gives "community_mycommunity_circle",
     * the value of CommunityMycommunityCircle.
     */
    public static final String CommunityMycommunity = "community_mycommunity_";
    /**
     * Same string as CommunityTopicsendDetail, so both names report the same page.
     */
    public static final String CommunityCircleList = "community_topicsend_detail";
    public static final String TabCommunityLive = "tab_community_live";
    public static final String ShowCommentPageFloatingSecond = "show_comment_floating_second";
    public static final String CommunityMycommunityCircle = "community_mycommunity_circle";
    public static final String CommunityMycommunityCircleList = "community_mycommunity_circle_list";
    public static final String CommunityMycommunityMsg = "community_mycommunity_msg";
    public static final String CommunityTopicsendMidpage = "community_topicsend_midpage";
    /**
     * Its value belongs to the "page_history_" group next to PageHistoryMatch, PageHistoryVideo
     * and PageHistoryNews.
     */
    public static final String CommunityTopicreadRecord = "page_history_topic";
    public static final String CommunityMycommunityTopicreply = "community_mycommunity_topicreply";
    public static final String CommunityMycommunityTopicsend = "community_mycommunity_topicsend";
    public static final String CommunityTopicreplyDetail = "community_topicreply_detail";
    public static final String CommunityTopicsendSelect = "community_topicsend_select";
    public static final String CommunityTopicsendVideoPreview = "community_topicsend_video_preview";
    public static final String CommunityTopicReplyFloatingFirst = "community_topicreply_floating_first";
    public static final String CommunityTopicReplyFloatingSecond = "community_topicreply_floating_second";
    public static final String PageMatchSelect = "page_match_select";
    /**
     * Same value as PageMatchSelect.
     */
    public static final String PAGE_MATCH_SELECT = "page_match_select";
    public static final String PAGE_COMMUNITY_PAGE_HOME = "community_page_home";
    public static final String PAGE_GAME_LIST = "game_page_list";
    public static final String PageMenewsDetail = "page_menews_detail";
    public static final String MatchBeforematchDetail = "match_beforematch_detail";
    public static final String MatchDetailData = "match_detail_data";
    public static final String MatchDetailEvents = "match_detail_events";
    public static final String MatchOnmatchDetailData = "match_onmatch_detail_data";
    public static final String MatchOnMatchDetailAnchor = "match_onmatch_detail_anchor";
    public static final String MatchOnmatchDetailEvents = "match_onmatch_detail_events";
    public static final String MatchOnmatchDetailH5 = "match_onmatch_detail_h5";
    public static final String MatchOnmatchDetailDiscuss = "match_onmatch_detail_discuss";
    public static final String MatchOnmatchDetailHilight = "match_onmatch_detail_hilight";
    public static final String MatchAftermatchDetailData = "match_aftermatch_detail_data";
    public static final String MatchAftermatchDetailEvents = "match_aftermatch_detail_events";
    public static final String MatchAftermatchDetailReview = "match_aftermatch_detail_review";
    public static final String MatchAftermatchDetailDiscuss = "match_aftermatch_detail_discuss";
    public static final String MatchAftermatchDetailH5 = "match_aftermatch_detail_h5";
    /**
     * Prefix for search result tabs; SearchPageSchedule is this prefix plus "schedule".
     */
    public static final String SearchPageResultPre = "search_page_result_";
    public static final String PageHistoryMatch = "page_history_match";
    public static final String PageHistoryVideo = "page_history_video";
    public static final String PageHistoryNews = "page_history_news";

    public static final String FeedbackOther = "page_feedback_other";
}
