/*
 * Static helpers for the downloader. They find the current process name by matching its pid
 * against the running app processes, and pick a cache directory, trying the external cache first
 * and falling back to the internal one. They also create, copy, move and rename files by path.
 * moveFile builds on createFile and copyFile, and because copyFile reports nothing, moveFile
 * judges success by comparing the two files' lengths afterwards.
 */
package com.tencent.falco.base.downloader.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static final String TAG = "txDownLoader";

    // 获取当前进程名字，多进程场景可区分
    public static String getProcesses(Context context) {
        int pid = android.os.Process.myPid();    // 获取当前进程的id
        // Stays the empty string if no running process has this pid, so callers get a non-null
        // result either way.
        String processName = "";
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }

        return processName;
    }

    /**
     * 获取外部存储的Android/data/文件夹下的cache目录
     */
    public static String getRootDir(Context context) {
        File externalDir = null;
        try {
            // getExternalCacheDir returns null when external storage is unavailable; that case and
            // any exception both fall through to the internal cache directory below.
            externalDir = context.getExternalCacheDir();
            if (externalDir != null) {
                return externalDir.getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return context.getCacheDir().getAbsolutePath();
    }


    public static File createFile(String filePath) throws IOException {
        // Missing parent directories are created first. If mkdirs fails, no file is created but
        // the File is still returned, so callers must check exists() themselves, as moveFile does.
        // An existing file is left as it is.
        File file = new File(filePath);
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                if (file.getParentFile().mkdirs()) {
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
        }
        return file;
    }


    /**
     * @return boolean - true return success, false return fail
     */
    public static boolean moveFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        if (srcFile != null && srcFile.exists()) {
            try {
                // copyFile catches its own I/O errors, so an incomplete copy is detected by
                // comparing lengths and removed, keeping the source; an IOException from
                // createFile also leads to false here.
                File desFile = createFile(destPath);
                copyFile(srcFile, desFile);
                if (!desFile.exists() || desFile.length() != srcFile.length()) {
                    desFile.delete();
                    return false;
                }
                // The source is deleted only after the lengths match. For example, a 10240-byte
                // source whose copy stopped at 8192 bytes keeps the source and drops the copy.
                srcFile.delete();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Overwrites dest with the bytes of src in 4 KB chunks. IOException and OutOfMemoryError are
     * caught here, so a failure leaves dest partial or empty and the caller is not told.
     */
    public static void copyFile(File src, File dest) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            if (dest.exists()) {
                dest.delete();
            }
            fos = new FileOutputStream(dest);
            fis = new FileInputStream(src);
            byte[] tmp = new byte[4 * 1024];
            int len;
            while ((len = fis.read(tmp)) != -1) {
                fos.write(tmp, 0, len);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oome) {
        } finally {
            // Each stream is closed in its own try, so a failing close on one does not skip the
            // other.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 本地重命名文件
     *
     * @param oldName 旧文件名字
     * @param newName 新文件名字
     */
    public static boolean rename(String oldName, String newName) {
        // Returns false for a null name or a missing source; otherwise it returns File.renameTo's
        // result, which is false when the rename does not happen.
        if (null != oldName && null != newName) {
            File oldFile = new File(oldName);
            if (oldFile.exists()) {
                File newFile = new File(newName);
                return oldFile.renameTo(newFile);
            }
        }
        return false;
    }


}
