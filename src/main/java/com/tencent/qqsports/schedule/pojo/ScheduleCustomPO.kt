/*
 * Concrete customisation that maps the base class's accessors and make hooks onto first,
 * pageCardList, moreCardList and newChannel. It also carries a column version string and an
 * optional recommend item. writeToParcel and Creator move it through a Parcel in a fixed field
 * order. covertTo builds one from server list data by splitting starred items from the rest. The
 * companion also holds the change-type markers and the log tag that the base class imports.
 */
package com.tencent.qqsports.schedule.pojo

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.logger.Loger

/**
 * 赛事赛程自定义
 */
class ScheduleCustomPO(first: MutableList<ScheduleCustomData.ScheduleCustomItem>? = null, var pageCardList: MutableList<ScheduleCustomData.ScheduleCustomItem>? = null
                       , var moreCardList: MutableList<ScheduleCustomData.ScheduleCustomItem>? = null, var columnVersion: String? = null, var newChannel: MutableList<String>? = null
                       , recommend: ScheduleCustomData.ScheduleCustomItem? = null): ScheduleCustomBasePO<ScheduleCustomData.ScheduleCustomItem>(), Parcelable {

    /**
     * first and recommend are val, so unlike the other lists their references cannot be reassigned
     * after construction.
     */
    val first: MutableList<ScheduleCustomData.ScheduleCustomItem>? = first

    val recommend: ScheduleCustomData.ScheduleCustomItem? = recommend

     /**
      * Null when there is no recommend item.
      */
     fun getRecommendBgPicForApp(): BgPicForAppPO? = recommend?.bgPicsForApp

    override fun first(): MutableList<ScheduleCustomData.ScheduleCustomItem>? {
        return first
    }

    override fun selected(): MutableList<ScheduleCustomData.ScheduleCustomItem>? {
        return pageCardList
    }

    override fun unSelected(): MutableList<ScheduleCustomData.ScheduleCustomItem>? {
        return moreCardList
    }

    override fun makeSelected() {
        // Creates an empty list only when pageCardList is null, leaving an existing list and its
        // items untouched.
        pageCardList ?: kotlin.run { pageCardList = ArrayList() }
    }

    override fun makeUnSelected() {
        moreCardList ?: kotlin.run { moreCardList = ArrayList() }
    }

    override fun newChannelList(): MutableList<String>? {
        return newChannel
    }

    override fun makeNew() {
        newChannel ?: kotlin.run { newChannel = ArrayList() }
    }

    override fun version(): String? {
        return columnVersion
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order first, pageCardList, moreCardList, columnVersion,
     * newChannel, recommend, and createFromParcel reads them back in that same order, so both must
     * change together. tips, lastChangeType, lastReportType and dataType are not written, so a
     * restored object gets their constructor defaults.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable item list is written as a flag (1 or 0), then its size, then each item;
        // the flag lets the Creator restore null rather than an empty list. For example, a
        // two-item list writes 1, 2, item, item, and a null list writes only 0.
        first?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeSerializable(it) }
        } ?: parcel.writeInt(0)
        pageCardList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeSerializable(it) }
        } ?: parcel.writeInt(0)
        moreCardList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeSerializable(it) }
        } ?: parcel.writeInt(0)
        parcel.writeString(columnVersion)
        // writeStringList accepts a null list and createStringArrayList then returns null, so a
        // null newChannel round-trips as null.
        parcel.writeStringList(newChannel)
        parcel.writeSerializable(recommend)
    }

    class Creator : Parcelable.Creator<ScheduleCustomPO> {
        override fun createFromParcel(`in`: Parcel): ScheduleCustomPO {
            var firstList: MutableList<ScheduleCustomData.ScheduleCustomItem>? = null
            var pageCardList: MutableList<ScheduleCustomData.ScheduleCustomItem>? = null
            var moreCardList: MutableList<ScheduleCustomData.ScheduleCustomItem>? = null
            var columnVersion: String? = null
            var newChannel: MutableList<String>? = null
            var item: ScheduleCustomData.ScheduleCustomItem? = null
            // A zero flag leaves the list null; otherwise the next int is the element count, and
            // that many items are read and cast.
            if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                firstList = ArrayList(size)
                for (i in 0 until size) {
                    firstList.add(`in`.readSerializable() as ScheduleCustomData.ScheduleCustomItem)
                }
            }
            if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                pageCardList = ArrayList(size)
                for (i in 0 until size) {
                    pageCardList.add(`in`.readSerializable() as ScheduleCustomData.ScheduleCustomItem)
                }
            }
            if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                moreCardList = ArrayList(size)
                for (i in 0 until size) {
                    moreCardList.add(`in`.readSerializable() as ScheduleCustomData.ScheduleCustomItem)
                }
            }
            columnVersion = `in`.readString()
            newChannel = `in`.createStringArrayList()
            // The cast is to a nullable type, so a null recommend reads back as null.
            item = `in`.readSerializable() as ScheduleCustomData.ScheduleCustomItem?
            return ScheduleCustomPO(firstList, pageCardList, moreCardList, columnVersion, newChannel, item)
        }

        override fun newArray(size: Int): Array<ScheduleCustomPO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * NONE is the default; setDataTypeCustomModified and covertTo set LOCAL_MODIFIED, which
     * isDataTypeCustomModified tests.
     */
    enum class DataType {
        NONE,
        LOCAL,
        /**
         * 标记自定义状态已变更
         */
        LOCAL_MODIFIED;
    }

    companion object {
        const val TAG = "ScheduleCustomPO"

        /**
         * 未进行自定义时的默认值
         */
        const val LAST_CHANGE_TYPE_DEFAULT = "0"

        /**
         * 进行自定义后的标记
         */
        const val LAST_CHANGE_TYPE_CUSTOM = "1"

        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleCustomPO> = Creator()

        /**
         * 按是否已加星，分别放入自定义列表和默认列表
         */
        private fun filterList(orignList: List<ScheduleCustomData.ScheduleCustomItem>?, customList: MutableList<ScheduleCustomData.ScheduleCustomItem>, defList: MutableList<ScheduleCustomData.ScheduleCustomItem>) {
            orignList?.forEach {
                // A null item makes the safe call return null rather than true, so it goes into
                // defList.
                if (it?.isStared() == true) {
                    customList.add(it)
                } else {
                    defList.add(it)
                }
            }
        }

        private fun getFirst(fstList: List<ScheduleCustomData.ScheduleCustomItem>?): MutableList<ScheduleCustomData.ScheduleCustomItem>? {
            // Copies into a new ArrayList of the same size, so later changes to the result do not
            // touch the source; null input gives null.
            return fstList?.let {
                val first = ArrayList<ScheduleCustomData.ScheduleCustomItem>(it.size)
                for (index in 0 until it.size) {
                    val item = it.get(index)
                    first.add(item)
                }
                first
            }
        }

        /**
         * Returns null when listData is null or when fewer than VALID_CUSTOM_MIN_COUNT items are
         * starred. For example, five items with two starred give two page cards and three more
         * cards, while one starred item gives null. A returned object is always marked as
         * customised, and its newChannel and recommend are left null.
         */
        fun covertTo(listData: ScheduleCustomData.ScheduleCustomListData?): ScheduleCustomPO? {
            Loger.d(TAG, "-->covertTo()--listData${listData}")
            return listData?.let {
                val customList: MutableList<ScheduleCustomData.ScheduleCustomItem> = ArrayList()
                val defList: MutableList<ScheduleCustomData.ScheduleCustomItem> = ArrayList()
                // Each output list keeps the item order of listData.list.
                filterList(listData.list, customList, defList)
                if (customList.size >= VALID_CUSTOM_MIN_COUNT) {
                    val po = ScheduleCustomPO(getFirst(listData.fstList), customList, defList, listData.columnVersion)
                    po.tips = listData.tips
                    po.lastChangeType = LAST_CHANGE_TYPE_CUSTOM
                    po.dataType = DataType.LOCAL_MODIFIED
                    return po
                } else {
                    null
                }
            }
        }

        /**
         * 合法性校验
         */
        private const val VALID_CUSTOM_MIN_COUNT = 2
    }
}
