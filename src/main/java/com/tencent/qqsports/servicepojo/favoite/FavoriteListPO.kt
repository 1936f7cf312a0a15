/*
 * Holds a paged favorites list with its paging cursor; onAppendData merges later pages, the
 * checked helpers drive edit-mode selection and deletion, and updateIsDateGrp must run after the
 * list changes to recompute which items start a time group.
 */
package com.tencent.qqsports.servicepojo.favoite

import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

/**
 *
 * Desc: 收藏列表数据
 *
 */
data class FavoriteListPO(
    /**
     * 是否可以翻页
     */
    var hasMore: String? = "",
    /**
     * 最后一组数据的id
     */
    var lastStarID: String? = "",
    var list: MutableList<FavoriteItem<*>?>?,
    var emptyJumpData: AppJumpParam? = null
) : BaseDataPojo() {
    /**
     * The appended page's hasMore and lastStarID replace the current ones, so the cursor follows
     * the latest page.
     */
    fun onAppendData(po: FavoriteListPO?) {
        if (po != null) {
            hasMore = po.hasMore
            lastStarID = po.lastStarID
            if (list == null) {
                list = mutableListOf()
            }
            po.list?.let {
                list?.addAll(it)
            }
            // Flags are recomputed over the whole list because the first appended item may share
            // its tabName with the last existing one.
            updateIsDateGrp()
        }
    }

    fun isHasMore(): Boolean {
        return "1" == hasMore
    }

    /**
     * 所有数据仅赋特别的标识
     */
    fun markAll(flag: Boolean): Unit? {
        // Returns null when list is null, otherwise Unit; null entries are skipped.
        return list?.forEach {
            it?.checked = flag
        }
    }

    /**
     * 是否已经全选
     */
    fun isAllChecked(): Boolean = list?.all { it != null && it.checked } ?: false

    /**
     * 是否有数据被选中了
     */
    fun hasCheckedItem(): Boolean = list?.any { it != null && it.checked } ?: false

    /**
     * 获取被选中的数量
     */
    fun getCheckedCnt(): Int {
        return list?.count { it != null && it.checked } ?: 0
    }

    /**
     * 删除被选中的Item（空项一并删除）
     */
    fun deleteCheckedItem() {
        list?.removeAll {
            it == null || it.checked
        }

        // 删除某一项后，可能原来的“分组逻辑”就不存在了，需要重新赋值
        updateIsDateGrp()
    }

    /**
     * 获取所有被选中的Item
     */
    fun getCheckItemList(): List<FavoriteItem<*>?>? {
        return list?.filter {
            it != null && it.checked
        }
    }

    /**
     * 更新FavoriteItem项的时间标题的标识
     */
    fun updateIsDateGrp() {
        var preItem: FavoriteItem<*>? = null
        list?.forEach { item ->
            if (item != null) {
                // For tabNames A, A, B the flags become true, false, true; a null or empty tabName
                // gives false, and an item after a null entry compares against null.
                item.isDateGrp = item.tabName.isNullOrEmpty().not() && !item.isSameTabName(preItem)
            }
            Loger.d(TAG, """-->updateIsDateGrp()--
                    |preItem#tabName:${preItem?.tabName}
                    |curItem#tabName:${item?.tabName}
                    |curItem#isDateGrp:${item?.isDateGrp}""".trimMargin())
            preItem = item
        }
    }

    private companion object {
        private const val TAG = "FavoriteListPO"
    }
}
