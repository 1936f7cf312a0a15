package com.tencent.qqsports.channel.callbacks;

/**
 * 通道状态变化回调
 */
public interface IChannelStatusListener {
    /**
     * 通道打开
     */
    void onChannelStatusOpen();

    /**
     * 通道关闭
     * @param resultCode 错误码
     */
    void onChannelStatusClose(int resultCode);

    /**
     * 通道断开
     */
    default void onDisconnectChannel(){}
}
