/*
 * Describes a player event as an int id plus an optional payload of any type, built through the
 * two makeEvent factories. The id constants live in the nested PlayerEvent, UIEvent and
 * PluginEvent classes, whose values here sit in 0 to 472, 10000 to 17511 and 30401 to 30411, so
 * the groups do not overlap. Receivers read the payload with typed getters, where a payload of
 * another type yields a fallback ("", -99999, 0 or false) rather than a cast error, so sender and
 * receiver must agree on the payload type for each id.
 */
package com.tencent.qqsports.player.event;

import java.lang.reflect.Field;

/**
 * 播放器内部事件定义
 *
 */
public class Event {
    /**
     * Fallback of getIntMessage when the payload is not an Integer; a sender who really passes
     * -99999 cannot be told apart from a missing payload.
     */
    private static final int INVALID_INT_MESSAGE = -99999;

    /**
     * Only this int identifies the event, so two constants sharing a value could not be told
     * apart; every new constant needs a value not used in any of the nested classes.
     */
    private int id;
    /**
     * Untyped payload kept as the very object passed to makeEvent, with no copy, so later changes
     * to a mutable payload are visible to whoever reads it; may be null.
     */
    private Object message;

    /**
     * Private so events are built only through makeEvent; there are no setters, so id and message
     * stay as set there.
     */
    private Event() {
    }

    /**
     * Shorthand for an event without payload; every typed getter then returns its fallback.
     */
    public static Event makeEvent(int id) {
        return makeEvent(id, null);
    }

    /**
     * msg may be any object or null; its type must match the getter the receiver uses, since a
     * mismatched type quietly yields that getter's fallback.
     */
    public static Event makeEvent(int id, Object msg) {
        final Event event = new Event();
        event.id = id;
        event.message = msg;
        return event;
    }

    public int getId() {
        return id;
    }

    public Object getMessage() {
        return message;
    }

    public String getStringMessage() {
        // String.valueOf turns any payload into text, e.g. Integer 5 becomes "5"; only a null
        // payload gives the empty string.
        return message != null ? String.valueOf(message) : "";
    }

    public int getIntMessage() {
        // Exact type check with no widening of other types: Integer 7 gives 7, but Long 7L or
        // Short 7 gives -99999.
        return message != null && message instanceof Integer? (int) message : INVALID_INT_MESSAGE;
    }

    public float getFloatMessage() {
        // Only a Float payload counts, so Double 1.5 gives 0f, the same as a real 0f or no
        // payload.
        return message != null && message instanceof Float? (float) message : 0f;
    }

    public long getLongMessage() {
        // Only a Long payload counts, so Integer 7 gives 0L, the same result as no payload or a
        // real 0L.
        return message != null && message instanceof Long? (long) message : 0L;
    }

    public boolean getBooleanMessage() {
        // True only for a Boolean true payload; null, Boolean false and the string "true" all give
        // false.
        return message != null && message instanceof Boolean && (boolean) message;
    }

    @Override
    public String toString() {
        return "Event {" + id + ", id=" + id + ", message=" + message + " }";
    }

    private String getFieldNameById(int eventId) {
        final Field[] classFields;
        if (eventId >= 0 && eventId <= 9999) {
            classFields = PlayerEvent.class.getFields();
        } else if (eventId <= 19999) {
            classFields = UIEvent.class.getFields();
        } else if (eventId >= 30000 && eventId <= 39999) {
            classFields = PluginEvent.class.getFields();
        } else {
            classFields = null;
        }

        String ret = "INVALID_INT_MESSAGE";
        if (classFields != null) {
            try {
                for (Field nameField : classFields) {
                    if (nameField != null) {
                        final String name = nameField.getName();
                        final Object value = nameField.get(name);
                        if (value instanceof Integer && (int)value == eventId) {
                            ret = name;
                            break;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Player state and data codes, all between 0 and 472 here; declaration order is not numeric
     * order and gaps exist (4, 11, 15 to 18), so check the whole class before picking a new value.
     */
    public static final class PlayerEvent {
        public static final int INIT_FINISH = 0;            // 播放器初始化完毕
        public static final int START_LOADING = 1;
        public static final int FINISH_LOADING = 2;         // 播放器资源拉取完毕
        public static final int UPDATE_VIDEO_INFO = 3;      // 播放器更新视频资源信息
        public static final int REFRESH_PROGRESS = 200;     // 播放器刷新进度
        // player status
        public static final int VIDEO_PREPARING = 10;
        /**
         * These status codes run 5 to 9 while VIDEO_PREPARING, declared just above, is 10 and
         * REFRESH_PROGRESS is 200, so neighbouring lines do not follow one numeric sequence.
         */
        public static final int PAUSED = 6;
        public static final int STARTED = 5;
        public static final int STOPPED = 7;
        public static final int COMPLETE = 8;
        public static final int RELEASED = 9;
        // others
        public static final int PLAYER_INTERNAL_ERROR = 12;
        public static final int PLAYER_AUTH_ERROR = 13;
        public static final int PLAYER_ERROR_RETRY = 14;	// 错误重试
        public static final int VIDEO_USER_PAY_INFO = 19;
        public static final int VIDEO_PERMISSION_TIMEOUT = 20;
        public static final int MULTI_CAMERA_NEED_VIP_TIPS = 21;
        public static final int SKIP_AD_NEED_VIP_TIPS = 22;
        public static final int SWITCH_HIGH_DEFN_NEED_VIP_TIPS = 23;
        public static final int SWITCH_FOREIGN_ORIG_NEED_VIP_TIPS = 24;
        public static final int LIVE_BACK_NEED_VIP_TIPS = 25;    //直播回看时，需要展示VIP提示
        public static final int SWITCH_PLAYER_STYLE = 26;
        public static final int REPLAY_VIDEO = 27;
        public static final int VIDEO_AD_RETURN_CLICK = 31;
        public static final int ENABLE_ORIENTATION = 32;
        public static final int DISABLE_ORIENTATION = 33;
        /** 切换静音播放模式*/
        public static final int PLAYER_TOGGLE_MUTE_PLAY = 34;
        /** APP切换到后台*/
        public static final int APP_TO_BACKGROUND = 35;
        /** APP切换到前台*/
        public static final int APP_TO_FOREGROUND = 36;
        // controllers add/remove event
        public static final int CONTROLLER_BE_ADDED = 40;
        public static final int CONTROLLER_BE_REMOVED = 41;
        // definition info
        public static final int DEFINITION_FETCHED = 401;
        // 比赛信息相关
        public static final int MATCH_INFO_UPDATE = 450;
        /**
         * Codes from 450 up come in small blocks (450 to 451, 460 to 461, 470 to 472); extend a
         * block only if the next number is free across the class.
         */
        public static final int MATCH_INFO_SWITCH = 451;
        public static final int PLAYER_NETWORK_CHANGE = 460;
        public static final int UNICOM_KING_CARD_CHANGE = 461;
        public static final int PLAYER_INFO_TAG = 470;
        public static final int PLAYER_LIVE_TIMESTAMP = 471;
        public static final int PLAYER_LOGIN_STATUS_CHANGE = 472;
    }

    /**
     * UI and lifecycle codes, all between 10000 and 17511 here, loosely grouped by thousand and
     * hundred digits; declaration order jumps around (10020 comes before 10000, 12010 sits among
     * 102xx), so search the class for a value before using it.
     */
    public static final class UIEvent {
        public static final int ACTIVITY_ON_RESUME = 10020;
        public static final int ACTIVITY_ON_PAUSE = 10021;
        public static final int ACTIVITY_ON_DESTROY = 10022;
        public static final int ACTIVITY_ON_MULTI_WINDOW = 10023;    // 多窗口模式切换
        public static final int PLAY_CLICK = 10000;		// 暂停->播放
        public static final int PAUSE_CLICK = 10001;		// 播放->暂停
        public static final int RESUME_CLICK = 10002;	// 恢复播放
        public static final int WEBVIEW_UPDATE_PARAM_TO_H5 = 10130;
        public static final int WEBVIEW_SHOW = 10131;
        public static final int WEBVIEW_HIDE = 10132;
        public static final int WEBVIEW_PRELOAD = 10133;
        public static final int WEBVIEW_PRELOAD_FORCE_STOP = 10134;
        public static final int CODEC_ENTRANCE_SHOW = 10135;
        public static final int CODEC_ENTRANCE_HIDE = 10136;
        public static final int CODEC_ENTRANCE_CLICKED = 10137;
        public static final int CODEC_TIME_STAMP_RECEIVED = 10138;
        public static final int CODEC_TRACK_WEB_OPENED = 10139;
        public static final int SCREEN_SCALE_TYPE_CHANGE = 10140;
        public static final int RN_SHOW = 10141;
        public static final int SHOW_NATIVE_MORE = 10142;
        public static final int TOAST_SHOW_VIDEO_STOP = 10117;
        public static final int SEEK_VIDEO_BEGIN = 10120;
        public static final int SEEK_VIDEO_END = 10121;
        public static final int SEEK_VIDEO_PROGRESS = 10122;
        public static final int PLAYER_BUFFERING_START = 10123;
        public static final int PLAYER_BUFFERING_END = 10124;
        public static final int UPDATE_DLNA_ENTRY_VISIBILITY = 10125;
        public static final int SHOW_CONTROLLER_INTERNAL = 10110;
        public static final int HIDE_CONTROLLER_INTERNAL = 10111;
        public static final int BLOCK_HIDE_CONTROLLER = 10115;
        public static final int UNBLOCK_HIDE_CONTROLLER = 10116;
        public static final int HIDE_MAIN_CONTROLLER = 10118;   //需要隐藏主控条
        public static final int SWITCH_TO_FULLSCREEN = 10200;
        public static final int SWITCH_TO_INNERSCREEN = 10201;
        public static final int SWITCH_TO_FLOATSCREEN = 10204;
        public static final int ENTER_DOUBLE_PLAYER = 10210;
        public static final int EXIT_DOUBLE_PLAYER = 10211;
        public static final int RET_BACK_MASTER_VIEW = 10212;
        public static final int ON_ENTER_DOUBLE_PLAYER = 10213;
        public static final int ON_ENTER_DOUBLE_PLAYER_ANIM_FIN = 10214; 	// 双屏模式进入动画结束
        public static final int ON_EXIT_DOUBLE_PLAYER_ANIM_START = 10215; 	// 双屏模式退出动画开始
        public static final int ON_EXIT_DOUBLE_PLAYER = 10216;
        public static final int DOUBLE_PLAYER_TO_CAMERA_VIEW = 10217;
        public static final int DOUBLE_PLAYER_TO_MAIN_VIEW = 10218;
        public static final int RESET_PLAYER_UI = 10220;
        public static final int SHOW_LOCK_SCREEN_TIPS = 10230;
        public static final int SHOW_UNLOCK_SCREEN_TIPS = 10231;
        public static final int SHOW_DEFINITION_LIST = 10240;
        public static final int ON_DEFINITION_LIST_GONE = 10241;
        public static final int TOAST_SWITCH_DEFN_START = 10242;
        public static final int TOAST_SWITCH_DEFN_DONE = 10243;
        public static final int SHOW_MULTICAMERA_LIST = 10250;
        public static final int SWITCH_TO_CAMERA = 10252;
        /**
         * 12010 stands apart from the 102xx codes around it; numeric neighbours are no guide to
         * related events.
         */
        public static final int ON_DEFN_CHANGED = 12010;
        public static final int SHOW_SPEED_RATIO_LIST = 10260;
        public static final int DISMISS_SPEED_RATIO_LIST = 10261;
        public static final int BUTTON_SWITCH_SPEED_RATIO = 10262;
        public static final int TOAST_FAST_SWITCH_SPEED_RATIO_START = 10263;
        public static final int TOAST_SLOW_SWITCH_SPEED_RATIO_START = 10264;
        public static final int TOAST_SPEED_RATIO_RESET = 10265;
        public static final int TOAST_SPEED_RATIO_RESET_BY_STOP = 10266;
        public static final int SHOW_DANMAKU_SETTINGS = 10270;

        // 音量、亮度调节
        public static final int ADJUST_VOLUME = 15001;
        /**
         * The volume and screen adjustment codes run 15001 to 15004, each action followed by its
         * END code.
         */
        public static final int ADJUST_VOLUME_END = 15002;
        public static final int ADJUST_SCREEN = 15003;
        public static final int ADJUST_SCREEN_END = 15004;
        public static final int PREVIEW_TIMEOUT = 15103;
        public static final int ANIM_IN_ROUND_CORNER = 15106;
        public static final int ANIM_OUT_ROUND_CORNER = 15107;
        /**
         * The REFRESH_VIDEO_INFO_DONE_FOR_ codes run 15201 to 15211 with 15202 unused; each name
         * has its own code, so a new case takes the next free value.
         */
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_INIT_START = 15201;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_SWITCH_FHD = 15203;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_MULTI_CAMERA = 15204;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_OPEN_VIP_FROM_REMINDER = 15205;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_OPEN_VIP_FROM_PREVIEW = 15206;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_SWITCH_ACCOUNT_FROM_REMINDER = 15207;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_LOGIN_FROM_VIP_REMINDER = 15208;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_PREVIEW = 15209;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_TICKET_USED = 15210;
        public static final int REFRESH_VIDEO_INFO_DONE_FOR_OPEN_VIP_FORM_SWITCH_COMMENTATOR = 15211;

        // VR
        public static final int VR_ROTATE = 17101;
        public static final int VR_SWITCH_MODE = 17102;
        /** 小窗圆角样式*/
        public static final int SWITCH_ROUNDED_CORNER_STYLE = 17200;
        public static final int UPDATE_FLOAT_CONTENT_MODE = 17201;
        public static final int SHOW_SHARE_LAYER = 17202;
        public static final int SHOW_SHARE_LAYER_WEBVIEW = 17203; // 显示分享层WebView
        public static final int SHOW_FS_SETTING_LAYER = 17204; // 显示全屏设置层
        /** 横屏更多模式相关事件 */
        /** 视频视图属性变化*/
        public static final int TVK_VIDEO_VIEW_PROPERTY_CHANGED = 17400;
        /** 退出横屏更多编辑的动画启动时 */
        public static final int ANIM_EXIT_LANDSCAPE_MORE_MODE_START = 17403;
        /** 更多模式进入*/
        public static final int MORE_MODE_ENTER = 17406;
        /** 进入更多编辑模式动画结束*/
        public static final int MORE_MODE_ENTER_ANIM_FIN = 17407;
        /**
         * More-mode codes between 17400 and 17410 leave 17401, 17402, 17404, 17405 and 17408
         * unused.
         */
        public static final int MORE_MODE_EXIT_ANIM_START = 17409;
        public static final int MORE_MODE_EXIT = 17410;

        // 开启电竞数据实时统计
        public static final int SHOW_EGAME_STAT_CONTROL_BAR = 17504;
        // 隐藏电竞数据实时统计
        public static final int HIDE_EGAME_STAT_CONTROL_BAR = 17505;
        // 显示/隐藏常规播放下数据统计横条
        public static final int SHOW_DATA_STAT_CONTROL_BAR = 16301;
        public static final int HIDE_DATA_STAT_CONTROL_BAR = 16302;
        /**
         * Codes 17501 to 17511 are spread over several groups in this class, from the top toast at
         * 17501 to the back-live button at 17511; each value appears once, so scan all of them
         * before adding to the series.
         */
        public static final int SHOW_MATCH_REPLAY = 17502;
        //显示切换语言
        public static final int SHOW_SWITCH_LNAGUAGE_AND_LIVE_PANEL = 17506;
        //更新切换直播返回的数据
        public static final int SWITCH_LIVE_UPDATE_DATA = 17507;
        //切换语言播放视频时，通知其他控制器更切状态
        public static final int ON_SWITCH_LANG = 17508;
        //商品化信息
        public static final int SHOW_PRODUCT_INFO = 17509;
        //回播播放时展示进入直播按钮
        public static final int PLAYER_SHOW_BACK_LIVE = 17511;

        // 显示点播切换语言
        public static final int SHOW_SWITCH_VOD_LANGUAGE = 17503;

        // 显示播放器顶部Toast
        public static final int SHOW_COMMON_PLAYER_TOP_TOAST = 17501;

        // 沉浸式视频动画
        public static final int IMMERSIVE_VIDEO_ANIMATION_START = 17301;
        /**
         * Immersive video codes run 17301 to 17307 without gaps, with REFRESH_PARTIAL_PLAER_UI
         * taking the last value.
         */
        public static final int IMMERSIVE_VIDEO_ANIMATION_END = 17302;
        public static final int IMMERSIVE_VIDEO_ANIMATION_UPDATE = 17303;
        public static final int IMMERSIVE_VIDEO_COMMENT_LIST_EXPANDED = 17304;
        public static final int IMMERSIVE_VIDEO_COMMENT_LIST_COLLAPSED = 17305;
        public static final int IMMERSIVE_VIDEO_COMMENT_LIST_SLIDE = 17306;
        public static final int REFRESH_PARTIAL_PLAER_UI = 17307;
        // 额外音频设备静音图案变更
        public static final int EXTRA_MUTE_ICON_CHANGE = 16308;

        /**
         * 17510 belongs to the 175xx series declared higher up, though it stands apart from the
         * rest of it.
         */
        public static final int RED_ENVELOPE_EVENT_RECEIVED = 17510;
        // 弹幕相关事件
        public static final int SHOW_DANMAKU_PROP_MSG 		= 16001;    // 展示道具不足信息
        public static final int HIDE_DANMAKU_PROP_MSG 		= 16002;    // 隐藏道具不足信息
        public static final int SHOW_PROP_LIST 				= 16003;    // 显示道具列表
        public static final int WRITE_DANMAKU 				= 16004;    // 写弹幕
        public static final int SEND_PROP_DANMAKU 			= 16005;    // 发送道具及弹幕

        // 视频预览
        public static final int SHOW_VIDEO_PREVIEW = 16101;
        public static final int HIDE_VIDEO_PREVIEW = 16102;

        // 关联比赛
        public static final int SHOW_RELATED_MATCH_LIST = 16303;
        public static final int HIDE_RELATED_MATCH_LIST = 16304;

        // 关联视频
        public static final int SHOW_RELATED_VIDEO_LIST = 16305;
        /**
         * Related match and video codes 16303 to 16307 continue the 16301 and 16302 data-stat
         * pair, and 16308 is declared higher up, so 16301 to 16308 are all taken.
         */
        public static final int HIDE_RELATED_VIDEO_LIST = 16306;
        public static final int UPDATE_RELATE_VIDEO_LISTS = 16307;

        // 截屏完成
        public static final int CAPTURE_SCREEN_DONE = 16402;
    }

    /**
     * DLNA插件使用的投屏事件定义
     */
    public static final class PluginEvent {
        /**
         * DLNA codes in the 304xx block; declaration order differs from numeric order (30401 is
         * last) and 30406, 30407, 30409 and 30410 are unused.
         */
        public static final int DLNA_CAST = 30402;  // dlna cast
        public static final int DLNA_QUIT = 30403;  // dlna quit
        public static final int DLNA_CHANGE_DEVICE = 30404;  // dlna change device
        public static final int DLNA_FIRST_CAST = 30405;  //dlna first cast
        public static final int DLNA_HIDE_MASK_VIEW = 30411; // dlna hide mask view
        public static final int DLNA_PLAYER_SWITCH = 30408;
        public static final int DLNA_STATUS_CHANGE = 30401;  // dlna status change
    }
}
