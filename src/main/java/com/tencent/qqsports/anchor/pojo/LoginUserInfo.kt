/*
 * Mutable serializable holder for the current login credentials, where -1 for type and expireTime
 * and null strings are the empty state.
 */
package com.tencent.qqsports.anchor.pojo

import com.tencent.qqsports.servicepojo.login.WXUserInfoPO

import java.io.Serializable

class LoginUserInfo(
        var type: Int = -1,
        var openId: String? = null,
        var accessToken: String? = null,
        var expireTime: Long? = -1,
        var wxRefreshToken: String? = null) : Serializable {

    /**
     * Puts every field back to its constructor default.
     */
    fun clearInfo() {
        type = -1
        openId = null
        accessToken = null
        expireTime = -1
        wxRefreshToken = null
    }

    /**
     * Copies only the access token, refresh token and openid. type and expireTime are left as they
     * were, and a null input changes nothing.
     */
    fun syncFromFastWX(userInfo: WXUserInfoPO.WXUserInfo?) {
        if (userInfo != null) {
            accessToken = userInfo.accessToken
            wxRefreshToken = userInfo.refreshToken
            openId = userInfo.openid
        }
    }
}
