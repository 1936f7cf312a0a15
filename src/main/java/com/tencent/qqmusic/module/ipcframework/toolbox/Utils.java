package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Utils
 */
public class Utils {

    // see: android.os.Parcel VAL_SERIALIZABLE:int = 21;
    // see: android.os.Parcel VAL_NULL:int = -1;
    private static final int VAL_NULL = -1;
    /**
     * These tags are written ahead of the payload and match Parcel's own type tags, so
     * Parcel.readValue can read what writeValue writes.
     */
    private static final int VAL_SERIALIZABLE = 21;

    /**
     * max size of binder transact data, only used for Parcel
     */
    public static final int BINDER_VM_SIZE = 1040384;

    /**
     * get primitive class of a wrapper class
     *
     * @param clazz class
     * @return primitive class for a wrapper class, the class itself otherwise; if it is null, return NULL.class
     */
    public static Class unwrap(Class clazz) {
        // Only the eight primitive wrappers are mapped; any other class, Void included, comes back
        // unchanged.
        if (clazz != null) {
            if (clazz == Boolean.class) {
                clazz = boolean.class;
            } else if (clazz == Integer.class) {
                clazz = int.class;
            } else if (clazz == Long.class) {
                clazz = long.class;
            } else if (clazz == Short.class) {
                clazz = short.class;
            } else if (clazz == Byte.class) {
                clazz = byte.class;
            } else if (clazz == Double.class) {
                clazz = double.class;
            } else if (clazz == Float.class) {
                clazz = float.class;
            } else if (clazz == Character.class) {
                clazz = char.class;
            }
        } else {
            clazz = NULL.class;
        }
        return clazz;
    }

    /**
     * check if class type the same
     *
     * @param clazz1 first class
     * @param clazz2 second class
     * @return true if both are the same class or the same after unwrapping
     */
    public static boolean isClassEquals(Class clazz1, Class clazz2) {
        // Lets a wrapper match its primitive; for example, Integer.class and int.class count as
        // equal.
        return (clazz1 == clazz2 || unwrap(clazz1) == unwrap(clazz2));
    }

    /**
     * check if it is basic type, such as int, boolean, double...
     *
     * @param clazz clazz
     * @return true if it is basic type, otherwise, false
     */
    public static boolean isBasicType(Class clazz) {
        return (clazz != null &&
                (clazz == boolean.class
                        || clazz == int.class
                        || clazz == long.class
                        || clazz == short.class
                        || clazz == byte.class
                        || clazz == double.class
                        || clazz == float.class
                        || clazz == char.class));
    }

    /**
     * get default value of basic type
     *
     * @param clazz clazz
     * @return default value of basic type
     */
    public static Object getDefaultValue(Class clazz) {
        // note 8 basic type: char, boolean, byte, short, int, long, float, double
        Object defaultValue = null;
        // boolean gets Boolean false. Every other primitive gets a zero of its own wrapper type.
        // Non-primitive or null classes get null.
        if (clazz != null) {
            if (clazz == boolean.class) {
                defaultValue = false;
            } else if (clazz == long.class) {
                defaultValue = 0L;
            } else if (clazz == double.class) {
                defaultValue = 0d;
            } else if (clazz == float.class) {
                defaultValue = 0f;
            } else if (clazz == char.class) {
                defaultValue = (char) 0;
            } else if (clazz == short.class) {
                defaultValue = (short) 0;
            } else if (clazz == byte.class) {
                defaultValue = (byte) 0;
            } else if (isBasicType(clazz)) {
                defaultValue = 0;
            }
        }
        return defaultValue;
    }

    /**
     * check if it is TransactionTooLargeException or FAILED_TRANSACTION(e.g. "Transaction failed on
     * small parcel; may be an IPC failure, not a too-large parcel") Exception.
     *
     * @param e exception
     * @return return true if it is TransactionTooLargeException, otherwise, return false
     */
    public static boolean isTransactionTooLargeException(Exception e) {
        boolean isTransactionTooLargeException = false;

        // Use toString() to get message
        if (e != null) {
            // toString includes the class name, so TransactionTooLargeException matches by name as
            // well as by message. The match is on text only, so any exception whose text contains
            // either phrase counts.
            String exceptionMessage = e.toString();
            if (exceptionMessage != null && exceptionMessage.trim().length() > 0) {
                isTransactionTooLargeException = exceptionMessage.contains("TransactionTooLarge")
                        || exceptionMessage.contains("Transaction failed on small parcel");
            }
        }
        return isTransactionTooLargeException;
    }

    /**
     * Write a value to the parcel; arrays of non-basic serializable elements are written
     * as serializable, everything else through Parcel.writeValue.
     *
     * @param parcel target parcel
     * @param value the object to write in parcel
     */
    public static void writeValue(Parcel parcel, Object value) {
        // A null parcel makes this call do nothing.
        if (parcel != null) {
            if (value == null) {
                // Same null tag that Parcel.writeValue uses, so readValue returns null.
                parcel.writeInt(VAL_NULL);
            } else {
                Class claz = value.getClass();
                // Arrays whose elements are non-primitive are tagged and serialized as one object,
                // so readValue returns the array with its element type instead of going through
                // Parcel's own array handling.
                if ((value instanceof Serializable) && claz.isArray()
                        && !Utils.isBasicType(claz.getComponentType())) {
                    parcel.writeInt(VAL_SERIALIZABLE);
                    parcel.writeSerializable((Serializable) value);
                } else {
                    parcel.writeValue(value);
                }
            }
        }
    }
}
