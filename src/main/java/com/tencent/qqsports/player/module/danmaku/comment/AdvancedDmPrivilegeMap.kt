/*
 * Translates between the player's danmaku colour, size and layer settings and the string ids of
 * AdvancedDmPrivilegeItemPO. Three fixed maps hold the pairs, and each lookup in them returns the
 * matching id or null. Reverse lookups scan the entries for an id equal to the decimal text of an
 * Int. Other helpers give the numeric defaults: white colour, NORMAL size and R2L_TOP layer.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegeItemPO
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize

/**
 * 配置项目与配置ID的对应关系
 *  提供默认的颜色、弹幕层的ID
 */
class AdvancedDmPrivilegeMap {

    companion object {
        /**
         * Keys are the Int colour values of DanmakuTextColor, which is why getColorItemID and
         * getColor use Int rather than ConfigItem.
         */
        private val COLOR_ID_MAP = mapOf(DanmakuTextColor.WHITE to AdvancedDmPrivilegeItemPO.ColorID.WHITE,
                DanmakuTextColor.YELLOW to AdvancedDmPrivilegeItemPO.ColorID.YELLOW,
                DanmakuTextColor.RED to AdvancedDmPrivilegeItemPO.ColorID.RED,
                DanmakuTextColor.GREEN to AdvancedDmPrivilegeItemPO.ColorID.GREEN,
                DanmakuTextColor.BLUE to AdvancedDmPrivilegeItemPO.ColorID.BLUE,
                DanmakuTextColor.PURPLE to AdvancedDmPrivilegeItemPO.ColorID.PURPLE
        )
        private val SIZE_ID_MAP = mapOf(DanmakuTextSize.SUPER_SMALL to AdvancedDmPrivilegeItemPO.SizeID.SUPER_SMALL,
                DanmakuTextSize.SMALL to AdvancedDmPrivilegeItemPO.SizeID.SMALL,
                DanmakuTextSize.NORMAL to AdvancedDmPrivilegeItemPO.SizeID.NORMAL,
                DanmakuTextSize.LARGE to AdvancedDmPrivilegeItemPO.SizeID.LARGE,
                DanmakuTextSize.SUPER_LARGE to AdvancedDmPrivilegeItemPO.SizeID.SUPER_LARGE
        )
        /**
         * Only four layers are mapped. Any other ConfigItem gives null from getLocationItemID and
         * is never returned by getLocationItem.
         */
        private val LOCATION_ID_MAP = mapOf(DanmakuLayer.R2L_TOP to AdvancedDmPrivilegeItemPO.LocationID.R2L_TOP,
                DanmakuLayer.R2L_BOTTOM to AdvancedDmPrivilegeItemPO.LocationID.R2L_BOTTOM,
                DanmakuLayer.BOTTOM to AdvancedDmPrivilegeItemPO.LocationID.BOTTOM,
                DanmakuLayer.TOP to AdvancedDmPrivilegeItemPO.LocationID.TOP
        )

        @JvmStatic
        fun getColorItemID(colorInt: Int?): String? = COLOR_ID_MAP[colorInt]?.id

        /**
         * toInt throws NumberFormatException if the id is not a plain decimal string.
         * getDefaultSizeID relies on the same rule.
         */
        @JvmStatic
        fun getDefaultColorID(): Int = AdvancedDmPrivilegeItemPO.ColorID.WHITE.id.toInt()

        @JvmStatic
        fun getDefaultLayerTypeID(): Int {
            // The map lookup and the fallback both come from the R2L_TOP entry. CommonUtil.optInt
            // gets the mapped string, with the directly parsed id as its default.
            val idStr: String? = LOCATION_ID_MAP[DanmakuLayer.R2L_TOP]?.id
            return CommonUtil.optInt(idStr, AdvancedDmPrivilegeItemPO.LocationID.R2L_TOP.id.toInt())
        }

        @JvmStatic
        fun getSizeItemID(sizeSelectedItem: ConfigItem?): String? = SIZE_ID_MAP[sizeSelectedItem]?.id

        @JvmStatic
        fun getLocationItemID(locationSelectedItem: ConfigItem?): String? = LOCATION_ID_MAP[locationSelectedItem]?.id

        @JvmStatic
        fun getDefaultSizeID(): Int = AdvancedDmPrivilegeItemPO.SizeID.NORMAL.id.toInt()

        @JvmStatic
        fun getDefaultSizeItem(): ConfigItem {
            return DanmakuTextSize.NORMAL
        }

        @JvmStatic
        fun getSizeItemIdInt(sizeItem: ConfigItem?): Int {
            // A null item, or one not in SIZE_ID_MAP, passes a null string to optInt, with the
            // NORMAL size id as its default.
            val sizeStr: String? = getSizeItemID(sizeItem)
            return CommonUtil.optInt(sizeStr, getDefaultSizeID())
        }

        @JvmStatic
        fun getColor(idValue: Int): Int {
            // Matching uses string equality on the decimal form. For example, idValue 7 matches
            // only an id of exactly "7", not "07". The first match in map order wins, and if
            // nothing matches the result is white.
            val colorSelected: Int? = COLOR_ID_MAP.entries.find { "$idValue" == it.value.id }?.key
            return colorSelected ?: DanmakuTextColor.WHITE
        }

        @JvmStatic
        fun getSizeItem(idValue: Int): ConfigItem? {
            return SIZE_ID_MAP.entries.find { "$idValue" == it.value.id }?.key
        }

        @JvmStatic
        fun getLocationItem(idValue: Int): ConfigItem? {
            return LOCATION_ID_MAP.entries.find { "$idValue" == it.value.id }?.key
        }
    }
}
