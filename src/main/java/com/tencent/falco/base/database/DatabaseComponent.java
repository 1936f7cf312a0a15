/*
 * Stores and loads plain objects in SQLite by reflection, mapping each declared field to a column
 * of the table named by DBUtils.getTableName. Writes build ContentValues from field values,
 * skipping id and _id, and call the matching ContentValues.put overload. Reads map each cursor row
 * back through a Cursor getter chosen from the field type and then the object's setter. init must
 * run before onCreate, which reads the adapter to build the DBOpenHelper. Every public operation
 * borrows the shared database through openDB and returns it through closeDB, which drive the
 * helper's reference count.
 */
package com.tencent.falco.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.tencent.falco.base.libapi.database.DatabaseInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地存储接口具体实现
 */
public class DatabaseComponent implements DatabaseInterface {
    private static final String TAG = "DatabaseComponent";
    /**
     * Null until onCreate runs; openDB then returns null and each operation logs and returns.
     */
    private DBOpenHelper mDBHelper;
    private DatabaseServiceAdapter adapter;

    @Override
    public void onCreate(Context param) {
        String dbName = adapter.getDBName();
        int version = adapter.getDBVersion();
        mDBHelper = new DBOpenHelper(param, dbName, version);
        mDBHelper.setLog(adapter.getLog());
        mDBHelper.setTableClasses(adapter.getTableClzList());
    }

    @Override
    public void init(DatabaseServiceAdapter param) {
        adapter = param;
    }

    @Override
    public <T> boolean add(T param) {
        SQLiteDatabase db = openDB();
        if (db == null) {
            adapter.getLog().e(TAG, "add db is null");
            return false;
        }
        boolean isSuccess = insertToDB(db, param);
        closeDB();
        return isSuccess;
    }

    @Override
    public <T> boolean addAll(ArrayList<T> list) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = openDB();
            if (db == null || list == null) {
                adapter.getLog().e(TAG, "addAll db is null");
                return false;
            }
            db.beginTransaction();
            isSuccess = true;
            for (Object item : list) {
                // Stops at the first item that insertToDB rejects. The result is false, yet the
                // transaction is still marked successful below, so items inserted before it stay
                // committed.
                if (!insertToDB(db, item)) {
                    adapter.getLog().e(TAG, "addAll insertToDB err");
                    isSuccess = false;
                    break;
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            adapter.getLog().e(TAG, "addAll ERROR " + ex);
            isSuccess = false;
        } finally {
            closeDB();
        }

        return isSuccess;
    }

    @Override
    public <T> void deleteALL(Class<T> clz) {
        if (clz == null) {
            adapter.getLog().e(TAG, "deleteALL clz is null");
            return;
        }
        SQLiteDatabase db = openDB();
        if (db == null) {
            adapter.getLog().e(TAG, "deleteALL db is null");
            return;
        }
        String tableName = DBUtils.getTableName(clz);
        // A null where clause makes SQLite delete every row in the table.
        db.delete(tableName, null, null);
        closeDB();
    }

    @Override
    public <T> void delete(Class<T> clz, String whereClause, String[] whereArgs) {
        if (clz == null) {
            adapter.getLog().e(TAG, "delete clz is null");
            return;
        }
        SQLiteDatabase db = openDB();
        if (db == null) {
            adapter.getLog().e(TAG, "delete db is null");
            return;
        }
        String tableName = DBUtils.getTableName(clz);
        db.beginTransaction();
        try {
            // Runs one delete per argument with the same clause, so the clause must hold exactly
            // one placeholder. Example: "uid = ?" with {"7", "9"} deletes the rows for 7, then the
            // rows for 9.
            for (String arg : whereArgs) {
                db.delete(tableName, whereClause, new String[]{arg});
            }
        } catch (Exception ex) {
            adapter.getLog().e(TAG, ex.getMessage());
        } finally {
            // Marked successful in finally, so deletes done before an exception are committed
            // rather than rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
            closeDB();
        }
    }

    @Override
    public <T> List<T> queryALL(Class<T> clz, String whereClause,
                                String[] whereArgs, String groupBy, String having, String orderBy, String limit) throws Exception {
        if (clz == null) {
            adapter.getLog().e(TAG, "queryALL clz is null");
            return null;
        }
        SQLiteDatabase db = openDB();
        if (db == null) {
            adapter.getLog().e(TAG, "queryALL db is null");
            return null;
        }
        Cursor cursor = null;
        List<T> list = new ArrayList<>();
        Field[] fields = clz.getDeclaredFields();
        // Requests one column per declared field, so the table must have a column for each of
        // them.
        String[] columns = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            columns[i] = fields[i].getName();
        }
        String table = DBUtils.getTableName(clz);
        try {
            adapter.getLog().v(TAG, "DBManagerImpl----begin query DB");
            cursor = db.query(table, columns, whereClause, whereArgs, groupBy, having, orderBy, limit);
            if (cursor != null) {
                adapter.getLog().v(TAG, "DBManagerImpl----end query DB, count = " + cursor.getCount());
            }
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Needs a no-arg constructor that newInstance can call.
                    T row = clz.newInstance();
                    list.add(row);

                    for (Field f : fields) {
                        String fName = f.getName();
                        int colIndex = cursor.getColumnIndex(fName);

                        Class<?> cursorClz = cursor.getClass();
                        // Picks the Cursor getter by name: an int field calls getInt, a Date field
                        // calls getLong, and a String field calls getString.
                        Method method = cursorClz.getMethod(getColumnMethodName(f.getType()), int.class);
                        Object value = method.invoke(cursor, colIndex);
                        if (f.getType() == boolean.class || f.getType() == Boolean.class) {
                            // Booleans come back from getInt as 0 or 1 and are turned into false
                            // or true here.
                            if ("0".equals(String.valueOf(value))) {
                                value = false;
                            } else if ("1".equals(String.valueOf(value))) {
                                value = true;
                            }
                        } else if (f.getType() == char.class || f.getType() == Character.class) {
                            // Chars are read with getString, and only the first character is kept.
                            value = ((String) value).charAt(0);
                        } else if (f.getType() == Date.class) {
                            // Dates are stored as epoch milliseconds; zero or negative values read
                            // back as null.
                            if (((Long) value) <= 0) {
                                value = null;
                            } else {
                                value = new Date((Long) value);
                            }
                        }
                        // The setter must be declared on clz itself with exactly the field's type;
                        // makeSetterMethodName builds its name.
                        Method setter = clz.getDeclaredMethod(makeSetterMethodName(f), f.getType());
                        setter.invoke(row, value);
                    }
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            adapter.getLog().e(TAG, "Exception" + e);
            // Rethrown after logging; finally still closes the cursor and releases the database.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return list;
    }

    private SQLiteDatabase openDB() {
        if (mDBHelper == null) {
            return null;
        }
        return mDBHelper.acquireDatabase();
    }

    private void closeDB() {
        if (mDBHelper != null) {
            mDBHelper.releaseDatabase();
        }
    }

    private boolean insertToDB(SQLiteDatabase db, Object param) {
        Class<?> paramClz = param.getClass();
        // Rows go to the table of the object's runtime class, not the table of a declared type.
        ContentValues values = getInsertSql(param);
        long id = -1;
        try {
            id = db.insert(DBUtils.getTableName(paramClz), null, values);
        } catch (SQLiteFullException e) {
            adapter.getLog().e(TAG, "SQLiteFullException " + e);
            return false;
        }
        // SQLiteDatabase.insert returns -1 when the row is not written, which maps to false.
        return id >= 0 ? true : false;
    }

    private ContentValues getInsertSql(Object instance) {
        Class<?> clz = instance.getClass();
        Field[] fields = clz.getDeclaredFields();
        ContentValues values = new ContentValues();
        for (Field f : fields) {
            // Lets private fields be read through f.get.
            f.setAccessible(true);
            String fName = f.getName();

            //过滤id
            if (fName.equalsIgnoreCase("id") ||
                fName.equalsIgnoreCase("_id")) {
                // Leaving the id out lets the AUTOINCREMENT column assign it.
                continue;
            }
            putValues(values, f, instance);
        }
        return values;
    }

    private void putValues(ContentValues values, Field f, Object instance) {
        Class clz = values.getClass();
        try {
            Object args[] = {f.getName(), f.get(instance)};
            Method method = clz.getDeclaredMethod("put", getParameterTypes(f, f.get(instance), args));
            method.setAccessible(true);
            // If no put overload matches the field type, the exception is logged and that column
            // is left out of the row.
            method.invoke(values, args);
        } catch (Exception e) {
            adapter.getLog().e(TAG, "ex = " + e);
        }
    }

    private Class<?>[] getParameterTypes(Field f, Object value, Object args[]) {
        if (isCharType(f)) {
            // args is changed in place so the value passed to put matches the returned signature;
            // a char becomes a one-letter String.
            args[1] = String.valueOf(value);
            return new Class[]{String.class, String.class};
        }
        if (f.getType().isPrimitive()) {
            // Primitives use their boxed type, so an int field selects put(String, Integer).
            return new Class[]{String.class, getObjectType(f.getType())};
        } else if ("java.util.Date".equals(f.getType().getName())) {
            // A Date is stored as its epoch milliseconds through put(String, Long); a null Date
            // stays null.
            args[1] = value == null ? null : Long.valueOf(((Date) value).getTime());
            return new Class[]{String.class, Long.class};
        } else {
            return new Class[]{String.class, f.getType()};
        }
    }

    private boolean isCharType(Field f) {
        String typeName = f.getType().getName();
        // Covers both char and java.lang.Character.
        return typeName.equals("char") || typeName.endsWith("Character");
    }

    private Class<?> getObjectType(Class<?> clz) {
        if (null != clz && clz.isPrimitive()) {
            switch (clz.getName()) {
                case "int":
                    return Integer.class;
                case "long":
                    return Long.class;
                case "float":
                    return Float.class;
                case "double":
                    return Double.class;
                case "char":
                    return Character.class;
                case "boolean":
                    return Boolean.class;
                case "short":
                    return Short.class;
            }
        }
        // Also reached for primitives not listed above, such as byte.
        return null;
    }

    private String getColumnMethodName(Class<?> clz) {
        // Boxed types use their simple name, and primitive names go through DBUtils.capitalize.
        // The switch then renames the ones Cursor lacks: Boolean gives getBoolean, which is read
        // with getInt, and byte[] gives getbyte[], which is read with getBlob. Names not listed,
        // such as getLong or getFloat, pass through unchanged.
        String rtn = "get" + (clz.isPrimitive() ? DBUtils.capitalize(clz.getName()) : clz.getSimpleName());
        switch (rtn) {
            case "getString":
                return rtn;
            case "getInteger":
                return "getInt";
            case "getBoolean":
                return "getInt";
            case "getCharacter":
                return "getString";
            case "getChar":
                return "getString";
            case "getDate":
                return "getLong";
            case "getbyte[]":
                return "getBlob";
        }
        return rtn;
    }

    private boolean isPrimitiveBooleanType(Field f) {
        return "boolean".equals(f.getType().getName());
    }

    // 对于成员变量为boolean类型的比较特殊：
    // boolean isTest -> isTest(), setTest()
    // boolean itest -> itest(), setItest()
    private String makeSetterMethodName(Field field) {
        String fName = field.getName();
        // Only a primitive boolean drops its is prefix; a Boolean field named isTest falls through
        // to the last branch.
        if (isPrimitiveBooleanType(field) && fName.matches("^is[A-Z]{1}.*$")) {
            return "set" + field.getName().substring(2);
        } else if (fName.matches("^[a-z]{1}[A-Z]{1}.*")) {
            return "set" + field.getName();
        } else {
            return "set" + DBUtils.capitalize(field.getName());
        }
    }

    @Override
    public void clearEventOutput() {
    }

    /**
     * Does nothing, so mDBHelper keeps its count and any open database.
     */
    @Override
    public void onDestroy() {
    }
}
