/*
 * Holds string constants for event reporting: method names, refresh-method values, parameter keys
 * with the BOSS_EXP_CLICK_ prefix, and values for the module and sub-category fields. Every member
 * is a public static final String, so the class keeps no state. Renaming a constant leaves its
 * value unchanged, but editing a value changes the string that every user of that constant gets.
 * Several constants in different groups hold the same string, so a received value alone does not
 * show which constant produced it.
 */
package com.tencent.qqsports.boss.new_boss;

/**
 * Has no instance state, and every member is a static final String.
 */
public class BossEventMgr {
    public static final String BOSS_EI_METHOD_CLICK = "click";

    //广告的投放位置, SPID
    public static final String BOSS_EI_METHOD_ON = "on";
    /**
     * Counterpart of BOSS_EI_METHOD_ON in the same method-value group.
     */
    public static final String BOSS_EI_METHOD_OFF = "off";
    public static final String BOSS_EI_METHOD_SUCCESS = "success";
    /**
     * Holds the same string as BOSS_MODULE_REFRESH further down, so a received "refresh" does not
     * by itself show whether it was sent as a method or as a module value.
     */
    public static final String BOSS_EI_METHOD_REFRESH = "refresh";

    //融合项目埋点中使用
    public static final String BOSS_EI_METHOD_PLAY = "play";       //兴趣模型-视频播放
    /**
     * End counterpart of BOSS_EI_METHOD_PLAY, with the value "play_end".
     */
    public static final String BOSS_EI_METHOD_PLAY_END = "play_end";
    public static final String BOSS_EI_METHOD_ADJUST = "adjust";     //联赛菜单栏调整
    public static final String BOSS_EI_METHOD_SLIDE = "slide";   //左右滑动
    public static final String BOSS_EI_METHOD_EXP = "exp";

    //主题调试相关刷新方式埋点
    public static final String BOSS_EI_REFRESH_METHOD_AUTO = "auto";

    //下拉刷新
    public static final String BOSS_EI_REFRESH_METHOD_MANUAL_TOP_PULL = "manual_top_pull";     //首页顶部
    public static final String BOSS_EI_REFRESH_METHOD_MANUAL_TOP_CLICK = "manual_top_click"; //首页顶部点击：联赛独有

    //上拉加载
    public static final String BOSS_EI_REFRESH_METHOD_MANUAL_BOTTOM_PUSH_UP = "manual_bottom_pushup"; //首页底部上拉：联赛独有

    //点击刷新
    public static final String BOSS_EI_REFRESH_METHOD_MANUAL_BOTTOM_CLICK = "manual_bottom_click"; //首页底部点击:联赛独有
    /**
     * The value writes "bluebar" as one word, unlike the underscore-separated words in the
     * constant name.
     */
    public static final String BOSS_EI_REFRESH_METHOD_MANUAL_BLUE_BAR_CLICK = "manual_bluebar_click"; //首页顶部蓝条点击:联赛独有


    /**
     * Unlike most keys in this class, the value "ReferPagesName" is mixed case, and Java string
     * comparison is case-sensitive.
     */
    public static final String REFER_PAGE_NAME_FLAG_PARAMS = "ReferPagesName";

    //返回事件 用于时长上报
    public static final String BOSS_PAGE_BACK_EVENT = "return";

    public static final String BOSS_HEART_EVENT = "heart_event";

    //UID 埋点字段
    public static final String BOSS_EXP_CLICK_UID_INTERACTION_KEY = "uid_interaction";
    public static final String BOSS_EXP_CLICK_SUB_EI_KEY = "sub_ei";
    public static final String BOSS_EXP_CLICK_MODULE_KEY = "module";
    /**
     * The value is spelled "parms", not "params", and anything matching this key must use that
     * exact spelling.
     */
    public static final String BOSS_EXP_CLICK_PARAMS_KEY = "parms";

    public static final String BOSS_EXP_CLICK_REFRESH_METHOD_KEY = "refreshmethod";

    public static final String BOSS_EXP_CLICK_UID_KEY = "uid";

    /**
     * Holds the same "uid_interaction" string as BOSS_EXP_CLICK_UID_INTERACTION_KEY, so either
     * constant yields the same key.
     */
    public static final String BOSS_EXP_CLICK_INTERACTION = "uid_interaction";

    public static final String BOSS_EXP_CLICK_TARGET_KEY = "target";

    public static final String BOSS_EXP_CLICK_CONTENT_ID_KEY = "contentid";
    public static final String BOSS_EXP_CLICK_METHOD_KEY = "method";
    public static final String BOSS_EXP_CLICK_CONTENT_TYPE_KEY = "contenttype";
    public static final String BOSS_EXP_CLICK_CP_ID_KEY = "cpid";
    public static final String BOSS_EXP_CLICK_MSG_ID_KEY = "msgid";
    /**
     * Mixed-case "contentMd5" sits beside lowercase keys such as "msgid". Keys are compared
     * case-sensitively, so it must be written exactly like this.
     */
    public static final String BOSS_EXP_CLICK_MSG_ID_MD5_KEY = "contentMd5";

    public static final String BOSS_EXP_CLICK_MSG_TYPE_KEY = "msgtype";
    /**
     * The value "BtnName" is also mixed case, like "contentMd5" above.
     */
    public static final String BOSS_EXP_CLICK_BUTTON_NAME_KEY = "BtnName";
    
    public static final String BOSS_EXP_CLICK_EXPERIMENT_ID_KEY = "experiment_id";
    /**
     * Paired with BOSS_EXP_CLICK_EXPERIMENT_ID_KEY; the two keys differ only in their last word.
     */
    public static final String BOSS_EXP_CLICK_EXPERIMENT_GROUP_KEY = "experiment_group";
    //UID 埋点所有埋点事件列表
    public static final String BOSS_EXP_CLICK_EVENT = "exp_click_event";

    public static final String BOSS_SEARCH_KEY_WORD = "keyword";

    //搜索页面 热词/活动热词的点击
    public static final String BOSS_MODULE_SEARCH_HOT = "search_hot";
    public static final String BOSS_MODULE_SEARCH_ACTIVE = "search_active";

    public static final String BOSS_MODULE_RECOMMENDAUTHOR = "recommendauthor";

    //筛选弹层刷新按钮的刷新
    public static final String BOSS_MODULE_REFRESH_OTHER = "refreshOther";

    //自动刷新
    public static final String BOSS_MODULE_REFRESH = "refresh";

    public static final String BOSS_MODULE_MY_MESSAGE = "mymsg";

    //知识问答icon对应title点击
    public static final String BOSS_MODULE_FUNCTION = "function";

    /**
     * Holds the same "follow" string as BOSS_SUB_EI_FOLLOW, so the module and sub-category fields
     * can carry identical text.
     */
    public static final String BOSS_MODULE_FOLLOW = "follow";

    public static final String BOSS_MODULE_POP_UP = "popup";

    public static final String BOSS_MODULE_LEFT = "left";

    public static final String BOSS_MODULE_RIGHT = "right";

    public static final String BOSS_MODULE_NICK_NAME = "nickname";

    public static final String BOSS_MODULE_USER = "user";

    public static final String BOSS_MODULE_ACTIVITY = "activity";

    /**
     * Holds the same "video" string as BOSS_SUB_EI_VIDEO, and BOSS_MODULE_NEWS below likewise
     * matches BOSS_SUB_EI_NEWS.
     */
    public static final String BOSS_MODULE_VIDEO = "video";

    public static final String BOSS_MODULE_NEWS = "news";

    public static final String BOSS_MODULE_SPECIAL = "special";

    public static final String BOSS_MODULE_BATTLE = "battle";

    /**
     * The value "realtimeHot" is camel case, as are "refreshOther" and "paidArticle".
     */
    public static final String BOSS_MODULE_REAL_TIME_HOT = "realtimeHot";

    public static final String BOSS_MODULE_CAROUSELMAP = "carouselmap";
    //轮播图文集
    public static final String BOSS_MODULE_ALBUM = "album";

    public static final String BOSS_MODULE_RELATED = "related";

    public static final String BOSS_MODULE_MATCH_LIST = "match_list";

    public static final String BOSS_MODULE_TOPIC_FLOAT = "topic_float";

    //回复的点击列表
    public static final String BOSS_MODULE_REPLY = "reply";

    public static final String BOSS_MODULE_AT = "at";

    //评论的点击列表
    public static final String BOSS_MODULE_POST = "post";
    //图片的点击
    public static final String BOSS_MODULE_PIC = "pic";
    //话题跳转
    public static final String BOSS_MODULE_TOPIC = "topic";

    //...跳转或者举报等
    public static final String BOSS_MODULE_MANUAL = "manual";

    //聊球列表厅的相关模块上报
    public static final String BOSS_MODULE_LIST = "list";


    //文字直播来其它页面
    public static final String BOSS_MODULE_VISIT = "visit";

    //其他精彩 相关的上报
    public static final String BOSS_MODULE_MORE_RECOMMEND = "morerecommend";

    //编辑推荐精彩视频的点击
    public static final String BOSS_MODULE_CARD = "card";

    //编辑推荐 二次编辑的精彩图文
    public static final String BOSS_MODULE_PAID_ARTICAL = "paidArticle";

    public static final String BOSS_MODULE_SCHEDULE = "schedule";

    //专栏
    public static final String BOSS_MODULE_DOCUMENTARY = "documentary";
    //比赛预约事件
    public static final String BOSS_MODULE_NOTICE_WATCH = "noticewatch";
    //爆料内容
    public static final String BOSS_MODULE_GAME_REPORT = "gamereport";

    //超时UID上报的细分模块
    public static final String BOSS_MODULE_TIMEOUT_BODY = "body";
    public static final String BOSS_MODULE_TIMEOUT_FU = "fu";
    public static final String BOSS_MODULE_TIMEOUT_WALL = "wall";

    //文字直播的列表埋点
    public static final String BOSS_SUB_EI_FEED = "feed";
    //文字直播视频跳转的埋点
    public static final String BOSS_SUB_EI_VIDEO = "video";
    public static final String BOSS_SUB_EI_NEWS = "news";
    /**
     * The value is "ad"; BOSS_SUB_EI_ADD_IN below extends it to "ad_in".
     */
    public static final String BOSS_SUB_EI_ADD = "ad";

    //广告入口
    public static final String BOSS_SUB_EI_ADD_IN = "ad_in";

    public static final String BOSS_SUB_EI_SEARCH = "search";

    
    /**
     * The value is "match", while BOSS_SUB_EI_MATCH_LIVE holds just "live", not a string with a
     * "match_" prefix.
     */
    public static final String BOSS_SUB_EI_MATCH = "match";

    public static final String BOSS_SUB_EI_MATCH_LIVE = "live";

    public static final String BOSS_SUB_EI_MY_CARD = "mycard";

    public static final String BOSS_SUB_EI_GUESS_CAT = "jingcaimao";

    public static final String BOSS_SUB_EI_FOLLOW = "follow";

    public static final String BOSS_SUB_EI_CALENDAR = "calendar";

    public static final String BOSS_SUB_EI_COMMUNITY = "community";

    public static final String BOSS_SUB_EI_FAVORITE = "favorite";

    /**
     * Holds the same "function" string as BOSS_MODULE_FUNCTION, the last of the values shared
     * between the module and sub-category groups.
     */
    public static final String BOSS_SUB_EI_FUNCTION = "function";

    //视频点赞统计
    public static final String BOSS_VIDEO_LIKE = "like";
    //视频双击统计
    public static final String BOSS_VIDEO_DOUBLE_LIKE = "doublelike";
    //视频连赞统计
    public static final String BOSS_VIDEO_LIKE_COMBO = "batter";
}
