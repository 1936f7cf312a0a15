package com.tencent.qqsports.player.module.danmaku.comment.pojo

import java.io.Serializable

/**
 * 高级弹幕权限列表数据对象
 *
 */
data class AdvancedDmPrivilegePO(
        val fontSize: Map<String, AdvancedDmPrivilegeItemPO>,
        val scrollType: Map<String, AdvancedDmPrivilegeItemPO>,
        val color: Map<String, AdvancedDmPrivilegeItemPO>
): Serializable
