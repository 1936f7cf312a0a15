package com.tencent.qqsports.anchor.linkmic;

public enum LinkMicToActionEnum {
    // 我发出的连麦请求，对方还没操作
    LINK_REQUEST("LINK_REQUEST"),
    // 我发送连麦请求，对面接收者倒计时结束，也没点接受或拒绝
    CANCEL_BY_TIMEOUT("CANCEL_BY_TIMEOUT"),
    // 我发送连麦请求后，又主动取消了
    CANCEL_BY_SELF("CANCEL_BY_SELF");

    /**
     * actionName is not stored, so name() is the only identifier of each action.
     */
    LinkMicToActionEnum(String actionName){}
}
