/*
 * Room DAO for the topic history table, keyed by id and read newest first by time; trimming keeps
 * only the ids that LIMIT_QUERY returns.
 */
package com.tencent.qqsports.history.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.tencent.qqsports.history.entity.BbsTopicEntity;

import java.util.List;

@Dao
public interface BbsTopicEntityDao extends BaseHistoryDao<BbsTopicEntity> {
    String LIMIT_QUERY = "SELECT id FROM topic ORDER BY time DESC LIMIT " + BaseHistoryDao.MAX_RECORD_SIZE;

    @Override
    @Query("DELETE FROM topic WHERE id = :id")
    void deleteById(String id);

    @Override
    @Query("DELETE FROM topic WHERE id IN (:idList)")
    void deleteList(List<String> idList);

    /**
     * Example: with 205 rows, LIMIT_QUERY yields the 200 newest ids, so the 5 oldest rows are
     * removed; with 150 rows nothing is deleted.
     */
    @Override
    @Query("DELETE FROM topic WHERE id NOT IN (" + BbsTopicEntityDao.LIMIT_QUERY + ") ")
    void deleteLimitedRecords();

    @Override
    @Query("SELECT * FROM topic ORDER BY time DESC ")
    List<BbsTopicEntity> getAllList();
}
