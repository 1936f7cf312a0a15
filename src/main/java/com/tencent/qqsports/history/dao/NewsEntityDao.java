/*
 * Room DAO for the news history table, keyed by newsId and read newest first by time; it adds no
 * queries beyond the shared contract.
 */
package com.tencent.qqsports.history.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.tencent.qqsports.history.entity.NewsEntity;

import java.util.List;

@Dao
public interface NewsEntityDao extends BaseHistoryDao<NewsEntity> {
    String LIMIT_QUERY = "SELECT newsId FROM news ORDER BY time DESC LIMIT " + BaseHistoryDao.MAX_RECORD_SIZE;

    @Override
    @Query("DELETE FROM news WHERE newsId = :id")
    void deleteById(String id);

    @Override
    @Query("DELETE FROM news WHERE newsId IN (:idList)")
    void deleteList(List<String> idList);

    /**
     * Keeps the 200 newest newsIds from LIMIT_QUERY and deletes every other row, so a table of 201
     * rows loses its single oldest row.
     */
    @Override
    @Query("DELETE FROM news WHERE newsId NOT IN (" + NewsEntityDao.LIMIT_QUERY + ")")
    void deleteLimitedRecords();

    @Override
    @Query("SELECT * FROM news ORDER BY time DESC ")
    List<NewsEntity> getAllList();

}
