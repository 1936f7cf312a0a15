/*
 * Describes one esports category entry with mutable fields and parcels it. Strings are written in
 * declaration order, followed by a 0/1 flag and the optional jump data. createFromParcel reads
 * them back in that same order.
 */
package com.tencent.qqsports.servicepojo.game

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

/**
 * @file GameCategoryPO
 * 电竞分类对象
 */
data class GameCategoryPO(var columnId: String?,
                          var logo: String?,
                          var name: String?,
                          var cateType: String?,
                          var jumpData: AppJumpParam?) : BaseDataPojo(), Parcelable {

    /**
     * Returns true only when cateType is exactly the string "1". A null or any other value gives
     * false.
     */
    fun isCateType(): Boolean {
        return "1" == cateType
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(columnId)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeString(cateType)
        // Copying the var into a local lets the null check smart-cast it. Kotlin refuses a smart
        // cast on a mutable property, because it could change between the check and the use.
        val jumpData = this.jumpData
        if (jumpData != null) {
            parcel.writeInt(1)
            jumpData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<GameCategoryPO> {
        override fun createFromParcel(parcel: Parcel): GameCategoryPO {
            return GameCategoryPO(
                    columnId = parcel.readString(),
                    logo = parcel.readString(),
                    name = parcel.readString(),
                    cateType = parcel.readString(),
                    jumpData = if (parcel.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<GameCategoryPO?> {
            return arrayOfNulls(size)
        }
    }
}
