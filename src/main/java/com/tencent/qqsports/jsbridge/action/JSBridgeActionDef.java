/*
 * Integer codes shared between actions and the bridge host. Values from 1000 up name events passed
 * to onJSBridgeAction, and values in the 5000 range name queries passed to jsBrigeGetActionData,
 * such as GET_DATA_CURRENT_FRAG, which getCurFragment uses. Codes are compared by value, so a
 * duplicated number would make two codes look the same to whoever switches on them.
 */
package com.tencent.qqsports.jsbridge.action;

/**
 * H5 JSBridge 动作定义
 */

public class JSBridgeActionDef {
    /**
     * The values are not contiguous; 1006, 1008 and 1009 are not assigned in this list, so check
     * the whole list before you reuse a number.
     */
    public static final int ACTION_SHARE_REFRESH = 1000;    /*分享的刷新*/
    public static final int OPEN_NATIVE_ACTION = 1001;
    public static final int WEB_AUTO_BOSS = 1002;
    public static final int ACTION_QUIT_ACTIVITY = 1003;
    public static final int ACTION_DISABLE_OUTER_GESTURE = 1004;
    public static final int ACTION_LOAD_URL = 1005;  /*JS 跳转*/
    public static final int ACTION_SHOW_WEB_CONTENT = 1007; /*! 显示web 内容*/
    public static final int ACTION_SET_WEBVIEW_BG = 1010; /*! 设置webview 的背景*/
    public static final int ACTION_SET_IS_LOGININ_TRIGGER = 1011; /*! 设置才登录的时候是否触发js bride 设置*/
    public static final int ACTION_SYNC_COOKIE = 1012; /*! 同步cookie*/
    public static final int ACTION_SET_SHARE_BTNS = 1013;  /*!展示分享按钮*/
    public static final int ACTION_SET_TITLE = 1014;  /* 设置h5的title*/
    public static final int ACTION_SET_TITLE_BAR_BG = 1015;  /* 设置title 的背景色*/
    public static final int ACTION_CLEAR_BTN = 1016;  /*!清除按钮*/
    public static final int ACTION_FOLLOW = 1017;
    public static final int ACTION_SHOW_SHARE_BTN = 1018;
    public static final int ACTION_SET_BTN = 1019;  // 设置按钮
    public static final int ACTION_LIFECYCLE_EVENT_RESUME = 1020; // Android 页面状态回调h5:onResume
    public static final int ACTION_LIFECYCLE_EVENT_PAUSE = 1021; // Android 页面状态回调h5:onPause
    public static final int ACTION_DEAL = 1022;  //1022:处理
    public static final int ACTION_HEIGHT_UPDATE = 1099; // 高度更新
    public static final int ACTION_SAVE_VIEW_STATE_INFO = 1100; // 保存现场
    public static final int ACTION_SHOW_ANCHOR_SHARE = 1200;

    /**
     * The GET_DATA_ codes ask the host for a value instead of triggering an effect; 5002 is not
     * assigned here.
     */
    public static final int GET_DATA_SHARE_WEB_BTNCONFIG = 5000;
    public static final int GET_DATA_WEBVIEW_INIT_TIME = 5001;
    public static final int GET_DATA_CURRENT_FRAG = 5003;
    public static final int GET_DATA_TITLE = 5004;  // 获取h5 设置的title
    public static final int GET_DATA_SHARE_HANDLER = 5005;  // 获取分享handler
    public static final int GET_DATA_WEBVIEW_CONTAINER_ID = 5006; // 获取webViewContainer id
}
