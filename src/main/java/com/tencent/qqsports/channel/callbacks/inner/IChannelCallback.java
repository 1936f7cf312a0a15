package com.tencent.qqsports.channel.callbacks.inner;

/**
 * 消息客户端相关生命周期（非UI线程）
 */
public interface IChannelCallback {
    /**
     * 是否需要重连
     *
     * @return
     */
    default boolean shouldReconnect() {
        // Defaults to reconnecting. LiveChannelClient checks this before scheduling a restart, and
        // it also reconnects when no callback is set.
        return true;
    }

    /**
     * 通道建立
     *
     * @param streamId tcp长连接id
     */
    void onChannelOpen(int streamId);

    /**
     * 通道关闭
     *
     * @param closeType 关闭的类型
     */
    void onChannelClose(int closeType);

    /**
     * 处理接收到的消息
     *
     * @param msg TCP连接收到的msg对象解析后记过
     */
    void onChannelNotify(Object msg);

    /**
     * 接收到服务器端的消息，收到后有ack，需要告诉服务器正确收到了
     *
     * @param msgId
     * @param cmd
     * @param needAck
     */
    default void onRcvChannelMsg(long msgId, int cmd, boolean needAck) {
        //nothing need
    }
}
