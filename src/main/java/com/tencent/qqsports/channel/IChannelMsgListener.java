/*
 * Single callback for an incoming pushed message object.
 */
package com.tencent.qqsports.channel;

public interface IChannelMsgListener {
    // 接收到消息推送回调
    void onRcvMsg(Object msg);
}
