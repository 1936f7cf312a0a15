/*
 * Holds the fixed string values that name the UI targets of user actions, which the class's own
 * comment calls behavior parameters. The targets are cells, buttons, tabs and icons, grouped
 * loosely by screen, such as search, pay, live, immersive video, circle and bbs. The class has no
 * methods and no changing state: every member is a public static final String set from a literal,
 * so callers read the fields directly and no call order applies. Several names map to the same
 * value, so a received value alone does not always tell which constant produced it.
 */
package com.tencent.qqsports.boss.new_boss;

/**
 * Boss 行为参数
 */

public class BossTargetConstant {
    /**
     * Each field here is initialized with a literal, so Java treats it as a compile-time constant
     * and copies the string into every class that reads it; after a value changes, every dependent
     * class must be recompiled or it keeps the old string.
     */
    public static final String CELL_NAME = "cell_name";
    /**
     * The name reads PORFILE but the value is cell_profile; callers must use the name exactly as
     * written, and only the literal decides the string, so renaming the field alone changes
     * nothing at runtime.
     */
    public static final String CELL_PORFILE = "cell_profile";
    /**
     * Same value as BOSS_EI_TARGET_CELL_REFRESH below, so both constants yield an identical
     * cell_refresh that cannot be told apart once emitted.
     */
    public static final String CELL_REFRESH = "cell_refresh";
    /**
     * Name and value differ: the field is CELL_GUID, but the string is cell_guide.
     */
    public static final String CELL_GUID = "cell_guide";
    /**
     * The value cell_hot has no rank part even though the name does, so anything that matches on
     * the value must use cell_hot.
     */
    public static final String CELL_RANK_HOT = "cell_hot";
    public static final String CELL_SEARCH_HISTORY_ALL = "cell_search_history_all";
    public static final String CELL_SEARCH_HISTORY = "cell_search_history";
    public static final String CELL_SEARCH_HOT = "cell_search_hot";
    public static final String CELL_SEARCH_RESULT_AT = "cell_searchresult_at";
    public static final String CELL_FOLLOW_AT = "cell_follow_at";
    public static final String CELL_SEARCH_AT = "cell_search_at";
    public static final String CELL_AT = "cell_at";
    public static final String CELL_CANCEL = "cell_cancel";
    public static final String CELL_EDIT = "cell_edit";
    /**
     * cell_more is also the value of BOSS_HOME_VIDEO_LIST_DOCUMENTARY_MODULE_MORE further down;
     * each field declares its own literal, so editing one does not update the other.
     */
    public static final String CELL_MORE = "cell_more";
    public static final String CELL_SYNC = "cell_sync";
    /**
     * Same value, cell_post_follow, as BOSS_BBS_TARGET_CELL_POST_FOLLOW in the bbs group; editing
     * one leaves the other as it is.
     */
    public static final String CELL_POST_FOLLOW = "cell_post_follow";
    public static final String CELL_CP_FOLLOW = "cell_cp_follow";
    public static final String CELL_POST_UN_FOLLOW = "cell_post_unfollow";
    public static final String CELL_CP_UN_FOLLOW = "cell_cp_unfollow";
    public static final String CELL_SEARCH_ACTIVE = "cell_search_active";
    public static final String CELL_SEARCH_ASSOCIATE = "cell_search_associate";
    public static final String CELL_TOPIC_SPECIAL = "cell_topic_special";
    public static final String CELL_COMMENT_AT = "cell_comment_at";
    public static final String CELL_CP_REPLY_AT = "cell_cpreply_at";
    public static final String CELL_REPLY_AT = "cell_reply_at";
    /**
     * LIST and TOP are bare words without the cell_ prefix that most values here carry, so a
     * filter on that prefix would not match them.
     */
    public static final String LIST = "list";
    public static final String CELL_SEND = "cell_send";
    public static final String CELL_INPUT_AT = "cell_input_at";
    public static final String CELL_GAME_ALL = "cell_game_all";
    public static final String CELL_COMPETITION_ALL = "cell_competition_all";
    public static final String CELL_TOPIC_EXPOSE = "cell_topic_expose";
    public static final String CELL_TOPIC_SEND_AT = "cell_topicsend_at";
    public static final String CELL_CP_PROFILE = "cell_cp_profile";
    public static final String CELL_GUESS_AT = "cell_guess_at";
    public static final String TOP = "top";
    /**
     * The three TIMEOUT_ names hold ordinary cell strings, and their values contain no timeout
     * text.
     */
    public static final String TIMEOUT_CELL_FU = "cell_fu";
    public static final String TIMEOUT_CELL_TOPIC = "cell_topic";
    public static final String TIMEOUT_CELL_REMINDER = "cell_reminder";
    /**
     * The name says TOPIC, but the value is cell_post, the same string as
     * BOSS_BBS_TARGET_CELL_POST, so a cell_post value may come from either constant.
     */
    public static final String BOSS_EI_TARGET_CELL_TOPIC = "cell_post";
    public static final String BOSS_EI_TARGET_CELL_IMAGE = "cell_image";
    public static final String BOSS_EI_TARGET_CELL_VIDEO = "cell_video";
    /**
     * Not all values in this group are lower case: cell_videoSet, cell_videoGame and
     * cell_paidArticle keep capitals. Java string equality is case-sensitive, so cell_videoset
     * would be a different value.
     */
    public static final String BOSS_EI_TARGET_CELL_VIDEO_SET = "cell_videoSet";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_GAME = "cell_videoGame";
    public static final String BOSS_EI_TARGET_CELL_PIC = "cell_pic";
    public static final String BOSS_EI_TARGET_CELL_H5 = "cell_h5";
    public static final String BOSS_EI_TARGET_CELL_REFRESH = "cell_refresh";
    public static final String BOSS_EI_TARGET_CELL_MANUAL = "cell_manual";
    public static final String BOSS_EI_TARGET_CELL_ALBUM = "cell_album";
    public static final String BOSS_EI_TARGET_CELL_UNFOLLOW = "cell_unfollow";
    public static final String BOSS_EI_TARGET_CELL_FOLLOW = "cell_follow";
    public static final String BOSS_EI_TARGET_CELL_MUTUAL = "cell_follow_mutual";
    public static final String BOSS_EI_TARGET_CELL_NEWS = "cell_news";
    public static final String BOSS_EI_TARGET_CELL_NEWS_COMMENT = "cell_news_comment";
    public static final String BOSS_EI_TARGET_CELL_POST_CIRCLE = "cell_post_circle";
    public static final String BOSS_EI_TARGET_CELL_POST_AUTHOR = "cell_post_author";
    public static final String BOSS_EI_TARGET_CELL_POST_LIKE = "cell_post_like";
    public static final String BOSS_EI_TARGET_CELL_POST_COMMENT = "cell_post_comment";
    public static final String BOSS_EI_TARGET_CELL_POST_HOT_COMMENT = "cell_post_hotcomment";
    public static final String BOSS_EI_TARGET_CELL_POST_PIC = "cell_post_pic";
    /**
     * The name spells ARTICAL while the value spells cell_paidArticle with a capital A, unlike the
     * all-lower-case cell_paidarticle_title and cell_paidarticle_more below.
     */
    public static final String BOSS_EI_TARGET_CELL_PAID_ARTICAL = "cell_paidArticle";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_SET_SHARE = "cell_videoset_share";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_SET_COMMENT = "cell_videoset_comment";
    /**
     * Named VIDEO_SET_HOT_COMMENT, but the value is cell_video_hotcomment, without the set part
     * its neighbours carry, so it matches no cell_videoset_ string.
     */
    public static final String BOSS_EI_TARGET_CELL_VIDEO_SET_HOT_COMMENT = "cell_video_hotcomment";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_SET_LIKE = "cell_videoset_like";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_COMMENT = "cell_video_comment";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_LIKE = "cell_video_like";
    public static final String BOSS_EI_TARGET_CELL_VIDEO_SHARE = "cell_video_share";
    public static final String BOSS_EI_TARGET_CELL_PROFILE_AUTHOR = "cell_profile_author";
    public static final String BOSS_EI_TARGET_CELL_PROFILE_REPLIER = "cell_profile_replier";
    public static final String BOSS_EI_TARGET_CELL_TOP_CIRCLE = "cell_topcircle";
    public static final String BOSS_EI_TARGET_CELL_REALTIME_TITLE = "cell_realtime_title";
    public static final String BOSS_EI_TARGET_CELL_REALTIME = "cell_hot_realtime";
    public static final String BOSS_EI_TARGET_CELL_PIC_FOLLOW_MORE = "cell_pic_followmore";
    public static final String BOSS_EI_TARGET_CELL_PIC_TEAM = "cell_pic_team";
    public static final String BOSS_EI_TARGET_CELL_PIC_LOGIN = "cell_pic_login";
    public static final String BOSS_EI_TARGET_CELL_REPLY_LIKE = "cell_reply_like";
    public static final String BOSS_EI_TARGET_CELL_REPLY_CONTENT = "cell_reply_content";
    public static final String BOSS_EI_TARGET_CELL_SPECIAL = "cell_special";
    public static final String BOSS_EI_TARGET_CELL_SPECIAL_TITLE = "cell_special_title";
    public static final String BOSS_EI_TARGET_CELL_SPECIAL_MORE = "cell_special_more";
    public static final String BOSS_EI_TARGET_CELL_PAID_TITLE = "cell_paidarticle_title";
    public static final String BOSS_EI_TARGET_CELL_PAID_MORE = "cell_paidarticle_more";
    /**
     * The name says DOCUMENT, while the value says documentary.
     */
    public static final String BOSS_EI_TARGET_CELL_DOCUMENT_MORE = "cell_documentary_more";
    public static final String BOSS_EI_TARGET_CELL_SCHEDULE = "cell_schedule";
    public static final String BOSS_EI_TARGET_CELL_SCHEDULE_MORE = "cell_schedule_more";
    /**
     * The pay group mixes cell_ and btn_ prefixes, and the prefix is part of each value, so
     * cell_ticket_close and btn_ticket share only the ticket part.
     */
    public static final String BOSS_PAY_TARGET_CELL_DIAMOND_CLOSE = "cell_diamond_close";
    public static final String BOSS_PAY_TARGET_CELL_DIAMOND = "cell_diamond";
    public static final String BOSS_PAY_TARGET_BTN_DIAMOND_BUY = "btn_diamond_buy";
    public static final String BOSS_PAY_TARGET_TICKET_CLOSE = "cell_ticket_close";
    public static final String BOSS_PAY_TARGET_BTN_TICKET = "btn_ticket";
    public static final String BOSS_PAY_TARGET_TICKET_USE = "btn_ticket_use";
    public static final String BOSS_PAY_TARGET_TICKET_ADD = "btn_ticket_add";
    public static final String BOSS_PAY_TARGET_TICKET_MINUS = "btn_ticket_minus";
    public static final String BOSS_PAY_TARGET_TICKET_BUY = "btn_ticket_buy";

    @SuppressWarnings("unused")
    public static final String BOSS_HOME_VIDEO_LIST_DOCUMENTARY_MODULE_MORE = "cell_more";
    @SuppressWarnings("unused")
    public static final String BOSS_HOME_VIDEO_LIST_DOCUMENTARY_MODULE = "cell_documentary";
    @SuppressWarnings("unused")
    public static final String BOSS_FEED_TARGET_CELL_FOLLOW_MORE = "cell_follow_more";
    @SuppressWarnings("unused")
    public static final String BOSS_FEED_TARGET_MATCH_BATTLE = "cell_match_battle";
    @SuppressWarnings("unused")
    public static final String BOSS_FEED_TARGET_SUPER_PENGUIN_AD = "cell_superpenguin_ad";
    /**
     * Unlike every other value here, this one ends in an underscore and so is not a complete
     * target on its own; joined with a suffix such as BOSS_SEARCH_TARGET_NEWS it would give
     * cell_search_news.
     */
    public static final String BOSS_SEARCH_TARGET_CELL_PRESTR = "cell_search_";
    public static final String BOSS_SEARCH_TARGET_BTN_SEARCH_CANCEL = "btn_search_cancel";
    /**
     * tab_search_swipeRight keeps an upper-case R. The search group uses the cell_, btn_, tab_ and
     * icon_ prefixes, so a prefix alone does not mark a cell.
     */
    public static final String BOSS_SEARCH_TARGET_TAB_SEARCH_SWIPERIGHT = "tab_search_swipeRight";
    public static final String BOSS_SEARCH_TARGET_ICON_SEARCH = "icon_search";
    public static final String BOSS_SEARCH_TARGET_BTN_SEARCH_INPUT_CLEAR = "btn_search_input_clear";
    /**
     * The name has IBTN, but the value starts with btn_ like its neighbours.
     */
    public static final String BOSS_SEARCH_TARGET_IBTN_SEARCH_DELETE_HISTORY = "btn_search_delete_history";
    public static final String BOSS_SEARCH_TARGET_BTN_SEARCH_DELETE_ALL_HISTORY = "btn_search_delete_all_history";
    /**
     * From here through BOSS_SEARCH_TARGET_CIRCLE, the values are single bare words with no
     * prefix.
     */
    public static final String BOSS_SEARCH_TARGET_MORE = "more";
    public static final String BOSS_SEARCH_TARGET_MATCH = "match";
    public static final String BOSS_SEARCH_TARGET_NEWS = "news";
    public static final String BOSS_SEARCH_TARGET_VIDEO = "video";
    public static final String BOSS_SEARCH_TARGET_TEAM = "team";
    public static final String BOSS_SEARCH_TARGET_PLAYER = "player";
    /**
     * The name ends in BBS, but the value is topic.
     */
    public static final String BOSS_SEARCH_TARGET_BBS = "topic";
    public static final String BOSS_SEARCH_TARGET_CIRCLE = "circle";
    public static final String BOSS_EI_TARGET_CELL_NOTICE_REFRESH = "cell_feed_refresh";
    /**
     * cell_feed_refreshOther keeps a capital O while its pair above is all lower case, and both
     * values say feed where the names say NOTICE.
     */
    public static final String BOSS_EI_TARGET_CELL_NOTICE_REFRESH_OTHER = "cell_feed_refreshOther";
    public static final String BOSS_EI_TARGET_CELL_NOTICE_WATCH = "cell_notice_watch";
    public static final String BOSS_SCHEDULE_FILTER_TARGET_FILTER = "cell_schedule_filter";
    public static final String BOSS_SCHEDULE_FILTER_TARGET_CITY = "cell_schedule_filter_city";
    public static final String BOSS_SCHEDULE_FILTER_TARGET_COUNTRY = "cell_schedule_filter_country";
    public static final String BOSS_VIDEO_TARGET_PLAY = "cell_video_play";
    public static final String BOSS_VIDEO_TARGET_AUTOPLAY = "cell_video_autoplay";
    public static final String BOSS_EI_TARGET_CELL_GAME_REPORT = "cell_gameReport";

    // 直播行为参数定义 start
    public static final String BOSS_CLOSE_QUIT_LANDSCAPE_MORE_MODE = "cell_close";
    public static final String BOSS_SINGLE_TAP_QUIT_LANDSCAPE_MORE_MODE = "cell_player";
    // 直播行为参数定义 end

    public static final String BOSS_COMMENT_SHARE_TARGET_CELL_COMMENT_LONGPRESS = "cell_comment_longpress";
    public static final String BOSS_COMMENT_SHARE_TARGET_CELL_COMMENT_LONGPRESS_SHARE = "cell_comment_longpress_share";

    // 沉浸赛视频流
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_JUMP_TO_FEED = "cell_gofeed";
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_COMMENT = "cell_comment_icon";
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_COMMENT_INPUT = "cell_comment_box";
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_LIKE = "cell_like";
    /**
     * Named LIKE_COMBO but valued cell_screen, which is also the start of the SWITCH_SCREEN value
     * below; a test for a cell_screen prefix would match both.
     */
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_LIKE_COMBO = "cell_screen";
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_SHARE = "cell_share";
    /**
     * The value is spelled cell_screen_swicth, and only this literal decides the emitted string,
     * so changing its letters changes what any receiver sees.
     */
    public static final String BOSS_VIDEO_IMMERSIVE_CELL_SWITCH_SCREEN = "cell_screen_swicth";
    /**
     * The value is in mixed case, cell_internetBug, so a lower-case comparison would not match it.
     */
    public static final String BOSS_VIDEO_IMMERSIVE_NET_ERROR = "cell_internetBug";

    //相关列表
    public static final String BOSS_CELL_CIRCLE_TOPPING = "circletopping";
    public static final String BOSS_CELL_CIRCLE_FEEDS = "circlefeeds";
    public static final String BOSS_CELL_CIRCLE_LOGO = "cell_circle_logo";
    public static final String BOSS_CELL_CIRCLE_JOIN = "cell_circle_join";
    public static final String BOSS_CELL_CIRCLE_TIMELINE = "cell_circle_timeline";
    /**
     * The name ends in FRAME, while the value cell_circle_HallofFame ends in Fame and keeps the
     * capitals H and F.
     */
    public static final String BOSS_CELL_CIRCLE_HALL_OF_FRAME = "cell_circle_HallofFame";
    public static final String BOSS_CELL_CIRCLE_HOTTEST = "cell_circle_hottest";
    public static final String BOSS_CELL_COMMENT_SENT = "cell_comment_sent";
    public static final String BOSS_CELL_TIPS = "cell_tips";

    //bbs
    public static final String BOSS_BBS_TARGET_CELL_ACTIVITY = "cell_activity";
    public static final String BOSS_BBS_TARGET_CELL_ACTIVITY_MORE = "cell_activity_more";
    public static final String BOSS_BBS_TARGET_CELL_CAROUSELMAP = "cell_carouselmap";
    public static final String BOSS_BBS_TARGET_CELL_CIRCLE = "cell_circle";
    public static final String BOSS_BBS_TARGET_CELL_COMMENT_PIC = "cell_comment_pic";
    public static final String BOSS_BBS_TARGET_CELL_COMMENT_VIDEO = "cell_comment_video";
    public static final String BOSS_BBS_TARGET_CELL_COMMUNITY_REFRESH = "cell_community_refresh";
    public static final String BOSS_BBS_TARGET_CELL_MARQUEE = "cell_marquee";
    /**
     * cell_post here repeats BOSS_EI_TARGET_CELL_TOPIC, and cell_post_follow below repeats
     * CELL_POST_FOLLOW; each field holds its own copy of the literal.
     */
    public static final String BOSS_BBS_TARGET_CELL_POST = "cell_post";
    public static final String BOSS_BBS_TARGET_CELL_POST_SHARE = "cell_post_share";
    public static final String BOSS_BBS_TARGET_CELL_POST_FOLLOW = "cell_post_follow";
    /**
     * The three recommend-author values share the cell_recommendauthor_ stem, so the follow and
     * unfollow values differ only in their last part.
     */
    public static final String BOSS_BBS_TARGET_CELL_RECOMMENDAUTHOR_AUTHOR = "cell_recommendauthor_author";
    public static final String BOSS_BBS_TARGET_CELL_RECOMMENDAUTHOR_FOLLOW = "cell_recommendauthor_follow";
    public static final String BOSS_BBS_TARGET_CELL_RECOMMENDAUTHOR_UNFOLLOW = "cell_recommendauthor_unfollow";
    /**
     * The stem cell_reply_ also begins CELL_REPLY_AT, BOSS_EI_TARGET_CELL_REPLY_LIKE and
     * BOSS_EI_TARGET_CELL_REPLY_CONTENT above, so the stem alone does not place a value in this
     * group.
     */
    public static final String BOSS_BBS_TARGET_CELL_REPLY_ALL = "cell_reply_all";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_TIMELINE = "cell_reply_timeline";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_HOTTEST = "cell_reply_hottest";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_MYSELF = "cell_reply_myself";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_ALL_COMMENT = "cell_reply_allcomment";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_SHOW_COMMENT = "cell_reply_showcomment";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_SWITCH = "cell_reply_switch";
    public static final String BOSS_BBS_TARGET_CELL_REPLY_HOST = "cell_reply_host";
    /**
     * A new target goes in as another public static final String. Search the existing values
     * first, because a repeated literal makes two names indistinguishable once emitted.
     */
    public static final String BOSS_BBS_TARGET_CELL_SUBMIT_PIC = "cell_submit_pic";
    public static final String BOSS_BBS_TARGET_CELL_SUBMIT_WORD = "cell_submit_word";
}
