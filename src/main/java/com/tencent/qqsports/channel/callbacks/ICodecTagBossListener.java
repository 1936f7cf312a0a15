package com.tencent.qqsports.channel.callbacks;

/**
 * channel 编解码 boss
 */
public interface ICodecTagBossListener {
    /**
     * channel被动断开boss
     */
    void trackChannelPassiveDisconnect();

    /**
     * channel连接失败boss
     */
    void trackChannelConnectFail();
}
