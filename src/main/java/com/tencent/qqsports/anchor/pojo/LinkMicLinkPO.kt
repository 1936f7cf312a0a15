/*
 * Holds the uid of one mic-linked user so it can be passed through a Parcel or Java serialization.
 * writeToParcel writes the single string and CREATOR reads it back from the same position, so any
 * added field must be written and read in matching order.
 */
package com.tencent.qqsports.anchor.pojo

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class LinkMicLinkPO(
        // 连麦用户uid
        val linkUID: String?
): Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(linkUID)
        }
    }

    companion object CREATOR: Parcelable.Creator<LinkMicLinkPO> {
        override fun createFromParcel(source: Parcel): LinkMicLinkPO {
            return LinkMicLinkPO(linkUID = source.readString())
        }

        override fun newArray(size: Int): Array<LinkMicLinkPO?> {
            return arrayOfNulls(size)
        }

    }
}
