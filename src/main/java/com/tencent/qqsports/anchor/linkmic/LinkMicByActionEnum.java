/*
 * Actions taken on a link mic request that a peer sent to me. The constructor discards each
 * constant's name argument.
 */
package com.tencent.qqsports.anchor.linkmic;

public enum LinkMicByActionEnum {
    LINK_REQUEST("LINK_REQUEST"),
    // 我接受了的连麦请求， 对方确认中
    ACCEPT_BY_ME("ACCEPT_BY_ME"),
    // 我拒绝了对方的连麦请求
    REJECT_BY_ME("REJECT_BY_ME");

    LinkMicByActionEnum(String typeName) {
    }
}
