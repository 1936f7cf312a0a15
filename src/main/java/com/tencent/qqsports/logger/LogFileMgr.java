/*
 * Collects the newest matching log files from the log directory and zips them into one file in the
 * uploadLog cache folder. XLogImpl.initConfig supplies the directory and file prefix, and
 * getAllLog or getLatestLog choose how many files to take. getLatestNLog then does the flush, scan
 * and zip in a background task and hands the zip path, or null, to the listener.
 */
package com.tencent.qqsports.logger;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogFileMgr {
    private static final String TAG = "LogFileMgr";
    private static final String UPLOAD_LOG_CACHE_DIR = "uploadLog";

    /**
     * getAllLog takes up to three files, getLatestLog up to two.
     */
    private static final int ALL_LOG_CNT = 3;
    private static final int LATEST_LOG_CNT = 2;

    /**
     * Both are set by XLogImpl.initConfig; until then the directory is null and no files are
     * found.
     */
    private static String xLogDir;
    private static String filePrefix;
    public static final String SUFFIX_ZIP = "zip";

    public interface OnLogsFileCompleteListener {
        void onLogsFileComplete(String path);
    }

    static void setLogDir(String logDir) {
        xLogDir = logDir;
    }

    static void setFilePrefix(String prefix) {
        filePrefix = prefix;
    }

    /**
     * With prefix "app", a name like "app_main_12.xlog" matches, while "app.xlog" does not, since
     * a digit or underscore must come right before the extension.
     */
    private static String getFileNameRegex() {
        return "^" + (filePrefix != null ? filePrefix : "") + ".*[_0-9]+\\.xlog$";
    }

    private static String getZipFileName() {
        return (filePrefix != null ? filePrefix : "") + "_logs." + SUFFIX_ZIP;
    }

    private static String getUploadFile(String filename) {
        return CacheManager.getCacheFolder(UPLOAD_LOG_CACHE_DIR) + File.separator + filename;
    }

    public synchronized static void getAllLog(final OnLogsFileCompleteListener listener) {
        getLatestNLog(ALL_LOG_CNT, getZipFileName(), listener);
    }

    public synchronized static void getLatestLog(final OnLogsFileCompleteListener listener) {
        getLatestNLog(LATEST_LOG_CNT, getZipFileName(), listener);
    }

    /**
     * 获取最新的N条日志
     *
     * @param logCnt
     */
    private synchronized static void getLatestNLog(final int logCnt, final String baseFileName, final OnLogsFileCompleteListener listener) {
        ObjectHelper.assertTrue(logCnt > 0, "Log Count must be great than 0");

        AsyncOperationUtil.asyncOperation(() -> {
            Loger.i(TAG, "getLatestNLog(), baseFileName: " + baseFileName + ", logCnt: " + logCnt);
            // Flushes synchronously first so entries still buffered in the back end reach the
            // files before they are listed.
            Loger.flush(true);
            List<String> logs = getLogFile(xLogDir, logCnt);
            // With no matching files the path stays null, the zip is skipped and the listener
            // receives null; a failed zip also yields null.
            String toUploadFile = (logs != null && logs.size() > 0) ? getUploadFile(baseFileName) : null;
            if (toUploadFile == null || ZipUtils.zip(logs, toUploadFile)) {
                Loger.i(TAG, "share to wechat fileSize: " + FileHandler.getFileSize(toUploadFile));
                return toUploadFile;
            }
            return null;
        }, result -> {
            if (listener != null) {
                listener.onLogsFileComplete(result);
            }
        });
    }

    private static List<String> getLogFile(String xLogDir, int cntLimit) {
        File logDir = !TextUtils.isEmpty(xLogDir) ? new File(xLogDir) : null;
        List<File> lastNLog = null;
        if (logDir != null) {
            LastNFileFilter lastNFileFilter = new LastNFileFilter(getFileNameRegex(), cntLimit);
            // The returned array is ignored; accept always returns false and the filter's own list
            // holds the result.
            logDir.listFiles(lastNFileFilter);
            lastNLog = lastNFileFilter.files;
        }
        List<String> paths = null;
        if (lastNLog != null && lastNLog.size() > 0) {
            // The filter keeps files newest first; reversing hands them to the zip oldest first.
            Collections.reverse(lastNLog);
            paths = new ArrayList<>(lastNLog.size());
            for (File f: lastNLog) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }

    private static class LastNFileFilter implements FileFilter {
        private final int maxCount;
        private final String nameRegex;
        private final List<File> files = new ArrayList<>();

        LastNFileFilter(final String pattern, final int cnt) {
            maxCount = cnt;
            nameRegex = pattern;
        }

        @Override
        public boolean accept(File pathname) {
            String nameStr = pathname != null ? pathname.getName() : null;
            if (nameStr != null && nameStr.matches(nameRegex)) {
                insertByModifiedTime(pathname);
                // Dropping the last entry removes the oldest, so at most maxCount files are kept;
                // a maxCount of zero or less would keep all of them.
                if (maxCount > 0 && files.size() > maxCount) {
                    files.remove(files.size() - 1);
                }
            }
            return false; // no need to return files
        }

        /**
         * Keeps the list in descending modification time by scanning from the oldest end. With
         * times 10, 30, 20 and maxCount 2: the list becomes [10]; 30 is not older than 10, so it
         * goes to index 0, giving [30,10]; 20 is older than 30 but not than 10, so it goes to
         * index 1, giving [30,20,10], which the caller trims to [30,20].
         */
        private void insertByModifiedTime(final File file) {
            final int size = files.size();
            if (size > 0) {
                long lastModified = file.lastModified();
                for (int i = size - 1; i >= 0; i--) {
                    if (lastModified < files.get(i).lastModified()) {
                        files.add(i+1, file);
                        break;
                    } else if (i == 0) {
                        files.add(i, file);
                        break;
                    }
                }
            } else {
                files.add(file);
            }
        }
    }
}
