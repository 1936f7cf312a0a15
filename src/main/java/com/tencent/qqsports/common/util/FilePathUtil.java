package com.tencent.qqsports.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.CApplication;

import java.io.File;

/**
 * Paths of the app's named folders: "data" folders under the internal files dir, "sdcard" ones
 * under the app's external files dir (the internal one when there is none). Folders are made on
 * demand.
 */
public class FilePathUtil {
    private FilePathUtil() {
    }

    private static String ensureDir(File dir) {
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    private static File internalRoot() {
        Context context = CApplication.getAppContext();
        return context != null ? context.getFilesDir() : null;
    }

    private static File externalRoot() {
        Context context = CApplication.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception ignored) {
        }
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * The internal folder dirName, or null when it can't be made.
     */
    public static String getNamedDataFileFolder(String dirName) {
        File root = internalRoot();
        return root == null ? null : ensureDir(TextUtils.isEmpty(dirName) ? root : new File(root, dirName));
    }

    public static String getFilePathDir(String dirName) {
        return getNamedDataFileFolder(dirName);
    }

    /**
     * The full path of fileName in the internal folder dirName, or null.
     */
    public static String getFullFilePathName(String dirName, String fileName) {
        String dir = getNamedDataFileFolder(dirName);
        return dir == null || TextUtils.isEmpty(fileName) ? null : dir + File.separator + fileName;
    }

    /**
     * The external folder dirName, or null when it can't be made.
     */
    public static String getNamedFileFolder(String dirName) {
        File root = externalRoot();
        return root == null ? null : ensureDir(TextUtils.isEmpty(dirName) ? root : new File(root, dirName));
    }

    /**
     * The full path of fileName in the external folder; createFile also makes the empty file.
     */
    public static String getSdcardFileFullPath(String fileName, boolean createFile) {
        String dir = getNamedFileFolder(null);
        if (dir == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        String path = dir + File.separator + fileName;
        if (createFile) {
            FileHandler.makeDIRAndCreateFile(path);
        }
        return path;
    }
}
