/*
 * Holds the key names, fixed values and numeric codes that ad request and report code can share.
 * It also holds a few display strings and image height-to-width factors. Every member is a static
 * final constant except JUMP_SCHEME, which is a plain static int. Nothing here is computed. Keys
 * and their values sit side by side, so a caller pairs them when filling a parameter map, for
 * example PF with PF_VALUE or SDK_TYPE with SDK_TYPE_NON_VIDEO.
 */
package com.tencent.qqsports.tads.common.constants;

/**
 * 广点通参数定义
 */
public class AdParam {

    public static final String PF = "pf";
    /**
     * Value sent under the PF key; the two constants are used as a pair.
     */
    public static final String PF_VALUE = "aphone";
    public static final String SESSION_ID = "sessionId";
    public static final String ADTYPE = "adtype";
    public static final String ORIGIN_FROM = "赞助商提供";
    public static final String OPEN_APP = "进入应用";
    public static final String LOG_TAG = "TENCENT_AD_P_";
    public static final String ICON_NORMAL = "广告";
    public static final String SDK_TYPE = "sdktype";
    /**
     * Value for the SDK_TYPE key; it is a string, so compare it with equals rather than as a
     * number.
     */
    public static final String SDK_TYPE_NON_VIDEO = "2"; // 非视频广告
    public static final String OSVERSION = "osversion";
    public static final String SDKVERSION = "sdkversion";
    /**
     * CHID_VALUE is an int while its key CHID is a string, so a caller must convert it (5 becomes
     * "5") before putting it into a string-valued parameter map.
     */
    public static final int CHID_VALUE = 5;
    public static final String CHID = "chid";
    public static final String OMG_BIZID = "omgbizid";
    public static final String OMG_ID = "omgid";
    public static final String PROVINCE_ID = "provinceId";
    public static final String CITY_ID = "cityId";
    public static final String ADDRESS_CODE = "addressCode";
    public static final String APP_CHANNEL = "app_channel";
    public static final String SLOT = "slot";
    public static final String TIMESTAMP = "timestamp";
    public static final String OPENUDID = "openudid";
    public static final String ANDROIDID = "androidid";
    public static final String IMEI = "imei";
    public static final String MACADDRESS = "macaddress";
    public static final String LATITUDE = "latitude";
    public static final String MOBSTR = "mobstr";
    public static final String WXVERSION = "wxversion";
    public static final String HWMACHINE = "hwmachine";
    public static final String REQUEST_ID = "requestid";
    public static final String UIN = "uin";
    public static final String QQ_OPEN_ID = "qqopenid";
    public static final String WX_OPEN_ID = "openid";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String RESOLUTION = "resolution";
    public static final String ACCURACY = "accuracy";
    public static final String NETSTATUS = "netstatus";
    public static final String WIFINAME = "wifiName";
    public static final String BRANDS = "brands";
    public static final String HWMODEL = "hwmodel";
    public static final String APPNAME = "appname";
    /**
     * As its trailing note says, this is a value for the APPNAME key rather than a key of its own.
     */
    public static final String QQ = "qq";//APPNAME
    public static final String APPVERSION = "appversion";
    public static final String LBS_TIME = "lbs_time";
    public static final String SCREENSIZE = "screenSize";
    public static final String MAIN_ACCOUNT = "main_account";
    public static final String ROUTERMACADDRESS = "routerMacAddress";
    /**
     * The constant name and the key text differ: SIMOPERATOR sends "mobileNetworkCode", so search
     * by the string when matching fields on the receiving side.
     */
    public static final String SIMOPERATOR = "mobileNetworkCode";
    public static final String POSW = "posw";
    public static final String POSH = "posh";
    public static final String SSP_PARAM = "ssp_param";
    public static final String AMS_QQ_OPENID = "ams_qqopenid";
    public static final String TAID_TICKET = "taid_ticket";
    /**
     * The YYB_ACTION_* values are sent under PARAM_YYB_ACTION; each of the eight is a distinct
     * lowercase string, so the receiver can tell the actions apart.
     */
    public static final String YYB_ACTION_DOWNLOAD = "download"; //统计代表：选择应用商店下载，即用户从ad页点击下载按钮后，打开应用宝下载落地页直接点击下载或者点击取消按钮
    public static final String YYB_ACTION_OPEN = "open"; //统计代表：选择应用商店打开，即应用检测已安装，则从ad页点击打开按钮后，调用系统检查应用宝已安装，系统未弹出后端网关页（即不问询）
    public static final String YYB_ACTION_INSTALL = "install"; //统计代表：选择应用商店打开，即应用检测未安装，则从ad页点击打开按钮后，调用系统检查应用宝未安装，系统未弹出后端网关页（即不问询）
    public static final String YYB_ACTION_UPDATE = "update"; //统计代表：选择应用商店升级，即从ad页点击升级按钮后，调用系统直接弹出后端网关页（即不问询）
    public static final String YYB_ACTION_GOON = "goon";    //统计代表：选择应用商店继续，即从ad页点击继续按钮后，调用系统直接弹出后端网关页（即不问询）
    public static final String YYB_ACTION_PAUSE = "pause";  //统计代表：选择应用商店暂停，即从ad页点击暂停按钮后，调用系统直接弹出后端网关页（即不问询）
    public static final String YYB_ACTION_CLICK_DOWNLOAD = "click_download";  //统计代表：选择应用商店-进入应用商店，问询用户确认要下载该app，即用户从ad页点击下载按钮
    public static final String YYB_ACTION_CONFIRM_DOWNLOAD = "confirm_download";  //统计代表：选择应用商店确认下载，即用户从问询页点击确认按钮
    public static final String CLIENT_IP_V4 = "client_ip_v4";
    public static final String ATTRI_DEVICE_INFO = "attri_device_info";

    public static final String CITY = "city";
    public static final String STREET = "street";
    public static final String STATE_NAME = "stateName";
    public static final String LONGITUDE = "longitude";
    /**
     * The key text must stay exactly "encrpted_oaid"; changing the spelling would change the key
     * that is sent.
     */
    public static final String ENCRPTED_OAID = "encrpted_oaid";

    // 上报参数表定义
    /**
     * 操作类型
     */
    public static final String PARAM_ACT = "act";
    /**
     * 操作id
     */
    public static final String PARAM_ACTID = "actid";
    /**
     * 资源id
     */
    public static final String PARAM_CID = "cid";
    /**
     * 请求时间
     */
    public static final String PARAM_DATE = "date";
    /**
     * 数据分发类型
     */
    public static final String PARAM_DTYPE = "dtype";
    /**
     * 数据分发类型值
     */
    public static final String PARAM_DTYPE_VALUE = "3";
    /**
     * This is an alternative to PARAM_DTYPE_VALUE ("3") for the same dtype key; both are strings,
     * so a startsWith("3") check would match both, while equals tells them apart.
     */
    public static final String PARAM_DTYPE_VALUE_INSTALL = "31";
    /**
     * 服务器透传的数据
     */
    public static final String EXT = "ext";
    /**
     * The name and the key differ: PARAM_LIMIT sends "pvLimit", so match on the string when
     * tracing reported fields.
     */
    public static final String PARAM_LIMIT = "pvLimit";
    /**
     * 数据id
     */
    public static final String PARAM_OID = "oid";
    /**
     * 唯一id
     */
    public static final String PARAM_UOID = "uoid";
    /**
     * 用户imei 服务器生成的唯一id
     */
    public static final String PARAM_LOID = "loid";
    /**
     * 主要的媒体id
     */
    public static final String PARAM_MID = "mid";
    /**
     * This differs from MOBSTR ("mobstr") only by letter case; string keys are case-sensitive, so
     * the two are separate parameters.
     */
    public static final String PARAM_MOBSTR = "mobStr";
    public static final String PARAM_SPECIAL_ID = "specialId";

    public static final String PARAM_SEQ_LOID = "seq_loid";
    /**
     * 腾讯视频栏目
     */
    public static final String PARAM_CHANNEL = "channel";
    /**
     * 媒体唯一标识
     */
    public static final String PARAM_SOID = "soid";
    public static final String PARAM_IS_COLLAPSED = "is_collapsed";
    /**
     * 错误率（常规广告无需添加）
     */
    public static final String PARAM_ERR = "err";
    /**
     * 曝光时的行为列表
     */
    public static final String PARAM_EXP = "exp";
    /**
     * 曝光时的行为
     */
    public static final String PARAM_EXP_ACTION = "exp_action";
    /**
     * 长文连播（一个页面有多个广点途长文时，从1开始计数）
     */
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_SECTION = "section";
    public static final String PARAM_VID = "vid";
    public static final String PARAM_MEDIA_ID = "media_id";
    public static final String PARAM_MATCH_ID = "match_id";
    public static final String PARAM_COLUMN_ID = "column_id";
    public static final String PARAM_ALBUM_ID = "album_id";
    public static final String PARAM_ARTICLE_ID = "article_id";
    public static final String PARAM_TYPE_ID = "type_id";
    /**
     * 显示模糊，当前停止视频次数
     */
    public static final String PARAM_LOID_WATCH_COUNT = "loid_watch_count";
    public static final String PARAM_MIND_TIMESTAMP = "mind_timestamp";
    /**
     * 上报最大高度，上报离开时
     */
    public static final String PARAM_MAX_SCROLL_HEIGHT = "max_scroll_height";
    /***
     * Android专用，IOS没有此标记。意外点点击率，
     * 0表示正常
     * 1表示用户点击界面白边区域的误点
     */
    public static final String PARAM_FCS = "pvFcs";
    public static final String PARAM_REAL_FROM = "real_from";
    /**
     * 播放是否（0==播完时，1==播放时）
     */
    public static final String PARAM_PLAY_ROUND = "playround";
    /**
     * 视频时间参数
     */
    public static final String PARAM_VIDEO_TIME = "videotime";
    /**
     * 文章评论id
     */
    public static final String PARAM_VIEW_ID = "viewid";
    /**
     * 文章评论位置表示
     */
    public static final String PARAM_VALUE_MIND_COMMENT = "10401";  /*广点通广告 主类型，二级类型*/
    public static final String PREFIX_COMMENT_NEWS_ID = "RWG";
    /**
     * 特殊的媒体标记
     */
    public static final int PARAM_VALUE_INSTALL_NOT = 1;
    public static final int PARAM_VALUE_INSTALL_UPDATE = 2;
    public static final int PARAM_VALUE_INSTALL_DONE = 3;
    /**
     *下载app到的index
     */
    public static final int PARAM_VALUE_DOWNLOAD_START = 11;
    /**
     * The download values 11 and 12 lie outside the install values 1 to 3, so one int field can
     * hold either kind without a clash.
     */
    public static final int PARAM_VALUE_DOWNLOAD_FINISHED = 12;

    public static final String PARAM_APPID_INSTALL = "appid_installed";
    public static final String PARAM_IS_INSTALLED = "isinstalled";
    public static final String PARAM_PV_TYPE = "pv_type";

    //贴片广告统计参数
    public static final String PARAM_SUB_TYPE = "sub_type";    //贴片广告子类型
    public static final String PARAM_REPLACE_TYPE = "replace_type";
    /**
     * REPLACE_TYPE_* values go with PARAM_REPLACE_TYPE; 0 is the value when no replacement style
     * applies.
     */
    public static final int REPLACE_TYPE_NONE = 0;     //替换样式是空
    public static final int REPLACE_TYPE_SPA_SUBTYPE = 1;  //替换样式是固定专辑子类型(spa)

    public static final String PARAM_SERVER_DATA = "server_data";  //直传到ping包
    public static final String PARAM_PING_DATA = "ping_data";      //直传到ping包
    public static final String PARAM_CLICK_DATA = "click_data";     //直传到click包
    public static final String PARAM_PAGE_TYPE = "page_type";
    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_SEQ = "seq";
    public static final String PARAM_OPEN_ID = "open_id";
    public static final String MOB = "mob";
    public static final String PARAM_VER = "ver";
    public static final String PARAM_LOC = "loc";   //推荐理由，取自广告服务器返回的参数
    public static final String PARAM_SIMI = "simi";
    public static final String PARAM_REL_READING_CNT = "rel_reading_cnt";
    /**
     * The act values must be matched by exact text: the first two use snake_case, while the
     * immersive ones use camelCase after the "video_" prefix.
     */
    public static final String ACTION_P_ACT_PLAY_START = "play_start";   //视频播放开始
    public static final String ACTION_P_ACT_PLAY_COMPLETE = "play_complete";     //视频播放完成
    public static final String ACTION_P_ACT_IMMERSIVE_CLICK_DETAIL = "video_clickDetailBtn";          //按钮
    public static final String ACTION_P_ACT_IMMERSIVE_EXPAND_LANDING = "video_expandLanding";         //展开着陆页

    public static final String OPEN_WX_MINI_PROGRAM = "打开小程序";

    public static final String OPEN_WX_MINI_GAME = "进入小游戏";
    /**
     * This action id is kept as a string rather than an int, so it can go straight into a string
     * parameter value.
     */
    public static final String MIND_T_ACTID_OPEN_APP_CANCLE = "10834";
    public static final String SHARE_DEFAULT_TITLE = "广告分享";


    public static final String PARAM_REFRESH_TYPE = "refresh_type";
    public static final String PARAM_IS_LOCAL = "islocal";
    public static final String PARAM_CUR = "cur";
    public static final String PARAM_RECENT_ROT = "recent_rot";
    public static final String PARAM_ROT = "rot";
    /**
     * The name and the key text differ ("fna_m"), so match on the string when tracing the field.
     */
    public static final String PARAM_CONTEXT_MATCH = "fna_m";

    public static final String PARAM_CURRENT_ROT = "current_rot";
    public static final String PARAM_CURRENT_ROT_EXTRA = "current_rot_extra";
    public static final String PARAM_MANUAL_PLAY = "manual_play";


    /**
     * REFRESH_TYPE_* run from 0 to 4 without gaps; manual refreshes take 0 and 1, and automatic
     * ones take 2 to 4.
     */
    public static final int REFRESH_TYPE_MANUAL_TOP = 0;
    public static final int REFRESH_TYPE_MANUAL_BOTTOM = 1;
    public static final int REFRESH_TYPE_AUTO_TOP = 2;
    public static final int REFRESH_TYPE_AUTO_BOTTOM = 3;
    public static final int REFRESH_TYPE_AUTO_COOL_START = 4;
    public static final String LAUNCH = "launch";

    public static final String PARAM_RICH_MEDIA_ID = "richMediaId";

    public static final String PARAM_ORDER_CLASS = "order_class";  //广告类型
    public static final String PARAM_ORDER_SOURCE = "order_source";        //广告来源
    public static final String PARAM_ORDERS_INFO = "orders_info";

    /**
     * ORDER_CLASS_* values rise in steps of ten (10, 20, 30) and are sent under PARAM_ORDER_CLASS.
     */
    public static final int ORDER_CLASS_BRAND_STORY = 10;   //品牌故事
    public static final int ORDER_CLASS_GAME_UNION = 20;    //腾讯自研 游戏联盟
    public static final int ORDER_CLASS_LIST_BANNER = 30;    //列表页banner

    /**
     * ORDER_SOURCE_* values are not listed in numeric order (30 comes before 10 and 20); -1 marks
     * an unknown source and 0 is ORDER_SOURCE_GP, so 0 cannot double as a missing marker.
     */
    public static final int ORDER_SOURCE_SSP_INTERNAL_AD = 30; //广告联盟商品广告，内部广告单
    public static final int ORDER_SOURCE_SSP_MERCHANTS = 10;    //广告联盟商户广告
    public static final int ORDER_SOURCE_SSP_UNION = 20;    //广告联盟联盟广告
    public static final int ORDER_SOURCE_SSP_GP = 70;     //广告联盟GP投放
    public static final int ORDER_SOURCE_SSP_GDT = 110;   //广告联盟GDT投放
    public static final int ORDER_SOURCE_SSP_GAME_UNION_CELL = 9001;   //游戏联盟cell
    public static final int ORDER_SOURCE_SSP_UNKNOW = -1;
    public static final int ORDER_SOURCE_GP = 0;

    public static final String ACTION_NAME = "actionName";
    public static final String ADD_WX_CARD_FAIL = "卡券领取失败";


    //内联视频播放失败，最后一次的卡顿时长
    public static final String PARAM_LIFE_TIME = "lifetime";
    /**
     * This has the same text as PARAM_MID ("mid"), so both constants produce one key; putting both
     * into one Map keeps only the later value.
     */
    public static final String MID = "mid";

    /**
     * Unlike every other member, this is not final: any code can reassign it, and all readers see
     * the shared current value.
     */
    public static int JUMP_SCHEME = 2;

    public static final String OPEN_DETAIL = "了解详情";
    public static final String DOWNLOAD_APP = "立即下载";


    public static final String PARAM_OPEN_APP = "openApp";
    public static final String PARAM_OPEN_APP_TYPE = "openAppType";
    public static final String PARAM_ABTESTS = "abtests";

    /**
     * Height-to-width factors follow height = width × factor; for a width of 640, 0.5625 gives a
     * height of 360, and SCALE_H_W_180_750 gives 750 × 0.24 = 180.
     */
    public static final float SCALE_H_W_360_640 = 0.5625f;
    public static final float SCALE_H_W_180_750 = 0.24f;
    /**
     * The same height = width × factor rule applies; a width of 1000 px gives a height of about
     * 201 px here.
     */
    public static final float SCALE_H_W_BANNER = 0.20103092f;
    /**
     * This equals SCALE_H_W_360_640, so a video box 1280 px wide gets a height of 720 px.
     */
    public static final float SCALE_H_W_VIDEO = 0.5625f;
    /**
     * The name lacks the _W_ of its neighbours, but the factor is applied the same way; a width of
     * 1000 px gives a height of about 661 px.
     */
    public static final float SCALE_H_SMALL = 0.66086954f;
    /**
     * A width of 1000 px gives a height of about 285 px with this factor.
     */
    public static final float SCALE_H_W_WEMEDIA = 0.28522336f;

    // 立即打开url的弹窗类型(1-不请求弹框，2-请求弹框并且后续弹框正常展示， 3-未达到频控，广点通相关的业务代码此时应该调open_url, 4-点击打开按钮上报，5-点击取消按钮上报)
    public static final int OPEN_APP_NORMAL = 0;
    public static final int OPEN_APP_NOT_SHOWN = 1;
    public static final int OPEN_APP_SHOWN = 2;
    public static final int OPEN_APP_NOT_SHOWN_BY_FREQ = 3;
    public static final int OPEN_APP_CLICK_JUMP = 4;
    public static final int OPEN_APP_CLICK_CANCEL = 5;


    /**
     * This is the key under which the YYB_ACTION_* strings above are reported.
     */
    public static final String PARAM_YYB_ACTION = "yyb_action";
    public static final String SCROLL_Y_RATIO = "scrollYRatio";

    public static final String VIDEO_CHANNEL = "video";


    /**
     * QUERY_BY_* run from 0 to 2; per their notes, reset (0) and load-more (1) both come from a
     * manual downward pull, and pull-up is 2.
     */
    public static final int QUERY_BY_RESET = 0; //手动下拉重置当前频道的请求
    public static final int QUERY_BY_PULL_DOWN = 1;//手动下拉请求更过的数据
    public static final int QUERY_BY_PULL_UP = 2;

    /**
     * Keys for position ratios, one for the horizontal axis and one for the vertical axis.
     */
    public static final String POS_X_RATIO = "posXRatio";
    public static final String POS_Y_RATIO = "posYRatio";

    public static final String REQ_TIME_COMPARE = "stm-lv";

    public static final String WX_PLUGIN_OPEN_ID = "wxPluginOpenId";
}
