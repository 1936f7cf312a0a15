/*
 * Key strings for the SharedPreferences file that SpConfig reads and writes, pulled in there by a
 * static import; the class is package-private, so only code in this package can name them. Each
 * value is the stored key itself, so renaming a value leaves earlier data under the old key, and
 * readers fall back to their defaults. The type read for a key must match the type written, or
 * SharedPreferences throws ClassCastException.
 */
package com.tencent.qqsports.config;

/**
 * sharePreference 设置字段
 */
class PreferenceKeyConstats {
    public static final String LAST_VIDEO_DEFINITION_KEY = "video_definition";
    public static final String IS_AUTO_PLAY = "isAutoPlay";
    public static final String IS_LIVE_BACKGROUND_PLAY = "isLiveBgPlay";
    /**
     * Holds a count, not a time; SpConfig treats values below 3 as still needing the volume guide.
     */
    public static final String VIDEO_GUID_SHOW_TINES = "video_guid_show_time";

    public static final String MOBILE_VIDEO_DEFINITION_KEY = "video_mob_definition";
    public static final String V_VIDEO_DEFINITION_KEY = "vertical_video_definition"; // 竖屏视频记住上次清晰度
    public static final String IS_WATERMARK = "key_watermark"; //是否显示水印
    public static final String IS_ALREADY_SHOW_PLAYER_INFO = "show_player_detail_info";//是否弹出过球员信息框
    /**
     * Holds a JSON string; when it is absent, SpConfig returns null.
     */
    public static final String CIRCLE_USER_INFO = "user_info_persist";  //保存朋友圈中球迷用户信息

    public static final String BLOCK_CANNARY_SWITCH = "block_cannary_switch";           //block canary开关
    public static final String BLOCK_CANARY_THRESHOLD = "block_canary_threshold";       //block canary超时阈值

    /**
     * Holds the version code stored when the identifier request was made, read as -1 if it was
     * never stored.
     */
    public static final String REQUEUEST_IMEI_APP_VERSION = "request_imei_app_version";
    public static final String USE_LOCAL_LIVE_TAG = "user_local_live_tag";  // 菜单是否使用app内维护的直播频道

    public static final String IS_SHOW_MAGIC_MODE = "magic_mode";        // 显示直播魔法模式
    /**
     * Holds the app's persistent UUID while the custom value is enabled; the key is removed when
     * it is disabled.
     */
    public static final String CUSTOM_QIMEI = "custom_qimei";           // 自定义qimei

    /**
     * Holds the epoch-millisecond time when logging was enabled, or 0, written as a long.
     */
    public static final String ENABLE_RECORD_LOG = "last_enable_record_time";    // 日志上报开关

    public static final String RECOMMEND_FEED = "ab_feed_recommend";

    public static final String IMG_SUPPORT_TYPE = "img_support_type";
    public static final String ENABLE_FEED_RECOMMEND = "SP_KEY_ENABLE_FEED_RECOMMEND";
    public static final String ENABLE_CUSTOM_ASSET_PACKAGE = "SP_KEY_load_asset_package_only";

    public static final String HAS_SHOWN_PLAYER_ZOOM_GUIDE = "has_shown_player_zoom_prompt";    // 是否已经显示过去放大的提示
    public static final String SHOW_DT_REPORT_KIT = "show_dt_report_kit";

    /**
     * SpConfig accepts only hls, flv or auto here and reads hls when nothing is stored.
     */
    public static final String SUPPORT_LIVE_FMT_TYPE = "live_fmt_support_type"; //直播流支持的格式

    public static final String IME_DEFAULT_HEIGHT = "ime_height";                                       // ime的默认高度

    public static final String FRESCO_CLEAR_CACHE_ENABLE = "enable_clear_fresco_cache_key";    // fresco缓存清理开关

    public static final String LEAK_CANARY_ENABLE = "enable_leak_canary_key";    // leak_canary开关

    public static final String LOG_REPLAY_ENABLE = "enable_log_replay_key";    // log_replay开关

    public static final String MAIN_TAB_CLOCK_IN_HINT = "clock_in_pager_hint";    // 视频tab打卡查看提示

    public static final String IMMERSIVE_VIDEO_MORE_GUIDE_ALREADY_SHOW = "immersive_video_more_guide_already_shown";
    public static final String IMMERSIVE_VIDEO_THUMBSUP_GUIDE_ALREADY_SHOW = "immersive_video_ThumbsUp_already_shown";
    public static final String IMMERSIVE_VIDEO_LEFT_SLIDE_GUIDE_ALREADY_SHOW = "immersive_video_left_slide_already_shown";

    public static final String ENABLE_MATRIX_DEBUG = "enable_matrix_debug";

    public static final String ENABLE_PRINT_PLAYER_STREAM_INFO = "enable_print_player_stream_info";
}
