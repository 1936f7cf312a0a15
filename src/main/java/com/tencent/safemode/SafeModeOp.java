/*
 * Defines string codes for safe-mode operations: clear codes "1" to "5", forbid codes from "103"
 * and enable codes from "203". It also holds the file-deletion helpers that carry out cleanup.
 * Each public clean method resolves one app directory from the Context and hands it to a shared
 * delete routine, printing any exception instead of passing it on. cleanApplicationData chains the
 * install directory, external files and external cache in that order. Every deletion skips entries
 * whose name matches an ignore name, ignoring case.
 */
package com.tencent.safemode;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.util.FileUtils;

import java.io.File;

public final class SafeModeOp {

    /**
     * 清理推荐页feed缓存文件
     */
    public static final String CLEAR_FEED_CACHE = "1";
    /**
     * 清理票据数据
     */
    public static final String CLEAR_TICKET = "2";
    /**
     * 清理高清封面数据
     */
    public static final String CLEAR_COVER_CACHE = "3";

    /**
     * 清理预先推送banner资源数据
     */
    public static final String CLEAR_PUSH_BANNER = "4";
    
    /**
     * 清理开屏广告资源数据
     */
    public static final String CLEAR_AD_SPLASH = "5";

    /**
     * 禁止推荐页feed功能
     */
    public static final String FORBID_FEEDS = "103";
    /**
     * 禁止获取图片的功能
     */
    public static final String FORBID_PIC = "104";
    /**
     * 禁止拍照功能的水印
     */
    public static final String FORBID_WATERMARK_CAMERA = "105";
    /**
     * 禁止短视频入口
     */
    public static final String FORBID_MINI_VIDEO = "106";
    /**
     * 屏蔽开屏广告
     */
    public static final String FORBID_AD_SPLASH = "107";

    /**
     * 打开推荐页feed功能
     */
    public static final String ENABLE_FEEDS = "203";

    /**
     * 打开获取图片的功能
     */
    public static final String ENABLE_PIC = "204";

    /**
     * 打开拍照功能的水印
     */
    public static final String ENABLE_WATERMARK_CAMERA = "205";
    /**
     * 短视频入口
     */
    public static final String ENABLE_MINI_VIDEO = "206";
    /**
     * 打开开屏广告
     */
    public static final String ENABLE_AD_SPLASH = "207";

    /**
     * 清除应用的所有数据
     */
    public static void cleanApplicationData(Context context, String... ignores) {
        // A null context makes the whole cleanup a silent no-op.
        if (context == null) {
            return;
        }
        // The recursive install-directory pass covers the app data tree, including files, cache,
        // databases and shared_prefs; the two external calls reach storage outside that tree.
        cleanInstallDir(context, ignores);
        cleanExternalFiles(context, ignores);
        cleanExternalCache(context, ignores);
    }

    /**
     * 删除方法 这里只会删除外部存储的应用files目录下的文件
     */
    private static void cleanExternalFiles(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            // getExternalFilesDir can return null when external storage is unavailable, and
            // deleteFilesByDirectory treats null as nothing to delete.
            deleteFilesByDirectory(context.getExternalFilesDir(null), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除方法 这里只会删除/data/data/package/cache 下的文件
     */
    @SuppressWarnings("unused")
    public static void cleanInternalCache(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            deleteFilesByDirectory(context.getCacheDir(), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除方法 这里只会删除/data/data/package/databases 下的文件
     */
    @SuppressWarnings("unused")
    public static void cleanDatabases(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            // The database name only serves to obtain a path; its parent is the databases
            // directory.
            deleteFilesByDirectory(context.getDatabasePath("test").getParentFile(), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除方法 这里只会删除/data/data/package/shared_prefs 下的文件
     */
    @SuppressWarnings("unused")
    public static void cleanSharedPreference(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            // shared_prefs sits beside the files directory in the app data directory, so its path
            // is built from the files directory's parent.
            File parentFile = context.getFilesDir().getParentFile();
            deleteFilesByDirectory(new File(parentFile, "shared_prefs"), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除方法 这里会删除app_xxxxxx目录所在的应用数据目录下的文件
     */
    @SuppressWarnings("unused")
    public static void cleanDirFiles(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            // getDir creates app_abc when it is missing; its parent is the app data directory,
            // whose direct children are then passed to deleteFile.
            deleteFilesByDirectory(context.getDir("abc", Context.MODE_PRIVATE).getParentFile(),
                    ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanInstallDir(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            // Unlike the other clean methods, this walks the tree recursively, so ignore names
            // also protect entries deep inside it.
            recursiveDeleteFilesByDirectory(context.getFilesDir().getParentFile(), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanFiles(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            deleteFilesByDirectory(context.getFilesDir(), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanExternalCache(Context context, String... ignores) {
        if (context == null) {
            return;
        }
        try {
            deleteFilesByDirectory(context.getExternalCacheDir(), ignores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works one level only: each direct child goes to deleteFile, and a plain file passed as the
     * directory is deleted itself. listFiles returns null on an I/O error, which ends the call
     * without deleting anything.
     */
    private static void deleteFilesByDirectory(File directory, String... ignores) {
        if (directory != null && directory.exists()) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();

                if (files == null) {
                    return;
                }

                for (File file : files) {
                    if (file != null) {
                        deleteFile(file, ignores);
                    }
                }
            } else {
                deleteFile(directory, ignores);
            }
        }
    }

    /**
     * Matches whole names ignoring case; e.g. "Cache" matches the ignore entry "cache" but not
     * "cache2". An empty name or a null list never matches, and a null entry just fails
     * equalsIgnoreCase.
     */
    private static boolean ignoreName(String name, String... ignore) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (ignore != null) {
            for (String ig : ignore) {
                if (name.equalsIgnoreCase(ig)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first: a subdirectory not on the ignore list is emptied first and then removed only if
     * nothing is left. An ignored file deep inside therefore keeps all its parent directories, and
     * an ignored directory is skipped with all its contents.
     */
    private static void recursiveDeleteFilesByDirectory(File directory, String... ignores) {
        if (directory != null && directory.exists()) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();

                if (files == null) {
                    return;
                }

                for (File file : files) {
                    if (file != null) {
                        if (file.isDirectory()) {
                            if (!ignoreName(file.getName(), ignores)) {
                                recursiveDeleteFilesByDirectory(file, ignores);
                                // The directory is listed again after recursion because ignored
                                // entries or failed deletes may remain; a null listing also leaves
                                // the directory in place.
                                File[] f = file.listFiles();
                                if (f != null && f.length == 0) {
                                    deleteFile(file, ignores);
                                }
                            }
                        } else {
                            deleteFile(file, ignores);
                        }
                    }
                }
            } else {
                deleteFile(directory, ignores);
            }
        }
    }

    /**
     * Every delete path ends here, so the ignore check applies to each single file and directory.
     */
    private static void deleteFile(File file, String... ignores) {
        if (!ignoreName(file.getName(), ignores)) {
            FileUtils.deleteFile(file);
        }
    }

}
