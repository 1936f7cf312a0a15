/*
 * Represents one favorite entry with generic content that can be serialized and used in editable
 * history lists; checked holds the edit-mode selection and isDateGrp is set by the owning list to
 * mark the first item of a time group.
 */
package com.tencent.qqsports.servicepojo.favoite

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.servicepojo.profile.IHistoryItemInterface
import java.io.Serializable

/**
 * Description: 收藏相关数据结构
 *
 */
data class FavoriteItem<CONTENT>(
    val id: String? = "",
    val contentType: String? = "",
    val itemType: String? = "",
    var content: CONTENT? = null,
    val desc: String? = "",
    val starID: String? = "",
    val contentID: String? = "",
    val createTime: String? = "",
    val jumpData: AppJumpParam? = null,
    //时间标题文案
    val tabName: String? = null
): IHistoryItemInterface, Serializable {
    /**
     * 是否选中
     */
    var checked: Boolean = false

    /**
     * 是否分组第一组,时间变化的标识
     */
    var isDateGrp = false

    /**
     * 是否选中，用于编辑状态时是否选中
     */
    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * 编辑模式时设置方法
     */
    override fun markChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * The history id is starID, not id.
     */
    override fun getHid(): String? {
        return starID
    }

    fun isSameTabName(item: FavoriteItem<*>?): Boolean {
        // A null item compares as a null tabName, so it matches an item whose tabName is null.
        return tabName == item?.tabName
    }
}
