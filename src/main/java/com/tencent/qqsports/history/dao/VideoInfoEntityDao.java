/*
 * Declares the videos table's history queries on top of BaseHistoryDao: deletes by one vid or by a
 * list, a trim to the newest rows by time, and a full listing newest first.
 */
package com.tencent.qqsports.history.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.tencent.qqsports.history.entity.VideoInfoEntity;

import java.util.List;

@Dao
public interface VideoInfoEntityDao extends BaseHistoryDao<VideoInfoEntity> {
    /**
     * Video rows are keyed by vid. This gives the newest MAX_RECORD_SIZE ids, which
     * deleteLimitedRecords keeps.
     */
    String LIMIT_QUERY = "SELECT vid FROM videos ORDER BY time DESC LIMIT " + BaseHistoryDao.MAX_RECORD_SIZE;

    @Override
    @Query("DELETE FROM videos WHERE vid = :id")
    void deleteById(String id);

    @Override
    @Query("DELETE FROM videos WHERE vid IN (:idList)")
    void deleteList(List<String> idList);

    /**
     * Keeps only the rows LIMIT_QUERY returns: if MAX_RECORD_SIZE were 3 and five rows existed,
     * the two oldest by time would be deleted.
     */
    @Override
    @Query("DELETE FROM videos WHERE vid NOT IN (" + VideoInfoEntityDao.LIMIT_QUERY + ")")
    void deleteLimitedRecords();

    @Override
    @Query("SELECT * FROM videos ORDER BY time DESC ")
    List<VideoInfoEntity> getAllList();
}
