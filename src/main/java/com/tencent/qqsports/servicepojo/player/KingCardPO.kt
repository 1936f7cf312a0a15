package com.tencent.qqsports.servicepojo.player

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import java.io.Serializable

/**
 * Description:KingCard跳转
 *
 */
data class KingCardPO(val tips: String?, val jumpText: String?, val jumpData: AppJumpParam?) : Parcelable, Serializable {

    /**
     * Returns 0 because the object holds no special parcel contents.
     */
    override fun describeContents() = 0

    /**
     * Writes tips and jumpText first, then a presence flag for jumpData. createFromParcel reads
     * them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tips)
        dest.writeString(jumpText)
        if (jumpData != null) {
            dest.writeInt(1)
            // Because jumpData is a val, the null check smart-casts it here, so no !! is needed.
            jumpData.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KingCardPO> = object : Parcelable.Creator<KingCardPO> {

            override fun newArray(size: Int): Array<KingCardPO?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): KingCardPO {

                val tips = source.readString()
                val jumpText = source.readString()
                // A zero flag means no AppJumpParam bytes were written, so jumpData is rebuilt as
                // null and nothing more is read.
                val jumpData: AppJumpParam? = if (source.readInt() != 0) AppJumpParam.CREATOR.createFromParcel(source) else null

                return KingCardPO(tips, jumpText, jumpData)
            }

        }
    }
}
