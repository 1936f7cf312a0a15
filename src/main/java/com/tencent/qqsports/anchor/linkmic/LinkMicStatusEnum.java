package com.tencent.qqsports.anchor.linkmic;

public enum LinkMicStatusEnum {
    //连麦状态(连麦中，倒计时)
    LINKING("LINKING"),
    //倒计时结束
    TIMEOUT("TIMEOUT"),
    //被拒绝
    REJECTED_BY_PEER("REJECTED"),
    //被取消
    CANCEL_BY_SELF("CANCEL");

    /**
     * REJECTED_BY_PEER and CANCEL_BY_SELF pass "REJECTED" and "CANCEL", but the value is
     * discarded, so name() returns the constant names.
     */
    LinkMicStatusEnum(String typeName){}
}
