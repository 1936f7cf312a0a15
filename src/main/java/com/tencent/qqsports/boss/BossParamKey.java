/*
 * Defines the parameter key strings written into report Properties; the class has no logic, only
 * public static final String constants. Several constants share one value, for example "uid",
 * "title", "type", "LocationId", "price" and "complete"; such keys name the same entry in one
 * Properties object, so one report cannot hold both values apart. Other keys differ only in letter
 * case, such as "circleId" and "circleid", and stay separate keys. BossPageNameConfig uses
 * HEART_BEAT_SEQ, PAGE_NEW_PV_NAME, COMMON_CARRIER and KEY_BACKGROUND for its heartbeat event.
 */
package com.tencent.qqsports.boss;

/**
 * Description: Tencent_Sports Boss相关key值，与其它相关应用的Key，尽量遵循相同Key值
 */

public class BossParamKey {
    /** 页面（一级）上报 **/
    public static final String PAGE_TAB_KEY = "tab";
    /** 页面名称字符串 **/
    public static final String PAGENAME_KEY = "pageName";
    /** 参赛球队id **/
    public static final String TEAM_ID = "teamId";
    /** 球员id **/
    public static final String KEY_PLAYER_ID = "playerId";
    /** 场景 **/
    public static final String SCENE_KEY = "scene";
    /** 比赛状态 **/
    public static final String MATCH_STATUS_KEY = "matchPeriod";
    /** 比赛id matchid **/
    public static final String MATCH_ID_KEY = "matchId";
    /** 进入直播大厅场景值 **/
    public static final String LIVE_STATUS_KEY = "LivePeriod";
    /** 主播名称 **/
    public static final String KEY_ANCHOR_NAME = "AnchorName";
    /** 点个数 **/
    public static final String COUNT = "Count";
    /** 标题 **/
    public static final String TITLE_KEY = "title";
    /** 页面类型 **/
    public static final String PAGE_TYPE = "pageType";
    /** 新PV统计名称 **/
    public static final String PAGE_NEW_PV_NAME = "PagesName";
    /** 直播间号 **/
    public static final String LIVE_ID_KEY = "liveId";
    /** 视频vid **/
    public static final String VIDEO_ID_KEY = "vid";
    /** 专辑id **/
    public static final String VIDEO_SET_ID_KEY = "setId";
    /** 绑定的专辑名称 **/
    public static final String VIDEO_SET_NAME_KEY = "setName";
    /** 视频启动类型 **/
    public static final String VIDEO_START_TYPE = "videoStartType";
    /** 游戏名称 **/
    public static final String KEY_GAME_NAME = "GameName";
    /** 选项卡名称 **/
    public static final String TAB_NAME = "tabName";
    /** 主播uid **/
    public static final String AUTHOR_UID_KEY = "uid_interaction";
    /**
     * Holds the same "uid_interaction" value as AUTHOR_UID_KEY, so both names address one entry in
     * a report.
     */
    public static final String KEY_UID_INTERACTION = "uid_interaction";
    /** 微信openid **/
    public static final String COMMON_WX_OPENID = "wx_openid";
    /** 点的动作 **/
    public static final String USER_ACTION = "UserAction";
    /** 是否关注 **/
    public static final String BBS_IS_FOLLOW = "isFollow";
    /** VIP用户的会员年限,非VIP用户为空 **/
    public static final String COMMON_IS_VIP = "isVIP";
    /** 当前用户UID **/
    public static final String COMMON_UID = "uid";
    /** 用户是否已经登陆 0为未登陆，1 为登陆 **/
    public static final String COMMON_IS_LOGIN = "isLogin";
    /** 安卓的渠道id **/
    public static final String COMMON_CHANNEL_ID = "channel_id";
    /** 当前vip道具位置, 针对道具需要开通会员情况进行打点上报,码值免 **/
    public static final String VIP_STATUS = "vipstatus";
    /** 广告点击时上报, 码值：VideoRemoveAD广告点击传入视频/GoldRemoveAD抢鲜版专栏分集/LiveRemoveAD直播观看广告 **/
    public static final String KEY_ID = "id";
    /** 广告点击时上报，广告对应的地址 **/
    public static final String KEY_LOCATIONS = "locations";
    /**
     * The lower-case "sublocations" is a key of its own, separate from KEY_LOCATIONS, so both can
     * be set on one event.
     */
    public static final String KEY_SUB_LOCATIONS = "sublocations";
    /**
     * "locationId" starts with a lower-case letter and so is a different key from the "LocationId"
     * of FEED_POSITION_KEY; Properties compares keys case-sensitively.
     */
    public static final String KEY_LOCACTION_ID = "locationId";
    /** 返回页的标题 **/
    public static final String JUMP_TITLE = "title";
    /** 返回页的地址 **/
    public static final String JUMP_URL = "url";
    /** 点击视频埋点的programid **/
    public static final String PLAYER_VIDEO_PROGRAMID = "programid";
    /** 会员日历页面中，点赞，点踩动作，前端传入取值：0为没动作，1为点赞，2为点踩 **/
    public static final String KEY_USER_STATUS = "user_status";
    /**
     * Sits with KEY_USER_STATUS in the calendar group; "user_name" is not shared by any other
     * constant.
     */
    public static final String KEY_USER_NAME = "user_name";
    /** 所在的业务模块名字 **/
    public static final String COMMON_MODULE_NAME = "module";
    /** 播放页面的类型 **/
    public static final String PLAYER_PAGE_TYPE = "playerPageType";
    /** 是否自动播放 **/
    public static final String PLAYER_VIDEO_AUTOPLAY = "isAutoPlay";

    /** 热门赛事的页面 **/
    public static final String BBS_PAGE_LOCATION = "location";
    /** 分享资源的类型 **/
    public static final String BBS_SHARE_CONTENT_TYPE = "ContentsType";
    /** 分享内容 **/
    public static final String BBS_CONTENT = "content";
    /** bbs入口的类型 **/
    public static final String BBS_POST_ENTRANCE_TYPE = "type";
    /** 问题评论当时是在哪个页面： 从哪里进去回复的 **/
    public static final String BBS_SUB_REPLY_WHERE_FROM = "from";

    /** 球队栏目 **/
    public static final String COLUMN_ID_KEY = "columnId";

    // Boss_key
    /** 日程区分一级入口点击的Boss Key */
    public static final String SCHEDULE_ENTRY_TYPE_KEY = "type";   // column value：int
    /** TAG id **/
    public static final String TAT_ID_KEY = "tagId"; // column value: String
    /** 所属赛事的ID, 可以为空 **/
    public static final String COMPETITION_ID_KEY = "competitionId"; // column value: String
    /** 所属赛事的名称 **/
    public static final String COMPETITION_NAME_KEY = "competitionName"; // column value: String
    /** 点击来源id， 包括两种来源，一种是新闻，对应id为 statId， 一种是中心流，是地址，对应ID为url **/
    public static final String GLOBAL_MSG_STAT_ID = "statId";
    /** 全局消息推送的from **/
    public static final String GLOBAL_MSG_FROM = "globalMsgFrom";
    /** 全局消息的id **/
    public static final String GLOBAL_MSG_ID = "globalmsgId";
    /** 全局消息的message type **/
    public static final String GLOBAL_MSG_TYPE = "globalmsgType";
    /** 全局消息 右侧按钮title **/
    public static final String GLOBAL_RBTN_TITLE = "rightbuttonTitle";
    /** 全局消息 左侧按钮title **/
    public static final String GLOBAL_LBTN_TITLE = "leftbuttonTitle";
    /** 上报备注 **/
    public static final String GLOBAL_MSG_REPORT_REMARK = "reportRemark";
    /** VIP状态 **/
    public static final String PLAYER_VIP_LIST = "vipList";
    /**
     * Same "vipList" value as PLAYER_VIP_LIST, so the two names can be used in place of each
     * other.
     */
    public static final String COMMON_VIP_LIST = "vipList";
    /** 全局消息提供的连接title **/
    public static final String GLOBAL_LINK_TITLE = "linkTitle";

    // 硬盘卡相关BossKey
    public static final String SOURCE_NAME = "sourcename";

    // 播放页相关Key
    /** 分享按钮 **/
    public static final String SHARE_BTN = "BtnName";
    /** 是否竖屏 **/
    public static final String PLAYER_SCREEN = "Screen";
    /** 播放页面播放当前页 **/
    public static final String PLAYER_CUR_PAGE= "CurPage";
    /** 每次点击分享启动播放器都需要传 **/
    public static final String COMMON_ID = "commonID";

    // 会员道具及直播相关BossKey
    public static final String PROP_ID = "propid";
    /**
     * "propviptype" is a separate key from PLAYER_VIP_TYPE ("vip_type"), so the two land in
     * different columns.
     */
    public static final String PROP_VIP_TYPE = "propviptype";
    public static final String COMMON_TSM = "tsm";
    /**
     * "network" is a separate key from ITIL_HTTP_BOSS_NETTYPE ("nettype"), even though both
     * concern the network.
     */
    public static final String COMMON_NETWORK = "network";

    // 赛事列表相关BossKey
    public static final String LAUNCH_CALL_PLATFORM = "call_platform";
    /**
     * "call_type" and LAUNCH_CALLSTYPE's "callstype" differ only by an underscore and an "s";
     * using the wrong one of the two sends the value under the other key.
     */
    public static final String LAUNCH_CALL_TYPE = "call_type";
    public static final String LAUNCH_CALL_PAGE = "call_page";
    public static final String LAUNCH_CALLSTYPE = "callstype";
    public static final String LAUNCH_CALL_STATUS = "call_status";

    // K牌周星相关BossKey
    public static final String CP_NAME = "cpname";
    /**
     * "share_result" and NAME's generic "name" are unique among the values here, so they do not
     * clash with the other groups.
     */
    public static final String SHARE_RESULT = "share_result";
    public static final String NAME = "name";

    // 日志规划新增key
    /** 创建者 **/
    public static final String KEY_UID = "uid";
    /** 赛事ID **/
    public static final String KEY_MID = "mid";
    /** 触发动作, 码值: 免 **/
    public static final String KEY_TTYPE = "ttype";

    // 接口Retcode
    public static final String PLAYER_BOSS_RET_CODE = "retcode";
    // 上报端的类型 12 andriod 14 IOS
    public static final String PLAYER_BOSS_DEV_TYPE = "devtype";
    // 上报端的类型 12 andriod 14 IOS
    public static final String ITIL_HTTP_BOSS_DEVTYPE = "devtype";
    // 一次请求下载的持续时间
    public static final String PLAYER_BOSS_UTIME = "utime";

    public static final String PLAYER_BOSS_RNUM = "rnum";

    // 以下4个TVK的错误变量
    // 接口请求类型 0 为 获取CDN视频信息，1 获取VID信息
    public static final String PLAYER_ERROR_TYPE = "errorType";
    /** TVK错误码 **/
    public static final String PLAYER_ERROR_CODE = "tvk_code";
    /** 错误的消息 **/
    public static final String PLAYER_ERROR_MSG = "errorReason";
    /** 每个人的唯一标识（码值：PLAYER_BOSS_PID） **/
    public static final String PLAYER_BOSS_PID = "pid";

    // 观看时长的key(手动点入，暂停，结束)
    /** 播放时长**/
    public static final String PLAYER_PLAY_DURATION = "duration";
    /**播放到第X s**/
    public static final String PLAYER_CURRENT_PLAYING_POS = "play_duration";
    /**完播率**/
    public static final String PLAYER_COMPLETE_RATE = "complete";
    /** 用户停留时长 **/
    public static final String PLAYER_USER_STAY_TIME = "userStayTime";
    /**自动播放**/
    public static final String PLAYER_DANMAKU_IS_AUTO = "isAuto";
    /** 弹幕显示设置 **/
    public static final String KEY_DANMAKU_SHOW_ITEM_AREA = "area";
    /**
     * Belongs to the danmaku display settings together with KEY_DANMAKU_SHOW_ITEM_AREA ("area").
     */
    public static final String KEY_DANMAKU_SHOW_ITEM_FONTSIZE = "fontSize";
    /**
     * "speed" is also the value of KEY_SWITCH_SPEED, so a danmaku speed and a switch speed set on
     * one report share a single entry.
     */
    public static final String KEY_DANMAKU_SHOW_ITEM_SPEED = "speed";
    /** 携带虚拟服务的平台 **/
    public static final String KEY_PLATFORM = "f_devtype";
    /** 当前用户的类型:预留 **/
    public static final String KEY_USER_TYPE = "f_user_type";
    /** 当前用户的ID **/
    public static final String KEY_USER_ID = "f_user_id";
    /** 充值取道的平台 **/
    public static final String KEY_SCENE_TYPE = "f_scene_type";
    /** 场景中的子场景 **/
    public static final String KEY_SUBSCENE_TYPE = "f_subscene_type";
    /** 消费类型;ADD增加;RELATION消费关系 **/
    public static final String KEY_CONSUME_FLAG = "f_consum_flag";
    /** 消费物品的单价 **/
    public static final String KEY_COIN_NUM = "f_coin_num";
    /** 物品的类型;GAME游戏物品;VIRT虚拟服务;COIN金币; **/
    public static final String KEY_COIN_TYPE = "f_coin_type";
    public static final String FEED_ID_KEY = "feedId";
    public static final String LANMU_ID_KEY = "lid";
    /**
     * "circleid" and the next constant's "circleId" differ only in case, so they are two distinct
     * keys.
     */
    public static final String CIRCLEID_KEY = "circleid";
    public static final String CIRCLE_ID_KEY = "circleId";
    /**
     * Used as a pair with RIGHT_ID_KEY below; "leftId" and "rightId" are separate keys.
     */
    public static final String LEFT_ID_KEY = "leftId";
    public static final String RIGHT_ID_KEY = "rightId";
    public static final String COVER_ID_KEY = "cid";
    /** 话题ID **/
    public static final String TOPIC_ID_KEY = "tid";

    /**
     * "userid" is a separate key from the "uid" of COMMON_UID/KEY_UID and from the "f_user_id" of
     * KEY_USER_ID.
     */
    public static final String USERID_KEY = "userid";
    /** 动态评论id **/
    public static final String COMMENT_ID_KEY = "commentid";
    /**
     * Pairs with TAT_ID_KEY ("tagId"); both use camel case with a "tag" prefix.
     */
    public static final String TAT_NAME_KEY = "tagName";
    public static final String FEED_ITEM_TYPE_KEY = "groupType_5";
    /**
     * HOME_VIDEO_LIST_VIDEO_ITEM_POS_ID also holds "LocationId", so feed positions and home video
     * positions share one key.
     */
    public static final String FEED_POSITION_KEY = "LocationId";
    /**
     * The value is plural, "reportIds", which sets it apart from the single-id keys around it.
     */
    public static final String FEED_REPORT_ID = "reportIds";
    public static final String NEWS_ATYPE_KEY = "atype";
    /** 新闻资讯id **/
    public static final String NEWS_ID_KEY = "newsId";
    /** 新闻资讯标题 **/
    public static final String NEWS_TITLE_KEY = "newsTitle";
    /**
     * Same value as FEED_POSITION_KEY; the two names write the same entry.
     */
    public static final String HOME_VIDEO_LIST_VIDEO_ITEM_POS_ID = "LocationId";

    /**
     * The heartbeat task in BossPageNameConfig writes the heartbeat sequence here as a decimal
     * string; for example, seq 42 becomes "42".
     */
    public static final String HEART_BEAT_SEQ = "heart_beat_seq";
    /** 是否在后台 **/
    public static final String KEY_BACKGROUND = "isBackground";
    /** 视角类型 **/
    public static final String PLAYER_FREE_TYPE = "freetype";
    public static final String SIGNAL_TITLE = "SignalTitle";
    /** VIP类型 一般播放都是1 直播回看 0 是全部 **/
    public static final String PLAYER_VIP_TYPE = "vip_type";
    /** 模块码 **/
    public static final String PLAYER_MODULE_CODE = "module";
    /**
     * "ColumnPage" starts with an upper-case letter, unlike COLUMN_ID_KEY ("columnId").
     */
    public static final String PLAYER_COLUMN_KEY = "ColumnPage";
    public static final String KEY_HAS_RED_POINT = "hasRedPoint";
    public static final String KEY_PICTURE_SHAPE = "picture_shape";
    public static final String PLAYER_LAYER_KEY = "layer";
    /**
     * Same "BtnName" value as SHARE_BTN, so a button name and a share button address one entry.
     */
    public static final String BTN_NAME = "BtnName";
    /**
     * Goes with KEY_COLUMN_SEQUENCE; "column_index" and "column_sequence" are separate snake-case
     * keys.
     */
    public static final String KEY_COLUMN_INDEX = "column_index";
    public static final String KEY_COLUMN_SEQUENCE = "column_sequence";
    /**
     * "team" is a separate key from TEAM_ID ("teamId") and from TEAM_SPT_TEAM_ID ("spt_team_id").
     */
    public static final String TEAM = "team";
    /**
     * "colSequence_adjust" mixes camel case and an underscore and does not match
     * "column_sequence", so it is its own key.
     */
    public static final String KEY_COLUMN_ADJUST = "colSequence_adjust";
    /**
     * "teamType" is a separate key from TEAM_SPT_TYPE_KEY ("spt_team_type").
     */
    public static final String MATCH_TEAM_TYPE = "teamType";
    public static final String ICON = "icon";
    /**
     * "source" is a separate key from SOURCE_NAME ("sourcename").
     */
    public static final String SOURCE = "source";
    /** TopicUrl **/
    public static final String TOPIC_URL = "topicUrl";

    /** 设备唯一编码 **/
    public static final String ANDROID_ID  = "android_id";
    /** QQ **/
    public static final String COMMON_QQ = "qq";
    /** 应用版本 **/
    public static final String COMMON_APP_VER = "app_ver";
    /** 设备名 **/
    public static final String COMMON_DEVICE_NAME = "device_name";
    /** 设备厂商 **/
    public static final String COMMON_DEVICE_MANUFACTURE = "device_manufacturer";
    /** 设备型号 **/
    public static final String COMMON_DEVICE_MODEL = "device_model";
    /** IMEI **/
    public static final String COMMOM_IMEI = "IMEI";
    /** QIMEI **/
    public static final String COMMON_QIMEI = "qimei";
    /** 系统版本 **/
    public static final String COMMON_OS_VER = "os_ver";
    /** 热更新PatchVer **/
    public static final String COMMON_PATCH_VERSION = "patch_version";
    /** 热更新TinkerId **/
    public static final String COMMON_TINKER_ID = "tinker_id";
    /** QQ或微信登录 **/
    public static final String COMMON_QQ_OR_WX = "qqwx";
    /** 页面id **/
    public static final String COMMON_PAGE_ID = "page_id";
    public static final String OMG_ID_KEY = "omgid";
    public static final String OMG_ID_BIZ_KEY = "omgbizid";

    public static final String KEY_EOMOJI = "emoji";
    /**
     * "remark" is separate from the "push_remark" of the two keys below and from
     * GLOBAL_MSG_REPORT_REMARK ("reportRemark").
     */
    public static final String XIN_GE_PUSH_REMARK = "remark";
    /**
     * Shares "title" with TITLE_KEY and JUMP_TITLE; all three write the same entry.
     */
    public static final String XIN_GE_PUSH_TITLE = "title";
    /**
     * Shares "msg" with ITIL_HTTP_BOSS_RETMSG.
     */
    public static final String XIN_GE_PUSH_MSG = "msg";
    public static final String XIN_GE_PUSH_ACTION = "action";
    public static final String XIN_GE_PUSH_PUSH_ID = "pushid";
    public static final String XIN_GE_PUSH_XG_TOKEN = "xgtoken";
    /**
     * SYS_MSG_PUSH_REMARK and GLOBAL_MSG_PUSH_REMARK both hold "push_remark", so system and global
     * message remarks use one key.
     */
    public static final String SYS_MSG_PUSH_REMARK = "push_remark";
    public static final String GLOBAL_MSG_PUSH_REMARK = "push_remark";
    /**
     * "fullscreen" is separate from IS_FULL_SCREEN_KEY ("screen") and PLAYER_SCREEN ("Screen");
     * the last two differ only in case.
     */
    public static final String FULL_SCREEN = "fullscreen";
    public static final String JUMP_DATA_KEY = "jumpdata";
    /**
     * Shares "complete" with PLAYER_COMPLETE_RATE, so news completion and video completion rate
     * use the same key.
     */
    public static final String NEWS_COMPLETE = "complete";
    /**
     * Like the next two keys, "hasscrolled" is written in lower case without underscores;
     * "contentheight" and "maxreadheight" follow the same style.
     */
    public static final String NEWS_HAS_SCROLLED = "hasscrolled";
    public static final String NEWS_COTENT_HEIGHT = "contentheight";
    public static final String NEWS_READ_HEIGHT = "maxreadheight";
    public static final String KEY_SEARCH_KEYWORD = "keyword";
    public static final String KEY_IS_FORCE = "is_force";
    /**
     * "sportsVip" is a separate key from COMMON_IS_VIP ("isVIP") and COMMON_IS_MVIP ("is_mvip").
     */
    public static final String KEY_VIP_FLAG = "sportsVip";
    public static final String IS_FULL_SCREEN_KEY = "screen";
    /**
     * Same "tagId" value as TAT_ID_KEY.
     */
    public static final String FOLLOW_TAG_ID = "tagId"; // 用户正赛详情页，关注按钮报tagid即可。
    /**
     * Same "url" value as JUMP_URL.
     */
    public static final String FOLLOW_H5_URL_ID = "url";

    // 编码器
    public static final String KEY_IS_PREVIEW = "isTestView";
    /**
     * Goes with KEY_IS_PREVIEW ("isTestView"); TRY_SEE_STATUS below is "testview", which differs
     * in case and prefix and is therefore another key.
     */
    public static final String KEY_PREVIEW_DURATION = "testViewDuration";
    public static final String TRY_SEE_STATUS = "testview";
    /**
     * "TS_Local" and the next key's "TS_Stream" are separate upper-case keys in the codec group.
     */
    public static final String KEY_CODEC_TS_LOCAL = "TS_Local";
    public static final String KEY_CODEC_TS_STREAM = "TS_Stream";
    /**
     * "isFirst" is not shared by any other constant.
     */
    public static final String KEY_CODEC_IS_FIRST = "isFirst";

    // 赛事前、赛中、赛后页面访问
    public static final String TOPICID_KEY = "topicid";

    /**
     * "page_name" is a different key from PAGENAME_KEY ("pageName").
     */
    public static final String AUTO_BOSS_PAGE_NAME = "page_name";       // Page自动埋点上报 - 当前Page名称， 必传
    /**
     * "ReferPagesName" differs from PAGE_NEW_PV_NAME ("PagesName") only by its "Refer" prefix.
     */
    public static final String AUTO_BOSS_REFER_PAGE_NAME = "ReferPagesName"; // Page自动埋点上报 - 来源Page名称， 必传
    /**
     * With two parameters, for example "a=1" and "b=2", the value would be "a=1|b=2".
     */
    public static final String AUTO_BOSS_PAGE_PARAMS = "page_params";   // Page自动埋点上报 - 当前Page后缀参数，选传， 多个参数以|(英文字符管道符)分割
    public static final String AUTO_BOSS_PAGE_STEP = "page_step";       // Page自动埋点上报 - 是否是一级第一个页面，0表示不是，1表示是， 必传
    public static final String AUTO_BOSS_REFER_PAGE_STEP = "refer_page_step";// Page自动埋点上报 - 来源页是否是一级第一个页面，0表示不是，1表示是， 必传
    public static final String AUTO_BOSS_SRC_NAME = "src_name";         // 控件自动埋点 - 控件名称， 选传， 请参阅规范文档按照场景传值
    public static final String AUTO_BOSS_SRC_PARAM = "src_params";      // 控件自动埋点 - 控件参数， 选传， 多个参数以|(英文字符管道符)分割
    public static final String AUTO_BOSS_STAY_SEC = "stay_sec";         // 控件自动埋点 - 事件停留时长， 选传， page_end & inner_end中需要上传到相关值
    public static final String AUTO_BOSS_INNER_SRC_NAME = "inner_src_name"; // Page_in 源数据 1
    public static final String AUTO_BOSS_INNER_SRC_PARAMS = "inner_src_params"; // Page_in 源数据 2
    /**
     * "sessionId" is not shared by any other constant.
     */
    public static final String AUTO_BOSS_SESSION_ID = "sessionId";
    public static final String PAGE_COMMON_VIEW_ID = "page";            // page 事件传递所有有效页面参数到此字段
    /**
     * "page_new" is separate from PAGE_COMMON_VIEW_ID ("page").
     */
    public static final String PAGE_VIEW_ID = "page_new";
    /**
     * Together with PAGE_VIEW_START and PAGE_VIEW_END, forms a "method", "method_start",
     * "method_end" family of separate keys.
     */
    public static final String METHOD_KEY = "method";
    public static final String PAGE_VIEW_START = "method_start";
    public static final String PAGE_VIEW_END = "method_end";
    /**
     * "matchId_interaction" is separate from MATCH_ID_KEY ("matchId") and JUMP_MATCH_ID_KEY's own
     * use.
     */
    public static final String JUMP_MATCH_ID_KEY = "matchId_interaction";
    public static final String SCREEN_STATE = "screenState";
    /**
     * Uses the "spt_" prefix, like TEAM_SPT_TEAM_ID below.
     */
    public static final String TEAM_SPT_TYPE_KEY = "spt_team_type";
    public static final String TEAM_SPT_TEAM_ID = "spt_team_id";
    /**
     * "is_auto" is separate from PLAYER_DANMAKU_IS_AUTO ("isAuto") and PLAYER_VIDEO_AUTOPLAY
     * ("isAutoPlay").
     */
    public static final String COMMON_IS_AUTO = "is_auto";
    /**
     * "playScene" is separate from SCENE_KEY ("scene").
     */
    public static final String PLAY_SCENE = "playScene";

    // 财富中心
    public static final String KEY_CITY_ID = "cityId";              // 所在地
    public static final String KEY_BTN_TICKET_DESC = "ticketDesc";  // 按钮点击上报字段
    public static final String IS_PAY_KEY = "isPay";                // 解释：自动续费开关业务携带isPay字段， 0表示默认， 1表示关， 2表示开
    /**
     * Shares "num" with NUM in the online-status group.
     */
    public static final String KEY_PAY_DIAMOND_NUM = "num";         // 购买钻石数
    public static final String KEY_DIAMOND_PANEL_FROM = "service";  // 打开弹框业务自动携带字段（取值：userTaskInfo(任务板块); profileHeader（头部入口）; gift（礼物））
    /**
     * PRICE below holds the same "price" value, so both names write one entry.
     */
    public static final String KEY_PAY_PRICE = "price";             // 商品ID实际的价格
    /**
     * "cnt" is separate from COUNT ("Count") and from NUM_PER_BAG.
     */
    public static final String KEY_PAY_TICKET_NUM = "cnt";          // 购买球票数（目前不支持购买多张球票）
    /**
     * "ticket" is separate from KEY_BTN_TICKET_DESC ("ticketDesc").
     */
    public static final String KEY_PAY_REMAINING_TICKET_CNT = "ticket";// 购买球票时业务所携带字段（剩余球票数只有在doWithMatchPurchase返回的extData字段中才携带）
    public static final String PRICE = "price";
    /**
     * "productId" is not shared by any other constant.
     */
    public static final String PRODUCT_ID = "productId";

    // 会员日历
    public static final String KEY_TIMEOUT_AMOUNT = "amount";
    public static final String KEY_TIMEOUT_ISFU = "is_fu";

    // 在线状况
    public static final String NUM = "num";
    /**
     * "contributionList" and the next key's "userList" are separate camel-case keys.
     */
    public static final String CONTRIBUTION_LIST = "contributionList";
    public static final String USER_LIST = "userList";

    // 关注列表
    public static final String IS_SEND = "isSend";

    // 分享点击上报
    public static final String COMMON_IS_MVIP = "is_mvip";

    // IDC当次请求ID
    public static final String ITIL_HTTP_BOSS_MODULE_ID = "module_id";

    // 主回合
    public static final String ITIL_HTTP_BOSS_MARKET_ID = "market_id";

    // 子回合
    public static final String ITIL_HTTP_BOSS_CGI = "cgi";

    // 错误码
    public static final String ITIL_HTTP_BOSS_RETCODE = "retcode";

    // 错误信息
    public static final String ITIL_HTTP_BOSS_RETMSG = "msg";

    // 链接时间
    public static final String ITIL_HTTP_BOSS_CONNTIME = "conn_time";

    // 传输时间
    public static final String ITIL_HTTP_BOSS_TRANS_TIME = "trans_time";

    // 访问的域名
    public static final String ITIL_HTTP_BOSS_DOMAIN = "domain";

    // 真实的服务器IP
    public static final String ITIL_HTTP_BOSS_SVR_IP = "svr_ip";

    // IDC下发采样比例
    public static final String ITIL_HTTP_BOSS_SAMPLE_RATE = "sample_rate";

    // 主回合重试次数
    public static final String ITIL_HTTP_BOSS_RETRY_STEP = "retry_step";

    // 整个子回合中最后一次回合的flag  1:最后一次；0:不是最后一次
    public static final String ITIL_HTTP_BOSS_RETRY_FLAG = "retry_flag";

    // 网络种类:WIFI/4G/3G/2G....
    public static final String ITIL_HTTP_BOSS_NETTYPE = "nettype";

    // 语言
    public static final String KEY_LANGUAGE = "language";

    // 请求来源
    public static final String KEY_REQUEST_SRC = "isFrom";

    // 角标数字
    public static final String NUM_PER_BAG = "numPerBag";

    // 推荐开关
    public static final String KEY_RECOMMEND_SWITCH = "recommendSwitch";

    // 王卡
    public static final String COMMON_KING_CARD = "isKingcard";
    // 王卡tmsGuid， 在有效期内有效
    public static final String KINGCARD_BOSS_TMSDK_GUID = "tmsGuid";

    // 当前赛事状态：isMatch = 0， 非赛事页面为 -1， 赛中为4， 赛后为0， 赛前为6， 服务端视为正常返回200
    public static final String KEY_LIVE_STATE = "liveState";
    // 当前赛事ID：isMatch = 0，为非赛事页面为 0
    public static final String KEY_LIVE_ROOMID = "roomId";
    // 是否为连麦直播间（0为非连麦直播间，1为连麦直播间）
    public static final String KEY_LIVE_IS_LINKMIC = "isconnect";
    // 当前直播间类型：0/为非赛事页面页面, 1/0为竖屏直播间, 2/为横屏直播间
    public static final String KEY_LIVE_TYPE = "liveType";

    /**
     * "liveperiod", MATCH_LIVE_PERIOD_NEW's "livePeriod" and LIVE_STATUS_KEY's "LivePeriod" differ
     * only in case and are three distinct keys.
     */
    public static final String MATCH_LIVE_PERIOD = "liveperiod";
    public static final String MATCH_LIVE_PERIOD_NEW = "livePeriod";
    /**
     * "period" is separate from the live-period keys above and from MATCH_STATUS_KEY
     * ("matchPeriod").
     */
    public static final String PERIOD = "period";

    /**
     * Same "speed" value as KEY_DANMAKU_SHOW_ITEM_SPEED.
     */
    public static final String KEY_SWITCH_SPEED = "speed";

    // 会员资源统计
    public static final String IS_SHORTAGE = "is_shortage"; // 近期游戏会员是否短缺

    // 应用唤醒上报参数
    public static final String TARGET_KEY = "target";
    /**
     * Goes with TARGET_KEY; "target" and "targetCode" are separate keys.
     */
    public static final String TARGET_CODE = "targetCode";
    /**
     * The heartbeat task in BossPageNameConfig fills this key with SystemUtil.getOperatorName() on
     * every beat that has a non-empty page name.
     */
    public static final String COMMON_CARRIER = "carrier";

    // 会员福利页面在线状况上报参数
    public static final String MSG_ID = "msgId";

    public static final String ENCRPTED_OAID= "encrpted_oaid";
    public static final String TAID_TICKET = "taid_ticket";

    /**
     * "chatroomId" is written with a lower-case "room" and is not shared by any other constant.
     */
    public static final String CHAT_ROOM_ID = "chatroomId";
    public static final String PERMIT = "permit";
}
