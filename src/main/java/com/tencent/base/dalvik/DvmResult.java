/*
 * Maps LinearAlloc resize outcomes to named constants with readable messages. LinearAllocCrack
 * returns some constants directly for its own checks and converts the native return code with
 * fromError.
 */
package com.tencent.base.dalvik;

public final class DvmResult {

    public static enum LinearAllocResult {
        FAIL_NO_NATIVE_LIB(-999, "cannot load the native library"),
        SUCCESS(0, "success"),
        SUCCESS_NO_NEED(-1, "LinearAlloc size isn't less than yours"),
        FAIL_READING_SELF_MMAP(-2, "fail to read self mmap"),
        FAIL_FIND_HEAP_OR_LINEAR_ALLOC(-3, "cannot find heap or LinearAlloc"),
        FAIL_NO_LIBDVM(1, "cannot find libdvm.so"),
        FAIL_NO_GDVM(2, "cannot find gDvm"),
        FAIL_NO_LIBCUTILS(3, "cannot find libcutils.so"),
        FAIL_NO_ASHMEM_CREATE(4, "cannot find ASHMEM_CREATE func"),
        FAIL_INVALID_PARAM(5, "invalid param"),
        FAIL_NO_LINEARALLOC_IN_HEAP(6, "cannot find LinearAlloc in Heap"),
        FAIL_CANNOT_REMAP(7, "cannot remap the old buffer"),
        FAIL_CANNOT_ASHMEM_CREATE(8, "cannot create new ashmem region"),
        FAIL_CANNOT_MMAP(8, "cannot create new mmap"),

        /**
         * Integer.MIN_VALUE keeps UNKNOWN's code apart from all the listed codes.
         */
        UNKNOWN(Integer.MIN_VALUE, "unknown result");

        int mError;
        String mMessage;

        LinearAllocResult(int error, String message) {
            mError = error;
            mMessage = message;
        }

        public int getError() {
            return mError;
        }

        public String getMessage() {
            return mMessage;
        }

        /**
         * Scans the constants in declaration order and returns the one whose code matches. Any
         * code that is not listed, for example 42, maps to UNKNOWN rather than null.
         */
        public static LinearAllocResult fromError(int error) {
            for (LinearAllocResult r : LinearAllocResult.values()) {
                if (r.getError() == error) {
                    return r;
                }
            }

            return UNKNOWN;
        }
    }
}
