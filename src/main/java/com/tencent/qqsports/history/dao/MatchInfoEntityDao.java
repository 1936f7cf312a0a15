/*
 * Room DAO for the matches history table, keyed by mid and read newest first by time; trimming
 * keeps the MAX_RECORD_SIZE newest mids and deletes every other row.
 */
package com.tencent.qqsports.history.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.tencent.qqsports.history.entity.MatchInfoEntity;

import java.util.List;

@Dao
public interface MatchInfoEntityDao extends BaseHistoryDao<MatchInfoEntity> {
    String LIMIT_QUERY = "SELECT mid FROM matches ORDER BY time DESC LIMIT " + BaseHistoryDao.MAX_RECORD_SIZE;

    @Override
    @Query("DELETE FROM matches WHERE mid = :id")
    void deleteById(String id);

    @Override
    @Query("DELETE FROM matches WHERE mid IN (:idList)")
    void deleteList(List<String> idList);

    @Override
    @Query("DELETE FROM matches WHERE mid NOT IN (" + MatchInfoEntityDao.LIMIT_QUERY + ")")
    void deleteLimitedRecords();

    @Override
    @Query("SELECT * FROM matches ORDER BY time DESC ")
    List<MatchInfoEntity> getAllList();

    /**
     * Example: status 1 with limit 3 returns at most three rows whose livePeriod equals 1, newest
     * first; in SQLite a negative limit means no limit.
     */
    @Query("SELECT * FROM matches WHERE livePeriod = :status ORDER BY time DESC LIMIT :limit ")
    List<MatchInfoEntity> getLatestLiveMatch(final int status, final int limit);
}
