/*
 * Holds the fields of a WeChat token refresh reply. getExpiresInMs turns the seconds string into
 * milliseconds, for example "7200" gives 7,200,000, with 0L as the fallback.
 */
package com.tencent.qqsports.anchor.pojo

import com.tencent.qqsports.common.util.CommonUtil

import java.io.Serializable

data class RefreshWxTokenPO(
        val access_token: String?,
        val expires_in: String?,
        val refresh_token: String?,
        val openid: String?,
        val scope: String?,
        val unionid: String?) : Serializable {
    fun getExpiresInMs() = CommonUtil.optLong(expires_in, 0L) * 1000L
}
