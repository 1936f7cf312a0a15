package com.tencent.qqsports.channel.callbacks;

/**
 * 获取channel环境使用
 */
public interface IChannelEnvProvider {
    /**
     * 是否为正式环境
     * @return true or false
     */
    boolean isRelease();

    /**
     * 获得host
     * @return host
     */
    String getChannelHost();

    /**
     * 获得端口号
     * @return 端口号
     */
    int getChannelPort();
}
