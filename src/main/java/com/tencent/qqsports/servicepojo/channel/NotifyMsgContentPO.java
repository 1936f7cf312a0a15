/*
 * One push message entry whose payload is typed by CONTENT; action has no getter, so only the
 * content is exposed.
 */
package com.tencent.qqsports.servicepojo.channel;

import java.io.Serializable;

/**
 * Description: notify push消息内容bean
 */
public class NotifyMsgContentPO<CONTENT> implements Serializable {
    private static final long serialVersionUID = -7167101135487629122L;

    // CMD命令类型
    private String action;

    private CONTENT content; // 返回的数据

    public CONTENT getContent() {
        return content;
    }
}
