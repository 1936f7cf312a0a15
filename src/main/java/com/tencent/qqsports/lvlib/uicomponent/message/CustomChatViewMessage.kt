/*
 * Chat message data extended with the sender's uid, identity, VIP, admin and follow details, plus
 * a name width used to shorten displayed names. Its helpers turn these raw fields into the
 * yes-or-no checks the views use.
 */
package com.tencent.qqsports.lvlib.uicomponent.message

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData
import com.tencent.qqsports.lvlib.utils.LiveUriUtils

class CustomChatViewMessage : ChatMessageData() {
    private var isShowOff: String? = null
    var uid: String? = null
    var identityType: String? = null
    var identityUrl: String? = null
    var vipType: String? = null
    var followUid: String? = null// 按钮对应的用户uid
    var roomId: Long? = 0
    var isAdmin: Boolean = false
    var isShowAttend: Boolean = true
    var nameWidth: Int = 0
    /**
     * 是否为CP
     * 1:cp 0:非cp
     */
    fun isShowOff(): String? {
        return isShowOff
    }

    fun setShowOff(isShowOff: String?) {
        this.isShowOff = isShowOff
    }

    fun isCp(): Boolean {
        // Only the exact string "1" counts as CP; null or any other value gives false.
        return isShowOff == "1"
    }

    fun isUserEnterType(): Boolean {
        // Type 3 is the same value the chat adapter maps to CustomUserEnterMsgWrapper.
        return messageType == 3
    }

    fun isIdentityType(): Boolean  {
        return LiveUriUtils.isIdentityType(identityType)
    }
}
