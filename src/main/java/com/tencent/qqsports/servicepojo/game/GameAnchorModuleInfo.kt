/*
 * Holds an esports anchor module, made of three strings, a list of anchor entries and a jump
 * target, and parcels it. writeToParcel writes the strings, then the optional list, then the
 * optional jump data, with each optional part guarded by a 0/1 flag. Each anchor is written by
 * GameAnchorItem's own parcel code. createFromParcel mirrors that order exactly, so any change
 * must go into both methods.
 */
package com.tencent.qqsports.servicepojo.game

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

/**
 * @file GameAnchorModuleInfo
 * 电竞主播模块对象
 */
data class GameAnchorModuleInfo(val columnId: String?,
                                val name: String?,
                                val logo: String?,
                                val lists: List<GameAnchorItem?>?,
                                val jumpData: AppJumpParam?) : BaseDataPojo(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(columnId)
        parcel.writeString(name)
        parcel.writeString(logo)
        // List layout: flag 1, the element count, then for each element a 0/1 flag and the item if
        // the flag is 1. A null list writes only flag 0. For example, [a, null] writes 1, 2, 1,
        // a's fields, 0.
        lists?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { obj -> if (obj != null) {
                parcel.writeInt(1)
                obj.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            } }
        } ?: parcel.writeInt(0)

        if (jumpData != null) {
            parcel.writeInt(1)
            jumpData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GameAnchorModuleInfo> {
        override fun createFromParcel(parcel: Parcel): GameAnchorModuleInfo {
            return GameAnchorModuleInfo(
                    columnId = parcel.readString(),
                    name = parcel.readString(),
                    logo = parcel.readString(),
                    lists = if (parcel.readInt() != 0) {
                        val count = parcel.readInt()
                        val items = ArrayList<GameAnchorItem?>(count)
                        // Counts down from count to 1 only to repeat count times. A count of 0
                        // yields an empty list, not null, which keeps the empty-versus-null
                        // distinction written on the other side.
                        for (i in count downTo 1) {
                            items.add(if (parcel.readInt() != 0) GameAnchorItem.CREATOR.createFromParcel(parcel) else null)
                        }
                        items
                    } else null,
                    jumpData = if (parcel.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<GameAnchorModuleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
