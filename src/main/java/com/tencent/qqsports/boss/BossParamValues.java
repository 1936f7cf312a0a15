/*
 * Holds the preset string values used as parameters in data reports, plus one helper that picks a
 * screen-type label. Every field is a public static final String set from a literal, so each is a
 * compile-time constant that Java copies into any class that reads it; changing a value means
 * rebuilding those readers as well. The class keeps no state and needs no call order: callers read
 * the fields directly, and getScreenStateDesc only chooses between BOSS_FULL_SCREEN and
 * BOSS_REGULAR_SCREEN. Several names share one value, so a receiver that compares values cannot
 * tell those names apart.
 */
package com.tencent.qqsports.boss;

/**
 * 数据上报param的可以选择的预设值
 */
public class BossParamValues {
    /**
     * 视频模块
     */
    public static final String VIDEO_MODULE = "video";
    /**
     * 纪录片模块
     */
    public static final String DOCUMENTARY_MODULE = "documentary";
    /**
     * 首页视频tab下的，专门栏目专栏
     */
    public static final String NEWS_SPECILA_MODULE = "news";

    /**
     * 视频上报的播放相关基本设置
     */
    public static final String LISTINGS = "list";//视频列表
    /**
     * LIVE has the same value as VALUE_LIVE further down, so a report that carries "live" matches
     * either name.
     */
    public static final String LIVE = "live";//是否播放直播
    /**
     * VIDEO equals VIDEO_MODULE ("video"); the two names differ only in which parameter the caller
     * fills with them.
     */
    public static final String VIDEO = "video";//视频详情
    public static final String TRAILER = "trailer";//是否播放预告片
    public static final String HIGHLIGHTS = "highlights";//是否播放集锦
    public static final String EXP = "exp";//是否是精彩瞬间 专栏
    public static final String HOT = "hot";//是否播放热点页上的视频
    public static final String PIC = "pic";//是否播放美图详情内的视频

    /**
     * 视频播放开始方式
     */
    public static final String VIDEO_START_TYPE_AUTO_FOCUS = "autoFocus";        //自动抓焦播放
    /**
     * The three start types have distinct values, so each reported play start maps back to exactly
     * one of the three ways it began.
     */
    public static final String VIDEO_START_TYPE_AUTO_CONTINUE = "autoContinue";     //自动接续播放
    public static final String VIDEO_START_TYPE_MANUAL = "startManual";       //手动播放

    /**
     * LIVE_NONE uses "noplay" rather than a "none" spelling, so a consumer has to match that exact
     * literal.
     */
    public static final String LIVE_NONE = "noplay";
    public static final String LIVE_PLAYBACK = "playback";
    /**
     * "playback_all" begins with "playback", so only an exact comparison separates it from
     * LIVE_PLAYBACK; a prefix match on "playback" would accept both.
     */
    public static final String LIVE_PLAYBACK_ALL = "playback_all";//全部回放

    /**
     * code的取值
     */
    public static final String CODEC_LATE = "late";//请求太慢，来不及播
    /**
     * The CODEC_ values here are short words with no "cell_" prefix, unlike the CODEC_CELL_ group
     * further down.
     */
    public static final String CODEC_LOAD = "load";//buffer太慢，无法正常播放
    public static final String CODEC_AWAIT = "await";//因为多在直播，所以大部分是主动断开
    /**
     * CODEC_SUCCESS and SUCCESS both hold "success", so a received "success" cannot show which of
     * the two constants produced it.
     */
    public static final String CODEC_SUCCESS = "success";//切换播放器
    /**
     * The MSG_TYPE_ values name the message categories; each holds a distinct literal, so one
     * category maps to one string.
     */
    public static final String MSG_TYPE_COMMENT = "comment";
    public static final String MSG_TYPE_AT = "at";
    public static final String MSG_TYPE_LIKE = "like";
    public static final String MSG_TYPE_FANS = "fans";
    public static final String MSG_TYPE_OFFICIAL = "officalmsg";

    /**
     * These three badge values differ in letter case as well as in text ("Badge" starts with a
     * capital), so comparisons must be case-sensitive to keep "Badge" and "noBadge" apart.
     */
    public static final String MSG_TYPE_NUM = "numBadge";
    public static final String MSG_TYPE_BADGE = "Badge";
    public static final String MSG_TYPE_NO_BADGE = "noBadge";

    /**
     * p3的值场景
     */
    public static final String CELL_CIRCLE_HOST = "cell_circle_host";

    /**
     * Uses the same "cell_" prefix pattern as the other p3 scene values.
     */
    public static final String CELL_TIPOFF_COMMENT = "cell_tipoff_comment";

    /**
     * CELL_FEEDBACK_SELECT extends the CELL_FEEDBACK value defined below with a "_select" suffix;
     * the two are separate literals, so editing one does not change the other.
     */
    public static final String CELL_FEEDBACK_SELECT = "cell_feedback_select";

    /**
     * p3的屏幕模式
     */
    public static final String SCREEN_STATE_LAND_HALF = "1";//横屏竖展
    /**
     * The screen states are digit strings, not ints; code that needs a number must parse them, for
     * example "2" gives 2.
     */
    public static final String SCREEN_STATE_LAND_FULL = "2";//横屏横展
    public static final String SCREEN_STATE_PORT_HALF = "3";//竖屏竖展
    public static final String SCREEN_STATE_PORT_FULL = "4";//竖屏横展
    /**
     * "5" is the one screen state outside the four landscape/portrait combinations, so the five
     * values never overlap.
     */
    public static final String SCREEN_STATE_DOUBLE_PLAYER = "5";//双画面

    /**
     * getScreenStateDesc returns either this value or BOSS_FULL_SCREEN, so these two are the only
     * results it can give.
     */
    public static final String BOSS_REGULAR_SCREEN = "RegularScreen";//常规屏
    public static final String BOSS_FULL_SCREEN = "FullScreen"; //全面屏

    /**
     * Values in this CODEC_CELL_ group use the "cell_" prefix, while the CODEC_ values above do
     * not.
     */
    public static final String CODEC_CELL_API = "cell_api";
    public static final String CODEC_CELL_LEAVE = "cell_leave";
    public static final String CODEC_CELL_JUMP = "cell_jump";
    public static final String CODEC_CELL_DOT_AREA = "cell_dotArea";
    public static final String CODEC_CELL_TCP = "cell_tcp";
    /**
     * Despite its CODEC_CELL_ name, this value begins with "pic_" rather than "cell_".
     */
    public static final String CODEC_CELL_ACT_IMAGE = "pic_actImage";
    /**
     * PAGE_BLACK_SCREEN is one of the four names listed in the comment above PV, although it is
     * declared here, away from the others.
     */
    public static final String PAGE_BLACK_SCREEN = "page_blackscreen";
    public static final String CONNECT = "connect";
    public static final String SUCCESS = "success";
    public static final String CELL_FEEDBACK = "cell_feedback";
    public static final String CELL_FAMOUS = "cell_famous";
    /**
     * CELL_TOP and CELL_ALL are plain "cell_" values with no further suffix.
     */
    public static final String CELL_TOP = "cell_top";
    public static final String CELL_ALL = "cell_all";

    /**
     * 直播播放器弹幕开关点击上报
     **/
    public static final String BTN_DANMAKU_SWITCH = "cell_switch";
    /**
     * 直播播放器弹幕输入入口点击上报
     **/
    public static final String BTN_DANMAKU_INPUT = "cell_comment_box";
    /**
     * ON and OFF are the two states that go with a switch value such as BTN_DANMAKU_SWITCH.
     */
    public static final String ON = "on";
    public static final String OFF = "off";
    /**
     * 直播列表的模块
     */
    public static final String HOME_VIDE_LIST_TAG_ENTRY = "columnbar";


    /**
     * VALUE_LIVE repeats LIVE's value "live"; VALUE_UPDATE and VALUE_NORMAL below complete a set
     * of three distinct values.
     */
    public static final String VALUE_LIVE = "live";
    public static final String VALUE_UPDATE = "update";
    public static final String VALUE_NORMAL = "normal";
    /**
     * 视频详情页图片标签点击事件上报
     **/
    public static final String CELL_FILTER_ALL = "cell_filter_all";
    /**
     * The three CELL_FILTER_ values share the "cell_filter_" prefix and differ only in the last
     * word.
     */
    public static final String CELL_FILTER_REPLY = "cell_filter_reply";
    public static final String CELL_FILTER_PUBLISH = "cell_filter_publish";

    /**
     * CELL_REPLY_COPY belongs with the other "cell_reply_" values declared further down.
     */
    public static final String CELL_REPLY_COPY = "cell_reply_copy";


    /**
     * 视频详情页"评论"点击事件上报
     **/
    public static final String COMMENT_LIST_POP_WINDOW_RETURN_FROM_SUB_BTN = "cell_comment_return";

    /**
     * dlna 投屏列表
     * p1 = circle access
     * p2 = video
     * p3 = videoList
     */
    public static final String CELL_DLNA_SWITCH = "cell_dlna_switch";

    /**
     * CLICK through UNFOLLOW are plain action words with no "cell_" prefix, unlike the element
     * names around them.
     */
    public static final String CLICK = "click";

    public static final String PRESS = "press";

    /**
     * DOUBLE_CLICK is sent as "dbclick", not "doubleclick", so a consumer must match that exact
     * spelling.
     */
    public static final String DOUBLE_CLICK = "dbclick";

    public static final String SLIDE = "slide";

    public static final String SWITCH = "switch";

    public static final String VIEW = "view";

    public static final String OPEN = "open";

    public static final String CLOSE = "close";

    /**
     * FOLLOW and UNFOLLOW are bare action words; BTN_FOLLOW and BTN_UN_FOLLOW below hold the
     * "cell_"-prefixed element names instead.
     */
    public static final String FOLLOW = "follow";

    public static final String UNFOLLOW = "unfollow";

    /**
     * BTN_TAB and CELL_TAB both hold "cell_tab", so either name produces the same reported value.
     */
    public static final String BTN_TAB = "cell_tab";

    public static final String CELL_FUNCTION = "cell_function";

    public static final String CELL_VIDEO = "cell_video";

    /**
     * The value is "cell_room_switch", not a literal form of the constant's name.
     */
    public static final String CELL_SWITCH_LIVE_BTN = "cell_room_switch";

    /**
     * The four amount values mix forms, with "likes" and "follows" plural and "fans" and "play"
     * not, so each literal must be copied exactly.
     */
    public static final String CELL_LIKE_AMOUNT = "cell_likes_amount";

    public static final String CELL_FANS_AMOUNT = "cell_fans_amount";

    public static final String CELL_PLAY_AMOUNT = "cell_play_amount";

    public static final String CELL_FOLLOW_AMOUNT = "cell_follows_amount";

    public static final String CELL_BUBBLE = "cell_bubble";

    public static final String CELL_BULLET_SCREEN = "cell_bulletScreen";

    public static final String CELL_BULLET_SCREEN_LIKE = "cell_bulletScreen_like";

    /**
     * 弹幕发送器添加符号按键上报
     */
    public static final String CELL_BULLET_SCREEN_ADD = "cell_bulletScreen_add1";

    /**
     * CELL_BULLET_SCREEN_QUICK and BTN_CELL_COMMENT_QUICK below end in the same "_quick" suffix
     * but have different stems.
     */
    public static final String CELL_BULLET_SCREEN_QUICK = "cell_bulletScreen_quick";

    public static final String BTN_CELL_COMMENT_QUICK = "cell_comment_quick";

    public static final String CELL_TOAST = "cell_toast";

    public static final String CELL_PROFILE = "cell_profile";

    /**
     * CELL_FLOAT_HEART shares "cell_like" with BTN_LIKE, so a received "cell_like" cannot show
     * which of the two it came from.
     */
    public static final String CELL_FLOAT_HEART = "cell_like";

    /**
     * The "_bottom" suffix is what keeps this value apart from CELL_FLOAT_HEART.
     */
    public static final String CELL_FLOAT_HEART_BTN = "cell_like_bottom";

    public static final String CELL_PLAYBACK = "cell_playback";

    public static final String CELL_DELETE = "cell_delete";

    public static final String CELL_BULLET_NEW = "cell_bullet_new";

    public static final String CELL_EMOJI = "cell_emoji";

    /**
     * The value spells "realtime_data" even though the constant's name says STAT.
     */
    public static final String CELL_REAL_TIME_STAT = "cell_realtime_data";

    public static final String CELL_GROWTH_TITLE = "cell_growthtitle";

    public static final String CELL_GROWTH_ENERGY = "cell_growthenergy";

    public static final String CELL_GRADE_ICON = "cell_gradeIcon";

    public static final String CELL_FREE_FLOW = "cell_freeflow";


    /**
     * b1 = button, b2 = btn_all, b3 = btn_data
     */
    public static final String BTN_ANCHOR_LIST = "cell_anchorlist";

    /**
     * BTN_DIAMOND_BUY and the POP_DIAMOND_PANEL_ values after it all use different literals.
     */
    public static final String BTN_DIAMOND_BUY = "cell_diamond_buy";

    /**
     * 钻石面板
     */
    public static final String POP_DIAMOND_PANEL_AMOUNT = "cell_amount";

    /**
     * CELL_EXCHANGE and CELL_RECHARGE share the "cell_" form with POP_DIAMOND_PANEL_AMOUNT above.
     */
    public static final String POP_DIAMOND_PANEL_EXCHANGE = "cell_exchange";

    public static final String POP_DIAMOND_PANEL_RECHARGE = "cell_recharge";

    /**
     * The FROM_ values carry no "cell_" prefix; each names where the diamond panel was opened from
     * rather than an element.
     */
    public static final String POP_DIAMOND_PANEL_FROM_GUESS = "lotteryAnalysis";

    public static final String POP_DIAMOND_PANEL_FROM_PROP = "prop";

    public static final String POP_DIAMOND_PANEL_FROM_TICKET = "ticket";

    public static final String BTN_MORE_POWER = "cell_morepower";

    /**
     * CELL_TAB repeats BTN_TAB's value "cell_tab".
     */
    public static final String CELL_TAB = "cell_tab";

    public static final String CELL_CONFIRM = "cell_confirm";

    /**
     * CELL_CONFIRM_CANCEL is "cell_cancel_confirm", with the words in the reverse of the name's
     * order.
     */
    public static final String CELL_CONFIRM_CANCEL = "cell_cancel_confirm";

    public static final String CELL_PROFILE_PLAYER = "cell_profile_player";

    public static final String CELL_PROFILE_ANCHOR = "cell_profile_anchor";

    /**
     * PV、PV_END、PAGE_BLACK_SCREEN、GIFT_BANNER
     */

    public static final String PV = "pv";
    /**
     * PV_END extends PV's value with "_end"; an exact comparison is what keeps the two apart.
     */
    public static final String PV_END = "pv_end";

    /**
     * GIFT_BANNER is camelCase "giftBanner", while CELL_GIFT_BANNER below uses underscores, so the
     * two never compare equal.
     */
    public static final String GIFT_BANNER = "giftBanner";
    /**
     * 直播页面礼物模块换皮 礼物banner l1 = giftBanner
     */
    public static final String CELL_GIFT_BANNER = "cell_gift_banner";

    public static final String BTN_GIFT = "cell_gift";

    public static final String BTN_GIFT_SEND = "cell_gift_send";

    /**
     * The "2021ny" inside this literal matches MODULE_OX, but it is written out rather than built
     * from MODULE_OX, so editing one does not change the other.
     */
    public static final String CELL_OX_PENDANT = "cell_2021ny_pendant";
    /**
     * 直播页面活动气泡悬浮球换皮
     */
    public static final String CELL_PENDANT_BULLETIN = "cell_pendant_bulletin";

    /**
     * The unfold and fold values extend CELL_PENDANT_BULLETIN with a suffix and are separate
     * literals.
     */
    public static final String CELL_PENDANT_BULLETIN_UNFOLD = "cell_pendant_bulletin_unfold";

    public static final String CELL_PENDANT_BULLETIN_FOLD = "cell_pendant_bulletin_fold";

    /**
     * The upper and lower picture values differ only in the last word.
     */
    public static final String CELL_PENDANT_PICTURE_UPPER = "cell_pendant_picture_upper";

    public static final String CELL_PENDANT_PICTURE_LOWER = "cell_pendant_picture_lower";

    /**
     * MODULE_OX is a module value with no "cell_" prefix, matching the other MODULE_ constants.
     */
    public static final String MODULE_OX = "2021ny";

    /**
     * The value uses camelCase after the prefix ("followEachOther"), unlike most
     * underscore-separated values.
     */
    public static final String BTN_FOLLOW_EACH_OTHER = "cell_followEachOther";

    /******************************以下为分享上报数据****************************************/
    public static final String SHARE_BTN = "cell_share";
    /**
     * Each share target has its own suffix; SHARE_BTN_FRIENDS is sent as "cell_share_moments".
     */
    public static final String SHARE_BTN_WX = "cell_share_wx";
    public static final String SHARE_BTN_FRIENDS = "cell_share_moments";
    public static final String SHARE_BTN_QQ = "cell_share_qq";
    public static final String SHARE_BTN_QZONE = "cell_share_qzone";
    public static final String SHARE_BTN_WEIBO = "cell_share_weibo";
    /**
     * SHARE_BTN_BBS is reported as "cell_share_community".
     */
    public static final String SHARE_BTN_BBS = "cell_share_community";
    public static final String SHARE_BTN_WXWORK = "cell_share_wxwork";
    /**
     * SHARE_BTN_SAVE_PIC is "cell_save", with no "share" in it, unlike its neighbours.
     */
    public static final String SHARE_BTN_SAVE_PIC = "cell_save";
    public static final String SHARE_BTN_CANCEL = "cell_share_cancel";
    public static final String SHARE_BTN_TIP_OFF = "cell_tipoff";
    public static final String SHARE_BTN_COPY_URL = "cell_copyurl";
    /**
     * The two tipoff submit values differ only by the "_comment" part; CELL_TIPOFF_COMMENT above
     * is a third, separate value.
     */
    public static final String CELL_TIPOFF_SUBMIT_COMMENT = "cell_tipoff_submit_comment";
    public static final String CELL_TIPOFF_SUBMIT = "cell_tipoff_submit";
    public static final String SHARE_BTN_CIRCLE_EXIT = "cell_circle_exit";
    public static final String SHARE_BTN_BOTTOM = "cell_share_bottom";
    public static final String SHARE_BTN_TOP = "cell_share_top";
    /**
     * The PIC_SHARE_ values mirror the cell_share_ targets with a "pic_" prefix, for example
     * "pic_share_moments" next to "cell_share_moments".
     */
    public static final String PIC_SHARE_WX = "pic_share_wx";
    public static final String PIC_SHARE_MOMENTS = "pic_share_moments";
    public static final String PIC_SHARE_QQ = "pic_share_qq";
    public static final String PIC_SHARE_QZONE = "pic_share_qzone";
    public static final String PIC_SHARE_WEIBO = "pic_share_weibo";
    public static final String PIC_SHARE_COMMUNITY = "pic_share_community";
    public static final String PIC_SHARE_CANCEL = "pic_share_cancel";
    /**
     * BTN_GO_MATCH, MODULE_SCORE_BOARD and CELL_USER_LIST sit inside the share block but do not
     * share its naming pattern.
     */
    public static final String BTN_GO_MATCH = "cell_gomatch";
    public static final String MODULE_SCORE_BOARD = "scoreboard";
    /**
     * PIC_SHARE_SAVE is "pic_save", matching the "cell_save" pattern of SHARE_BTN_SAVE_PIC but
     * with the "pic_" prefix.
     */
    public static final String PIC_SHARE_SAVE = "pic_save";
    public static final String CELL_USER_LIST = "cell_userList";


    /******************************以上为分享上报数据****************************************/

    /******************************以下为投屏上报数据****************************************/
    /**
     * 投屏
     */
    public static final String CELL_DLNA = "cell_dlna";

    /**
     * The DLNA values all start with "cell_dlna", the same stem as CELL_DLNA_SWITCH above.
     */
    public static final String CELL_DLNA_EXPRESS = "cell_dlna_express";

    public static final String CELL_DLNA_SCREEN = "cell_dlna_screen";

    public static final String CELL_DLNA_EXIT = "cell_dlna_exit";
    /******************************以上为投屏上报数据****************************************/

    /**
     * 驻场直播 单人 和 主播pk 模式下，各自的聊天室 缩放
     */
    public static final String CHAT_ROOM_MIN = "chatroom_min";


    /**
     * 视频轮播位 b1?> :灰色轮播位 b2?> :品牌tab b3?>:点播tab
     */
    public static final String CELL_HIGHLIGHTS = "cell_highlights";

    /**
     * CELL_CANCEL is a plain "cell_cancel", distinct from SHARE_BTN_CANCEL and the rate cancel
     * value.
     */
    public static final String CELL_CANCEL = "cell_cancel";

    public static final String CELL_SETTINGS = "cell_settings";

    public static final String CELL_H5 = "cell_h5banner";

    public static final String CELL_HOT_GUIDE = "cell_hot_guide";

    public static final String BTN_GIFT_ENTRANCE = "cell_gift_entrance";

    public static final String CELL_MORE = "cell_more";

    /**
     * This value is also held by CELL_MORE and BTN_SEARCH_PROFILE_MORE, so all three report as
     * "cell_more".
     */
    public static final String HOME_VIDE_LIST_DOCUMENTARY_MORE = "cell_more";

    /**
     * "cancelBest" is camelCase inside the value and must be matched with that case.
     */
    public static final String CELL_REPLY_CANCELBEST = "cell_reply_cancelBest";

    public static final String CELL_REPLY_BEST = "cell_reply_best";

    public static final String CELL_REPLY_DELETE = "cell_reply_delete";

    public static final String CELL_REPLY_HANDLE = "cell_reply_handle";

    public static final String CELL_REPLY_SHARE = "cell_reply_share";

    public static final String CELL_REPLY_GUIDE = "cell_reply_guide";

    public static final String CELL_REPLY = "cell_reply";

    public static final String CELL_PLAY = "cell_play";

    public static final String CELL_PAUSE = "cell_pause";

    public static final String BTN_REVIEW_MATCH = "cell_reviewmatch";

    public static final String CELL_REPLY_SUBFUNCTION = "cell_reply_subfunction";

    public static final String CELL_PROFILE_USER = "cell_profile_user";

    /**
     * 轮播位漏斗 l1 = cell_season b1?> : 常规赛轮播 d2 = season:轮播位id d3 = season:轮播图id l2 =
     * cell_famous b1?>:开幕赛轮播 l2 = cell_total b1?>:总决赛轮播
     */
    /**
     * 展位点击
     */
    public static final String CELL_BAR = "cell_bar";

    /**
     * BTN_BANNER is "cell_banner", separate from CELL_H5's "cell_h5banner".
     */
    public static final String BTN_BANNER = "cell_banner";

    public static final String CELL_SEASON = "cell_season";

    public static final String CELL_BACK_APP = "cell_backapp";

    /**
     * 评论的点赞
     */
    public static final String BTN_LIKE = "cell_like";

    /**
     * BTN_FOLLOW, BTN_SEARCH_PROFILE_FOLLOW and BTN_FREE_LOGIN_FOLLOW all hold "cell_follow", so
     * the value alone cannot show which one was used.
     */
    public static final String BTN_FOLLOW = "cell_follow";

    public static final String BTN_NAME_WATERMARK = "cell_logo";

    public static final String BTN_BE_FOLLOW = "cell_befollowed";

    public static final String BTN_CARD = "cell_card";

    public static final String BTN_SEARCH_PROFILE_FOLLOW = "cell_follow";

    public static final String BTN_SEARCH_BIG_PROFILE = "cell_big_profile";

    public static final String BTN_SEARCH_LITTLE_PROFILE = "cell_little_profile";

    public static final String BTN_SEARCH_PROFILE_MORE = "cell_more";

    public static final String BTN_FANS_LIST = "cell_fanslist";

    public static final String BTN_ANCHOR_PROFILE = "cell_anchor_profile";

    public static final String BTN_FREE_LOGIN_FOLLOW = "cell_follow";

    /**
     * 未登录状态下文情背后 关注的按钮名称
     */
    public static final String BTN_FREE_LOGIN = "cell_free_login";

    /**
     * BTN_UN_FOLLOW has the "cell_" prefix; UNFOLLOW above is the bare action word.
     */
    public static final String BTN_UN_FOLLOW = "cell_unfollow";

    public static final String BTN_WEEKLY_RANK = "cell_weeklyRank";

    public static final String BTN_CHECK_CARD = "cell_checkcard";

    public static final String BTN_CHECK_IN = "cell_checkin";

    public static final String BTN_CHECK_IN_TOO = "cell_checkin_too";

    public static final String BTN_HOME_PAGE = "cell_homepage";

    public static final String BTN_MY_PIC = "cell_mypic";

    public static final String BTN_CELL_VERIFIED = "cell_verified";

    public static final String MODULE_CHECK_IN = "checkin";

    public static final String MODULE_CP = "cp";


    public static final String BTN_NAME_TOPIC_LIKE = "cell_post_like";

    public static final String BTN_NAME_VIDEO_LIKE = "cell_video_like";

    public static final String BTN_NAME_NEWS_LIKE = "cell_news_like";

    public static final String BTN_NAME_COMMENT_BAR_USER = "cell_profile_pic";

    /**
     * This value matches BTN_DANMAKU_INPUT ("cell_comment_box"), so the two report identically.
     */
    public static final String BTN_NAME_COMMENT_BAR_INPUT = "cell_comment_box";

    public static final String BTN_NAME_COMMENT_BAR_COMMENT_ENTRANCE = "cell_comment_icon";

    public static final String BTN_NAME_CHAT_ROOM_SWITCH = "cell_chatroom_switch";

    public static final String BTN_NAME_CHAT_ROOM_EMOJI = "cell_chatroom_emoji";

    public static final String BTN_NAME_IMG_TXT_QUARTER_SWITCH = "cell_quarter_switch";

    public static final String BTN_NAME_IMG_TXT_QUARTER = "cell_quarter";

    public static final String BTN_CLOSE = "cell_close";

    public static final String BTN_COMBO_BAR = "cell_yellow_bar";

    public static final String BTN_NAME_BBS_TOPIC_BIG_SUPPORT = "cell_biglike";

    public static final String MODULE_BUBBLE = "bubble";

    public static final String MODULE_BULLET = "bullet";

    public static final String MODULE_FLOATING = "floating";

    /**
     * The two floating variants extend MODULE_FLOATING's value with a suffix.
     */
    public static final String MODULE_FLOATING_AUTO = "floating_auto";

    public static final String MODULE_FLOATING_CLOSE = "floating_close";

    public static final String MODULE_SETTINGS = "settings";

    public static final String CELL_PROFILE_EDIT = "cell_profile_edit";

    public static final String CELL_TEAM = "cell_team";

    public static final String CELL_TEAM_SELECT = "cell_team_select";

    public static final String BTN_COLUMN_ADJUST = "cell_column_adjust";

    public static final String BTN_COLUMN_ADD = "cell_column_add";

    public static final String BTN_COLUMN_REMOVE = "cell_column_remove";

    public static final String BTN_ANCHOR_GUIDE = "cell_anchorGuide";
    /**
     * 客户端消息模块
     */
    public static final String BTN_MSG_DETAIL = "cell_mymsg_detail";

    /**
     * The message-center values all begin "cell_mymsg_"; each suffix is distinct.
     */
    public static final String BTN_MSG_ACCOUNTS_DETAIL = "cell_mymsg_accounts_detail";

    public static final String BTN_MSG_COMMENT_DETAIL = "cell_mymsg_comment_detail";

    public static final String BTN_MSG_LIKE_DETAIL = "cell_mymsg_like_detail";

    public static final String BTN_MSG_FANS_DETAIL = "cell_mymsg_fans_detail";

    public static final String BTN_MSG_FANS_FOLLOW = "cell_mymsg_fans_follow";

    public static final String BTN_MSG_ENVELOPE_TOP = "cell_mymsg_envelope_top";

    public static final String BTN_MSG_ENVELOPE_BOTTOM = "cell_mymsg_envelope_bottom";

    public static final String BTN_MSG_BRUSH = "cell_mymsg_brush";

    public static final String BTN_MSG_NOTICE = "cell_mymsg_notice";

    public static final String BTN_MSG_SETTING = "cell_mymsg_setting";

    /**
     * The setting open/close values extend BTN_MSG_SETTING, and BTN_MSG_NOTICE_CLOSE extends
     * BTN_MSG_NOTICE in the same way.
     */
    public static final String BTN_MSG_SETTING_OPEN = "cell_mymsg_setting_open";

    public static final String BTN_MSG_SETTING_CLOSE = "cell_mymsg_setting_close";

    public static final String BTN_MSG_NOTICE_CLOSE = "cell_mymsg_notice_close";

    public static final String BTN_MUTE = "cell_mute";

    /**
     * BTN_MUTE_UNDO adds "_undo" to BTN_MUTE's value.
     */
    public static final String BTN_MUTE_UNDO = "cell_mute_undo";

    public static final String BTN_CELL_LIVE = "cell_live";

    public static final String CELL_CP_PROFILE = "cell_cp_profile";

    public static final String CODEC_PLAYER_DOT = "playerDot";

    /**
     * The VIP package values are plain lowercase literals with no prefix.
     */
    public static final String VIP_PACKAGE_NBA = "nbagsb";
    public static final String VIP_PACKAGE_NFL = "nfl";


    /**
     * USER_HOST and USER_GUEST are bare role words; CELL_CIRCLE_HOST holds a different, prefixed
     * value.
     */
    public static final String USER_HOST = "host";
    public static final String USER_GUEST = "guest";

    public static final String MODULE_PROPS_OLYMPIC = "aoyun_props";

    /**
     * CELL_SETTINGS_2 is "cell_settings2", a separate literal from CELL_SETTINGS's
     * "cell_settings".
     */
    public static final String CELL_SETTINGS_2 = "cell_settings2";

    /**
     * 点播列表、图文详情页等页面tab切换
     */
    public static final String BTN_CELL_CHINA = "cell_china";
    /**
     * 精彩瞬间、集锦等展位
     */
    public static final String BTN_CELL_INFO = "cell_info";

    /**
     * 数据上报
     */
    public static final String BTN_CELL_MATCH = "cell_match"; //我的场次

    /**
     * 评分
     */
    public static final String BTN_CELL_RATE = "cell_rate";
    /**
     * The rating values share the "cell_" stem; BTN_CELL_RERATE and BTN_CELL_MY_RATE have no
     * underscore inside "rerate" and "myrate".
     */
    public static final String BTN_CELL_MY_RATE = "cell_myrate";
    public static final String BTN_CELL_RERATE = "cell_rerate";
    public static final String BTN_CELL_RATE_SUBMIT = "cell_rate_submit";
    public static final String BTN_CELL_RATE_CANCEL = "cell_rate_cancel";

    /**
     * 正在直播数据上报
     */
    public static final String BTN_CELL_CHEERS = "cell_cheers"; //加油鼓励列表acs

    /**
     * Maps the full-screen flag to one of the two BOSS_ labels; it reads no other state, so equal
     * input always gives the same label.
     */
    public static String getScreenStateDesc(boolean isFullScreen) {
        // For example, true returns "FullScreen" and false returns "RegularScreen"; no other value
        // can come back.
        return isFullScreen ? BOSS_FULL_SCREEN : BOSS_REGULAR_SCREEN;
    }

}
