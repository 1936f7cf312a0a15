/*
 * Returns the app-specific external files directory via the application context; Android returns
 * null when shared storage is unavailable.
 */
package com.tencent.qqsports.anchor.utils;

import android.content.Context;

import com.tencent.qqsports.common.CApplication;

import java.io.File;

public class StorageUtils {

    public static File getExternalFilesDir() {
        Context context = CApplication.getAppContext();
        File filesDir = context.getExternalFilesDir(null);
        return filesDir;
    }
}
