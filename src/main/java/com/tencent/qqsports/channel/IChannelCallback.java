package com.tencent.qqsports.channel;

/**
 * ChannelServiceUtils invokes these on the UI thread. The close type is one of the
 * ITcpThreadListener constants.
 */
public interface IChannelCallback {

    /**
     * 通道连接成功回调
     */
    void onChannelOpen();

    /**
     * 推送通知
     *
     * @param msg 通知内容
     */
    void onChannelNotify(Object msg);

    /**
     * 通道断开回调
     *
     * @param type 断开类型
     */
    void onChannelClose(int type);

    /**
     * @return 是否需要重连
     */
    default boolean shouldReconnect() {
        return true;
    }
}
