/*
 * Event carrying a message type and a first-gift flag; its fields are set only by newInstance, and
 * a plain constructor call leaves msgType null and isFirstGift false.
 */
package com.tencent.qqsports.servicepojo.rxevents;

/**
 * 奥运为国呐喊消息事件
 *
 */

public class OlympicCheerMsgEvent {
    private String msgType;
    private boolean isFirstGift;

    public static OlympicCheerMsgEvent newInstance(String msgType, boolean isFirstGift) {
        OlympicCheerMsgEvent event = new OlympicCheerMsgEvent();
        event.msgType = msgType;
        event.isFirstGift = isFirstGift;
        return event;
    }

    public String getMsgType() {
        return msgType;
    }

    public boolean isFirstGift() {
        return isFirstGift;
    }
}
