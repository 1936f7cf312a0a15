/*
 * Holds a gaming competition feed module with a title, a logo, an optional "more" link and a list
 * of feed items, and writes itself to and from a Parcel. The getMore accessors read through the
 * nested MoreJump and return null when it is absent. Parceling puts a flag before each nullable
 * nested value. MoreJump and AppJumpParam are written inline through their own writeToParcel and
 * read back with their CREATOR. List items are written as Serializables after a count. Reader and
 * writer must keep the same field order.
 */
package com.tencent.qqsports.servicepojo.feed

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

data class GamingCompetitionModule(val title: String?, val logo: String?, val more: MoreJump?,
                                   val list: List<HomeFeedItem<*>>?) : BaseDataPojo(), Parcelable {

    fun getMoreJumpData(): AppJumpParam? {
        return more?.jumpData
    }

    fun getMoreTitle(): String? {
        return more?.title
    }

    fun getMoreTips(): String? {
        return more?.tips
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(logo)
        // more is written with flags 0 rather than the caller's flags. The 1/0 marker lets
        // createFromParcel decide whether to call MoreJump.CREATOR at all.
        more?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)
        list?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (item in it) {
                dest.writeSerializable(item)
            }
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<GamingCompetitionModule> {
        override fun createFromParcel(parcel: Parcel): GamingCompetitionModule {
            val title = parcel.readString()
            val logo = parcel.readString()
            val more = if (parcel.readInt() != 0) MoreJump.CREATOR.createFromParcel(parcel) else null

            // Reads the flag, then the count, then that many items. A flag of 1 with a count of 0
            // gives an empty list, not null.
            val list = if (parcel.readInt() != 0) {
                (0 until parcel.readInt()).mapTo(ArrayList()) {
                    parcel.readSerializable() as HomeFeedItem<*>
                }
            } else null

            return GamingCompetitionModule(title, logo, more, list)
        }

        override fun newArray(size: Int): Array<GamingCompetitionModule?> = arrayOfNulls(size)
    }

    /**
     * Holds the target of the module's "more" entry: a label, a jump target and tips text. It is
     * parceled as the title, then a flag with an optional AppJumpParam, then the tips.
     */
    data class MoreJump(val title: String?, val jumpData: AppJumpParam?, val tips: String?) : BaseDataPojo(), Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            jumpData?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: dest.writeInt(0)
            dest.writeString(tips)
        }

        companion object CREATOR : Parcelable.Creator<MoreJump> {
            override fun createFromParcel(parcel: Parcel): MoreJump {
                val title = parcel.readString()
                val jumpData = if (parcel.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(parcel) else null
                val tips = parcel.readString()
                return MoreJump(title, jumpData, tips)
            }

            override fun newArray(size: Int): Array<MoreJump?> = arrayOfNulls(size)
        }
    }
}
