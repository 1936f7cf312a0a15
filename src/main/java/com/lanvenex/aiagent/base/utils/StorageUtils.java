package com.lanvenex.aiagent.base.utils;

import android.os.Environment;

/**
 * 存储工具
 */
public class StorageUtils {


    /**
     * whether external storage(sdcard) is accessible
     */
    public static boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * whether sdcard is accessible
     */
    public static boolean isStorageAvailable() {
        return isExternalStorageMounted();
    }

}
