/*
 * Builds the parameters for sending an advanced danmaku comment from a Bundle of the user's
 * choices. Size and location are read as serialized ConfigItem values under the fontSize and
 * scrollType keys, and colour is read as an Int under the color key. Each is turned into an id
 * string through AdvancedDmPrivilegeMap. If there is no id, it falls back to that map's default
 * id. getToSendDmReqParams joins the three into one map, using the same key strings it read from
 * the Bundle.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import android.os.Bundle
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem

class AdvancedDmParameter {
    companion object {
        /**
         * These names are both the Bundle keys read here and the request parameter names written
         * by getToSendDmReqParams, so renaming one renames both.
         */
        const val KEY_TXT_SIZE = "fontSize"
        const val KEY_TXT_LOCATION = "scrollType"
        const val KEY_TXT_COLOR = "color"

        @JvmStatic
        fun getToSendDmReqParams(advancedDmParams: Bundle?): Map<String, String> {
            // Each getter already returns its own default instead of null, so the result always
            // holds all three keys with non-null values.
            val fontSize: String = getTxtSizeID(advancedDmParams) ?: AdvancedDmPrivilegeMap.getDefaultSizeID().toString()
            val scrollType: String = getTxtLocationID(advancedDmParams) ?: AdvancedDmPrivilegeMap.getDefaultLayerTypeID().toString()
            val color: String = getTxtColorID(advancedDmParams) ?: AdvancedDmPrivilegeMap.getDefaultColorID().toString()
            return mapOf(KEY_TXT_SIZE to fontSize, KEY_TXT_LOCATION to scrollType, KEY_TXT_COLOR to color)
        }

        @JvmStatic
        @JvmOverloads
        fun getTxtSizeID(advancedDmParams: Bundle?, defaultId: String = AdvancedDmPrivilegeMap.getDefaultSizeID().toString()): String {
            // A null bundle, a missing entry or a stored value that is not a ConfigItem all give
            // null here. getSizeItemID then returns null, and the method returns defaultId.
            val sizeSelectedItem: ConfigItem? = getTxtSizeConfigItem(advancedDmParams)
            val fontId: String? = AdvancedDmPrivilegeMap.getSizeItemID(sizeSelectedItem)
            return fontId ?: defaultId
        }

        @JvmStatic
        @JvmOverloads
        fun getTxtLocationID(advancedDmParams: Bundle?, defaultId: String = AdvancedDmPrivilegeMap.getDefaultLayerTypeID().toString()): String {
            val locationSelectedItem: ConfigItem? = getTxtLocationConfigItem(advancedDmParams)
            val scrollType: String? = AdvancedDmPrivilegeMap.getLocationItemID(locationSelectedItem)
            return scrollType ?: defaultId
        }

        @JvmStatic
        @JvmOverloads
        fun getTxtColorID(advancedDmParams: Bundle?, defaultId: String = AdvancedDmPrivilegeMap.getDefaultColorID().toString()): String {
            // The colour goes through the Int-keyed colour map, unlike size and location, which
            // use ConfigItem keys.
            val colorSelectedItem: Int? = getTxtColorInt(advancedDmParams)
            val color: String? = AdvancedDmPrivilegeMap.getColorItemID(colorSelectedItem)
            return color ?: defaultId
        }

        @JvmStatic
        fun getTxtSizeConfigItem(advancedDmParams: Bundle?): ConfigItem? = advancedDmParams?.getSerializable(KEY_TXT_SIZE) as? ConfigItem

        @JvmStatic
        fun getTxtLocationConfigItem(advancedDmParams: Bundle?): ConfigItem? = advancedDmParams?.getSerializable(KEY_TXT_LOCATION) as? ConfigItem

        /**
         * Null only when the bundle is null. A non-null Bundle without a color entry makes getInt
         * return 0, so the lookup runs with 0.
         */
        @JvmStatic
        fun getTxtColorInt(advancedDmParams: Bundle?): Int? = advancedDmParams?.getInt(KEY_TXT_COLOR)
    }
}
