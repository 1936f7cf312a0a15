/*
 * Immutable value pairing a message ID with a command code.
 */
package com.tencent.qqsports.channel.pojo

data class LiveChannelAckItem(val msgID: Long, val cmd: Int)
