/*
 * Carries VIP configuration as two keyed tables of display items, a user table and a content
 * table, and moves it across Parcels. getConfigItem tries the user table first and then the
 * content table. An Item counts as a URL or a text entry only when the field that type needs is
 * non-empty. Writing and the nested Creators must stay in step: each nullable map, map value and
 * ratio is preceded by an int flag, 1 for present and 0 for absent, which the reader checks before
 * reading the body.
 */
package com.tencent.qqsports.servicepojo.vip

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class VipConfigPO(val user: Map<String, Item?>?, val content: Map<String, Item?>?): Parcelable, Serializable {
   companion object {
       const val USER_VIP_TYPE = "1"   //Vip权益项
       const val USER_SENIOR_VIP_TYPE = "2" //高级Vip权益项
       const val USER_NFL_VIP_TYPE = "3"   //NFL权益项

       const val CONTENT_VIP_TYPE = "10"    //普通Vip内容项
       const val CONTENT_TICKET_TYPE = "11" //发票内容项
       const val CONTENT_PAY_TYPE = "12"   //支付内容项
       const val CONTENT_SENIOR_VIP_TYPE = "13" //高级Vip内容项
       const val CONTENT_NFL_TYPE = "14"   //NFL内容项

       @JvmField
       val CREATOR: Parcelable.Creator<VipConfigPO> = Creator()
   }

    /**
     * ratio is private, so callers see it only through getIconWhRatio. An explicit null passed in
     * stays null and is written with a 0 flag.
     */
    data class Item @JvmOverloads constructor(val type: String?, val desc: String? = null, val icon: String? = null, private val ratio: Float? = DEFAULT_WIDTH_HEIGHT_RATIO): Parcelable, Serializable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = Creator()
            const val TYPE_URL = "1"
            const val TYPE_TXT = "2"
            private const val DEFAULT_WIDTH_HEIGHT_RATIO = 1f
        }

        fun isUrlType(): Boolean {
            return TYPE_URL == type && !icon.isNullOrEmpty()
        }

        fun isTxtType(): Boolean {
            return TYPE_TXT == type && !desc.isNullOrEmpty()
        }

        /**
         * True only when the item has something to show for its declared type. For example, type
         * "1" with an empty icon is empty even if desc is set.
         */
        fun isDataNotEmpty(): Boolean {
            return isUrlType() || isTxtType()
        }

        /**
         * 宽高比，缺省或非正数时返回默认值
         */
        fun getIconWhRatio(): Float {
            val value = ratio ?: DEFAULT_WIDTH_HEIGHT_RATIO
            // Example: a ratio of 1.5f returns 1.5f, while null, 0f or -2f all return 1f. NaN
            // fails the > 0f test and also returns 1f.
            return if (value > 0f) value else DEFAULT_WIDTH_HEIGHT_RATIO
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(desc)
            parcel.writeString(icon)
            if (ratio != null) {
                parcel.writeInt(1)
                parcel.writeFloat(ratio)
            } else {
                parcel.writeInt(0)
            }
        }

        class Creator : Parcelable.Creator<Item> {
            override fun createFromParcel(`in`: Parcel): Item {
                return Item(`in`.readString(), `in`.readString(), `in`.readString(),
                        if (`in`.readInt() != 0) `in`.readFloat() else null)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * 先从user中查找，找不到再从content中查找
     */
    fun getConfigItem(key: String?): Item? {
        // A key that is present in user with a null value also falls through to content, because
        // ?: treats that null entry the same as a missing key.
        return user?.get(key)
                ?: content?.get(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (user != null) {
            parcel.writeInt(1)
            parcel.writeInt(user.size)
            for ((k, v) in user) {
                parcel.writeString(k)
                if (v != null) {
                    parcel.writeInt(1)
                    // Each value is flattened inline with flags 0 rather than written as a nested
                    // Parcelable, so the reader must call Item.CREATOR at the same position.
                    v.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        if (content != null) {
            parcel.writeInt(1)
            parcel.writeInt(content.size)
            for ((k, v) in content) {
                parcel.writeString(k)
                if (v != null) {
                    parcel.writeInt(1)
                    v.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<VipConfigPO> {
        // keys are read as nullable strings and handed over unchecked, as they were written
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(`in`: Parcel): VipConfigPO {
            // Maps are rebuilt as LinkedHashMap, so entries come back in the order the source map
            // iterated them during writing. The size prefix sets the initial capacity and the loop
            // count.
            val user: Map<String?, Item?>? = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                val map = LinkedHashMap<String?, Item?>(size)
                repeat(size) {
                    map[`in`.readString()] = if (`in`.readInt() != 0) Item.CREATOR.createFromParcel(`in`) else null
                }
                map
            } else {
                null
            }
            // The content block is read second because writeToParcel writes user first. If either
            // side's order changed, every field after the first flag would be read from the wrong
            // position.
            val content: Map<String?, Item?>? = if (`in`.readInt() != 0) {
                val size = `in`.readInt()
                val map = LinkedHashMap<String?, Item?>(size)
                repeat(size) {
                    map[`in`.readString()] = if (`in`.readInt() != 0) Item.CREATOR.createFromParcel(`in`) else null
                }
                map
            } else {
                null
            }
            return VipConfigPO(user as Map<String, Item?>?, content as Map<String, Item?>?)
        }

        override fun newArray(size: Int): Array<VipConfigPO?> {
            return arrayOfNulls(size)
        }
    }

}
