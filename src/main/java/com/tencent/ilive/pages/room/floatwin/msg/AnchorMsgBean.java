package com.tencent.ilive.pages.room.floatwin.msg;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息发送数据封装
 */
public class AnchorMsgBean implements Comparable<AnchorMsgBean> {

    //消息类型
    public static final int TYPE_CHAT_TEXT = 0;
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_GIFT = 2;
    //昵称
    private String nickName;
    //消息内容
    private String textContent;
    //消息类型
    private int msgType;
    //礼物图片地址
    private String giftUrl;
    //礼物数量
    private int giftNum;
    //创建顺序
    private static final AtomicLong SEQ_COUNTER = new AtomicLong();
    private final long seq = SEQ_COUNTER.getAndIncrement();

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Hand-built JSON-like text, used for the receive log in the adapter.
     */
    @Override
    public String toString() {
        return "{" +
                "\"msgType\":" + msgType +
                ",\"nickName\":\"" + nickName +
                "\",\"textContent\":\"" + textContent + "\"" +
                ",\"giftUrl\":\"" + giftUrl +
                "\",\"giftNum\":" + giftNum +
                '}';
    }

    /**
     * Sorts by descending type, so in the adapter's PriorityQueue gifts (2) come out before
     * follows (1) and before chat text (0). Equal types keep the order in which the beans were
     * created. With the types 0 to 2 the subtraction cannot overflow.
     */
    @Override
    public int compareTo(AnchorMsgBean another) {
        if (another.getMsgType() != this.getMsgType()) {
            return another.getMsgType() - this.getMsgType();
        }
        return Long.compare(this.seq, another.seq);
    }
}
