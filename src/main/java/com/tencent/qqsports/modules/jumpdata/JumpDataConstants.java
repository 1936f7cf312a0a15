/*
 * Holds the codes that describe a jump: string markers for where a launch came from, and integer
 * page types stored in AppJumpParam.type. It also provides null-safe predicates over them.
 * AppLinkParser sets types and sources from links, intents and dispatch JSON. JumpProxy uses a
 * type as the key for the Activity registered for it. The WEB_BROWSER_ codes share the type field
 * with the APP_TYPE_ codes, and all integer values in this class are distinct, so each one selects
 * at most one registered page.
 */
package com.tencent.qqsports.modules.jumpdata;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class JumpDataConstants {
	public static final String LAUCH_FROM_SELF_COMPAT = "appself"; // 兼容旧的从app自身的跳转
	public static final String LAUNCH_FROM_SELF = "qqsports"; // 从app自身的跳转
	/**
	 * AppLinkParser sets this source for ACTION_SEND and ACTION_SEND_MULTIPLE intents.
	 */
	public static final String LAUNCH_FORM_SHARE = "share"; // 从唤醒分享的app跳转
	/**
	 * isLaunchByPush compares against this exact, case-sensitive value.
	 */
	public static final String LAUNCH_FROM_PUSH = "push"; // 从push消息跳转
	/**
	 * AppLinkParser puts this under the "from" key for every http(s) link it parses.
	 */
	public static final String LAUNCH_FROM_H5 = "H5"; // 从app的H5跳转
	/**
	 * AppLinkParser assigns this to any parsed link whose launch source is still empty.
	 */
	public static final String LAUNCH_FROM_UNKOWN = "unknown"; // 从未知的跳转
	public static final String LAUNCH_FROM_NEWS = "qqnews";

	// 打开系统浏览器
	public static final int WEB_BROWSER_OUTER_TYPE = 2;
	/**
	 * The inner, player and team browser types count as H5 pages in isH5Page; the outer browser
	 * type 2 does not.
	 */
	public static final int WEB_BROWSER_INNER_TYPE = 1;
	public static final int WEB_BROWSER_PLAYER_TYPE = 3;
	public static final int WEB_BROWSER_TEAM_TYPE = 4;

	// 带回到主app, 无跳转
	public static final int APP_TYPE_BRING_FRONT = 0;
	/**
	 * The fallback type in AppLinkParser for app-scheme links without a usable pageType and for
	 * http(s) links whose path matches no known prefix or carries no usable schedule or dispatch
	 * data.
	 */
	public static final int APP_TYPE_HOME_PAGE = 5;
	public static final int APP_TYPE_LAUNCHER_MINIPROGRAM = 6;
	/**
	 * isH5Page counts this type together with the in-app browser types and the feedback page.
	 */
	public static final int APP_TYPE_FULL_SCREEN_H5_POPUP = 7;
	public static final int APP_TYPE_PHOTO_GROUP_GLANCE = 8;
	public static final int APP_TYPE_REACT_PAGE = 9;
	public static final int APP_TYPE_CHECKIN_NEW = 10;

	// 旧首页
	public static final int APP_TYPE_HOME_PAGE_OLD = 101;

	// 赛事部分
	public static final int APP_TYPE_COMPETITION_SCHEDULE					= 103;  // 赛事赛程页
	public static final int APP_TYPE_COMPETITION_SCHEDULE_NO_RANK			= 111;
	/**
	 * Set for http(s) links under /kbsweb/kbsshare/game, and tested by isMatchDetailPageType.
	 */
	public static final int APP_TYPE_MATCH_DETAIL							= 105;
	public static final int APP_TYPE_COMPETITION_HOT						= 104;
	public static final int APP_TYPE_MATCH_NEWS								= 107;
	public static final int APP_TYPE_CUSTOM_COMPETITON_ORDER                = 114;
	public static final int APP_TYPE_RECOMMEND_MATCH_LIST 					= 113;
	public static final int APP_TYPE_COMPETITION_SCHEDULE_SPECIAL			= 116;
	public static final int APP_TYPE_MATCH_SUMMARY							= 109;
	public static final int APP_TYPE_JOURNAL_LIST 							= 110;
	public static final int APP_TYPE_MATCH_STAT								= 108;

	//资讯部分
	public static final int APP_TYPE_NEWS_DETAIL							= 202;

	// 视频部分
	public static final int APP_TYPE_VIDEO_DETAIL							= 203;
	/**
	 * isShowDetailPage tests this value 212, not APP_TYPE_SHOW_DETAIL (10054).
	 */
	public static final int APP_TYPE_SHOW_VIDEO								= 212;
	/**
	 * Set for http(s) links under /kbsweb/kbsshare/video, and tested by isImmerseVideoDetail.
	 */
	public static final int APP_TYPE_VIDEO_IMMERSE_LIST						= 204;
	public static final int APP_TYPE_DOCUMENTARY_VIDEO_LIST					= 209;
	/**
	 * isDocumentaryDetailPage tests this value.
	 */
	public static final int APP_TYPE_VIDEO_DOCUMENTARY_DETAIL				= 205;
	public static final int APP_TYPE_HOME_SECONDARY_VIDEO_LIST				= 206;
	public static final int APP_TYPE_WORLD_CUP_VIDEO_LIST					= 208;
	public static final int BASKETBALL_WORLD_CUP_PROGRAM                    = 211;
	public static final int APP_TYPE_FEED_HOT_SPOT_SECOND_PAGE				= 210;

	//用户数据
	public static final int APP_TYPE_ACCOUNT_PROFILE                        = 421; //用户数据页

	// 个人中心
	public static final int APP_TYPE_VIP_CENTER								= 1001;
	public static final int APP_TYPE_NEW_VIP								= 402; // 购买vip
	public static final int APP_TYPE_WALLET									= 403;
	public static final int APP_TYPE_PROP_VIEW_PLAYER						= 502;
	public static final int APP_TYPE_USER_CARD_LIST_PAGE					= 601; // 球星卡列表页
	public static final int APP_TYPE_BUY_RECORDS					        = 417; // 交易记录

	// 个性化配置
	public static final int APP_TYPE_VIP_TEAM_SEL							= 1004;
	public static final int APP_TYPE_VIP_MATCH_LIST							= 1005;
	public static final int APP_TYPE_VIP_CUSTOM_MATCH_LIST					= 1006;

	// 漫图
	public static final int APP_TYPE_WORLD_CUP_TEAM_PAGE                    = 702; // 世界杯漫图球队页面


	// 球圈
	public static final int APP_TYPE_BBS_MODULE								= 302; // 球圈主页
	/**
	 * Set for http(s) links under /kbsweb/kbsshare/topic.
	 */
	public static final int APP_TYPE_BBS_TOPIC								= 303; // 帖子主页
	public static final int APP_TYPE_BBS_TALK								= 304;  // 帖子回复的部分
	public static final int APP_TYPE_BBS_REPLY_DETAIL								= 305;  // 回复详情
	public static final int APP_TYPE_BBS_CIRCLE_LIST                        = 10057; // 关注的球圈列表
	public static final int APP_TYPE_BBS_TOPIC_REPLY_LIST					= 331; // 帖子回复列表
	public static final int APP_TYPE_MY_CIRCLE                          = 406; // 我的球圈列表
	public static final int APP_TYPE_MY_TOPIC                          = 407; // 我的帖子列表
	public static final int APP_TYPE_FIBA_CHAT_ROOM_DETAIL            = 422; // FIBA聊天室页面

	//直播
	public static final int APP_TYPE_LIVE_ROOM                              = 901;
	public static final int APP_TYPE_LIVING_MATCH_VIDEO_LIST				= 10052;

	// 信息盒
	public static final int APP_TYPE_MSG_BOX_LIST							= 801;
	public static final int APP_TYPE_MSG_BOX_LIST_PRAISE					= 802;
	public static final int APP_TYPE_MSG_BOX_LIST_COMMENT					= 803;
	public static final int APP_TYPE_MSG_BOX_LIST_FANS						= 804;
	public static final int APP_TYPE_MSG_BOX_LIST_OFFICIAL					= 805; // 官方推荐
	public static final int APP_TYPE_MSG_BOX_LIST_AT						= 814; // @消息
	public static final int APP_TYPE_MATCH_LOTTERY_ARTICLE_LIST 			= 816; // 推荐列表
	public static final int APP_TYPE_MATCH_LOTTERY_CATE_LIST				= 815; // 推荐品目

	//卡牌
	public static final int APP_TYPE_GAMING_SCHEDULE						= 807;
	public static final int APP_TYPE_FLOAT_RELATE_COMPETITION				= 806;
	public static final int APP_TYPE_GAMING_RANK							= 808;
	public static final int APP_TYPE_GAMING_VIDEO							= 809;
	public static final int APP_TYPE_GAMING_FEED							= 810;
	public static final int APP_TYPE_ATTENDS								= 811;
	public static final int APP_TYPE_FANS									= 812;
	public static final int APP_TYPE_MY_FAVORITE							= 813;

	public static final int APP_TYPE_EXCHANGE_WATCH_TICKET                  = 411; //观赛券兑换页
	public static final int APP_TYPE_EXCHANGE_DIAMOND                       = 412; //钻石兑换页
	public static final int APP_TYPE_MY_ATTEND                              = 414; // 我的收藏页面
	public static final int APP_TYPE_TEAM_ATTEND_EDIT                       = 416;
	public static final int APP_TYPE_WATCH_HISTORY_PAGE						= 418; // 历史观看记录页面
	public static final int APP_TYPE_WATCH_TICKET_MANAGER_PAGE				= 419; // 观赛券管理页面
	public static final int APP_TYPE_WALLET_WITHDRAW                        = 420; //提现页面
	public static final int APP_TYPE_KING_CARD_PROMOTION					= 1100; // 王卡推广入口
	/**
	 * isQQMiniGame tests this value.
	 */
	public static final int APP_TYPE_LAUNCHER_QQ_MINI_GAME					= 1300; //启动qq小游戏

	// 反馈
	public static final int APP_TYPE_FEED_BACK								= 423; //反馈内容页
	public static final int APP_TYPE_REPORT_FEEDBACK						= 431; //举报反馈页

	//分享
	public static final int APP_TYPE_POST_CONTENT                           = 10060;

	//Douyu对接直播
	public static final int APP_TYPE_DOUYU_GAME_LIST                        = 430;

	// AppScheme协议
	public static final int APP_TYPE_SCHEME                                 = 10058;

	// 活动列表页
	public static final int APP_TYPE_ACT_LIST                                = 10061;

	//任务
	public static final int APP_RETBACK_ONLY								= 10059;

	// DLNA设备列表
	public static final int APP_TYPE_DLNA_DEVICE_LIST						= 10056;

	// 多付资讯图集
	public static final int APP_TYPE_NEWS_MULTI_PHOTO						= 10055;

	// 视频详情
    public static final int APP_TYPE_SHOW_DETAIL						= 10054;

	// 引导页
	public static final int APP_TYPE_SPLASH									= 10101;
	public static final int APP_TYPE_GUIDE_INTRO							= 10102;
	public static final int APP_TYPE_GUIDE_SELECT_TEAM						= 10103;
	public static final int APP_TYPE_LOGIN									= 10104;
	public static final int APP_TYPE_TRANSFER_ACTIVITY						= 10105;

	// 页面创意
	public static final int APP_TYPE_WEB_AD						= 10063;

	/**
	 * True for the current self marker "qqsports" or the compatible "appself", compared
	 * case-sensitively. A null source gives false because TextUtils.equals handles null.
	 */
	public static boolean isLaunchBySelf(String entryFrom){
		boolean isLaunchSelf = TextUtils.equals(entryFrom, LAUNCH_FROM_SELF)
				|| TextUtils.equals(entryFrom, LAUCH_FROM_SELF_COMPAT);
		return isLaunchSelf;
	}

	/**
	 * Like the other source checks, this returns false for null and for any value differing in
	 * case.
	 */
	public static boolean isLaunchByPush(String entryFrom) {
		return TextUtils.equals(entryFrom, LAUNCH_FROM_PUSH);
	}

	/**
	 * Each type predicate below returns false for a null param and otherwise looks only at
	 * param.type, ignoring the parameter map and launch source.
	 */
	public static boolean isMatchDetailPageType(AppJumpParam param) {
		boolean ret = param != null && param.type == JumpDataConstants.APP_TYPE_MATCH_DETAIL;
		return ret;
	}

	public static boolean isShowDetailPage(AppJumpParam param){
		return param != null && param.type == JumpDataConstants.APP_TYPE_SHOW_VIDEO;
	}

	public static boolean isDocumentaryDetailPage(AppJumpParam param){
		return param != null && param.type == JumpDataConstants.APP_TYPE_VIDEO_DOCUMENTARY_DETAIL;
	}

	public static boolean isImmerseVideoDetail(AppJumpParam param){
		return param != null && param.type == JumpDataConstants.APP_TYPE_VIDEO_IMMERSE_LIST;
	}

	public static boolean isNewsDetail(AppJumpParam param) {
		return param != null && (param.type == JumpDataConstants.APP_TYPE_NEWS_DETAIL);
	}

	/**
	 * Covers the three in-app browser types, the full-screen H5 popup and the feedback page. The
	 * outer browser type 2 and APP_TYPE_WEB_AD give false.
	 */
	public static boolean isH5Page(AppJumpParam param) {
		return param != null && (
				param.type == JumpDataConstants.WEB_BROWSER_INNER_TYPE
						|| param.type == JumpDataConstants.WEB_BROWSER_PLAYER_TYPE
						|| param.type == JumpDataConstants.WEB_BROWSER_TEAM_TYPE
						|| param.type == JumpDataConstants.APP_TYPE_FULL_SCREEN_H5_POPUP
						|| param.type == JumpDataConstants.APP_TYPE_FEED_BACK
		);
	}

	public static boolean isQQMiniGame(AppJumpParam param) {
		return param != null
				&& (param.type == JumpDataConstants.APP_TYPE_LAUNCHER_QQ_MINI_GAME);
	}
}
