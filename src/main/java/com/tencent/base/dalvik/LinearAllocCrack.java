/*
 * Enlarges Dalvik's LinearAlloc region through a native library on Android versions below API 11,
 * and collects its own log output. resizeLinearAlloc checks and page-aligns the requested size,
 * then reads and sorts the process memory maps to find the process heap and the dalvik-LinearAlloc
 * mapping. It passes their addresses to nativeResizeLinearAlloc and converts the returned code
 * with DvmResult.LinearAllocResult.fromError. A flag file in the app's files directory is created
 * before the native call and removed after it, and a flag left from an earlier call blocks later
 * attempts. Every log line goes through debugOutput, which forwards it to a custom logger or
 * android.util.Log and also appends it to a buffer that getAllLogs returns.
 */
package com.tencent.base.dalvik;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LinearAllocCrack {

    /**
     * 5MB
     */
    public static final int MIN_BUFFER_SIZE = 5 * 1024 * 1024;

    /**
     * 8MB
     */
    public static final int DEF_BUFFER_RESIZE = (int) (2048 * 1024 * 4);

    /**
     * Requested sizes are rounded down to a multiple of this value before the native call.
     */
    private static final int SYSTEM_PAGE_SIZE = 4096;

    public final static String MMAP_PROCESS_HEAP = "[heap]";
    public final static String MMAP_DALVIK_LINEARALLOC = "dalvik-LinearAlloc";

    private static final String TAG = "LinearAllocCracker";

    /**
     * When this is null, debugOutput falls back to android.util.Log.
     */
    private static IDvmLogger sDvmLogger;

    /**
     * Collects every formatted log line; clearAllLogs sets it to null, and debugOutput creates a
     * new one on the next message.
     */
    private static StringBuilder sLogBuffer = new StringBuilder();

    /**
     * resizeLinearAlloc calls this lazily. A failure is logged and leaves sNativeLoaded false, so
     * the next resize call tries to load the library again.
     */
    private static boolean loadNativeLibrary() {
        try {
            System.loadLibrary("dalvik_lac");
            sNativeLoaded = true;
        } catch (Throwable e) {
            ERROR("cannot load the library: " + e.toString() + "\n" + Log.getStackTraceString(e));
            sNativeLoaded = false;
        }
        return sNativeLoaded;
    }

    /**
     * This field is declared after its first use in the source, but as a static field it already
     * holds false before any method runs.
     */
    private static boolean sNativeLoaded = false;

    /* >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Public methods <<<<<<<<<<<<<<<<<<<<<<<<<< */

    /**
     * Resize LinearAlloc of Dalvik to the default size (8MB)
     */
    public static DvmResult.LinearAllocResult resizeLinearAlloc(Context context) {
        return LinearAllocCrack.resizeLinearAlloc(DEF_BUFFER_RESIZE, context);
    }

    /**
     * Resize LinearAlloc of Dalvik to the caller's size
     * @param size expect size
     * @return the result
     */
    public static DvmResult.LinearAllocResult resizeLinearAlloc(int size, Context context) {
        // API 11 and later return SUCCESS_NO_NEED before touching the native library or the memory
        // maps.
        if (Build.VERSION.SDK_INT >= 11) {
            ERROR("no need to resize LinearAlloc on Android " + Build.VERSION.RELEASE);
            return DvmResult.LinearAllocResult.SUCCESS_NO_NEED;
        }

        if (!sNativeLoaded && !loadNativeLibrary()) {
            ERROR("cannot do anythin' for no native library loaded");
            return DvmResult.LinearAllocResult.FAIL_NO_NATIVE_LIB;
        }

        // A non-positive size, such as 0 or -1, is replaced by DEF_BUFFER_RESIZE (8,388,608
        // bytes).
        if (size <= 0) {
            size = DEF_BUFFER_RESIZE;
            INFO("use default buffer size => " + DEF_BUFFER_RESIZE);
        }

        // Sizes below 5,242,880 bytes are not applied, and the call reports SUCCESS_NO_NEED.
        if (size < MIN_BUFFER_SIZE) {
            return DvmResult.LinearAllocResult.SUCCESS_NO_NEED;
        }

        // Integer division drops any partial page, e.g. 5,243,905 becomes 1,280 × 4,096 =
        // 5,242,880.
        size = (size / SYSTEM_PAGE_SIZE) * SYSTEM_PAGE_SIZE;

        // get self process's mmap config
        List<MemoryMap> mmapList = MemoryMap.getSelfMap();
        // An empty list means the process maps could not be read.
        if (mmapList.size() < 1) {
            return DvmResult.LinearAllocResult.FAIL_READING_SELF_MMAP;
        }

        // sort in ascending order by the start address
        MemoryMap.sortByStartAddr(mmapList);

        // Both the heap and the LinearAlloc mappings are needed; if either is missing, the call
        // returns FAIL_FIND_HEAP_OR_LINEAR_ALLOC.
        MemoryMap heapMmap = MemoryMap.findFirst(mmapList, MMAP_PROCESS_HEAP);
        if (heapMmap == null) {
            ERROR("cannot find the Heap of this process");
            return DvmResult.LinearAllocResult.FAIL_FIND_HEAP_OR_LINEAR_ALLOC;
        }

        MemoryMap linearMmap = MemoryMap.findFirst(mmapList, MMAP_DALVIK_LINEARALLOC);
        if (linearMmap == null) {
            ERROR("cannot find the LinearAlloc of dalvik");
            return DvmResult.LinearAllocResult.FAIL_FIND_HEAP_OR_LINEAR_ALLOC;
        }

        INFO(String.format("Process Heap found! 0x%x -> 0x%x", heapMmap.getStartAddr(), heapMmap.getEndAddr()));
        INFO(String.format("LinearAlloc found! started at 0x%x", linearMmap.getStartAddr()));

        // The context must be non-null here, since the flag path is built from its files
        // directory.
        String crackingPath = generateTargetPath(context, CRACKING_FILE_NAME );
        // An existing flag file means an earlier call created it and it was not removed
        // afterwards, for example because the process ended during the native call. Such calls
        // return UNKNOWN without trying again.
        if (!isSuccessLastTime(crackingPath)) {
            ERROR("cannot modify the LinearAlloc of dalvik in last time");
            return DvmResult.LinearAllocResult.UNKNOWN;
        }

        // create flag before crack; a leftover flag means the last attempt did not finish.
        createFlag(crackingPath);

        // do the native method to replace the whole LinearAlloc region!
        int result = nativeResizeLinearAlloc(heapMmap.getStartAddr(), heapMmap.getEndAddr(),
                linearMmap.getStartAddr(), size);
        // tell it success!
        new DvmFlagRemover().removeFlag(crackingPath);

        // A native return of 0 maps to SUCCESS; codes that the enum does not list map to UNKNOWN.
        return DvmResult.LinearAllocResult.fromError(result);
    }

    /**
     * create flag file at desired place
     */
    private static boolean createFlag(String filePath) {
        // An empty path creates nothing and returns false; an IOException from createNewFile also
        // yields false.
        if(TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        try {
            // createNewFile creates the file only when it is absent and leaves an existing one as
            // it is.
            file.createNewFile();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static final String CRACKING_FILE_NAME = "cracking";

    /**
     * Joins the files directory and the name with the platform separator, e.g. the files directory
     * plus "/cracking" for the flag.
     */
    private static String generateTargetPath(Context context,String fileName) {
        return context.getFilesDir().getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Returns false for an empty path, in which case resizeLinearAlloc stops with UNKNOWN.
     */
    public static boolean isSuccessLastTime(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return false;
        }

        // if cracking file doesn't exist, means last crack is successful.
        // just crack.
        return !new File(filePath).exists();
    }

    /**
     * output debug info
     */
    public static void debugOutput(int priority, String tag, String msg) {
        // The class lock serializes logger selection and buffer appends across threads;
        // setDebugOutput, clearAllLogs and getAllLogs take the same lock.
        synchronized (LinearAllocCrack.class) {
            if (sDvmLogger == null) {
                Log.println(priority, tag, msg);
            } else {
                sDvmLogger.dvmDebugOutput(priority, tag, msg, null);
            }

            if (sLogBuffer == null) {
                sLogBuffer = new StringBuilder();
            }

            // An error entry reads like "6 [LinearAllocCracker] message", since Log.ERROR is 6 and
            // Log.INFO is 4.
            sLogBuffer.append(priority)
                    .append(" [")
                    .append(tag)
                    .append("] ")
                    .append(msg)
                    .append('\n');
        }
    }

    private static void ERROR(String msg) {
        debugOutput(Log.ERROR, TAG, msg);
    }

    private static void INFO(String msg) {
        debugOutput(Log.INFO, TAG, msg);
    }

    /**
     * customized output
     */
    public static void setDebugOutput(IDvmLogger logger) {
        synchronized (LinearAllocCrack.class) {
            sDvmLogger = logger;
        }
    }

    /**
     * clear previous debug logs
     */
    public static void clearAllLogs() {
        synchronized (LinearAllocCrack.class) {
            // Dropping the buffer instead of emptying it makes getAllLogs return an empty string
            // until the next message is logged.
            if (sLogBuffer != null) {
                sLogBuffer = null;
            }
        }
    }

    /**
     * get all logs after last operation
     */
    public static String getAllLogs() {
        synchronized (LinearAllocCrack.class) {
            return sLogBuffer != null ? sLogBuffer.toString() : "";
        }
    }

    /**
     * Receives the heap start and end, the LinearAlloc start and the page-aligned size;
     * DvmResult.LinearAllocResult.fromError interprets its int result.
     */
    public static native int nativeResizeLinearAlloc(long heap_start_addr, long heap_end_addr,
                                                      long linear_alloc_start_addr, int resize_size);
}
