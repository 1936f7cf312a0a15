/*
 * Receives open, close and notify events from a long-lived channel. Close events carry one of the
 * constants below, and reconnecting is allowed unless shouldReconnect is overridden.
 */
package com.tencent.qqsports.codec.channel

/**
 * 表示长连通道的回调类，主要负责回调各种数据和通知
 */
interface IChannelListener {
    companion object {

        /**
         * 在启动过程中长连出错关闭
         */
        const val CHANNEL_CLOSE_TYPE_ERROR_OPEN = 1

        /**
         * 长连被动关闭
         */
        const val CHANNEL_CLOSE_TYPE_PASSIVE_DISCONNECT = 2

        /**
         * 其他类型
         */
        const val CHANNEL_CLOSE_TYPE_OTHERS = -1
    }

    fun onChannelOpen()

    fun onChannelClose(closeType: Int)

    fun onChannelNotify(obj: Any?)

    fun shouldReconnect(): Boolean {
        return true
    }

}
