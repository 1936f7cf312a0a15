/*
 * Serializable tab entry whose type string is compared with the two constants; transObj starts
 * null unless supplied.
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import java.io.Serializable

/**
 * desc: 直播间右侧(贡献 在线）的TAB项
 */
data class RightContributionTabInfo (
    val title: String?,     // 标题
    val type: String?,      // 类型
    var transObj: ContributionTransferPO? = null,   //贡献榜需要的数据
):  Serializable{
    companion object {
        const val TYPE_CONTRIBUTION = "1"
        const val TYPE_ONLINE_USER = "2"
    }
}
