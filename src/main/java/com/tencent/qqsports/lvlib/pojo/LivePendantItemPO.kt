/*
 * Models one pendant item with string type and state codes, display text and optional jump data.
 * It can travel by Java serialization or through an Android Parcel. The is-properties compare the
 * raw strings with fixed codes, so a null or unknown code makes each of them false. Parceling
 * writes the three strings, then a flag and the jump data, and the nested creator reads them back
 * in that same order.
 */
package com.tencent.qqsports.lvlib.pojo

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import java.io.Serializable

data class LivePendantItemPO(
    val type: String? = null,
    val state: String? = null,
    val text: String? = null,
    val jumpData: AppJumpParam? = null
) : Parcelable, Serializable {
    val isTypeTxt: Boolean
        get() = TYPE_TXT == type
    val isTypePicOne: Boolean
        get() = TYPE_PIC_ONE == type
    val isTypePicTwo: Boolean
        get() = TYPE_PIC_TWO == type
    val isStateOn: Boolean
        get() = STATE_ON == state
    val isStateOff: Boolean
        get() = STATE_OFF == state

    private fun isTextSame(other: LivePendantItemPO?) : Boolean {
        return this.text == other?.text
    }

    private fun isJumpSame(other: LivePendantItemPO?) : Boolean {
        return this.jumpData == other?.jumpData
    }

    /**
     * Type and state are ignored, so an item that is off and one that is on count as the same
     * content when their text and jump data are equal. A null other matches only when this item's
     * text and jump data are both null.
     */
    fun isContentSame(other: LivePendantItemPO?) : Boolean {
        return isTextSame(other) && isJumpSame(other)
    }

    override fun describeContents(): Int {
        return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(type)
            writeString(state)
            writeString(text)
            // presence flag precedes the optional jump data
            if (jumpData != null) {
                writeInt(1)
                jumpData.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<LivePendantItemPO> {
        /**
         * Reads fields in the exact order writeToParcel writes them, and a nonzero flag means jump
         * data follows.
         */
        override fun createFromParcel(`in`: Parcel): LivePendantItemPO {
            return LivePendantItemPO(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(`in`) else null
            )
        }

        override fun newArray(size: Int): Array<LivePendantItemPO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private const val TYPE_TXT = "0"
        private const val TYPE_PIC_ONE = "1"
        private const val TYPE_PIC_TWO = "2"

        private const val STATE_ON = "1"
        private const val STATE_OFF = "0"

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LivePendantItemPO> = Creator()
    }
}
