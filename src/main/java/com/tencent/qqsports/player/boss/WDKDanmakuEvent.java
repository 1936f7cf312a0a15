package com.tencent.qqsports.player.boss;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;

import java.util.Map;
import java.util.Properties;

/**
 * Description: 弹幕的一些自定义事件上报
 */

public class WDKDanmakuEvent {
    /**
     * These are BtnName values for trackPopupClickAction. The moving-type prefix is meant to have
     * the type appended to it.
     */
    public static final String BTN_NAME_SETTINGS_ENTRANCE = "cell_settings_entrance"; // 弹幕设置入口
    public static final String BTN_NAME_COLOR_RED = "cell_color_red";   //红色
    public static final String BTN_NAME_COLOR_GREEN = "cell_color_green";  //绿色
    public static final String BTN_NAME_COLOR_BLUE = "cell_color_blue";   //蓝色
    public static final String BTN_NAME_COLOR_WHITE = "cell_color_white";  //白色
    public static final String BTN_NAME_COLOR_PURPLE = "cell_color_purple"; //紫色
    public static final String BTN_NAME_COLOR_YELLOW = "cell_color_yellow"; //黄色
    public static final String BTN_NAME_MOVINGTYPE_PREFIX = "cell_movingType_"; // 运动类型前缀
    public static final String BTN_NAME_OVERLAP = "cell_overlap"; //弹幕重叠选项

    /**
     * A Properties passed in is filled in place and then sent, so the caller's object gains
     * BtnName and method. A null one is replaced by a fresh property set.
     */
    public static void trackPopupClickAction(Context context, String btnName, Properties properties) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        // Every danmaku event in this class goes under BulletScreen with the same flag, and only
        // BtnName and method tell them apart.
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }

    /**
     * 弹幕展示：（事件：@BtnName = cell_bulletScreen; @method = exp）
     * @param context
     * @param properties
     */
    public static void trackDanmakuShow(Context context, Properties properties) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_bulletScreen");
        WDKBossStat.putKeValueToProperty(properties, "method", "exp");
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }

    /**
     * 弹幕点击：（事件：@BtnName = cell_bulletScreen; @method = click）
     * @param context
     * @param properties
     */
    public static void trackDanmakuClick(Context context, Properties properties) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_bulletScreen");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }

    /**
     * 弹幕发送成功：（事件：@BtnName = cell_send; @method = success）
     * @param context
     * @param data 附加上报字段，key或value为空的项不上报
     * @param properties
     */
    public static void trackDanmakuSendSuccess(Context context, Map<String, Object> data, Properties properties) {
        if (properties == null) {
            properties = WDKBossStat.obtainProperty();
        }
        // Extra fields are written before BtnName and method. An entry is skipped when its key is
        // null or empty, or when its value is null or renders as an empty string.
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String key = entry.getKey();
                // Non-string values are reported through toString, so an Integer 3 becomes "3".
                String value = entry.getValue() != null ? entry.getValue().toString() : null;
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    WDKBossStat.putKeValueToProperty(properties, key, value);
                }
            }
        }
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_send");
        WDKBossStat.putKeValueToProperty(properties, "method", "success");
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }

    /**
     * 设置面板按钮点击事件
     * @param context 上下文
     * @param btnName 按钮名称
     * @param method 按钮动作
     * @param pageName 页面名称
     * @param screenState 横竖屏状态
     * @param isLive 是否是直播
     * @param id vid or liveId
     * @param matchId 赛程id
     */
    public static void trackShowSettingPanelBtnClickEvent(Context context, String btnName, String method, String pageName, String screenState, boolean isLive, String id, String matchId) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        WDKBossStat.putKeValueToProperty(properties, "screenState", screenState);
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        // Only one id key is written. Live content reports liveId and everything else reports vid,
        // so the two never appear together.
        WDKBossStat.putKeValueToProperty(properties, isLive ? "liveId" : "vid", id);
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }

    /**
     * 播放菜单页
     * on、off来标识点击动作
     * @param context 上下文
     * @param btnName 按钮名称
     * @param isOff 是否是关
     * @param pageName 页面名称
     * @param screenState 横竖屏状态
     * @param isLive 是否是直播
     * @param id vid or liveId
     * @param matchId 赛程id
     */
    public static void trackShowSettingDisableBtnEvent(Context context, String btnName, boolean isOff, String pageName, String screenState, boolean isLive, String id, String matchId) {
        // The boolean maps onto method: true becomes "off" and false becomes "on". All other
        // fields match a normal panel button click.
        trackShowSettingPanelBtnClickEvent(context, btnName, isOff ? "off" : "on", pageName, screenState, isLive, id, matchId);
    }

    /**
     * 播放菜单页--- 收起
     * 字号、 速度、 弹幕显示区域
     * @param context 上下文
     * @param pageName 页面名称
     * @param fontSize 字号
     * @param speed  速度
     * @param area  区域
     * @param isLive 是否是直播
     * @param id     vid or liveId
     * @param matchId 赛程id
     */
    public static void trackShowSettingPanelCollapseEvent(Context context, String pageName, String fontSize, String speed, String area, boolean isLive, String id, String matchId) {
        // Collapsing the panel is reported as a click on cell_settings. It carries the panel's
        // current font size, speed and area rather than any single change.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_settings");
        WDKBossStat.putKeValueToProperty(properties, "method", "click");
        WDKBossStat.putKeValueToProperty(properties, "fontSize", fontSize);
        WDKBossStat.putKeValueToProperty(properties, "speed", speed);
        WDKBossStat.putKeValueToProperty(properties, "area", area);
        WDKBossStat.putKeValueToProperty(properties, "matchId", matchId);
        WDKBossStat.putKeValueToProperty(properties, isLive ? "liveId" : "vid", id);
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }

    /**
     * 弹幕快捷评论栏曝光
     * @param context 上下文
     * @param vid 视频id
     * @param bId bId
     * @param pageName 页面名
     * @param screenState 横竖屏状态
     */
    public static void trackQuickCommentBarExpEvent(Context context, String vid, String bId, String pageName, String screenState) {
        // Exposure has no title, so null is passed, and method becomes exp instead of click.
        trackQuickCommentEvent(context, vid, bId, null, pageName, screenState, false);
    }

    /**
     * 弹幕快捷评论栏点击
     * @param context 上下文
     * @param vid 视频id
     * @param bId bId
     * @param title 视频标题
     * @param pageName 页面名
     * @param screenState 横竖屏状态
     */
    public static void trackQuickCommentClickEvent(Context context, String vid, String bId, String title, String pageName, String screenState) {
        trackQuickCommentEvent(context, vid, bId, title, pageName, screenState, true);
    }

    private static void trackQuickCommentEvent(Context context, String vid, String bId, String title, String pageName, String screenState, boolean isClick) {
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "vid", vid);
        WDKBossStat.putKeValueToProperty(properties, "bId", bId);
        WDKBossStat.putKeValueToProperty(properties, "title", title);
        WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_bulletScreen_quick");
        WDKBossStat.putKeValueToProperty(properties, "screenState", screenState);
        WDKBossStat.putKeValueToProperty(properties, "method", isClick ? "click" : "exp");
        WDKBossStat.trackCustomEvent(context, "BulletScreen", true, properties);
    }
}
