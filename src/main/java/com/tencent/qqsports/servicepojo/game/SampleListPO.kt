/*
 * A generic list wrapper whose Gson field accepts either a "list" or a "lists" key, and which
 * parcels its elements by class. The writer stores the count and then each element through
 * writeParcelable. The creator reads that many elements back and returns them typed as
 * SampleListPO<Parcelable>.
 */
package com.tencent.qqsports.servicepojo.game

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.tencent.qqsports.servicepojo.BaseDataPojo

/**
 * @file SampleListPO
 * 通用列表模型
 */
data class SampleListPO<T : Parcelable>(
        @SerializedName(value = "list", alternate = arrayOf("lists")) var lists: List<T>
) : BaseDataPojo(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(lists.size)
        lists.forEach {
            // writeParcelable records each element's class name before its contents, so the reader
            // can rebuild mixed types.
            parcel.writeParcelable(it, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SampleListPO<Parcelable>> {
        override fun createFromParcel(parcel: Parcel): SampleListPO<Parcelable> {
            var count = parcel.readInt()
            val items = ArrayList<Parcelable>(count)
            while (count != 0) {
                // readParcelable needs a class loader to resolve each recorded class name. This
                // call uses the loader that loaded SampleListPO.
                items.add(parcel.readParcelable(SampleListPO::class.java.classLoader))
                count--
            }
            return SampleListPO(items)
        }

        override fun newArray(size: Int): Array<SampleListPO<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}
