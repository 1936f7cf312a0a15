/*
 * Collects log files. findLogFiles gathers .xlog files newest first, up to a size budget. The
 * filterFiles overloads walk a directory tree and keep what an IFileFilter accepts. All methods
 * are static and keep no state.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class FileFinder {
    private static final FilenameFilter xlogFilter = (dir, name) -> name.endsWith(".xlog");

    /**
     * Newer files first: the larger lastModified sorts ahead, e.g. 2000 before 1000.
     */
    private static final Comparator<File> modifiedTimeComparator = (f1, f2) -> {
        if (f1.lastModified() - f2.lastModified() > 0) {
            return -1;
        }
        if (f1.lastModified() - f2.lastModified() < 0) {
            return 1;
        }
        return 0;
    };


    /**
     * Returns null if the directory is missing or cannot be listed; a maxSize of 0 or less means
     * no cap.
     */
    public static List<File> findLogFiles(String path, long maxSize) {
        File logDir = new File(path);
        if (logDir.exists() == false) {
            return null;
        }
        File[] files = logDir.listFiles(xlogFilter);
        if (files == null) {
            return null;
        }

        Arrays.sort(files, modifiedTimeComparator);

        List<File> resultList = new ArrayList<>();
        long totalSize = 0;
        for (File file : files) {
            // The cap is checked before adding, so the total may pass maxSize: maxSize 10 with
            // sizes 6, 6, 6 returns two files totalling 12.
            if (maxSize > 0 && totalSize >= maxSize) {
                break;
            }
            long fileSize = file.length();
            if (fileSize <= 0) {
                continue;
            }
            totalSize += fileSize;
            resultList.add(file);
        }

        return resultList;
    }

    /**
     * Directories recurse through the File overload, which flattens matches from any depth into
     * one list; a null filter or array gives an empty list.
     */
    public static List<File> filterFiles(IFileFilter filter, File[] fileArray) {
        List<File> fileLists = new ArrayList<>();
        if (filter == null || fileArray == null) {
            return fileLists;
        }
        for (File mFile : fileArray) {
            if (mFile.isDirectory()) {
                fileLists.addAll(filterFiles(filter, mFile));
            } else {
                if (filter.isMatch(mFile)) {
                    fileLists.add(mFile);
                }
            }
        }
        return fileLists;
    }

    /**
     * 过滤目录下所有匹配的文件
     *
     * @param filter  要过滤的规则
     * @param dirPath 目录
     * @return 返回所有的匹配的文件
     */
    public static List<File> filterFiles(IFileFilter filter, String dirPath) {
        ArrayList<File> fileLists = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return fileLists;
        }
        return filterFiles(filter, new File(dirPath));
    }

    public static List<File> filterFiles(IFileFilter filter, File logDir) {
        ArrayList<File> fileLists = new ArrayList<>();
        if (logDir == null || !logDir.exists()) {
            return fileLists;
        }
        // listFiles is null when logDir is not a directory, and the array overload then returns an
        // empty list.
        File[] fileArray = logDir.listFiles();

        fileLists = (ArrayList<File>) filterFiles(filter, fileArray);
        return fileLists;
    }
}
