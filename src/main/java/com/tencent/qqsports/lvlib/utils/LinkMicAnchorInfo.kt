/*
 * Holds a linked-mic anchor's room id, user ids, name, avatar and identity type, and can be passed
 * as a Parcel or a Java Serializable. writeToParcel and CREATOR must keep the same order: two
 * nullable longs, each after an int flag, then four strings.
 */
package com.tencent.qqsports.lvlib.utils

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@SuppressLint("ParcelCreator")
data class LinkMicAnchorInfo(val roomId: Long?, val liveUID: Long?, val bzUID: String?, val name: String?, val avatar: String?, val identifyType: String?) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 1 comes before the long and 0 marks null, so the reader can restore null; a
        // null roomId writes only the int 0.
        if (roomId != null) {
            dest.writeInt(1)
            dest.writeLong(roomId)
        } else {
            dest.writeInt(0)
        }
        if (liveUID != null) {
            dest.writeInt(1)
            dest.writeLong(liveUID)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(bzUID)
        dest.writeString(name)
        dest.writeString(avatar)
        dest.writeString(identifyType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkMicAnchorInfo> = object : Parcelable.Creator<LinkMicAnchorInfo> {
            override fun createFromParcel(source: Parcel): LinkMicAnchorInfo {
                // Kotlin evaluates arguments left to right, so each flag is read just before its
                // long, in the order they were written.
                return LinkMicAnchorInfo(if (source.readInt() != 0) {source.readLong()} else { null },
                        if (source.readInt() != 0) {source.readLong()} else { null },
                        source.readString(), source.readString(), source.readString(),
                        source.readString())
            }

            override fun newArray(size: Int): Array<LinkMicAnchorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
