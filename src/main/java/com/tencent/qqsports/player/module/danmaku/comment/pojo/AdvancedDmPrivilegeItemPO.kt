/*
 * Holds one option of the privilege menu as sent by the server, together with enums giving the id
 * strings of the size, color and scroll position options.
 */
package com.tencent.qqsports.player.module.danmaku.comment.pojo

import java.io.Serializable

/**
 * 高级弹幕发送权限菜单选项PO对象
 *
 */
data class AdvancedDmPrivilegeItemPO(val id: String?, private val name: String?, private val hasPriv: String?, val tips: String?): Serializable {

    /**
     * Only the exact string "1" grants the privilege; null, empty or any other value means no
     * privilege.
     */
    val isHasPrivilege: Boolean
        get() = "1" == hasPriv


    enum class SizeID(val id: String) {
        SUPER_SMALL("1"), // 超小体
        SMALL("2"), // 小体
        NORMAL("3"), // 常规
        LARGE("4"), // 大体
        SUPER_LARGE("5") // 超大体
    }
    enum class ColorID(val id: String) {
        WHITE("1"), // 白
        YELLOW("2"), // 黄
        RED("3"), // 红
        GREEN("4"), // 绿
        BLUE("5"), // 蓝
        PURPLE("6") // 紫
    }
    enum class LocationID(val id: String) {
        R2L_TOP("1"), // 从右向左
        R2L_BOTTOM("2"),
        BOTTOM("3"), // 底部移动
        TOP("4") // 顶部移动
    }
}
