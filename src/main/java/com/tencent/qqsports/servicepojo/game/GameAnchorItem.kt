/*
 * Holds one esports anchor entry and converts it to and from an Android Parcel. writeToParcel
 * emits six strings and then a 0/1 flag followed by the optional jump data.
 * CREATOR.createFromParcel reads the same fields in the same order, so the two methods must change
 * together. The index field sits outside that layout and outside data class equality.
 */
package com.tencent.qqsports.servicepojo.game

import android.os.Parcel
import android.os.Parcelable

import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

/**
 * @file GameAnchorItem
 * 电竞主播对象
 */
data class GameAnchorItem(val mid: String?,
                          val cover: String?,
                          val onlineCnt: String?,
                          val title: String?,
                          val logo: String?,
                          val name: String?,
                          val jumpData: AppJumpParam?) : BaseDataPojo(), Parcelable {
    // 主播序号，不参与序列化
    var index: Int? = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mid)
        parcel.writeString(cover)
        parcel.writeString(onlineCnt)
        parcel.writeString(title)
        parcel.writeString(logo)
        parcel.writeString(name)
        // A 0/1 flag goes before the optional jump data so the reader knows whether to call
        // AppJumpParam's creator. Without it, a null could not be told apart from the bytes that
        // follow.
        if (jumpData != null) {
            parcel.writeInt(1)
            jumpData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<GameAnchorItem> {
        /**
         * Reads strictly in write order, and the flag int decides whether AppJumpParam is read.
         * The index field comes back as its default 0 because it was never written.
         */
        override fun createFromParcel(parcel: Parcel): GameAnchorItem {
            return GameAnchorItem(
                    mid = parcel.readString(),
                    cover = parcel.readString(),
                    onlineCnt = parcel.readString(),
                    title = parcel.readString(),
                    logo = parcel.readString(),
                    name = parcel.readString(),
                    jumpData = if (parcel.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<GameAnchorItem?> {
            return arrayOfNulls(size)
        }
    }
}
