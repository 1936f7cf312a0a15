/*
 * Shared contract for the history DAOs: insert or replace rows, delete by key or by key list, trim
 * a table to the MAX_RECORD_SIZE newest rows, and read every row; each sub-interface builds its
 * trim query from that constant.
 */
package com.tencent.qqsports.history.dao;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import java.util.List;

public interface BaseHistoryDao<T> {
    int MAX_RECORD_SIZE = 200;

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(T entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<T> entityList);

    void deleteById(String id);

    void deleteList(List<String> idList);

    void deleteLimitedRecords();

    List<T> getAllList();
}
