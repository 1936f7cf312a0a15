/*
 * Mutable, serializable record of the playing anchor's ID, follow state, identity type, name and
 * avatar.
 */
package com.tencent.qqsports.lvlib.pojo

import java.io.Serializable

data class PlayingAnchorInfo(
        var anchorUid: String?,
        var followed: Boolean? = false,
        var identityType: String? = null,
        var name: String? = null,
        var avatar: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = -1
    }

    /**
     * Sets every field to null, including followed, whose constructor default is false.
     */
    fun clear() {
        anchorUid = null
        name = null
        followed = null
        identityType = null
        avatar = null
    }
}
