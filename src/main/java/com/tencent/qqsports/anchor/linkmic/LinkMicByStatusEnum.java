package com.tencent.qqsports.anchor.linkmic;

public enum LinkMicByStatusEnum {
    // 我点了接受，对方确认中(包含：1.我点接受，对方还没点接受的终态 2.对方点接受了，状态属于 已连麦，不过仍然可以点：拒绝、挂断)
    LINKING("LINKING"),
    // 我点了拒绝了对方小窗后，倒计时消失的状态
    REJECTED_BY_ME("REJECTED_BY_ME"),
    // 等我同意上麦过程中，对方取消了连麦，倒计时消失的状态
    CANCELED_BY_PEER("CANCELED_BY_PEER");

    /**
     * The string argument is not stored, so the constants carry no value beyond their names.
     */
    LinkMicByStatusEnum(String typeName) {
    }
}
