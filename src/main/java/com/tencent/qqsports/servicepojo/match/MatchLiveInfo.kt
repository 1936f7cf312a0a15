/*
 * Holds a virtual live room's data and can be flattened into an Android Parcel and rebuilt from
 * one. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same
 * order: four strings, then the jump data, then the rank list. Each nullable object is preceded by
 * an int flag, 1 when present and 0 when null. The flag is also written for every rank list entry.
 * getTopIcon reads avatars from the rank list by position.
 */
package com.tencent.qqsports.servicepojo.match

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import java.io.Serializable

/**
 * Description:虚拟直播间数据结构
 */
data class MatchLiveInfo(var liveGid: String?, var roomID: String?, var shortProfile: String?, var longProfile: String?,
                         var jumpData: AppJumpParam?, var liveRankList: List<RankUser?>?) : Parcelable, Serializable {

    /**
     * A rank entry carries only an avatar string, so its parcel form is that single string.
     */
    data class RankUser(val avatar: String?) : Parcelable, Serializable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(avatar)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RankUser> = object : Parcelable.Creator<RankUser> {
                override fun createFromParcel(source: Parcel): RankUser {
                    return RankUser(source.readString())
                }

                override fun newArray(size: Int): Array<RankUser?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * getOrNull makes an out-of-range position return null instead of throwing; with a two-entry
     * list, pos 2 or -1 gives null, as do a null list or a null entry.
     */
    fun getTopIcon(pos: Int): String? {
        return liveRankList?.getOrNull(pos)?.avatar
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used, and nested objects are written with 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(liveGid)
        dest.writeString(roomID)
        dest.writeString(shortProfile)
        dest.writeString(longProfile)
        // The 1/0 flag tells createFromParcel whether AppJumpParam bytes follow, so a null
        // jumpData writes nothing after it.
        if (jumpData != null) {
            dest.writeInt(1)
            jumpData!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // A null list writes only 0, while an empty list writes 1 and then size 0, so the reader
        // can tell the two apart.
        if (liveRankList != null) {
            dest.writeInt(1)
            dest.writeInt(liveRankList!!.size)
            for (item in liveRankList!!) {
                if (item != null) {
                    dest.writeInt(1)
                    item.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }
        } else {
            dest.writeInt(0)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchLiveInfo> = object : Parcelable.Creator<MatchLiveInfo> {

            override fun createFromParcel(source: Parcel): MatchLiveInfo {
                val liveGid = source.readString()
                val roomId = source.readString()
                val shortProfile = source.readString()
                val longProfile = source.readString()
                // Any non-zero flag means AppJumpParam data follows at this position.
                val jumpData: AppJumpParam? = if (source.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(source) else null
                var rankList: List<RankUser?>? = null
                if (source.readInt() != 0) {
                    var size = source.readInt()
                    rankList = ArrayList<RankUser?>(size)
                    // The loop runs exactly size times: for size 3 the test sees 3, 2 and 1, then
                    // stops at 0.
                    while (size-- != 0) {
                        rankList.add(if (source.readInt() != 0) RankUser.CREATOR.createFromParcel(source) else null)
                    }
                }
                return MatchLiveInfo(liveGid, roomId, shortProfile, longProfile, jumpData, rankList)
            }

            override fun newArray(size: Int): Array<MatchLiveInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
