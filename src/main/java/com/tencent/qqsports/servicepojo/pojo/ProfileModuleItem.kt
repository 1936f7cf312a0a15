/*
 * Holds one profile module entry (a type code, two names and an optional serializable payload) and
 * lets it pass through Android Parcels or Java serialization. writeToParcel and the nested Creator
 * must agree on field order: three strings, then the payload as a Serializable. A change to one
 * side needs the same change on the other.
 */
package com.tencent.qqsports.servicepojo.pojo

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Description: 用户中心单个功能模块Item
 */
data class ProfileModuleItem<T: Serializable>(val moduleType: String? = "", val enName: String? = "", val cnName: String? = "", var info: T? = null)
    :Parcelable, Serializable {
    companion object {
        const val TYPE_PROMOTION_ENTRANCE = "801"   //推广中心
        const val TYPE_OFTEN_VISIT_ENTRANCE = "802"    //常访问
        const val TYPE_MODERATOR_ENTRANCE = "803"       //版主中心
        const val TYPE_AD_BANNER_ENTRANCE = "804"        //广告位
        const val TYPE_HUO_ENTRANCE = "805"             //伙拍
        const val TYPE_RECREATION_ENTRANCE = "806"             //一起娱乐
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileModuleItem<Serializable>> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleType)
        parcel.writeString(enName)
        parcel.writeString(cnName)
        parcel.writeSerializable(info)
    }

    class Creator : Parcelable.Creator<ProfileModuleItem<Serializable>> {
        override fun createFromParcel(`in`: Parcel): ProfileModuleItem<Serializable> {
            // The payload's generic type is not recorded, so a read yields
            // ProfileModuleItem<Serializable>. A name written as null reads back as null, not as
            // the empty-string default, because the read values are passed in explicitly.
            return ProfileModuleItem(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readSerializable())
        }

        override fun newArray(size: Int): Array<ProfileModuleItem<Serializable>?> {
            return arrayOfNulls(size)
        }
    }

}
