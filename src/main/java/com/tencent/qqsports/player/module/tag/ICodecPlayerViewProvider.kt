/*
 * Widens IPlayerViewProvider with player-state queries, title lookup, controller hiding and event
 * publishing, where the publishEvent object defaults to null.
 */
package com.tencent.qqsports.player.module.tag

import com.tencent.qqsports.codec.export.IPlayerViewProvider

interface ICodecPlayerViewProvider: IPlayerViewProvider {
    fun isPlaying(): Boolean
    fun isLandscapeMoreMode(): Boolean
    fun isLiveVideo(): Boolean
    fun isInLiveBackPlay(): Boolean
    fun isPlayerControllerVisible(): Boolean
    fun getTitle(): String?
    fun hideControllerLayer()
    fun publishEvent(eventId: Int, obj: Any? = null)
    fun isPlayingPreAd(): Boolean
    fun isNeedPay(): Boolean
}
