package com.tencent.falco.base.database;

/** Table names and SQLite column types for the classes the database stores. */
final class DBUtils {
    private DBUtils() {
    }

    /** The table of a class: its simple name. */
    static String getTableName(Class<?> clz) {
        return clz.getSimpleName();
    }

    /** The SQLite column type for a Java field type name (Field.getType().getName()). */
    static String getColumnType(String fieldType) {
        switch (fieldType) {
            case "int":
            case "long":
            case "short":
            case "byte":
            case "boolean":
            case "java.lang.Integer":
            case "java.lang.Long":
            case "java.lang.Short":
            case "java.lang.Byte":
            case "java.lang.Boolean":
                return "INTEGER";
            case "float":
            case "double":
            case "java.lang.Float":
            case "java.lang.Double":
                return "REAL";
            case "[B":
                return "BLOB";
            default:
                return "TEXT";
        }
    }

    /** "name" -> "Name". */
    static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
