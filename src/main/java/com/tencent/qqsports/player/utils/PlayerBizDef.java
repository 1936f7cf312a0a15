/*
 * Integer ids for player actions and states, grouped as 0 for the root view, the 500s for DLNA and
 * ad clicks, the 1000s for immersive player actions, and the 2000s for panel, mode and live-switch
 * states.
 */
package com.tencent.qqsports.player.utils;

public interface PlayerBizDef {

    /**
     * Fields of an interface are implicitly public static final, so the explicit modifiers on
     * IMMERSIVE_PLAYER_AD_CLICK add nothing.
     */
    int PLAYER_ROOT_VIEW = 0;

    // 定义沉浸式评论点击行为
    int IMMERSIVE_PLAYER_COMMENT_ACTION = 1000;

    // 定义沉浸式播放器分享行为
    int IMMERSIVE_PLAYER_SHARE_ACTION = 1001;

    // 定义沉浸式点赞的点击行为
    int IMMERSIVE_PLAYER_LIKE_ACTION = 1002;

    // 定义沉浸式点赞的长按行为
    int IMMERSIVE_PLAYER_LIKE_LONG_PRESS_ACTION = 1003;

    int IMMERSIVE_PLAYER_BACK_ACTION = 1004;

    // 定义沉浸式播放器点击切换下一个视频的事件
    int IMMERSIVE_PLAYER_SWITCH_TO_NEXT_VIDEO = 1005;

    /**
     * 点击沉浸式播放器广告
     */
    public static final int IMMERSIVE_PLAYER_AD_CLICK = 1006;

    int IMMERSIVE_PLAYER_MARKETING_ACTION = 1007;

    int IMMERSIVE_PLAYER_DANMAKU_SETTINGS_ACTION = 1008;

    int IMMERSIVE_PLAYER_DANMAKU_SWITCH = 1009;

    // 点击DLNA的相关按钮的事件定义
    int DLNA_ICON_CLICKED = 500;

    // 点击视频广告浮层
    int LOADING_AD = 501;

    int TITLE_CENTER_AD = 502;

    //沉浸式评论列表面板状态发生改变
    int IMMERSIVE_COMMENT_LIST_SHEET_STATE = 2001;

    //播放器动画是否在运行
    int IS_PLAYER_ANIMATION_RUNNING = 2002;

    /**
     * No constant takes the value 2003.
     */
    int IS_PLAYER_IMMERSIVE_MODE = 2004;


    int SHOW_PROP_PANEL = 2005;  //控制道具面板的显示

    int MATCH_SWITCH_LIVE_SHOW_ENTRANCE = 2006;  //是否显示引导浮层

    int MATCH_SWITCH_LIVE_CURRENT_TITLE = 2007;  //当前机位的title

    int MATCH_SWITCH_LIVE_LIST = 2008;  //控制列表是否显示

    int MATCH_SWITCH_LIVE_LIST_REQUEST = 2009; //请求机位列表

    int IMMERSIVE_PRODUCT_FRAG = 2010; //购物车list frag

    int IMMERSIVE_PRODUCT_BTN_DRAWABLE = 2011; //点击购物车按钮的状态

    int RED_ENVELOPE_EFFECT_CLICK = 2012; //点击红包雨事件和展示状态

    int MATCH_BACK_LIVE_CLICK = 2013; //直播返回键
}
