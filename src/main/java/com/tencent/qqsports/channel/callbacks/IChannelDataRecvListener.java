package com.tencent.qqsports.channel.callbacks;

/**
 * channel data listener
 */
public interface IChannelDataRecvListener {
    /**
     * 收到通道消息
     * @param msg object
     */
    void onChannelMsgRecv(final Object msg);
}
