/*
 * Carries the income string from the withdraw response and can travel in a Parcel.
 */
package com.tencent.qqsports.anchor.profile

import android.os.Parcel
import android.os.Parcelable

data class WithdrawPO(val income: String?): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(income)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WithdrawPO> {
        /**
         * Reads back the single string written by writeToParcel, in the same order.
         */
        override fun createFromParcel(source: Parcel) = WithdrawPO(source.readString())

        override fun newArray(size: Int) = arrayOfNulls<WithdrawPO>(size)
    }
}
