/*
 * Receives tracking calls for channel connection failures and passive disconnects.
 */
package com.tencent.qqsports.codec.channel

interface ICodecTagBossListener {
    fun trackChannelConnectFail()
    fun trackChannelPassiveDisconnect()
}
