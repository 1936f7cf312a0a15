/*
 * Serializable room details held mostly as nullable strings, plus quick comments, optional pendant
 * items and link info.
 */
package com.tencent.qqsports.lvlib.pojo

import com.tencent.qqsports.common.util.CommonUtil
import java.io.Serializable

data class RoomInfoPO(
        val uid: String?,
        val currentDistance: String?,
        val totalDistance: String?,
        val followed: String?,
        val followNum: String?,
        val fansNum: String?,
        val identityType: String?,
        val pv: String?,
        val name: String?,
        val avatar: String?,
        val quickComment: List<String>,
        val pendants: List<LivePendantItemPO>? = null,
        val linkInfo: LinkInfo?=null
): Serializable {

    /**
     * Converts the pv string to a Long through CommonUtil.optLong, passing 0 as the default.
     */
    fun getPvLong(): Long {
        return CommonUtil.optLong(pv, 0)
    }
}
