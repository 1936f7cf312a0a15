/*
 * Contract for a store with one table per class. init takes an adapter that names the database and
 * gives its version, logger and table classes. Rows are added as objects, and they are deleted or
 * queried per class. Queries use SQL-style where, group, having, order and limit clauses.
 */
package com.tencent.falco.base.libapi.database;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.ArrayList;
import java.util.List;

public interface DatabaseInterface extends ServiceBaseInterface {
    void init(DatabaseServiceAdapter adapter);

    <T> boolean add(T param);

    <T> boolean addAll(ArrayList<T> list);

    <T> void deleteALL(Class<T> clz);

    <T> void delete(Class<T> clz, String whereClause, String[] whereArgs);

    <T> List<T> queryALL(Class<T> clz, String whereClause, String[] whereArgs, String groupBy, String having,
                         String orderBy, String limit) throws Exception;

    interface DatabaseServiceAdapter {
        String getDBName();

        int getDBVersion();

        LogInterface getLog();

        List<Class> getTableClzList();
    }
}
