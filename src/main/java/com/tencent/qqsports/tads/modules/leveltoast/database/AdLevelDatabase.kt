/*
 * Builds and hands out one shared Room database named "ad_level", created lazily on first request,
 * through which callers reach the ad level DAO.
 */
package com.tencent.qqsports.tads.modules.leveltoast.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tencent.qqsports.tads.modules.leveltoast.database.dao.AdLevelDao

abstract class AdLevelDatabase : RoomDatabase() {
    abstract fun adLevelDao(): AdLevelDao

    companion object {
        @Volatile
        private var INSTANCE: AdLevelDatabase? = null
        fun getDatabase(context: Context): AdLevelDatabase {
            return INSTANCE ?: synchronized(this) {
                val instance = Room
                        .databaseBuilder(
                                context.applicationContext,
                                AdLevelDatabase::class.java,
                                "ad_level")
                        .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
