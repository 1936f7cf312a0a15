package com.tencent.qqsports.tads.modules.leveltoast.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tencent.qqsports.tads.modules.leveltoast.database.entity.AdLevelModel;

import java.util.List;

/**
 * The level-toast ad rows. Inserting a row with an id already stored replaces it, so a new day's
 * orders and a raised exposure count overwrite the old row.
 */
@Dao
public interface AdLevelDao {

    @Query("SELECT * FROM ad_level WHERE date = ?")
    List<AdLevelModel> getAdLevelModelListAt(String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AdLevelModel> models);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AdLevelModel model);
}
