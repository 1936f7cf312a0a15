/*
 * Holds a schedule customisation as three item lists and a list of new channel IDs, and offers
 * add, remove, contains and merge operations over them. The three item lists are a first list, a
 * selected list shown as page cards, and an unselected list shown as more cards. Subclasses supply
 * the lists through the abstract accessors, which may return null, and through the make hooks,
 * which create a missing list. Each adding method calls the matching make hook before it adds, so
 * an add is not dropped on a null list. The shared dataType and lastChangeType markers record
 * whether the user has customised the data.
 */
package com.tencent.qqsports.schedule.pojo

import com.google.gson.annotations.SerializedName
import com.tencent.qqsports.common.function.Predicate
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.schedule.pojo.ScheduleCustomPO.Companion.LAST_CHANGE_TYPE_CUSTOM
import com.tencent.qqsports.schedule.pojo.ScheduleCustomPO.Companion.LAST_CHANGE_TYPE_DEFAULT
import com.tencent.qqsports.schedule.pojo.ScheduleCustomPO.Companion.TAG
import com.tencent.qqsports.schedule.pojo.ScheduleCustomPO.DataType

/**
 * The SerializedName alternates let Gson fill lastChangeType from either lastChangeType or
 * changeType, and lastReportType from either lastReportType or reportType; lastChangeType starts
 * as the default marker and dataType starts as NONE.
 */
abstract class ScheduleCustomBasePO<T: IScheduleData>(var tips: String? = "", @SerializedName(value = "lastChangeType", alternate = arrayOf("changeType")) var lastChangeType: String? = LAST_CHANGE_TYPE_DEFAULT
                                                      , @SerializedName(value = "lastReportType", alternate = arrayOf("reportType")) val lastReportType: String? = "", var dataType: ScheduleCustomPO.DataType = ScheduleCustomPO.DataType.NONE): BaseDataPojo() {
    abstract fun newChannelList(): MutableList<String>?
    abstract fun makeNew()
    abstract fun selected(): MutableList<T>?
    abstract fun makeSelected()
    abstract fun unSelected(): MutableList<T>?
    abstract fun makeUnSelected()
    abstract fun first(): MutableList<T>?
    abstract fun version(): String?

    /**
     * 当云会返数据更新时，更新每个面板信息，此处需将对应面板当前内容全部覆盖
     */
    fun updatePageCardList(list: List<T>?) {
        // The old page cards are cleared even when list is null, so a null argument leaves the
        // page cards empty rather than unchanged; makeSelected runs only for a non-null list.
        selected()?.clear()
        if (list != null) {
            makeSelected()
            selected()?.addAll(list)
        }
    }

    fun updateMoreCardInfo(list: List<T>?) {
        // Same replace rule as updatePageCardList: a null list empties the more cards.
        unSelected()?.clear()
        if (list != null) {
            makeUnSelected()
            unSelected()?.addAll(list)
        }
    }

    fun isEmpty(): Boolean {
        // True only when all three lists are null or empty; a null list counts as empty.
        return !(first()?.isNotEmpty() == true || selected()?.isNotEmpty() == true || unSelected()?.isNotEmpty() == true)
    }

    fun isSameColumnVersion(pojo: ScheduleCustomBasePO<*>?): Boolean {
        Loger.i(TAG, """-->isSameColumnVersion()--
            |this#columnVersion:${this.version()}
            |customPO#columnVersion:${pojo?.version()}
        """.trimMargin())
        // A null version on this side never matches, even when pojo's version is also null, and a
        // null pojo gives false.
        return this.version() != null && this.version() == pojo?.version()
    }

    fun isLastChanged() = LAST_CHANGE_TYPE_CUSTOM == lastChangeType

    fun addToPageCardList(item: T): Boolean {
        makeSelected()
        return selected()?.add(item) == true
    }

    /**
     * Removes items whose isSameID matches id; null entries never match.
     */
    fun removeFromMoreCardInfo(id: String?) = CollectionUtils.remove(unSelected(), Predicate {
        return@Predicate it != null && it.isSameID(id)
    })

    fun containsInPageCardList(id: String?): Boolean = CollectionUtils.test(selected(), Predicate {
        return@Predicate it != null && it.isSameID(id)
    })

    private fun containsInMoreCardList(id: String?): Boolean = CollectionUtils.test(unSelected(), Predicate {
        return@Predicate it != null && it.isSameID(id)
    })

    /**
     * Checks the page cards first, then the more cards.
     */
    fun containsInChannels(id: String?): Boolean {
        return containsInPageCardList(id) || containsInMoreCardList(id)
    }

    fun removeFromPageCardList(id: String?) = CollectionUtils.remove(selected(), Predicate {
        return@Predicate it != null && it.isSameID(id)
    })

    fun addToMoreCardInfo(item: T): Boolean {
        makeUnSelected()
        return unSelected()?.add(item) == true
    }

    /**
     * new channel operation
     */
    fun isNewChannelEmpty()= newChannelList().isNullOrEmpty()

    fun isNewChannel(id: String?): Boolean {
        // A null new-channel list gives false.
        return newChannelList()?.contains(id) ?: false
    }

    fun isDataTypeCustomModified(): Boolean {
        return DataType.LOCAL_MODIFIED == dataType
    }

    /**
     * Also sets lastChangeType to the custom marker, so isLastChanged returns true after this
     * call.
     */
    fun setDataTypeCustomModified() {
        dataType = DataType.LOCAL_MODIFIED
        lastChangeType = LAST_CHANGE_TYPE_CUSTOM
    }

    fun mergeNewChannel(fromNewChannel: MutableList<String>?): Boolean {
        var newChannelChanged = false
        fromNewChannel?.forEach {
            val addSuccess = add2NewChannel(it)
            Loger.i(TAG, "-->mergeNewChannel-oChannelItem:$it,addSuccess:$addSuccess")
            // The add runs before the or, so every ID is still tried. The result is true if any ID
            // was newly added; for example, existing [a] and incoming [a, b] gives false and then
            // true, so the method returns true.
            newChannelChanged = addSuccess or newChannelChanged
        }
        Loger.i(TAG, """-->mergeNewChannel()--
            |fromNewChannel:$fromNewChannel
            |newChannelChanged:$newChannelChanged
        """.trimMargin())
        return newChannelChanged
    }

    fun clearNewChannel(): Boolean {
        // Returns true only when there was something to clear.
        val hasChanged = !newChannelList().isNullOrEmpty()
        newChannelList()?.clear()
        return hasChanged
    }

    private fun add2NewChannel(id: String): Boolean {
        // IDs already present are rejected, so this path adds no duplicates; makeNew runs only
        // when an ID will actually be added.
        val found = newChannelList()?.contains(id)
        if (found == true) {
            return false
        } else {
            makeNew()
            return newChannelList()?.add(id) == true
        }
    }
}
