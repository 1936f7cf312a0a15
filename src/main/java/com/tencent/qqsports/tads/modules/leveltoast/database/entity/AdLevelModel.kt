/*
 * Defines one row of the Room table "ad_level": a string key, a date string, an exposure count and
 * the ad order it belongs to.
 */
package com.tencent.qqsports.tads.modules.leveltoast.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tencent.qqsports.tads.common.data.AdOrder

@Entity(tableName = "ad_level")
data class AdLevelModel(
        @PrimaryKey var id: String,
        @ColumnInfo(name = "date") var date: String,
        @ColumnInfo(name = "expose_count") var exposeCount: Int,
        @ColumnInfo(name = "ad_order") var adOrder: AdOrder)
