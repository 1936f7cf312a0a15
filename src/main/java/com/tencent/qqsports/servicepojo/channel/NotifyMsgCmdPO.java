/*
 * Wrapper for a notify push message that holds a list of typed contents and a maximum version
 * string; only those two have getters, and cmdType has none.
 */
package com.tencent.qqsports.servicepojo.channel;

import java.io.Serializable;
import java.util.List;

/**
 * Description: notify push消息包装类
 */
public class NotifyMsgCmdPO<CONTENT> implements Serializable {
    private static final long serialVersionUID = -2671639984823389626L;
    private List<NotifyMsgContentPO<CONTENT>> cmd;
    private String cmdMaxVer; // 处理的消息的最大版本
    private String cmdType;

    public List<NotifyMsgContentPO<CONTENT>> getCmd() {
        return cmd;
    }

    public String getCmdMaxVer() {
        return cmdMaxVer;
    }
}
