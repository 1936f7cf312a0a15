/*
 * Serializable card data for one user, keeping its role flags as raw strings. The admin and black
 * flags read true only when they are exactly "1", and kick-out only when it equals KICK_OUT. The
 * set methods write those values, while the cancel methods write "0", or an empty string for
 * kick-out. Any other value, including null, reads false.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

import java.io.Serializable

data class MiniCardInfo(
    var uid: String?,
    var name: String?,
    var avatar: String?,
    var followed: String?,
    var followNum: String?,
    var fansNum: String?,
    var identityType: String?,
    private var isAdmin: String?,
    private var isBlack: String?,
    private var isKickOut: String?,
    var totalDistance: String?,
    var livingRoomJumpData: AppJumpParam? = null
) : Serializable {

    @JvmName("isAdmin")
    fun isAdmin(): Boolean {
        return "1" == isAdmin
    }

    @JvmName("setAdmin")
    fun setAdmin() {
        isAdmin = "1"
    }

    @JvmName("cancelAdmin")
    fun cancelAdmin() {
        isAdmin = "0"
    }

    @JvmName("isBlack")
    fun isBlack(): Boolean {
        return "1" == isBlack
    }

    @JvmName("setBlack")
    fun setBlack() {
        isBlack = "1"
    }

    @JvmName("cancelBlack")
    fun cancelBlack() {
        isBlack = "0"
    }

    @JvmName("isKickOut")
    fun isKickOut(): Boolean {
        // A null or empty isKickOut reads as not kicked out.
        return KICK_OUT == isKickOut
    }

    @JvmName("setKickOut")
    fun setKickOut() {
        isKickOut = KICK_OUT
    }

    @JvmName("cancelKickOut")
    fun cancelKickOut() {
        isKickOut = ""
    }

    companion object {
        private const val KICK_OUT = "102"
        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class
         * shape.
         */
        private const val serialVersionUID = -90000111L
    }
}
