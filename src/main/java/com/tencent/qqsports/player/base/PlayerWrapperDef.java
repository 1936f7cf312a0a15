package com.tencent.qqsports.player.base;

/**
 * 播放逻辑层与Wrapper交互时，相关key的定义
 */
public interface PlayerWrapperDef {
    /**
     * 获取当前选择谁
     */
    int WRAPPER_CURRNET_ITEM = 400;

    //当前点击的是谁
    int WRAPPER_CLICKED_ITEM = 401;

    //当前条目是否可选,或者点击
    int WRAPPER_IS_CLICKABLE = 402;

    //获取最大宽度
    int WRAPPER_GET_MAX_WIDTH = 403;
}
