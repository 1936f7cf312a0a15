/*
 * Declares a flat set of public static final String constants and nothing else: no methods, no
 * mutable state and no required call order, so other code reads the values directly. Each
 * initializer is a string literal, which makes every field a compile-time constant that the Java
 * compiler copies into each class referencing it; a changed value takes effect only in classes
 * recompiled afterward. Several names hold the same text and some texts differ only by case or
 * suffix, so the string, not the field name, is what a receiver sees.
 */
package com.tencent.qqsports.boss;

/**
 * Groups are separated only by blank lines and short comments; the grouping has no effect on the
 * values, which callers reach as BossTargetValues.NAME.
 */
public class BossTargetValues {
    // member target,include header portrait and level desc(like vip and rookie)
    public static final String MINE_BE_VIP_TARGET = "btnVIPCenter";
    /**
     * Like the rest of this group, the value joins a lowercase prefix (btn, sub or cell) to a
     * capitalised word with no separator, e.g. btn + VIPMedal gives btnVIPMedal.
     */
    public static final String MINE_VIP_MEDAL_TARGET = "btnVIPMedal";
    public static final String MINE_MATCH_TICKET_TARGET = "btnMatchTickets";
    public static final String MINE_DIAMOND_TARGET = "btnDiamond";
    public static final String MINE_COUPON_TARGET = "btnCoupon";
    public static final String MINE_KB_TARGET = "btnKB";
    /**
     * The only sub-prefixed value in this group; SUB_UNION_VIP, TAB_MIDDLE_VIEW_TARGET and
     * BBS_SUB_REPLY_PAGE use the same prefix elsewhere.
     */
    public static final String MINE_SYS_MESSAGE_TARGET = "subSystemMsg";
    public static final String MINE_WALLET_TARGET = "cellMyPurse";
    public static final String MINE_SETTING_TARGET = "cellSetting";

    // vip page's target
    public static final String VIP_LOGIN_CLICK = "btnLogin";
    public static final String VIP_SWITCH_ACCOUNT_CLICK = "btnSwitchAccount";
    public static final String VIP_RETURN_CLICK = "btnReturn";
    public static final String VIP_GO_TO_UPGRADE = "btnVIPUpgrade";
    public static final String VIP_TICKET_CLICK = "btnTicket";
    /**
     * Holds the same text as VIP_APPLY just below, so a receiver comparing the string gets
     * btnVIPApply either way and cannot tell which name the sender used.
     */
    public static final String VIP_GO_TO_OPEN = "btnVIPApply";
    public static final String VIP_CONFIRM_PAY = "btnPayConfirm";
    /**
     * Equal literals are interned by Java, so VIP_APPLY == VIP_GO_TO_OPEN is true as well as
     * equals; editing one value splits the pair apart.
     */
    public static final String VIP_APPLY = "btnVIPApply";
    public static final String VIP_GO_TO_CHECK_TIPS = "btnToSee";
    public static final String VIP_OPERATE_CLICK = "btnVIPoperate";
    /**
     * The string reads btnTestView while the field says VIDEO_PREVIEW; renaming the field leaves
     * the sent text unchanged.
     */
    public static final String VIP_VIDEO_PREVIEW = "btnTestView";

    /**
     * The More suffix keeps this apart from BBS_BTN_FOLLOW_TARGET's btnFollow, which is a prefix
     * of it.
     */
    public static final String MY_ATTEND_BTN_MORE_CLICK = "btnFollowMore";

    /**
     * SUB_UNION_VIP and BTN_UNION_VIP share the suffix UnionVip and differ only in the sub or btn
     * prefix, the same split seen between TAB_MIDDLE_VIEW_TARGET and TAB_MIDDLE_TARGET.
     */
    public static final String SUB_UNION_VIP = "subUnionVip";
    public static final String BTN_UNION_VIP = "btnUnionVip";

    public static final String WATCH_HISTORY_EDIT_CLICK = "btnEditViewHistory";
    /**
     * Contains EditViewHistory from the value above after btnCancel, so a substring check on
     * EditViewHistory matches both values while equals separates them.
     */
    public static final String WATCH_HISTORY_CANCEL_CLICK = "btnCancelEditViewHistory";

    public static final String HOME_VIDEO_LIKE_CLICK_TARGET = "btnThumbUpClick";
    public static final String HOME_VIDEO_FORMER_BTN_CLICK_TARGET = "btnMoreVideo";
    /**
     * From here to FOLLOW_VIEW the texts are capitalised words with no lowercase prefix, such as
     * BlockClick and FollowView.
     */
    public static final String HOME_VIDEO_BLOCK_CLICK = "BlockClick";
    /**
     * Shares the VideoPlay ending with FEED_VIDEO_CLICK's FeedVideoPlay; only the first word
     * differs.
     */
    public static final String HOME_VIDEO_FOCUS_CLICK = "FocusVideoPlay";
    public static final String FOLLOW_CLICK = "FollowClick";
    public static final String FOLLOW_VIEW = "FollowView";

    /**
     * cellNews here and btnMoreNews in MATCH_NEWS_MORE_TARGET differ in prefix as well as the More
     * word.
     */
    public static final String MATCH_NEWS_TARGET = "cellNews";
    public static final String MATCH_TEAM_SPT_TARGET = "btnLikeTeam";
    public static final String MATCH_CICLE_TARGET = "btnCircle";
    public static final String MATCH_DATA_MORE_TARGET = "btnMoreData";
    public static final String MATCH_ALARM_TARGET = "btnMatchAlarm";

    // new live statistics
    public static final String MATCH_POST_STATE_SWITCH_REPLAY = "btnReplay";
    public static final String MATCH_POST_STATE_SWITCH_VIDEO = "btnVideo";
    public static final String MATCH_CELL_AD_COURT = "cell_ad_court";
    public static final String MATCH_CELL_AD_BOARD = "cell_ad_board";
    public static final String MATCH_CELL_AD_TEXT = "cell_ad_text";
    /**
     * cell_ad is a prefix of the three values above it, so startsWith("cell_ad") matches all four
     * while equals matches one; these use snake_case unlike most of the class.
     */
    public static final String MATCH_CELL_AD = "cell_ad";
    public static final String MATCH_NEWS_MORE_TARGET = "btnMoreNews";
    public static final String MATCH_GUESS_RANK_MORE_TARGET = "btnBetRank";
    /**
     * The four portrait and landscape entries cross Portrait or Landscape with Expression or
     * InputBox, giving btnPortraitExpression, btnPortraitInputBox, btnLandscapeExpression and
     * btnLandscapeInputBox.
     */
    public static final String MATCH_PORTRAIT_EMOJI_CLICK = "btnPortraitExpression";
    public static final String MATCH_PORTRAIT_INPUT_CLICK = "btnPortraitInputBox";
    public static final String MATCH_LANDSCAPE_EMOJI_CLICK = "btnLandscapeExpression";
    public static final String MATCH_LANDSCAPE_INPUT_CLICK = "btnLandscapeInputBox";
    public static final String MATCH_COMMENT_SWITCH_ROOM_CLICK = "btnSwitchRoom";
    public static final String MATCH_COMMENT_SELECT_ROOM_CLICK = "btnSelectRoom";

    public static final String MATCH_PROP_RULE_TARGET = "btnActivityRule";
    /**
     * Up to MATCH_GUESS_CLICK the values pair a lowercase noun with View or Click (goodsView and
     * goodsClick, guessView and guessClick), unlike the capitalised FeedView and BetView further
     * down.
     */
    public static final String MATCH_COMMENT_AD_VIEW = "goodsView";
    public static final String MATCH_COMMENT_AD_CLICK = "goodsClick";
    public static final String MATCH_GUESS_VIEW = "guessView";
    public static final String MATCH_GUESS_CLICK = "guessClick";
    /**
     * The text is btnMyBet, not guess-prefixed like the two fields above it, even though the field
     * name starts MATCH_GUESS.
     */
    public static final String MATCH_GUESS_TARGET = "btnMyBet";

    public static final String MATCH_LIVE_COMMENT_BANNER = "cell_banner";
    /**
     * These extend cell_banner with _top, _bottom or _close; the bottom one is named
     * MATCH_BOTTOM_BANNER_POSITION_BOTTOM rather than following the LIVE_COMMENT naming of its
     * neighbours.
     */
    public static final String MATCH_LIVE_COMMENT_BANNER_POSITION_TOP = "cell_banner_top";
    public static final String MATCH_BOTTOM_BANNER_POSITION_BOTTOM = "cell_banner_bottom";
    public static final String MATCH_LIVE_COMMENT_BANNER_CLOSE = "cell_banner_close";

    public static final String FEED_CLICK_TARGET = "FeedClick";
    public static final String FEED_DISPLAY_TARGET = "FeedView";
    /**
     * BetView and ProductView follow the Feed form of a capitalised noun plus View and share no
     * prefix with guessView or cellProduct.
     */
    public static final String LIVE_COMMENT_GUESS_DISPLAY_TARGET = "BetView";
    public static final String LIVE_COMMENT_PRODUCT_DISPLAY_TARGET = "ProductView";

    /**
     * Same text as FEED_LOAD_MORE_TARGET near the end of the class; both fields hold one interned
     * String.
     */
    public static final String LOAD_MORE_TARGET = "loadMore";
    public static final String PULL_TO_REFRESH_TARGET = "PTR";
    /**
     * The three NewData values differ only in the last word: View, Click or Close.
     */
    public static final String FEED_PROMPT_APPEAR_TARGET = "NewDataView";
    public static final String FEED_PROMPT_CLICK_TARGET = "NewDataClick";
    public static final String FEED_PROMPT_CLOSE_TARGET = "NewDataClose";
    public static final String DIAMOND_PANEL_SHOW = "Diamond";
    /**
     * Diamond, the value of DIAMOND_PANEL_SHOW, is a prefix of DiamondProcess.
     */
    public static final String DIAMOND_PANEL_DONE = "DiamondProcess";
    public static final String GUESS_BET_SHOW = "GuessLayer";
    public static final String GUESS_BET_CLICK = "GuessBtn";
    /**
     * LayerMiss shares no word with the other GUESS_BET values, so searching the texts for Guess
     * does not find it.
     */
    public static final String GUESS_BET_CLOSE = "LayerMiss";
    public static final String GUESS_BET_PROCESS = "GuessProcess";

    public static final String WORLD_CUP_FIRST_ENTRANCE_TARGET = "btnLevel1";
    public static final String WORLD_CUP_SECOND_ENTRANCE_TARGET = "btnLevel2";
    /**
     * pageTable is a prefix of pageTableSchedule, so only exact comparison tells the two page
     * values apart.
     */
    public static final String WORLD_CUP_RANK_PAGE = "pageTable";
    public static final String WORLD_CUP_SCORE_PAGE = "pageScoring";
    public static final String WORLD_CUP_ASSIST_PAGE = "pageAssisting";
    public static final String WORLD_CUP_MATCH_CARD_ITEM_BTN_CLICK = "btnGame";
    public static final String WORLD_CUP_ALL_SCHEDULE_PAGE = "pageAllSchedule";
    public static final String WORLD_CUP_DRAG_MORE_SCHEDULE = "dragMoreSchedule";
    public static final String WORLD_CUP_TABLE_SCHEDULE_PAGE = "pageTableSchedule";
    /**
     * btnTable and pageTable share the word Table but are distinct strings.
     */
    public static final String WORLD_CUP_TEAM_SCHEDULE_BTN_CLICK = "btnTable";
    /**
     * GameView has no prefix, unlike the rest of this block, and the field name mentions scrolling
     * while the text does not.
     */
    public static final String WORLD_CUP_HORIZONTAL_SCROLL_SCHEDULE = "GameView";
    public static final String WORLD_CUP_KNOCKOUT_SCHEDULE_PAGE = "pageKnockoutSchedule";
    public static final String WORLD_CUP_KNOCKOUT_SCHEDULE_BTN_CLICK = "btnKnockout";
    /**
     * btnAll, btnKnockout and btnTable share their last word with pageAllSchedule,
     * pageKnockoutSchedule and pageTableSchedule.
     */
    public static final String WORLD_CUP_ALL_SCHEDULE_BTN_CLICK = "btnAll";

    public static final String SCHEDULE_BUTTON_CALENDAR = "btnCalendar";
    public static final String SCHEDULE_BUTTON_PAST_POST = "btnPastPost";

    public static final String PAGE_VIEW_TARGET = "PV";
    /**
     * Same text as PLAYER_FULL_SCREEN_BOT_PROP_TARGET in the landscape group; btnPropMsg and
     * btnPropRank both start with it, so only exact comparison separates them.
     */
    public static final String PROP_LIST_ENTRANCE_IN_COMMENTBAR = "btnProp";
    public static final String PROP_LIST_ENTRANCE_IN_MSG = "btnPropMsg";
    public static final String PROP_RANK_ENTRANCE_IN_COMMENTBAR = "btnPropRank";
    public static final String PROP_LAYER_TARGET = "PropListLayer";

    public static final String BBS_REPLY_POST = "ReplyPosts";
    public static final String BBS_MORE_ACTIVITY = "btnMoreActivity";

    // player statistics
    public static final String PLAYER_CLICK_PLAYER = "btnPlayer";
    public static final String PLAYER_CHOOSE_EPISODE = "btnChooseEpisode";
    public static final String PLAYER_CHANGE_EPISODE = "btnChangeEpisode";
    /**
     * Open and close are encoded as an _Open or _Close suffix after btnBulletSwitch, unlike the
     * stats panel values below that put Open or Close inside the camel-case word.
     */
    public static final String PLAYER_CLOSE_DANMAKU_VIEW = "btnBulletSwitch_Close";
    public static final String PLAYER_OPEN_DANMAKU_VIEW = "btnBulletSwitch_Open";
    /**
     * Same value as VIDEO_PLAYER_EVNET_TARGET_STOP; one interned string serves both names, though
     * this field's name also covers pause.
     */
    public static final String PLAYER_STOP_OR_PAUSE_TARGET = "btnStop";
    public static final String PLAYER_SWITCH_TO_FULL_SCREEN_TARGET = "btnChangeScreen";
    public static final String PLAYER_DLNA_TARGET = "btnTV";
    public static final String PLAYER_SHARE = "btnShare";
    public static final String PLAYER_CLOSE_AD_TARGET = "btnCloseAds";
    public static final String PLAYER_DEFINITION_ENTRY_TARGET = "btnDefinition";
    /**
     * Extends btnDefinition of the entry target with _1080p, so btnDefinition is a prefix of it.
     */
    public static final String PLAYER_DEFINITION_1080P_TARGET = "btnDefinition_1080p";
    public static final String PLAYER_BTN_LANGUAGE_TARGET = "btnLanguage";
    /**
     * btnViewLanguage_View is the next value plus a _View suffix; PLAYER_BTN_LANGUAGE_TARGET's
     * btnLanguage is a separate string.
     */
    public static final String PLAYER_VIEW_LANGUAGE_V_TARGET = "btnViewLanguage_View";
    public static final String PLAYER_VIEW_LANGUAGE_TARGET = "btnViewLanguage";
    public static final String PLAYER_STAT = "btnData";
    /**
     * The close, open and duration values line up by panel word: PlayerStats, BoxScore and
     * Matchup, e.g. btnClosePlayerStats, btnOpenPlayerStats, durationPlayerStatsPanel; the field
     * names say TREND and TEAM where the texts say BoxScore and Matchup.
     */
    public static final String PLAYER_CLOSE_PLAYER_STAT = "btnClosePlayerStats";
    public static final String PLAYER_CLOSE_TREND_STAT = "btnCloseBoxScore";
    public static final String PLAYER_CLOSE_TEAM_STAT = "btnCloseMatchup";
    public static final String PLAYER_OPEN_PLAYER_STAT = "btnOpenPlayerStats";
    public static final String PLAYER_OPEN_TREND_STAT = "btnOpenBoxScore";
    public static final String PLAYER_OPEN_TEAM_STAT = "btnOpenMatchup";
    public static final String PLAYER_STAT_PLAYER_DURATION = "durationPlayerStatsPanel";
    public static final String PLAYER_STAT_TREND_DURATION = "durationBoxScorePanel";
    public static final String PLAYER_STAT_TEAM_DURATION = "durationMatchupPanel";
    /**
     * durationLiveGamePanel follows the duration-plus-Panel form of the three values above, as
     * does PLAYER_STAT_DURATION's durationDataPanel.
     */
    public static final String PLAYER_DURATION_LIVE_GAME_PANEL = "durationLiveGamePanel";
    public static final String PLAYER_BTN_OTHER_LIVE_GAME = "btnOtherLiveGame";
    /**
     * matchClick and playOffPopup start lowercase without a btn or cell prefix; these fields are
     * named PLAYOFF, not PLAYER.
     */
    public static final String PLAYOFF_POPUP_MATCH_CLICK_TARGET = "matchClick";
    public static final String PLAYOFF_POPUP_SHOW_TARGET = "playOffPopup";
    public static final String PLAYER_SCREEN_BTN_LIVE_GAME = "btnLiveGame";
    public static final String PLAYER_SCREEN_BTN_LAST_GAME = "btnLastGame";
    /**
     * btnClose is a prefix of btnCloseAds, btnClosePlayerStats, btnCloseBoxScore and
     * btnCloseMatchup, so only exact matching separates it from them.
     */
    public static final String PLAYER_SCREEN_BTN_CLOSE = "btnClose";

    /**
     * The field names say BTN while the texts start with cell_ and use snake_case.
     */
    public static final String NEWS_BTN_SPECIAL_MORE = "cell_special_more";
    public static final String NEWS_BTN_RELATED_MORE = "cell_news_more";

    public static final String BTN_COMMENT_TARGET = "btnComment";
    public static final String BTN_HOME_PAGE_TARGET = "btnHomepage";

    public static final String SECOND_VIDEO_CHANNEL_TAB_CLICK_TARGET = "tabClick";

    /**
     * Other versus More splits item values (cellOtherTopic, cellOtherRelatedNews) from more-button
     * values (btnMoreTopic, btnMoreRelatedNews).
     */
    public static final String NEWS_CLICK_TOPIC_TARGET = "cellOtherTopic";
    public static final String NEWS_CLICK_MORE_TOPIC_TARGET = "btnMoreTopic";
    public static final String NEWS_CLICK_RELATED_TARGET = "cellOtherRelatedNews";
    public static final String NEWS_CLICK_MORE_RELATED_TARGET = "btnMoreRelatedNews";

    /**
     * Same text as TAG_BTN_TARGET; btnTagClick below also starts with it.
     */
    public static final String NEWS_TAG_CLICK_TARGET = "btnTag";
    /**
     * btnMore is a prefix of many other values in the class, such as btnMoreVideo, btnMoreData and
     * btnMoreNews.
     */
    public static final String MORE_TAG_CLICK = "btnMore";
    public static final String BTN_TAG_ITEM_CLICK = "btnTagClick";

    // tab
    public static final String TAB_ONE_TARGET = "tabHome";  // home tab
    public static final String TAB_TWO_TARGET = "tabCalendar";   // calender tab
    public static final String TAB_MIDDLE_TARGET = "btnVipIcon";   // vip button
    public static final String TAB_MIDDLE_VIEW_TARGET = "subVipIcon";   // view vip button
    public static final String TAB_THREE_TARGET = "tabCommunity";   // community tab
    public static final String TAB_RANK_TARGET = "tabRank";    // rank tab
    public static final String TAB_FOUR_TARGET = "tabProfile";   // profile tab

    /**
     * btnVideoad and btnVideocp keep their last word lowercase, unlike btnDirectSource.
     */
    public static final String BUTTON_VIDEO_AD = "btnVideoad";
    public static final String BUTTON_VIDEO_CP = "btnVideocp";
    public static final String BUTTON_DIRECT_SOURCE = "btnDirectSource";

    public static final String VIDEO_REPLAY_CLICK_TARGET = "cellReplay";
    public static final String CELL_SIGNAL = "cellSignal";
    public static final String SIGNAL_SOURCE = "btnSignalSource";
    public static final String CELL_FANS_TARGET = "cellFansList";
    public static final String FANS_OVER_STEP_TARGET = "btnOverstep";
    /**
     * Same text as DOCUMENTARY_ITEM_CLICK_TARGET; the next value puts btnMore in front instead of
     * using the cell prefix.
     */
    public static final String CELL_DOCUMENTARY_ALBUM_CLICK = "cellDocumentaryAlbumClick";
    public static final String BTN_MORE_DOCUMENTARY_ALBUM_CLICK = "btnMoreDocumentaryAlbumClick";

    public static final String TAG_BTN_TARGET = "btnTag";
    /**
     * Same value FocusPic as FOUCUS_PIC near the end of the class.
     */
    public static final String TOPIC_FOCUS_PIC_TARGET = "FocusPic";
    // video page target
    public static final String VIDEO_CLICK_TARGET = "cellVideo";
    /**
     * The field names say APPEAR and ITEM_CLICK, but the texts differ only by the btn prefix:
     * btnTagNavigationClick versus TagNavigationClick.
     */
    public static final String VIDEO_TAG_APPEAR_TARGET = "btnTagNavigationClick";
    public static final String VIDEO_TAG_ITEM_CLICK_TARGET = "TagNavigationClick";
    public static final String VIDEO_MORE_WANGQI_TARGET = "btnMoreColumn";
    public static final String TAG_CONCRETE_WANGQI_TARGET = "cellOtherColumn";

    /**
     * Extends VIDEO_CLICK_TARGET's cellVideo with Click, so cellVideo is a prefix of it.
     */
    public static final String DOCUMENTARY_EPISODE_ITEM_CLICK_TARGET = "cellVideoClick";
    public static final String DOCUMENTARY_ITEM_CLICK_TARGET = "cellDocumentaryAlbumClick";

    public static final String VIDEO_PLAYER_EVNET_TARGET_FULLSCREEN = "btnFullScreen";
    public static final String VIDEO_PLAYER_EVNET_TARGET_SWITCH_VIDEO = "cellOtherVideo";
    /**
     * Shares btnStop with PLAYER_STOP_OR_PAUSE_TARGET.
     */
    public static final String VIDEO_PLAYER_EVNET_TARGET_STOP = "btnStop";

    /**
     * Values mix prefixes: tabHost, tabData, tabBet, tabChat, tabStatus and tabVideo against
     * btnVideoLive and btnAudioLive.
     */
    public static final String LIVE_EVNET_TARGET_SWITCH_IMGTXT = "tabHost";
    public static final String LIVE_EVNET_TARGET_SWITCH_VIDEO = "btnVideoLive";
    public static final String LIVE_EVNET_TARGET_SWITCH_AUDIO = "btnAudioLive";
    public static final String LIVE_EVNET_TARGET_SWITCH_DATASTAT = "tabData";
    public static final String LIVE_EVNET_TARGET_SWITCH_GUESS = "tabBet";
    public static final String LIVE_EVNET_TARGET_SWITCH_COMMENT = "tabChat";
    public static final String LIVE_EVNET_TAB_STATUS = "tabStatus";
    public static final String LIVE_EVNET_TAB_VIDEO_TARGET = "tabVideo";

    public static final String SHARE_BTN_CLICK = "btnShareClick";
    /**
     * View differs from GLOBAL_MSG_VIEW's VIEW only by case, so String.equals treats them as
     * different while equalsIgnoreCase does not.
     */
    public static final String GUID_TIPS_VIEW = "View";
    public static final String GUID_TIPS_BACK_CLICK = "Back";
    public static final String GUID_SKIP_CLICK = "SkipClick";

    /**
     * These three are plain lowercase words rather than prefixed texts.
     */
    public static final String LIVE_TYPE_VIDEO = "video";
    public static final String LIVE_TYPE_TEXT = "text";
    public static final String LIVE_TYPE_NONE = "none";


    // player landscape
    public static final String PLAYER_FULL_SCREEN_BOT_PROP_TARGET = "btnProp";

    /**
     * btnPropLeague starts with btnProp, the value of both the bottom prop target above and
     * PROP_LIST_ENTRANCE_IN_COMMENTBAR.
     */
    public static final String PLAYER_FULL_SCREEN_TOP_PROP_TARGET = "btnPropLeague";

    // comment
    public static final String COMMENT_BTN_CLICK = "btnCommentClick";

    // live
    public static final String MATCH_LIVE_TAG_ENTRANCE = "pic_actImage";

    public static final String MATCH_LIVE_TAG_DEFAULT_ENTRANCE = "pic_widget";

    public static final String MATCH_LIVE_TAG_DIALOG = "pic_popup";

    public static final String MATCH_LIVE_TAG_OPEN_H5 = "page_h5";

    /**
     * pic_popup is a prefix of pic_popup_enter and pic_popup_close, as pic_tag is of
     * pic_tag_close.
     */
    public static final String MATCH_LIVE_TAG_DIALOG_ENTER = "pic_popup_enter";

    public static final String MATCH_LIVE_TAG_DIALOG_CLOSE = "pic_popup_close";

    public static final String MATCH_AD_ICON_TARGET_CLOSE = "pic_tag_close";

    public static final String MATCH_AD_ICON_TARGET_VIEW_CLICK = "pic_tag";

    public static final String MATCH_PRODUCT_TARGET = "cellProduct";

    //竖屏、下方公告运营位
    public static final String MATCH_LIVE_COMMENT_NOTIFY = "cell_livemsg";
    /**
     * Adds _close to cell_livemsg, the same suffix form as cell_banner_close.
     */
    public static final String MATCH_LIVE_COMMENT_NOTIFY_CLOSE = "cell_livemsg_close";

    /**
     * The three values share btnStatsImage and end in Share, Download or Details.
     */
    public static final String AI_DOG_STATS_IMG_SHARE_CLICK = "btnStatsImageShare";
    public static final String AI_DOG_STATS_IMG_DOWNLOAD_CLICK = "btnStatsImageDownload";
    public static final String AI_DOG_STATS_IMG_DETAILS_CLICK = "btnStatsImageDetails";

    // player stats panel pages and modules
    public static final String PLAYER_STAT_LEFT_PLAYER_PV = "pageLeftTeam";
    public static final String PLAYER_STAT_RIGHT_PLAYER_PV = "pageRightTeam";
    public static final String PLAYER_STAT_BEST_PLAYER_MODULE_PV = "moduleStatsLeader";
    /**
     * pageBoxScore and moduleBoxScore share BoxScore; this field takes the page one and
     * PLAYER_STAT_QUARTER_SCORE_MODULE_PV the module one.
     */
    public static final String PLAYER_STAT_SCORE_PV = "pageBoxScore";
    public static final String PLAYER_STAT_RATIO_MODULE_PV = "moduleMatchup";
    public static final String PLAYER_STAT_TREND_SCORE_MODULE_PV = "moduleScoreTrend";
    public static final String PLAYER_STAT_QUARTER_SCORE_MODULE_PV = "moduleBoxScore";
    /**
     * pageMatchup and moduleMatchup differ only in prefix.
     */
    public static final String PLAYER_STAT_TEAM_PV = "pageMatchup";
    public static final String PLAYER_STAT_LEFT_PLAYERS_SCROLL = "moduleLeftTeamBench";
    /**
     * The two bench values differ only in Left versus Right.
     */
    public static final String PLAYER_STAT_RIGHT_PLAYER_SCROLL = "moduleRightTeamBench";

    public static final String PLAYER_STAT_DURATION = "durationDataPanel";
    /**
     * Up to MATCH_PROP_BANNER_CLICK the texts start btn_gift_ or cell_gift, except
     * MATCH_PROP_BUBBLE's btnTMGuideBubble.
     */
    public static final String MATCH_PROP_ENTRANCE_CLICK = "btn_gift_entrance";
    public static final String MATCH_PROP_BAG_CLICK = "btn_gift_backpack";
    public static final String MATCH_PROP_CLOSE_CLICK = "cell_gift_close";
    /**
     * cell_gift is a prefix of cell_gift_close and cell_gift_tab.
     */
    public static final String MATCH_PROP_ITEM = "cell_gift";
    public static final String MATCH_PROP_TAB_CLICK = "cell_gift_tab";
    public static final String MATCH_PROP_ITEM_ADD = "btn_gift_add";
    public static final String MATCH_PROP_ITEM_MINUS = "btn_gift_minus";
    public static final String MATCH_PROP_BUY = "btn_gift_buy";
    public static final String MATCH_PROP_SEND = "btn_gift_send";
    public static final String MATCH_PROP_BUBBLE = "btnTMGuideBubble";
    public static final String MATCH_PROP_BANNER_CLICK = "btn_gift_banner";
    /**
     * cell_video_set and cell_video_speed share the cell_video_ start.
     */
    public static final String PLAYER_CELL_VIDEO_SET = "cell_video_set";
    public static final String PLAYER_CELL_LANGUAGE  = "cell_language ";
    public static final String PLAYER_CELL_VIDEO_SPEED = "cell_video_speed";
    public static final String PLAYER_CELL_LANGUAGE_ORIGINAL  = "cell_language_original ";
    public static final String PLAYER_CELL_LANGUAGE_SWITCH  = "cell_language_switch";
    public static final String PLAYER_CELL_SPEED_SWITCH  = "cell_speed_switch";

    /**
     * btnSMGuideBubble differs from MATCH_PROP_BUBBLE's btnTMGuideBubble in one letter.
     */
    public static final String MATCH_PROP_BLOCK_BUBBLE = "btnSMGuideBubble";
    public static final String MATCH_PROP_BLOCK_OPEN_PROP = "btnOpenShiledMagic";
    public static final String MATCH_PROP_BLOCK_PROP = "btnShutShiledMagic";
    public static final String MATCH_PROP_BLOCK_ICON_VIEW = "btnShieldMagic";
    public static final String MUTI_CAMERA_TARGET = "btnGodView";

    public static final String GLOBAL_MSG_RECEIVE = "receive";   //收到消息
    public static final String GLOBAL_MSG_SHOWN = "shown";        //展示消息
    /**
     * VIEW is the only uppercase value in the GLOBAL_MSG group.
     */
    public static final String GLOBAL_MSG_VIEW = "VIEW";          //消息出现在视野中
    public static final String GLOBAL_MSG_BLOCK = "block";        //因为优先级而被阻挡
    public static final String GLOBAL_MSG_INVALID = "invalid";    //因为规则逻辑判断被阻挡
    public static final String GLOBAL_MSG_EXPIRED = "expired";    //超时failed未得到展示
    /**
     * clickbutton, clicktextlink and clickclose are lowercase throughout, so clickClose would not
     * equal GLOBAL_MSG_CLICK_CLOSE.
     */
    public static final String GLOBAL_MSG_CLICK_BTN = "clickbutton";  //点击按钮
    public static final String GLOBAL_MSG_CLICK_TEXT_LINK = "clicktextlink"; //点击富文本link
    public static final String GLOBAL_MSG_CLICK_CLOSE = "clickclose";  //点击消息的关闭按钮

    public static final String AFTER_MATCH_ACHOR_MORE_BTN = "btnMoreHostRank";
    /**
     * btnFollow is a prefix of btnFollowMore in MY_ATTEND_BTN_MORE_CLICK.
     */
    public static final String BBS_BTN_FOLLOW_TARGET = "btnFollow";
    public static final String BBS_BTN_VOTE_TARGET = "btnVote";
    public static final String BBS_BTN_MY_COMMUNITY_TARGET = "btnMycommunity";
    /**
     * btnComments adds an s to BTN_COMMENT_TARGET's btnComment; the two are distinct strings.
     */
    public static final String BBS_BTN_DETAIL_COMMENT_TARGET = "btnComments";
    public static final String BBS_BTN_DETAIL_SUPPORT_TARGET = "btnLike";
    public static final String BBS_BTN_WRITE_POST = "btnWritePost";
    /**
     * btnWritePost, the value above, is a prefix of btnWritePostsend.
     */
    public static final String BBS_BTN_WRITE_POST_SEND = "btnWritePostsend";
    public static final String BBS_BTN_USER_HOME_PAGE_TARGET = "btnFomepage";
    public static final String BBS_CELL_HOT_TARGET = "cellHotPosts";
    public static final String BBS_CELL_NEW_TARGET = "cellNewPosts";
    public static final String BBS_CELL_CIRCLE_RANK = "cellUserRank";

    public static final String BBS_SUB_REPLY_PAGE = "subPostReplyDetail";

    public static final String BBS_TOPIC = "cellTopic";
    public static final String BBS_ACTIVITY = "cellActivity";
    public static final String BBS_POST = "cellPost";

    /**
     * Field names say DELETE while the texts say Cancel: btnCancelPost and btnCancelComment.
     */
    public static final String BBS_DELETE_TOPIC = "btnCancelPost";
    public static final String BBS_DELETE_REPLY = "btnCancelComment";

    public static final String BBS_ENTRY_TOPIC_SHARE = "btnShareContents";

    /**
     * tabPosts is tab-prefixed although the field name ends in TARGET like the btn values.
     */
    public static final String HOT_TOPIC_TARGET = "tabPosts";

    // guess NEWS
    public static final String GUESS_NEWS = "cellGuessNews";

    /**
     * The four GuessArticle values end in View, Click, More or Slide.
     */
    public static final String GUESS_ARTICLE_VIEW = "GuessArticleView";
    public static final String GUESS_ARTICLE_CLICK = "GuessArticleClick";
    public static final String GUESS_ARTICLE_MORE = "GuessArticleMore";
    public static final String GUESS_ARTICLE_SLIDE = "GuessArticleSlide";

    /**
     * cellMyClockin and btnClockin share Clockin; the field names write CLOCK_IN with an
     * underscore.
     */
    public static final String GUESS_CELL_MY_CLOCK_IN = "cellMyClockin";
    public static final String GUESS_CHECK_BTN_CLOCK = "btnClockin";

    //dev
    public static final String DEV_CLEAR_DISAPPEARING_EXCEPTION = "video_clear_disappearing_exception";

    //dual sim
    public static final String DUAL_SIM_FOUND = "dualSIMFoundByTMS";
    /**
     * These are camel-case event names without the btn, cell or tab prefixes used elsewhere.
     */
    public static final String DUAL_SIM_MODIFY = "dualSIMModify";
    public static final String UNICOM_KING_CARD_FOUND = "unicomKingCardFound";
    public static final String UNICOM_KING_CARD_WITH_WAP_FOUND = "unicomKingCardWithWapFound";

    /**
     * clickCard and cellCard both end in Card; clickCard starts lowercase with no btn prefix.
     */
    public static final String CLOCK_IN_CLICK_CARD = "clickCard";
    public static final String CLOCK_IN_CARD_CELL = "cellCard";

    // foucus pic
    public static final String FOUCUS_PIC = "FocusPic";
    public static final String FEED_VIDEO_CLICK = "FeedVideoPlay";
    public static final String FEED_SCHEDULE_CLICK_TARGET = "btnCalender";
    public static final String FEED_MATCH_CLICK = "cellMatch";
    public static final String FEED_RANK_CLICK_TARGET = "btnRank";
    /**
     * Same text as LOAD_MORE_TARGET, so the two fields hold one interned string.
     */
    public static final String FEED_LOAD_MORE_TARGET = "loadMore";
    /**
     * MarqueeClick has no prefix, like FeedClick and FocusVideoPlay.
     */
    public static final String FEED_MARQUEE_TARGET = "MarqueeClick";
}
