/*
 * Holds the app-wide match background: a map from match-phase key to picture (url plus ratio), a
 * background colour, a colour-style code and a font colour. getPicItem picks the pre-game,
 * in-game, post-game or default picture from a MatchInfo's live state, and
 * updateBgColorAndDefaultPic replaces the colours and the default picture in place. Instances
 * travel through a Parcel or Java serialization. The parcel holds a count, the key/picture pairs
 * and then the three colour strings, and createFromParcel must read them in exactly that order.
 */
package com.tencent.qqsports.schedule.pojo

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.match.MatchInfo
import java.io.Serializable

/**
 * Descption :全局看球背景图model
 */
class BgPicForAppPO(private var pics: MutableMap<String, BgPicItem?>?, private var bgColor: String?, private var bgColorStyle: String?, private val fontColor: String?) : Parcelable, Serializable {

    fun getPicItem(matchInfo: MatchInfo?): BgPicItem? {
        // States are tested in the order pre-start, ongoing, finished. A null MatchInfo, or one in
        // none of these states, falls back to the default picture, and a missing key or a null map
        // yields null.
        return if (matchInfo?.isLivePreStart() == true) {
             pics?.get(BG_PICS_FOR_APP_PRE_GAMES)
        } else if (matchInfo?.isLiveOngoing() == true) {
             pics?.get(BG_PICS_FOR_APP_GAMES)
        } else  if (matchInfo?.isLiveFinished() == true){
             pics?.get(BG_PICS_FOR_APP_POST_GAMES)
        } else {
             pics?.get(BG_PICS_FOR_APP_DEFAULT)
        }?.apply {
            Loger.d(TAG, "-->getPicItem--$this")
        }
    }

    data class BgPicItem(val url: String?, val ratio: String?) : Parcelable, Serializable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(ratio)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BgPicItem> {
                override fun createFromParcel(source: Parcel) = BgPicItem(source.readString(), source.readString())
                override fun newArray(size: Int) = arrayOfNulls<BgPicItem>(size)
            }
        }

        /**
         * Examples: "1.5" gives 1.5; null, "0" or "-2" give 1; "abc" throws NumberFormatException
         * and also gives 1. So a missing, non-positive or unparsable ratio becomes 1.
         */
        fun getRatioInFloat(): Float {
            return try {
                (ratio?.toFloat() ?: 1f).run {
                    if (this <= 0) 1f else this
                }
            } catch (e: NumberFormatException) {
                Loger.d(TAG, "-->getRatioInFloat()--exception:$e")
                1f
            }.apply { Loger.d(TAG, "-->getRatioInFloat()--$this") }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as BgPicItem

            if (url != other.url) return false
            if (ratio != other.ratio) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url?.hashCode() ?: 0
            result = 31 * result + (ratio?.hashCode() ?: 0)
            return result
        }
    }

    fun getBgColor(): String? {
        return bgColor
    }

    fun setBgColor(bgColor: String?) {
        this.bgColor = bgColor
    }

    fun getFontColor(): String? {
        return fontColor
    }

    fun isLightBgColor() : Boolean {
        return isLightBgColor(bgColorStyle)
    }

    fun updateBgColorAndDefaultPic(url: String?, ratio: String?, bgColor: String?, bgColorStyle: String?) {
        this.bgColor = bgColor
        this.bgColorStyle = bgColorStyle
        // Replaces only the default entry; the pre-game, in-game and post-game pictures stay as
        // they were.
        putPicItem(BG_PICS_FOR_APP_DEFAULT, BgPicItem(url, ratio))
    }

    private fun putPicItem(key: String, item: BgPicItem) {
         // The map is created lazily, so an object built or unparcelled with null pictures can
         // still take a default picture.
         if (pics == null) {
             pics = mutableMapOf()
         }
         pics?.put(key, item)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BgPicForAppPO

        // Pictures are compared by map equality, which relies on BgPicItem's url-and-ratio equals.
        if (pics != other.pics) return false
        if (bgColor != other.bgColor) return false
        if (bgColorStyle != other.bgColorStyle) return false
        if (fontColor != other.fontColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pics?.hashCode() ?: 0
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + (bgColorStyle?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // -1 marks a null map, so the reader can restore null rather than an empty map.
        dest.writeInt(pics?.size ?: -1)
        pics?.forEach { (key, item) ->
            dest.writeString(key)
            dest.writeParcelable(item, flags)
        }
        dest.writeString(bgColor)
        dest.writeString(bgColorStyle)
        dest.writeString(fontColor)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BgPicForAppPO> {
            override fun createFromParcel(source: Parcel): BgPicForAppPO {
                val size = source.readInt()
                val pics = if (size < 0) null else mutableMapOf<String, BgPicItem?>().apply {
                    // Each entry is read as key then item, mirroring writeToParcel, and a null
                    // item written by writeParcelable comes back as null.
                    repeat(size) { put(source.readString() ?: "", source.readParcelable(BgPicItem::class.java.classLoader)) }
                }
                // Kotlin evaluates arguments left to right, so the three strings fill bgColor,
                // bgColorStyle and fontColor, the order they were written in.
                return BgPicForAppPO(pics, source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<BgPicForAppPO>(size)
        }

        private const val TAG = "BgPicForAppPO"

        private const val BG_PICS_FOR_APP_PRE_GAMES = "preGames"
        private const val BG_PICS_FOR_APP_GAMES = "games"
        private const val BG_PICS_FOR_APP_POST_GAMES = "postGames"
        private const val BG_PICS_FOR_APP_DEFAULT = "default"

        const val BG_COLOR_STYLE_LIGHT = "2" //浅色背景

        private const val BG_COLOR_STYLE_DARK = "1" //深色背景

        private fun isDarkBgColor(colorStyle: String?): Boolean {
            return BG_COLOR_STYLE_DARK == colorStyle
        }

        @JvmStatic
        fun isLightBgColor(bgColorStyle: String?): Boolean {
            return !isDarkBgColor(bgColorStyle)
        }
    }
}
