/*
 * Callbacks for reporting channel connect and disconnect outcomes.
 */
package com.tencent.qqsports.channel;

public interface IChannelBossListener {
    // 通道连接异常
    void trackChannelConnectFail();

    // 通道连接成功
    void trackChannelConnectSuccess();

    // 通道主动断开
    void trackChannelActiveDisconnect();

    // 通道被动断开
    void trackChannelPassiveDisconnect();
}
