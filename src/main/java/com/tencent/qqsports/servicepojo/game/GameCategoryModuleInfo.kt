/*
 * Wraps an optional list of esports category entries and parcels it. It uses the same flagged
 * layout as the anchor module: a presence flag, a count, then a null flag before each
 * GameCategoryPO. createFromParcel must consume exactly what writeToParcel produced.
 */
package com.tencent.qqsports.servicepojo.game

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqsports.servicepojo.BaseDataPojo

/**
 * @file GameCategoryModuleInfo
 * 电竞分类模块对象
 */
class GameCategoryModuleInfo(val list: List<GameCategoryPO?>?) : BaseDataPojo(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes a single 0, while an empty list writes 1 and then 0. The two
        // therefore come back from the round trip as different values.
        list?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { obj -> if (obj != null) {
                parcel.writeInt(1)
                obj.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            } }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<GameCategoryModuleInfo> {
        override fun createFromParcel(parcel: Parcel): GameCategoryModuleInfo {
            return GameCategoryModuleInfo(
                    if (parcel.readInt() != 0) {
                        val count = parcel.readInt()
                        val items = ArrayList<GameCategoryPO?>(count)
                        // Loops count times, delegating each present element to GameCategoryPO's
                        // creator and adding null where the flag is 0.
                        for (i in count downTo 1) {
                            items.add(if (parcel.readInt() != 0) GameCategoryPO.CREATOR.createFromParcel(parcel) else null)
                        }
                        items
                    } else null
            )
        }

        override fun newArray(size: Int): Array<GameCategoryModuleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
